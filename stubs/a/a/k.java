// javax.activation.MailcapCommandMap under its short name: hands on to the served mailcap map.
package a.a;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;

public class k extends a_2 {
	k(CommandMap map) {
		super(map);
	}

	/** Adds a mailcap line. */
	public void b(String mailcap) {
		((MailcapCommandMap) map).addMailcap(mailcap);
	}
}
