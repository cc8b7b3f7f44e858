/*
 * Drives the carer screens against a whitelist kept in its own preferences file. Each contact is
 * one string under the package name plus "whitelistContact_" plus i, holding a name, a number and
 * a third number joined by "::". ManageCarersScreen lists the names four to a page, and tapping
 * one opens DefineContactActivity. Its fields are filled by EnterData screens, typed on through
 * type, whose results are handed back. The phonebook pick and the incoming-SMS broadcast go
 * through a fake contacts provider and the main looper.
 */
package me.fenvoza.library.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.fenvoza.library.core.LibConstants;
import me.fenvoza.library.core.R;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String pkg = app.getPackageName();
	private final SharedPreferences prefs = app.getSharedPreferences(pkg + ".Prefs.WhitelistContacts", 0);

	/** Types text on the screen's on-screen keyboard, then presses done. */
	static void type(Activity screen, String text) {
		// The ten keys have ids btn_sms_keyboard_R_C in two rows of five, so i = 7 gives
		// btn_sms_keyboard_1_2. For each character, every key whose label matches it, ignoring
		// case, is pressed, and a character with no matching key is skipped.
		for (char c : text.toCharArray())
			for (int i = 0; i < 10; i++) {
				Button key = screen.findViewById(screen.getResources().getIdentifier(
						"btn_sms_keyboard_" + i / 5 + "_" + i % 5, "id", screen.getPackageName()));
				if (key.getText().toString().equalsIgnoreCase(String.valueOf(c)))
					key.performClick();
			}
		// Key 2_3 is pressed even when text is empty, so a test can submit a field whose text it
		// set directly.
		screen.findViewById(R.id.btn_sms_keyboard_2_3).performClick();
	}

	private void store(String... contacts) {
		// Keys are numbered from 0 with no gaps, matching how stored reads them back.
		for (int i = 0; i < contacts.length; i++)
			prefs.edit().putString(pkg + "whitelistContact_" + i, contacts[i]).commit();
	}

	private String stored() {
		List<String> contacts = new ArrayList<String>();
		// Reading stops at the first missing index, so the result shows the list as the screens
		// left it after renumbering. An entry past a gap would not appear.
		for (int i = 0; prefs.contains(pkg + "whitelistContact_" + i); i++)
			contacts.add(prefs.getString(pkg + "whitelistContact_" + i, null));
		return contacts.toString();
	}

	private String page(ManageCarersScreen screen) {
		List<CharSequence> names = new ArrayList<CharSequence>();
		for (Button b : screen.mainButtons)
			names.add(b.getText());
		return names.toString();
	}

	/** Opens the contacts list and taps its button at index. */
	private DefineContactActivity open(ManageCarersScreen list, int index) {
		list.mainButtons[index].performClick();
		// The contact screen is built from the intent the list tried to start, so it gets the same
		// extras.
		return Robolectric.buildActivity(DefineContactActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private ManageCarersScreen list() {
		return Robolectric.buildActivity(ManageCarersScreen.class).setup().get();
	}

	/** Taps a field, types text on the EnterData screen it opens and hands its result back. */
	private void enter(DefineContactActivity define, TextView field, String text) {
		field.performClick();
		Intent request = shadowOf(define).getNextStartedActivityForResult().intent;
		EnterData enterData = Robolectric.buildActivity(EnterData.class, new Intent(request)).setup().get();
		// The EnterData screen must show the text-type extra from the request as its title.
		assertEquals(request.getStringExtra(pkg + DefineContactActivity.ENTERDATA_TYPE_OF_TEXT),
				((TextView) enterData.findViewById(R.id.tv_password_title)).getText().toString());
		type(enterData, text);
		// Passes EnterData's result code and data to the contact screen, as the platform does when
		// EnterData returns.
		shadowOf(define).receiveResult(request, shadowOf(enterData).getResultCode(), shadowOf(enterData).getResultIntent());
	}

	@Test
	public void listShowsFourAPagePlusAddNewAndLoops() {
		store("a::1::5", "b::2::5", "c::3::5", "d::4::5", "e::5::5");
		ManageCarersScreen screen = list();
		// With five contacts, the first page shows A to D in capitals.
		assertEquals("[A, B, C, D]", page(screen));
		screen.findViewById(R.id.footer_btn_0).performClick();
		// The second page holds E, then the add-new button, then two blank buttons.
		assertEquals("[E, + ADD NEW, , ]", page(screen));
		screen.findViewById(R.id.footer_btn_0).performClick();
		// Paging past the last page returns to the first.
		assertEquals("[A, B, C, D]", page(screen));
	}

	@Test
	public void addNewFilledThroughEnterDataIsStored() {
		store("a::1::5");
		// With one contact stored, index 1 is the add-new button.
		DefineContactActivity define = open(list(), 1);
		enter(define, define.etName, "bc");
		enter(define, define.etNumber, "12");
		define.findViewById(R.id.footer_btn_0).performClick();
		// The new contact is added after the existing one with a third number of 5, and the name
		// keeps the case it was typed in.
		assertEquals("[a::1::5, bc::12::5]", stored());
		assertTrue(define.isFinishing());
	}

	@Test
	public void editingReplacesAndDeletingRenumbers() {
		store("a::1::5", "b::2::5", "c::3::5");
		ManageCarersScreen list = list();
		DefineContactActivity define = open(list, 1);
		// The number field already holds 2, so typing 2 makes it 22. The name is saved as shown,
		// in capitals.
		enter(define, define.etNumber, "2");
		define.findViewById(R.id.footer_btn_0).performClick();
		assertEquals("[a::1::5, B::22::5, c::3::5]", stored());
		// Deleting the first contact moves the rest down to keys 0 and 1.
		open(list, 0).findViewById(R.id.footer_btn_1).performClick();
		assertEquals("[B::22::5, c::3::5]", stored());
	}

	@Test
	public void contactWithNeitherNameNorNumberOnlyWarns() {
		// With an empty list, index 0 is the add-new button. Saving it blank stores nothing and
		// shows the warning in the toast's own text view.
		open(list(), 0).findViewById(R.id.footer_btn_0).performClick();
		assertEquals("[]", stored());
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.simple_phone_toast_text);
		assertEquals(app.getString(R.string.contact_warning), toast.getText().toString());
	}

	@Test
	public void phonebookPickFillsOneNumberAndOffersSeveral() {
		// The provider is registered under the contacts authority, so the contact screen's queries
		// reach it.
		Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
		DefineContactActivity define = open(list(), 0);
		// numbers is read when the pick result is handled, so it is set before each pick.
		Phonebook.numbers = new String[] { "111" };
		pick(define);
		// A single number fills the field at once, and the name appears in capitals.
		assertEquals("ANN 111", define.etName.getText() + " " + define.etNumber.getText());
		Phonebook.numbers = new String[] { "111", "222" };
		pick(define);
		// With two numbers a list dialog opens, and choosing item 1 gives 222.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("222", define.etNumber.getText().toString());
	}

	private void pick(DefineContactActivity define) {
		define.findViewById(R.id.footer_btn_2).performClick();
		// The pick result names contact 1 under the contacts URI.
		shadowOf(define).receiveResult(shadowOf(define).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
	}

	@Test
	public void smsFromAContactTakesOneQueryOff() {
		store("a::123::5", "b::456::5");
		list();
		app.sendBroadcast(new Intent(pkg + ManageCarersScreen.GOT_SMS_TO_WHITELIST_ACTION)
				.putExtra(pkg + LibConstants.GOT_SMS_TO_WHITELIST_NUMBER_EXTRA, "123"));
		// Idling the main looper delivers the broadcast before the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Only the contact whose number matches loses one from its third number, going from 5 to
		// 4.
		assertEquals("[a::123::4, b::456::5]", stored());
	}

	/** The phonebook holds Ann with the numbers set here. */
	public static class Phonebook extends ContentProvider {
		/**
		 * Static, so the test can set it while Robolectric owns the provider instance.
		 */
		static String[] numbers;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// A phone-number query gets one single-column row per number set by the test. Any
			// other query gets one row: Ann with id 1.
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				for (String number : numbers)
					cursor.addRow(new Object[] { number });
			} else
				cursor.addRow(new Object[] { "Ann", 1 });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
