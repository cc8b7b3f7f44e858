/*
 * Click handler for the predefined-text controls of an SmsKeyboard. Action 0 steps predefIndex
 * back and action 1 steps it forward, each then calling showPredef; action 2 appends the
 * predefButton text to inputField and moves the cursor to the end. The keyboard is held through a
 * WeakReference, so a click after it has been collected only gives haptic feedback.
 */
package me.fenvoza.keyboard;

import android.view.HapticFeedbackConstants;
import android.view.View;

import java.lang.ref.WeakReference;

class ActionClickListener implements View.OnClickListener {

  /**
   * Selects the branch in onClick; values other than 0, 1 and 2 do nothing.
   */
  int action = 0;

  public ActionClickListener(final SmsKeyboard panel, final int action) {
    this.action = action;
    panelRef = new WeakReference<SmsKeyboard>(panel);
  }

  private WeakReference<SmsKeyboard> panelRef;

  @Override
  public void onClick(View v) {
    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    final SmsKeyboard panel = panelRef.get();
    if (panel != null)
      if (action == 0) {
        panel.predefIndex--;
        panel.showPredef(panel.predefIndex);
      } else if (action == 1) {
        panel.predefIndex++;
        panel.showPredef(panel.predefIndex);
      } else if (action == 2) {
        panel.inputField.setText(panel.inputField.getText().toString() + panel.predefButton.getText());
        panel.inputField.setSelection(panel.inputField.getText().length());
      }

  }

}
