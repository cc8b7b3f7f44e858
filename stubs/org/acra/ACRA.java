// Stand-in for ACRA (crash reports): init makes the reporter for the application.
package org.acra;

import android.app.Application;

public class ACRA {
	private static ErrorReporter errorReporter;

	public static void init(Application app) {
		errorReporter = new ErrorReporter(app);
	}

	/** The reporter made by init. */
	public static ErrorReporter getErrorReporter() {
		return errorReporter;
	}
}
