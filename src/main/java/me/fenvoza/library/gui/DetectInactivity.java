/*
 * Builds the inactivity-detection settings list of three items. The first is an on/off toggle that
 * saves its state and starts or stops InactivityDetectionService, and the other two open the
 * interval screens. Each item is an Action that holds the activity only weakly and calls run when
 * executed. setHelp attaches long-press help to the first three buttons, using showHelp read from
 * the show_help preference.
 */
package me.fenvoza.library.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.fenvoza.keyboard.ButtonUtils;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.FourButtonSettingsActivity;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.SettingItem;
import me.fenvoza.keyboard.ToggleButtonController;
import me.fenvoza.library.core.InactivityDetectionService;
import me.fenvoza.library.core.R;

public class DetectInactivity extends FourButtonSettingsActivity {
	SharedPreferences defaultSharedPreferences;

	public static final String PREFS_KEY_INACTIVITY_DETECTION_ONOFF = "inactivity_detection_onoff";
	private boolean showHelp = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// getList reads this field, so it is assigned first, before the base class runs its own
		// onCreate.
		defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		super.onCreate(savedInstanceState);

		// Defaults to true when unset, and is passed to every help listener in setHelp.
		showHelp = defaultSharedPreferences.getBoolean("show_help", true);

		HeaderController header = this.getHeader();
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_settings);
		header.setTitle(R.string.settings);

		Footer footer = this.getFooter();
		// Footer button 2 is disabled and only relabelled.
		footer.disableButton(2, true);
		footer.getButton(2).setText(R.string.help);
		footer.updateHelpListener(false);

	}

	@Override
	public void onResume() {
		super.onResume();
		getList();
	}

	@Override
	protected ArrayList getList() {

		ArrayList<SettingItem> actions = new ArrayList<SettingItem>();

		// A style 1 item acts as a toggle. The toggle state is stored under
		// PREFS_KEY_INACTIVITY_DETECTION_ONOFF, and on starts the detection service, off stops it.
		actions.add(new Action<DetectInactivity>(this, 1, getString(R.string.inactivity_onoff), defaultSharedPreferences.getBoolean(PREFS_KEY_INACTIVITY_DETECTION_ONOFF, false)) {

			@Override
			protected void run(DetectInactivity context, boolean isToggled) {
				// The committed value is what the toggle gets as its boolean argument the next
				// time getList builds the list.
				context.defaultSharedPreferences.edit().putBoolean(PREFS_KEY_INACTIVITY_DETECTION_ONOFF, isToggled).commit();
				Intent service = new Intent(context.getApplicationContext(), InactivityDetectionService.class);
				// Both calls use the same explicit intent, so stopService targets the service that
				// startService started.
				if (isToggled) context.startService(service); else context.stopService(service);
			}
		});

		actions.add(new Action<DetectInactivity>(this, 0, getString(R.string.inactivity_interval), true) {

			@Override
			protected void run(DetectInactivity context, boolean isToggled) {

				context.startActivity(new Intent(context.getApplicationContext(), DetectInactivityInterval2.class));

			}
		});

		actions.add(new Action<DetectInactivity>(this, 0, getString(R.string.inactivity_not_detect), true) {

			@Override
			protected void run(DetectInactivity context, boolean isToggled) {

				context.startActivity(new Intent(context.getApplicationContext(), EnterIntervalOfNotDetectingInactivity2.class));

			}
		});

		return actions;
	}

	@Override
	protected void setHelp() {
		// Button indexes follow the order in which getList adds its items: 0 is the toggle, 1 the
		// interval entry and 2 the EnterIntervalOfNotDetectingInactivity2 entry.
		ToggleButtonController[] buttons = getButtons();
		buttons[0].setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_inactivity_onoff, showHelp));
		buttons[1].setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_inactivity_interval, showHelp));
		buttons[2].setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_inactivity_not_detect, showHelp));
	}

	/**
	 * The activity is kept in a WeakReference so a setting item does not keep it alive. execute
	 * does nothing once the activity has been collected, and run receives the live activity
	 * instead of a captured outer reference.
	 */
	public static abstract class Action<T> extends SettingItem {

		private WeakReference<T> weakRef;

		public Action(T context, int style, String name, boolean hasArrow) {
			super(style, name, hasArrow);
			this.weakRef = new WeakReference<T>(context);
		}

		@Override
		public void execute(boolean isToggled) {
			T c = weakRef.get();
			if (c != null) {
				this.run(c, isToggled);
			}
		}

		protected abstract void run(T context, boolean isToggled);
	}

}
