/*
 * Watches Bluetooth discovery results for the device saved in preferences, and from them decides
 * whether the owning service enters in-car mode and which Bluetooth mode it keeps using. A match
 * sets the service's btDeviceFound flag and stops discovery. If the Bluetooth trigger is chosen
 * and in-car mode is off outside the app, it also enters in-car mode and launches the start
 * activity. When discovery finishes, the flag decides whether in-car mode is cleared and whether
 * another scan is scheduled. The flag is then reset, so each scan starts fresh.
 */
package me.fenvoza.library.triggers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

class BluetoothDeviceFoundReceiver extends BroadcastReceiver {
	
	final InCarTriggerService service;
	
	BluetoothDeviceFoundReceiver(InCarTriggerService context) {
		service = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(android.bluetooth.BluetoothDevice.ACTION_FOUND)) {
			final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			Log.v("SimplePhone bt", "[DEVICE]: " + device.getName() + ", MAC: " + device.getAddress());
			String macAddress = service.sharedPrefs.getString("incar_mode_bluetooth_chooser", "none");
			// The reported address is compared as-is against the upper-cased saved address.
			if (device.getAddress().equals(macAddress.toUpperCase(Locale.getDefault()))) {
				Log.e("SimplePhone bt", "found our saved device!");
				service.btDeviceFound = true;
				// Cancelling discovery brings ACTION_DISCOVERY_FINISHED sooner, while
				// btDeviceFound is still true.
				service.btAdapter.cancelDiscovery();
				if (service.sharedPrefs.getBoolean("incar_is_incar_mode", true) == false && service.inApp == false && Integer.parseInt(service.sharedPrefs.getString("incar_mode_choose_trigger", "-1")) == 1 && service.sharedPrefs.getBoolean("incar_is_incar_mode", false) == false) {
					service.sharedPrefs.edit().putInt("toggle_application_mode", 1).commit();
					service.sharedPrefs.edit().putBoolean("incar_is_incar_mode", true).commit();
					Intent startDialer = new Intent(service.getApplicationContext().getPackageName() + ".START");
					startDialer.putExtra(".Extra.FromExternalSrc", 1);
					startDialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					service.startActivity(startDialer);
				}
			}
		} else if(intent.getAction().equals(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
			Log.v("SimplePhone bt", "discovery finished! Device found: " + service.btDeviceFound);
			if(service.btDeviceFound == false) {
				service.sharedPrefs.edit().putBoolean("incar_is_incar_mode", false).commit();
			}
			// Scan mode is latched only when discovery found the device and auto-connect mode has
			// not taken over. Once set, it stays until resetBluetoothLoops or bluetoothTriggerStop
			// clears it.
			if (service.usingBtAutoConnect == false && service.btDeviceFound == true)
				service.usingBtScan = true;
			service.btDeviceFound = false;
			if (service.usingBtScan == true) {
				Log.d("SimplePhone bt", "--------------------using device discovery mode!");
				// In scan mode the next discovery runs after OUT_OF_CAR_EXIT_DELAY_MILLIS (5000
				// ms) through btDisabledRunnable, which calls discoverDevices, so scanning
				// repeats. Otherwise nothing is scheduled here.
				service.btDisabledHandler.postDelayed(service.btDisabledRunnable, InCarTriggerService.OUT_OF_CAR_EXIT_DELAY_MILLIS);
			}
		}
	}
}
