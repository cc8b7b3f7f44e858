/*
 * A Runnable whose run asks OneDeviceWiFi's wifiManager to start a new WiFi scan.
 */
package me.fenvoza.btsignal;

class WifiScanStarter implements Runnable {

	final OneDeviceWiFi wifiActivity;

	WifiScanStarter(OneDeviceWiFi wifiActivity) {
		this.wifiActivity = wifiActivity;
	}

	@Override
	public void run() {
		this.wifiActivity.wifiManager.startScan();
	}
}
