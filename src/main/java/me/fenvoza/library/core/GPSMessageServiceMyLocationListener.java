/*
 * Receives location fixes for a GPSMessageService and, on the first usable fix, turns the stored
 * message into a location message, texts it to the stored number, broadcasts an SMSStatus of
 * "sent" and stops the service.
 */
package me.fenvoza.library.core;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import me.fenvoza.library.gui.LocationMessage;

 class GPSMessageServiceMyLocationListener implements LocationListener
{	final GPSMessageService service;
    GPSMessageServiceMyLocationListener(GPSMessageService service) {
		super();
		this.service = service;
	}


	
    public void onLocationChanged(Location loc)
    {
    	// Fixes delivered after onDestroy has cleared serviceRunning are ignored.
    	if (!service.serviceRunning)
    		return;
    	
    	if (loc != null && service.num != null && service.msg != null)
    	{   				
    		// getMessage reads its texts through the context that a LocationMessage sets.
    		new LocationMessage(this, service.msg, null, service);
    		// msg is replaced by the composed text, so the service no longer holds the message it
    		// was started with.
    		service.msg = LocationMessage.getMessage(loc, service.msg);
            
            service.sendSms(service.msg, service.num);
            
            Intent in = new Intent();
            in.putExtra("SMSStatus", "sent");
            in.setAction("com.adapta.android.symplymobile.core.GPSMessageService.SMS_SERVICE");
            service.sendBroadcast(in);
            
            service.stopSelf();
    	}
    }
    public void onProviderDisabled( String provider )
    {
    }

    public void onProviderEnabled( String provider )
    {
    }
    public void onStatusChanged( String provider, int status, Bundle extras )
    {    	
  
    }
}
