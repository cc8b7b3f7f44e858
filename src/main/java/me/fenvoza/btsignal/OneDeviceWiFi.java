/*
 * Follows the signal of one WiFi access point whose address and name arrive in the
 * "device_address" and "device_name" extras, beeping at a rate set by lastRssi. Each onResume
 * creates a fresh Handler, registers WifiScanReceiver for SCAN_RESULTS_AVAILABLE_ACTION, starts a
 * WiFi scan and, if "pref_beeping" is on, starts the beep loop. onPause stops the tone,
 * unregisters the receiver, removes both runnables and drops the handler. scheduleBeep maps
 * lastRssi to the next delay with the same clamp and formula as the Bluetooth screen.
 */
package me.fenvoza.btsignal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OneDeviceWiFi extends Activity {
  protected TextView signalView;
  protected LinearLayout progressLayout;
  WifiManager wifiManager;
  private ToneGenerator toneGenerator;
  Handler handler = new Handler();
  /**
   * WifiScanStarter built with this activity; onPause removes it from handler.
   */
  Runnable scanRunnable = new WifiScanStarter(this);
  protected String statusText = "";
  String deviceAddress = "";

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.one_device);
    deviceAddress = getIntent().getStringExtra("device_address");
    wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    final TextView devName = (TextView) findViewById(R.id.devName);
    final TextView devAddress = (TextView) findViewById(R.id.devAddress);
    signalView = (TextView) findViewById(R.id.devSignal);
    progressLayout = (LinearLayout) findViewById(R.id.llProgress);
    updateSignalDrawable(0);
    String name = getIntent().getStringExtra("device_name");
    devName.setText(name);
    devAddress.setText(deviceAddress);
    toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 100);
  }

  private boolean receiverRegistered = false;
  private boolean beepEnabled = false;

  @Override
  protected void onResume() {
    super.onResume();
    beepEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(
        "pref_beeping", true);
    // A new handler is needed on each resume because onPause sets the field to null.
    handler = new Handler();
    // Registered on each resume, because onPause unregisters it.
    final IntentFilter foundFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    registerReceiver(receiver, foundFilter);
    receiverRegistered = true;
    // Each resume starts a scan whose results reach the receiver registered just above.
    wifiManager.startScan();
    if (beepEnabled)
      scheduleBeep();
  }

  @Override
  protected void onPause() {
    super.onPause();
    toneGenerator.stopTone();
    if (receiverRegistered)
      try {
        unregisterReceiver(receiver);
      } catch (Exception e) {
        // ignored when the receiver is no longer registered
      }
    // Both runnables are removed before the handler is dropped, so nothing posted earlier runs
    // while paused.
    handler.removeCallbacks(scanRunnable);
    handler.removeCallbacks(beepRunnable);
    // From here until the next onResume there is no handler, so scheduleBeep may only run while
    // the activity is resumed.
    handler = null;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    toneGenerator.release();
  }

  private final BroadcastReceiver receiver = new WifiScanReceiver(this);

  // BEEPER
  Runnable beepRunnable = new WifiPoller(this);

  /**
   * -999 marks that no reading has been taken yet.
   */
  float lastRssi = -999f;

  /**
   * With no reading the next beep comes after 200 ms and no tone plays. Otherwise a 100 ms tone
   * plays and lastRssi, clamped to -90..-30, sets the delay: for -75, 1500 - 1300 * 15 / 60 = 1175
   * ms.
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
    handler.postDelayed(beepRunnable, duration);
  }

  /**
   * A new SignalBarDrawable replaces the background on each call.
   */
  @SuppressWarnings("deprecation")
  final void updateSignalDrawable(final int rssi) {
    progressLayout.setBackgroundDrawable(new SignalBarDrawable(rssi));
  }
}
