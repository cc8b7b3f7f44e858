/*
 * Handles each WiFi scan broadcast by looking for the tracked BSSID in the latest results. A match
 * updates OneDeviceWiFi's signal text and bar, and no match shows "no signal". In both cases the
 * next scan is scheduled 250 ms later.
 */
package me.fenvoza.btsignal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

class WifiScanReceiver extends BroadcastReceiver {
	final OneDeviceWiFi wifiActivity;

	WifiScanReceiver(OneDeviceWiFi wifiActivity) {
		this.wifiActivity = wifiActivity;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {

		boolean active = false;

		for (ScanResult result : wifiActivity.wifiManager.getScanResults()) {
			// compareTo gives an exact, case-sensitive match, and every matching result updates
			// the view, so the last match wins.
			if (result.BSSID.compareTo(wifiActivity.deviceAddress) == 0) {
				active = true;

				wifiActivity.lastRssi = result.level;

				float rssi = result.level;
				
				if (rssi > 0) {
					// Convert an unsigned value to a signed one
					rssi -= 256;
				}

				// Float math before truncation: for -60 dBm, 6400/120 ≈ 53.3, and 100 - 53.3 ≈
				// 46.7, which becomes 46.
				int level = (int) (100 - (((20 - rssi) * 80) / (20 + 100)));

				wifiActivity.signalView.setText("Signal strength: " + rssi + " dBm");

				wifiActivity.updateSignalDrawable(level);
			}
		}

		if (!active) {
			wifiActivity.lastRssi = -999;
			
			wifiActivity.signalView.setText("Signal strength: no signal");

			wifiActivity.updateSignalDrawable(0);
		}
		
    	try {
    		
    		wifiActivity.handler.postDelayed(wifiActivity.scanRunnable, 250);
		} catch (Exception e) {
			
		}
	}
}
