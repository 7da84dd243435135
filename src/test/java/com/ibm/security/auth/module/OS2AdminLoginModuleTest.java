/*
 * Tests OS2AdminLoginModule, which imports the LAN principals of a user id it asks for through a
 * NameCallback rather than those of the logged-on user. Each test writes the LAN state with
 * lanState, then logs in through OS2LoginModuleTest.context or calls the module's methods
 * directly.
 */
package com.ibm.security.auth.module;

import static com.ibm.security.auth.module.OS2LoginModuleTest.assertPrincipals;
import static com.ibm.security.auth.module.OS2LoginModuleTest.context;
import static com.ibm.security.auth.module.OS2SystemTest.SAMPLE;
import static com.ibm.security.auth.module.OS2SystemTest.lanState;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.security.auth.GroupIDPrincipal;
import com.ibm.security.auth.PrivilegePrincipal;
import com.ibm.security.auth.UsernamePrincipal;
import com.ibm.security.auth.WkstationPrincipal;

import java.util.HashMap;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.junit.Test;

public class OS2AdminLoginModuleTest {

    /**
     * Fills only callbacks[0], so it answers correctly only while the module's first callback is a
     * NameCallback.
     */
    private static CallbackHandler answer(final String userid) {
	return callbacks -> ((NameCallback)callbacks[0]).setName(userid);
    }

    private static void assertLoginFails(CallbackHandler handler,
	    Class<? extends LoginException> type, String message) throws Exception {
	try {
	    context(OS2AdminLoginModule.class, new Subject(), handler).login();
	    // fail() throws an AssertionError, which the catch below does not take, so a login that
	    // succeeds fails the test.
	    fail();
	} catch (LoginException e) {
	    // The exception's type and a substring of its message must both match; e.toString() names
	    // the actual class when they do not.
	    assertTrue(e.toString(), type.isInstance(e) && e.getMessage().contains(message));
	}
    }

    @Test
    public void importsTheNamedUserAndLogsOut() throws Exception {
	// outside a domain: no domain and no logon server
	lanState("workstation WKS1", "logon alice", "user bob admin ADMINS");
	Subject subject = new Subject();
	LoginContext lc = context(OS2AdminLoginModule.class, subject, answer("bob"));
	lc.login();
	// alice is logged on, yet the principals are bob's; with no domain or server fact, no
	// DomainPrincipal or ServerPrincipal appears.
	assertPrincipals(subject, new UsernamePrincipal("bob"),
	    new GroupIDPrincipal("ADMINS"), new PrivilegePrincipal("admin"),
	    new WkstationPrincipal("WKS1"));
	lc.logout();
	assertPrincipals(subject);
	// A second logout on the emptied Subject is expected to complete without throwing.
	lc.logout();
    }

    @Test
    public void logoutAfterAbortAfterLogin() throws Exception {
	lanState(SAMPLE);
	OS2AdminLoginModule module = new OS2AdminLoginModule();
	module.initialize(new Subject(), answer("bob"), new HashMap(), new HashMap());
	assertTrue(module.login());
	// Abort after a successful login but before any commit is expected to return false, and logout
	// must still succeed afterwards.
	assertFalse(module.abort());
	assertTrue(module.logout());
    }

    @Test
    public void errorPaths() throws Exception {
	lanState(SAMPLE);
	assertLoginFails(null, FailedLoginException.class, "No CallbackHandler");
	assertLoginFails(callbacks -> {
		throw new UnsupportedCallbackException(callbacks[0]);
	    }, LoginException.class, "NameCallback");
	// carol has no user line in SAMPLE, so the lookup fails with a message naming her.
	assertLoginFails(answer("carol"), LoginException.class, "unknown user id carol");
    }
}
