package com.ibm.security.auth.module;

import com.ibm.security.auth.LANServerException;

import java.security.AccessController;
import java.security.PrivilegedAction;

/***
 * This class will gather user security information from the OS/2 LAN Server.
 *
 */

public class OS2System {

    private static boolean loadedLibrary = false;

    private native void getLANInfo();
    private native void getLANinfo(String username);

    // the user's information from the LAN server
    private String username;
    private String [] groups;
    private String priv;
    private String server;
    private String domain;
    private String wkstation;

    /**
     * Instantiate an <code>OS2System</code> and get the current user's
     * security information from the OS/2 LAN Server.
     *
     * @exception LANServerException if an error retrieving user
     * information from the OS/2 LAN Server.
     */
    public OS2System() throws LANServerException {
	if (!loadedLibrary) {
	    loadNative();
	    loadedLibrary = true;
	}
	username = "";
	groups = new String[0];
	priv = "";
	server = "";
	domain = "";
	wkstation = "";
	getLANInfo();
    }

    /**
     * Instantiate an <code>OS2System</code> and get the given user's
     * security information from the OS/2 LAN Server.
     *
     * @param username the LAN server user id.
     *
     * @exception LANServerException if an error retrieving user
     * information from the OS/2 LAN Server.
     */
    public OS2System(String username) throws LANServerException {
	if (!loadedLibrary) {
	    loadNative();
	    loadedLibrary = true;
	}
	this.username = "";
	this.groups = new String[0];
	this.priv = "";
	this.server = "";
	this.domain = "";
	this.wkstation = "";
	getLANinfo(username);
    }

    /**
     * Retrieve the user's username from the OS/2 LAN Server.
     *
     * @return the username, or "" if the username can not be retrieved.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Retrieve the user's groups from the OS/2 LAN Server.
     *
     * @return the user's groups, or a 0-length array if the user's groups
     * can not be retrieved.
     */
    public String [] getGroups() {
        return groups;
    }

    /**
     * Retrieve the user's privilege level from the OS/2 LAN Server.
     *
     * @return the user's privilege level, or "" if the user has none.
     */
    public String getServerPriv() {
        return priv;
    }

    /**
     * Retrieve the LAN server's name from the OS/2 LAN Server.
     *
     * @return the LAN server's name, or "" if the user is not affiliated
     * with a LAN server.
     */
    public String getServerName() {
        return server;
    }

    /**
     * Retrieve the domain from the OS/2 LAN Server.
     *
     * @return the domain, or "" if the user is not affiliated with a domain.
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Retrieve the workstation name from the OS/2 LAN Server.
     *
     * @return the workstation name, or "" if the workstation name can not be
     * retrieved.
     */
    public String getWorkstation() {
        return wkstation;
    }

    private void loadNative() {
	PrivilegedAction pa = new PrivilegedAction() {
	    public Object run() {
		System.loadLibrary("jaas_os2");
		return null; // nothing to return
	    }
	};
	// perform the privileged action
	AccessController.doPrivileged(pa);
    }

}
