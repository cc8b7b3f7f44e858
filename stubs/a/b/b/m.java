// javax.mail.internet.MimeMessage under its short name: a.b.m over a served MimeMessage.
package a.b.b;

import a.b.z;
import javax.mail.internet.MimeMessage;

public class m extends a.b.m {
	public m(z session) {
		super(new MimeMessage(session.session));
	}
}
