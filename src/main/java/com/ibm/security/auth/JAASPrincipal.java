package com.ibm.security.auth;

import java.security.Principal;

/**
 * <p> This class is the common base of the <code>Principal</code>s
 * that the OS/2 <code>LoginModule</code>s import from the OS/2 LAN Server.
 * It holds the name of the principal.
 *
 * <p> Two principals are equal when they are of the same class and
 * have the same name.
 *
 */

public class JAASPrincipal implements Principal {

    private String name;

    /**
     * Create a principal with the given name.
     *
     * @param name the name of this principal.
     */
    public JAASPrincipal(String name) {
	this.name = name;
    }

    /**
     * Return the name of this principal.
     *
     * @return the name of this principal.
     */
    public String getName() {
	return name;
    }

    /**
     * Compare the given object with this principal for equality.
     *
     * @param o the object to be compared for equality with this principal.
     *
     * @return true if the given object is a principal of the same class
     *		with the same name as this principal.
     */
    public boolean equals(Object o) {
	if (o == null || o.getClass() != getClass()) {
	    return false;
	}
	return name.equals(((JAASPrincipal)o).name);
    }

    /**
     * Return a hash code for this principal.
     *
     * @return a hash code of this principal's class and name.
     */
    public int hashCode() {
	return getClass().getName().hashCode() ^ name.hashCode();
    }

    /**
     * Return a string representation of this principal.
     *
     * @return the kind of this principal and its name.
     */
    public String toString() {
	return getClass().getSimpleName() + ":  " + name;
    }
}
