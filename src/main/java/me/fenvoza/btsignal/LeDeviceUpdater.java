/*
 * Runs on the UI thread to add one LE scan result to MainActivity's device list. It shares
 * foundDevices, keyed by address, with the classic discovery receiver.
 */
package me.fenvoza.btsignal;

import android.bluetooth.BluetoothDevice;

class LeDeviceUpdater implements Runnable {
	

	private final BluetoothDevice device;
	private int rssi;
	final LeScanListener scanner;
	
	LeDeviceUpdater(LeScanListener scanner, BluetoothDevice device, int rssi) {
		this.scanner = scanner;
		this.device = device;
		this.rssi = rssi;
	}
	
	@Override
	public void run() {
    	// put returns null only for an address not seen before, so a repeat result from either
    	// scan adds no second row and leaves the first rssi shown.
    	if(this.scanner.activity.foundDevices.put(this.device.getAddress(), this.device) == null) {
	        String label = this.device.getName();
	        if(label == null) label = this.scanner.activity.getString(R.string.unknown_device);
	        
	        // Positive values are unsigned bytes, so 200 becomes -56 dBm.
	        if(this.rssi > 0)
	        	this.rssi -= 256;
	        SignalEntry entry = new SignalEntry(MainActivity.btLabel, label, this.device.getAddress(), this.rssi);
	        this.scanner.activity.deviceAdapter.add(entry.toString());
	        
	        // The list is sorted again after each insert to keep rows in text order, and the count
	        // view then shows the adapter size.
	        this.scanner.activity.deviceAdapter.sort(new LeScanComparator(this));
	        this.scanner.activity.deviceAdapter.notifyDataSetChanged();
	        
	    	this.scanner.activity.devicesCountView.setText("" + this.scanner.activity.deviceAdapter.getCount());
    	}
    }
}
