package com.ibm.security.auth;

/**
 * <p> This class represents a user's LAN server privilege level.
 *
 */

public class PrivilegePrincipal extends JAASPrincipal {

    /**
     * Create a <code>PrivilegePrincipal</code> with the given name.
     *
     * @param name the privilege level.
     */
    public PrivilegePrincipal(String name) {
	super(name);
    }
}
