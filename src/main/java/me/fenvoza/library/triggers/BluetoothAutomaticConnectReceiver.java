/*
 * Watches Bluetooth link connect and disconnect broadcasts for the device whose address is saved
 * in preferences, and drives the owning service's in-car state from them. A connect cancels any
 * pending out-of-car exit and, when the Bluetooth trigger is chosen and in-car mode is off outside
 * the app, switches to in-car mode and launches the app's start activity. A disconnect starts the
 * delayed out-of-car exit. It reads and writes the service's package-visible fields directly.
 */
package me.fenvoza.library.triggers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

class BluetoothAutomaticConnectReceiver extends BroadcastReceiver {
	
	final InCarTriggerService service;
	
	BluetoothAutomaticConnectReceiver(InCarTriggerService context) {
		service = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		final String macAddress = service.sharedPrefs.getString("incar_mode_bluetooth_chooser", "none");
		// Both addresses are upper-cased, so a saved address in either case matches. Events are
		// ignored once the service has latched discovery mode (usingBtScan). Setting
		// usingBtAutoConnect stops discoverDevices from starting further scans.
		if (device.getAddress().toUpperCase(Locale.getDefault()).equals(macAddress.toUpperCase()) && service.usingBtScan == false) {
			service.usingBtAutoConnect = true;
			Log.d("SimplePhone bt", "--------------------using auto-connect loop mode!");
			if(intent.getAction().equals(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED)) {
				Log.d("SimplePhone bt", "===our device CONNECTED!");
				service.outOfCarCancel();
				if (service.sharedPrefs.getBoolean("incar_is_incar_mode", true) == false && service.inApp == false && Integer.parseInt(service.sharedPrefs.getString("incar_mode_choose_trigger", "-1")) == 1 && service.sharedPrefs.getBoolean("incar_is_incar_mode", false) == false) {
					service.sharedPrefs.edit().putInt("toggle_application_mode", 1).commit();
					service.sharedPrefs.edit().putBoolean("incar_is_incar_mode", true).commit();
					Intent startDialer = new Intent(service.getApplicationContext().getPackageName() + ".START");
					startDialer.putExtra(".Extra.FromExternalSrc", 1);
					startDialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					service.startActivity(startDialer);
				}
			} else if(intent.getAction().equals(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				Log.e("SimplePhone bt", "===our device DISCONNECTED!");
				service.outOfCarStart();
			}
		}
	}
}
