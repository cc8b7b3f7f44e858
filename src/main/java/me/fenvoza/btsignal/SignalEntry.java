/*
 * Formats one list row: label and name on the first line, address on the second, signal on the
 * third. DeviceClickListener parses this layout back.
 */
package me.fenvoza.btsignal;

class SignalEntry {
	public SignalEntry(String label, String name, String address, float signalStrength) {
		this.label = label;
		this.name = name;
		this.address = address;
		this.signal = signalStrength;
	}
	
	@Override
	public String toString() {
		return label + ": " + name + "\n" + address + "\nSignal strength: " + signal + " dBm";
	}
	
	String label;
	String name;
	String address;
	float signal;
}
