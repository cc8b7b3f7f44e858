/*
 * Settings screen for picking what starts in-car mode: none (-1), Bluetooth (1), NFC (2) or magnet
 * (3). The choice is stored as a string under "incar_mode_choose_trigger" and is also sent to
 * InCarTriggerService. Clicks go through ClickListener to startTrigger, which starts the service,
 * saves the choice and redraws the check marks. Footer button 2 is turned into a settings button
 * for the Bluetooth and magnet choices, handled by FooterClickListener. onActivityResult stores
 * the Bluetooth device picked there.
 */
package me.fenvoza.library.triggers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import me.fenvoza.keyboard.ButtonUtils;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.library.core.R;

public class SelectInCarTrigger extends BaseActivity
{

	private Button btnGreen;
	private Button btnYellow;
	private Button btnBlue;
	private Button btnRed;
	/**
	 * Footer button 2. It is hidden unless the selected trigger has its own settings screen.
	 */
	private Button btnHelp;
	private ImageButton btnprefsGreen;
	private ImageButton btnprefsYellow;
	private ImageButton btnprefsBlue;
	private ImageButton btnprefsRed;

	private SharedPreferences defaultSharedPreferences;
	private SharedPreferences.Editor editor;
	private HeaderController header;
	private Footer footer;
	private boolean showHelp = true;

	/**
	 * Refreshed in onResume and read by FooterClickListener to choose between the device chooser
	 * and an enable request.
	 */
	boolean bluetoothEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_four_button_settings);

		defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = defaultSharedPreferences.edit();

		this.showHelp = defaultSharedPreferences.getBoolean("show_help", true);

		// init views
		setViews();
		// Must run after setViews, because setIncarPreferencesDisplayed uses btnHelp, which is
		// assigned there. A stored value that is not an integer makes parseInt throw here.
		this.setIncarPreferencesDisplayed(Integer.parseInt(defaultSharedPreferences.getString("incar_mode_choose_trigger", "-1")));
		this.adjustTextSizes(this.findViewById(R.id.activity_layout_four_button_settings_root));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		unbindDrawables(findViewById(R.id.activity_layout_four_button_settings_root));
	}

	/** Initializes the views. */
	private void setViews()
	{
		
		btnGreen = (Button) findViewById(R.id.layout_four_button_settings_0);
		btnYellow = (Button) findViewById(R.id.layout_four_button_settings_1);
		btnBlue = (Button) findViewById(R.id.layout_four_button_settings_2);
		btnRed = (Button) findViewById(R.id.layout_four_button_settings_3);

		btnGreen.setText(getString(R.string.prefs_choose_incar_trigger_none));
		btnYellow.setText(getString(R.string.prefs_choose_incar_trigger_bluetooth));
		btnBlue.setText(getString(R.string.prefs_choose_incar_trigger_nfc));
		btnRed.setText(getString(R.string.prefs_choose_incar_trigger_magnet));

		btnprefsGreen = (ImageButton) findViewById(R.id.layout_four_button_settings_0_ib);
		btnprefsYellow = (ImageButton) findViewById(R.id.layout_four_button_settings_1_ib);
		btnprefsBlue = (ImageButton) findViewById(R.id.layout_four_button_settings_2_ib);
		btnprefsRed = (ImageButton) findViewById(R.id.layout_four_button_settings_3_ib);

		// set the listeners for the buttons (checkboxes and the label
		// buttons)
		ClickListener listener = new ClickListener(SelectInCarTrigger.this);
		btnGreen.setOnClickListener(listener);
		btnYellow.setOnClickListener(listener);
		btnBlue.setOnClickListener(listener);
		btnRed.setOnClickListener(listener);

		btnprefsGreen.setOnClickListener(listener);
		btnprefsYellow.setOnClickListener(listener);
		btnprefsBlue.setOnClickListener(listener);
		btnprefsRed.setOnClickListener(listener);

		// Header
		this.header = new HeaderController(this);
		this.header.setIconResource(R.drawable.header_icon_settings);
		this.header.setHeaderColor(this.getResources().getColor(R.color.sc_dark_blue));
		this.header.setTitle(R.string.settings);

		this.footer = new Footer(this);
		this.footer.hideRow(0);

		this.footer.updateHelpListener(false);
		this.btnHelp = this.footer.getButton(2);
		this.btnHelp.setVisibility(View.INVISIBLE);

		// This listener is replaced by a FooterClickListener whenever setIncarPreferencesDisplayed
		// shows the button for trigger 1 or 3.
		this.footer.getButton(2).setOnClickListener(listener);
		this.footer.getButton(2).setOnLongClickListener(
				ButtonUtils.createHelpListener(this, R.string.btn_help_showhelp, this.showHelp));
		
		// Runs last, once all four image buttons have been looked up.
		setCheckedUnchecked();
	}

	/** Sets the checked or unchecked state of the checkboxes. */
	private void setCheckedUnchecked()
	{
		// Marks exactly one image button green with a check and the other three red with a cross.
		// A stored value other than "-1", "1", "2" or "3" leaves the buttons as they were.
		if (this.defaultSharedPreferences.getString("incar_mode_choose_trigger", "-1").equals("-1")){
			this.btnprefsGreen.setBackgroundResource(R.drawable.btn_green);
			this.btnprefsGreen.setImageResource(R.drawable.check_yes);
			this.btnprefsYellow.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsYellow.setImageResource(R.drawable.check_no);
			this.btnprefsBlue.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsBlue.setImageResource(R.drawable.check_no);
			this.btnprefsRed.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsRed.setImageResource(R.drawable.check_no);
		} else if (this.defaultSharedPreferences.getString("incar_mode_choose_trigger", "-1").equals("1")){
			this.btnprefsGreen.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsGreen.setImageResource(R.drawable.check_no);
			this.btnprefsYellow.setBackgroundResource(R.drawable.btn_green);
			this.btnprefsYellow.setImageResource(R.drawable.check_yes);
			this.btnprefsBlue.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsBlue.setImageResource(R.drawable.check_no);
			this.btnprefsRed.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsRed.setImageResource(R.drawable.check_no);
		} else if (this.defaultSharedPreferences.getString("incar_mode_choose_trigger", "-1").equals("2")){
			this.btnprefsGreen.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsGreen.setImageResource(R.drawable.check_no);
			this.btnprefsYellow.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsYellow.setImageResource(R.drawable.check_no);
			this.btnprefsBlue.setBackgroundResource(R.drawable.btn_green);
			this.btnprefsBlue.setImageResource(R.drawable.check_yes);
			this.btnprefsRed.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsRed.setImageResource(R.drawable.check_no);
		} else if (this.defaultSharedPreferences.getString("incar_mode_choose_trigger", "-1").equals("3")){
			this.btnprefsGreen.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsGreen.setImageResource(R.drawable.check_no);
			this.btnprefsYellow.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsYellow.setImageResource(R.drawable.check_no);
			this.btnprefsBlue.setBackgroundResource(R.drawable.btn_red);
			this.btnprefsBlue.setImageResource(R.drawable.check_no);
			this.btnprefsRed.setBackgroundResource(R.drawable.btn_green);
			this.btnprefsRed.setImageResource(R.drawable.check_yes);
		}
	}

	/**
	 * Starts the trigger service with the given trigger and stores the selection.
	 * 
	 * @param name
	 *            The selected trigger id as a string.
	 */
	final void startTrigger(final String name) {
		Intent i = new Intent(SelectInCarTrigger.this, InCarTriggerService.class);

		// A name that is not an integer throws here, before the service is started or anything is
		// saved.
		int selectedTrigger = Integer.parseInt(name.toString());

		// The extra keys are this package's name plus a suffix, so the service must build the same
		// keys to read them.
		i.putExtra(getApplicationContext().getPackageName() + ".EXTRA_CURRENTLY_SELECTED_TRIGGER", selectedTrigger);
		i.putExtra(getApplicationContext().getPackageName() + ".EXTRA_RESET_BLUETOOTH_LOOPS", true);
		startService(i);

		// Committed before setCheckedUnchecked, which rereads the preference to decide which
		// button to check. For example, "1" stores "1", checks the yellow button and shows "BT" on
		// the footer button.
		this.editor.putString("incar_mode_choose_trigger", name).commit();
		setCheckedUnchecked();
		setIncarPreferencesDisplayed(selectedTrigger);
	}

	/**
	 * Each call for 1 or 3 installs a new FooterClickListener bound to that trigger. Values -1 and
	 * 2, and any other value, hide the button but leave its last listener in place.
	 */
	final void setIncarPreferencesDisplayed(int currentSetting){
		switch(currentSetting){
			case 1:
				this.btnHelp.setVisibility(View.VISIBLE);
				this.btnHelp.setText("BT");
				this.btnHelp.setOnClickListener(new FooterClickListener(this, "BT"));
				break;
			case 3:
				this.btnHelp.setVisibility(View.VISIBLE);
				this.btnHelp.setText(getString(R.string.prefs_choose_incar_trigger_magnet));
				this.btnHelp.setOnClickListener(new FooterClickListener(this, "magnet"));
				break;
			default:
				this.btnHelp.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		switch(requestCode){
			// Only this request code, the one used when launching the Bluetooth chooser, is
			// handled; results for any other request code are ignored.
			case 1077952576:
				if(resultCode == Activity.RESULT_OK){

					// get data
					String dev_name = intent.getStringExtra(getApplicationContext().getPackageName() + TriggerConstants.EXTRA_DEVICE_NAME);
					String dev_addr = intent.getStringExtra(getApplicationContext().getPackageName() + TriggerConstants.EXTRA_DEVICE_ADDRESS);
					// The name and the address are committed separately, so both are stored before
					// the broadcast below.
					this.defaultSharedPreferences.edit().putString("incar_mode_bluetooth_chooser_name", dev_name).commit();
					this.defaultSharedPreferences.edit().putString("incar_mode_bluetooth_chooser", dev_addr).commit();

					Intent nfcTriggerServiceRequestIntent = new Intent("me.fenvoza.simplephone.InCarTriggerService.ACTION_COMMAND_TRIGGER_SERVICE");
					// Asks the trigger service to reset its Bluetooth loops now that the stored
					// device has changed.
					nfcTriggerServiceRequestIntent.putExtra(getApplicationContext().getPackageName() + ".EXTRA_RESET_BLUETOOTH_LOOPS", true);
					sendBroadcast(nfcTriggerServiceRequestIntent);
				}

		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Intent nfcTriggerServiceRequestIntent = new Intent("me.fenvoza.simplephone.InCarTriggerService.ACTION_COMMAND_TRIGGER_SERVICE");
		// Flags the app as in the foreground. NfcStatusReceiver reads the same in-app extra in the
		// service's reply to decide whether to start in-car mode.
		nfcTriggerServiceRequestIntent.putExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP", true);
		sendBroadcast(nfcTriggerServiceRequestIntent);
		
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(mBluetoothAdapter != null)
			bluetoothEnabled = mBluetoothAdapter.isEnabled();
		
	}
}
