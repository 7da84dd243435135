/*
 * Tests OS2System, which reads the LAN state written by lanState and returns a user's name,
 * groups, privilege, server, domain and workstation. The no-argument constructor reads the
 * logged-on user, the String constructor a named one.
 */
package com.ibm.security.auth.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.security.auth.LANServerException;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

public class OS2SystemTest {

    /** Write the LAN server stand-in's state, one fact a line. */
    static void lanState(String... facts) throws Exception {
	// The LANSERVER_DB environment variable must be set; each call replaces the whole file's
	// content.
	Files.write(Paths.get(System.getenv("LANSERVER_DB")), Arrays.asList(facts));
    }

    /**
     * Fields after user are id, privilege, then groups, as the assertions show: alice has
     * privilege user and groups STAFF and PRINTOPS.
     */
    static final String[] SAMPLE = { "workstation WKS1", "domain SALES",
	"server SRV1", "logon alice", "user alice user STAFF PRINTOPS",
	"# an administrator", "user bob admin ADMINS" };

    private static void assertInfo(OS2System system, String username,
	    String[] groups, String priv) {
	assertEquals(username, system.getUsername());
	assertArrayEquals(groups, system.getGroups());
	assertEquals(priv, system.getServerPriv());
	// Server, domain and workstation come from facts shared by all users, so they match for alice
	// and bob alike.
	assertEquals("SRV1", system.getServerName());
	assertEquals("SALES", system.getDomain());
	assertEquals("WKS1", system.getWorkstation());
    }

    @Test
    public void readsTheLoggedOnUserAndANamedUser() throws Exception {
	lanState(SAMPLE);
	assertInfo(new OS2System(), "alice",
	    new String[] { "STAFF", "PRINTOPS" }, "user");
	assertInfo(new OS2System("bob"), "bob", new String[] { "ADMINS" }, "admin");
    }

    @Test
    public void unknownUserIdThrows() throws Exception {
	lanState(SAMPLE);
	try {
	    new OS2System("carol");
	    fail();
	} catch (LANServerException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("carol"));
	}
    }
}
