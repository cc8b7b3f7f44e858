// javax.mail.Flags.Flag under its short name.
package a.b;

import javax.mail.Flags;

public class h {
	public static final h b = new h(Flags.Flag.DELETED);
	public static final h f = new h(Flags.Flag.SEEN);

	final Flags.Flag flag;

	private h(Flags.Flag flag) {
		this.flag = flag;
	}
}
