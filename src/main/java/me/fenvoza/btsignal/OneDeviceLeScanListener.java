/*
 * Receives LE scan callbacks for the single-device screen and posts each result to the UI thread
 * as a OneDeviceLeUpdater, which checks it against the tracked address.
 */
package me.fenvoza.btsignal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class OneDeviceLeScanListener implements BluetoothAdapter.LeScanCallback {

	final OneDevice oneDevice;
	
	OneDeviceLeScanListener(OneDevice oneDevice){
		this.oneDevice = oneDevice;
	}
	
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi,
            byte[] scanRecord) {
        oneDevice.runOnUiThread(new OneDeviceLeUpdater(this, device, rssi));
    }
}
