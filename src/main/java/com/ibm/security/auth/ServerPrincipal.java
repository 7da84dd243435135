package com.ibm.security.auth;

/**
 * <p> This class represents the LAN server that a user is logged on to.
 *
 */

public class ServerPrincipal extends JAASPrincipal {

    /**
     * Create a <code>ServerPrincipal</code> with the given name.
     *
     * @param name the name of the LAN server.
     */
    public ServerPrincipal(String name) {
	super(name);
    }
}
