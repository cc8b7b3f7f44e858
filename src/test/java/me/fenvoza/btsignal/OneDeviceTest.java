/*
 * Opens OneDevice the way a user does: it starts the scan screen, reports PHONE at -60, clicks its
 * row and builds the activity from the intent that click started. The tests then send ACTION_FOUND
 * and ACTION_DISCOVERY_FINISHED broadcasts and LE callbacks. They read the name, address and
 * signal text, the bar as measured by MainActivityTest.bar, and the tones ShadowToneGenerator has
 * recorded. NATIVE graphics mode makes the bar actually draw into the bitmap.
 */
package me.fenvoza.btsignal;

import static me.fenvoza.btsignal.MainActivityTest.PHONE;
import static me.fenvoza.btsignal.MainActivityTest.device;
import static me.fenvoza.btsignal.MainActivityTest.finished;
import static me.fenvoza.btsignal.MainActivityTest.found;
import static me.fenvoza.btsignal.MainActivityTest.idle;
import static me.fenvoza.btsignal.MainActivityTest.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToneGenerator;

/** The one-device screen for a Bluetooth device, opened from its row on the scan screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneDeviceTest {
	/**
	 * These are ARGB colours read at the bar's left pixel. NONE has alpha 0x28, not 0xFF, so an
	 * empty bar measures 0 wide.
	 */
	static final int RED = 0xFFFF3300, YELLOW = 0xFFFFCC00, GREEN = 0xFF33CC00, NONE = 0x28FFFFFF;

	OneDevice screen;
	ActivityController<OneDevice> controller;

	OneDevice open() {
		MainActivityTest main = new MainActivityTest();
		main.start();
		main.button.performClick();
		send(found(device(PHONE, "Phone"), -60));
		shadowOf((ListView) main.activity.findViewById(R.id.new_devices)).clickFirstItemContainingText("BT: Phone");
		Intent intent = shadowOf(main.activity).getNextStartedActivity();
		// The controller is kept so tests can pause and resume this screen. The scan activity
		// stays open behind it, and both share the default adapter.
		controller = Robolectric.buildActivity(OneDevice.class, intent).setup();
		return screen = controller.get();
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	int[] bar() {
		return MainActivityTest.bar(screen.findViewById(R.id.llProgress).getBackground());
	}

	@Test
	public void followsTheDeviceFromItsRow() {
		open();
		assertEquals("Phone", text(R.id.devName));
		assertEquals(PHONE, text(R.id.devAddress));
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

		send(found(device("00:00:00:00:00:09", "Other"), -30));
		send(found(device(PHONE, "Phone"), -50));
		assertEquals("Signal strength: -50.0 dBm", text(R.id.devSignal));
		assertArrayEquals(new int[] { 53, GREEN }, bar());
		idle(2);
		assertTrue(ShadowToneGenerator.getPlayedTones().size() >= 3);

		send(finished());
		assertEquals("Signal strength: -50.0 dBm", text(R.id.devSignal));
		send(finished());
		assertEquals("No signal", text(R.id.devSignal));
		assertArrayEquals(new int[] { 0, NONE }, bar());
	}

	@Test
	public void leScanOnlyAfterAPassThatMissedTheDeviceAndAResumeFollowsAgain() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		open();
		send(found(device(PHONE, "Phone"), -50));
		send(finished());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		send(found(device("00:00:00:00:00:09", "Other"), -30));
		send(finished());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device(PHONE, "Phone"), 180, null);
		assertEquals("Signal strength: -76 dBm", text(R.id.devSignal));
		assertArrayEquals(new int[] { 36, YELLOW }, bar());
		controller.pause();
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

		controller.resume();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		send(found(device(PHONE, "Phone"), -40));
		assertEquals("Signal strength: -40.0 dBm", text(R.id.devSignal));
	}

	@Test
	public void barColourByLevel() {
		// Level 0 draws nothing, 29 is red, 30 and 39 are yellow, and 40 and 100 are green. Since
		// the bitmap is 100 pixels wide, each width equals its level.
		int[] levels = { 0, 29, 30, 39, 40, 100 }, colours = { NONE, RED, YELLOW, YELLOW, GREEN, GREEN };
		for (int i = 0; i < levels.length; i++)
			assertArrayEquals(new int[] { levels[i], colours[i] }, MainActivityTest.bar(new SignalBarDrawable(levels[i])));
	}

	@Test
	public void beepsFasterAsTheSignalGetsStrongerUnlessBeepingIsOff() {
		MainActivityTest.pref("pref_beeping", false);
		open();
		send(found(device(PHONE, "Phone"), -40));
		assertEquals(0, tonesIn(6));

		MainActivityTest.pref("pref_beeping", true);
		open();
		send(found(device(PHONE, "Phone"), -85));
		int weak = tonesIn(6);
		send(found(device(PHONE, "Phone"), -40));
		int strong = tonesIn(6);
		assertTrue(weak + " / " + strong, weak >= 3 && strong > 2 * weak);
	}

	/**
	 * Tones are counted as the growth of the recorded list, because it keeps every tone from
	 * earlier steps.
	 */
	private static int tonesIn(int seconds) {
		int before = ShadowToneGenerator.getPlayedTones().size();
		idle(seconds);
		return ShadowToneGenerator.getPlayedTones().size() - before;
	}
}
