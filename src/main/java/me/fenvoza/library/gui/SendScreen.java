package me.fenvoza.library.gui;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import org.acra.ACRA;

/**
 * Hands the device's screen (size in pixels and density) to the crash reporter as custom data
 * under the device id it is run with.
 */
class SendScreen extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... deviceId) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		ACRA.getErrorReporter().putCustomData(deviceId[0], metrics.widthPixels + "x" + metrics.heightPixels + ", "
				+ metrics.densityDpi + " dpi, density " + metrics.density);
		return null;
	}
}
