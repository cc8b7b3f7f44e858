package me.fenvoza.library.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.KeyButton;
import me.fenvoza.keyboard.KeyMode;
import me.fenvoza.keyboard.OnDoneListener;
import me.fenvoza.keyboard.SmsKeyboard;
import me.fenvoza.keyboard.SpecialKeyButton;
import me.fenvoza.library.core.R;

/**
 * Answers "<package>.EnterData" from DefineContactActivity.openEnterData: one field of a contact
 * typed with the on-screen keyboard, in the password layout. The label under
 * "<package>.EnterData.typeoftext" tells the field: the phone number and the queries use the
 * number keyboard and return RESULT_NUMBER with "NUMBER" or RESULT_QUER with the int "QUER" (empty
 * queries keep the screen open); any other label returns RESULT_NAME with "NAME".
 */
public class EnterData extends BaseActivity implements OnDoneListener {

	EditText etData;
	int resultCode = DefineContactActivity.RESULT_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_pwd);

		String typeOfText = getIntent().getStringExtra(getPackageName() + DefineContactActivity.ENTERDATA_TYPE_OF_TEXT);
		if (getString(R.string.phone_num).equals(typeOfText))
			resultCode = DefineContactActivity.RESULT_NUMBER;
		else if (getString(R.string.queries).equals(typeOfText))
			resultCode = DefineContactActivity.RESULT_QUER;

		HeaderController header = new HeaderController(this);
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_contact);
		header.setTitle(typeOfText);
		((TextView) findViewById(R.id.tv_password_title)).setText(typeOfText);

		etData = (EditText) findViewById(R.id.et_enter_pwd);
		etData.setInputType(resultCode == DefineContactActivity.RESULT_NAME ? InputType.TYPE_CLASS_TEXT
				: InputType.TYPE_CLASS_NUMBER);

		SmsKeyboard keyboard = new SmsKeyboard(this, R.id.et_enter_pwd);
		keyboard.setUp();
		keyboard.setDoneListener(this);
		if (resultCode != DefineContactActivity.RESULT_NAME)
			keyboard.setMode(KeyMode.NUM_SYMBOLS);
		// Editing goes on from the end of the field's text.
		etData.setText(getIntent().getStringExtra(getPackageName() + DefineContactActivity.ENTERDATA_TEXT));
		etData.setSelection(etData.length());
		keyboard.setCharCounting(true);
		KeyButton[][] keys = keyboard.getKeys();
		((SpecialKeyButton) keys[2][3]).imageButton.setBackgroundDrawable(getResources().getDrawable(
				SetTheme.getAttributeID(getTheme(), R.attr.btngreen)));
		((SpecialKeyButton) keys[2][3]).imageButton.setImageDrawable(getResources().getDrawable(R.drawable.check_yes));

		adjustTextSizes(findViewById(R.id.create_pwd_root));
	}

	@Override
	public void onDoneClick() {
		String text = etData.getText().toString();
		Intent data = new Intent();
		if (resultCode == DefineContactActivity.RESULT_QUER) {
			if (text.length() == 0)
				return;
			data.putExtra("QUER", Integer.parseInt(text));
		} else {
			data.putExtra(resultCode == DefineContactActivity.RESULT_NAME ? "NAME" : "NUMBER", text);
		}
		setResult(resultCode, data);
		finish();
	}
}
