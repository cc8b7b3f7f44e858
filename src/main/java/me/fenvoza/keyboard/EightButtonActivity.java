/*
 * Base screen for eight main buttons in four rows, with the shared header and footer. onCreate
 * must run before any other method, because it looks up the buttons and rows by the generated ids
 * "layout_eight_button_0" to "_7" and "layout_eight_button_row_0" to "_3". Disabling a button
 * stores its label, so enabling restores both label and colour.
 */
package me.fenvoza.keyboard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import me.fenvoza.library.core.R;
import me.fenvoza.library.gui.SetTheme;

public abstract class EightButtonActivity extends BaseActivity {

	private Footer footer;
	private LinearLayout[] rows;
	private Button[] mainButtons;
	private CharSequence[] mainButtonStrings;
	private HeaderController header;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_eight_button);
		header = new HeaderController(this);
		footer = new Footer(this);
		mainButtons = new Button[8];
		mainButtonStrings = new CharSequence[8];
		rows = new LinearLayout[4];
		for(int i = 0; i < mainButtons.length; i++) {
			mainButtons[i] = (Button) findViewById(getResources().getIdentifier("layout_eight_button_" + i, "id", getPackageName()));
			mainButtons[i].setSelected(true);
		}
		for(int i = 0; i < rows.length; i++) {
			rows[i] = (LinearLayout) findViewById(getResources().getIdentifier("layout_eight_button_row_" + i, "id", getPackageName()));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.layout_eight_button_root));
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		adjustTextSizes(findViewById(R.id.layout_eight_button_root));
	}
	
	protected Footer getFooter() {
		return footer;
	}

	protected HeaderController getHeader() {
		return header;
	}
	
	protected Button[] getButtons() {
		return mainButtons;
	}
	
	protected Button getButton(int i) {
		return mainButtons[i];
	}
	
	public void removeRow(int rowID) {
		rows[rowID].setVisibility(LinearLayout.GONE);
	}
	
	/**
	 * Unlike removeRow, which collapses the whole row, this hides only its children, so the row
	 * keeps its space and the layout does not shift.
	 */
	public void hideRow(int rowID) {
		int childs = rows[rowID].getChildCount();
		for(int i = 0; i < childs; i++) {
			rows[rowID].getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}
	
	public void showRow(int rowID) {
		int childs = rows[rowID].getChildCount();
		for(int i = 0; i < childs; i++) {
			rows[rowID].getChildAt(i).setVisibility(View.VISIBLE);
		}
	}
	
	public void disableButton(int id) {
		// The clickable check keeps a second disable from overwriting the saved label with the
		// already cleared null text.
		if(mainButtons[id].isClickable()) {
			mainButtons[id].setClickable(false);
			mainButtons[id].setEnabled(false);
			mainButtons[id].setBackgroundResource(SetTheme.getAttributeID(this.getTheme(), R.attr.btnplaceholder));
			mainButtonStrings[id] = mainButtons[id].getText();
			mainButtons[id].setText(null);
		}
	}
	
	public void enableButton(int id, boolean enableRow) {

		if(!mainButtons[id].isClickable()) {
			mainButtons[id].setClickable(true);
			mainButtons[id].setEnabled(true);
			// The colour is picked by id modulo 4, so button 5 gets slot 1 and the yellow
			// background, the same as button 1.
			mainButtons[id].setBackgroundResource(ButtonUtils.getButtonBackground(id % 4, getApplicationContext()));
			mainButtons[id].setText(mainButtonStrings[id]);
		}
	}
}
