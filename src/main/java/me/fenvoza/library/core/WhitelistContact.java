package me.fenvoza.library.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One whitelist contact: a name, a number and the queries it has left. Stored as its toString()
 * under "<package>whitelistContact_<index>" in the "<package>.Prefs.WhitelistContacts"
 * preferences, as DefineContactActivity saves it and ManageCarersScreen.loadWhitelist reads it.
 */
public class WhitelistContact {

	private String name;
	private String number;
	private int queries;
	private Context context;

	public WhitelistContact(String name, String number, int queries, Context context) {
		this.name = name;
		this.number = number;
		this.queries = queries;
		this.context = context;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getQueries() {
		return queries;
	}

	/**
	 * Takes one query off and stores that in place of the first stored entry that matches this
	 * contact. Nothing is stored when none matches.
	 */
	public void subtractQuery() {
		String stored = toString();
		queries--;
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + LibConstants.WL_PREFS,
				Context.MODE_PRIVATE);
		String prefix = context.getPackageName() + LibConstants.WL_PREF_NAME;
		// Entries run from index 0 to the first missing one, as loadWhitelist reads them.
		for (int index = 0; !prefs.getString(prefix + index, "null").equals("null"); index++) {
			if (prefs.getString(prefix + index, "null").equals(stored)) {
				prefs.edit().putString(prefix + index, toString()).commit();
				return;
			}
		}
	}

	/** The stored form: name::number::queries. */
	@Override
	public String toString() {
		return name + "::" + number + "::" + queries;
	}
}
