/*
 * A Runnable whose run only calls OneDeviceWiFi.scheduleBeep.
 */
package me.fenvoza.btsignal;

class WifiPoller implements Runnable {
	
	final OneDeviceWiFi wifiActivity;

	
	WifiPoller(OneDeviceWiFi wifiActivity) {
		this.wifiActivity = wifiActivity;
	}
	
	@Override
	public void run() {
		this.wifiActivity.scheduleBeep();
	}
}
