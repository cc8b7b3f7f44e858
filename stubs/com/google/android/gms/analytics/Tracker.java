// Stand-in for the Google Analytics tracker: holds its settings, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	private final Map<String, String> settings;

	Tracker(Map<String, String> settings) {
		this.settings = settings;
	}

	/** The setting of that name. */
	public String get(String key) {
		return settings.get(key);
	}
}
