/*
 * Sends one SMS containing the device's location, or gives up after two minutes. onStartCommand
 * keeps the number and message from the intent extras and, on the first start only, requests GPS
 * updates through a GPSMessageServiceMyLocationListener and posts a timeout. Whichever finishes
 * first broadcasts an SMSStatus of "sent" or "not sent" and stops the service. The serviceRunning
 * flag is shared with the listener, which ignores fixes once it is false.
 */
package me.fenvoza.library.core;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;

public class GPSMessageService extends Service {
    boolean serviceRunning = false;
    
    private LocationManager mLocationManager = null;
    private LocationListener locListener = null;
    private Handler timer;
    private static final int LOCATION_INTERVAL = 1000;

	String num = null;
	String msg = null;
    
    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
    	return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        
        Log.e("GPSService", "onCreate");
        // The intent can be null when the system restarts a sticky service, so extras are read
        // only when present; a later start overwrites num and msg even while a request is already
        // running.
        Bundle extras = intent != null ? intent.getExtras() : null;
        
        if (extras != null)
        {
        	num = extras.getString("PhoneNum");
        	msg = extras.getString("Message");
        }
	
        if (!serviceRunning) {
            serviceRunning = true;
            
            Log.e("GPSService", "Starting the GPS Service");
            
            if (mLocationManager == null)
            	mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            
            locListener = new GPSMessageServiceMyLocationListener(this);

			// Updates are requested every 1000 ms with no minimum distance, and only when the GPS
			// provider is enabled; otherwise only the timeout can end the service.
			if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, 0, locListener);
		

			timer = new Handler();
	        // 120000 ms is two minutes; onDestroy removes this callback, so a stop after a
	        // successful send does not also broadcast "not sent".
	        timer.postDelayed(new Runnable() {
	            @Override
	            public void run() {

	            	Log.e("GPSService", "done");
                    
                    Intent in = new Intent();
                    in.putExtra("SMSStatus",  "not sent");
                    in.setAction("com.adapta.android.symplymobile.core.GPSMessageService.SMS_SERVICE");
                    sendBroadcast(in);
	            	
                    stopSelf();
	            }
	        }, 120000);
        }

        return Service.START_STICKY;
    }  

    @Override
    public void onDestroy() {
        Log.e("GPSService", "Stoping the GPS Service");
        super.onDestroy();
        serviceRunning = false;
        timer.removeCallbacksAndMessages(null);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(locListener);
        }
    }

    final void sendSms(String msg,String num)
    {
        // Both number and message must be non-null and non-empty, or nothing is sent.
        if(num!=null && num.length()>0  && msg != null && msg.length()>0) {        	
            String SENT = "me.fenvoza.simplephone.SmsMessage.SENT";
            String DELIVERED = "me.fenvoza.simplephone.SmsMessage.DELIVERED";

            PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(),
                    0, new Intent(SENT), 0);

            PendingIntent deliveredPI = PendingIntent.getBroadcast(getApplicationContext(),
                    0, new Intent(DELIVERED), 0);

            SmsManager sm = SmsManager.getDefault();

            Log.v("FenvoZa","msg: " + msg);
            sm.sendTextMessage(num, null, msg,sentPI, deliveredPI);
            
            Log.e("GPSService", "SMS sent");
        }
    }
}
