package me.fenvoza.library.gui;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Reads the theme attributes the screens use for button backgrounds and header colours.
 */
public class SetTheme {

	/** The theme attributes the library's screens read. */
	private static final String[] ATTRS = { "btngreen", "btnyellow", "btnblue", "btnred", "btnplaceholder",
			"dark_blue", "sc_dark_red" };

	/**
	 * The resource id the theme attribute points at: a drawable for the btn* attributes, a colour
	 * for dark_blue and sc_dark_red. 0 when the theme does not set it.
	 */
	public static int getAttributeID(Resources.Theme theme, int attr) {
		TypedValue typedValue = new TypedValue();
		theme.resolveAttribute(attr, typedValue, true);
		return typedValue.resourceId;
	}

	/**
	 * The attribute ids of ATTRS in the given package, in that order; 0 for one the package lacks.
	 */
	public static int[] getAllAttrs(Resources res, String packageName) {
		int[] ids = new int[ATTRS.length];
		for (int i = 0; i < ATTRS.length; i++) {
			ids[i] = res.getIdentifier(ATTRS[i], "attr", packageName);
		}
		return ids;
	}
}
