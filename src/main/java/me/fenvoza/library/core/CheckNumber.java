/*
 * Turns a phone number into a display name by checking carer entries, then saved contacts, both
 * read from numbered SharedPreferences keys, and finally the device's contacts provider. Each
 * stored value holds fields split by "::". Scanning stops at the first index whose value is absent
 * or the text null.
 */
package me.fenvoza.library.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckNumber
{
	/**
	 * Overwritten with a new list by each call to checkNum or isCarer; isCarer leaves it empty.
	 */
	static List contacts;

	public static String checkNum(SharedPreferences carerPrefs, SharedPreferences contactPrefs, String number, Context context)
	{
		int num = 0;
		boolean check = false;
		contacts = new ArrayList();
		// Carer values need exactly three fields with name first and number second, so
		// "Ann::555::x" gives a contact named Ann with number 555; malformed entries are skipped
		// but the index still advances.
		while (!carerPrefs.getString("me.fenvoza.simplephone.preferences.Carers.Carer_" + num, "null").equals("null"))
		{
			String[] parts = carerPrefs.getString("me.fenvoza.simplephone.preferences.Carers.Carer_" + num, "null").split("::");
			if ((parts.length != 3) || (parts[0].equals("null")) || (parts[1].equals("null")));
			else
			{
				contacts.add(new Contact(parts[0], parts[1]));
			}
			num++;
		}
		num = 0;
		// Contact values need exactly two non-empty fields.
		while (!contactPrefs.getString("me.fenvoza.simplephone.preferences.Contacts.Contact_" + num, "null").equals("null"))
		{
			String[] parts = contactPrefs.getString("me.fenvoza.simplephone.preferences.Contacts.Contact_" + num, "null").split("::");
			if ((parts.length != 2) || (parts[0].equals("")) || (parts[1].equals("")));
			else
			{
				contacts.add(new Contact(parts[0], parts[1]));
			}
			num++;
		}
		num = 0;
		// Carers were added first, so a number matching both a carer and a contact returns the
		// carer's name.
		while (num < contacts.size())
		{
			boolean numeq = PhoneNumberUtils.compare(((Contact) contacts.get(num)).getNumber(),
					number);
			if (numeq)
			{
				check = true;
			} else
			{
				check = false;
			}
			if (check)
			{
				break;
			}
			num++;
		}
		// The loop breaks before incrementing, so num still points at the matching entry.
		if (check)
		{
			return ((Contact) contacts.get(num)).getName();
		} else
		{
			if (!check)
			{
				return checkContactList(context, number);
			}
		}
		return "null";
	}

	public static boolean isCarer(SharedPreferences carerPrefs, String number)
	{
		int num = 0;
		boolean check = false;
		contacts = new ArrayList();
		while (!carerPrefs.getString("me.fenvoza.simplephone.preferences.Carers.Carer_" + num, "null").equals("null"))
		{
			String[] parts = carerPrefs.getString("me.fenvoza.simplephone.preferences.Carers.Carer_" + num, "null").split("::");
			if ((parts.length != 3) || (parts[0].equals("null")) || (parts[1].equals("null")));
			else
			{
				boolean numeq = PhoneNumberUtils.compare(parts[1],
						number);
				if (numeq)
				{
					check = true;
					break;
				} else
				{
					check = false;
				}
			}
			num++;
		}

		return check;
	}

	/**
	 * Builds the result by appending characters from last to first, so "abc" gives "cba"; empty
	 * input returns empty.
	 */
	static String stringBack(String value)
	{
		String reverse = "";
		int length = value.length();

		for (int i = length - 1; i >= 0; i--)
			reverse = reverse + value.charAt(i);
		return reverse;
	}

	public static String checkContactList(Context context, String number)
	{
		String contactName = "";
		// The number is encoded so characters such as + and spaces survive in the lookup path.
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		String[] projection = new String[]
				{
						ContactsContract.PhoneLookup._ID,
						ContactsContract.PhoneLookup.NUMBER,
						ContactsContract.PhoneLookup.DISPLAY_NAME };

		Cursor people = context.getContentResolver().query(uri, projection,
				null, null, null);

		try
		{
			if (people.moveToFirst())
			{
				// Index 2 is DISPLAY_NAME by projection order; the finally block still closes the
				// cursor before this return.
				contactName = people.getString(2).toUpperCase(Locale.getDefault());
				return contactName;
			} else
			{
				// Unknown contact: fall back to the number itself
				contactName = number;
			}
		} finally
		{
			if (people != null)
			{
				people.close();
			}
		}
		// With no provider match, the number itself comes back unchanged.
		return contactName;
	}
}
