package me.fenvoza.library.core;

/**
 * An item that can be shown in a list.
 */
public interface SimpleListable {

	/** The text shown for this item in a list. */
	String list();
}
