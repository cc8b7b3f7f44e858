/*
 * Handles the footer's settings button for the chosen trigger. The action depends on the source
 * type fixed at construction. "BT" opens the Bluetooth device chooser, or asks the system to turn
 * Bluetooth on when it is off. "magnet" opens the threshold screen. Any other value does nothing.
 */
package me.fenvoza.library.triggers;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.lang.ref.WeakReference;

import me.fenvoza.library.core.R;

class FooterClickListener implements View.OnClickListener{

	private WeakReference triggerRef;
	/**
	 * Either "BT" or "magnet", as passed by setIncarPreferencesDisplayed.
	 */
	private String sourceType = "";
	
	public FooterClickListener(SelectInCarTrigger trigger, String sourcetype){
		this.triggerRef = new WeakReference(trigger);
		this.sourceType = sourcetype;
	}

	@Override
	public void onClick(View v){
		SelectInCarTrigger trigger = null;
		if(this.triggerRef.get() != null){
			trigger = (SelectInCarTrigger) this.triggerRef.get();
			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

			if(v.getId() == R.id.footer_btn_2){
				if(this.sourceType.equals("BT")){
					// Reads the flag that SelectInCarTrigger refreshes in onResume, so it reflects
					// the adapter state at the last resume rather than at this click.
					if(trigger.bluetoothEnabled){
						// This request code is the one onActivityResult matches to save the chosen
						// device.
						trigger.startActivityForResult(new Intent(trigger.getApplicationContext(), BluetoothTrigger.class), 1077952576);
					} else {
						BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
						// A device without a Bluetooth adapter gets no response to the tap.
						if(mBluetoothAdapter != null){
							if(mBluetoothAdapter.isEnabled()){
								// do nothing
							} else {
								Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
								trigger.startActivityForResult(enableBtIntent, 2);
							}
						}
					}
				} else if(this.sourceType.equals("magnet")){
					// Started without a result; the threshold screen stores its own setting.
					trigger.startActivity(new Intent(trigger.getApplicationContext(), SetMagnetTreshold.class));
				}
			}
		}
	}
	
}
