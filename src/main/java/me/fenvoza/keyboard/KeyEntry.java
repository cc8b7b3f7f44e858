/*
 * Pairs a display label with its owning SmsKeyboard; toString returns just the label, so anything
 * that renders the entry as text shows it.
 */
package me.fenvoza.keyboard;

public class KeyEntry {

  final SmsKeyboard panel;

  public KeyEntry(final SmsKeyboard panel, final String label) {
    this.panel = panel;
    this.label = label;
  }

  public String label;

  @Override
  public String toString() {
    return label;

  }

}
