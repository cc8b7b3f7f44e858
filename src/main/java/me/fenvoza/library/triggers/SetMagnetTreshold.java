/*
 * Lets the user choose a magnetic-field threshold with a seek bar, stores it under the
 * "incar_mode_configure_triggers_magnetic" preference, and shows the live field strength next to
 * it. onCreate reads the stored value, builds the views and starts InCarTriggerService. onResume
 * registers a receiver for the package's ACTION_COMMAND_TRIGGER_RECEIVER broadcasts, and onPause
 * unregisters it. The receiver marks the measured magnitude as the seek bar's secondary progress.
 * The OK button may broadcast a stop command to the service before finishing. Seek bar positions
 * are stored raw, but both the label and the live marker shift them by 100.
 */
package me.fenvoza.library.triggers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.FloatMath;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.library.core.R;

/**
 * Screen-activity for configuring the magnetic trigger threshold.
 */
public class SetMagnetTreshold extends BaseActivity implements
		OnSeekBarChangeListener {

	/**
	 * Upper bound for seek bar progress. It is set to 900, so with the 100 offset the label runs
	 * from 100 to 1000.
	 */
	private int mMax;
	private int mDefault;
	/**
	 * Seek bar position when the screen opens, copied from mDefault in setViews. onProgressChanged
	 * does not update it, so getProgress keeps returning the opening value.
	 */
	private int mValue = 0;
	
	private TextView mValueText;
	TextView mReadValueText;
	SeekBar mSeekBar;
	private String mSuffix;
	private SharedPreferences defaultSharedPreferences;
	/**
	 * Non-null only while registered. The null checks in onResume, onPause and ClickListener stop
	 * it being registered or unregistered twice.
	 */
	ReadMagneticValuesReceiver magneticReceiver;
	private HeaderController header;
	private Footer footer;
	/**
	 * One editor is shared by every changeValue call.
	 */
	private Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.incar_trig_magnet_treshold);

		defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		editor = defaultSharedPreferences.edit();
		mSuffix = getString(R.string.str_config_pref_micro_teslas);
		// The stored value is a raw seek bar position without the offset, so the default 0 is
		// shown as 100.
		mDefault = defaultSharedPreferences.getInt(
				"incar_mode_configure_triggers_magnetic", 0);
		// Must be set before setViews, which passes mMax to the seek bar.
		mMax = 900;

		setViews();

		mSeekBar.setMax(mMax);
		mSeekBar.setProgress(mValue);
		
		// ensure service is running
		final Intent service = new Intent(
				getApplicationContext(),
				InCarTriggerService.class);
		service.putExtra(
				"me.fenvoza.simplephone.InCarTriggerService.EXTRA_IN_APP",
				true);
		startService(service);

	}
	

	private void setViews() {
		mReadValueText = (TextView) findViewById(R.id.readValue);
		mValueText = (TextView) findViewById(R.id.mValue);
		
		mSeekBar = (SeekBar) findViewById(R.id.mseek);
		
		final ClickListener listener = new ClickListener(this);

		header = new HeaderController(this);
		header.setIconResource(R.drawable.header_icon_settings);
		header.setHeaderColor(getResources().getColor(R.color.sc_dark_blue));
		header.setTitle(R.string.settings);
		
		footer = new Footer(this);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			footer.removeRow(0);
		} else {
			footer.hideRow(0);
		}
		footer.updateHelpListener(false);

		// ClickListener only reacts when the clicked view's id is footer_btn_2.
		footer.getButton(2).setText(R.string.ok);
		footer.getButton(2).setOnClickListener(listener);
		
		// Shows the stored value with the 100 offset that onProgressChanged adds.
		mValueText.setText((mDefault + 100) + " " + getString(R.string.str_config_pref_micro_teslas));
		mSeekBar.setOnSeekBarChangeListener(this);
		mReadValueText.setText(getResources().getString(R.string.str_config_pref_curr_read_val)+" 0 " +getResources().getString(R.string.str_config_pref_micro_teslas) );
		// The listener is already attached here. If mDefault differs from the current progress,
		// setProgress fires onProgressChanged, which rewrites the label and commits the same value
		// again.
		mValue = mDefault;
		mSeekBar.setMax(mMax);
		mSeekBar.setProgress(mValue);
		
		final View root = findViewById(R.id.incar_trig_magnet_treshold_root);
		adjustTextSizes(root);

	}

	/**
	 * handles the callback when the user changes the central {@link SeekBar}
	 * value
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress 250 gives "350" with the suffix appended directly, without the space used in
		// setViews.
		String t = String.valueOf(progress + 100);
		mValueText.setText(mSuffix == null ? t : t.concat(mSuffix));

		// Stores the raw progress (250 in that example), not the displayed value.
		changeValue(progress);

	}
	

	/**
	 * stores and commits the current value to the {@link SharedPreferences}
	 * file
	 */
	private void changeValue(int value) {
		// commit writes synchronously on every seek bar change.
		editor.putInt("incar_mode_configure_triggers_magnetic", value).commit();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		// nothing
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// nothing

	}

	public void setMax(int max) {
		mMax = max;
	}
	
	public int getMax() {
		return mMax;
	}

	public int getProgress() {
		return mValue;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (magneticReceiver == null) {
			magneticReceiver = new ReadMagneticValuesReceiver(this);
			registerReceiver(
					magneticReceiver,
					new IntentFilter(
							getApplicationContext().getPackageName()+".ACTION_COMMAND_TRIGGER_RECEIVER"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if (magneticReceiver != null) {
			unregisterReceiver(magneticReceiver);
			magneticReceiver = null;
		}
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        final View root = findViewById(R.id.incar_trig_magnet_treshold_root);
        unbindDrawables(root);
    }

	static class ClickListener implements View.OnClickListener {

		/**
		 * Holds the activity weakly so the listener does not keep it alive. When the activity is
		 * gone, get returns null and the click is ignored.
		 */
		private WeakReference activityRef;

		public ClickListener(SetMagnetTreshold activity) {
			this.activityRef = new WeakReference(activity);
		}

		public void onClick(View v) {

			final SetMagnetTreshold activity = (SetMagnetTreshold) activityRef.get();

			if (activity == null) {
				return;
			}

			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			if (v.getId() == R.id.footer_btn_2 ) {
				// if magnets are not in use, stop service
				if(!PreferenceManager
			        .getDefaultSharedPreferences(activity.getApplicationContext())
			        .getBoolean("incar_mode_use_magnets", true))
				{
					final Intent sendIntent = new Intent(
				            "me.fenvoza.simplephone.InCarTriggerService.ACTION_COMMAND_TRIGGER_SERVICE");
					sendIntent.putExtra(
				            ((SetMagnetTreshold) activityRef.get()).getPackageName()+".EXTRA_STOP_MAGNETIC_FIELD_SERVICE", true);
					activity.sendBroadcast(sendIntent);

					// Unregistering here and nulling the field makes the later onPause skip the
					// unregister.
					if (activity.magneticReceiver != null) {
						activity.unregisterReceiver(activity.magneticReceiver);
						activity.magneticReceiver = null;
					}
				}
			  activity.finish();
			}
		}

	}

	static class ReadMagneticValuesReceiver extends BroadcastReceiver {

		private WeakReference activityRef;

		public ReadMagneticValuesReceiver(SetMagnetTreshold activity) {
			this.activityRef = new WeakReference(activity);
		}

		@SuppressLint("FloatMath")
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts carrying the receive-updates extra are handled. Any other intent is
			// ignored.
			if (intent
					.hasExtra(context.getPackageName() + ".EXTRA_RECEIVE_UPDATES")) {
				final float[] values = intent
						.getFloatArrayExtra(context.getPackageName()
								+ ".EXTRA_MAGNETIC_SENSOR_VALUES");

				// Euclidean length of the three axis values: (30, 40, 0) gives 50.
				final float norm = FloatMath.sqrt(values[0] * values[0]
						+ values[1] * values[1] + values[2] * values[2]);

				((SetMagnetTreshold) activityRef.get()).mReadValueText
						.setText(((SetMagnetTreshold) activityRef.get())
								.getResources()
								.getString(
										R.string.str_config_pref_curr_read_val)
								+ " "
								+ norm
								+ " "
								+ ((SetMagnetTreshold) activityRef.get())
										.getResources()
										.getString(
												R.string.str_config_pref_micro_teslas));
				// Moves the reading onto the seek bar scale. A norm of 350 gives secondary
				// progress 250, lining up with a label of 350. Readings of 100 or less pin the
				// marker at 0.
				if (norm > 100)
					((SetMagnetTreshold) activityRef.get()).mSeekBar
							.setSecondaryProgress((int) norm - 100);
				else
					((SetMagnetTreshold) activityRef.get()).mSeekBar
							.setSecondaryProgress(0);
			}
		}
	}
}
