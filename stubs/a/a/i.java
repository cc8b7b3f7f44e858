// javax.activation.FileDataSource under its short name.
package a.a;

import javax.activation.FileDataSource;

public class i extends FileDataSource {
	public i(String name) {
		super(name);
	}
}
