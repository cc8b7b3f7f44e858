/*
 * A Runnable whose run calls MainActivity.scanDevices.
 */
package me.fenvoza.btsignal;

class ScanStarter implements Runnable {
	final MainActivity activity;

	ScanStarter(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
		activity.scanDevices();
	}
}
