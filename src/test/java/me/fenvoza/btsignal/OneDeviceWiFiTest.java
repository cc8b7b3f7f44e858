/*
 * Opens OneDeviceWiFi from the "WiFi: home" row of a scan that found two access points. The test
 * then replaces the shadow scan results and moves the clock a second at a time, expecting the
 * screen to show each new reading for its own BSSID.
 */
package me.fenvoza.btsignal;

import static me.fenvoza.btsignal.MainActivityTest.AP;
import static me.fenvoza.btsignal.MainActivityTest.idle;
import static me.fenvoza.btsignal.MainActivityTest.results;
import static me.fenvoza.btsignal.OneDeviceTest.GREEN;
import static me.fenvoza.btsignal.OneDeviceTest.NONE;
import static me.fenvoza.btsignal.OneDeviceTest.YELLOW;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

/** The one-device screen for an access point, opened from its row on the scan screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneDeviceWiFiTest {
	OneDeviceWiFi screen;

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	int[] bar() {
		return MainActivityTest.bar(screen.findViewById(R.id.llProgress).getBackground());
	}

	@Test
	public void followsTheAccessPointFromItsRow() {
		// Two access points are seeded, so the screen has to pick its result by BSSID rather than
		// take the first one.
		results("office", "11:11:11:11:11:11", -30, "home", AP, -45);
		MainActivityTest main = new MainActivityTest();
		main.start();
		main.button.performClick();
		// Idling lets the scan results reach the list before the row is clicked.
		ShadowLooper.idleMainLooper();
		shadowOf((ListView) main.activity.findViewById(R.id.new_devices)).clickFirstItemContainingText("WiFi: home");
		ActivityController<OneDeviceWiFi> controller = Robolectric.buildActivity(OneDeviceWiFi.class,
				shadowOf(main.activity).getNextStartedActivity()).setup();
		screen = controller.get();
		// Idling again lets the screen show its first reading before the text is checked.
		ShadowLooper.idleMainLooper();
		assertEquals("home", text(R.id.devName));
		assertEquals(AP, text(R.id.devAddress));
		assertEquals("Signal strength: -45.0 dBm", text(R.id.devSignal));
		// -45 gives a 56-pixel green bar.
		assertArrayEquals(new int[] { 56, GREEN }, bar());
		idle(2);
		assertTrue(ShadowToneGenerator.getPlayedTones().size() >= 3);

		// A new level shows within one second: -80 gives a 33-pixel yellow bar.
		results("home", AP, -80);
		idle(1);
		assertEquals("Signal strength: -80.0 dBm", text(R.id.devSignal));
		assertArrayEquals(new int[] { 33, YELLOW }, bar());

		// Results without this BSSID show "Signal strength: no signal", which differs from the
		// Bluetooth screen's text, and an empty bar.
		results("office", "11:11:11:11:11:11", -30);
		idle(1);
		assertEquals("Signal strength: no signal", text(R.id.devSignal));
		assertArrayEquals(new int[] { 0, NONE }, bar());

		// Results changed while the screen is paused are shown within a second of resuming.
		controller.pause();
		results("home", AP, -45);
		controller.resume();
		idle(1);
		assertEquals("Signal strength: -45.0 dBm", text(R.id.devSignal));
	}
}
