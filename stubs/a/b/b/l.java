// javax.mail.internet.MimeBodyPart under its short name: a.b.d over a served MimeBodyPart.
package a.b.b;

import javax.mail.internet.MimeBodyPart;

public class l extends a.b.d {
	public l() {
		super(new MimeBodyPart());
	}
}
