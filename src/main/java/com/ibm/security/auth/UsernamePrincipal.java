package com.ibm.security.auth;

/**
 * <p> This class represents a user's LAN server user id.
 *
 */

public class UsernamePrincipal extends JAASPrincipal {

    /**
     * Create a <code>UsernamePrincipal</code> with the given name.
     *
     * @param name the LAN server user id.
     */
    public UsernamePrincipal(String name) {
	super(name);
    }
}
