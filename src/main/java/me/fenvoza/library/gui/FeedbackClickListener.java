/*
 * Handles taps on the feedback screen: button 2 sends, and the text field opens the editor.
 * Sending puts the text into ACRA custom data, and optionally the account e-mails and the device
 * id too. It then reports a throwaway exception silently so all that data goes out in one report,
 * and closes the screen.
 */
package me.fenvoza.library.gui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import me.fenvoza.library.core.R;

import org.acra.ACRA;

class FeedbackClickListener implements View.OnClickListener {
	/**
	 * Held weakly, so once the Feedback screen is collected, clicks are ignored.
	 */
	private WeakReference feedbackRef;

	public FeedbackClickListener(Feedback feedback) {
		this.feedbackRef = new WeakReference(feedback);
	}

	@Override
	public void onClick(View v) {
		Feedback feedback = (Feedback) feedbackRef.get();
		if (feedback != null) {

			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			if (v.getId() == R.id.footer_btn_2) {
				String inputString = feedback.input.getText().toString();

				// Text that is empty or only whitespace shows a toast and sends nothing.
				if (!inputString.trim().equals("")) {
					ACRA.getErrorReporter().putCustomData("Feedback:", inputString);

					if (feedback.screen.isChecked()) {
						TelephonyManager tManager = (TelephonyManager) feedback.getSystemService(Context.TELEPHONY_SERVICE);
						String uid = tManager.getDeviceId();

						new SendScreen().execute(uid);
					}

					if (feedback.mail.isChecked()) {
						Pattern emailPattern = Patterns.EMAIL_ADDRESS;
						Account[] accounts = AccountManager.get(v.getContext()).getAccounts();
						// Every account name that matches the e-mail pattern is stored under the
						// same key, so a later match replaces an earlier one.
						for (Account account : accounts) {
							if (emailPattern.matcher(account.name).matches()) {
								String possibleEmail = account.name;
								ACRA.getErrorReporter().putCustomData("Email address:", possibleEmail);
							}
						}
					}

					// The device id goes only with a ticked checkbox.
					if (feedback.screen.isChecked() || feedback.mail.isChecked()) {
						TelephonyManager tManager = (TelephonyManager) feedback.getSystemService(Context.TELEPHONY_SERVICE);
						String uid = tManager.getDeviceId();
						ACRA.getErrorReporter().putCustomData("Unique:", uid);
					}

					// The exception exists only to give handleSilentException something to report
					// with the custom data attached; finish runs after the report is handed off.
					try {
						throw new Exception();
					} catch (Exception e) {
						ACRA.getErrorReporter().handleSilentException(e);
						feedback.finish();
					}
				} else {
					feedback.createCustomToast(R.string.no_feedback, Toast.LENGTH_LONG);
				}
			} else if (v.getId() == R.id.feedbackText) {
				Intent intent = new Intent(feedback, WriteFeedback.class);
				// Passes the current text so the editor starts from it; the result comes back
				// through Feedback.onActivityResult.
				intent.putExtra(Feedback.FEEDBACK_REQUEST_TEXT, feedback.input.getText().toString());
				feedback.startActivityForResult(intent, Feedback.FEEDBACK_REQUEST_TEXT_CODE);
			}
		}
	}
}
