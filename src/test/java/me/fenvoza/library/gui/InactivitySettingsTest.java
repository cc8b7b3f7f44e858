/*
 * Opens the inactivity settings screen and follows its items, reached by id
 * "layout_four_button_settings_" plus the index. Item 0 toggles detection and starts or stops
 * InactivityDetectionService. Item 1 leads to the interval keyboard, and item 2 to the quiet-span
 * time pickers. Values are saved in default shared preferences under LibConstants keys, and the
 * quiet span is also written into the service's static dates.
 */
package me.fenvoza.library.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.fenvoza.library.core.InactivityDetectionService;
import me.fenvoza.library.core.LibConstants;
import me.fenvoza.library.core.R;

@RunWith(RobolectricTestRunner.class)
public class InactivitySettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private static final String ONOFF = DetectInactivity.PREFS_KEY_INACTIVITY_DETECTION_ONOFF;

	/** Opens the settings screen and taps its item at index. */
	private DetectInactivity tap(int index) {
		DetectInactivity screen = Robolectric.buildActivity(DetectInactivity.class).setup().get();
		screen.findViewById(app.getResources().getIdentifier("layout_four_button_settings_" + index, "id",
				app.getPackageName())).performClick();
		return screen;
	}

	@Test
	public void toggleShowsStoredStateAndStopsOrStartsDetection() {
		prefs.edit().putBoolean(ONOFF, true).commit();
		DetectInactivity screen = Robolectric.buildActivity(DetectInactivity.class).setup().get();
		ImageButton toggle = screen.findViewById(R.id.layout_four_button_settings_0_ib);
		// The toggle's image shows the stored state: check_yes when the preference is true.
		assertEquals(R.drawable.check_yes, shadowOf(toggle.getDrawable()).getCreatedFromResId());
		toggle.performClick();
		assertFalse(prefs.getBoolean(ONOFF, true));
		assertEquals(InactivityDetectionService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		toggle.performClick();
		assertTrue(prefs.getBoolean(ONOFF, false));
		assertEquals(InactivityDetectionService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void intervalTypedOnTheNumberKeyboardIsStored() {
		DetectInactivity screen = tap(1);
		DetectInactivityInterval2 interval = Robolectric
				.buildActivity(DetectInactivityInterval2.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		// Pressing done with an empty field leaves the screen open.
		ContactsTest.type(interval, "");
		assertFalse(interval.isFinishing());
		// Neither a symbol nor 0 is taken.
		for (String bad : new String[] { "#", "0" }) {
			interval.etInterval.setText(bad);
			ContactsTest.type(interval, "");
			assertFalse(interval.isFinishing());
		}
		// The field is cleared first, because typing adds to what it already holds.
		interval.etInterval.setText("");
		ContactsTest.type(interval, "2");
		// Reading with a default of 0 shows that 2 was actually written.
		assertEquals(2, prefs.getInt(LibConstants.IDS_TIME_INTERVAL, 0));
		// The service's default interval is also 2.
		assertEquals(2, InactivityDetectionService.DEFAULT_TIME_INTERVAL);
		assertTrue(interval.isFinishing());
	}

	@Test
	public void quietSpanIsSavedHandedToTheServiceAndShownAgain() throws Exception {
		DetectInactivity screen = tap(2);
		EnterIntervalOfNotDetectingInactivity2 span = Robolectric.buildActivity(
				EnterIntervalOfNotDetectingInactivity2.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		span.timeFrom.setCurrentHour(21);
		span.timeFrom.setCurrentMinute(30);
		span.timeTo.setCurrentHour(7);
		span.timeTo.setCurrentMinute(5);
		span.findViewById(R.id.footer_btn_2).performClick();
		// Times are saved as hour and minute without padding, so 7:05 becomes "7:5".
		assertEquals("21:30", prefs.getString(LibConstants.IDS_TIME_FROM, null));
		assertEquals("7:5", prefs.getString(LibConstants.IDS_TIME_TO, null));
		SimpleDateFormat format = new SimpleDateFormat("H:mm");
		// Both sides are parsed from a time alone, so they are equal when hour and minute match.
		assertEquals(format.parse("21:30"), InactivityDetectionService.date1);
		assertEquals(format.parse("7:05"), InactivityDetectionService.date2);
		assertTrue(span.isFinishing());

		span = Robolectric.buildActivity(EnterIntervalOfNotDetectingInactivity2.class).setup().get();
		// A fresh screen loads the saved span back into its pickers.
		assertEquals(21, (int) span.timeFrom.getCurrentHour());
		assertEquals(5, (int) span.timeTo.getCurrentMinute());
		// footer_btn_3 closes the screen without saving.
		span.findViewById(R.id.footer_btn_3).performClick();
		assertTrue(span.isFinishing());
	}
}
