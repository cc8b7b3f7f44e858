/*
 * Gives haptic feedback, then acts by key type: text and space keys insert, the two page keys call
 * switchMode, DONE notifies the keyboard's done listener when one is set, and DEL deletes one
 * char.
 */
package me.fenvoza.keyboard;

import android.view.HapticFeedbackConstants;
import android.view.View;

class KeyClickListener implements View.OnClickListener{
	final KeyButton key;

    KeyClickListener(KeyButton k){
		key = k;
	}

	public void onClick(View v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		switch(key.type){
		case KEY: case SPACE:
			key.insertKey(key.type);
			break;
		case NEXT_LETTERS: 
			key.switchMode(KeyMode.LETTERS);
			break;
		case NEXT_NUMSYMS: 
			key.switchMode(KeyMode.NUM_SYMBOLS);
			break;
		case DONE:
			if (key.keyboard.doneListener != null) {
				key.keyboard.doneListener.onDoneClick();
			}
			break;
		case DEL:
			key.deleteChar();
			break;
		}
	}
}
