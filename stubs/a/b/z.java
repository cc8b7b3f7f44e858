// javax.mail.Session under its short name: wraps the served session.
package a.b;

import java.util.Properties;
import javax.mail.Session;

public class z {
	public final Session session;

	z(Session session) {
		this.session = session;
	}

	public static z a(Properties props, c_2 auth) {
		return new z(Session.getInstance(props, auth.authenticator));
	}

	public static z a(Properties props) {
		return new z(Session.getInstance(props));
	}

	/** The store for a protocol. */
	public ah b(String protocol) throws p {
		return new ah(p.of(() -> session.getStore(protocol)));
	}
}
