/*
 * Drives the on-screen SMS keyboard in GetDocsActivity and WriteFeedback with real clicks, then
 * reads labels and edited text back from the views. In the bottom row, the first two keys page the
 * ten upper keys through letter, number and symbol pages, the middle key types a space and the
 * last key deletes. A row of stored messages above the keys can be cycled, and tapping it appends
 * the shown message.
 */
package me.fenvoza.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import me.fenvoza.library.core.R;
import me.fenvoza.library.gui.GetDocsActivity;
import me.fenvoza.library.gui.WriteFeedback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsKeyboardTest {

	/**
	 * The ten upper keys, row by row, which together show one page of letters or symbols; the
	 * bottom control row is left out.
	 */
	static final int[][] KEYS = { { R.id.btn_sms_keyboard_0_0, R.id.btn_sms_keyboard_0_1, R.id.btn_sms_keyboard_0_2,
			R.id.btn_sms_keyboard_0_3, R.id.btn_sms_keyboard_0_4 }, { R.id.btn_sms_keyboard_1_0,
			R.id.btn_sms_keyboard_1_1, R.id.btn_sms_keyboard_1_2, R.id.btn_sms_keyboard_1_3, R.id.btn_sms_keyboard_1_4 } };

	/** The labels of the visible letter and symbol keys, separated by spaces. */
	static String page(Activity a) {
		StringBuilder s = new StringBuilder();
		for (int[] row : KEYS)
			for (int id : row) {
				Button b = (Button) a.findViewById(id);
				// Hidden keys are skipped, so a short page such as u to z lists six labels, not
				// ten.
				if (b.getVisibility() == View.VISIBLE)
					s.append(s.length() > 0 ? " " : "").append(b.getText());
			}
		return s.toString();
	}

	static String label(Activity a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void keysPageThroughLettersAndNumbersWithThePreviewOfTheNextPage() {
		GetDocsActivity docs = Robolectric.buildActivity(GetDocsActivity.class).setup().get();
		assertEquals("a b c d e f g h i j", page(docs));
		// The paging key previews the first three letters of the next page, here k, l and m, while
		// the other key offers the number page.
		assertEquals("klm", label(docs, R.id.btn_sms_keyboard_2_0));
		assertEquals("?12", label(docs, R.id.btn_sms_keyboard_2_1));
		click(docs, R.id.btn_sms_keyboard_2_0);
		assertEquals("k l m n o p q r s t", page(docs));
		assertEquals("uvw", label(docs, R.id.btn_sms_keyboard_2_0));
		click(docs, R.id.btn_sms_keyboard_2_0);
		// The last letter page has only six letters, and its paging key wraps back to abc.
		assertEquals("u v w x y z", page(docs));
		assertEquals("abc", label(docs, R.id.btn_sms_keyboard_2_0));
		click(docs, R.id.btn_sms_keyboard_2_0);
		assertEquals("a b c d e f g h i j", page(docs));

		// The second key cycles through three pages: digits, then two pages of punctuation, then
		// digits again. From any of these pages the first key returns to the letters.
		click(docs, R.id.btn_sms_keyboard_2_1);
		assertEquals("1 2 3 4 5 6 7 8 9 0", page(docs));
		assertEquals("abc", label(docs, R.id.btn_sms_keyboard_2_0));
		click(docs, R.id.btn_sms_keyboard_2_1);
		assertEquals(". , ? ! @ - _ : ; /", page(docs));
		click(docs, R.id.btn_sms_keyboard_2_1);
		assertEquals("( ) + = * # & % ' \"", page(docs));
		click(docs, R.id.btn_sms_keyboard_2_1);
		assertEquals("1 2 3 4 5 6 7 8 9 0", page(docs));
		click(docs, R.id.btn_sms_keyboard_2_0);
		assertEquals("a b c d e f g h i j", page(docs));
	}

	@Test
	public void keysInsertAtTheCursorAndDeleteClearsOrClosesTheScreen() {
		WriteFeedback writer = Robolectric.buildActivity(WriteFeedback.class).setup().get();
		EditText field = (EditText) writer.findViewById(R.id.et_enter_pwd);
		click(writer, R.id.btn_sms_keyboard_0_0);
		click(writer, R.id.btn_sms_keyboard_0_1);
		// Moving the cursor between a and b shows that keys insert at the cursor and not at the
		// end: c followed by the space key gives "ac b".
		field.setSelection(1);
		click(writer, R.id.btn_sms_keyboard_0_2);
		click(writer, R.id.btn_sms_keyboard_2_2);
		assertEquals("ac b", field.getText().toString());
		// Delete removes the character before the cursor, here the space, and leaves the cursor at
		// 2.
		click(writer, R.id.btn_sms_keyboard_2_4);
		assertEquals("acb", field.getText().toString());
		assertEquals(2, field.getSelectionStart());
		// A long press clears the whole field, which does not close the screen; a delete on the
		// empty field then finishes the activity.
		writer.findViewById(R.id.btn_sms_keyboard_2_4).performLongClick();
		assertEquals("", field.getText().toString());
		assertFalse(writer.isFinishing());
		click(writer, R.id.btn_sms_keyboard_2_4);
		assertTrue(writer.isFinishing());
	}

	@Test
	public void storedMessagesShowInTheirRowWrapAndAreAppended() {
		// Three stored messages make the message row visible, showing the first message.
		RuntimeEnvironment.getApplication().getSharedPreferences("me.fenvoza.simplephone.preferences.PredefinedMessages",
				Context.MODE_PRIVATE).edit()
				.putString("me.fenvoza.simplephone.preferences.PredefinedMessages.PredefinedMessage_0", "one")
				.putString("me.fenvoza.simplephone.preferences.PredefinedMessages.PredefinedMessage_1", "two")
				.putString("me.fenvoza.simplephone.preferences.PredefinedMessages.PredefinedMessage_2", "three")
				.commit();
		GetDocsActivity docs = Robolectric.buildActivity(GetDocsActivity.class).setup().get();
		assertEquals(View.VISIBLE, docs.findViewById(R.id.ll_sms_predef_message_root).getVisibility());
		assertEquals("one", label(docs, R.id.btn_sms_predef_message));
		// Back from the first message wraps to the last one, and next from the last wraps to the
		// first.
		click(docs, R.id.btn_sms_predef_message_back);
		assertEquals("three", label(docs, R.id.btn_sms_predef_message));
		click(docs, R.id.btn_sms_predef_message_next);
		assertEquals("one", label(docs, R.id.btn_sms_predef_message));
		click(docs, R.id.btn_sms_keyboard_0_0);
		// The message text is appended after what was typed, so "a" plus "one" gives "aone".
		click(docs, R.id.btn_sms_predef_message);
		assertEquals("aone", ((EditText) docs.findViewById(R.id.et_email_input_text)).getText().toString());
	}
}
