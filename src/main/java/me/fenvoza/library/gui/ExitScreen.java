/*
 * Shows a message screen in one of two modes, chosen by an intent extra. One mode is an exit
 * warning that counts down and then leaves the app; the other shows text passed in the intent.
 * setLayout builds the header, footer and text view, and it runs again on every configuration
 * change. The text survives the rebuild because it is kept in countDownText, which ExitTimer also
 * rewrites on each tick. In exit mode onCreate starts a five-second ExitTimer, which calls
 * startDefaultLauncher and stopInCarMode when it finishes.
 */
package me.fenvoza.library.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.library.core.R;

public class ExitScreen extends BaseActivity {

	private CountDownTimer exitApp;
	/**
	 * Package-visible so ExitTimer can write the countdown into the current view and its text.
	 */
	TextView exitTxt;
	String countDownText = "";

	public static String EXTRA_COUNTDOWN_TEXT = "me.fenvoza.simplephone.CountdownScreen.EXTRA_COUNTDOWN_TEXT";
	public static String EXTRA_ACTIVITY_TYPE = "me.fenvoza.simplephone.CountdownScreen.EXTRA_ACTIVITY_TYPE";

	/**
	 * These are the values expected in EXTRA_ACTIVITY_TYPE. Any other value, or no extra, leaves
	 * the default header and an empty message.
	 */
	public static String TYPE_APP_EXIT = "exit";
	public static String TYPE_DISPLAY_FULL = "displayfull";

	private HeaderController header;
	private Footer footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLayout();
		Intent intent = getIntent();

		if (intent.hasExtra(EXTRA_ACTIVITY_TYPE)) {
			if (intent.getStringExtra(EXTRA_ACTIVITY_TYPE).equals(TYPE_APP_EXIT)) {
				// The timer runs 5000 ms in total with 1000 ms ticks. It is started only here, so
				// the cancel in onPause ends it for good.
				exitApp = new ExitTimer(this, 5000, 1000).start();
			}
		}
	}

	private void setLayout() {
		// Recreates all views, and exitTxt is reassigned below, so the timer's later writes go to
		// the new view.
		setContentView(R.layout.activity_layout_blue_bg);
		header = new HeaderController(this);
		footer = new Footer(this);

		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_ACTIVITY_TYPE)) {
			String extra = intent.getStringExtra(EXTRA_ACTIVITY_TYPE);

			if (extra.equals(TYPE_APP_EXIT)) {
				header.setIconResource(R.drawable.header_icon_warning);
				header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.sc_dark_red)));
				header.setTitle(R.string.warning);
			} else if (extra.equals(TYPE_DISPLAY_FULL)) {
				header.setIconResource(R.drawable.header_icon_text);
				header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
				header.setTitle(R.string.read);
				// Only display mode takes its text from the intent; exit mode fills the text from
				// the timer.
				countDownText = intent.getStringExtra(EXTRA_COUNTDOWN_TEXT);
			}
		}

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			footer.removeRow(0);
		} else {
			footer.hideRow(0);
		}

		// INVISIBLE rather than GONE, so the button keeps its space in the layout.
		footer.getButton(2).setVisibility(View.INVISIBLE);

		exitTxt = (TextView) findViewById(R.id.helpText);
		ScrollView scroll = (ScrollView) findViewById(R.id.scroll);

		scroll.setBackgroundResource(R.drawable.msg_bg);
		exitTxt.setTextColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		// Restores the last shown text after a rebuild.
		exitTxt.setText(countDownText);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adjustTextSizes(findViewById(R.id.activity_layout_blue_bg_root));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.activity_layout_blue_bg_root));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (exitApp != null)
			exitApp.cancel();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLayout();
	}

	final void stopInCarMode() {
		SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// commit writes synchronously, so the flag is stored before the broadcast goes out.
		defaultPreferences.edit().putBoolean("incar_is_incar_mode", false).commit();

		Intent serviceIntent = new Intent("me.fenvoza.simplephone.InCarTriggerService.ACTION_COMMAND_TRIGGER_SERVICE");
		// The extra key is built from the running package name, so it differs for each app that
		// uses this library.
		serviceIntent.putExtra((getApplicationContext().getPackageName() + ".EXTRA_STOP_MAGNETIC_FIELD_SERVICE"), true);
		sendBroadcast(serviceIntent);
	}

	final void startDefaultLauncher() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		// SINGLE_TOP with CLEAR_TOP lets an existing home instance be reused rather than stacked.
		startMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startMain);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key so that it has no effect on this screen.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
