// javax.mail.internet.MimeMultipart under its short name: a.b.q over a served MimeMultipart.
package a.b.b;

import javax.mail.internet.MimeMultipart;

public class o extends a.b.q {
	public o() {
		super(new MimeMultipart());
	}
}
