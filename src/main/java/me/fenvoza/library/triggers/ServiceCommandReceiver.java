/*
 * Receives the service's command broadcasts and applies each extra present in the intent to the
 * owning service. The extras are checked in a fixed order, so one intent can carry several
 * commands. The commands can stop the service, set inApp, start the magnetic listener for a
 * dialog, switch the chosen trigger, reply with the NFC trigger status as a broadcast, and reset
 * the Bluetooth modes.
 */
package me.fenvoza.library.triggers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ServiceCommandReceiver extends BroadcastReceiver {
	
	final InCarTriggerService service;
	
	ServiceCommandReceiver(InCarTriggerService context) {
		service = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.hasExtra(service.getApplicationContext().getPackageName() + ".EXTRA_STOP_MAGNETIC_FIELD_SERVICE")) {
			// A stop does not end processing; later extras in the same intent still act on the
			// service.
			service.stopService();
		}
		if(intent.hasExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP")) {
			service.inApp = intent.getBooleanExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP", false);
			Log.v("SimpleAppStuff", "got inApp: " + service.inApp);
		}
		if(intent.hasExtra(service.getApplicationContext().getPackageName() + ".EXTRA_START_MAGNETS_FOR_DIALOG")) {
			// The dialog path marks the app as open, so the magnet listener only broadcasts
			// readings and does not enter in-car mode. It registers only when trigger 3 is already
			// chosen.
			service.inApp = true;
			service.magnetTriggerStart();
		}
		if (intent.hasExtra(service.getApplicationContext().getPackageName() + ".EXTRA_CURRENTLY_SELECTED_TRIGGER")) {
			service.currentTrigger = intent.getIntExtra(service.getApplicationContext().getPackageName() + ".EXTRA_CURRENTLY_SELECTED_TRIGGER", -1);
			service.startProperTriggerLoop();
		}
		if (intent.hasExtra(service.getApplicationContext().getPackageName() + ".EXTRA_PUBLISH_NFC_TRIGGER_STATUS")) {
			Intent sendNFCStatusIntent = new Intent(service.getApplicationContext().getPackageName() + ".ACTION_NFC_DETECTOR_COMMAND");
			// The reply carries the inApp flag together with the NFC flag.
			sendNFCStatusIntent.putExtra(service.getApplicationContext().getPackageName() + ".EXTRA_NFC_DETECTOR_ENABLED", service.nfcTriggerEnabled);
			sendNFCStatusIntent.putExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP", service.inApp);
			service.sendBroadcast(sendNFCStatusIntent);
		}
		if (intent.hasExtra(service.getApplicationContext().getPackageName() + ".EXTRA_RESET_BLUETOOTH_LOOPS")) {
			service.resetBluetoothLoops();
		}
	}
}
