/*
 * Samples the accelerometer while the service is started, storing each reading's magnitude in a
 * buffer until a window of samples is full. Each full window is scored by how many samples lie
 * more than 1.5 from the window's mean; more than five counts as movement, and fewer sends control
 * to a branch chosen by the app's package name. onCreate sets up the buffer and sensor manager
 * that onStartCommand and onSensorChanged depend on.
 */
package me.fenvoza.library.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class FallDetectionService extends Service implements SensorEventListener {
	
    	static SharedPreferences settings;
    	public static final String REPLY_SERVICE_INTENT_ACTION = ".ReplyService";
    	public static int SAVE_TIME = 3;
    	public static int DEFAULT_TIME = 5;
    	private SharedPreferences prefs;
    
	private SensorManager sensorManager;
	
	//Acceleration magnitudes of the current sampling window
	private double[] data;
	private int lastIndex;
	private int aboveBeloveAvg;
	private int minAboveAvg = 5;
	private int DEFAULT = 300;
	/**
	 * Set in onCreate and not cleared in the shown code, so getInstance returns null until the
	 * service has been created.
	 */
	private static FallDetectionService sInstance;
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		FallDetectionService getService() {
			return FallDetectionService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		return mBinder;
	}
	@Override
	public void onCreate() {
		
		Log.i("fallDetection", "onCreate");
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	settings = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
    	
		sInstance = this;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		// Sized at six windows, but onSensorChanged resets the index after one window of 300 * 5 =
		// 1500 samples, so only the first 1500 slots are written.
		data = new double[DEFAULT * DEFAULT_TIME * 6];
		lastIndex = 0;
	}
	public static FallDetectionService getInstance() {
	    return sInstance;
	  }
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		
		Log.i("fallDetection", "onStartCommand");
		// Registers the listener on every start request; START_STICKY asks the system to recreate
		// the service after it is killed.
		setAndroidAcc();
		
	
		
		return Service.START_STICKY;
	}
	@Override
	public void onDestroy() {
	    try {sensorManager.unregisterListener(this); } catch (Exception e) { }
		Log.i("fallDetection", "onDestroy");
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{	
			double ax = event.values[0];
			double ay = event.values[1];
			double az = event.values[2];
			
			// Euclidean magnitude of the three axes, so device orientation does not matter; a
			// phone lying still reads about 9.8 from gravity alone.
			double acc = Math.sqrt(ax * ax + ay * ay + az * az);
			
			data[lastIndex] = acc;
			lastIndex++;
			
			if(lastIndex == DEFAULT * DEFAULT_TIME)
			{
				
				// The window is scored before the index resets and a fresh zeroed buffer replaces
				// the old one, so samples never carry over into the next window.
				calculateMoves();
				lastIndex = 0;
				data = new double[DEFAULT * DEFAULT_TIME * 6];
			}
		}
		
	}
	public void calculateMoves()
	{	aboveBeloveAvg = 0;
		double avg = getAvg();
		for(int i = 0; i < DEFAULT * DEFAULT_TIME; i++)
		{
			
			// Example: with a mean of 9.8, a sample of 11.5 (off by 1.7) is counted and one of
			// 10.9 (off by 1.1) is not.
			if(Math.abs(data[i]-avg) > 1.5)
			{	
				Log.i("moveService", i+ " " + Math.abs(data[i]-avg));
				aboveBeloveAvg++;
			}
		}		
		reactOnCalculationInActivity();
	
	}
	public void reactOnCalculationInActivity()
	{
		// Needs at least six deviating samples, since the test is strictly greater than five.
		if(aboveBeloveAvg > minAboveAvg)
			{
			Log.i("fallDetection",aboveBeloveAvg + " average");
			
				aboveBeloveAvg = 0;
			}
			else
			{	
				if(this.getApplicationContext().getPackageName().equals("me.fenvoza.simplephone"))
				{
					prefs.getBoolean("changeto_incarmode_on_off", false);
				}
				else
				{
					Log.i("fallDetection","umru.xD");
				}
			}
	}
	
	public double getAvg()
	{
		double sum = 0;
		int count = DEFAULT * DEFAULT_TIME;
		
		for(int i = 0; i < DEFAULT * DEFAULT_TIME; i++)
		{	

			if(i < DEFAULT * DEFAULT_TIME + 1)
			{
				sum = sum + data[i];
				count = i+1;
			}
			else
			{
				sum = sum + data[i] - data[i-(DEFAULT * DEFAULT_TIME)];
			}
		}
	
		return sum / count;

	}
	
	
	public void setAndroidAcc()
	{
		Log.i("fallDetection", "start listening phone acc");
		
        sensorManager.registerListener(this, 
                      sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                      SensorManager.SENSOR_DELAY_NORMAL);
	}
}
