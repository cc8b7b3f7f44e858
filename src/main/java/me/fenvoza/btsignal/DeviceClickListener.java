/*
 * Handles taps on device-list rows. It stops scanning, then parses the tapped row's text, which
 * has the SignalEntry.toString layout, to open a Bluetooth or WiFi detail screen.
 */
package me.fenvoza.btsignal;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DeviceClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	DeviceClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView av, View v, int index,
			long arg) {
		activity.stopScanning();
		
		String infostr = ((TextView) v).getText().toString();
		
		// mac address is the second line
		String address = infostr.split("\n")[1];
		
		// Rows starting with neither "BT: " nor "WiFi: " open nothing.
		if (infostr.startsWith("BT: ")) {
			Intent oneDeviceIntent = new Intent(activity, OneDevice.class);
			// The address on the row's second line keys foundDevices, so a BT row gets back the
			// BluetoothDevice stored when it was found.
			oneDeviceIntent.putExtra("device", (Parcelable) activity.foundDevices.get(address));
			activity.startActivity(oneDeviceIntent);
		} else if (infostr.startsWith("WiFi: ")) {
			// the first line after the label is the name
			String name = infostr.split("\n")[0].substring(6);
			
			// The substring(6) above drops the six characters of "WiFi: ", so a first line of
			// "WiFi: Home" yields "Home".
			Intent oneDeviceIntent = new Intent(activity, OneDeviceWiFi.class);
			oneDeviceIntent.putExtra("device_name", name);
			oneDeviceIntent.putExtra("device_address", address);
			activity.startActivity(oneDeviceIntent);
		}
	}
}
