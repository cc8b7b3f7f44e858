/*
 * Controls a screen's footer: three text buttons in two rows, plus an image button that closes the
 * activity, with per-button enable, disable and row visibility. The activity is held only through
 * a weak reference, and FooterClickListener reads that reference and the resultCode and
 * setResultEnabled fields directly. The footer views must already be in the layout when the
 * constructor runs, since it looks them up at once.
 */
package me.fenvoza.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import me.fenvoza.library.core.R;
import me.fenvoza.library.gui.SetTheme;

public class Footer {
	/**
	 * Package-private so FooterClickListener can reach the activity without keeping it alive.
	 */
	WeakReference activityRef;
	private LinearLayout root;
	private LinearLayout[] rows;
	private Button[] buttons;
	private CharSequence[] buttonTexts;
	private ImageButton helpButton;
	private SharedPreferences preferences;
	private boolean showHelp = true;
	int resultCode;
	boolean setResultEnabled = false;

	public Footer(final BaseActivity activity) {
		this.activityRef = new WeakReference(activity);

		final BaseActivity baseActivity = (BaseActivity) this.activityRef.get();
		// If the activity is gone, the constructor returns with rows and buttons left null, which
		// is why every row and button method checks for null first.
		if (baseActivity == null) {
			return;
		}

		this.preferences = PreferenceManager.getDefaultSharedPreferences(baseActivity);
		// The "show_help" preference, default true, decides whether long-pressing the close button
		// opens help text.
		this.showHelp = this.preferences.getBoolean("show_help", true);

		this.buttons = new Button[3];
		this.buttonTexts = new CharSequence[buttons.length];
		this.root = (LinearLayout) ((BaseActivity) this.activityRef.get()).findViewById(R.id.footer_root);
		this.rows = new LinearLayout[2];
		this.rows[0] = (LinearLayout) ((BaseActivity) this.activityRef.get()).findViewById(R.id.footer_btnline_top);
		this.rows[1] = (LinearLayout) ((BaseActivity) this.activityRef.get()).findViewById(R.id.footer_btnline_bottom);


		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = (Button) ((BaseActivity) this.activityRef.get()).findViewById(((BaseActivity) this.activityRef.get()).getResources().getIdentifier("footer_btn_" + i, "id", ((BaseActivity) this.activityRef.get()).getPackageName()));
			buttons[i].setSelected(true);
		}
		// "footer_btn_3" is the close button. A click finishes the activity, and a long press
		// shows the back help text when help is on.
		helpButton = (ImageButton) ((BaseActivity) this.activityRef.get()).findViewById(((BaseActivity) this.activityRef.get()).getResources().getIdentifier("footer_btn_3", "id", ((BaseActivity) this.activityRef.get()).getPackageName()));

		helpButton.setOnClickListener(new FooterClickListener(this, this));
		helpButton.setOnLongClickListener(ButtonUtils.createHelpListener(activity, R.string.btn_help_back, showHelp));
	}


	public void removeRow(int rowID) {
		if (this.rows != null)
			this.rows[rowID].setVisibility(View.GONE);
	}

	public void hideRow(int rowID) {
		if (this.rows != null)
			this.rows[rowID].setVisibility(View.INVISIBLE);
	}

	public void showRow(int rowID) {
		if (this.rows != null)
			this.rows[rowID].setVisibility(View.VISIBLE);
	}

	public void disableButton(int id, boolean disableRow) {
		if (this.buttons != null) {
			// The clickable guard keeps a repeated disable from replacing the saved label with
			// null. disableRow also hides the button while keeping its space.
			if (buttons[id].isClickable()) {
				buttons[id].setClickable(false);
				buttons[id].setEnabled(false);
				buttons[id].setBackgroundResource(SetTheme.getAttributeID(((BaseActivity) this.activityRef.get()).getTheme(), R.attr.btnplaceholder));
				buttonTexts[id] = buttons[id].getText();
				buttons[id].setText(null);
			}
			if (disableRow)
				buttons[id].setVisibility(View.INVISIBLE);
		}
	}

	public void enableButton(int id, boolean enableRow) {
		if (this.buttons != null) {
			if (!buttons[id].isClickable()) {
				buttons[id].setClickable(true);
				buttons[id].setEnabled(true);
				// Footer ids map straight to slots, so button 0 is green, 1 yellow and 2 blue.
				this.buttons[id].setBackgroundResource(ButtonUtils.getButtonBackground(id, (Context) this.activityRef.get()));
				buttons[id].setText(buttonTexts[id]);
			}
			if (enableRow)
				buttons[id].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the long-press help of footer_btn_3: on only when both showHelpTexts and show_help are.
	 */
	public void updateHelpListener(boolean showHelpTexts) {
		final BaseActivity activity = (BaseActivity) this.activityRef.get();
		if (activity != null)
			this.helpButton.setOnLongClickListener(ButtonUtils.createHelpListener(activity, R.string.btn_help_back, this.showHelp && showHelpTexts));
	}

	public Button[] getButtons() {
		return buttons;
	}

	public Button getButton(int i) {
		return buttons[i];
	}

	public ImageButton getHelpButton() {
		return helpButton;
	}
}
