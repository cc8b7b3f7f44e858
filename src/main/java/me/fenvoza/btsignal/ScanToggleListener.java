/*
 * Toggles scanning from the scan button. A running scan is stopped; otherwise the button text and
 * progress view switch to the scanning state and scanDevices begins.
 */
package me.fenvoza.btsignal;

import android.view.View;

class ScanToggleListener implements View.OnClickListener {
	final MainActivity activity;

	ScanToggleListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View arg0) {
		// toggle scanning
		if (activity.scanning) {
			activity.stopScanning();
		} else {
			activity.scanning = true;
			activity.scanButton.setText(activity.getResources().getString(R.string.button_scan_stop));
			activity.progressLayout.setVisibility(View.VISIBLE);

			// Register the BroadcastReceiver
			if (!activity.receiversRegistered) {
				activity.registerReceiver(activity.receiver, activity.foundFilter);
				activity.registerReceiver(activity.receiver, activity.finishedFilter);
			}
			// ScanStopper checks the same flag, so neither path registers the receiver a second
			// time.
			activity.receiversRegistered = true;

			activity.scanDevices();
		}
	}
}
