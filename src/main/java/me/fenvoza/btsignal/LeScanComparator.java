/*
 * Compares device-list rows as plain strings for the sort after each LE result, using the same
 * order as DiscoveryComparator.
 */
package me.fenvoza.btsignal;

import java.util.Comparator;

class LeScanComparator implements Comparator {
	final LeDeviceUpdater owner;

	LeScanComparator(LeDeviceUpdater leDeviceUpdater) {
		owner = leDeviceUpdater;
	}

	@Override
	public int compare(Object arg1, Object arg2) {
		return compareStrings((String) arg1, (String) arg2);
	}

	public int compareStrings(String firstString, String secondString) {
		// Lexical and case-sensitive; two rows compare equal only when their text is identical.
		return firstString.compareTo(secondString);
	}
}
