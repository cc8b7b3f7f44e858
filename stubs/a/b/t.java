// javax.mail.PasswordAuthentication under its short name (the served class is final, so it is wrapped).
package a.b;

import javax.mail.PasswordAuthentication;

public class t {
	final PasswordAuthentication auth;

	public t(String user, String password) {
		auth = new PasswordAuthentication(user, password);
	}
}
