/*
 * Opens the online user manual at its lock and unlock section in whatever app handles a view
 * intent for the link.
 */
package me.fenvoza.library.gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MoreInfoClickListener implements View.OnClickListener {

	final QuickStartActivity activity;

	public MoreInfoClickListener(QuickStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://manual.example/user-manual#Lock_Unlock")));

	}
}
