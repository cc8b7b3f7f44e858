/*
 * Watches for lack of movement during a daily time band read from preferences in onCreate.
 * onSensorChanged stores accelerometer magnitudes only when the current time of day falls in the
 * band picked by comparing timeFrom and timeTo, and each full window is scored by counting samples
 * more than 1.5 from its mean. Five or fewer such samples starts the app's reply service. The
 * static serviceIsRunning flag is true between onStartCommand and onDestroy.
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
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class InactivityDetectionService extends Service implements SensorEventListener {

	static SharedPreferences settings;
	public static int DEFAULT_TIME_INTERVAL = 3;
    private SharedPreferences prefs;
    
    public static boolean serviceIsRunning = false;
    
    public static Date date1, date2;
    
    private static String pattern = "k:mm";
    /**
     * The pattern k:mm holds only hour of day (1 to 24) and minutes, so every parsed time shares
     * one default date and compares purely as a time of day.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());	

	private SensorManager sensorManager;

	//Acceleration magnitudes of the current sampling window
	private double[] data;
	private int lastIndex;
	private int aboveBelowAvg;
	private int minAboveAvg = 5;
	private int DEFAULT = 300;
	private static InactivityDetectionService sInstance;
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		InactivityDetectionService getService() {
			return InactivityDetectionService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public void onCreate() {
	
		Log.i("moveService", "onCreate");

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		settings = getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);

		// Read on each creation into a static field; with the default 3, a window is 300 * 3 = 900
		// samples.
		DEFAULT_TIME_INTERVAL = prefs.getInt("me.fenvoza.simplephone.interval", 3);

		sInstance = this;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		data = new double[DEFAULT * DEFAULT_TIME_INTERVAL * 6];
		lastIndex = 0;

		// If either stored time fails to parse, both fall back to 20:00 and 8:00 so the pair stays
		// consistent.
		try {
			date1 = sdf.parse( prefs.getString("me.fenvoza.simplephone.timeFrom", "20:00"));
			date2 = sdf.parse( prefs.getString("me.fenvoza.simplephone.timeTo", "8:00"));
		} catch (Exception e1) {
			e1.printStackTrace();
			try {
				date1 = sdf.parse("20:00");
				date2 = sdf.parse("8:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	public static InactivityDetectionService getInstance() {
		return sInstance;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		Log.i("moveService", "onStartCommand");
		InactivityDetectionService.serviceIsRunning = true;
		setAndroidAcc();
		return Service.START_STICKY;
	}


	@Override
	public void onDestroy() {
		try {sensorManager.unregisterListener(this); } catch (Exception e) { }
		InactivityDetectionService.serviceIsRunning = false;
		Log.i("moveService", "onDestroy");
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

			Date time = new Date(System.currentTimeMillis());

			// Formatting the current time to k:mm and parsing it back drops the date and seconds,
			// so now compares with date1 and date2 on the same default date at minute precision.
			String dateString = DateFormat.format(pattern, time).toString();
			Date now;
			try {
				now = sdf.parse(dateString);
			} catch (ParseException e) {
				now = time;
				e.printStackTrace();
			}

			// defaults: date1 = 20:00; date2 = 8:00
			if( checkTime(date1, date2) == 1) { // date1 > date2
				
				// With the defaults, samples are stored only when now is strictly between 8:00 and
				// 20:00, for example at 14:30 but not at 22:00.
				if(checkTime(now, date1) == -1 && checkTime(now, date2) == 1)  {
					getData(event);
				}
				
			} else if(checkTime(date1, date2) == -1) { // date 1 < date 2
				
				// When timeFrom is earlier, for example 8:00 to 20:00, samples are stored only
				// when now is after both or before both; equal times store nothing.
				if(checkTime(now, date1) == 1 && checkTime(now, date2) == 1) { // date > date 1 && date > date 2
					getData(event);
				} else if (checkTime(now, date1) == -1 && checkTime(now, date2) == -1) {
					getData(event);
				}
			}
			
			// Throughout the minute equal to timeFrom, every event clears the buffer and its index.
			if(checkTime(now, date1) == 0) { // now == date1
				Log.i("moveService", "clear data");
				Arrays.fill(data, 0);
				lastIndex = 0;
				return;
			}
		}

	}
	
	private void getData(SensorEvent event) {
		double ax = event.values[0];
		double ay = event.values[1];
		double az = event.values[2];

		double acc = Math.sqrt(ax * ax + ay * ay + az * az);

		data[lastIndex] = acc;
		lastIndex++;

		if(lastIndex == DEFAULT * DEFAULT_TIME_INTERVAL) {
			calculateMoves();
			lastIndex = 0;
			data = new double[DEFAULT * DEFAULT_TIME_INTERVAL * 6];
		}
	}
	
	/**
	 * @return result of timeFrom.compareTo(timeTo)
	 */
	private int checkTime(Date timeFrom, Date timeTo) {
	    // The exact == 1 and == -1 tests in onSensorChanged rely on Date.compareTo returning -1, 0
	    // or 1.
	    return timeFrom.compareTo(timeTo);
	}

	public void calculateMoves() {
		aboveBelowAvg = 0;
		double avg = getAvg();
		for(int i = 0; i < DEFAULT * DEFAULT_TIME_INTERVAL; i++) {

			if(Math.abs(data[i]-avg) > 1.5) {	
				Log.i("moveService", i+ " " + Math.abs(data[i]-avg));
				aboveBelowAvg++;
			}
		}
		reactOnCalculationInActivity();
	}

	public void reactOnCalculationInActivity() {
		if(aboveBelowAvg > minAboveAvg) {
			Log.i("moveservice",aboveBelowAvg + " average");
			aboveBelowAvg = 0;
		} else {
			// The action is this package name plus ".ReplyService", and setPackage limits the
			// match to this app's own components.
			startService(new Intent(getApplicationContext().getPackageName() + FallDetectionService.REPLY_SERVICE_INTENT_ACTION).setPackage(getPackageName()));
		}
	}

	public double getAvg() {

		double sum = 0;
		int count = DEFAULT * DEFAULT_TIME_INTERVAL;
		for(int i = 0; i < DEFAULT * DEFAULT_TIME_INTERVAL; i++) {	

			if(i < DEFAULT * DEFAULT_TIME_INTERVAL + 1)
			{
				sum = sum + data[i];
				count = i+1;
			}
			else
			{
				sum = sum + data[i] - data[i-(DEFAULT * DEFAULT_TIME_INTERVAL)];
			}
		}

		return sum / count;
	}

	public void setAndroidAcc() {
		sensorManager.registerListener(
				this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
				SensorManager.SENSOR_DELAY_NORMAL
				);
	}
}
