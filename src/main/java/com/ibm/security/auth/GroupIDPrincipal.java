package com.ibm.security.auth;

/**
 * <p> This class represents a LAN server group that a user belongs to.
 *
 */

public class GroupIDPrincipal extends JAASPrincipal {

    /**
     * Create a <code>GroupIDPrincipal</code> with the given name.
     *
     * @param name the name of the group.
     */
    public GroupIDPrincipal(String name) {
	super(name);
    }
}
