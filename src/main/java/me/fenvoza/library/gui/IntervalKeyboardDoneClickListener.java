/*
 * Handles the done key of the interval keyboard. It reads the typed text from
 * DetectInactivityInterval2, and for a whole number of 1 or more it saves the value under
 * LibConstants.IDS_TIME_INTERVAL, assigns it to InactivityDetectionService.DEFAULT_TIME_INTERVAL
 * and closes the screen.
 */
package me.fenvoza.library.gui;

import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

import me.fenvoza.keyboard.OnDoneListener;
import me.fenvoza.library.core.InactivityDetectionService;
import me.fenvoza.library.core.LibConstants;

class IntervalKeyboardDoneClickListener implements OnDoneListener {
	private int interval;

	/**
	 * A weak reference keeps the listener from holding the screen alive, and onDoneClick does
	 * nothing once the activity is gone.
	 */
	private WeakReference weakActivity;

	public IntervalKeyboardDoneClickListener(DetectInactivityInterval2 context) {
		weakActivity = new WeakReference(context);
	}

	@Override
	public void onDoneClick() {

		DetectInactivityInterval2 context = (DetectInactivityInterval2) weakActivity.get();

		if (context != null) {
			String timeIntervalText = context.etInterval.getText().toString();

			// Empty input, and input that is no whole number of 1 or more, is ignored and the
			// screen stays open.
			if (timeIntervalText != null && timeIntervalText.length() > 0) {
				try {
					interval = Integer.parseInt(timeIntervalText);
				} catch (NumberFormatException e) {
					return;
				}
				if (interval < 1)
					return;

				int timeFrom = interval;

				SharedPreferences.Editor prefsEdit = context.defaultSharedPrefs.edit();
				// For input 15, the value 15 is committed here and also set on the static field
				// below. Input such as 0 or abc returns earlier and writes nothing.
				prefsEdit.putInt(LibConstants.IDS_TIME_INTERVAL, timeFrom);
				prefsEdit.commit();
				InactivityDetectionService.DEFAULT_TIME_INTERVAL = timeFrom;

				context.finish();

			}
		}
	}
}
