/*
 * Static helpers shared by the keyboard screens. They map a button slot to a themed background,
 * read saved predefined messages from private preferences, write the system sound-effect and
 * haptic-feedback switches, and build optional long-press help listeners, working only on the
 * Context or activity passed in.
 */
package me.fenvoza.keyboard;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;

import me.fenvoza.library.core.PredefinedMessage;
import me.fenvoza.library.core.R;
import me.fenvoza.library.gui.SetTheme;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ButtonUtils {

	/**
	 * Slots 0 to 3 pick the green, yellow, blue and red attributes of the current theme. Any other
	 * value, negatives included, falls back to the placeholder, and the result is the resource id
	 * SetTheme resolves from that attribute.
	 */
	public static int getButtonBackground(int i, Context context) {
		if(i == 0) {
			return SetTheme.getAttributeID(context.getTheme(), R.attr.btngreen);
		}
		else if(i == 1) {
			return SetTheme.getAttributeID(context.getTheme(), R.attr.btnyellow);

		}
		else if(i == 2) {
			return SetTheme.getAttributeID(context.getTheme(), R.attr.btnblue);

		}
		else if(i == 3) {
			return SetTheme.getAttributeID(context.getTheme(), R.attr.btnred);

		}
		else {
			return SetTheme.getAttributeID(context.getTheme(), R.attr.btnplaceholder);
		}
	}
	
	public static ArrayList loadPredefinedMessages(Context context, boolean turn) {
		SharedPreferences prefs = context.getSharedPreferences("me.fenvoza.simplephone.preferences.PredefinedMessages", Context.MODE_PRIVATE);
		ArrayList list = new ArrayList();
		int i = 0;
		// Keys are read in order from index 0, and the loop stops at the first index whose value
		// is absent or the literal text "null". So stored keys 0, 1 and 3 yield only two messages.
		while(!prefs.getString("me.fenvoza.simplephone.preferences.PredefinedMessages.PredefinedMessage_" + i, "null").equals("null")) {
			String customText = prefs.getString("me.fenvoza.simplephone.preferences.PredefinedMessages.PredefinedMessage_" + i, "null");
			list.add(new PredefinedMessage(customText));
			i++;
		}
		// With turn set, a reversed copy is returned, so messages 0, 1, 2 come back as 2, 1, 0.
		if(turn) {
			ArrayList tempList = new ArrayList();
			for(int j = list.size()-1; j >= 0; j--) {
				tempList.add(list.get(j));
			}
			return tempList;
		}
		return list;
	}
	
	public static void setSoundEffectsEnabled(Context context, boolean soundfb) {
		ContentResolver resolver = context.getContentResolver();
	    if (soundfb) {
	        android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 1);
	    }
	    else {
	        android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.SOUND_EFFECTS_ENABLED , 0);
	    }
	}
	
	public static void setHapticFeedbackEnabled(Context context, boolean hapfb) {
		ContentResolver resolver = context.getContentResolver();
	    if (hapfb) {
	        android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
	    }
	    else {
	        android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
	    }
	}
	
	public static int fibonacci(int number){
        // Fibonacci number is sum of previous two Fibonacci numbers
        return number > 1 ? fibonacci(number - 1) + fibonacci(number - 2) : number;
    }
	
	public static View.OnLongClickListener createHelpListener(BaseActivity activity, int res, boolean showHelpTexts) {
		
		// A null result, passed to setOnLongClickListener, clears any earlier long-click listener
		// on the view.
		return showHelpTexts ? new HelpLongClickListener(activity, activity.getString(res)) : null;
	}
}
