/*
 * Long-press handler for a SpecialKeyButton that empties its keyboard's inputField after haptic
 * feedback, and does nothing when no field is attached. It returns true, so the long press counts
 * as consumed.
 */
package me.fenvoza.keyboard;

import android.view.HapticFeedbackConstants;
import android.view.View;

class LongClickClearListener implements View.OnLongClickListener {

  final SpecialKeyButton key;

  LongClickClearListener(final SpecialKeyButton key) {
    this.key = key;
  }

  @Override
  public boolean onLongClick(View v) {
    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    if (key.keyboard.inputField != null)
      key.keyboard.inputField.setText("");
    return true;
  }

}
