/*
 * Tests OS2LoginModule, which imports the logged-on user's LAN facts as principals without asking
 * for anything, so every handler here is null. It also supplies context and assertPrincipals,
 * which OS2AdminLoginModuleTest reuses. Tests either log in through a LoginContext or call
 * initialize, login, commit, abort and logout in a chosen order to check what each step returns
 * and leaves in the Subject.
 */
package com.ibm.security.auth.module;

import static com.ibm.security.auth.module.OS2SystemTest.SAMPLE;
import static com.ibm.security.auth.module.OS2SystemTest.lanState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.security.auth.DomainPrincipal;
import com.ibm.security.auth.GroupIDPrincipal;
import com.ibm.security.auth.PrivilegePrincipal;
import com.ibm.security.auth.ServerPrincipal;
import com.ibm.security.auth.UsernamePrincipal;
import com.ibm.security.auth.WkstationPrincipal;

import java.security.Principal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.junit.Test;

public class OS2LoginModuleTest {

    /** A LoginContext whose configuration holds the given module, required. */
    static LoginContext context(final Class module, Subject subject,
	    CallbackHandler handler) throws LoginException {
	// The inline Configuration returns the same single REQUIRED entry with empty options for any
	// name, so "test" needs no JAAS configuration file and the module's failure fails the whole
	// login.
	return new LoginContext("test", subject, handler, new Configuration() {
	    public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
		return new AppConfigurationEntry[] { new AppConfigurationEntry(
		    module.getName(),
		    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED,
		    new HashMap<String, Object>()) };
	    }
	});
    }

    static void assertPrincipals(Subject subject, Principal... expected) {
	// The Subject's principals form a set, so comparing sets alone would let a repeated expected
	// principal pass; checking the count first rejects that. With no expected principals, both
	// checks demand an empty Subject.
	assertEquals(expected.length, subject.getPrincipals().size());
	assertEquals(new HashSet<>(Arrays.asList(expected)),
	    new HashSet<>(subject.getPrincipals()));
    }

    @Test
    public void importsTheLoggedOnUserAndLogsOut() throws Exception {
	// a group named like the user is a principal of its own
	lanState("workstation WKS1", "domain SALES", "server SRV1",
	    "logon alice", "user alice user alice STAFF");
	Subject subject = new Subject();
	LoginContext lc = context(OS2LoginModule.class, subject, null);
	lc.login();
	// JAASPrincipal equality also requires the same class, so GroupIDPrincipal("alice") and
	// UsernamePrincipal("alice") are two of the seven principals.
	assertPrincipals(subject, new UsernamePrincipal("alice"),
	    new GroupIDPrincipal("alice"), new GroupIDPrincipal("STAFF"),
	    new PrivilegePrincipal("user"), new ServerPrincipal("SRV1"),
	    new DomainPrincipal("SALES"), new WkstationPrincipal("WKS1"));
	lc.logout();
	assertPrincipals(subject);
	lc.logout();
    }

    @Test
    public void logsOutAUserOutsideADomain() throws Exception {
	// With no group, domain or server fact, only three principals are imported.
	lanState("workstation WKS1", "logon alice", "user alice guest");
	Subject subject = new Subject();
	LoginContext lc = context(OS2LoginModule.class, subject, null);
	lc.login();
	assertPrincipals(subject, new UsernamePrincipal("alice"),
	    new PrivilegePrincipal("guest"), new WkstationPrincipal("WKS1"));
	lc.logout();
	assertPrincipals(subject);
    }

    @Test
    public void abortAfterLoginLeavesNothingToCommit() throws Exception {
	lanState(SAMPLE);
	Subject subject = new Subject();
	OS2LoginModule module = new OS2LoginModule();
	module.initialize(subject, null, new HashMap(), new HashMap());
	assertTrue(module.login());
	// Abort before commit returns false and leaves nothing to commit, so the following commit also
	// returns false and the Subject stays empty.
	assertFalse(module.abort());
	assertFalse(module.commit());
	assertTrue(module.logout());
	assertPrincipals(subject);
    }

    @Test
    public void abortAfterCommitRemovesWhatCommitAdded() throws Exception {
	lanState(SAMPLE);
	Subject subject = new Subject();
	OS2LoginModule module = new OS2LoginModule();
	module.initialize(subject, null, new HashMap(), new HashMap());
	module.login();
	assertTrue(module.commit());
	// SAMPLE yields seven: user alice, groups STAFF and PRINTOPS, privilege user, SRV1, SALES and
	// WKS1.
	assertEquals(7, subject.getPrincipals().size());
	assertFalse(module.abort());
	assertPrincipals(subject);
    }

    @Test
    public void nobodyLoggedOnFailsWithTheLANServersMessage() throws Exception {
	// No logon fact, so there is no logged-on user to import.
	lanState("workstation WKS1", "user alice user");
	try {
	    context(OS2LoginModule.class, new Subject(), null).login();
	    fail();
	} catch (LoginException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("nobody is logged on"));
	}
    }
}
