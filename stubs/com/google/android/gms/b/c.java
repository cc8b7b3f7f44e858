// Stand-in for the Google Analytics activity start/stop report (reportActivityStart/Stop), under
// its short name: reports nothing.
package com.google.android.gms.b;

import android.app.Activity;
import android.content.Context;

public class c {
	private static final c INSTANCE = new c();

	public static c a(Context context) {
		return INSTANCE;
	}

	/** The activity started. */
	public void a(Activity activity) {
	}

	/** The activity stopped. */
	public void b(Activity activity) {
	}
}
