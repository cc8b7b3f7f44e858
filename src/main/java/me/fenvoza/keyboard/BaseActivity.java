/*
 * Shared base behaviour for activities: on create it loads the default preferences, the analytics
 * tracker and an orientation listener, and on each resume it applies the touch sound and vibration
 * settings and broadcasts an in-app flag, which onPause sends again as out-of-app. An idle timer
 * is restarted on every user interaction and calls goHomeMethod after DISCONNECT_TIMEOUT ms;
 * activities named Launcher and packages outside one name prefix skip it. OrientationTracker
 * writes the orientation fields here while the listener is enabled between resume and pause.
 * Losing window focus starts CollapseStatusBarRunnable, which reads currentFocus and isPaused to
 * decide whether to keep repeating.
 */
package me.fenvoza.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;

import me.fenvoza.library.core.R;
import me.fenvoza.library.gui.MyApplication;
import me.fenvoza.library.gui.SetTheme;

@TargetApi(11)
public class BaseActivity
  extends Activity
{
  private static final int THRESHOLD = 30;
  /**
   * These static managers are read by enableAdvancedSetup and setSettingsBackToPrevious; nothing
   * in this class assigns them, and both methods skip any that are null.
   */
  public static AudioManager audioManager = null;
  /**
   * Idle time in ms before the home timeout fires, 120000 being two minutes; it is public and
   * mutable, and HomeTimeoutRunnable sets it back to 120000 each time it fires, so a changed value
   * lasts for one timeout only.
   */
  public static long DISCONNECT_TIMEOUT = 120000L;
  public static BluetoothAdapter mBluetoothAdapter = null;
  /**
   * Static so adjustTextSizes can use it without an instance; onCreate fills it, and
   * adjustTextSizes loads it itself if it is still null.
   */
  private static SharedPreferences default_preferences;
  public static WifiManager wifiManager = null;
  Handler collapseNotificationHandler;
  boolean currentFocus;
  int currentOrientation = 0;
  /**
   * IgnoreMessageCallback consumes plain messages, while runnables posted with postDelayed still
   * run, so this handler serves only the idle timer.
   */
  private Handler disconnectHandler = new Handler(new IgnoreMessageCallback(this));
  /**
   * The same instance is removed before each repost, so resetDisconnectTimer leaves exactly one
   * timeout pending.
   */
  private Runnable disconnectCallback = new HomeTimeoutRunnable(this);
  public long getLastInteractionTime = 0L;
  boolean isPaused;
  /**
   * Set true by finish and the startActivity overloads and cleared on resume, so after a pause it
   * shows whether this activity itself started the navigation away.
   */
  protected boolean navigatingThroughApp = false;
  /**
   * Set by OrientationTracker when the device turns away from its last orientation; cleared by the
   * tracker, onPause and onConfigurationChanged.
   */
  protected boolean orientationChanged = false;
  private OrientationEventListener orientationListener;
  int previousOrientation = 0;
  private boolean analytics = true;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.default_preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Analytics stay on unless the user turned this preference off; the same flag gates
    // reportActivityStart in onStart.
    this.analytics = this.default_preferences.getBoolean("me.fenvoza.simplephonelibrary.allow_google_analytics", true);
    if (this.analytics) {
      ((MyApplication)getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
    }
    SetTheme.getAllAttrs(getResources(), getPackageName());
    // Created here but enabled only in onResume and disabled in onPause, so sensor readings stop
    // while the activity is paused.
    this.orientationListener = new OrientationTracker(this, getApplicationContext(), SensorManager.SENSOR_DELAY_UI);
    // Seeded from the configuration so the tracker's first reading has a non-zero previous value
    // and can flag a change.
    this.currentOrientation = getResources().getConfiguration().orientation;
    // No soft keyboard when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }
  
  protected void onStart()
  {
    super.onStart();
    if (this.analytics) {
      GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
  }
  
  protected void onResume()
  {
    this.navigatingThroughApp = false;
    super.onResume();
    Context context = getApplicationContext();
    // Touch sound and vibration both default to on when the preferences were never written.
    ButtonUtils.setSoundEffectsEnabled(context, this.default_preferences.getBoolean("me.fenvoza.simplephonesoundontouch_on_off", true));
    ButtonUtils.setHapticFeedbackEnabled(context, this.default_preferences.getBoolean("me.fenvoza.simplephonevibrateontouch_on_off", true));
    // Paired with broadcastOutOfApp in onPause: the same action, with the in-app extra true here
    // and false there.
    broadcastStillInApp(getApplicationContext());
    this.orientationListener.enable();
    // The idle timer runs only in packages sharing this name prefix and never in an activity whose
    // simple class name is Launcher; the same test guards onUserInteraction and onStop.
    if ((getPackageName().startsWith("me.fenvoza.simplephone")) && (!getClass().getSimpleName().equals("Launcher"))) {
      resetDisconnectTimer();
    }
    // Mode value 1 applies the in-car setup on every resume; the default -1 and any other value
    // skip it.
    if (this.default_preferences.getInt("toggle_application_mode", -1) == 1) {
      enableAdvancedSetup();
    }
    // Read by collapseNow and CollapseStatusBarRunnable, which stop collapsing the status bar
    // while paused.
    this.isPaused = false;
  }
  
  protected void onPause()
  {
    super.onPause();
    broadcastOutOfApp(getApplicationContext());
    this.orientationChanged = false;
    this.orientationListener.disable();
    this.isPaused = true;
  }
  
  public void finish()
  {
    this.navigatingThroughApp = true;
    super.finish();
  }
  
  public void startActivity(Intent intent)
  {
    this.navigatingThroughApp = true;
    super.startActivity(intent);
  }
  
  public void startActivityForResult(Intent intent, int requestCode)
  {
    this.navigatingThroughApp = true;
    super.startActivityForResult(intent, requestCode);
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode)
    {
    // request code used by openMenu()
    case 268435456:
      // Result 16777217 is handed on to this activity's own caller and this activity closes; 85145
      // only closes it; any other result leaves it open.
      if (resultCode == 16777217)
      {
        setResult(16777217);
        finish();
        break;
      }
      if (resultCode == 85145) {
        finish();
      }
      break;
    default:
      break;
    }
  }
  
  /**
   * Landscape is 60 to 120 or 240 to 300 degrees and portrait 330 to 360 or 0 to 30; angles in the
   * gaps, such as 45, and the -1 the listener reports when the device lies flat match neither.
   */
  final boolean isLandscape(int degrees)
  {
    return ((degrees >= 60) && (degrees <= 120)) || ((degrees >= 240) && (degrees <= 300));
  }
  
  final boolean isPortrait(int degrees)
  {
    return ((degrees >= 330) && (degrees <= 360)) || ((degrees >= 0) && (degrees <= 30));
  }
  
  public static void broadcastStillInApp(Context context)
  {
    Intent intent = new Intent("me.fenvoza.simplephone.InCarTriggerService.ACTION_COMMAND_TRIGGER_SERVICE");
    intent.putExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP", true);
    context.sendBroadcast(intent);
  }
  
  public static void broadcastOutOfApp(Context context)
  {
    Intent intent = new Intent("me.fenvoza.simplephone.InCarTriggerService.ACTION_COMMAND_TRIGGER_SERVICE");
    intent.putExtra("me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP", false);
    context.sendBroadcast(intent);
  }
  
  public void createCustomToast(CharSequence text, int duration)
  {
    View layout = getLayoutInflater().inflate(R.layout.simple_phone_toast, (ViewGroup)findViewById(R.id.simple_phone_toast_root));
    TextView textView = (TextView)layout.findViewById(R.id.simple_phone_toast_text);
    // The one-argument setTextSize uses scaled pixels, so this is 30 sp.
    textView.setTextSize(30.0F);
    textView.setText(text);
    // A Toast is built by hand rather than through makeText so that the inflated custom layout is
    // what it shows.
    Toast toast = new Toast(getApplicationContext());
    // The resource-id overload keeps the default gravity.
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    toast.setDuration(duration);
    toast.setView(layout);
    toast.show();
  }
  
  public void createCustomToast(int textResId, int duration)
  {
    View layout = getLayoutInflater().inflate(R.layout.simple_phone_toast, (ViewGroup)findViewById(R.id.simple_phone_toast_root));
    TextView textView = (TextView)layout.findViewById(R.id.simple_phone_toast_text);
    textView.setTextSize(30.0F);
    textView.setText(textResId);
    Toast toast = new Toast(getApplicationContext());
    toast.setDuration(duration);
    toast.setView(layout);
    toast.show();
  }
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    // Called only when the activity handles configuration changes itself; any tracked rotation is
    // reset here.
    this.orientationChanged = false;
    super.onConfigurationChanged(newConfig);
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Starts true, so volume keys, which skip the block below, are reported as handled.
    boolean handled = true;
    // volume keys are consumed here
    if ((keyCode != KeyEvent.KEYCODE_VOLUME_UP) && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN))
    {
      // Without password protection the menu opens and the key is consumed.
      // With it, the password screen starts and the key still goes to super.
      if (keyCode == KeyEvent.KEYCODE_MENU)
      {
        if (!this.default_preferences.getBoolean("password_protection_on_off", false))
        {
          openMenu();
          return handled;
        }
        Intent intent = new Intent(getApplicationContext().getPackageName() + ".PasswordInputActivity");
        intent.putExtra("me.fenvoza.simplephone.PasswordInputActivity.ACTION_ONLY_INPUT", true);
        startActivity(intent);
      }
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    return super.onTouchEvent(event);
  }
  
  private void openMenu()
  {
    // Uses the request code that onActivityResult checks; the action is the package name plus
    // .Menu, so each package resolves its own menu screen.
    startActivityForResult(new Intent(getApplicationContext().getPackageName() + ".Menu"), 268435456);
  }
  
  public void resetDisconnectTimer()
  {
    // Removing first keeps one timeout pending, so each call pushes the deadline a full
    // DISCONNECT_TIMEOUT ahead.
    this.disconnectHandler.removeCallbacks(this.disconnectCallback);
    this.disconnectHandler.postDelayed(this.disconnectCallback, DISCONNECT_TIMEOUT);
  }
  
  public void stopDisconnectTimer()
  {
    this.disconnectHandler.removeCallbacks(this.disconnectCallback);
  }
  
  public void onUserInteraction()
  {
    if ((getPackageName().startsWith("me.fenvoza.simplephone")) && (!getClass().getSimpleName().equals("Launcher"))) {
      resetDisconnectTimer();
    }
  }
  
  public void onStop()
  {
    super.onStop();
    if ((getPackageName().startsWith("me.fenvoza.simplephone")) && (!getClass().getSimpleName().equals("Launcher"))) {
      stopDisconnectTimer();
    }
    GoogleAnalytics.getInstance(this).reportActivityStop(this);
  }
  
  public void goHomeMethod()
  {
    // finish runs first and marks in-app navigation, then the package's .START action opens with
    // CLEAR_TOP and SINGLE_TOP, so an existing instance of that screen in the task is brought
    // forward instead of a new copy stacking on top.
    finish();
    Intent intent = new Intent(getApplicationContext().getPackageName() + ".START");
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }
  
  /**
   * Walks the tree depth first, clearing each background's callback; children are handled before
   * their parent removes them, since removed children could no longer be reached.
   */
  public static void unbindDrawables(View view)
  {
    if (view != null)
    {
      if (view.getBackground() != null) {
        view.getBackground().setCallback(null);
      }
      if ((view instanceof ViewGroup))
      {
        for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
          unbindDrawables(((ViewGroup)view).getChildAt(i));
        }
        // AdapterView does not support removeAllViews()
        try
        {
          ((ViewGroup)view).removeAllViews();
        }
        catch (UnsupportedOperationException e)
        {
          // The failure is only logged, and that group keeps its children attached.
          e.printStackTrace();
        }
      }
    }
  }
  
  public static void adjustTextSizes(View view)
  {
    adjustTextSizes(view, R.id.textsizes_exclude);
  }
  
  /**
   * Every TextView under the view, Buttons included since they extend TextView, gets the size
   * chosen by preference unless it carries a tag under excludeTagKey; nested groups are recursed
   * into.
   */
  public static void adjustTextSizes(View view, int excludeTagKey)
  {
    if (view == null) {
      return;
    }
    if ((view instanceof TextView))
    {
      if (view.getTag(excludeTagKey) != null) {
        return;
      }
      // Loaded from the view's context when no activity has run onCreate yet, so this static
      // method works on its own.
      if (default_preferences == null) {
        default_preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
      }
      // 30 dp when big font is on (the default), otherwise 22 dp.
      if (default_preferences.getBoolean("use_big_small_font", true))
      {
        ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0F);
        return;
      }
      ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0F);
      return;
    }
    if ((view instanceof ViewGroup))
    {
      int i = 0;
      while (i < ((ViewGroup)view).getChildCount())
      {
        adjustTextSizes(((ViewGroup)view).getChildAt(i), excludeTagKey);
        i += 1;
      }
    }
  }
  
  public void enableAdvancedSetup()
  {
    // The music stream is set to maximum, Bluetooth turned on and Wi-Fi off, only when all
    // three managers are set. The screen is kept on whenever the preference is
    // on.
    if (this.default_preferences.getBoolean("incar_advanced_setup_on_off", true))
    {
      if ((audioManager != null) && (mBluetoothAdapter != null) && (wifiManager != null))
      {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        if ((mBluetoothAdapter != null) && (!mBluetoothAdapter.isEnabled())) {
          mBluetoothAdapter.enable();
        }
        if ((wifiManager != null) && (wifiManager.isWifiEnabled())) {
          wifiManager.setWifiEnabled(false);
        }
      }
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }
  
  /**
   * Restores values from preferences: the music volume from volume (default 0), Bluetooth on or
   * off per btEnabled, and Wi-Fi switched on only when wifiEnabled is true; Wi-Fi is never
   * switched off here.
   */
  public void setSettingsBackToPrevious()
  {
    if (audioManager != null) {
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.default_preferences.getInt("volume", 0), 0);
    }
    if (mBluetoothAdapter != null)
    {
      if (this.default_preferences.getBoolean("btEnabled", false)) {
        mBluetoothAdapter.enable();
      } else {
        mBluetoothAdapter.disable();
      }
    }
    if ((wifiManager != null) && (this.default_preferences.getBoolean("wifiEnabled", false))) {
      wifiManager.setWifiEnabled(this.default_preferences.getBoolean("wifiEnabled", false));
    }
  }
  
  /**
   * Empty, so the back key does nothing in any subclass that does not override it.
   */
  public void onBackPressed() {}
  
  public void onWindowFocusChanged(boolean hasFocus)
  {
    // Stored for collapseNow and CollapseStatusBarRunnable, which stop repeating once focus
    // returns.
    this.currentFocus = hasFocus;
    if (!hasFocus) {
      collapseNow();
    }
  }
  
  public void collapseNow()
  {
    // Created lazily on the thread calling collapseNow, the UI thread when called from
    // onWindowFocusChanged, and reused by each repost of the runnable.
    if (this.collapseNotificationHandler == null) {
      this.collapseNotificationHandler = new Handler();
    }
    if ((!this.currentFocus) && (!this.isPaused)) {
      // Each loss of focus posts a new runnable, whose first collapse runs 300 ms later.
      this.collapseNotificationHandler.postDelayed(new CollapseStatusBarRunnable(this), 300L);
    }
  }
}
