/*
 * Receives the trigger service's NFC status reply for a NfcSilentDetector. It starts in-car mode
 * only when the reply says NFC detection is enabled and the user is not already in the app. Any
 * other reply closes the detector.
 */
package me.fenvoza.library.triggers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

class NfcStatusReceiver extends BroadcastReceiver
{
	/**
	 * Weak link so a registered receiver does not keep a finished detector alive.
	 */
	private WeakReference detectorRef;

	public NfcStatusReceiver(NfcSilentDetector detector)
	{
		detectorRef = new WeakReference(detector);
	}

	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		NfcSilentDetector detector = null;
		if (detectorRef.get() != null){
			detector = (NfcSilentDetector) detectorRef.get();

			Log.e("SimplePhone", "got NFC status(in receiver)!");

			if(intent.hasExtra(ctx.getPackageName() + ".EXTRA_NFC_DETECTOR_ENABLED")){
				Log.d("SimplePhone", "nfc: " + intent.getBooleanExtra(ctx.getPackageName() + ".EXTRA_NFC_DETECTOR_ENABLED", false) + ", in launcher? " + intent.getBooleanExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP", false));
				// The in-app extra defaults to true, so a reply without it counts as "in app" and
				// the detector just finishes.
				if(intent.getBooleanExtra(ctx.getPackageName() + ".EXTRA_NFC_DETECTOR_ENABLED", false) && ! intent.getBooleanExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP", true)){
					detector.startInCarMode();
				} else {
					detector.finish();
				}
			} else {
				detector.finish();
			}
		}
	}
}
