/*
 * Ends an LE scan pass and returns MainActivity to classic discovery, registering the discovery
 * receiver first if it is not yet registered.
 */
package me.fenvoza.btsignal;

import android.bluetooth.BluetoothAdapter;

class ScanStopper implements Runnable {

	private final BluetoothAdapter.LeScanCallback callback;

	final MainActivity activity;
	ScanStopper(MainActivity activity, BluetoothAdapter.LeScanCallback callback){
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		// stopLeScan is called only when a scan was started and an adapter exists, but useLeScan
		// is cleared in every case.
		if (activity.leScanStarted && activity.bluetoothAdapter != null) {

			activity.bluetoothAdapter.stopLeScan(callback);
			activity.leScanStarted = false;
		}
		activity.useLeScan = false;
		
		// Restart scanning
		// Register the BroadcastReceiver
		if (!activity.receiversRegistered) {
			activity.registerReceiver(activity.receiver, activity.foundFilter);
			activity.registerReceiver(activity.receiver, activity.finishedFilter);
		}
		// Setting the flag after the guarded block means later runs skip registration, so each
		// filter is registered only once.
		activity.receiversRegistered = true;
		
		activity.startBluetoothDiscovery();
	}
}
