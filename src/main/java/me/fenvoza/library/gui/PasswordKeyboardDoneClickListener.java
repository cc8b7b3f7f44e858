/*
 * Handles the keyboard's done key on the password screen in two modes chosen by
 * activity.onlyInput. When setting a password, the first press keeps the entry in pwd1, clears the
 * field and restyles two keys for a confirm step. The second press compares the repeat with pwd1,
 * writes the result to the default preferences and finishes. When only checking, the entry is
 * compared with the saved password or with a fixed string that depends on the package, and a match
 * starts the package's Menu activity.
 */
package me.fenvoza.library.gui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import me.fenvoza.keyboard.ButtonUtils;
import me.fenvoza.keyboard.KeyButton;
import me.fenvoza.keyboard.OnDoneListener;
import me.fenvoza.keyboard.SpecialKeyButton;
import me.fenvoza.library.core.R;

class PasswordKeyboardDoneClickListener implements OnDoneListener {

	private WeakReference activityRef;
	/**
	 * pwd1 has to survive between the two presses. It lives in this listener, not in the activity,
	 * so both presses must reach the same listener instance.
	 */
	private String pwd1 = "";
	private String pwd2 = "";

	public PasswordKeyboardDoneClickListener(PasswordInputActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void onDoneClick() {
		PasswordInputActivity activity = (PasswordInputActivity) activityRef.get();

		if (activity != null) {
			Log.d("SimplePhone", "onlyInput: " + activity.onlyInput);
			if (!activity.onlyInput) {
				// The activity's passwordCommited flag picks the step. It is set only after a
				// non-blank first entry has been accepted.
				if (!activity.passwordCommited) {
					pwd1 = activity.etPwd.getText().toString();

					// Only the emptiness check trims. pwd1 keeps the raw text, so an entry of " ab
					// " is saved with its spaces once it is confirmed.
					if (pwd1.trim().length() > 0) {
						activity.pwdText.setText(R.string.pwd_commit);
						// Clearing the field means the second press reads only the repeated entry.
						activity.keyboard.clearInput();
						// The key at row 2, column 3 gets the done help text, a green background
						// and the check image, which marks the confirm step. The key at column 4
						// gets a back image.
						KeyButton[][] keys = activity.keyboard.getKeys();

						((SpecialKeyButton) keys[2][3]).imageButton.setOnLongClickListener(ButtonUtils.createHelpListener(
								activity, R.string.btn_help_pwd_keyboard_done, activity.showHelp));
						((SpecialKeyButton) keys[2][3]).imageButton.setBackgroundDrawable(activity.getResources()
								.getDrawable(SetTheme.getAttributeID(activity.getTheme(), R.attr.btngreen)));
						((SpecialKeyButton) keys[2][3]).imageButton.setImageDrawable(activity.getResources()
								.getDrawable(R.drawable.check_yes));
						((SpecialKeyButton) keys[2][4]).imageButton.setImageDrawable(activity.getResources()
								.getDrawable(R.drawable.btn_sms_sender_back));
						activity.passwordCommited = true;
					} else
						activity.createCustomToast(activity.getString(R.string.pwd_empty), Toast.LENGTH_LONG);

				} else {
					pwd2 = activity.etPwd.getText().toString();

					// Any mismatch turns protection off and still finishes, so the user has to
					// start again. This includes an empty repeat, because pwd1 is never blank
					// here. A password saved earlier stays as it was.
					if (pwd1.equals(pwd2)) {
						activity.defaultSharedPrefs.edit()
								.putString("me.fenvoza.simplephone.PasswordInputActivity.SavedPassword", pwd1)
								.commit();
						activity.defaultSharedPrefs.edit().putBoolean("password_protection_on_off", true)
								.commit();
						activity.createCustomToast(activity.getString(R.string.pwd_saved), Toast.LENGTH_LONG);
					} else {
						activity.defaultSharedPrefs.edit().putBoolean("password_protection_on_off", false)
								.commit();
						activity.createCustomToast(activity.getString(R.string.pwd_dont_match), Toast.LENGTH_LONG);
					}
					activity.finish();
				}
			} else {
				String pwd = activity.etPwd.getText().toString();
				Log.d("pw SimplePhone", "checking entered password");
				// In developers_mode only the fixed "1234" is accepted. A match sets the result
				// code 321654, a wrong entry shows a toast, and the screen finishes either way.
				if (activity.developers_mode) {
					if (pwd.equals("1234")) {
						activity.setResult(321654);
					} else {
						activity.createCustomToast(R.string.launcher_pw_menu_wrong_pw, Toast.LENGTH_LONG);
					}
					activity.finish();
				} else {
					// Both branches accept the saved password or one fixed string, and they differ
					// only in that string. getString returns null when nothing was saved, and
					// equals(null) is false, so then only the fixed string opens the menu.
					if (activity.getPackageName().equals("me.fenvoza.simplephone.grounded")) {
						if (pwd.equals(activity.defaultSharedPrefs.getString(
								"me.fenvoza.simplephone.PasswordInputActivity.SavedPassword", null))
								|| pwd.equals("<KIDS_MASTER_PASSWORD>")) {
							// The action is the package name plus ".Menu". exit_btn is added only
							// when activity.exit is set, while from_pwd_screen is always added. A
							// wrong entry does not finish, so the user can try again.
							Intent mainMenu = new Intent(activity.getPackageName() + ".Menu");
							if (activity.exit)
								mainMenu.putExtra("exit_btn", true);
							mainMenu.putExtra("from_pwd_screen", true);
							activity.startActivityForResult(mainMenu, Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							activity.createCustomToast(R.string.launcher_pw_menu_wrong_pw, Toast.LENGTH_LONG);
						}
					} else {
						if (pwd.equals(activity.defaultSharedPrefs.getString(
								"me.fenvoza.simplephone.PasswordInputActivity.SavedPassword", null))
								|| pwd.equals("<MASTER_PASSWORD>")) {
							Intent mainMenu = new Intent(activity.getPackageName() + ".Menu");
							if (activity.exit)
								mainMenu.putExtra("exit_btn", true);
							mainMenu.putExtra("from_pwd_screen", true);
							activity.startActivityForResult(mainMenu, Intent.FLAG_ACTIVITY_NEW_TASK);
						} else {
							activity.createCustomToast(R.string.launcher_pw_menu_wrong_pw, Toast.LENGTH_LONG);
						}
					}
				}
			}
		}
	}
}
