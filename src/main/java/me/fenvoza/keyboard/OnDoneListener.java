/*
 * Callback that SpecialKeyClickListener calls when the keyboard's DONE key is tapped.
 */
package me.fenvoza.keyboard;

public interface OnDoneListener {
  void onDoneClick();

}
