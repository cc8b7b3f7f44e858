/*
 * Handles the interval screen's back and save buttons by view id. Save writes both picked times to
 * preferences and parses them into static date fields on InactivityDetectionService, then closes
 * the screen.
 */
package me.fenvoza.library.gui;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import me.fenvoza.library.core.InactivityDetectionService;
import me.fenvoza.library.core.R;

class NotDetectingIntervalClickListener implements View.OnClickListener {
	private WeakReference activityRef;

	public NotDetectingIntervalClickListener(EnterIntervalOfNotDetectingInactivity2 activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void onClick(View v) {
		EnterIntervalOfNotDetectingInactivity2 activity = (EnterIntervalOfNotDetectingInactivity2) activityRef.get();
		if (activity != null) {

			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			if (v.getId() == R.id.footer_btn_3) {
				// Back closes the screen without saving.
				activity.finish();
			} else if (v.getId() == R.id.footer_btn_2) {
				try {
					SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
					
					// The string is built without zero padding, so 8 and 5 give "8:5"; both the
					// screen's split on ':' and the "HH:mm" parse accept that.
					String time0 = activity.timeFrom.getCurrentHour() + ":" + activity.timeFrom.getCurrentMinute();
					String time1 = activity.timeTo.getCurrentHour() + ":" + activity.timeTo.getCurrentMinute();
					
					// Both keys are committed before parsing, so a parse failure below still
					// leaves them saved.
					activity.defaultprefs.edit().putString("me.fenvoza.simplephone.timeFrom", time0).commit();
					activity.defaultprefs.edit().putString("me.fenvoza.simplephone.timeTo", time1).commit();
					
					
					InactivityDetectionService.date1 = timeFormat.parse(time0);
					InactivityDetectionService.date2 = timeFormat.parse(time1);

					activity.finish();
				} catch (ParseException e) {
					e.printStackTrace();
					activity.createCustomToast(R.string.cannot_save_interval, Toast.LENGTH_LONG);
				}
			}
		}
	}
}
