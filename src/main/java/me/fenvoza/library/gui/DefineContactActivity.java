/*
 * Lets the user create, edit or delete one whitelist contact (name, number and a queries count),
 * stored as one string per index in a private SharedPreferences file. The titleIndex extra picks
 * the mode: 1 and 3 start a new contact with queries 5, and 2 loads the contact at contactIndex
 * from ManageCarersScreen.loadWhitelist. Tapping a field opens the app's EnterData screen, and
 * onActivityResult copies the reply back into a field chosen by its result code. The phonebook
 * button picks a system contact and fills the fields from it. Save, delete and phonebook share one
 * footer click listener, and save and delete both finish the screen.
 */
package me.fenvoza.library.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.library.core.R;
import me.fenvoza.library.core.WhitelistContact;

public class DefineContactActivity extends BaseActivity {
	/**
	 * Result codes the EnterData screen sends back to say which field its text belongs to: 5 goes
	 * to queries, 6 to name and 7 to number.
	 */
	public static final int RESULT_QUER = 5;
	public static final int RESULT_NAME = 6;
	public static final int RESULT_NUMBER = 7;
	/**
	 * Request codes that let onActivityResult tell an EnterData reply from a phonebook pick.
	 */
	public static final int ACTIVITY_RESULT_REQUEST_SET_DATA = 1991;
	public static final int ACTIVITY_RESULT_REQUEST_PHONEBOOK_CONTACT = 45000;
	EditText etName, etNumber, etQueries;
	/**
	 * contactIndex is read from the intent only in edit mode. dialogTitle holds the titleIndex
	 * extra, which decides the title, whether delete is visible and which slot save writes.
	 */
	int contactIndex, dialogTitle;
	private WhitelistContact contact;
	private Footer footer;
	private Button bSave, bDelete, bAddFromPhonebook;
	/**
	 * quer keeps its previous value, 0 at first, when the queries field is blank at save time.
	 */
	String name = "", num = "";
	int quer = 0;
	/**
	 * openEnterData prefixes these suffixes with the package name, so the receiving screen must
	 * read the same prefixed keys.
	 */
	public static final String ENTERDATA_TYPE_OF_TEXT = ".EnterData.typeoftext";
	public static final String ENTERDATA_TEXT = ".EnterData.text";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.define_contact_layout);
		dialogTitle = getIntent().getIntExtra("titleIndex", 0);
		HeaderController header = new HeaderController(this);
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_contact);
		// initialize footer buttons
		footer = new Footer(this);
		bSave = footer.getButton(0);
		bSave.setText(R.string.save);
		bDelete = footer.getButton(1);
		bDelete.setText(R.string.delete);
		bAddFromPhonebook = footer.getButton(2);
		bAddFromPhonebook.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.phonebook, 0, 0);

		footer.updateHelpListener(false);
		
		
		// initialize input fields
		etName = (EditText) this.findViewById(R.id.wc_et_name);
		etNumber = (EditText) this.findViewById(R.id.wc_et_number);
		etQueries = (EditText) this.findViewById(R.id.wc_et_queries);

		etName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openEnterData(etName, R.string.name);
		}
		});
		
		etNumber.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				openEnterData(etNumber, R.string.phone_num);
		}
		});
		
		etQueries.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				openEnterData(etQueries, R.string.queries);
		}
		});
		

		// New-contact modes hide delete, because contactIndex is never set for them and stays 0.
		if (dialogTitle == 1 || dialogTitle == 3) {

			// if new contact
			header.setTitle(R.string.add_new_contact);
			bDelete.setVisibility(View.INVISIBLE);
			etQueries.setText("5");// fill with default value, 5
		} else if (dialogTitle == 2) {
			// if edit existing contact
			contactIndex = getIntent().getIntExtra("contactIndex", 0);
			// The contact is fetched by its position in the loaded list, so contactIndex must
			// match the stored order.
			contact = (WhitelistContact) ManageCarersScreen.loadWhitelist(getApplicationContext()).get(contactIndex);
			header.setTitle(R.string.contact_details);
			bDelete.setVisibility(View.VISIBLE);
		}
		// populate fields for possible values
		fillInputFields(contact);

		bSave.setOnClickListener(clickListener);
		bDelete.setOnClickListener(clickListener);
		bAddFromPhonebook.setOnClickListener(clickListener);

	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View arg0) {
			// The footer buttons are told apart by view id: footer_btn_0 saves, footer_btn_1
			// deletes and footer_btn_2 opens the phonebook.
			if (arg0.getId() == R.id.footer_btn_0) {

				name = "" + etName.getText().toString();
				num = "" + etNumber.getText().toString();

				if (!etQueries.getText().toString().trim().equals("")) {
					quer = Integer.parseInt(etQueries.getText().toString().trim());
				}
				// Saving needs a name or a number. With both empty, a warning is shown and nothing
				// is written, but the screen still closes below.
				if (name.equals("") && num.equals("")) {
					createCustomToast(R.string.contact_warning, Toast.LENGTH_LONG);
				} else {
					// Mode 1 writes slot 0 and replaces whatever is stored there. Mode 3 appends
					// after the last slot: with 3 stored contacts it writes slot 3. Mode 2
					// overwrites the edited contact's own slot.
					if (dialogTitle == 1) {
						saveContact(new WhitelistContact(name, num, quer, getApplicationContext()), 0);
					} else if (dialogTitle == 3) {
						saveContact(new WhitelistContact(name, num, quer, getApplicationContext()), ManageCarersScreen
								.loadWhitelist(getApplicationContext()).size());
					} else if (dialogTitle == 2) {
						saveContact(new WhitelistContact(name, num, quer, getApplicationContext()), contactIndex);
					}
					createCustomToast(R.string.contact_saved, Toast.LENGTH_LONG);

				}
				finish();
			} else if (arg0.getId() == R.id.footer_btn_1) {
				// delete contact
				deleteContact(contactIndex);
				createCustomToast(R.string.contact_deleted, Toast.LENGTH_LONG);
				finish();
			} else if (arg0.getId() == R.id.footer_btn_2) {

				Intent intentPickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				
				startActivityForResult(intentPickContact, ACTIVITY_RESULT_REQUEST_PHONEBOOK_CONTACT);
				
			}

		}
	};

	protected void onResume() {
		super.onResume();
		adjustTextSizes(this.findViewById(R.id.define_contact_root));

	}

	final void openEnterData(final EditText setTo, int typeOfText) {

		// open the app's "EnterData" screen to edit the text of the given field
		Intent broadCastIntent = new Intent(getApplicationContext().getPackageName() + ".EnterData");
		// The field's label is sent as the type of text, and its current content as the starting
		// text. The reply's result code, not this label, decides which field is updated.
		broadCastIntent.putExtra(getApplicationContext().getPackageName() + ENTERDATA_TYPE_OF_TEXT, getString(typeOfText));
		broadCastIntent.putExtra(getApplicationContext().getPackageName() + ENTERDATA_TEXT, setTo.getText().toString());
		startActivityForResult(broadCastIntent, ACTIVITY_RESULT_REQUEST_SET_DATA);
	}

	/**
	 * Stores the contact string under package name + whitelistContact_ + position, replacing any
	 * value already at that position. commit writes synchronously.
	 */
	final void saveContact(WhitelistContact contactToAdd, int position) {

		SharedPreferences savedContacts = getSharedPreferences(getApplicationContext().getPackageName()
				+ ".Prefs.WhitelistContacts", MODE_PRIVATE);
		SharedPreferences.Editor e = savedContacts.edit();
		e.putString(getApplicationContext().getPackageName() + "whitelistContact_" + position, contactToAdd.toString()).commit();

	}

	/**
	 * Removes one entry and rewrites the whole file so the keys stay dense. Deleting index 1 from
	 * A, B, C leaves A at 0 and C at 1, and clear removes the old key 2.
	 */
	final void deleteContact(int position) {
		ArrayList<WhitelistContact> list = ManageCarersScreen.loadWhitelist(getApplicationContext());
		list.remove(position);
		SharedPreferences.Editor e = getSharedPreferences(getApplicationContext().getPackageName() + ".Prefs.WhitelistContacts",
				MODE_PRIVATE).edit();
		e.clear();
		for (int i = 0; i < list.size(); i++) {
			e.putString(getApplicationContext().getPackageName() + "whitelistContact_" + i, list.get(i).toString());
		}
		e.commit();

	}

	/**
	 * Also replaces the contact field with the given contact. The name is shown upper-cased in the
	 * default locale.
	 */
	final void fillInputFields(WhitelistContact contact) {
		if (contact != null) {
			this.contact = contact;
			etName.setText(this.contact.getName().toUpperCase(Locale.getDefault()));
			etNumber.setText(this.contact.getNumber());
			etQueries.setText("" + this.contact.getQueries());
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// define result
		switch (requestCode) {
		case ACTIVITY_RESULT_REQUEST_SET_DATA:

		// Any other result code leaves every field unchanged.
		if (resultCode == RESULT_QUER) {
				
			Log.i("result", "QUER");
			etQueries.setText(""+data.getIntExtra("QUER", 0));
		} else if (resultCode == RESULT_NAME) {
			Log.i("result", "NAME");
			etName.setText(data.getStringExtra("NAME"));
				
		} else if (resultCode == RESULT_NUMBER) {
			Log.i("result", "NUMBER");
			etNumber.setText(data.getStringExtra("NUMBER"));
		}
		break;
		 
		case ACTIVITY_RESULT_REQUEST_PHONEBOOK_CONTACT:
			
		    String name = "";
		    
		    ArrayList<String> numbers = new ArrayList<String>();
		    // A pick that does not return RESULT_OK leaves the fields as they are.
		    if(resultCode == RESULT_OK) {
		        Uri contactData = data.getData();
		        // Only the display name and _ID are read. _ID limits the phone query below to this
		        // one contact.
		        Cursor c =  getContentResolver().query(contactData, new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID }, null, null, null);
		        if (c != null && c.moveToFirst()) {       
		            name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		            // escape single quotes for the SQL selection
		            String names[] = name.split("'");
		            // Every single quote is doubled, so O'Neil becomes O''Neil, because the name
		            // sits inside a quoted literal in the selection.
		            String new_name = names[0];
		            for (int j = 1; j<names.length; j++){
		            	new_name += "''" + names[j];
		            }
		            // query the phone numbers of this contact, not of others with the same name
		            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME+" = '"+new_name+"' AND "+ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?",
		            		new String[] { c.getString(c.getColumnIndex(ContactsContract.Contacts._ID)) }, null);
		            while (phones.moveToNext())
		            {
		              String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		              numbers.add(number);
		            }

		            phones.close();
		        }
		        c.close();                  
		        
		        
		        // Several numbers let the user choose one, exactly one fills the fields directly,
		        // and none changes nothing. Both filling paths set queries to 5.
		        if(numbers.size() > 1){
		        	showMultipleNumbersDialog(name, numbers);
		        } else if (numbers.size() == 1) {
		       
		        	fillInputFields(new WhitelistContact(name,numbers.get(0),5, this.getApplicationContext()));
		        }
		    }
		}
	}
	
	/**
	 * The tapped item's index is looked up in numbers, so the dialog items and the list must stay
	 * in the same order.
	 */
	private void showMultipleNumbersDialog(final String name, final ArrayList<String> numbers) {
		CharSequence numbersChars[] = new CharSequence[numbers.size()];
		
		for(int i=0;i<numbersChars.length;i++)
			numbersChars[i] = numbers.get(i);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.pick_num);
		builder.setItems(numbersChars, new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int item) {
			   fillInputFields(new WhitelistContact(name, numbers.get(item),5, DefineContactActivity.this.getApplicationContext()));
			   dialog.dismiss();
		   }
		});
		AlertDialog alert = builder.create();
		alert.show();	
	}
	
	
}
