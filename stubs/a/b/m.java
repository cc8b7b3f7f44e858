// javax.mail.Message under its short name: wraps the served message (a.b.b.m makes a MimeMessage).
package a.b;

import a.b.b.g;
import java.util.Arrays;
import java.util.Date;
import javax.mail.Address;
import javax.mail.Message;

public class m extends s {
	final Message msg;

	protected m(Message msg) {
		super(msg);
		this.msg = msg;
	}

	/** Sets the sender. */
	public void a(g from) throws p {
		p.on(() -> msg.setFrom(from.address));
	}

	/** Sets the recipients of that type. */
	public void a(n type, g[] addresses) throws p {
		p.on(() -> msg.setRecipients(type.type, Arrays.stream(addresses).map(a -> a.address).toArray(Address[]::new)));
	}

	/** Sets the subject. */
	public void a(String subject) throws p {
		p.on(() -> msg.setSubject(subject));
	}

	/** Sets the sent date. */
	public void a(Date date) throws p {
		p.on(() -> msg.setSentDate(date));
	}

	/** Sets the multipart as its content. */
	public void a(q content) throws p {
		p.on(() -> msg.setContent(content.multipart));
	}

	/** The subject. */
	public String c() throws p {
		return p.of(msg::getSubject);
	}

	/** Its flags. */
	public f d() throws p {
		return new f(p.of(msg::getFlags));
	}

	/** The senders. */
	public Address[] q_() throws p {
		return p.of(msg::getFrom);
	}

	/** Sets or clears a flag. */
	public void a(h flag, boolean set) throws p {
		p.on(() -> msg.setFlag(flag.flag, set));
	}
}
