/*
 * Drives an on-screen SMS keyboard made from views the host activity already holds. It has a 3 by
 * 5 grid of KeyButtons: the two upper rows show ten entries at a time from letter or
 * number-and-symbol pages read from the keyboards XML, and the bottom row holds control keys. A
 * strip above cycles through predefined messages. The caller constructs it, then calls setUp,
 * which loads messages, binds views, loads both page lists and ends in restoreState(null), which
 * builds the keys. Key objects and listeners read and change its package fields directly, and most
 * methods do nothing once the weakly held activity is gone.
 */
package me.fenvoza.keyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Locale;

import me.fenvoza.library.core.PredefinedMessage;
import me.fenvoza.library.core.R;
import me.fenvoza.library.gui.SetTheme;

public class SmsKeyboard {
	/**
	 * Which page list the upper rows show; switchMode also uses it to decide whether a page key
	 * advances or resets.
	 */
	KeyMode mode;
	// Weak reference to the host activity
	WeakReference hostRef;

	/**
	 * Built as 3 rows of 5 by buildKeys; rows 0 and 1 hold entries, row 2 the control keys.
	 */
	KeyButton[][] keys;

	/**
	 * Lists of KeyEntry; the symbol list is the numbers part followed by the symbols part.
	 */
	ArrayList letterPages;
	ArrayList symbolPages;

	/** Attributes catched in the constructor. */
	private int editorId;
	/**
	 * Two flags that are only saved and restored here.
	 */
	private boolean[] disabledModes;

	/** Widgets, etc. */
	EditText inputField;
	private LinearLayout predefRoot;
	Button predefButton;
	private Button predefBackButton;
	private Button predefNextButton;

	/** Predefined message system */
	private ArrayList predefMessages;
	/** Preferences */
	private SharedPreferences prefs;
	boolean charCounting = false;
	/**
	 * True while the delete key shows its red look for an empty field, so updateDeleteButton
	 * redraws only on a change.
	 */
	boolean deleteBlocked = false;
	boolean useTextSize = true;
	private boolean previewEnabled = true;

	/** Run time logic. */
	int lettersStart = 0;
	int symbolsStart = 0;

	private boolean predefShown = false;
	int predefIndex = 0;

	/**
	 * Key text size in dip, applied by refresh when useTextSize is set.
	 */
	float keyTextSize = 30f;

	OnDoneListener doneListener;

	private boolean showHelp;

	public SmsKeyboard(BaseActivity activity, int editorId) {
		doneListener = null;
		showHelp = true;

		this.editorId = editorId;
		disabledModes = new boolean[2];
		hostRef = new WeakReference(activity);
	}

	public void setDoneListener(OnDoneListener listener) {
		doneListener = listener;
	}

	@SuppressLint("NewApi")
	public void setUp() {
		BaseActivity activity = (BaseActivity) hostRef.get();

		if (activity != null) {
			predefMessages = ButtonUtils.loadPredefinedMessages(activity, false);
			// The strip is shown only when at least one message exists.
			predefShown = !predefMessages.isEmpty();

			// Find the views inside the layout
			predefRoot = (LinearLayout) activity.findViewById(R.id.ll_sms_predef_message_root);
			predefBackButton = (Button) activity.findViewById(R.id.btn_sms_predef_message_back);
			predefBackButton.setText("<");
			predefNextButton = (Button) activity.findViewById(R.id.btn_sms_predef_message_next);
			predefNextButton.setText(">");
			predefButton = (Button) activity.findViewById(R.id.btn_sms_predef_message);
			predefButton.setSelected(true); // For marquee

			// Assign listeners
			predefBackButton.setOnClickListener(new ActionClickListener(this, 0));
			predefNextButton.setOnClickListener(new ActionClickListener(this, 1));
			predefButton.setOnClickListener(new ActionClickListener(this, 2));

			showPredef(predefIndex);

			inputField = (EditText) activity.findViewById(editorId);
			// Touches don't give the field focus; on Honeycomb and up it stays selectable, so a
			// cursor can still be placed, and insertKey and deleteChar read that cursor.
			inputField.setFocusable(false);
			inputField.setFocusableInTouchMode(false);
			inputField.addTextChangedListener(new KeyboardTextWatcher(this));
			if (charCounting) {
				updateDeleteButton(inputField.getText().toString().length());
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				inputField.setRawInputType(InputType.TYPE_CLASS_TEXT);
				inputField.setTextIsSelectable(true);
			}

			// Both lists must be loaded before restoreState builds the keys, since showPage and
			// the next-letters key's preview read them.
			letterPages = loadPagesForMode(KeyMode.LETTERS);
			symbolPages = loadPagesForMode(KeyMode.NUM_SYMBOLS);

			restoreState(null);
		}
	}

	/**
	 * Clear all input from the field.
	 */
	public void clearInput() {
		if (inputField != null) {
			inputField.setText(null);
		}
	}

	/**
	 * Restore all attributes from the passed bundle.
	 */
	public void restoreState(Bundle icicle) {
		// Missing int keys read as -1 and fall back to defaults; a stored mode other than 0 or 1
		// leaves mode unchanged.
		if (icicle != null) {
			/** 
			 * This part restores the positions of the two key pages and the current mode.
			 */
			if (icicle.getInt("SimplePhoneKeyboard.keyboardMode", -1) != -1) {

				switch (icicle.getInt("SimplePhoneKeyboard.keyboardMode", -1)) {
				case 0:
					mode = KeyMode.LETTERS;
					break;
				case 1:
					mode = KeyMode.NUM_SYMBOLS;
					break;
				}
			} else {
				mode = KeyMode.LETTERS;
			}

			if (icicle.getInt("SimplePhoneKeyboard.kbLettersStart", -1) != -1) {
				lettersStart = icicle.getInt("SimplePhoneKeyboard.kbLettersStart");
			} else {
				lettersStart = 0;
			}

			if (icicle.getInt("SimplePhoneKeyboard.kbSymbolsStart", -1) != -1) {
				symbolsStart = icicle.getInt("SimplePhoneKeyboard.kbSymbolsStart");
			} else {
				symbolsStart = 0;
			}

			for (int i = 0; i < disabledModes.length; i++) {
				disabledModes[i] = icicle.getBoolean("SimplePhoneKeyboard.disabledModes_" + i, false);
			}

			// The stored index goes through showPredef, which wraps it into range.
			predefIndex = icicle.getInt("SimplePhoneKeyboard.predefMsgListIndex", 0);
			showPredef(predefIndex);
		}
		else {
			mode = KeyMode.LETTERS;
			lettersStart = 0;
			symbolsStart = 0;
		}

		// Runs in both branches, so every restore rebuilds the key grid.
		buildKeys();
	}

	/**
	 * Writes the same keys that restoreState reads and returns the bundle it was given.
	 */
	public Bundle saveState(Bundle outState) {
		outState.putInt("SimplePhoneKeyboard.kbSymbolsStart", symbolsStart);
		outState.putInt("SimplePhoneKeyboard.kbLettersStart", lettersStart);
		switch (mode) {
		case LETTERS:
			outState.putInt("SimplePhoneKeyboard.keyboardMode", 0);
			break;
		case NUM_SYMBOLS:
			outState.putInt("SimplePhoneKeyboard.keyboardMode", 1);
			break;
		}
		for (int i = 0; i < disabledModes.length; i++) {
			outState.putBoolean("SimplePhoneKeyboard.disabledModes_" + i, disabledModes[i]);
		}
		outState.putInt("SimplePhoneKeyboard.predefMsgListIndex", predefIndex);
		return outState;
	}

	public KeyButton[][] getKeys() {
		return keys;
	}

	/**
	 * Shows the list at its stored start without resetting it or updating the preview text.
	 */
	public void setMode(KeyMode newMode) {
		mode = newMode;
		switch (mode) {
		case LETTERS:
			showPage(letterPages, lettersStart);
			break;
		case NUM_SYMBOLS:
			showPage(symbolPages, symbolsStart);
			break;
		}
	}


	@SuppressWarnings("unchecked")
	private ArrayList loadPagesForMode(KeyMode m){
		BaseActivity activity = (BaseActivity) hostRef.get();

		if (activity != null) {
			// Each spkeyboard element names a layout by its first attribute; only the one named
			// "_default" and the one matching the default locale's language are kept.
			XmlResourceParser parser = activity.getResources().getXml(R.xml.keyboards);
			// Language xml entities are chosen by language identifier
			KeyLayout lang = null;
			KeyLayout def = null;
			try {
				parser.next();
				int eventType = parser.getEventType();
				KeyLayout currentKeyboard = null;
				// Flags for letters, numbers and symbols, each set by its start tag.
				boolean[] toParse = { false, false, false };

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {

						if (parser.getName().equalsIgnoreCase("spkeyboard")) {
							currentKeyboard = new KeyLayout(this, parser.getAttributeValue(0));
							if (currentKeyboard.name.equalsIgnoreCase("_default")) {
								def = new KeyLayout(this, currentKeyboard);
							} else if (currentKeyboard.name.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
								lang = new KeyLayout(this, currentKeyboard);
							}

						} else if (parser.getName().equalsIgnoreCase("letters")) {
							toParse[0] = true;

						} else if (parser.getName().equalsIgnoreCase("numbers")) {
							toParse[1] = true;
						} else if (parser.getName().equalsIgnoreCase("symbols")) {
							toParse[2] = true;
						}

					} else if (eventType == XmlPullParser.TEXT) {
						// Only the first text after a flagged tag is taken, since any text event
						// clears every flag.
						for (int i = 0; i < toParse.length; i++) {
							if (toParse[i] && currentKeyboard != null) {
								currentKeyboard.labels[i] = parser.getText();
							}
							toParse[i] = false;
						}
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				Log.e("SimplePhone", "getkeyboardlist error'd");
				e.printStackTrace();
			}
			// A parse error is logged and ends the loop; the parser is closed either way, and
			// whatever was read is used.
			parser.close();

			// Each part falls back to the default layout when the language layout lacks it
			switch (m) {
			case LETTERS:
				if (lang != null && lang.labels[0] != null) {
					return parseWords(lang.labels[0]);
				}
				return parseWords(def.labels[0]);
			case NUM_SYMBOLS:
				// Numbers come before symbols, so the numbers fill the first pages of this list.
				ArrayList a;
				if (lang != null && lang.labels[1] != null) {
					a = parseWords(lang.labels[1]);
				} else {
					a = parseWords(def.labels[1]);
				}
				if (lang != null && lang.labels[2] != null) {
					a.addAll(parseWords(lang.labels[2]));
				} else {
					a.addAll(parseWords(def.labels[2]));
				}
				return a;
			}
		}

		// Reached only when the activity is gone.
		return null;
	}	



	/**
	 * Splits on the space character only, and runs of spaces give no empty entries, so "a  bc d"
	 * yields a, bc and d; other whitespace stays inside words.
	 */
	private ArrayList parseWords(String input){
		ArrayList a = new ArrayList();
		String word = "";
		boolean pending = false;
		for(int i = 0; i < input.length(); i++){
			char c = input.charAt(i);
			if(c == ' '){
				if(pending){
					a.add(new KeyEntry(this, word));
					pending = false;
					word = "";
				}
			} else {
				pending = true;
				word += input.charAt(i);
			}
		}

		if(pending){
			a.add(new KeyEntry(this, word));
		}
		return a;
	}



	private void buildKeys(){
		BaseActivity activity = (BaseActivity) hostRef.get();

		if (activity != null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			showHelp = prefs.getBoolean("show_help", true);

			int dim[] = {3, 5};
			// Makes a 3 by 5 array; the loops fill rows 0 and 1 from views named
			// btn_sms_keyboard_row_col.
			keys = (KeyButton[][]) Array.newInstance(KeyButton.class, dim);
			int buttonID = 0;
			for(int i = 0; i<keys.length-1; i++){
				for(int j = 0; j<keys[i].length; j++){
					buttonID = ((BaseActivity) hostRef.get()).getResources().getIdentifier(
							"btn_sms_keyboard_" + i + "_" + j, "id",
							((BaseActivity) hostRef.get()).getPackageName());
					keys[i][j] = new KeyButton(this, (Button) ((BaseActivity) hostRef.get()).findViewById(buttonID), KeyType.KEY);
				}
			}

			// Row 2 holds, in order, the next-letters key and the switch key, then space, done and
			// delete as image keys.
			keys[2][0] = new KeyButton(this, (Button) ((BaseActivity) hostRef.get()).findViewById(R.id.btn_sms_keyboard_2_0), KeyType.NEXT_LETTERS);
			keys[2][0].button.setSelected(true);
			keys[2][0].button.setBackgroundDrawable(((BaseActivity) hostRef.get()).getResources().getDrawable(
					SetTheme.getAttributeID(activity.getTheme(), R.attr.btnyellow)));
			keys[2][0].button.setOnLongClickListener(ButtonUtils.createHelpListener((BaseActivity) hostRef.get(), R.string.btn_help_sms_keyboard_next, showHelp));

			keys[2][1] = new KeyButton(this, (Button) ((BaseActivity) hostRef.get()).findViewById(R.id.btn_sms_keyboard_2_1), KeyType.NEXT_NUMSYMS);
			keys[2][1].button.setBackgroundDrawable(((BaseActivity) hostRef.get()).getResources().getDrawable(
					SetTheme.getAttributeID(activity.getTheme(), R.attr.btnyellow)));
			keys[2][1].button.setOnLongClickListener(ButtonUtils.createHelpListener((BaseActivity) hostRef.get(), R.string.btn_help_sms_keyboard_switch, showHelp));

			keys[2][2] = new SpecialKeyButton(this, (ImageButton) ((BaseActivity) hostRef.get()).findViewById(R.id.btn_sms_keyboard_2_2), KeyType.SPACE);
			((SpecialKeyButton) keys[2][2]).imageButton.setOnLongClickListener(ButtonUtils.createHelpListener((BaseActivity) hostRef.get(), R.string.btn_help_sms_keyboard_space, showHelp));

			keys[2][3] = new SpecialKeyButton(this, (ImageButton) ((BaseActivity) hostRef.get()).findViewById(R.id.btn_sms_keyboard_2_3), KeyType.DONE);

			keys[2][4] = new SpecialKeyButton(this, (ImageButton) ((BaseActivity) hostRef.get()).findViewById(R.id.btn_sms_keyboard_2_4), KeyType.DEL);

			// mode must already be set here, which restoreState does before calling this.
			switch (mode) {
			case LETTERS:
				showPage(letterPages, lettersStart);
				break;
			case NUM_SYMBOLS:
				showPage(symbolPages, symbolsStart);
				break;
			}
		}
	}

	// Fills the two upper key rows with ten entries beginning at start
	final void showPage(ArrayList page, int start){
		int count = 0;
		for(int i = start; i < start + 10; i++){
			int curRow;
			if(count >= 5){
				curRow = 1;
			}
			else{
				curRow = 0;
			}
			// Positions past the end of the list hide their key. Because starts move in steps of
			// 10 from 0, i%5 matches the column: start 10 fills row 0 with entries 10 to 14 and
			// row 1 with 15 to 19.
			if(i >= page.size()){
				keys[curRow][i%5].button.setVisibility(View.INVISIBLE);
			} else {
				keys[curRow][i%5].button.setVisibility(View.VISIBLE);
				keys[curRow][i%5].value = ((KeyEntry) page.get(i));
				keys[curRow][i%5].refresh();
			}
			count++;
		}
	}



	// Labels of the next page's first three entries, or of the page start if fewer follow
	final String previewText(ArrayList page, int start){
		if(previewEnabled){
			String next = "";
			boolean toShort = false;
			// With 26 letters, start 10 joins entries 10 to 12. Start 20 finds entry 30 missing,
			// drops the partial text and uses entries 0 to 2, the page that switchMode wraps to.
			for(int i = start+10; i < start+13; i++){
				try{
					next += ((KeyEntry) page.get(i)).label;
				}catch(Exception e){
					toShort = true;
					break;
				}
			}

			if(toShort){
				next = ((KeyEntry) page.get(0)).label
						+ ((KeyEntry)page.get(1)).label
						+ ((KeyEntry)page.get(2)).label;
			}
			return next;
		}
		else {
			return null;
		}
	}



	/**
	 * Wraps the index around the message list: with 3 messages, 3 becomes 0 and -1 becomes 2. With
	 * no messages it only hides the strip.
	 */
	void showPredef(int newIndex) {
		if (predefShown) {
			if (predefRoot.getVisibility() == View.GONE) {
				predefRoot.setVisibility(View.VISIBLE);
			}
			predefIndex = newIndex;
			if (predefIndex >= predefMessages.size()) {
				predefIndex = 0;
			}
			else if (predefIndex < 0) {
				predefIndex = predefMessages.size() - 1;
			}
			predefButton.setText(((PredefinedMessage) predefMessages.get(predefIndex)).getData());
		} 
		else {
			if (predefRoot.getVisibility() == View.VISIBLE) {
				predefRoot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A length of 0 or less gives the red back look; anything more gives the blue delete look.
	 */
	void updateDeleteButton(int len){
		BaseActivity activity = (BaseActivity) hostRef.get();

		if (activity != null) {
			ImageButton imgBtn = ((SpecialKeyButton) keys[2][4]).imageButton;
			if (len <= 0) {
				if (!deleteBlocked) {
					deleteBlocked = true;
					imgBtn.setBackgroundDrawable(activity.getResources().getDrawable(
							SetTheme.getAttributeID(activity.getTheme(), R.attr.btnred)));
					imgBtn.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.btn_sms_sender_back));
				}
			} else {
				if (deleteBlocked) {
					deleteBlocked = false;
					imgBtn.setBackgroundDrawable(activity.getResources().getDrawable(
							SetTheme.getAttributeID(activity.getTheme(), R.attr.btnblue)));
					imgBtn.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.btn_sms_sender_delete_scaled));
				}
			}
		}
	}



	public void setCharCounting(boolean charCounting) {
		this.charCounting = charCounting;
		BaseActivity activity = (BaseActivity) hostRef.get();
		if(activity != null) {
			if (charCounting) {
				// Clearing the flag lets updateDeleteButton redraw the red look if the field is
				// empty; if it has text, the blue look is kept.
				deleteBlocked = false;
				updateDeleteButton(inputField.getText().length());
			} else {
				// Turning counting off puts back the blue delete look directly.
				ImageButton imgBtn = ((SpecialKeyButton) keys[2][4]).imageButton;
				imgBtn.setBackgroundDrawable(activity.getResources().getDrawable(
						SetTheme.getAttributeID(activity.getTheme(), R.attr.btnblue)));
				imgBtn.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.btn_sms_sender_delete_scaled));
			}
		}
	}

}
