/*
 * Reaches Settings as a user does. The menu key on the scan screen starts OptionsMenu, whose
 * settings button starts an intent that resolves to Settings. The test reads each toggle by its
 * title and the resource its image came from, clicks all three, checks the stored booleans, then
 * restarts the scan screen to see the new preferences take effect.
 */
package me.fenvoza.btsignal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.fenvoza.library.gui.OptionsMenu;

/** Settings opened from the menu key and the options menu, stored where the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * These are the image buttons of the three toggles. The matching title button of toggle i is
	 * looked up by the name "layout_four_button_settings_" + i.
	 */
	final int[] ids = { R.id.layout_four_button_settings_0_ib, R.id.layout_four_button_settings_1_ib, R.id.layout_four_button_settings_2_ib };
	Settings settings;

	/** A toggle as shown: its title and whether its image shows on or off. */
	String toggle(int i) {
		Button title = settings.findViewById(settings.getResources().getIdentifier("layout_four_button_settings_" + i, "id", settings.getPackageName()));
		int image = shadowOf(((ImageButton) settings.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
		// "?" means the image came from neither check_yes nor check_no.
		return title.getText() + (image == R.drawable.check_yes ? " on" : image == R.drawable.check_no ? " off" : " ?");
	}

	@Test
	public void menuOpensSettingsThatStoreWhatTheScreensRead() {
		// pref_scan_wifi is set off beforehand so the starting state mixes on and off toggles.
		MainActivityTest.pref("pref_scan_wifi", false);
		MainActivityTest main = new MainActivityTest();
		main.start();
		main.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent menu = shadowOf(main.activity).getNextStartedActivity();
		assertEquals(OptionsMenu.class.getName(), menu.getComponent().getClassName());
		OptionsMenu options = Robolectric.buildActivity(OptionsMenu.class, menu).setup().get();
		options.findViewById(R.id.btn_settings).performClick();
		Intent intent = shadowOf(options).getNextStartedActivity();
		// The check goes through resolveActivity, so it holds whatever form of intent the button
		// builds.
		assertEquals(Settings.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);

		settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		// Bluetooth and beeping show on even though nothing stored them.
		assertEquals("SCAN BLUETOOTH on|SCAN WIFI off|BEEPING on", toggle(0) + "|" + toggle(1) + "|" + toggle(2));
		// The fourth toggle slot and the top footer line are hidden, and footer button 2 reads
		// "Help".
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.layout_four_button_settings_3).getVisibility());
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.footer_btnline_top).getVisibility());
		assertEquals("Help", ((Button) settings.findViewById(R.id.footer_btn_2)).getText().toString());

		// Each click flips its own toggle once.
		for (int id : ids)
			settings.findViewById(id).performClick();
		assertEquals("SCAN BLUETOOTH off|SCAN WIFI on|BEEPING off", toggle(0) + "|" + toggle(1) + "|" + toggle(2));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Each default passed to getBoolean is the opposite of the expected value, so a key that
		// was never written fails the check.
		assertEquals("false true false", prefs.getBoolean("pref_scan_bt", true) + " " + prefs.getBoolean("pref_scan_wifi", false) + " "
				+ prefs.getBoolean("pref_beeping", true));

		// Bluetooth is now off and Wi-Fi on, so the Bluetooth report sent below adds no row.
		MainActivityTest.results("home", MainActivityTest.AP, -45);
		main.start();
		main.button.performClick();
		MainActivityTest.send(MainActivityTest.found(MainActivityTest.device(MainActivityTest.PHONE, "Phone"), -60));
		assertEquals("[WiFi: home\n" + MainActivityTest.AP + "\nSignal strength: -45.0 dBm]", main.rows().toString());
	}
}
