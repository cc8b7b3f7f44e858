// javax.mail.Store under its short name: wraps the served store.
package a.b;

import javax.mail.Store;

public class ah {
	final Store store;

	ah(Store store) {
		this.store = store;
	}

	/** Connects. */
	public void a(String host, String user, String password) throws p {
		p.on(() -> store.connect(host, user, password));
	}

	/** Closes it and its open folders. */
	public void c() throws p {
		p.on(store::close);
	}

	/** The folder of that name. */
	public i a(String name) throws p {
		return new i(p.of(() -> store.getFolder(name)));
	}
}
