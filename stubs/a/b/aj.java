// javax.mail.Transport under its short name.
package a.b;

import javax.mail.Transport;

public class aj {
	/** Sends the message. */
	public static void a(m message) throws p {
		p.on(() -> Transport.send(message.msg));
	}
}
