/*
 * Walks the options menu and the screens it opens, each built through a full activity lifecycle by
 * start. click presses a view and returns the activity it tried to launch. Most checks read the
 * intents the shadow recorded rather than running the target screens. WriteFeedback and
 * LongClickHelp are built from those intents to follow the flow further. Feedback reports are read
 * back from the app's files directory, and the first-start and help flags from default
 * preferences.
 */
package me.fenvoza.library.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import me.fenvoza.btsignal.MainActivity;
import me.fenvoza.library.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	static <T extends Activity> T start(Class<T> c) {
		// setup runs create, start, post-create, resume and visible, so views can be clicked at
		// once.
		return Robolectric.buildActivity(c).setup().get();
	}

	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns null when the click started no activity. Started services and broadcasts are not
		// seen here.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void menuKeyOpensOptionsMenuWhoseButtonsOpenTheirScreens() {
		MainActivity main = start(MainActivity.class);
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The menu key on the main screen opens the options menu.
		assertEquals(OptionsMenu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		OptionsMenu menu = start(OptionsMenu.class);
		assertEquals(Links.class.getName(), click(menu, R.id.btn_links).getComponent().getClassName());
		assertEquals(Feedback.class.getName(), click(menu, R.id.btn_feedback).getComponent().getClassName());
		assertEquals(Info.class.getName(), click(menu, R.id.btn_info).getComponent().getClassName());
		// Credits opens the same Info screen as the info button.
		assertEquals(Info.class.getName(), click(menu, R.id.btn_credits).getComponent().getClassName());
		assertEquals(QuickStartActivity.class.getName(), click(menu, R.id.btn_qstart).getComponent().getClassName());
		assertEquals(GetDocsActivity.class.getName(), click(menu, R.id.btn_get_docs).getComponent().getClassName());
		// Settings is reached by an action string, not a class.
		assertEquals("me.fenvoza.btsignal.Settings", click(menu, R.id.btn_settings).getAction());
		assertFalse(menu.findViewById(R.id.btn_exit).isEnabled());
		// The menu key pressed on the menu itself is consumed and closes the menu.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void linksOpenTheStoreRatingAndWebPages() {
		Links links = start(Links.class);
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper",
				click(links, R.id.layout_eight_button_4).getDataString());
		assertEquals("market://details?id=me.fenvoza.btsignal", click(links, R.id.layout_eight_button_5).getDataString());
		assertEquals("http://product.example", click(links, R.id.layout_eight_button_6).getDataString());
		// Each link opens a VIEW intent; for the last button the action is checked as well as the
		// data.
		Intent company = click(links, R.id.layout_eight_button_7);
		assertEquals(Intent.ACTION_VIEW, company.getAction());
		assertEquals("http://www.company.example", company.getDataString());

		// Without a store app the rating button does nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		links.findViewById(R.id.layout_eight_button_5).performClick();
		assertFalse(links.isFinishing());
	}

	@Test
	public void infoShowsTheVersionAndScrollsTheCreditsToTheEnd() {
		// The default package info shows as v1.0.
		assertEquals("v1.0", ((TextView) start(Info.class).findViewById(R.id.tv_info_text)).getText().toString());
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("me.fenvoza.btsignal").versionName = "btsignal:2.5";
		Info info = start(Info.class);
		assertEquals("v2.5", ((TextView) info.findViewById(R.id.tv_info_text)).getText().toString());
		// A minute of looper time lets the automatic scroll reach the bottom.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(info.maxScrollY > 0);
		assertTrue(info.scrollAtBottom);
		// The scroll position, the bottom flag and the stored maximum must all agree.
		assertEquals(info.maxScrollY, info.svScroller.getScrollY());
	}

	@Test
	public void feedbackTextComesFromWriteFeedbackAndSendWritesOneReport() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted permissions, a device id and an account of type com.google supply the report's
		// email and unique lines.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("dev-42");
		shadowOf(AccountManager.get(app)).addAccount(new Account("me@mail.example", "com.google"));
		Feedback feedback = start(Feedback.class);
		// Whitespace-only input counts as empty: send shows the no-feedback toast, stays open and
		// writes no file.
		feedback.input.setText("  ");
		feedback.findViewById(R.id.footer_btn_2).performClick();
		assertEquals(feedback.getString(R.string.no_feedback), PasswordAndExitTest.toast());
		assertFalse(feedback.isFinishing());
		assertEquals(0, app.getFilesDir().list().length);

		feedback.findViewById(R.id.feedbackText).performClick();
		// Tapping the text starts WriteFeedback for a result, and the writer is built from that
		// same intent.
		ShadowActivity.IntentForResult write = shadowOf(feedback).getNextStartedActivityForResult();
		assertEquals(WriteFeedback.class.getName(), write.intent.getComponent().getClassName());
		WriteFeedback writer = Robolectric.buildActivity(WriteFeedback.class, write.intent).setup().get();
		assertEquals(writer.getString(R.string.feedback_long),
				((TextView) writer.findViewById(R.id.tv_password_title)).getText().toString());
		// Key 0_0 types "a" and key 2_3 submits, which finishes the writer.
		writer.findViewById(R.id.btn_sms_keyboard_0_0).performClick();
		writer.findViewById(R.id.btn_sms_keyboard_2_3).performClick();
		assertTrue(writer.isFinishing());
		shadowOf(feedback).receiveResult(write.intent, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
		// The result is appended to the two existing spaces, which are kept.
		assertEquals("  a", feedback.input.getText().toString());

		((CheckBox) feedback.findViewById(R.id.sendMail)).setChecked(true);
		// With the mail box ticked, send closes the screen and writes exactly one report file.
		feedback.findViewById(R.id.footer_btn_2).performClick();
		assertTrue(feedback.isFinishing());
		String[] reports = app.getFilesDir().list();
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(new File(app.getFilesDir(), reports[0]).toPath()));
		// Report lines read "label: = value", in the order feedback, email, device id.
		assertTrue(report, report.contains("Feedback: =   a\nEmail address: = me@mail.example\nUnique: = dev-42\n"));

		// With both boxes unticked the device id stays out of the report.
		new File(app.getFilesDir(), reports[0]).delete();
		feedback = start(Feedback.class);
		feedback.input.setText("b");
		feedback.findViewById(R.id.footer_btn_2).performClick();
		report = new String(Files.readAllBytes(new File(app.getFilesDir(), app.getFilesDir().list()[0]).toPath()));
		assertFalse(report, report.contains("dev-42"));
	}

	@Test
	public void quickStartShowsFourImagesAndTheLastPageFinishesTheFirstStart() {
		QuickStartActivity qs = start(QuickStartActivity.class);
		Button next = (Button) qs.findViewById(R.id.footer_btn_2);
		// The first page shows image 1.
		assertEquals(R.drawable.qs_image_1, shadowOf(qs.qsImage.getDrawable()).getCreatedFromResId());
		for (int i = 2; i <= 4; i++) {
			assertEquals(qs.getString(R.string.next), next.getText().toString());
			// Three presses step through pages 2 to 4, and the label reads next before each press.
			next.performClick();
		}
		assertEquals(R.drawable.qs_image_4, shadowOf(qs.qsImage.getDrawable()).getCreatedFromResId());
		assertEquals(qs.getString(R.string.finish), next.getText().toString());
		next.performClick();
		assertTrue(qs.isFinishing());
		// Finishing starts the START action and sets app_first_start to false.
		assertEquals("me.fenvoza.btsignal.START", shadowOf(qs).getNextStartedActivity().getAction());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(qs).getBoolean("app_first_start", true));

		QuickStartActivity later = start(QuickStartActivity.class);
		later.findViewById(R.id.footer_btn_3).performClick();
		assertTrue(later.isFinishing());
		// A later screen closed with footer_btn_3 finishes without launching anything.
		assertNull(shadowOf(later).getNextStartedActivity());
	}

	@Test
	public void getDocsSendsTheTypedAddressInAMailChooser() {
		GetDocsActivity docs = start(GetDocsActivity.class);
		// Key 0_0 types "a" as the message text.
		docs.findViewById(R.id.btn_sms_keyboard_0_0).performClick();
		docs.findViewById(R.id.footer_btn_2).performClick();
		Intent chooser = shadowOf(docs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The SEND intent is wrapped inside the chooser as EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", send.getType());
		assertEquals("docs@company.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject is "GET DOCS " plus the package name.
		assertEquals("GET DOCS me.fenvoza.btsignal", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("a", send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(docs.isFinishing());
	}

	@Test
	public void longPressOpensTheHelpInCapitalsUnlessHelpIsOff() {
		OptionsMenu menu = start(OptionsMenu.class);
		long t = SystemClock.uptimeMillis();
		// A down event, a second of looper time (longer than the platform's long-press timeout),
		// then an up event with the same down time make a real long press.
		menu.findViewById(R.id.footer_btn_3).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		menu.findViewById(R.id.footer_btn_3).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The long press opens help without closing the menu.
		assertFalse(menu.isFinishing());
		Intent help = shadowOf(menu).getNextStartedActivity();
		// The help extra carries the button's help text.
		assertEquals(menu.getString(R.string.btn_help_back), help.getStringExtra(LongClickHelp.EXTRA_LONGCLICK_HELP));
		LongClickHelp screen = Robolectric.buildActivity(LongClickHelp.class, help).setup().get();
		// LongClickHelp shows that text in capitals.
		assertEquals(menu.getString(R.string.btn_help_back).toUpperCase(),
				((TextView) screen.findViewById(R.id.helpText)).getText().toString());
		screen.findViewById(R.id.footer_btn_3).performLongClick();
		// A long press on the help screen itself opens no further help.
		assertNull(shadowOf(screen).getNextStartedActivity());

		// With show_help set to false, a long press opens nothing.
		PreferenceManager.getDefaultSharedPreferences(menu).edit().putBoolean("show_help", false).commit();
		OptionsMenu noHelp = start(OptionsMenu.class);
		noHelp.findViewById(R.id.footer_btn_3).performLongClick();
		assertNull(shadowOf(noHelp).getNextStartedActivity());
	}
}
