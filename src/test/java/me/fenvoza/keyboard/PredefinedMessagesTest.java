/*
 * Checks how ButtonUtils.loadPredefinedMessages reads the stored message preferences. It reads
 * numbered keys from 0 upward in order and stops at the first missing number. When its flag is
 * true, it returns the same messages in reverse order.
 */
package me.fenvoza.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.fenvoza.library.core.LibConstants;
import me.fenvoza.library.core.PredefinedMessage;

@RunWith(RobolectricTestRunner.class)
public class PredefinedMessagesTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private List<String> load(boolean turn) {
		List<String> texts = new ArrayList<>();
		// The call yields plain Objects, so each one is cast to PredefinedMessage to read its
		// text.
		for (Object message : ButtonUtils.loadPredefinedMessages(app, turn))
			texts.add(((PredefinedMessage) message).getData());
		return texts;
	}

	@Test
	public void storedMessagesInOrderOrReversedStoppingAtTheFirstGap() {
		assertTrue(load(false).isEmpty());
		// Keys 0, 1 and 2 follow each other and key 3 is missing, so the text under key 4 must
		// never be loaded.
		app.getSharedPreferences(LibConstants.PREDEF_MSG_PREFS, Context.MODE_PRIVATE).edit()
				.putString(LibConstants.PREDEF_MSG_PREF_NAME + 0, "Call me")
				.putString(LibConstants.PREDEF_MSG_PREF_NAME + 1, "I am fine")
				.putString(LibConstants.PREDEF_MSG_PREF_NAME + 2, "Come home")
				.putString(LibConstants.PREDEF_MSG_PREF_NAME + 4, "Hidden by the gap").commit();

		assertEquals(List.of("Call me", "I am fine", "Come home"), load(false));
		assertEquals(List.of("Come home", "I am fine", "Call me"), load(true));
	}
}
