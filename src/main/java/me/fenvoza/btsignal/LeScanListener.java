package me.fenvoza.btsignal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanListener implements BluetoothAdapter.LeScanCallback {

	final MainActivity activity;
	
	LeScanListener(MainActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi,
            byte[] scanRecord) {
    	// Each callback hands its own rssi to LeDeviceUpdater. The update is posted to the UI
    	// thread because it touches views.
        activity.runOnUiThread(new LeDeviceUpdater(this, device, rssi));
    }
}
