/*
 * Lets the user pick a daily from/to time range and stores it as "hour:minute" strings in the
 * default shared preferences. onCreate reads both strings, falling back to 20:00 and 08:00, and
 * splits them into the four int fields. setTimePickers then builds the layout and loads those
 * fields into two 24-hour TimePickers. NotDetectingIntervalClickListener handles saving and going
 * back, and it reads timeFrom, timeTo and defaultprefs directly. A configuration change rebuilds
 * the whole layout through setTimePickers.
 */
package me.fenvoza.library.gui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.library.core.R;

public class EnterIntervalOfNotDetectingInactivity2 extends BaseActivity {
	
	/**
	 * Package-visible because NotDetectingIntervalClickListener reads the picked hour and minute
	 * from these.
	 */
	TimePicker timeFrom;
	TimePicker timeTo;
	
	/**
	 * These defaults match the preference fallbacks, and onCreate overwrites all four before any
	 * picker is shown.
	 */
	private int fromHour = 20;
	private int fromMinute = 0;
	private int toHour = 8;
	private int toMinute = 0;
	
	private String time0;
	private String time1;
	SharedPreferences defaultprefs;

	private HeaderController header;
	private Footer footer;
	private Button saveBtn;
	private ImageButton backBtn;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		defaultprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// If reading either key throws, for example because a non-string value is stored under it,
		// both values fall back to the defaults together.
		try {
			time0 = defaultprefs.getString("me.fenvoza.simplephone.timeFrom", "20:00");
			time1 = defaultprefs.getString("me.fenvoza.simplephone.timeTo", "08:00");
		} catch (Exception e) {
			time0 = "20:00";
			time1 = "08:00";
		}
		
		Log.e("time", time0+"");
		
		// Splitting on ':' handles both zero-padded "08:00" and the unpadded "8:0" that the
		// listener writes, giving hour 8 and minute 0.
		fromHour = Integer.parseInt(time0.split(":")[0]);
		fromMinute = Integer.parseInt(time0.split(":")[1]);
		
		toHour = Integer.parseInt(time1.split(":")[0]);
		toMinute = Integer.parseInt(time1.split(":")[1]);
		
		setTimePickers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adjustTextSizes(findViewById(R.id.interval_of_inactivity_root));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.interval_of_inactivity_root));
	}
	
	@SuppressLint("NewApi")
	private void setTimePickers() {
		// Each call inflates a fresh layout, so everything below rewires the new views. On
		// rotation the pickers are set from the fields loaded in onCreate.
		setContentView(R.layout.activity_layout_interval_of_inactivity);
		
		header = new HeaderController(this);
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_settings);
		header.setTitle(getString(R.string.inactivity_interval));

		NotDetectingIntervalClickListener listener = new NotDetectingIntervalClickListener(this);
		
		// Portrait uses the shared Footer with button 2 relabelled as save, while landscape looks
		// up the footer buttons by id. Both paths attach the same listener, which tells save and
		// back apart by view id.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			footer = new Footer(this);
			footer.removeRow(0);

			footer.getButton(2).setText(R.string.save);
			footer.getButton(2).setOnClickListener(listener);
			
			footer.updateHelpListener(false);
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			saveBtn = (Button) findViewById(R.id.footer_btn_2);
			backBtn = (ImageButton) findViewById(R.id.footer_btn_3);
			
			saveBtn.setOnClickListener(listener);
			backBtn.setOnClickListener(listener);
			
			LinearLayout bckLy = (LinearLayout) findViewById(R.id.bckLy);
			// Sizes the landscape back area from the display height; a 720 px high display gives
			// 720 by 180.
			bckLy.setLayoutParams(new LinearLayout.LayoutParams(display.getHeight(), display.getHeight()/4));
		}
		
		timeFrom = (TimePicker) findViewById(R.id.timePickerFrom);
		timeTo = (TimePicker) findViewById(R.id.timePickerTo);
				
		timeFrom.setIs24HourView(true);
		timeTo.setIs24HourView(true);
        
		// Keeps the pickers' inner fields from taking focus.
		timeFrom.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		timeTo.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		
		// Looks up the framework's own "hour" and "minute" NumberPicker ids inside each picker and
		// restyles their text.
		setTimePickersTextColor((NumberPicker)timeTo.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android")));
		setTimePickersTextColor((NumberPicker)timeTo.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android")));
		setTimePickersTextColor((NumberPicker)timeFrom.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android")));
		setTimePickersTextColor((NumberPicker)timeFrom.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android")));
		
		timeFrom.setCurrentHour(fromHour);
        timeFrom.setCurrentMinute(fromMinute);
        timeTo.setCurrentHour(toHour);
        timeTo.setCurrentMinute(toMinute);
	}
	
	/**
	 * Recurses through nested groups and makes every leaf TextView bold in dark blue; other views
	 * are left untouched.
	 */
	private void setTimePickersTextColor(ViewGroup v) {
		int count = v.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = v.getChildAt(i);
		    if (child instanceof ViewGroup) {
		    	setTimePickersTextColor((ViewGroup)child);
		    } else if(child instanceof TextView) {
		    	 ((TextView) child).setTextColor(getResources().getColor(R.color.sc_dark_blue));
		    	 ((TextView) child).setTypeface(null, Typeface.BOLD);
		    }
		}
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the layout, header, footer and picker styling for the new orientation.
		setTimePickers();
	}	
	
}
