/*
 * A Runnable whose run only calls OneDevice.scheduleBeep.
 */
package me.fenvoza.btsignal;

class OneDeviceRefresher implements Runnable {
	final OneDevice oneDevice;


	OneDeviceRefresher(OneDevice oneDevice) {
		this.oneDevice = oneDevice;
	}
	
	@Override
	public void run() {
		oneDevice.scheduleBeep();
	}
}
