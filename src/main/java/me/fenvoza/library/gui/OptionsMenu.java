/*
 * Menu screen whose eight buttons share a single click listener that opens a screen chosen by the
 * clicked view's id. The exit button stays active only in two specific packages; elsewhere it is
 * blanked and disabled. Choosing exit returns a result code to the caller and closes the menu. The
 * hardware menu key also closes it.
 */
package me.fenvoza.library.gui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.library.core.R;

@SuppressLint("InlinedApi")
public class OptionsMenu extends BaseActivity {
	/**
	 * Declared here for callers that read this screen's result.
	 */
	public static final int RESULT_CANCELED = 0; // Values returned to
													// the caller.
	public static final int RESULT_APP_EXIT = 16777217;
	/**
	 * All are looked up in setViews, which must run after setContentView, or findViewById would
	 * return null.
	 */
	private Button btnFeedback, btnInfo, btnCredits, btnLinks, btnSettings, btnExit,
			btnQStart, btnGetDocs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		setViews();
	}

	private void setViews() {
		HeaderController headerc = new HeaderController(this);

		headerc.setHeaderColor(getResources().getColor(
				SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		headerc.setIconResource(R.drawable.header_icon_settings);
		headerc.setTitle(R.string.menu);

		Footer footer = new Footer(this);
		// The help button stays active while footer buttons 0 to 2 are disabled.
		footer.updateHelpListener(true);

		footer.disableButton(0, false);
		footer.disableButton(1, false);
		footer.disableButton(2, false);

		btnLinks = (Button) findViewById(R.id.btn_links);
		btnFeedback = (Button) findViewById(R.id.btn_feedback);
		btnInfo = (Button) findViewById(R.id.btn_info);
		btnCredits = (Button) findViewById(R.id.btn_credits);
		btnSettings = (Button) findViewById(R.id.btn_settings);
		btnExit = (Button) findViewById(R.id.btn_exit);
		btnQStart = (Button) findViewById(R.id.btn_qstart);
		btnGetDocs = (Button) findViewById(R.id.btn_get_docs);

		// In any other package, the exit button is disabled, emptied and shown as a placeholder.
		// The shared listener is still attached, but a disabled view does not deliver clicks.
		if (!(getApplicationContext().getPackageName()
				.equals("me.fenvoza.panicandnotifier")
				|| getApplicationContext().getPackageName().equals(
				"me.fenvoza.magnifier"))

		) {
			btnExit.setEnabled(false);
			btnExit.setText("");
			btnExit.setBackgroundResource(R.drawable.btn_placeholder);
		}
		btnLinks.setOnClickListener(menuClick);
		btnFeedback.setOnClickListener(menuClick);
		btnInfo.setOnClickListener(menuClick);
		btnCredits.setOnClickListener(menuClick);
		btnSettings.setOnClickListener(menuClick);
		btnQStart.setOnClickListener(menuClick);
		btnGetDocs.setOnClickListener(menuClick);
		btnExit.setOnClickListener(menuClick);
	}

	/**
	 * Dispatches on the view id. Settings is opened through an implicit intent whose action is the
	 * package name plus ".Settings". If no activity declares that action, startActivity throws
	 * ActivityNotFoundException.
	 */
	private View.OnClickListener menuClick = new View.OnClickListener() {
		public void onClick(View v) {
			v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			if (v.getId() == R.id.btn_links) {
				startActivity(new Intent(getApplicationContext(), Links.class));
			} else if (v.getId() == R.id.btn_feedback) {
				startActivity(new Intent(getApplicationContext(), Feedback.class));
			} else if (v.getId() == R.id.btn_info) {
				startActivity(new Intent(getApplicationContext(), Info.class));
			} else if (v.getId() == R.id.btn_credits) {
				// The credits button opens the same Info screen as the info button.
				startActivity(new Intent(getApplicationContext(), Info.class));
			} else if (v.getId() == R.id.btn_qstart) {
				startActivity(new Intent(getApplicationContext(),
						QuickStartActivity.class));
			} else if (v.getId() == R.id.btn_get_docs) {
				startActivity(new Intent(getApplicationContext(),
						GetDocsActivity.class));
			} else if (v.getId() == R.id.btn_settings) {
				// Settings
				startActivity(new Intent(getApplicationContext().getPackageName()
						+ ".Settings"));
			} else if (v.getId() == R.id.btn_exit) {
				// The caller receives 8473 as the result code when the menu finishes.
				setResult(8473);
				finish();
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		adjustTextSizes(findViewById(R.id.layout_optionsmenu_root));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key closes this screen. Returning true consumes the event, while every other
		// key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
