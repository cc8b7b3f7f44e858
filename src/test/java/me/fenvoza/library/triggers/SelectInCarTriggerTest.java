/*
 * Tests SelectInCarTrigger's four choice rows. Each choice stores a trigger string, marks its
 * row's button as checked and starts InCarTriggerService with the trigger as an int. The Bluetooth
 * choice opens BluetoothTrigger for a result; the chosen device's name and address are stored and
 * a loop-reset command is broadcast. The magnet choice opens SetMagnetTreshold, whose seek bar
 * writes the threshold and whose secondary progress follows live readings from the running
 * service.
 */
package me.fenvoza.library.triggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.fenvoza.library.core.LibConstants;
import me.fenvoza.library.core.R;

@RunWith(RobolectricTestRunner.class)
public class SelectInCarTriggerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String pkg = app.getPackageName();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * Resolves view ids by name, because the row ids are built from an index.
	 */
	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", pkg);
	}

	private SelectInCarTrigger choose(int index) {
		SelectInCarTrigger screen = Robolectric.buildActivity(SelectInCarTrigger.class).setup().get();
		// Every call builds a new screen, then clicks row index.
		screen.findViewById(id("layout_four_button_settings_" + index)).performClick();
		return screen;
	}

	@Test
	public void eachChoiceIsStoredCheckedAndSentToTheService() {
		// Row i stores triggers[i]: row 0 is -1 and rows 1 to 3 store their own number.
		String[] triggers = { "-1", "1", "2", "3" };
		for (int i = 0; i < triggers.length; i++) {
			SelectInCarTrigger screen = choose(i);
			assertEquals(triggers[i], prefs.getString("incar_mode_choose_trigger", null));
			ImageButton check = screen.findViewById(id("layout_four_button_settings_" + i + "_ib"));
			assertEquals(R.drawable.check_yes, shadowOf(check.getDrawable()).getCreatedFromResId());
			// Each choice's started service intent is taken in turn, carrying the same trigger as
			// an int.
			assertEquals(Integer.parseInt(triggers[i]), shadowOf(app).getNextStartedService()
					.getIntExtra(pkg + ".EXTRA_CURRENTLY_SELECTED_TRIGGER", 0));
		}
	}

	@Test
	public void bluetoothChoicePicksTheDeviceAndResetsTheLoops() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice car = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(car).setName("Car");
		// One bonded device named "Car" is what the picker lists first.
		shadowOf(adapter).setBondedDevices(Collections.singleton(car));
		SelectInCarTrigger screen = choose(1);
		screen.findViewById(R.id.footer_btn_2).performClick();
		// The request is kept both to build the picker and to deliver its result back.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		BluetoothTrigger picker = Robolectric.buildActivity(BluetoothTrigger.class, new Intent(request)).setup().get();
		// A device found during discovery adds a second row: one bonded plus one found makes 2.
		InCarTriggerServiceTest.broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("66:77:88:99:AA:BB")));
		// The list is the first child of the picker's content view.
		ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, list.getCount());
		// Row 0 is the bonded "Car", as the stored name below confirms.
		list.performItemClick(null, 0, 0);
		// The picker's result is handed to the screen by hand, with the same request intent.
		shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("Car", prefs.getString("incar_mode_bluetooth_chooser_name", null));
		assertEquals(car.getAddress(), prefs.getString("incar_mode_bluetooth_chooser", null));
		Intent reset = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals(LibConstants.ACTION_COMMAND_TRIGGER_SERVICE, reset.getAction());
		assertTrue(reset.hasExtra(pkg + ".EXTRA_RESET_BLUETOOTH_LOOPS"));
	}

	@Test
	public void magnetChoiceOpensTheThresholdScreenWithTheLiveReading() {
		SelectInCarTrigger screen = choose(3);
		// The service is started from the intent the screen sent, so magnet readings reach it.
		InCarTriggerServiceTest.start(shadowOf(app).getNextStartedService());
		screen.findViewById(R.id.footer_btn_2).performClick();
		ActivityController<SetMagnetTreshold> controller = Robolectric
				.buildActivity(SetMagnetTreshold.class, shadowOf(screen).getNextStartedActivity()).setup();
		SetMagnetTreshold threshold = controller.get();
		// Progress 250 is stored as is, and the shown value 350 is 100 + 250.
		threshold.mSeekBar.setProgress(250);
		assertEquals(250, prefs.getInt("incar_mode_configure_triggers_magnetic", 0));
		assertTrue(((TextView) threshold.findViewById(R.id.mValue)).getText().toString().startsWith("350"));
		// A reading of 400 is shown, and the secondary progress is 400 - 100 = 300.
		InCarTriggerServiceTest.magnet(400);
		assertTrue(threshold.mReadValueText.getText().toString().contains(" 400.0 "));
		assertEquals(300, threshold.mSeekBar.getSecondaryProgress());
		// After pause and resume, a reading of 500 gives 400, so readings still arrive.
		controller.pause().resume();
		InCarTriggerServiceTest.magnet(500);
		assertEquals(400, threshold.mSeekBar.getSecondaryProgress());
		// The footer OK button closes the threshold screen.
		threshold.findViewById(R.id.footer_btn_2).performClick();
		assertTrue(threshold.isFinishing());
	}
}
