/*
 * Handles commits from the password screen in its two modes. When creating a password, the first
 * commit stores the text and the second compares it; a match saves it and turns protection on, and
 * a mismatch turns protection off. When checking, a matching entry opens the package's menu. Every
 * path except the first creation step finishes the activity.
 */
package me.fenvoza.library.gui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import me.fenvoza.library.core.R;

class SavePasswordClickListener implements View.OnClickListener {

	final PasswordInputActivity activity;
	/**
	 * pwd1 keeps the first entry between the two creation clicks; pwd2 keeps the confirmation.
	 */
	String pwd1 = "";
	String pwd2 = "";

	public SavePasswordClickListener(PasswordInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.onlyInput) {
			if (!activity.passwordCommited) {
				pwd1 = activity.etPwd.getText().toString();

				// Text made only of spaces counts as empty and leaves the state unchanged, but the
				// untrimmed text is what gets stored and compared.
				if (pwd1.trim().length() > 0) {
					activity.pwdText.setText(R.string.pwd_commit);
					activity.etPwd.setText("");
					activity.passwordCommited = true;
				} else
					activity.createCustomToast(activity.getString(R.string.pwd_empty), Toast.LENGTH_LONG);

			} else {
				pwd2 = activity.etPwd.getText().toString();

				// The activity finishes after either outcome, so a mismatch requires starting the
				// creation again.
				if (pwd1.equals(pwd2)) {
					activity.defaultSharedPrefs.edit()
							.putString("me.fenvoza.simplephone.PasswordInputActivity.SavedPassword", pwd1).commit();
					activity.defaultSharedPrefs.edit()
							.putBoolean("password_protection_on_off", true).commit();
					activity.createCustomToast(activity.getString(R.string.pwd_saved), Toast.LENGTH_LONG);
				} else {
					activity.defaultSharedPrefs.edit()
							.putBoolean("password_protection_on_off", false).commit();
					activity.createCustomToast(activity.getString(R.string.pwd_dont_match), Toast.LENGTH_LONG);
				}
				activity.finish();
			}
		} else {
			String pwd = activity.etPwd.getText().toString();
			if (activity.getPackageName().equals("me.fenvoza.simplephone.grounded")) {
				// A missing saved password gives null, which never equals the entered text.
				if (pwd.equals(activity.defaultSharedPrefs.getString(
						"me.fenvoza.simplephone.PasswordInputActivity.SavedPassword", null))
						|| pwd.equals("<KIDS_MASTER_PASSWORD>")) {
					Intent mainMenu = new Intent(activity.getPackageName() + ".Menu");
					// Carries the exit flag through to the menu.
					if (activity.exit)
						mainMenu.putExtra("exit_btn", true);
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
					activity.startActivityForResult(mainMenu, Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					activity.createCustomToast(R.string.launcher_pw_menu_wrong_pw, Toast.LENGTH_LONG);
				}
			}
			// The password screen closes after both a correct and a wrong check.
			activity.finish();
		}
	}
}
