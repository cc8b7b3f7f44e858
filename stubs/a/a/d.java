// javax.activation.DataHandler under its short name.
package a.a;

import javax.activation.DataHandler;

public class d extends DataHandler {
	public d(i source) {
		super(source);
	}
}
