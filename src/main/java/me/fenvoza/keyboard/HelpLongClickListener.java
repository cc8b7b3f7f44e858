package me.fenvoza.keyboard;

import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import me.fenvoza.library.gui.LongClickHelp;

/**
 * Holds the activity weakly so that a view keeping this listener does not keep a finished activity
 * alive.
 */
class HelpLongClickListener implements View.OnLongClickListener {
	private WeakReference activityRef;
	private String helpText;

	public HelpLongClickListener(BaseActivity activity, String helpText) {
		this.activityRef = new WeakReference(activity);
		this.helpText = helpText;
	}

	
	@Override
	public boolean onLongClick(View v) {
		final BaseActivity activity = (BaseActivity) this.activityRef.get();
		if (activity == null) {
			return false;
		}
		
		Intent help = new Intent(activity.getApplicationContext(), LongClickHelp.class);
		help.putExtra("me.fenvoza.simplephone.LongClickHelp", helpText);
		activity.startActivity(help);
		// Returning true consumes the long press, so releasing the finger does not also trigger
		// the view's normal click.
		return true;
	}
}
