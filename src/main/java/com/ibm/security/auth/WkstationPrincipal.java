package com.ibm.security.auth;

/**
 * <p> This class represents the workstation that a user is logged on at.
 *
 */

public class WkstationPrincipal extends JAASPrincipal {

    /**
     * Create a <code>WkstationPrincipal</code> with the given name.
     *
     * @param name the name of the workstation.
     */
    public WkstationPrincipal(String name) {
	super(name);
    }
}
