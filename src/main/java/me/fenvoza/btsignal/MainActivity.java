/*
 * Lists nearby Bluetooth devices and WiFi access points and repeats the scan on a timer. onCreate
 * picks a Bluetooth adapter, binds the list adapter to the ListView and registers one receiver for
 * ACTION_FOUND and ACTION_DISCOVERY_FINISHED. onResume reads the scan preferences, turns WiFi on
 * if needed and may ask for Bluetooth. scanDevices clears the list, starts classic discovery, adds
 * the latest WiFi results and posts scanRunnable again after scanIntervalMs. onPause calls
 * stopScanning, which cancels the timer and discovery and unregisters the receiver;
 * receiversRegistered keeps register and unregister calls paired across all these paths.
 */
package me.fenvoza.btsignal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import me.fenvoza.library.gui.OptionsMenu;

@TargetApi(18)
public class MainActivity extends Activity {

  @SuppressWarnings("deprecation")
  Button scanButton;

  /**
   * Delay between scan rounds: 30000 ms, so scanDevices posts scanRunnable to run again 30 s after
   * each round.
   */
  private int scanIntervalMs = 30000;

  TextView devicesCountView;

  /**
   * Holds display strings only; each WiFi result is added as the text of a SignalEntry, not as the
   * entry itself.
   */
  ArrayAdapter deviceAdapter;

  /**
   * Source labels handed to SignalEntry; scanDevices passes wifiLabel for every WiFi result it
   * lists.
   */
  public static String btLabel = "BT";
  public static String wifiLabel = "WiFi";

  /**
   * Its value matches the extra name that OneDeviceWiFi reads for the access point address.
   */
  public static String deviceAddressKey = "device_address";

  /**
   * Emptied together with deviceAdapter at the start of each scan round and in onDestroy.
   */
  HashMap foundDevices = new HashMap();
  IntentFilter finishedFilter;
  IntentFilter foundFilter;

  boolean scanning = false;
  LinearLayout progressLayout;
  /**
   * Runs scanRunnable for the repeating rounds; every stop path removes its pending callback.
   */
  private Handler scanHandler = new Handler();
  private Runnable scanRunnable = new ScanStarter(this);
  private WifiManager wifiManager;

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, so both calls come first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setProgressBarIndeterminateVisibility(true);
    setContentView(R.layout.activity_main);

    // A caller that started this activity for a result gets RESULT_CANCELED unless a later
    // setResult replaces it.
    setResult(RESULT_CANCELED);

    final Button scanButton = (Button) findViewById(R.id.button_scan);
    scanButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
    devicesCountView = (TextView) findViewById(R.id.devicesNum);
    this.scanButton = (Button) findViewById(R.id.button_scan);
    progressLayout = (LinearLayout) findViewById(R.id.linlaHeaderProgress);

    deviceAdapter = new ArrayAdapter(this, R.layout.device_name);

    final ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
    newDevicesListView.setAdapter(deviceAdapter);
    newDevicesListView.setOnItemClickListener(itemClickListener);

    // With BLE support the adapter comes from BluetoothManager and LE scanning is allowed;
    // otherwise the default adapter is used and only classic discovery runs.
    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      useLeScan = true;
      final BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
      bluetoothAdapter = manager.getAdapter();
    } else {
      useLeScan = false;
      @SuppressWarnings("deprecation")
      final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
      bluetoothAdapter = defaultAdapter;
    }
    // Both filters feed the same receiver; it is registered again only after a stop unregisters it.
    foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    registerReceiver(receiver, foundFilter);
    receiversRegistered = true;
    finishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    registerReceiver(receiver, finishedFilter);
    receiversRegistered = true;

    // The button toggles scanning through ScanToggleListener, which receives this activity.
    scanButton.setOnClickListener(new ScanToggleListener(this));

  }

  /**
   * Starts true only with BLE support; setLeScanning clears it on any stop or failed start, so
   * later rounds use classic discovery alone.
   */
  boolean useLeScan = false;
  /**
   * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
   * every unregister checks this flag and every register sets it.
   */
  boolean receiversRegistered = false;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pending rounds are removed before the handler is dropped, so no scan starts after destroy.
    scanHandler.removeCallbacks(scanRunnable);
    scanHandler = null;

    // Discovery is cancelled and the lists emptied only when an adapter was found.
    if (bluetoothAdapter != null) {
      bluetoothAdapter.cancelDiscovery();
      deviceAdapter.clear();
      foundDevices.clear();
      bluetoothAdapter = null;
    }

    if (receiversRegistered) {
      unregisterReceiver(receiver);
      receiversRegistered = false;
    }
  }

  public int deviceCount = 0;
  BluetoothAdapter bluetoothAdapter = null;
  boolean scanBluetooth = true;
  /**
   * Set when the user declines the enable dialog. Returning from that dialog resumes the activity,
   * so onResume skips one request and then clears the flag; the next resume asks again.
   */
  private boolean enableRequested = false;
  private boolean scanWifi = true;
  boolean leScanStarted = false;

  @SuppressWarnings("deprecation")
  @Override
  protected void onResume() {
    super.onResume();
    // Read on every resume, so preference changes made while the activity was paused apply on
    // return.
    scanBluetooth = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(
        "pref_scan_bt", true);
    scanWifi = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(
        "pref_scan_wifi", true);
    if (scanWifi) {
      wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
      // If wifi disabled then enable it
      if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED &&
          wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
        wifiManager.setWifiEnabled(true);
      }
    }
    // A null adapter also triggers the request, since requestBluetoothEnable checks for null as
    // well as disabled.
    if (scanBluetooth && !enableRequested)
      requestBluetoothEnable();
    enableRequested = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Leaving the screen stops all scanning and the repeat timer.
    stopScanning();
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    boolean eventConsumed = false;
    switch (keyCode) {

      // Volume keys are consumed, so they do nothing while this activity has focus.
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        eventConsumed = true;
        break;
      // The menu key opens OptionsMenu, then lets the base class decide whether the event counts
      // as handled.
      case KeyEvent.KEYCODE_MENU:
        final Intent i = new Intent(getApplicationContext(), OptionsMenu.class);
        startActivity(i);
        eventConsumed = super.onKeyDown(keyCode, event);
        break;
      default:
        eventConsumed = super.onKeyDown(keyCode, event);
        break;
    }
    return eventConsumed;
  }

  /**
   * Resets the button label, cancels the timer, any LE scan and classic discovery, then
   * unregisters the receiver and clears the count.
   */
  final void stopScanning() {
    scanning = false;
    scanButton.setText(getResources().getString(R.string.button_scan_start));
    scanHandler.removeCallbacks(scanRunnable);
    // Make sure we're not doing discovery anymore
    if (bluetoothAdapter != null) {
      if (useLeScan) {
        setLeScanning(false);
      }
      // setLeScanning(false) registers the receiver again, so the unregister below still runs
      // after it.
      bluetoothAdapter.cancelDiscovery();
      // Unregister broadcast listeners
      if (receiversRegistered) {
        unregisterReceiver(receiver);
        receiversRegistered = false;
      }
    }
    devicesCountView.setText("0");
    progressLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * Taps on list rows go to DeviceClickListener, which receives this activity.
   */
  private AdapterView.OnItemClickListener itemClickListener = new DeviceClickListener(this);

  // The BroadcastReceiver that listens for discovered devices
  @SuppressWarnings("unchecked")
  final BroadcastReceiver receiver = new BluetoothDiscoveryReceiver(this);

  /**
   * Opens the system dialog that asks to turn Bluetooth on when there is no adapter or it is off;
   * request code 123456 is matched in onActivityResult.
   */
  protected void requestBluetoothEnable() {
    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
      final Intent turnOn = new Intent();
      turnOn.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      startActivityForResult(turnOn, 123456);
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the enable request is handled; an accepted request stores nothing.
    if (requestCode == 123456) {
      // The user declined to turn Bluetooth on.
      if (resultCode == RESULT_CANCELED) {
        enableRequested = true;
      }
    }
  }

  /**
   * Each round stops LE scanning and any discovery still running before clearing the list, so
   * results from the previous round cannot mix into the new one.
   */
  @SuppressWarnings("unchecked")
  final void scanDevices() {
    if (scanBluetooth) {
      // This also clears useLeScan and registers the receiver, so from here on Bluetooth uses
      // classic discovery.
      if (useLeScan) {
        setLeScanning(false);
      }
      if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
        bluetoothAdapter.cancelDiscovery();
      }
    }
    deviceAdapter.clear();
    foundDevices.clear();
    devicesCountView.setText("0");

    if (scanBluetooth) {
      startBluetoothDiscovery();
    }
    // wifiManager is assigned in onResume only when scanWifi was true there. The results shown
    // come from the scan started in the round before: round 1 shows whatever is cached and starts
    // a scan, round 2, 30 s later, shows that scan's results.
    if (scanWifi && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
      final List<ScanResult> scanResults = wifiManager.getScanResults();
      if (null != scanResults) {
        for (final ScanResult scanResult : scanResults) {
          final SignalEntry signal = new SignalEntry(wifiLabel, scanResult.SSID, scanResult.BSSID,
              scanResult.level);
          deviceAdapter.add(signal.toString());
          deviceAdapter.notifyDataSetChanged();
          // Updated after each entry, so the count shows every row in the list, Bluetooth rows
          // included.
          devicesCountView.setText(String.valueOf(deviceAdapter.getCount()));
        }
      }
      wifiManager.startScan();
    }
    // Reposted whatever sources are enabled, so rounds continue until stopScanning removes the
    // callback.
    scanHandler.postDelayed(scanRunnable, scanIntervalMs);
  }

  /**
   * Registers the receiver again if stopScanning removed it, then starts discovery when an adapter
   * exists.
   */
  final void startBluetoothDiscovery() {
    if (!receiversRegistered) {
      registerReceiver(receiver, foundFilter);
      registerReceiver(receiver, finishedFilter);
    }
    receiversRegistered = true;
    if (bluetoothAdapter != null) {
      bluetoothAdapter.startDiscovery();
    }
  }

  /**
   * Used only for the LE stop timer; disabling clears every message on it.
   */
  private Handler leScanHandler = new Handler();
  private final LeScanListener listener = new LeScanListener(this);

  /**
   * Enabling posts a ScanStopper for 10000 ms and starts an LE scan if none is running; when
   * startLeScan returns false it falls back to classic mode with the receiver registered.
   * Disabling stops the LE scan, drops pending stoppers and also switches to classic mode.
   */
  @SuppressWarnings("unchecked")
  final void setLeScanning(final boolean enable) {

    if (enable) {
      // Stops scanning after a pre-defined scan period.
      leScanHandler.postDelayed(new ScanStopper(this, listener), 10000);

      // A second enable while a scan runs starts nothing new but still posts another ScanStopper.
      if (!leScanStarted) {
        leScanStarted = bluetoothAdapter.startLeScan(listener);
        if (!leScanStarted) {
          useLeScan = false;
          if (!receiversRegistered) {
            registerReceiver(receiver, foundFilter);
            registerReceiver(receiver, finishedFilter);
          }
          receiversRegistered = true;
        }
      }
    } else {
      bluetoothAdapter.stopLeScan(listener);
      // Passing null removes every callback and message, including all stoppers posted by earlier
      // enables.
      leScanHandler.removeCallbacksAndMessages(null);
      leScanStarted = false;
      useLeScan = false;
      if (!receiversRegistered) {
        registerReceiver(receiver, foundFilter);
        registerReceiver(receiver, finishedFilter);
      }
      receiversRegistered = true;
    }
  }

}
