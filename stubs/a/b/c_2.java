// javax.mail.Authenticator under its short name: subclasses override getPasswordAuthentication,
// which the served Authenticator below hands on to.
package a.b;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public abstract class c_2 {
	final Authenticator authenticator = new Authenticator() {
		@Override
		protected PasswordAuthentication getPasswordAuthentication() {
			return c_2.this.getPasswordAuthentication().auth;
		}
	};

	protected abstract t getPasswordAuthentication();
}
