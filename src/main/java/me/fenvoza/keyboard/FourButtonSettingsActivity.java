/*
 * Base screen that pages a list of setting items through four toggle buttons, four per page, with
 * next and back in the footer. Subclasses supply the items through getList and the help through
 * setHelp. The list is reloaded and the current page redrawn on every resume, and the page start
 * index survives recreation through the saved state.
 */
package me.fenvoza.keyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;

import me.fenvoza.library.core.R;

public abstract class FourButtonSettingsActivity extends BaseActivity {
	ToggleButtonController[] mainButtons;
	/**
	 * Static, so the list loaded by the most recent instance is shared by every instance of this
	 * class and its subclasses.
	 */
	public static ArrayList list;
	private SharedPreferences defaultPreferences;
	private HeaderController header;
	private Footer footer;
	int listIndex = 0;
	private boolean showHelp = true;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_four_button_settings);
		this.defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.showHelp = defaultPreferences.getBoolean("show_help", true);
		header = new HeaderController(this);
		footer = new Footer(this);

		// Turns off the close button's long-press help on this screen, whatever the preference
		// says.
		footer.updateHelpListener(false);
		final FooterPageListener listener = new FooterPageListener(this);
		for (int i = 0; i < footer.getButtons().length; i++) {
			footer.getButton(i).setOnClickListener(listener);
		}
		mainButtons = new ToggleButtonController[4];

		for(int i = 0; i < mainButtons.length; i++) {
			Button btn = (Button) findViewById(getResources().getIdentifier("layout_four_button_settings_" + i, "id", getPackageName()));
			btn.setSelected(true);
			ImageButton ibtn = (ImageButton) findViewById(getResources().getIdentifier("layout_four_button_settings_" + i + "_ib", "id", getPackageName()));
			mainButtons[i] = new ToggleButtonController(true, btn, ibtn, this);
		}
		
		Log.d("SimplePhone", "savedInstanceState null?: " + (savedInstanceState == null));
		if(savedInstanceState != null) {
			listIndex = savedInstanceState.getInt("listIndex");
		}
		
		list = getList();
		// Paging controls appear only when the items do not fit on one page. With four items or
		// fewer, the top footer row is hidden.
		if (list.size() > mainButtons.length) {
			footer.showRow(0);
			footer.getButton(0).setText(R.string.next);
			footer.getButton(1).setText(R.string.back);
		}
		else
			footer.hideRow(0);

		
		footer.getButton(0).setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_next_setts, showHelp));
		footer.getButton(1).setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_back_setts, showHelp));
		footer.getButton(2).setOnLongClickListener(ButtonUtils.createHelpListener(this, R.string.btn_help_help_setts, showHelp));
		setHelp();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		adjustTextSizes(findViewById(R.id.activity_layout_four_button_settings_root));
		list = getList();
		fillPage(this.listIndex);
	}
	
	@Override
	protected void onSaveInstanceState (Bundle outState) {
		Log.d("SimplePhone", "callin' onSaveInstanceState");
		outState.putInt("listIndex", listIndex);
		super.onSaveInstanceState(outState);
	}
	
	public void fillPage(int x) {
		// Both paging buttons are enabled first, so a disabled state left from an earlier page
		// does not carry over. The checks below then disable back on the first page and next on
		// the last.
		footer.enableButton(0, false);
		footer.enableButton(1, false);
		int i;
		// With x = 4 and six items, i runs 4 and 5, j is 0 and 1, and buttons 0 and 1 show items 4
		// and 5.
		for(i = x; (i < mainButtons.length + x) && (i < list.size()); i++) {
			int j = i % mainButtons.length;
			SettingItem item = (SettingItem) list.get(j + x);
			if(mainButtons[j].active)
				mainButtons[j].setVisibility(View.VISIBLE);
			else 
				mainButtons[j].setVisibility(View.INVISIBLE);
			mainButtons[j].bind(item);
		}
		// When the last item falls mid-page, the leftover buttons are hidden. With six items n =
		// 2, so buttons 2 and 3 become invisible.
		if(i == list.size()) {
			int n = i % mainButtons.length;
			if(n != 0)
				for(int l = 0; l < mainButtons.length-n; l++) {
					mainButtons[l+n].setVisibility(View.INVISIBLE);
				}
		}
				
		// These checks read the listIndex field rather than x. With six items and listIndex 4, 4
		// >= 6 - 4, so next is disabled.
		if(listIndex < mainButtons.length) 
			footer.disableButton(1, false);
		else if(listIndex >= (list.size()-mainButtons.length)) {
			footer.disableButton(0, false);
		}
		
		this.onPageUpdated();
	}
	
	/**
	 * Callback to do stuff after the page has been updated (Elements added to list)
	 */
	protected void onPageUpdated() {
		
	}
	
	protected int getListIndex() {
		return listIndex;
	}
	
	protected ArrayList getListInstance() {
		return list;
	}
	
	protected abstract ArrayList getList();
	protected abstract void setHelp();
	
	protected HeaderController getHeader() {
		return header;
	}
	
	protected Footer getFooter() {
		return footer;
	}
	
	protected ToggleButtonController[] getButtons() {
		return mainButtons;
	}
}
