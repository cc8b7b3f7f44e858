/*
 * Asks for an e-mail address and sends a documentation request through GetDocsClickListener when
 * footer button 2 is pressed. Input comes either from the system soft keyboard or from the app's
 * own SmsKeyboard, chosen by a stored preference. Long-press help on the send button depends on
 * both the package name and the show_help preference.
 */
package me.fenvoza.library.gui;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.ButtonUtils;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.SmsKeyboard;
import me.fenvoza.keyboard.SpecialKeyButton;
import me.fenvoza.library.core.R;

public class GetDocsActivity extends BaseActivity {
	
	private SharedPreferences defaultPreferences;
	/**
	 * Package-visible because the click listener reads its text as the mail body.
	 */
	EditText editEmail;
	private boolean showHelp = true;
	private Footer footer;
	private SmsKeyboard keyboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_get_docs);
		
		defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true and controls the long-press help on the send button.
		showHelp = defaultPreferences.getBoolean("show_help", true);
		
		HeaderController header = new HeaderController(this);
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_settings);
		header.setTitle(R.string.get_docs);

		footer = new Footer(this);
		
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			footer.removeRow(0);
		} else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			footer.hideRow(0);
		}
		
		// Footer button 2 becomes the send button; its click is handled by
		// GetDocsClickListener.
		footer.getButton(2).setText(R.string.send);
		footer.getButton(2).setBackgroundResource(SetTheme.getAttributeID(getTheme(), R.attr.btnyellow));

		GetDocsClickListener listener = new GetDocsClickListener(this);
		
		footer.getButton(2).setOnClickListener(listener);
		
		
		// Long-press help is wired only for packages with this prefix; otherwise the help button's
		// long-press is cleared.
		if (getApplicationContext().getPackageName().startsWith("me.fenvoza.simplephone")) {
			footer.getButton(2).setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_getdocs_sendemail, showHelp));
		}else{
			footer.getHelpButton().setOnLongClickListener(null);
		}
		
		editEmail = (EditText) findViewById(R.id.et_email_input_text);
		
		// When this is set, the system keyboard is forced visible and the in-app keyboard area is
		// hidden. Otherwise SmsKeyboard types into the e-mail field.
		if (defaultPreferences.getBoolean("me.fenvoza.simplephonelibrary.show_keyboard", false)) {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			LinearLayout layout = (LinearLayout) findViewById(R.id.sp_keyboard);
			layout.setVisibility(View.GONE);
		} else {
			keyboard = new SmsKeyboard(this, R.id.et_email_input_text);
			keyboard.setUp();
			keyboard.setCharCounting(false);
			// Restores the keyboard's saved state on recreation; savedInstanceState is null on
			// first launch.
			keyboard.restoreState(savedInstanceState);
			
			((SpecialKeyButton)keyboard.getKeys()[2][3]).imageButton.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		adjustTextSizes(findViewById(R.id.get_docs_root));
	}

}
