// javax.mail.BodyPart under its short name: wraps the served body part.
package a.b;

import javax.mail.BodyPart;

public class d extends s {
	protected d(BodyPart part) {
		super(part);
	}

	/** Sets its data handler. */
	public void a(a.a.d handler) throws p {
		p.on(() -> part.setDataHandler(handler));
	}

	/** Sets its file name. */
	public void c(String fileName) throws p {
		p.on(() -> part.setFileName(fileName));
	}
}
