/*
 * Collects free-text feedback and two opt-in checkboxes, then hands them to FeedbackClickListener,
 * which does the sending. Tapping the text field opens WriteFeedback for a result, and
 * onActivityResult copies the returned text back into the field. Footer button 2 becomes the send
 * button. Long-press help is wired only when the package name has the given prefix.
 */
package me.fenvoza.library.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.ButtonUtils;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.library.core.R;

public class Feedback extends BaseActivity {
	
	/**
	 * Package-visible because the listener reads these checkboxes and the input field.
	 */
	CheckBox screen;
	CheckBox mail;

	
	private SharedPreferences defaultPreferences;
	private boolean showHelp = true;
	public static final String FEEDBACK_REQUEST_TEXT = "com.simplephone.fenvoza.feedbackText";
	/**
	 * The request code and the custom OK result code must match the ones used with WriteFeedback;
	 * other codes are ignored.
	 */
	public static final int FEEDBACK_REQUEST_TEXT_CODE = 31193;
	public static final int FEEDBACK_REQUEST_TEXT_OK = 311931;
	
	private Footer footer;
	EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_feedback);
		
		defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored help preference, true when unset, is passed to each help listener.
		showHelp = defaultPreferences.getBoolean("show_help", true);
		
		HeaderController header = new HeaderController(this);
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_settings);
		header.setTitle(R.string.feedback_long);

		footer = new Footer(this);
		
		// In portrait the footer's first row is removed; in landscape it is only hidden.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			footer.removeRow(0);
		} else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			footer.hideRow(0);
		}
		
		footer.getButton(2).setText(R.string.send);
		footer.getButton(2).setBackgroundResource(SetTheme.getAttributeID(getTheme(), R.attr.btnyellow));
		
		screen = (CheckBox) findViewById(R.id.sendScreen);
		mail = (CheckBox) findViewById(R.id.sendMail);
		
		input = (EditText) findViewById(R.id.feedbackText);
		
		FeedbackClickListener listener = new FeedbackClickListener(this);
		footer.getButton(2).setOnClickListener(listener);
		input.setOnClickListener(listener);
		
		if (getApplicationContext().getPackageName().startsWith("me.fenvoza.simplephone")) {
			footer.getButton(2).setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_send_feedback, showHelp));
			screen.setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_send_feedback_screen, showHelp));
			mail.setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_send_feedback_mail, showHelp));
		}else{
			// In other apps, long-pressing the footer help button shows no help.
			footer.getHelpButton().setOnLongClickListener(null);
		}
		
		float scale;
        scale = getResources().getDisplayMetrics().density;
        // Adds a density-scaled inset to the existing left padding; at density 2.0 that is 10*2+80
        // = 100 px more.
        mail.setPadding((int) (10*scale + 80) + mail.getPaddingLeft(), 
        		mail.getPaddingTop(), 
        		mail.getPaddingRight(), 
        		mail.getPaddingBottom());
        screen.setPadding((int) (10*scale + 80) + screen.getPaddingLeft(), 
        		screen.getPaddingTop(), 
        		screen.getPaddingRight(), 
        		screen.getPaddingBottom());
        // Hidden from view, but the listener still checks its state.
        screen.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adjustTextSizes(findViewById(R.id.feedback_root));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FEEDBACK_REQUEST_TEXT_CODE){
			if (resultCode == FEEDBACK_REQUEST_TEXT_OK){
				// Replaces the field with the text WriteFeedback returned under
				// FEEDBACK_REQUEST_TEXT.
				input.setText(data.getStringExtra(FEEDBACK_REQUEST_TEXT));
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
