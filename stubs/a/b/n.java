// javax.mail.Message.RecipientType under its short name.
package a.b;

import javax.mail.Message;

public class n {
	/** TO. */
	public static final n a = new n(Message.RecipientType.TO);

	final Message.RecipientType type;

	protected n(Message.RecipientType type) {
		this.type = type;
	}
}
