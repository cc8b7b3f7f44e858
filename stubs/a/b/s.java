// javax.mail.Part under its short name: wraps the served part (a message or a body part).
package a.b;

import java.io.IOException;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

public class s {
	final Part part;

	s(Part part) {
		this.part = part;
	}

	/** Whether it is of this MIME type. */
	public boolean b(String mimeType) throws p {
		return p.of(() -> part.isMimeType(mimeType));
	}

	/** Its content: a String for text, a q for a multipart. */
	public Object h() throws p, IOException {
		try {
			Object content = part.getContent();
			return content instanceof Multipart ? new q((Multipart) content) : content;
		} catch (MessagingException e) {
			throw new p(e);
		}
	}

	/** Sets its text. */
	public void d(String text) throws p {
		p.on(() -> part.setText(text));
	}
}
