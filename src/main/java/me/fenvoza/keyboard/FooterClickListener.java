/*
 * Click handler for the footer's close button: it gives haptic feedback, then, if the activity
 * still exists, sets the footer's result code when enabled and finishes the activity.
 */
package me.fenvoza.keyboard;

import android.view.HapticFeedbackConstants;
import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final Footer footer;

	public FooterClickListener(Footer footer, Footer help) {
		this.footer = footer;
	}


	@Override
	public void onClick(View v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		BaseActivity baseActivity = (BaseActivity) this.footer.activityRef.get();
		if (baseActivity != null) {
			if (this.footer.setResultEnabled) {
				baseActivity.setResult(this.footer.resultCode);
			}
			baseActivity.finish();
		}
	}
}
