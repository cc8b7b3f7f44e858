// javax.mail.Folder under its short name: wraps the served folder.
package a.b;

import java.util.Arrays;
import javax.mail.Folder;
import javax.mail.Message;

public class i {
	final Folder folder;

	i(Folder folder) {
		this.folder = folder;
	}

	/** Opens the folder in that mode. */
	public void a(int mode) throws p {
		p.on(() -> folder.open(mode));
	}

	/** Its messages. */
	public m[] d() throws p {
		return Arrays.stream(p.<Message[]>of(folder::getMessages)).map(m::new).toArray(m[]::new);
	}
}
