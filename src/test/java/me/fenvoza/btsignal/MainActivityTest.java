/*
 * Drives MainActivity under Robolectric. The helpers seed the shadow Wi-Fi scan results, create
 * named shadow Bluetooth devices, send ACTION_FOUND and ACTION_DISCOVERY_FINISHED broadcasts and
 * move the main looper's clock. The tests then click the scan button and read the list rows and
 * the count label. The static helpers and start() are also used by OneDeviceTest,
 * OneDeviceWiFiTest and SettingsTest to reach their own screens from a running scan.
 */
package me.fenvoza.btsignal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

/** The scan screen as a user runs it, with the broadcasts and scan results the system delivers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String PHONE = "00:11:22:33:44:55", AP = "aa:bb:cc:dd:ee:ff";

	static BluetoothDevice device(String address, String name) {
		// getRemoteDevice returns devices that compare equal for the same address, so reusing an
		// address means reusing the device.
		BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(d).setName(name);
		return d;
	}

	static Intent found(BluetoothDevice d, int rssi) {
		// The signal goes in as a short extra. A value such as 200 stays 200, and the tests expect
		// the screen to show it as 200 − 256 = −56 dBm.
		return new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi);
	}

	static Intent finished() {
		return new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
	}

	static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Broadcast receivers run on the main looper, so it has to idle before any assertion sees
		// their effect.
		ShadowLooper.idleMainLooper();
	}

	static void idle(int seconds) {
		// Moving the clock forward fires delayed work, such as the 30-second rescan, the 10-second
		// LE scan and the beeps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static ShadowBluetoothAdapter bt() {
		return shadowOf(BluetoothAdapter.getDefaultAdapter());
	}

	static boolean discovering() {
		return BluetoothAdapter.getDefaultAdapter().isDiscovering();
	}

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Arguments come in triples of SSID, BSSID and level. An empty call sets an empty result list,
	 * and a count that is not a multiple of three throws.
	 */
	static void results(Object... ssidBssidLevel) {
		List<ScanResult> list = new ArrayList<>();
		for (int i = 0; i < ssidBssidLevel.length; i += 3) {
			ScanResult r = new ScanResult();
			r.SSID = (String) ssidBssidLevel[i];
			r.BSSID = (String) ssidBssidLevel[i + 1];
			r.level = (Integer) ssidBssidLevel[i + 2];
			list.add(r);
		}
		shadowOf(wifi()).setScanResults(list);
	}

	static void pref(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, value).commit();
	}

	/** Draws a signal bar 100 pixels wide; returns the bar's width (its opaque pixels) and its colour. */
	static int[] bar(Drawable drawable) {
		// Because the bitmap is 100 pixels wide, the width in pixels equals the level. Width
		// counts fully opaque pixels from the left up to the first one that is not. The colour is
		// read at x = 0, so an empty bar reports its translucent background, for example NONE.
		Bitmap bitmap = Bitmap.createBitmap(100, 1, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 100, 1);
		drawable.draw(new Canvas(bitmap));
		int width = 0;
		while (width < 100 && bitmap.getPixel(width, 0) >>> 24 == 0xFF)
			width++;
		return new int[] { width, bitmap.getPixel(0, 0) };
	}

	MainActivity activity;
	Button button;

	MainActivity start() {
		// setup() runs create, start and resume, so the screen is live when the button is stored.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		button = activity.findViewById(R.id.button_scan);
		return activity;
	}

	List<String> items() {
		ListView list = activity.findViewById(R.id.new_devices);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add((String) list.getAdapter().getItem(i));
		return rows;
	}

	/** The rows shown; the count label must follow them. */
	List<String> rows() {
		// rows() also requires the label to match the row count. items() skips that check for
		// cases where the list stays on screen but the label is reset.
		assertEquals(String.valueOf(items().size()), count());
		return items();
	}

	String count() {
		return ((TextView) activity.findViewById(R.id.devicesNum)).getText().toString();
	}

	int progress() {
		return activity.findViewById(R.id.linlaHeaderProgress).getVisibility();
	}

	/**
	 * The Wi-Fi result is seeded before the click, and the rows come out in text order, "BT:"
	 * before "WiFi:". Stopping resets the label to "0", hides the progress row and ends discovery.
	 */
	@Test
	public void scanListsBluetoothAndWifiUntilStopped() {
		results("home", AP, -45);
		start();
		button.performClick();
		assertEquals("Stop scan", button.getText().toString());
		assertEquals(View.VISIBLE, progress());
		assertTrue(discovering());

		send(found(device(PHONE, "Phone"), -60));
		assertEquals(Arrays.asList("BT: Phone\n" + PHONE + "\nSignal strength: -60.0 dBm",
				"WiFi: home\n" + AP + "\nSignal strength: -45.0 dBm"), rows());

		button.performClick();
		assertEquals("Start scan", button.getText().toString());
		assertEquals("0", count());
		assertEquals(View.INVISIBLE, progress());
		assertFalse(discovering());
	}

	@Test
	public void bluetoothRowsSignedNamedOnePerAddressAndSorted() {
		start();
		button.performClick();
		send(found(device("00:00:00:00:00:02", "Watch"), 200));
		send(found(device("00:00:00:00:00:01", null), -70));
		send(found(device("00:00:00:00:00:02", "Watch"), -40));
		assertEquals(Arrays.asList("BT: Unknown device\n00:00:00:00:00:01\nSignal strength: -70.0 dBm",
				"BT: Watch\n00:00:00:00:00:02\nSignal strength: -56.0 dBm"), rows());
	}

	@Test
	public void discoveryFinishedHandsOverToLeScanEveryPassUntilStoppedAndAfterARestart() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		start();
		button.performClick();
		for (int pass = 1; pass <= 2; pass++) {
			send(finished());
			bt().getSingleLeScanCallback().onLeScan(device("00:00:00:00:00:0" + pass, "Tag"), 200 - pass, null);
			idle(10);
			assertTrue(bt().getLeScanCallbacks().isEmpty());
			assertTrue(discovering());
		}
		assertEquals(Arrays.asList("BT: Tag\n00:00:00:00:00:01\nSignal strength: -57.0 dBm",
				"BT: Tag\n00:00:00:00:00:02\nSignal strength: -58.0 dBm"), rows());
		send(finished());
		button.performClick();
		assertTrue(bt().getLeScanCallbacks().isEmpty());
		idle(10);
		assertFalse(discovering());
		button.performClick();
		send(finished());
		assertEquals(1, bt().getLeScanCallbacks().size());
	}

	@Test
	public void leRowsKeepTheirOwnSignalWhenSeveralArriveBeforeTheUiRuns() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		start();
		button.performClick();
		send(finished());
		BluetoothDevice near = device("00:00:00:00:00:01", "Near"), far = device("00:00:00:00:00:02", "Far");
		Thread scan = new Thread(() -> {
			bt().getSingleLeScanCallback().onLeScan(near, -50, null);
			bt().getSingleLeScanCallback().onLeScan(far, -80, null);
		});
		scan.start();
		scan.join();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("BT: Far\n00:00:00:00:00:02\nSignal strength: -80.0 dBm",
				"BT: Near\n00:00:00:00:00:01\nSignal strength: -50.0 dBm"), rows());
	}

	@Test
	public void rescansEvery30SecondsUntilStopped() {
		results("home", AP, -45);
		start();
		button.performClick();
		send(found(device(PHONE, "Phone"), -60));
		results();
		idle(30);
		assertEquals(Arrays.asList(), rows());
		results("office", "11:11:11:11:11:11", -70);
		idle(30);
		List<String> rescanned = Arrays.asList("WiFi: office\n11:11:11:11:11:11\nSignal strength: -70.0 dBm");
		assertEquals(rescanned, rows());

		button.performClick();
		results("home", AP, -45);
		idle(60);
		assertEquals(rescanned, items());
		assertEquals("0", count());
	}

	@Test
	public void prefOffLeavesThatRadioOut() {
		results("home", AP, -45);
		bt().setEnabled(false);
		pref("pref_scan_bt", false);
		start();
		assertNull(shadowOf(activity).getNextStartedActivity());
		button.performClick();
		send(found(device(PHONE, "Phone"), -60));
		assertFalse(discovering());
		assertEquals(Arrays.asList("WiFi: home\n" + AP + "\nSignal strength: -45.0 dBm"), rows());

		pref("pref_scan_bt", true);
		pref("pref_scan_wifi", false);
		wifi().setWifiEnabled(false);
		start();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
		button.performClick();
		send(found(device(PHONE, "Phone"), -60));
		assertFalse(wifi().isWifiEnabled());
		assertEquals(Arrays.asList("BT: Phone\n" + PHONE + "\nSignal strength: -60.0 dBm"), rows());
	}
}
