/*
 * Click handling for the quick start screen's footer, which advances through the tutorial images
 * and leaves the screen after the last one. It reads and writes the activity's currentImage and
 * shown views. It also changes the static resourceid shared with QuickStartActivity, so the image
 * shown always follows the count of presses.
 */
package me.fenvoza.library.gui;

import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.Locale;

import me.fenvoza.library.core.R;

class FooterClickListener implements View.OnClickListener {

	final QuickStartActivity activity;

	public FooterClickListener(QuickStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		// Next is allowed only while images remain, so currentImage stays within
		// 1..NUMBER_OF_ALL_IMAGES.
		if (view.getId() == R.id.footer_btn_2) {
			if (activity.currentImage < QuickStartActivity.NUMBER_OF_ALL_IMAGES) {
				activity.btnMoreInfo.setVisibility(View.GONE);
				// The more-info button is hidden for every image except the one reached from image
				// 4 in that package: pressing next on image 4 shows it while moving to image 5.
				if (activity.getPackageName().equals("me.fenvoza.simplephone")
						&& activity.currentImage == 4) {
					activity.btnMoreInfo.setVisibility(View.VISIBLE);
				}
				activity.currentImage = activity.currentImage + 1;
				String lang = "_" + Locale.getDefault().getLanguage();
				if (lang.equals("_en"))
					lang = "";
				Log.d("SimplePhone", "getting qs_image" + lang + "_" + activity.currentImage);
				// the images of one language have consecutive resource ids
				QuickStartActivity.resourceid = QuickStartActivity.resourceid + 1;
				activity.qsImage.setImageResource(QuickStartActivity.resourceid);
				// On the last image the button reads finish, and the next press falls to the else
				// branch that calls backBtn.
				if (activity.currentImage == QuickStartActivity.NUMBER_OF_ALL_IMAGES)
					activity.footer.getButton(2).setText(R.string.finish);

			} else if (activity.currentImage == QuickStartActivity.NUMBER_OF_ALL_IMAGES)
				activity.backBtn();
		} else if (view.getId() == R.id.footer_btn_3) {
			// Leaves the tutorial at any point through the same path as finishing it.
			activity.backBtn();
		}
	}
}
