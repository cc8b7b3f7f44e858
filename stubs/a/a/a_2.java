// javax.activation.CommandMap under its short name: wraps the served default command map.
package a.a;

import javax.activation.CommandMap;

public class a_2 {
	final CommandMap map;

	a_2(CommandMap map) {
		this.map = map;
	}

	/** The default command map. */
	public static a_2 a() {
		return new k(CommandMap.getDefaultCommandMap());
	}

	/** Sets the default command map. */
	public static void a(a_2 map) {
		CommandMap.setDefaultCommandMap(map.map);
	}
}
