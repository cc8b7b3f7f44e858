// javax.mail.internet.MimeMessage.RecipientType under its short name: its a (TO) is a.b.n's.
package a.b.b;

public class n extends a.b.n {
	private n() {
		super(null);
	}
}
