import com.sun.security.auth.callback.TextCallbackHandler;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Logs in through the login configuration entry named on the command line,
 * prints the authenticated Subject and logs out.
 */
public class Login {

    public static void main(String[] args) {
	try {
	    LoginContext lc = new LoginContext(args[0], new TextCallbackHandler());
	    lc.login();
	    System.out.println("Authenticated Subject:\n" + lc.getSubject());
	    lc.logout();
	    System.out.println("Logged out.");
	} catch (LoginException e) {
	    System.err.println("Login failed: " + e.getMessage());
	    System.exit(1);
	}
    }
}
