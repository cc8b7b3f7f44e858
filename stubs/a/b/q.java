// javax.mail.Multipart under its short name: wraps the served multipart.
package a.b;

import javax.mail.BodyPart;
import javax.mail.Multipart;

public class q {
	final Multipart multipart;

	protected q(Multipart multipart) {
		this.multipart = multipart;
	}

	/** Adds a part. */
	public void a(d part) throws p {
		p.on(() -> multipart.addBodyPart((BodyPart) part.part));
	}

	/** The number of parts. */
	public int b() throws p {
		return p.of(multipart::getCount);
	}

	/** The part at that index. */
	public d a(int index) throws p {
		return new d(p.of(() -> multipart.getBodyPart(index)));
	}
}
