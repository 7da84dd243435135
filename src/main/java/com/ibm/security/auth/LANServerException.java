package com.ibm.security.auth;

/**
 * <p> Signals that the user's security information could not be
 * retrieved from the OS/2 LAN Server.
 *
 */

public class LANServerException extends Exception {

    /**
     * Create a <code>LANServerException</code> with the given message.
     *
     * @param message what failed.
     */
    public LANServerException(String message) {
	super(message);
    }
}
