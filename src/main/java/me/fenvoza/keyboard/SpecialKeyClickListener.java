/*
 * Tap handler for a SpecialKeyButton that branches on the key's type after haptic feedback. SPACE
 * inserts through the key, DONE calls the keyboard's doneListener when one is set, and DEL deletes
 * a character unless deleteBlocked is set, in which case it finishes the hosting activity held in
 * hostRef while it is still alive. Other types do nothing.
 */
package me.fenvoza.keyboard;

import android.view.HapticFeedbackConstants;
import android.view.View;

class SpecialKeyClickListener implements View.OnClickListener {

  final SpecialKeyButton key;

  SpecialKeyClickListener(final SpecialKeyButton key) {
    this.key = key;
  }

  @Override
  public void onClick(View v) {
    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    switch (key.type) {
    case SPACE:
      key.insertKey(key.type);
      break;
    case DONE:
      if (key.keyboard.doneListener != null) {
        key.keyboard.doneListener.onDoneClick();
      }
      break;

    case DEL:
      if (!key.keyboard.deleteBlocked) {
        key.deleteChar();
      } else {
        // The host is cast to BaseActivity, so the keyboard must be hosted by one.
        final BaseActivity a = (BaseActivity) key.keyboard.hostRef.get();
        if (a != null)
          a.finish();
      }
    default:
      break;

    }
  }

}
