// javax.mail.internet.InternetAddress under its short name: wraps the served address.
package a.b.b;

import a.b.p;
import java.util.Arrays;
import javax.mail.internet.InternetAddress;

public class g {
	public final InternetAddress address;

	g(InternetAddress address) {
		this.address = address;
	}

	public g(String address) throws p {
		this.address = p.of(() -> new InternetAddress(address));
	}

	/** Parses a comma-separated list of addresses. */
	public static g[] b(String addresses) throws p {
		return Arrays.stream(p.<InternetAddress[]>of(() -> InternetAddress.parse(addresses))).map(g::new).toArray(g[]::new);
	}
}
