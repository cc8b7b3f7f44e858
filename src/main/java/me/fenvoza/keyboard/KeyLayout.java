/*
 * Holds a named set of key labels for an SmsKeyboard. The copy constructor takes over the source's
 * labels array instead of copying it, so a change to an element through one layout shows in the
 * other.
 */
package me.fenvoza.keyboard;

class KeyLayout {

  final SmsKeyboard panel;

  public KeyLayout(final SmsKeyboard panel, final String name) {
    this.panel = panel;
    labels = new String[3];
    this.name = name;

  }

  public KeyLayout(final SmsKeyboard panel, final KeyLayout copy) {
    this.panel = panel;
    labels = new String[3];
    name = copy.name;
    labels = copy.labels;
  }

  public String name;

  public String[] labels;

}
