/*
 * Checks how CheckNumber turns a phone number into a name. It tries the carer preferences first,
 * then the other contacts, then the phone's address book, and otherwise returns the number itself.
 * It also checks how isCarer reads the carer list. Phonebook is registered under the contacts
 * authority so that lookups reach it, and entries are "::"-separated strings under numbered keys.
 */
package me.fenvoza.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckNumberTest {

	/** The phone's address book: one person, Ann Smith, on 5550001. */
	public static class Phonebook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(projection);
			// The query's last path segment is the number looked up, and only 5550001 finds a row.
			if (uri.getLastPathSegment().equals("5550001"))
				rows.addRow(new Object[] { 1, "5550001", "Ann Smith" });
			return rows;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences carers = app.getSharedPreferences(LibConstants.CARER_PREFS, 0);
	private final SharedPreferences contacts = app.getSharedPreferences("contacts", 0);

	@Before
	public void setUp() {
		Robolectric.buildContentProvider(Phonebook.class).create(ContactsContract.AUTHORITY);
		// Carer entries need three "::" fields, so the two-field entry 0 is malformed. Entry 3
		// comes after the gap at 2, so it is never read.
		carers.edit()
				.putString(LibConstants.CARER_PREF_NAME + 0, "Bad::5550004")
				.putString(LibConstants.CARER_PREF_NAME + 1, "Bob::5550002::x")
				.putString(LibConstants.CARER_PREF_NAME + 3, "Zed::5550006::x").commit();
		contacts.edit()
				.putString(LibConstants.OTHER_CONTACT_PREF_NAME + 0, "Eve::5550003")
				.putString(LibConstants.OTHER_CONTACT_PREF_NAME + 1, "Ed::5550002").commit();
	}

	@Test
	public void checkNumGivesCarerThenContactThenPhonebookThenTheNumber() {
		// "555-0002" still matches Bob's 5550002, and the carer wins over the contact Ed, who has
		// the same number.
		assertEquals("Bob", CheckNumber.checkNum(carers, contacts, "555-0002", app));
		assertEquals("Eve", CheckNumber.checkNum(carers, contacts, "5550003", app));
		// The address book name comes back in upper case.
		assertEquals("ANN SMITH", CheckNumber.checkNum(carers, contacts, "5550001", app));
		// 5550006 appears only in the unread carer entry and not in the address book, so the
		// number itself comes back.
		assertEquals("5550006", CheckNumber.checkNum(carers, contacts, "5550006", app));
	}

	@Test
	public void isCarerSkipsMalformedEntriesAndStopsAtTheFirstGap() {
		assertTrue(CheckNumber.isCarer(carers, "5550002"));
		assertFalse(CheckNumber.isCarer(carers, "5550004"));
		assertFalse(CheckNumber.isCarer(carers, "5550006"));
		// Eve is a contact, not a carer.
		assertFalse(CheckNumber.isCarer(carers, "5550003"));
	}
}
