package me.fenvoza.library.triggers;

/**
 * Extra keys shared by the trigger screens. Each is put after the package name.
 */
public class TriggerConstants {
	/** The name of the Bluetooth device BluetoothTrigger picked. */
	public static final String EXTRA_DEVICE_NAME = ".EXTRA_DEVICE_NAME";
	/** The address of the Bluetooth device BluetoothTrigger picked. */
	public static final String EXTRA_DEVICE_ADDRESS = ".EXTRA_DEVICE_ADDRESS";
}
