/*
 * A key drawn on an ImageButton instead of a Button. It is built through the base constructor that
 * takes no button and keeps its own view. SPACE gets a space entry and DEL gets a long-click clear
 * listener, and refresh draws an icon for each type.
 */
package me.fenvoza.keyboard;

import android.widget.ImageButton;

import me.fenvoza.library.core.R;

public class SpecialKeyButton extends KeyButton {
	
	public ImageButton imageButton;

	public SpecialKeyButton(SmsKeyboard k, ImageButton ib, KeyType t) {
		super(k);
		imageButton = ib;
		type = t;
		if(type == KeyType.SPACE){
			value = new KeyEntry(k, " ");
		}
		imageButton.setOnClickListener(new SpecialKeyClickListener(this));
		if (type.equals(KeyType.DEL)) {
			imageButton.setOnLongClickListener(new LongClickClearListener(this));
		}
		refresh();
	}
	
	/**
	 * Replaces the text refresh, which would use the null button field; KEY and NEXT_NUMSYMS get
	 * no icon, and nothing happens without the activity.
	 */
	@Override
	public void refresh() {
		BaseActivity activity = (BaseActivity) keyboard.hostRef.get();

		if (activity != null) {
			switch(type){
			case KEY: 
				break;
			case NEXT_LETTERS: 
				imageButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_sms_sender_next));
				break;
			case NEXT_NUMSYMS:
				break;
			case SPACE:
				imageButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_sms_sender_space_scaled));
				break;
			case DONE: 
				imageButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_sms_sender_send));
				break;
			case DEL:
				imageButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_sms_sender_delete_scaled));
			}
		}
	}

}
