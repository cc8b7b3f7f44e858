/*
 * Screen for entering the inactivity interval as a whole number, reusing the create_pwd layout and
 * its text field. An SmsKeyboard in number-and-symbol mode types into that field. Its done key
 * hands control to IntervalKeyboardDoneClickListener, which reads etInterval and
 * defaultSharedPrefs from this activity, saves the value and closes the screen. Those two fields
 * are package-private for that listener and are set in onCreate before the keyboard is set up.
 */
package me.fenvoza.library.gui;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.KeyButton;
import me.fenvoza.keyboard.KeyMode;
import me.fenvoza.keyboard.SmsKeyboard;
import me.fenvoza.keyboard.SpecialKeyButton;
import me.fenvoza.library.core.R;

public class DetectInactivityInterval2 extends BaseActivity {

	private HeaderController header;
	EditText etInterval;
	private SmsKeyboard keyboard;
	private TextView pwdText;
	SharedPreferences defaultSharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.create_pwd);
		defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		etInterval = (EditText) this.findViewById(R.id.et_enter_pwd);

		pwdText = (TextView) this.findViewById(R.id.tv_password_title);
		header = new HeaderController(this);
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(this.getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_settings);
		header.setTitle(getString(R.string.inactivity_interval));
		
		etInterval.setInputType(InputType.TYPE_CLASS_NUMBER);
		etInterval.setTypeface(Typeface.DEFAULT_BOLD);

		pwdText.setText(getString(R.string.inactivity_set_time_of_detecting_inactivity));

		// set up the keyboard
		keyboard = new SmsKeyboard(this, R.id.et_enter_pwd);
		keyboard.setUp();
		// The listener holds this activity weakly, and it saves and finishes only on valid input.
		keyboard.setDoneListener(new IntervalKeyboardDoneClickListener(this));
		keyboard.setCharCounting(true);
		keyboard.setMode(KeyMode.NUM_SYMBOLS);

		// disable two keys of the last row and turn the last key into a done key
		KeyButton[][] buttons = keyboard.getKeys();
		buttons[2][1].button.setClickable(false);
		buttons[2][1].button.setText("");
		buttons[2][1].button.setBackgroundDrawable(getResources().getDrawable(SetTheme.getAttributeID(this.getTheme(), R.attr.btnplaceholder)));

		((SpecialKeyButton) buttons[2][2]).imageButton.setClickable(false);
		((SpecialKeyButton) buttons[2][2]).imageButton.setImageDrawable(null);
		((SpecialKeyButton) buttons[2][2]).imageButton.setBackgroundDrawable(getResources().getDrawable(SetTheme.getAttributeID(this.getTheme(), R.attr.btnplaceholder)));

		((SpecialKeyButton) buttons[2][3]).imageButton.setBackgroundDrawable(getResources().getDrawable(SetTheme.getAttributeID(this.getTheme(), R.attr.btngreen)));
		((SpecialKeyButton) buttons[2][3]).imageButton.setImageDrawable(getResources().getDrawable(R.drawable.check_yes));
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		adjustTextSizes(this.findViewById(R.id.create_pwd_root));
		// Character counting is switched on again on every resume, in addition to onCreate.
		keyboard.setCharCounting(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drawables of the root layout are unbound after the base class has run its destroy steps.
		unbindDrawables(findViewById(R.id.create_pwd_root));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The bundle returned by keyboard.saveState is the one the base class saves.
		super.onSaveInstanceState(keyboard.saveState(outState));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// do nothing to avoid the overflow menu to be shown
			// (no options menu for this)
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	

}
