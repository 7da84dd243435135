package com.ibm.security.auth.module;

import com.ibm.security.auth.DomainPrincipal;
import com.ibm.security.auth.GroupIDPrincipal;
import com.ibm.security.auth.LANServerException;
import com.ibm.security.auth.PrivilegePrincipal;
import com.ibm.security.auth.ServerPrincipal;
import com.ibm.security.auth.UsernamePrincipal;
import com.ibm.security.auth.WkstationPrincipal;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 *  <p>  This <code>LoginModule</code> authenticates users within an OS/2 LAN
 *  Server environment.
 *
 *  <p>  This <code>LoginModule</code> recognizes the debug option.
 *  If set to true in the login Configuration,
 *  debug messages will be output to the output stream, System.out.
 *
 */

public class OS2AdminLoginModule implements LoginModule {

    private Subject subject;
    private CallbackHandler callbackHandler;
    private Map sharedState;
    private Map options;

    // configurable option
    private boolean debug = true;

    // the user's OS/2 information
    private OS2System system;

    // the authentication status
    private boolean succeeded = false;
    private boolean commitSucceeded = false;

    // the user's OS/2 information
    private DomainPrincipal domainPrincipal = null;
    private GroupIDPrincipal []  groupPrincipals = new GroupIDPrincipal[0];
    private PrivilegePrincipal privPrincipal = null;
    private ServerPrincipal serverPrincipal = null;
    private UsernamePrincipal  userPrincipal = null;
    private WkstationPrincipal wkstationPrincipal = null;

    /**
     * <p> Initialize this <code>LoginModule</code>.
     *
     * <p>
     *
     * @param subject the <code>Subject</code> to be authenticated. <p>
     *
     * @param callbackHandler a <code>CallbackHandler</code> for communicating
     *			with the end user (prompting for usernames and
     *			passwords, for example). <p>
     *
     * @param sharedState shared <code>LoginModule</code> state.  This
     *			parameter is ignored in the <code>OS2AdminLoginModule</code>.
     *
     * @param options options specified in the login
     *			<code>Configuration</code> for this particular
     *			<code>LoginModule</code>.
     */
    public void initialize(Subject subject,
			   CallbackHandler callbackHandler,
			   Map sharedState,
			   Map options) {

	this.subject = subject;
	this.callbackHandler = callbackHandler;
	this.sharedState = sharedState;
	this.options = options;

	debug = "true".equalsIgnoreCase((String)options.get("debug"));
    }

    /**
     * <p> Authenticate the user by attemting to import user security
     * information from the OS/2 LAN Server.
     *
     * <p> This implementation asks the <code>CallbackHandler</code> for a
     * LAN server user id and imports that user's information through the
     * native JNI call, getLANinfo().  If the import attempt is unsuccessful,
     * an exception is thrown.
     *
     * @exception FailedLoginException if the authentication fails. <p>
     *
     * @exception LoginException If unable to perform the authentication.
     *
     * @return true in all cases (this <code>LoginModule</code>
     *		should never be ignored). <p>
     */
    public boolean login() throws LoginException {

	succeeded = false;

	if (callbackHandler == null)  {
	    if (debug) {
		System.out.println("\t[OS2AdminLoginModule] " +
		    "CallbackHandler is null. Failed in OS/2 login().");
	    }
	    throw new FailedLoginException("No CallbackHandler.  " +
		    "Failed to retrieve LAN server information.");
	}

	// set up the callback for getting the user
	Callback[] callbacks = new Callback[1];
	callbacks[0] = new NameCallback("LAN server user id:  ");

	try {

	    // give the application the Callback
	    callbackHandler.handle(callbacks);

	    // receive the information returned from the application
	    String username = ((NameCallback)callbacks[0]).getName();

	    // read in the LAN server information for the user
	    // via JNI call to OS/2 and package in this obj.
	    system = new OS2System(username);

	    // let authentication fail when null is returned
	    if (system == null) {
		if (debug) {
		    System.out.println("\t[OS2AdminLoginModule] " +
			"Failed in OS/2 login().");
		}
		throw new FailedLoginException
		    ("Failed in attempt to import the OS/2 user LAN server " +
			"information");
	    }

	} catch (UnsupportedCallbackException e) {
	    throw new LoginException("Error:  " +
		e.getCallback().toString() + " not available to gather " +
		"authentication information for the user.");
	} catch (LANServerException e) {
	    throw new LoginException("Error:  LAN server validation error.  " +
		e.getMessage());
	} catch (IOException e) {
	    throw new LoginException(e.toString());
	}

	// import the user's information to the subject's Principals
	if (!system.getUsername().equals("")) {
	    userPrincipal = new UsernamePrincipal(system.getUsername());
	}
	String [] groups = system.getGroups();
	groupPrincipals = new GroupIDPrincipal[groups.length];
	for (int i = 0; i < groups.length; i++) {
	    groupPrincipals[i] = new GroupIDPrincipal(groups[i]);
	}
	if (!system.getServerPriv().equals("")) {
	    privPrincipal = new PrivilegePrincipal(system.getServerPriv());
	}
	if (!system.getServerName().equals("")) {
	    serverPrincipal = new ServerPrincipal(system.getServerName());
	}
	if (!system.getDomain().equals("")) {
	    domainPrincipal = new DomainPrincipal(system.getDomain());
	}
	if (!system.getWorkstation().equals("")) {
	    wkstationPrincipal = new WkstationPrincipal(system.getWorkstation());
	}

	if (debug) {
	    System.out.println("\t[OS2AdminLoginModule]  " +
		"succeeded importing info:\n" + "\t\tusername:  " +
		(userPrincipal == null ? "" : userPrincipal.getName()) +
		"\n\t\tworkstation:  " +
		(wkstationPrincipal == null ? "" : wkstationPrincipal.getName()) +
		"\n\t\tLAN server:  " +
		(serverPrincipal == null ? "" : serverPrincipal.getName()) +
		"\n\t\tLAN domain:  " +
		(domainPrincipal == null ? "" : domainPrincipal.getName()) +
		"\n\t\tLAN privilege:  " +
		(privPrincipal == null ? "" : privPrincipal.getName()));
	    for (int i = 0; i < groupPrincipals.length; i++) {
		System.out.println("\t\tLAN group:  " +
		    groupPrincipals[i].getName());
	    }
	}
	succeeded = true;
	return succeeded;
    }

    /**
     * <p> This method is called if the LoginContext's
     * overall authentication succeeded (the relevant REQUIRED, REQUISITE,
     * SUFFICIENT and OPTIONAL LoginModules succeeded).
     *
     * <p> If this LoginModule's own authentication attempt was
     * successful (indicated by the <code>succeeded</code> variable being set
     * to true by the <code>login</code> method), then this method associates
     * various <code>Principal</code>s with the authenticated subject and
     * returns true.  Otherwise it returns false.
     *
     * @exception LoginException if the commit fails.
     *
     * @return true if this LoginModule's own login and commit attempts
     *		succeeded, or false otherwise.
     */
    public boolean commit() throws LoginException {

        if (!succeeded) {
            if (debug) {
		System.out.println("\t[OS2AdminLoginModule] did not add any " +
		    "Principals to Subject because authentication failed.");
            }
	    return false;
	} else {
	    // login attempt succeeded
	    Set principals = subject.getPrincipals();
	    if (userPrincipal != null && !principals.contains(userPrincipal)) {
		principals.add(userPrincipal);
	    }
	    for (int i = 0; i < groupPrincipals.length; i++) {
		if (!principals.contains(groupPrincipals[i])) {
		    principals.add(groupPrincipals[i]);
		}
	    }
	    if (privPrincipal != null && !principals.contains(privPrincipal)) {
		principals.add(privPrincipal);
	    }
	    if (serverPrincipal != null && !principals.contains(serverPrincipal)) {
		principals.add(serverPrincipal);
	    }
	    if (domainPrincipal != null && !principals.contains(domainPrincipal)) {
		principals.add(domainPrincipal);
	    }
	    if (wkstationPrincipal != null && !principals.contains(wkstationPrincipal)) {
		principals.add(wkstationPrincipal);
	    }

	    if (debug) {
		System.out.println("\t[OS2AdminLoginModule] Authenticated Subject with OS/2 Principals:");
		System.out.println(subject.toString());
	    }
	    commitSucceeded = true;
	    return commitSucceeded;
	}
    }

    /**
     * <p> This method is called if the LoginContext's
     * overall authentication failed.
     * (the relevant REQUIRED, REQUISITE, SUFFICIENT and OPTIONAL LoginModules
     * did not succeed).  If this LoginModule's own login did not succeed,
     * this method returns false.  Otherwise it resets its internal state
     * to the beginning state, calling <code>logout</code> if the commit
     * had already succeeded.
     *
     * @exception LoginException if the abort fails.
     *
     * @return the authentication status after cleanup, which is false
     *		in all cases.
     */
    public boolean abort() throws LoginException {
	if (debug) {
	    System.out.println("\t[OS2AdminLoginModule] aborted authentication attempt.");
	}
	if (!succeeded) {
	    return false;
	} else if (succeeded && !commitSucceeded) {

	    // an operation failed after the login method succeeded
	    // reset the state for the next authentication attempt
	    system = null;
	    succeeded = false;

	    // reset the user's OS/2 information
	    userPrincipal = null;
	    for (int i = 0; i < groupPrincipals.length; i++) {
		groupPrincipals[i] = null;
	    }
	    groupPrincipals = new GroupIDPrincipal[0];
	    privPrincipal = null;
	    serverPrincipal = null;
	    domainPrincipal = null;
	    wkstationPrincipal = null;

	} else {
	    // login and commit succeeded but overall login failed,
	    // call logout() to cleanup
	    logout();
	}
	return succeeded;
    }

    /**
     * Logout the user.
     *
     * <p> This method removes the <code>Principal</code>s
     * that were added by the <code>commit</code> method.
     *
     * @exception LoginException if the logout fails.
     *
     * @return true in all cases since this <code>LoginModule</code>
     *		should not be ignored.
     */
    public boolean logout() throws LoginException {

	Set principals = subject.getPrincipals();
	if (userPrincipal != null && principals.contains(userPrincipal)) {
	    principals.remove(userPrincipal);
	}
	for (int i = 0; i < groupPrincipals.length; i++) {
	    if (principals.contains(groupPrincipals[i])) {
	        principals.remove(groupPrincipals[i]);
	    }
	}
	if (privPrincipal != null && principals.contains(privPrincipal)) {
	    principals.remove(privPrincipal);
	}
	if (serverPrincipal != null && principals.contains(serverPrincipal)) {
	    principals.remove(serverPrincipal);
	}
	if (domainPrincipal != null && principals.contains(domainPrincipal)) {
	    principals.remove(domainPrincipal);
	}
	if (wkstationPrincipal != null && principals.contains(wkstationPrincipal)) {
	    principals.remove(wkstationPrincipal);
	}

	// clean up the state
	system = null;
	succeeded = false;
	commitSucceeded = false;

	// clean up the user's OS/2 information
	userPrincipal = null;
	for (int i = 0; i < groupPrincipals.length; i++) {
	    groupPrincipals[i] = null;
	}
	groupPrincipals = new GroupIDPrincipal[0];
	privPrincipal = null;
	serverPrincipal = null;
	domainPrincipal = null;
	wkstationPrincipal = null;

	if (debug) {
	    System.out.println("\t[OS2AdminLoginModule]: logged out Subject");
	}
	return true;
    }
}
