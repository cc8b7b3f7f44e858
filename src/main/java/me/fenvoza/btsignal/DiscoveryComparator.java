/*
 * Orders device-list rows by their full text with String.compareTo, so rows group by label and
 * then sort by name.
 */
package me.fenvoza.btsignal;

import java.util.Comparator;

class DiscoveryComparator implements Comparator {
	final BluetoothDiscoveryReceiver receiver;

	DiscoveryComparator(BluetoothDiscoveryReceiver bluetoothDiscoveryReceiver) {
		receiver = bluetoothDiscoveryReceiver;
	}

	@Override
	public int compare(Object arg1, Object arg2) {
		return compareStrings((String) arg1, (String) arg2);
	}

	public int compareStrings(String firstString, String secondString) {
		// Uppercase sorts before lowercase here, so "BT: Zed" comes before "BT: abc".
		return firstString.compareTo(secondString);
	}
}
