/*
 * Fills the list first with the adapter's bonded devices, then with devices reported by
 * ACTION_FOUND while discovery runs. Every device goes through addDevice, which appends to devices
 * and to the list adapter together, so a tapped position maps straight to its device. onDestroy
 * ends both the receiver and the discovery.
 */
package me.fenvoza.library.triggers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.library.core.R;

/**
 * Lists the adapter's bonded devices and the ones discovery finds. The tapped device returns
 * RESULT_OK with its name and address under the package name + TriggerConstants.EXTRA_DEVICE_NAME
 * and EXTRA_DEVICE_ADDRESS.
 */
public class BluetoothTrigger extends BaseActivity implements AdapterView.OnItemClickListener {

	private BluetoothAdapter btAdapter;
	/**
	 * devices and deviceNames stay parallel: row i of the adapter describes devices.get(i). Rows
	 * are only ever appended.
	 */
	ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	ArrayAdapter<String> deviceNames;

	private BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		deviceNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = new ListView(this);
		list.setAdapter(deviceNames);
		list.setOnItemClickListener(this);
		setContentView(list);

		btAdapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : btAdapter.getBondedDevices())
			addDevice(device);
		// The receiver is registered before startDiscovery so that no ACTION_FOUND from this run
		// is missed.
		registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		btAdapter.startDiscovery();
	}

	final void addDevice(BluetoothDevice device) {
		// Discovery reports a device more than once, and bonded devices again.
		if (!devices.contains(device)) {
			devices.add(device);
			// Each row is the name, or unknown_device when the name is null, then a newline and
			// the address.
			deviceNames.add((device.getName() != null ? device.getName() : getString(R.string.unknown_device))
					+ "\n" + device.getAddress());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BluetoothDevice device = devices.get(position);
		Intent result = new Intent();
		// The returned name can be null for an unnamed device, even though its row showed the
		// fallback text.
		result.putExtra(getPackageName() + TriggerConstants.EXTRA_DEVICE_NAME, device.getName());
		result.putExtra(getPackageName() + TriggerConstants.EXTRA_DEVICE_ADDRESS, device.getAddress());
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate. Discovery is cancelled so it
		// does not keep running after the screen is gone.
		unregisterReceiver(foundReceiver);
		btAdapter.cancelDiscovery();
	}
}
