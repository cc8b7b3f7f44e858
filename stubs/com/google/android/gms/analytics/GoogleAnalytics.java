// Stand-in for Google Analytics: makes trackers that keep their settings and takes the activity
// start and stop reports. It sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GoogleAnalytics {
	private final Context context;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics(context);
	}

	/** A tracker with the settings of the xml resource (its <string name=..> and <bool name=..> entries). */
	public Tracker newTracker(int configResId) {
		Map<String, String> settings = new HashMap<>();
		XmlResourceParser parser = context.getResources().getXml(configResId);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String name = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "name") : null;
				if (name != null)
					settings.put(name, parser.nextText());
			}
		} catch (XmlPullParserException | IOException e) {
			throw new IllegalArgumentException(e);
		} finally {
			parser.close();
		}
		return new Tracker(settings);
	}

	/** A tracker for that tracking id. */
	public Tracker newTracker(String trackingId) {
		Map<String, String> settings = new HashMap<>();
		settings.put("ga_trackingId", trackingId);
		return new Tracker(settings);
	}

	/** The activity started; reports nothing. */
	public void reportActivityStart(Activity activity) {
	}

	/** The activity stopped; reports nothing. */
	public void reportActivityStop(Activity activity) {
	}
}
