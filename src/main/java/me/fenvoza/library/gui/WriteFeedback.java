/*
 * Fills the field with the text passed under Feedback.FEEDBACK_REQUEST_TEXT and lets the user edit
 * it through an SmsKeyboard bound to that field. The done key then hands the edited text back to
 * the caller under the same extra.
 */
package me.fenvoza.library.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.KeyButton;
import me.fenvoza.keyboard.OnDoneListener;
import me.fenvoza.keyboard.SmsKeyboard;
import me.fenvoza.keyboard.SpecialKeyButton;
import me.fenvoza.library.core.R;

/**
 * Writes the feedback text with the on-screen keyboard. It reuses the password layout and its ids.
 * Done returns FEEDBACK_REQUEST_TEXT_OK with the text; delete on an empty field closes it unchanged.
 */
public class WriteFeedback extends BaseActivity implements OnDoneListener {

	EditText etText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_pwd);

		HeaderController header = new HeaderController(this);
		// The theme must set dark_blue, because getAttributeID returns 0 otherwise and no colour
		// resource has id 0.
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_settings);
		header.setTitle(R.string.feedback_long);
		((TextView) findViewById(R.id.tv_password_title)).setText(R.string.feedback_long);

		etText = (EditText) findViewById(R.id.et_enter_pwd);
		// The multi-line flag lets the feedback span several lines.
		etText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		// The keyboard types into the same field id. Registering this activity as the done
		// listener routes the done key to onDoneClick.
		SmsKeyboard keyboard = new SmsKeyboard(this, R.id.et_enter_pwd);
		keyboard.setUp();
		keyboard.setDoneListener(this);
		// Editing goes on from the end of the current text.
		etText.setText(getIntent().getStringExtra(Feedback.FEEDBACK_REQUEST_TEXT));
		// If no text was passed, setText(null) leaves the field empty and the cursor goes to
		// position 0.
		etText.setSelection(etText.length());
		keyboard.setCharCounting(true);
		// The done key gets the same green background and check image as the password confirm
		// step.
		KeyButton[][] keys = keyboard.getKeys();
		((SpecialKeyButton) keys[2][3]).imageButton.setBackgroundDrawable(getResources().getDrawable(
				SetTheme.getAttributeID(getTheme(), R.attr.btngreen)));
		((SpecialKeyButton) keys[2][3]).imageButton.setImageDrawable(getResources().getDrawable(R.drawable.check_yes));

		adjustTextSizes(findViewById(R.id.create_pwd_root));
	}

	@Override
	public void onDoneClick() {
		Intent data = new Intent();
		data.putExtra(Feedback.FEEDBACK_REQUEST_TEXT, etText.getText().toString());
		// The caller has to test for FEEDBACK_REQUEST_TEXT_OK, not RESULT_OK, before reading the
		// text.
		setResult(Feedback.FEEDBACK_REQUEST_TEXT_OK, data);
		finish();
	}
}
