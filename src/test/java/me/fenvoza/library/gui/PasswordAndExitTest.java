/*
 * Robolectric tests drive PasswordInputActivity through its on-screen letter keys, or through the
 * system keyboard and the footer OK button, then check what it writes to the default shared
 * preferences and which activity it starts. A password is entered twice. A match stores it and
 * turns protection on; a mismatch toasts and turns protection off. With protection on, Info's menu
 * key opens the check screen, which opens the menu only for the stored password. The last test
 * follows ExitScreen's countdown and its full-text display mode.
 */
package me.fenvoza.library.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import me.fenvoza.library.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndExitTest {

	/**
	 * Preference key holding the saved password, which the tests read back after a matching second
	 * entry.
	 */
	static final String SAVED = "me.fenvoza.simplephone.PasswordInputActivity.SavedPassword";

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static PasswordInputActivity password(Intent intent) {
		return Robolectric.buildActivity(PasswordInputActivity.class, intent).setup().get();
	}

	/** Types the letters a to j (keys 0_0 to 1_4) named by the string, then presses done. */
	static void type(PasswordInputActivity p, String letters) {
		// Each letter picks row (c - 'a') / 5 and column (c - 'a') % 5 of the key grid: 'd' is 3,
		// giving key 0_3, and 'g' is 6, giving key 1_1.
		for (char c : letters.toCharArray())
			p.findViewById(p.getResources().getIdentifier("btn_sms_keyboard_" + (c - 'a') / 5 + "_" + (c - 'a') % 5,
					"id", p.getPackageName())).performClick();
		// For an empty string this press is the only click, which is how an empty password is
		// submitted.
		p.findViewById(R.id.btn_sms_keyboard_2_3).performClick();
	}

	/**
	 * Reads the text view inside the latest toast's custom layout, so a toast must have been shown
	 * before this is called.
	 */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.simple_phone_toast_text)).getText()
				.toString();
	}

	@Test
	public void theSamePasswordTwiceTurnsProtectionOnAndTheMenuKeyAsksForIt() {
		PasswordInputActivity create = password(new Intent());
		// An empty entry only toasts; the next "bad" is still taken as the first entry.
		type(create, "");
		assertEquals(create.getString(R.string.pwd_empty), toast());
		type(create, "bad");
		// After the first entry the prompt asks for confirmation and the field is emptied for the
		// repeat.
		assertEquals(create.getString(R.string.pwd_commit), create.pwdText.getText().toString());
		assertEquals("", create.etPwd.getText().toString());
		type(create, "bad");
		// The matching second entry closes the screen, stores the password and switches protection
		// on.
		assertTrue(create.isFinishing());
		assertEquals("bad", prefs().getString(SAVED, null));
		assertTrue(prefs().getBoolean("password_protection_on_off", false));

		Info screen = Robolectric.buildActivity(Info.class).setup().get();
		// With protection on, the menu key on Info starts the check screen by action instead of
		// the menu.
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Intent ask = shadowOf(screen).getNextStartedActivity();
		assertEquals("me.fenvoza.btsignal.PasswordInputActivity", ask.getAction());
		PasswordInputActivity check = password(ask);
		// A wrong password toasts and starts nothing.
		type(check, "bd");
		assertEquals(check.getString(R.string.launcher_pw_menu_wrong_pw), toast());
		assertNull(shadowOf(check).getNextStartedActivity());
		// The typed keys are cleared so the retry starts from an empty field.
		check.keyboard.clearInput();
		type(check, "bad");
		assertEquals("me.fenvoza.btsignal.Menu", shadowOf(check).getNextStartedActivity().getAction());
	}

	@Test
	public void twoDifferentPasswordsTurnProtectionOff() {
		// Protection is switched on first, so the test shows a mismatch turning it off.
		prefs().edit().putBoolean("password_protection_on_off", true).commit();
		PasswordInputActivity create = password(new Intent());
		type(create, "ab");
		type(create, "ac");
		assertEquals(create.getString(R.string.pwd_dont_match), toast());
		assertFalse(prefs().getBoolean("password_protection_on_off", true));
		assertTrue(create.isFinishing());
	}

	@Test
	public void theFooterOkButtonCreatesAndChecksThePasswordWithTheSystemKeyboard() {
		// With this preference set, the password is typed into etPwd and footer_btn_2 submits it.
		prefs().edit().putBoolean("me.fenvoza.simplephonelibrary.show_keyboard", true).commit();
		PasswordInputActivity create = password(new Intent());
		create.etPwd.setText("pin");
		create.findViewById(R.id.footer_btn_2).performClick();
		create.etPwd.setText("pin");
		create.findViewById(R.id.footer_btn_2).performClick();
		assertEquals("pin", prefs().getString(SAVED, null));
		assertTrue(prefs().getBoolean("password_protection_on_off", false));

		// This extra opens the screen straight in check mode, without going through Info.
		PasswordInputActivity check = password(new Intent()
				.putExtra("me.fenvoza.simplephone.PasswordInputActivity.ACTION_ONLY_INPUT", true));
		check.etPwd.setText("pin");
		check.findViewById(R.id.footer_btn_2).performClick();
		assertEquals("me.fenvoza.btsignal.Menu", shadowOf(check).getNextStartedActivity().getAction());
	}

	@Test
	public void exitCountsDownThenLeavesForHomeAndStopsInCarMode() {
		Intent intent = new Intent().putExtra(ExitScreen.EXTRA_ACTIVITY_TYPE, ExitScreen.TYPE_APP_EXIT);
		ExitScreen exit = Robolectric.buildActivity(ExitScreen.class, intent).setup().get();
		TextView text = (TextView) exit.findViewById(R.id.helpText);
		// The label counts from 4 down to 0, one step per idled second. The fifth idle finishes
		// the screen.
		for (int i = 4; i >= 0; i--) {
			assertEquals("Exit in " + i + " seconds", text.getText().toString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(exit.isFinishing());
		// The result code is compared as a literal number.
		assertEquals(16777217, shadowOf(exit).getResultCode());
		Intent home = shadowOf(exit).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The stop request is the most recent broadcast the application sent.
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertTrue(stop.getBooleanExtra("me.fenvoza.btsignal.EXTRA_STOP_MAGNETIC_FIELD_SERVICE", false));

		// TYPE_DISPLAY_FULL shows the passed text in place of a countdown.
		ExitScreen show = Robolectric.buildActivity(ExitScreen.class, new Intent()
				.putExtra(ExitScreen.EXTRA_ACTIVITY_TYPE, ExitScreen.TYPE_DISPLAY_FULL)
				.putExtra(ExitScreen.EXTRA_COUNTDOWN_TEXT, "hello")).setup().get();
		assertEquals("hello", ((TextView) show.findViewById(R.id.helpText)).getText().toString());
	}
}
