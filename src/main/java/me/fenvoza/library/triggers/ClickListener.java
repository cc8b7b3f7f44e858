/*
 * Turns a tap on one of the four trigger choices into a stored trigger selection on the settings
 * screen. Each label button and its image button map to the same trigger id: -1, 1, 2 or 3. For
 * each id the listener calls startTrigger and then setIncarPreferencesDisplayed. The screen is
 * held only weakly, so the listener does not keep it alive once it is destroyed.
 */
package me.fenvoza.library.triggers;

import android.view.HapticFeedbackConstants;
import android.view.View;

import java.lang.ref.WeakReference;

import me.fenvoza.library.core.R;

class ClickListener implements View.OnClickListener
	{
	/**
	 * Weak link to the settings screen; get() returns null after the activity has been collected,
	 * and then a click is ignored.
	 */
	private WeakReference triggerRef;

	public ClickListener(SelectInCarTrigger trigger)
	{
		this.triggerRef = new WeakReference(trigger);
	}

	@Override
	public void onClick(View v)
	{
		SelectInCarTrigger trigger = null;
		if (this.triggerRef.get() != null)
		{
			trigger = (SelectInCarTrigger) this.triggerRef.get();
			// Feedback is given before the id check, so a tap on a view outside the eight ids only
			// vibrates and changes nothing.
			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

			if (v.getId() == R.id.layout_four_button_settings_0)
			{
				// The id is passed as a string because startTrigger both parses it and stores it
				// verbatim in the preferences.
				trigger.startTrigger("-1");
				trigger.setIncarPreferencesDisplayed(-1);
			}
			else if (v.getId() == R.id.layout_four_button_settings_0_ib)
			{
				trigger.startTrigger("-1");
				trigger.setIncarPreferencesDisplayed(-1);
			}
			else if (v.getId() == R.id.layout_four_button_settings_1)
			{
				trigger.startTrigger("1");
				trigger.setIncarPreferencesDisplayed(1);
			}
			else if (v.getId() == R.id.layout_four_button_settings_1_ib)
			{
				trigger.startTrigger("1");
				trigger.setIncarPreferencesDisplayed(1);
			}
			else if (v.getId() == R.id.layout_four_button_settings_2)
			{
				trigger.startTrigger("2");
				trigger.setIncarPreferencesDisplayed(2);
			}
			else if (v.getId() == R.id.layout_four_button_settings_2_ib)
			{
				trigger.startTrigger("2");
				trigger.setIncarPreferencesDisplayed(2);
			}
			else if (v.getId() == R.id.layout_four_button_settings_3)
			{
				trigger.startTrigger("3");
				trigger.setIncarPreferencesDisplayed(3);
			}
			else if (v.getId() == R.id.layout_four_button_settings_3_ib)
			{
				trigger.startTrigger("3");
				trigger.setIncarPreferencesDisplayed(3);
			}
		}
	}

}
