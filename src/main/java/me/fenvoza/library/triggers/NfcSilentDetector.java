/*
 * Runs without a layout, asks the running trigger service for its NFC status and reacts to the
 * reply. onCreate registers an NfcStatusReceiver for this package's NFC detector command action,
 * then broadcasts a publish request to the service. When the receiver hears back, it calls
 * startInCarMode or finish. If the service is not running, the activity finishes at once and no
 * request is sent. onDestroy unregisters the receiver, so each registration lasts only as long as
 * the activity.
 */
package me.fenvoza.library.triggers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class NfcSilentDetector extends Activity
{

	private NfcStatusReceiver nfcStatusReceiver;
	private SharedPreferences sharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.d("SimplePhone", "NfcSilentDetector onCreate called!");

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The receiver must be registered before the request is broadcast, or the service's reply
		// could arrive with nobody listening.
		if(nfcStatusReceiver == null){
			nfcStatusReceiver = new NfcStatusReceiver(this);
			registerReceiver(nfcStatusReceiver, new IntentFilter(getApplicationContext().getPackageName() + ".ACTION_NFC_DETECTOR_COMMAND"));
		}

		if(isTriggerServiceWorking()){
			Intent nfcTriggerServiceRequestIntent = new Intent("me.fenvoza.simplephone.InCarTriggerService.ACTION_COMMAND_TRIGGER_SERVICE");
			nfcTriggerServiceRequestIntent.putExtra(getApplicationContext().getPackageName() + ".EXTRA_PUBLISH_NFC_TRIGGER_STATUS", true);
			sendBroadcast(nfcTriggerServiceRequestIntent);
			Log.d("SimplePhone", "broadcast for NFC status sent!");
		} else {
			finish();
		}
	}

	/** Starts the in-car mode. */
	final void startInCarMode()
	{
		Log.e("SimplePhone", "starting in-car mode from NFC trigger...");
		// Each commit writes synchronously, so both values are on disk before the app is launched
		// and reads them.
		sharedPrefs.edit().putInt("toggle_application_mode", 1).commit();
		sharedPrefs.edit().putBoolean("incar_is_incar_mode", true).commit();

		// launch the app via its START action
		Intent in = new Intent(getApplicationContext().getPackageName() + ".START");
		// The extra value 2 is what the launched screen receives as the external source marker.
		in.putExtra(".Extra.FromExternalSrc", 2);
		// CLEAR_TASK together with NEW_TASK starts the app in a fresh task, discarding any
		// activities already in it.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(in);

		// and close this detector
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(nfcStatusReceiver != null){
			// Unregistering pairs with the registration in onCreate; nulling the field stops a
			// second unregister call, which would throw.
			this.unregisterReceiver(nfcStatusReceiver);
			nfcStatusReceiver = null;
		}
	}
	
	/**
	 * Checks whether the in-car trigger service is running.
	 * 
	 * @return True if the in-car trigger service is running.
	 */
	private boolean isTriggerServiceWorking() {
		// look for the trigger service among the running services
		ActivityManager manager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		boolean found = false;
		// Integer.MAX_VALUE puts no cap on how many running services are listed, so the match is
		// done by comparing full class names.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			String serviceClassName = InCarTriggerService.class.getName();
			if (serviceClassName.equals(service.service.getClassName())) {
				found = true;
				break;
			}
		}
		return found;
	}
}
