/*
 * The two keyboard modes: letters, or numbers and symbols.
 */
package me.fenvoza.keyboard;

public enum KeyMode {
  LETTERS, NUM_SYMBOLS
}
