package me.fenvoza.btsignal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

/**
 * Adds classic discovery results to the list and hands over to LE scanning when discovery
 * finishes.
 */
class BluetoothDiscoveryReceiver extends BroadcastReceiver {
	final MainActivity activity;

	BluetoothDiscoveryReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();

		// When discovery finds a device
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			if(activity.scanBluetooth) {
			
				// Get the bluetooth device
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	
				// Get the RSSI (signal strength)
				float rssi = Float.parseFloat(intent.getExtras().get(BluetoothDevice.EXTRA_RSSI).toString());
	
				
				// Positive readings are treated as an unsigned byte, so 200 becomes -56 dBm.
				if (rssi > 0) {
					// Convert an unsigned value to a signed one
					rssi -= 256;
				}
	
				// put returns null only for a new address. Each device therefore gets one row with
				// its first RSSI, and later sightings refresh only the map entry.
				if (activity.foundDevices.put(device.getAddress(), device) == null) {
					String deviceName = device.getName();
					
					if (deviceName == null) {
						deviceName = activity.getString(R.string.unknown_device);
					}
	
					SignalEntry entry = new SignalEntry(MainActivity.btLabel, deviceName, device.getAddress(), rssi);
					activity.deviceAdapter.add(entry.toString());
	
					// Sorting compares whole row text, so rows are ordered by label and name, not
					// by signal.
					activity.deviceAdapter.sort(new DiscoveryComparator(this));
					activity.deviceAdapter.notifyDataSetChanged();
	
					activity.devicesCountView.setText("" + activity.deviceAdapter.getCount());
				}
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// Classic discovery is done; switch to LE scanning if the device supports it
			
			if (activity.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				// LE scanning starts only when the device reports the LE feature; otherwise
				// nothing restarts here.
				activity.useLeScan = true;
				
				// Initializes a Bluetooth adapter. For API level 18 and above, get a reference to BluetoothAdapter through BluetoothManager.
				final BluetoothManager bluetoothManager = (BluetoothManager) activity
						.getSystemService(Context.BLUETOOTH_SERVICE);
	
				// The adapter is replaced by the one from BluetoothManager before LE scanning
				// begins.
				activity.bluetoothAdapter = bluetoothManager.getAdapter();
				
				if (activity.useLeScan) {
					activity.setLeScanning(true);
				}
			}
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
		}
	}
}
