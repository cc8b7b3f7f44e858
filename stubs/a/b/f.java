// javax.mail.Flags under a short name: wraps the served flags of a message.
package a.b;

import javax.mail.Flags;

public class f {
	final Flags flags;

	f(Flags flags) {
		this.flags = flags;
	}

	/** Whether the flag is set. */
	public boolean a(h flag) {
		return flags.contains(flag.flag);
	}
}
