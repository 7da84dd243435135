package com.ibm.security.auth;

/**
 * <p> This class represents the LAN domain of a user.
 *
 */

public class DomainPrincipal extends JAASPrincipal {

    /**
     * Create a <code>DomainPrincipal</code> with the given name.
     *
     * @param name the name of the domain.
     */
    public DomainPrincipal(String name) {
	super(name);
    }
}
