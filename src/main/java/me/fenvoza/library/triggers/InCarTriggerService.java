/*
 * A foreground service that watches one chosen trigger, either a saved Bluetooth device or a
 * strong magnetic field, to switch the app into in-car mode, and that switches it back out after
 * the trigger is lost. onStartCommand and ServiceCommandReceiver set currentTrigger and call
 * startProperTriggerLoop, which stops the other triggers and starts the chosen one; trigger 2 only
 * toggles the nfcTriggerEnabled flag. In-car state lives in the preference incar_is_incar_mode,
 * which the sensor listener and the Bluetooth receivers read and write. Losing the trigger calls
 * outOfCarStart, which after a delay clears that preference and opens the home screen unless
 * outOfCarCancel runs first.
 */
package me.fenvoza.library.triggers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.FloatMath;
import android.util.Log;

import me.fenvoza.library.core.R;

@SuppressLint("FloatMath")
public class InCarTriggerService extends Service {
	
	/**
	 * This is the delay before the out-of-car exit runs, and also the gap between discovery scans
	 * in scan mode.
	 */
	public static final int OUT_OF_CAR_EXIT_DELAY_MILLIS = 5000;
	/**
	 * This is the wait before checking again whether the Bluetooth adapter has been switched on.
	 */
	public static final int BT_DISABLED_RETRY_DELAY_MILLIS = 10 * 1000; // 10 seconds
	
	SharedPreferences sharedPrefs;
	
	private boolean sensorListenerRegistered = false;
	private SensorManager sensorManager;
	private Sensor sensorMagneticField;
	private SensorEventListener sensorEventListener;
	private ServiceCommandReceiver commandReceiver;
	private boolean serviceRunning = false;
	private Notification serviceNotification;
	/**
	 * Set from the EXTRA_IN_APP extra. While it is true, no trigger switches into in-car mode or
	 * launches the start activity.
	 */
	boolean inApp = false;
	/**
	 * The chosen trigger: 1 is Bluetooth, 2 is NFC, 3 is magnetic field. Any other value makes
	 * startProperTriggerLoop stop the service.
	 */
	int currentTrigger = -1;
	private Handler outOfCarHandler;
	private Runnable outOfCarRunnable;
	/**
	 * While true, further outOfCarStart calls do nothing. It stays set after the exit runs, so
	 * only outOfCarCancel rearms it.
	 */
	private boolean outOfCarTriggered;
	private boolean btDeviceFoundReceiverRegistered = false;
	private boolean btAutoConnectReceiverRegistered = false;
	private BluetoothDeviceFoundReceiver btDeviceFoundReceiver;
	BluetoothAdapter btAdapter;
	Handler btDisabledHandler;
	Runnable btDisabledRunnable;
	/**
	 * btDeviceFound lives for one discovery run. usingBtScan and usingBtAutoConnect record which
	 * Bluetooth mode has taken over, and they stay set until resetBluetoothLoops or
	 * bluetoothTriggerStop clears them.
	 */
	boolean btDeviceFound = false;
	boolean usingBtScan = false;
	private BluetoothAutomaticConnectReceiver btAutoConnectReceiver;
	boolean usingBtAutoConnect = false;
	/**
	 * Once stopService sets this, later onStartCommand calls skip the setup block.
	 */
	private boolean serviceStopSelfCalled = false;
	boolean nfcTriggerEnabled = true;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Preferences are loaded on every start command, before any extra is handled, because the
		// trigger methods and receivers read them.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		if(intent != null) {
			if(intent.hasExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP")) {
				this.inApp = intent.getBooleanExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP", false);
			}
			if (intent.hasExtra(getApplicationContext().getPackageName() + ".EXTRA_CURRENTLY_SELECTED_TRIGGER")) {
				this.currentTrigger = intent.getIntExtra(getApplicationContext().getPackageName() + ".EXTRA_CURRENTLY_SELECTED_TRIGGER", -1);
				// A trigger extra switches triggers on every start command, whether or not the
				// setup block below has already run.
				startProperTriggerLoop();
			}
			if (intent.hasExtra(getApplicationContext().getPackageName() + ".EXTRA_RESET_BLUETOOTH_LOOPS")) {
				resetBluetoothLoops();
			}
		}
		// The setup block runs once per service lifetime. It registers the command receiver,
		// builds the out-of-car runnable, starts whichever trigger currentTrigger names, and goes
		// foreground with a notification that opens the app.
		if(serviceRunning == false && serviceStopSelfCalled == false) {
			serviceRunning = true;
			if(commandReceiver == null && serviceStopSelfCalled == false) {
				commandReceiver = new ServiceCommandReceiver(this);
				final IntentFilter commandFilter = new IntentFilter(
						"me.fenvoza.simplephone.InCarTriggerService.ACTION_COMMAND_TRIGGER_SERVICE");
				registerReceiver(commandReceiver, commandFilter);
			}
			outOfCarHandler = new Handler();
			// The exit clears in-car mode in preferences before showing the home screen, so the
			// triggers' entry conditions can pass again later.
			outOfCarRunnable = new Runnable() {
	    		public void run() {
	    			Log.e("SimplePhone outOfCar", "Going outta car YO!");
	    			final SharedPreferences thePrefs = PreferenceManager.getDefaultSharedPreferences(InCarTriggerService.this);
	    			thePrefs.edit().putBoolean("incar_is_incar_mode", false).commit();
	    			startDefaultLauncher();
	    		}
			};
			magnetTriggerStart();
			bluetoothTriggerStart();
			
			String sslServiceString = getResources().getString(R.string.trigger_service_running);
			serviceNotification = new Notification(R.drawable.smsreply_notif_img, sslServiceString, System.currentTimeMillis());
			Intent appIntent = new Intent(getApplicationContext().getPackageName() + ".START");
			appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, appIntent, 0);
			serviceNotification.setLatestEventInfo(this, getResources().getString(R.string.trigger_service_initial_title), sslServiceString, contentIntent);
			// R.string.app_name serves only as the notification id here.
			startForeground(R.string.app_name, serviceNotification);
		}
		// START_STICKY asks the system to recreate the service after it is killed, and a recreated
		// service may receive a null intent, which the check above allows for.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; control comes through start commands and broadcasts.
		return null;
	}

	@Override
	public void onDestroy() {
		stopService();
		super.onDestroy();
	}
	
	/**
	 * Tears down every trigger, handler and receiver, then stops the service. Fields are nulled or
	 * flagged off, so a second call, such as from onDestroy after stopSelf, finds nothing left to
	 * unregister.
	 */
	final void stopService() {
		if (outOfCarHandler != null)
			outOfCarHandler.removeCallbacksAndMessages(null);
		outOfCarRunnable = null;
		bluetoothTriggerStop();
		magnetTriggerStop();
		nfcTriggerStop();
		if(sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
			sensorManager = null;
		}
		if(commandReceiver != null) {
			unregisterReceiver(commandReceiver);
			commandReceiver = null;
		}
		if(btDeviceFoundReceiver != null && btDeviceFoundReceiverRegistered == true) {
			btDeviceFoundReceiverRegistered = false;
			unregisterReceiver(btDeviceFoundReceiver);
			btDeviceFoundReceiver = null;
		}
		if (btAdapter != null) {
			btAdapter.cancelDiscovery();
			btAdapter = null;
		}
		if (btDisabledHandler != null) {
			btDisabledHandler.removeCallbacksAndMessages(null);
			btDisabledHandler = null;
		}
		btDisabledRunnable = null;
		serviceRunning = false;
		serviceStopSelfCalled = true;
		stopSelf();
	}

	/**
	 * Opens the home screen as a new task.
	 */
	final void startDefaultLauncher() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	/**
	 * Stops every trigger other than the chosen one before starting it, so only one acts at a
	 * time. For example, currentTrigger 3 stops Bluetooth and NFC, then registers the magnetic
	 * sensor listener.
	 */
	final void startProperTriggerLoop() {
		Log.e("SimplePhone", "STARTING PROPER TRIGGER LOOP! currentTrigger: " + currentTrigger);
		switch (currentTrigger) {
		case 1: // Bluetooth trigger
			magnetTriggerStop();
			nfcTriggerStop();
			bluetoothTriggerStart();
			break;
		case 2: // NFC trigger
			bluetoothTriggerStop();
			magnetTriggerStop();
			nfcTriggerStart();
			break;
		case 3: // Magnetic field trigger
			bluetoothTriggerStop();
			nfcTriggerStop();
			magnetTriggerStart();
			break;
		default:
			bluetoothTriggerStop();
			magnetTriggerStop();
			nfcTriggerStop();
			// With no valid trigger there is nothing to watch, so the whole service shuts down.
			stopService();
			break;
		}
	}
	
	final void magnetTriggerStart() {
		// ServiceCommandReceiver also calls this for the dialog, but it still does nothing unless
		// currentTrigger is 3.
		if(this.currentTrigger == 3) { // Magnetic trigger
			if(sensorManager == null)
				sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			if(sensorMagneticField == null)
				sensorMagneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			
			// sensorListenerRegistered stops repeated starts from registering twice. The listener
			// object is created once and reused after magnetTriggerStop.
			if(sensorListenerRegistered == false) {
				sensorListenerRegistered = true;
				if(sensorEventListener == null) {
					sensorEventListener = new SensorEventListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onSensorChanged(SensorEvent event) {
							final float x = event.values[0];
							final float y = event.values[1];
							final float z = event.values[2];

							// Field strength is the Euclidean length of the three axis readings,
							// in microtesla as the sensor reports them.
							final float magnitude = FloatMath.sqrt(x * x + y * y + z * z);

							Log.d("SimplePhone", "mT: " + magnitude + ", carMode: " + sharedPrefs.getBoolean("incar_is_incar_mode", true) + ", useMag? " + sharedPrefs.getBoolean("incar_mode_use_magnets", false) + ", inApp? " + inApp);

							// Every reading is broadcast with its raw values, whatever the
							// threshold outcome.
							Intent sendMT = new Intent(getApplicationContext().getPackageName() + ".ACTION_COMMAND_TRIGGER_RECEIVER");
							sendMT.putExtra(getApplicationContext().getPackageName() + ".EXTRA_RECEIVE_UPDATES", true);
							sendMT.putExtra(getApplicationContext().getPackageName() + ".EXTRA_MAGNETIC_SENSOR_VALUES", event.values);
							sendBroadcast(sendMT);

							// The threshold is the saved setting plus 100. With the default of
							// 1000, a magnitude above 1100 counts as in car, one below 1100 starts
							// the out-of-car delay, and exactly 1100 does neither.
							if (magnitude > (100 + sharedPrefs.getInt("incar_mode_configure_triggers_magnetic", 1000))) {
								// Any strong reading cancels a pending exit, even when in-car mode
								// is already on.
								outOfCarCancel();
								// Entering in-car mode needs in-car mode off, inApp false and the
								// saved trigger preference also set to 3. The extra carries 3,
								// where the Bluetooth receivers pass 1.
								if (sharedPrefs.getBoolean("incar_is_incar_mode", true) == false && inApp == false && Integer.parseInt(sharedPrefs.getString("incar_mode_choose_trigger", "-1")) == 3) {
									sharedPrefs.edit().putInt("toggle_application_mode", 1).commit();
									sharedPrefs.edit().putBoolean("incar_is_incar_mode", true).commit();
									Intent startDialer = new Intent(getApplicationContext().getPackageName() + ".START");
									startDialer.putExtra(".Extra.FromExternalSrc", 3);
									startDialer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(startDialer);
								}
							} else if (magnitude < (100 + sharedPrefs.getInt("incar_mode_configure_triggers_magnetic", 1000)) && (Integer.parseInt(sharedPrefs.getString("incar_mode_choose_trigger", "-1")) == 3)) {
								outOfCarStart();
							}
						}
						@Override
						public void onAccuracyChanged(Sensor sensor, int accuracy) {
						}
					};
				}
				sensorManager.registerListener(sensorEventListener, sensorMagneticField, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}
	
	/**
	 * sensorManager and the listener are kept so that magnetTriggerStart can register them again.
	 */
	private void magnetTriggerStop() {
		if(sensorManager != null && sensorEventListener != null)
			sensorManager.unregisterListener(sensorEventListener);
		sensorListenerRegistered = false;
	}
	
	private void bluetoothTriggerStart() {
		// Does nothing unless Bluetooth is the chosen trigger. The adapter, handler and retry
		// runnable are created once and reused when this trigger is restarted.
		if(currentTrigger == 1) {
			if (btAdapter == null)
				btAdapter = BluetoothAdapter.getDefaultAdapter(); 
			if (btDisabledHandler == null)
				btDisabledHandler = new Handler();
			if (btDisabledRunnable == null) {
				btDisabledRunnable = new Runnable() {
		    		public void run() {
		    			discoverDevices();
		    		}
				};
			}
			discoverDevices();
			if (btDeviceFoundReceiver == null) {
				btDeviceFoundReceiver = new BluetoothDeviceFoundReceiver(this);
			}
			
			if (btDeviceFoundReceiverRegistered == false) {
				btDeviceFoundReceiverRegistered = true;
				IntentFilter bluetoothFilter = new IntentFilter();
				bluetoothFilter.addAction(BluetoothDevice.ACTION_FOUND);
				bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
				registerReceiver(btDeviceFoundReceiver, bluetoothFilter);
			}
		}
	}
	
	/**
	 * The found-receiver object is kept for reuse while the auto-connect receiver is dropped. Both
	 * mode flags are cleared, so a later start picks its mode afresh.
	 */
	private void bluetoothTriggerStop() {
		if (btAdapter != null && btAdapter.isDiscovering())
			btAdapter.cancelDiscovery();
		if (btDisabledHandler != null)
			btDisabledHandler.removeCallbacksAndMessages(null);
		if (btDeviceFoundReceiver != null && btDeviceFoundReceiverRegistered == true) {
			btDeviceFoundReceiverRegistered = false;
			unregisterReceiver(btDeviceFoundReceiver);
		}
		if (btAutoConnectReceiver != null && btAutoConnectReceiverRegistered == true) {
			btAutoConnectReceiverRegistered = false;
			unregisterReceiver(btAutoConnectReceiver);
			btAutoConnectReceiver = null;
		}
		usingBtScan = false;
		usingBtAutoConnect = false;
	}
	
	/**
	 * NFC has no listener here; the flag is only reported to the app through
	 * ServiceCommandReceiver.
	 */
	private void nfcTriggerStart() {
		if(nfcTriggerEnabled == false)
			nfcTriggerEnabled = true;
	}
	
	private void nfcTriggerStop() {
		if(nfcTriggerEnabled == true)
			nfcTriggerEnabled = false;
	}
	
	/**
	 * Starts one round of Bluetooth detection when the adapter is on; otherwise it retries every
	 * BT_DISABLED_RETRY_DELAY_MILLIS (10 s) until the adapter is on. It needs btAdapter and
	 * btDisabledHandler, which bluetoothTriggerStart creates. A scan starts only while
	 * auto-connect mode has not taken over, and the connect receiver is registered once.
	 */
	final void discoverDevices() {
		if(btAdapter.isEnabled()) {
			Log.v("SimplePhone bt", "starting bt loop! usingBtScan: " + usingBtScan + ", usingBtAutoConnect: " + usingBtAutoConnect);
			if (usingBtAutoConnect == false) {
				btAdapter.startDiscovery();
			}
			if (btAutoConnectReceiver == null && btAutoConnectReceiverRegistered == false) {
				btAutoConnectReceiverRegistered = true;
				btAutoConnectReceiver = new BluetoothAutomaticConnectReceiver(this);
				IntentFilter connectFilter = new IntentFilter();
				connectFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
				connectFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				registerReceiver(btAutoConnectReceiver, connectFilter);
			}
			// Pending retries or scheduled scans are dropped, because this call has just done
			// their work.
			btDisabledHandler.removeCallbacksAndMessages(null);
		} else {
			Log.v("SimplePhone bt", "Adapter not enabled, going thru handler loop.");
			final int currentMode = Integer.parseInt(sharedPrefs.getString("incar_mode_choose_trigger", "-1"));
			btDisabledHandler.postDelayed(btDisabledRunnable, BT_DISABLED_RETRY_DELAY_MILLIS);
		}
	}
	
	/**
	 * Schedules the out-of-car exit after OUT_OF_CAR_EXIT_DELAY_MILLIS, but only when in-car mode
	 * is on and no exit is pending. Repeated calls, such as each weak magnet reading, do not push
	 * the deadline back.
	 */
	final void outOfCarStart() {
		boolean isCarMode = sharedPrefs.getBoolean("incar_is_incar_mode", true);
		if (outOfCarTriggered == false && isCarMode == true) {
			Log.d("SimplePhone outOfCar", "outOfCarTriggered!");
			outOfCarTriggered = true;
			outOfCarHandler.removeCallbacksAndMessages(null);
			outOfCarHandler.postDelayed(outOfCarRunnable, OUT_OF_CAR_EXIT_DELAY_MILLIS);
		}
	}
	
	/**
	 * Drops a pending exit when the trigger returns within the delay.
	 */
	final void outOfCarCancel() {
		if(outOfCarTriggered == true) {
			Log.d("SimplePhone outOfCar", "got back in car, stopping outOfCarTriggered!");
			outOfCarTriggered = false;
			outOfCarHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Clears both mode flags so the next discovery can settle on either mode again. It starts a
	 * round right away when Bluetooth is the trigger.
	 */
	final void resetBluetoothLoops() {
		Log.i("SimplePhone bt", "reset Bluetooth loops.");
		usingBtScan = false;
		usingBtAutoConnect = false;
		if (currentTrigger == 1)
			discoverDevices();
	}
}
