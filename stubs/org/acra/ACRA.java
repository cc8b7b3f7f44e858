// Stand-in for ACRA (crash reports): init makes the reporter for the application.
package org.acra;

import android.app.Application;

public class ACRA {
	public static void init(Application app) {
		ErrorReporter.instance = new ErrorReporter(app);
	}
}
