/*
 * Robolectric tests of InCarTriggerService, started the way the trigger picker starts it, with the
 * chosen trigger kept in the default preferences. Magnetic readings are pushed through the shadow
 * SensorManager, and Bluetooth events and command broadcasts through the application. The main
 * looper is idled after each so the service's work runs. Entering car mode shows as a started
 * ".START" activity plus the incar_is_incar_mode flag, and leaving as a home intent. The helpers
 * are static so the other trigger tests can reuse them.
 */
package me.fenvoza.library.triggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import me.fenvoza.library.core.LibConstants;

@RunWith(RobolectricTestRunner.class)
public class InCarTriggerServiceTest {
	/**
	 * Shared with the service, so preferences set here are what it reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Prefix of the service's extras and actions.
	 */
	private final String pkg = app.getPackageName();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Starts the service as SelectInCarTrigger does, the trigger stored and in-car mode off. */
	static InCarTriggerService start(String trigger) {
		Application app = RuntimeEnvironment.getApplication();
		// Clearing the mode flag makes every start begin outside car mode.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("incar_mode_choose_trigger", trigger)
				.putBoolean("incar_is_incar_mode", false).commit();
		// The same trigger goes into the intent as an int, parsed from the stored string, together
		// with a request to reset the Bluetooth loops.
		return start(new Intent(app, InCarTriggerService.class)
				.putExtra(app.getPackageName() + ".EXTRA_CURRENTLY_SELECTED_TRIGGER", Integer.parseInt(trigger))
				.putExtra(app.getPackageName() + ".EXTRA_RESET_BLUETOOTH_LOOPS", true));
	}

	/** Starts the service with the intent its caller sent, on a phone with a magnetic sensor. */
	static InCarTriggerService start(Intent intent) {
		// The sensor is added before create so the service finds a magnetic sensor when it starts.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		// Runs onCreate and then onStartCommand with flags 0 and start id 1.
		return Robolectric.buildService(InCarTriggerService.class, intent).create().startCommand(0, 1).get();
	}

	/** A magnetic field reading of the given strength. */
	static void magnet(float strength) {
		// The strength goes in the third value with the other two at zero, so the vector's length
		// equals it too.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] { 0, 0, strength }).build());
		// Idling runs whatever the service posted in response to the reading.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only Integer and Boolean values are handled; any other type fails on the Boolean cast.
	 */
	static void command(String extra, Object value) {
		Intent intent = new Intent(LibConstants.ACTION_COMMAND_TRIGGER_SERVICE);
		if (value instanceof Integer)
			intent.putExtra(extra, (Integer) value);
		else
			intent.putExtra(extra, (Boolean) value);
		broadcast(intent);
	}

	/**
	 * Takes the next started activity, so each call checks one new start.
	 */
	private void assertStartedApp() {
		assertEquals(pkg + ".START", shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(prefs.getBoolean("incar_is_incar_mode", false));
	}

	@Test
	public void fieldOverHundredPlusThresholdEntersCarAndWeakerLeavesAfterFiveSeconds() {
		// With a threshold of 200, entering needs a field above 100 + 200 = 300.
		prefs.edit().putInt("incar_mode_configure_triggers_magnetic", 200).commit();
		start("3");
		// Exactly 300 is not above the limit, so nothing starts.
		magnet(300);
		assertNull(shadowOf(app).getNextStartedActivity());
		magnet(301);
		assertStartedApp();
		// A weak reading starts a five-second wait: at 4999 ms the mode is still on, and it ends
		// at the 5000th.
		magnet(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
		assertTrue(prefs.getBoolean("incar_is_incar_mode", false));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(prefs.getBoolean("incar_is_incar_mode", true));
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// A new threshold is read without restarting the service, and 100 + 900 = 1000 means 1001
		// enters.
		prefs.edit().putInt("incar_mode_configure_triggers_magnetic", 900).commit(); // the bar's top
		magnet(1001);
		assertStartedApp();
	}

	@Test
	public void findingOrConnectingTheStoredDeviceEntersCar() {
		// Bluetooth is enabled and the car's address stored, which is what trigger 1 looks for.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice car = adapter.getRemoteDevice("00:11:22:33:44:55");
		prefs.edit().putString("incar_mode_bluetooth_chooser", car.getAddress()).commit();
		start("1");
		// Starting with the Bluetooth trigger begins discovery.
		assertTrue(adapter.isDiscovering());
		// Finding the stored device enters car mode and ends discovery.
		broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
		assertStartedApp();
		assertFalse(adapter.isDiscovering());

		// The flag is cleared so the connection event can enter car mode again.
		prefs.edit().putBoolean("incar_is_incar_mode", false).commit();
		broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
		assertStartedApp();
		// connected, so the loop no longer scans until it is reset
		command(pkg + ".EXTRA_RESET_BLUETOOTH_LOOPS", true);
		assertTrue(adapter.isDiscovering());
	}

	@Test
	public void commandBroadcastsActOnTheService() {
		prefs.edit().putInt("incar_mode_configure_triggers_magnetic", 200).commit();
		InCarTriggerService service = start("3");
		// While the in-app flag is set, even 500 (over the 300 limit) starts nothing.
		command(LibConstants.EXTRA_IN_APP, true);
		magnet(500);
		assertNull(shadowOf(app).getNextStartedActivity());

		// Switches to trigger 2 and asks the service to publish its NFC status.
		command(pkg + ".EXTRA_CURRENTLY_SELECTED_TRIGGER", 2);
		command(pkg + ".EXTRA_PUBLISH_NFC_TRIGGER_STATUS", true);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent status = sent.get(sent.size() - 1);
		// The status is the last broadcast: the detector is enabled, and the in-app flag is passed
		// along as last set.
		assertEquals(pkg + ".ACTION_NFC_DETECTOR_COMMAND", status.getAction());
		assertTrue(status.getBooleanExtra(pkg + ".EXTRA_NFC_DETECTOR_ENABLED", false));
		assertTrue(status.getBooleanExtra(LibConstants.EXTRA_IN_APP, false));

		// The stop extra makes the service stop itself.
		command(pkg + ".EXTRA_STOP_MAGNETIC_FIELD_SERVICE", true);
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Trigger -1 makes a fresh service stop itself as soon as it starts.
		assertTrue(shadowOf(start("-1")).isStoppedBySelf());
	}
}
