/*
 * Password screen that either creates a password in two entries or checks one, depending on an
 * intent extra. Input comes from either the system keyboard with a footer OK button or the in-app
 * SmsKeyboard, chosen by a preference. Both feed etPwd, which the click listeners read together
 * with the shared fields below.
 */
package me.fenvoza.library.gui;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.ButtonUtils;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.KeyButton;
import me.fenvoza.keyboard.SmsKeyboard;
import me.fenvoza.keyboard.SpecialKeyButton;
import me.fenvoza.library.core.R;

/**
 * a screen for entering password. can be used to either create the password
 * (entered twice) or, when started with
 * "me.fenvoza.simplephone.PasswordInputActivity.ACTION_ONLY_INPUT", to
 * check an entered password and open the menu.
 */
public class PasswordInputActivity extends BaseActivity {

	/**
	 * Holds the saved password and protection flag, written by SavePasswordClickListener.
	 */
	SharedPreferences defaultSharedPrefs;

	TextView pwdText;
	EditText etPwd;
	SmsKeyboard keyboard;

	/**
	 * True after the first of the two creation entries has been accepted; the next commit is then
	 * compared with it.
	 */
	boolean passwordCommited = false;
	private final String MASTER_PASSWORD = "<MASTER_PASSWORD>";
	private final String KIDS_MASTER_PASSWORD = "<KIDS_MASTER_PASSWORD>";

	/**
	 * Check mode instead of create mode; read by the listeners and by the commit key's help text.
	 */
	boolean onlyInput = false;
	boolean showHelp = true;
	/**
	 * Forwarded as exit_btn to the menu opened after a correct password.
	 */
	boolean exit = false;
	boolean developers_mode = false;

	private HeaderController header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_pwd);

		defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		showHelp = defaultSharedPrefs.getBoolean("show_help", true);
		exit = getIntent().getBooleanExtra("exit_btn", false);
		developers_mode = getIntent().getBooleanExtra("developers_mode", false);

		header = new HeaderController(this);
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_warning);
		header.setTitle(getResources().getString(R.string.password_protection).toUpperCase(Locale.getDefault()));

		pwdText = (TextView) findViewById(R.id.tv_password_title);
		etPwd = (EditText) findViewById(R.id.et_enter_pwd);

		// Restores the creation step after recreation; it is written to the bundle only when the
		// in-app keyboard is in use.
		if (savedInstanceState != null) {
			passwordCommited = savedInstanceState.getBoolean("passwordCommited", false);
			onlyInput = savedInstanceState.getBoolean("onlyInput", false);
		}

		// An intent extra overrides any restored onlyInput value.
		if (getIntent() != null)
			onlyInput = getIntent().getBooleanExtra("me.fenvoza.simplephone.PasswordInputActivity.ACTION_ONLY_INPUT",
					false);

		// With the system keyboard preferred, the in-app keyboard is hidden and the footer carries
		// the OK button instead.
		if (defaultSharedPrefs.getBoolean("me.fenvoza.simplephonelibrary.show_keyboard", false)) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			LinearLayout sp_keyboard = (LinearLayout) findViewById(R.id.sp_keyboard);
			sp_keyboard.setVisibility(View.GONE);

			LinearLayout footer_hidden = (LinearLayout) findViewById(R.id.footer);
			footer_hidden.setVisibility(View.VISIBLE);

			LinearLayout sms_body = (LinearLayout) findViewById(R.id.smsbody);

			LinearLayout.LayoutParams lp1;
			LinearLayout.LayoutParams lp2;
			// Weights 1 and 2 give the footer a third of the space and the body two thirds, split
			// by width in landscape and by height in portrait.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lp2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2);

			} else {
				lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
				lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2);

			}

			footer_hidden.setLayoutParams(lp1);
			sms_body.setLayoutParams(lp2);

			Footer footer = new Footer(this);
			footer.hideRow(0);
			Button footerBtn = footer.getButton(2);
			footerBtn.setText(R.string.ok);
			// savePwd is a field initializer, so it already exists here even though it is declared
			// further down.
			footerBtn.setOnClickListener(savePwd);

		} else {

			// Otherwise the in-app keyboard types into etPwd and its done key commits through its
			// own listener.
			keyboard = new SmsKeyboard(this, R.id.et_enter_pwd);
			keyboard.setUp();
			keyboard.setDoneListener(new PasswordKeyboardDoneClickListener(this));
			keyboard.setCharCounting(true);
			keyboard.restoreState(savedInstanceState);
			// Key [2][3] is restyled as a green check mark to show that it commits the password.
			KeyButton[][] keys = keyboard.getKeys();
			((SpecialKeyButton) keys[2][3]).imageButton.setBackgroundDrawable(getResources().getDrawable(
					SetTheme.getAttributeID(getTheme(), R.attr.btngreen)));
			((SpecialKeyButton) keys[2][3]).imageButton.setImageDrawable(getResources().getDrawable(
					R.drawable.check_yes));
			// Long-press help on the bottom-row keys, shown only when the show_help preference
			// allows it.
			keys[2][0].button.setOnLongClickListener(ButtonUtils.createHelpListener(this,
					R.string.btn_help_sms_keyboard_next, showHelp));
			keys[2][1].button.setOnLongClickListener(ButtonUtils.createHelpListener(this,
					R.string.btn_help_sms_keyboard_switch, showHelp));
			((SpecialKeyButton) keys[2][2]).imageButton.setOnLongClickListener(ButtonUtils.createHelpListener(this,
					R.string.btn_help_sms_keyboard_space, showHelp));

			// The commit key's help text differs between creating and checking a password.
			int commitHelp = R.string.btn_help_pwd_keyboard_commit;
			if (onlyInput)
				commitHelp = R.string.btn_help_pwd_keyboard_commitpwd;
			((SpecialKeyButton) keys[2][3]).imageButton.setOnLongClickListener(ButtonUtils.createHelpListener(this,
					commitHelp, showHelp));
		}

		adjustTextSizes(findViewById(R.id.create_pwd_root));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only the in-app keyboard exists in one mode, so the null check covers the system
		// keyboard case.
		if (keyboard != null)
			keyboard.setCharCounting(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.create_pwd_root));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (keyboard != null) {
			// saveState returns the bundle to use, so its result replaces outState before the
			// screen's own keys are added.
			outState = keyboard.saveState(outState);
			outState.putBoolean("passwordCommited", passwordCommited);
			outState.putBoolean("onlyInput", onlyInput);
			outState.putString("pwdText", pwdText.getText().toString());
		}

		super.onSaveInstanceState(outState);
	}

	private View.OnClickListener savePwd = new SavePasswordClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true keeps the menu key from reaching the base activity on this screen.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			// the menu key is consumed
			return true;

		return super.onKeyDown(keyCode, event);
	}
}
