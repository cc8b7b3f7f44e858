/*
 * Drives classic discovery for the single-device screen. A found event for the tracked address
 * updates the signal display and cancels discovery early. A found event for any other address
 * clears scanActive. When discovery finishes, the receiver starts discovery again or switches to
 * LE scanning, and shows "no signal" if the device was not matched during that pass.
 */
package me.fenvoza.btsignal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OneDeviceReceiver extends BroadcastReceiver {
	final OneDevice oneDevice;

	OneDeviceReceiver(OneDevice oneDevice) {
		this.oneDevice = oneDevice;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();

		// When discovery finds a device
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {

			BluetoothDevice foundDevice = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			
			if(oneDevice.device == null) return;

			// Compare the address with the tracked device
			if (foundDevice.getAddress().equals(
					oneDevice.device.getAddress())) {

				oneDevice.active = true;
				oneDevice.scanActive = true;
				// statusText holds the raw EXTRA_RSSI text, such as "-70". It is parsed into
				// lastRssi before the sign conversion.
				oneDevice.statusText = intent.getExtras().get(
						BluetoothDevice.EXTRA_RSSI).toString();

				oneDevice.lastRssi = Float.parseFloat(oneDevice.statusText);
				float rssi = oneDevice.lastRssi;
				
				if (rssi > 0) {
					// Convert an unsigned value to a signed one
					rssi -= 256;
				}
				
				// For -70 dBm, (90*80)/120 = 60, and 100 - 60 gives level 40, which is the lowest
				// level SignalBarDrawable colors green.
				int level = (int) (100 - (((20 - rssi) * 80) / (20 + 100)));
				
				oneDevice.signalView.setText(oneDevice.getString(R.string.signal_strength) + rssi + " dBm");
				oneDevice.updateSignalDrawable(level);

				// Cancelling ends the pass early, which sends ACTION_DISCOVERY_FINISHED and starts
				// the next pass sooner.
				oneDevice.bluetoothAdapter.cancelDiscovery();

			} else{
				
				// scanActive reflects only the latest found event, so an unrelated device reported
				// after a match sets it false again.
				oneDevice.scanActive = false;
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// Short pause before discovery is restarted
        	try {
        		Thread.sleep(50);
        		
        		// After a pass that found the device discovery restarts; LE scans only after a miss.
        		if(!oneDevice.useLeScan || oneDevice.scanActive) {
        			oneDevice.bluetoothAdapter.startDiscovery();
        		} else {
        			oneDevice.setLeScanning(true);
        		}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	
        	// active is cleared after every finished pass, so the device must be found again in
        	// the next pass to keep its signal shown.
        	if(!oneDevice.active) {
        		oneDevice.lastRssi = -999;
        		
        		oneDevice.signalView.setText(R.string.signal_strength_no_signal);
        		oneDevice.updateSignalDrawable(0);
        	}
        	oneDevice.active = false;
		}
	}
}
