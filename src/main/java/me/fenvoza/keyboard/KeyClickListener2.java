package me.fenvoza.keyboard;

import android.view.HapticFeedbackConstants;
import android.view.View;

class KeyClickListener2 implements View.OnClickListener {

  final SpecialKeyButton keyboard;

  KeyClickListener2(final SpecialKeyButton keyboard) {
    this.keyboard = keyboard;
  }

  @Override
  public void onClick(View v) {
    // Haptic feedback fires on every click, before the key type is checked.
    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    switch (keyboard.type) {
    case SPACE:
      keyboard.insertKey(keyboard.type);
      break;
    case DONE:
      if (keyboard.keyboard2.doneListener != null) {
        keyboard.keyboard2.doneListener.onDoneClick();
      }
      break;

    case DEL:
      // While deletion is blocked the delete key finishes the host activity instead; the host is
      // held weakly, so it may already be gone.
      if (!keyboard.keyboard2.deleteBlocked) {
        keyboard.deleteChar();
      } else {
        final BaseActivity a = (BaseActivity) keyboard.keyboard2.hostRef.get();
        if (a != null)
          a.finish();
      }
    default:
      break;

    }
  }

}
