/*
 * Wraps one on-screen key: a Button, the kind of key it is and the KeyEntry it enters, all tied to
 * the shared SmsKeyboard, whose fields it reads and changes. A KeyClickListener routes clicks to
 * insertKey, deleteChar or switchMode, which edit the keyboard's inputField or its page positions.
 * refresh redraws the label from the type and value.
 */
package me.fenvoza.keyboard;

import android.util.TypedValue;
import android.widget.Button;

public class KeyButton {
	final SmsKeyboard keyboard;

	public Button button;
	public KeyType type;
	public KeyEntry value;

	/**
	 * Used by subclasses that have another kind of view; it sets no listener and skips refresh,
	 * since there is no button.
	 */
	public KeyButton(SmsKeyboard k) {
		keyboard = k;
		button = null;
		type = null;
		value = new KeyEntry(k, "undefined");
	}

	public KeyButton(SmsKeyboard k, Button b, KeyType t) {
		keyboard = k;
		button = b;
		type = t;
		if(type == KeyType.SPACE){
			value = new KeyEntry(k, " ");
		}
		refresh();
		button.setOnClickListener(new KeyClickListener(this));
	}

	protected void switchMode(KeyMode m){
		// A page key pressed in its own mode moves ten entries on; past the end, or when coming
		// from the other mode, the start resets to 0 and the mode switches. With 26 letters the
		// start goes 0, 10, 20, then 30 gives 0.
		if(m == KeyMode.LETTERS){
			keyboard.lettersStart += 10;
			if(keyboard.lettersStart >= keyboard.letterPages.size() || keyboard.mode == KeyMode.NUM_SYMBOLS){
				keyboard.lettersStart = 0;
				keyboard.mode = m;
			}
			keyboard.showPage(keyboard.letterPages, keyboard.lettersStart);
			keyboard.keys[2][0].button.setText(keyboard.previewText(keyboard.letterPages, keyboard.lettersStart));

		} else if(m == KeyMode.NUM_SYMBOLS){
			keyboard.symbolsStart += 10;
			if(keyboard.symbolsStart >= keyboard.symbolPages.size() || keyboard.mode == KeyMode.LETTERS){
				keyboard.symbolsStart = 0;
				keyboard.mode = m;
			}
			keyboard.showPage(keyboard.symbolPages, keyboard.symbolsStart);
			keyboard.keys[2][0].button.setText(keyboard.previewText(keyboard.letterPages, keyboard.letterPages.size()));
		}
	}

	protected void insertKey(KeyType t){
		if (keyboard.inputField != null) {
			if (t == KeyType.KEY || t == KeyType.SPACE){
				// Splices the entry in at the cursor and moves the cursor on by its label length:
				// cursor 2 in "abc" with "x" gives "abxc" and cursor 3.
				int curCursorPos = keyboard.inputField.getSelectionStart();
				String leftPart = keyboard.inputField.getText().toString().substring(0, curCursorPos);
				String rightPart = keyboard.inputField.getText().toString().substring(
						curCursorPos, keyboard.inputField.getText().toString().length());
				keyboard.inputField.setText(leftPart + value + rightPart);
				keyboard.inputField.setSelection(curCursorPos + value.label.length());
			}
		}
	}
	
	protected void deleteChar(){
		if (keyboard.inputField != null) {
			if (keyboard.inputField.getText().toString().length() > 0) {
				int curCursorPos = keyboard.inputField.getSelectionStart();
				// At cursor 0 nothing is removed; cursor 2 in "abc" gives "ac" and cursor 1.
				if (curCursorPos > 0) {
					String leftPart = keyboard.inputField.getText().toString().substring(0, curCursorPos - 1);
					String rightPart = keyboard.inputField.getText().toString().substring(
							curCursorPos, keyboard.inputField.getText().toString().length());
					keyboard.inputField.setText(leftPart + rightPart);
					keyboard.inputField.setSelection(curCursorPos - 1);
				}
			}
		}
	}

	protected void refresh(){
		if (keyboard.useTextSize) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, keyboard.keyTextSize);
		}
		switch(type){
		case KEY: 
			button.setText(""+value);
			break;
		case NEXT_LETTERS: 
			button.setText(keyboard.previewText(keyboard.letterPages, keyboard.lettersStart));
			break;
		case NEXT_NUMSYMS:
			button.setText("?12");
			break;
		case SPACE:
			button.setText(" ");
			break;

		case DEL:
			button.setText("<");
			break;
		default:
			break;
		}

	}

}
