/*
 * Application subclass that sets up ACRA crash reporting at startup and creates Google Analytics
 * trackers on demand. The annotation lists the report fields. Its logcat arguments attach the last
 * 100 log lines in long format, with ACRA's own tag silenced. Each tracker is created the first
 * time it is requested and cached per TrackerName for later calls.
 */
package me.fenvoza.library.gui;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import me.fenvoza.library.core.R;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

/**
 * Class implementing Google Analytics tracking.
 */
@ReportsCrashes(formKey = "",
formUri = "https://crash-reports.example/getBugReport.php",
		customReportContent = { ReportField.APP_VERSION_NAME,
				ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL,
				ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT,
				ReportField.TOTAL_MEM_SIZE, ReportField.AVAILABLE_MEM_SIZE,
				ReportField.DEVICE_ID },
		logcatArguments = { "-t", "100", "-v", "long", "ACRA:S" })
public class MyApplication extends Application {
	// Caches one Tracker per TrackerName, so each kind is built at most once per process.
	HashMap mTrackers = new HashMap();

	private static final String TAG = "MyApp";

	public static int GENERAL_TRACKER = 0;

	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	@Override
	public void onCreate() {
		// Crash reporting is set up first, so it is already active while the base Application
		// startup runs.
		ACRA.init(this);
		super.onCreate();
	}

	// Synchronized so that concurrent first calls cannot both create a tracker for the same name.
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			// APP_TRACKER is configured from an XML resource and GLOBAL_TRACKER from the property
			// id. Every other name, which here is ECOMMERCE_TRACKER, uses the ecommerce XML.
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(R.xml.app_tracker);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			// Later calls skip creation and return this cached instance.
			mTrackers.put(trackerId, t);

		}
		return (Tracker) mTrackers.get(trackerId);
	}
}
