/*
 * Follows the signal of one Bluetooth device passed in the "device" extra and beeps faster as the
 * signal gets stronger. Each onResume registers OneDeviceReceiver for ACTION_FOUND and
 * ACTION_DISCOVERY_FINISHED, starts classic discovery and, when the "pref_beeping" preference is
 * on, starts the beep loop; onPause undoes all three. scheduleBeep turns lastRssi into the next
 * delay and posts beepRunnable; the receiver, the LE listener and beepRunnable are all built with
 * this activity. updateSignalDrawable paints the strength bar behind the progress layout.
 */
package me.fenvoza.btsignal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

@TargetApi(18)
public class OneDevice extends Activity {
  protected TextView signalView;
  protected LinearLayout progressLayout;
  /**
   * Stays null when the extra is missing; the name and address labels then show the unknown-device
   * text and an empty string.
   */
  BluetoothDevice device;
  Handler handler = new Handler();
  protected String statusText = "";
  boolean active = false;
  boolean scanActive;
  private ToneGenerator toneGenerator;
  private boolean beepEnabled = false;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    final Bundle extras = getIntent().getExtras();
    // Both window features are requested before setContentView, which the platform requires.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.one_device);
    if (extras != null) {
      device = (BluetoothDevice) extras.get("device");
    } else {
      // finish only schedules the close, so the rest of onCreate still runs with device null.
      finish();
    }
    // Only marks LE as available; LE scanning starts only through setLeScanning(true).
    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      useLeScan = true;
    }
    final TextView devName = (TextView) findViewById(R.id.devName);
    final TextView devAddress = (TextView) findViewById(R.id.devAddress);
    signalView = (TextView) findViewById(R.id.devSignal);
    progressLayout = (LinearLayout) findViewById(R.id.llProgress);
    // The bar starts drawn for an RSSI of 0.
    updateSignalDrawable(0);
    String name = getString(R.string.unknown_device);
    String addr = "";
    if (device != null) {
      name = device.getName();
      addr = device.getAddress();
    }

    devName.setText(name);
    devAddress.setText(addr);
    // plays a beep sound
    toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 100);
    // Same adapter choice as MainActivity: BluetoothManager with BLE support, otherwise the
    // default adapter.
    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      final BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
      bluetoothAdapter = manager.getAdapter();
    } else {
      @SuppressWarnings("deprecation")
      final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
      bluetoothAdapter = defaultAdapter;
    }
  }

  boolean useLeScan = false;
  BluetoothAdapter bluetoothAdapter;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only an LE scan that actually started is stopped here.
    if (leScanStarted)
      setLeScanning(false);
    if (bluetoothAdapter != null) {
      bluetoothAdapter.cancelDiscovery();
    }
    // The generator is created in onCreate and released here, after which it must not be used.
    toneGenerator.release();
  }

  private void stopScanning() {
    if (bluetoothAdapter != null) {
      if (useLeScan) {
        setLeScanning(false);
      }
      // setLeScanning(false) starts classic discovery, so cancelling after it leaves no discovery
      // running.
      bluetoothAdapter.cancelDiscovery();
      // Unregister broadcast listeners

      if (receiverRegistered) {
        unregisterReceiver(receiver);
        receiverRegistered = false;
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registered on each resume, because onPause unregisters them and stops the scan.
    final IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    registerReceiver(receiver, foundFilter);
    receiverRegistered = true;

    final IntentFilter finishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    registerReceiver(receiver, finishedFilter);
    receiverRegistered = true;
    // Discovery starts on every resume and needs a non-null adapter.
    bluetoothAdapter.startDiscovery();
    beepEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(
        "pref_beeping", true);
    if (beepEnabled)
      scheduleBeep();

  }

  @Override
  protected void onPause() {
    super.onPause();
    stopScanning();
    // Stopping the tone and removing the pending beep keeps the screen silent while paused.
    toneGenerator.stopTone();
    handler.removeCallbacks(beepRunnable);
  }

  private boolean leScanStarted = false;
  private boolean receiverRegistered = false;

  private final OneDeviceLeScanListener listener = new OneDeviceLeScanListener(this);

  /**
   * Enabling starts an LE scan once and falls back to classic discovery if startLeScan returns
   * false. Disabling stops a started LE scan, clears useLeScan and starts classic discovery
   * instead.
   */
  @SuppressWarnings("deprecation")
  void setLeScanning(final boolean enable) {

    if (enable) {
      if (!leScanStarted) {

        leScanStarted = bluetoothAdapter.startLeScan(listener);
        if (!leScanStarted) {
          useLeScan = false;
          bluetoothAdapter.startDiscovery();
        }
      }
    } else {
      if (leScanStarted)
        bluetoothAdapter.stopLeScan(listener);
      useLeScan = false;
      bluetoothAdapter.startDiscovery();
    }
  }

  private final BroadcastReceiver receiver = new OneDeviceReceiver(this);

  // BEEPER
  Runnable beepRunnable = new OneDeviceRefresher(this);

  /**
   * -999 means no reading yet; scheduleBeep then waits 200 ms and plays no tone.
   */
  float lastRssi = -999f;

  /**
   * Plays a 100 ms tone and schedules the next beep after a delay that drops linearly from 1500 ms
   * at -90 dBm to 200 ms at -30 dBm. For -60: 1500 - 1300 * 30 / 60 = 850 ms. Values outside -90
   * to -30 are clamped and written back to lastRssi, so -100 becomes -90 and gives 1500 ms.
   */
  final void scheduleBeep() {
    int duration = 1500;
    final int durationOffset = -1300;

    final float maxQ = -30;
    final float minQ = -90;
    if (lastRssi > -999f) {
      toneGenerator.startTone(ToneGenerator.TONE_CDMA_DIAL_TONE_LITE, 100);
      if (lastRssi < minQ)
        lastRssi = minQ;
      if (lastRssi > maxQ)
        lastRssi = maxQ;

      duration = Math.round(1500 + durationOffset * (lastRssi - minQ) / (maxQ - minQ));
    } else {
      duration = 200;
    }
    // beepRunnable is a OneDeviceRefresher built with this activity; onPause removes it from
    // handler.
    handler.postDelayed(beepRunnable, duration);
  }

  /**
   * Builds a new SignalBarDrawable on each call and sets it as the progress layout background.
   */
  @SuppressWarnings("deprecation")
  void updateSignalDrawable(final int rssi) {
    progressLayout.setBackgroundDrawable(new SignalBarDrawable(rssi));
  }
}
