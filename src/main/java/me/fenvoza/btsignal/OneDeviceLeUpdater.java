/*
 * Applies one LE scan result to OneDevice when the result's address matches the tracked device. A
 * match marks the device active, stores its rssi and updates the signal text and bar.
 */
package me.fenvoza.btsignal;

import android.bluetooth.BluetoothDevice;

class OneDeviceLeUpdater implements Runnable {
	
	private final BluetoothDevice device;
	
	private final int rssi;
	
	final OneDeviceLeScanListener listener;
	
	OneDeviceLeUpdater(OneDeviceLeScanListener listener, BluetoothDevice device, int rssi) {
		this.listener = listener;
		this.device = device;
		this.rssi = rssi;
	}
	
	@Override
	public void run() {
    	if(device == null) return;
		
    	if(device.getAddress().equals(
				listener.oneDevice.device.getAddress())) {
	
	    	listener.oneDevice.active = true;
	
			int lastRssiInt = rssi;
			
			
			// lastRssi gets the raw value, before the unsigned-to-signed conversion below.
			listener.oneDevice.lastRssi = lastRssiInt;
	
			if (lastRssiInt > 0) {
				// Convert an unsigned value to a signed one
				lastRssiInt -= 256;
			}
			
			// Integer math maps dBm to a bar level. For -60, (80*80)/120 = 53, and 100 - 53 gives
			// 47.
			int level = 100 - (((20 - lastRssiInt) * 80) / (20 + 100));
			
			
			listener.oneDevice.signalView.setText(listener.oneDevice.getString(R.string.signal_strength) + lastRssiInt
					+ " dBm");
			listener.oneDevice.updateSignalDrawable(level);
    	}
    }
}
