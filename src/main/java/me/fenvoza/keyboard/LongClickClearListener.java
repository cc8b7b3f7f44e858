package me.fenvoza.keyboard;

import android.view.HapticFeedbackConstants;
import android.view.View;

class LongClickClearListener implements View.OnLongClickListener {

  final SpecialKeyButton keyboard;

  LongClickClearListener(final SpecialKeyButton keyboard) {
    this.keyboard = keyboard;
  }

  @Override
  public boolean onLongClick(View v) {
    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    if (keyboard.keyboard2.inputField != null)
      keyboard.keyboard2.inputField.setText("");
    // Returning true consumes the long press, so no ordinary click follows it.
    return true;
  }

}
