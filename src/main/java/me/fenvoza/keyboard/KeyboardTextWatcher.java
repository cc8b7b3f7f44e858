/*
 * After each edit, passes the field's new length to updateDeleteButton, but only while char
 * counting is on; the other two callbacks do nothing.
 */
package me.fenvoza.keyboard;

import android.text.Editable;
import android.text.TextWatcher;

class KeyboardTextWatcher implements TextWatcher{
	final SmsKeyboard keyboard;

    KeyboardTextWatcher(SmsKeyboard k){
		keyboard = k;
	}
	
	public void afterTextChanged(Editable s) {
		if (keyboard.charCounting) {
			keyboard.updateDeleteButton(s.length());
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
