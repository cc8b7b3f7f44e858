/*
 * Kinds of key that decide a key's label and click action.
 */
package me.fenvoza.keyboard;

public enum KeyType {
	KEY, NEXT_LETTERS, NEXT_NUMSYMS, SPACE, DONE, DEL;
}
