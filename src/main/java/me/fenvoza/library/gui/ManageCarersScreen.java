/*
 * Shows the stored whitelist contacts four at a time on colored buttons, with an "add new contact"
 * entry always appended to the end of the list. Contacts are read from private shared preferences
 * by loadWhitelist. refreshList reloads them on every resume, and fillPage draws the page that
 * starts at currentPageOffset. The footer's first button pages forward in steps of four and wraps
 * back to the start. Tapping a contact opens DefineContactActivity with its list index. While the
 * screen exists, a broadcast receiver reloads the list when an SMS broadcast arrives, calls
 * subtractQuery on the contacts whose number matches, and redraws.
 */
package me.fenvoza.library.gui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.library.core.LibConstants;
import me.fenvoza.library.core.R;
import me.fenvoza.library.core.WhitelistContact;

/**
 * Screen for managing list of recipients. Basic functionality inherited from
 * BaseActivity, and additional methods for managing the 4-button menu defined
 * here.
 */
public class ManageCarersScreen extends BaseActivity {
	/**
	 * Suffix appended to the package name to form the broadcast action that GotTextReceiver
	 * listens for.
	 */
	public static final String GOT_SMS_TO_WHITELIST_ACTION = ".GotSmsToWhitelistAction";
	public static final String GOT_SMS_TO_WHITELIST_NUMBER_EXTRA = LibConstants.GOT_SMS_TO_WHITELIST_NUMBER_EXTRA;

	/**
	 * Holds WhitelistContact objects. After refreshList its last element is the "add new contact"
	 * entry, so its size is the stored contact count plus one.
	 */
	ArrayList list;

	private HeaderController header;
	private Footer footer;

	Button[] mainButtons;

	/**
	 * Index of the first list entry on the current page. It is only ever set to 0 or raised by the
	 * button count, so it stays a multiple of four.
	 */
	int currentPageOffset = 0;
	private GotTextReceiver smsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_four_button_main);

		// Registered here and unregistered in onDestroy, so broadcasts reach this screen for its
		// whole lifetime, not only while it is in the foreground.
		smsReceiver = new GotTextReceiver(this);
		registerReceiver(smsReceiver, new IntentFilter(getApplicationContext()
				.getPackageName() + GOT_SMS_TO_WHITELIST_ACTION));

		header = new HeaderController(this);
		header.setIconResource(R.drawable.header_icon_contact);
		header.setHeaderColor(getResources().getColor(
				SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setTitle(R.string.contacts);

		footer = new Footer(this);

		// Every footer button starts disabled, then only button 0 is turned back on as the "next"
		// pager.
		for (int i = 0; i < footer.getButtons().length; i++) {
			footer.disableButton(i, true);
		}
		footer.enableButton(0, false);

		footer.getButton(0).setText(R.string.next);
		footer.getButton(0).setOnClickListener(new FooterClickListener(this));

		footer.disableButton(2, true);
		footer.updateHelpListener(false);

		mainButtons = new Button[4];
		for (int i = 0; i < mainButtons.length; i++) {
			// The four buttons are looked up by resource name, "layout_four_button_0" to
			// "layout_four_button_3", so the layout must define exactly these ids.
			mainButtons[i] = (Button) findViewById(getResources()
					.getIdentifier("layout_four_button_" + i, "id",
							getPackageName()));

			mainButtons[i].setSelected(true);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		adjustTextSizes(findViewById(R.id.layout_four_button_main_root));
		// Reloading on each resume picks up edits made in DefineContactActivity, and the current
		// page offset is kept.
		refreshList();
	}

	protected void refreshList() {
		list = loadWhitelist(getApplicationContext());
		// The add entry has an empty number and a zero integer field. Its position at the end is
		// what onMainButtonClick uses to tell it apart from real contacts.
		list.add(new WhitelistContact(
				getApplicationContext().getString(R.string.add_new_contact_plus), "", 0,
				getApplicationContext()));

		fillPage(currentPageOffset);
	}

	/**
	 * Fills view with objects starting at index offset
	 */
	final void fillPage(int offset) {

		// "Next" is enabled whenever a further page exists, meaning offset + 4 <= list size. With
		// 6 entries it is enabled at offset 0, since 4 < 7. If nothing lies beyond and this is the
		// first page, it is disabled. On a later final page it is left as it was.
		if (offset + mainButtons.length < list.size() + 1) {
			footer.enableButton(0, true);
			footer.getButton(0).setText(R.string.next);
			footer.getButton(0).setOnClickListener(new FooterClickListener(this));
		} else if (offset < mainButtons.length) {
			footer.disableButton(0, false);
		}

		int i = offset;
		for (; i < mainButtons.length + offset && i < list.size(); i++) {
			// Because the offset is a multiple of four, i % 4 gives the on-screen slot, and
			// list.get(index + offset) is the same entry as list.get(i).
			int index = i % mainButtons.length;
			mainButtons[index].setClickable(true);
			mainButtons[index].setBackgroundResource(getDrawableFromIndex(index));
			mainButtons[index].setText(((WhitelistContact) list.get(index
					+ offset)).getName().toUpperCase(Locale.getDefault()));
			// The listener stores the absolute list index i, not the slot number.
			mainButtons[index].setOnClickListener(new MainBtnClickListener(this, i));
		}

		// i reaches the list size only when this page holds the end of the list. With 6 entries at
		// offset 4, slots 0 and 1 are filled, i ends at 6, and slots 2 and 3 are blanked.
		if (i == list.size()) {
			int index = i % mainButtons.length;
			// A remainder of 0 means the page is filled completely, so there are no empty slots to
			// clear.
			if (index == 0) {
				return;
			}

			for (int j = 0; j < mainButtons.length - index; j++) {
				mainButtons[j + index].setText("");
				mainButtons[j + index]
						.setBackgroundResource(SetTheme.getAttributeID(getTheme(),
								R.attr.btnplaceholder));
				// Blank slots also have to stop taking clicks, because they still carry listeners
				// from the previously shown page.
				mainButtons[j + index].setClickable(false);
			}
		}
	}

	/**
	 * Maps slots 0 to 3 to the green, yellow, blue and red theme drawables. Any other value gets
	 * the placeholder.
	 */
	public int getDrawableFromIndex(int index) {

		if (index == 0) {
			Log.e("index", index + "" + SetTheme.getAttributeID(getTheme(), R.attr.btngreen));
			return SetTheme.getAttributeID(getTheme(), R.attr.btngreen);
		} else {
			if (index == 1) {
				return SetTheme.getAttributeID(getTheme(), R.attr.btnyellow);
			} else if (index == 2) {
				return SetTheme.getAttributeID(getTheme(), R.attr.btnblue);
			} else if (index == 3) {
				return SetTheme.getAttributeID(getTheme(), R.attr.btnred);
			} else {
				return SetTheme.getAttributeID(getTheme(), R.attr.btnplaceholder);
			}
		}

	}

	protected void onMainButtonClick(View view, int index) {

		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		// Title index 3 is used for the last entry (the add entry), 2 for any other contact, and 1
		// only for an empty list.
		int titleIndex = 0;
		if (list.size() == 0) {
			titleIndex = 1;
		} else if (index == list.size() - 1) {
			titleIndex = 3;
		} else {
			titleIndex = 2;
		}
		Log.i("index", index + "");
		Intent callSettings = new Intent(getApplicationContext(),
				DefineContactActivity.class);
		callSettings.putExtra("contactIndex", index);
		callSettings.putExtra("titleIndex", titleIndex);

		// A negative request code means no result is delivered back to this activity.
		startActivityForResult(callSettings, -1);

	}

	public static final int ACTIVITY_RESULT_REQUEST_PHONEBOOK_CONTACT = 45000;

	/**
	 * Each contact is stored under the key package name + "whitelistContact_" + n as three
	 * "::"-separated fields. The third field must parse as an integer, or parseInt throws
	 * NumberFormatException.
	 */
	public static ArrayList loadWhitelist(Context c) {
		SharedPreferences prefs = c.getSharedPreferences(c
				.getPackageName() + ".Prefs.WhitelistContacts",
				Activity.MODE_PRIVATE);

		ArrayList tmpList = new ArrayList();

		// Reading stops at the first index with no stored value, or with the literal value "null".
		// If keys 0, 1 and 3 exist, only 0 and 1 are loaded.
		for (int index = 0; !prefs.getString(c.getPackageName() + "whitelistContact_"
				+ index, "null").equals("null"); index++) {

			// LOAD
			String[] whitelistElements = prefs.getString(c.getPackageName()
					+ "whitelistContact_" + index, "null").split("::");

			// SANITIZE
			if (whitelistElements.length != 3) {
				// Malformed entries are skipped without ending the loop. Because split drops
				// trailing empty strings, "a::b::" yields two fields and is skipped.
				continue;
			}
			if (whitelistElements[0].equals("null")
					|| whitelistElements[1].equals("null")) {
				continue;
			}

			WhitelistContact contact = new WhitelistContact(whitelistElements[0],
					whitelistElements[1],
					Integer.parseInt(whitelistElements[2]), c);
			tmpList.add(contact);
			Log.v("Load contacts", contact.toString());
		}

		return tmpList;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Leaving the receiver registered would leak it
		// along with this activity.
		unregisterReceiver(smsReceiver);
	}

	// WEAK REFERENCED LISTENER CLASSES
	static class FooterClickListener implements View.OnClickListener {
		/**
		 * A weak reference keeps the listener from holding the activity alive. Clicks after the
		 * activity has been collected do nothing.
		 */
		private WeakReference screenRef;

		public FooterClickListener(ManageCarersScreen screen) {
			screenRef = new WeakReference(screen);
		}

		@Override
		public void onClick(View v) {
			ManageCarersScreen screen = (ManageCarersScreen) screenRef.get();
			if (screen != null) {
				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

				// With 6 entries, a click moves the offset from 0 to 4, and the next click wraps
				// it back to 0, because 8 < 6 is false.
				if (screen.currentPageOffset + screen.mainButtons.length < screen.list.size()) {
					screen.currentPageOffset += screen.mainButtons.length;
					screen.fillPage(screen.currentPageOffset);
				} else {
					screen.currentPageOffset = 0; // end of list reached -> loop back
													// to beginning
					screen.fillPage(screen.currentPageOffset);
				}
			}
		}
	}

	/**
	 * Click listener that passes its fixed list index to onMainButtonClick, holding the screen
	 * only through a weak reference.
	 */
	static class MainBtnClickListener implements View.OnClickListener {
		private int contactListIndex = -1;
		private WeakReference w;

		public MainBtnClickListener(ManageCarersScreen screen, int contactListIndex) {
			w = new WeakReference(screen);
			this.contactListIndex = contactListIndex;
		}

		@Override
		public void onClick(View v) {
			ManageCarersScreen screen = (ManageCarersScreen) w.get();
			if (screen != null)
				screen.onMainButtonClick(v, contactListIndex);
		}
	}

	/**
	 * Reloads the whitelist and subtracts a query from the contact whose number
	 * sent the SMS.
	 */
	static class GotTextReceiver extends BroadcastReceiver {
		/**
		 * Unlike the click listeners, this is a strong reference. It is released when onDestroy
		 * unregisters the receiver.
		 */
		final ManageCarersScreen screen;

		GotTextReceiver(ManageCarersScreen manageCarersActivity) {
			this.screen = manageCarersActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra's key is also prefixed with the package name, matching how the action name
			// is built.
			String number = intent.getStringExtra(screen.getApplicationContext()
					.getPackageName() + ManageCarersScreen.GOT_SMS_TO_WHITELIST_NUMBER_EXTRA);

			screen.list = ManageCarersScreen.loadWhitelist(screen.getApplicationContext());

			// PhoneNumberUtils.compare matches numbers loosely, so formatting differences do not
			// matter, and every matching contact is affected.
			for (int i = 0; i < screen.list.size(); i++) {
				if (PhoneNumberUtils.compare(
						((WhitelistContact) screen.list.get(i)).getNumber(),
						number)) {
					((WhitelistContact) screen.list.get(i)).subtractQuery();
				}
			}
			// refreshList reloads the list from preferences again, appends the add entry and
			// redraws the current page.
			screen.refreshList();
		}
	}
}
