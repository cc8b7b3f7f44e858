/*
 * NfcSilentDetector is opened by a tag-discovered intent. The tests show it enters car mode only
 * while InCarTriggerService is listed as running with trigger 2 and the in-app flag is unset. The
 * screen finishes in every case, whether or not it entered car mode.
 */
package me.fenvoza.library.triggers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.fenvoza.library.core.LibConstants;

@RunWith(RobolectricTestRunner.class)
public class NfcSilentDetectorTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The service runs with the NFC trigger, as the system lists it. */
	private void serviceRunning() {
		// Starting the service is not enough for the detector to see it. The ActivityManager's
		// running list is set by hand to contain it.
		InCarTriggerServiceTest.start("2");
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, InCarTriggerService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
	}

	private NfcSilentDetector tag() {
		NfcSilentDetector detector = Robolectric
				.buildActivity(NfcSilentDetector.class, new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)).setup().get();
		// Idling lets work the detector posted run before its state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		return detector;
	}

	@Test
	public void tagWithTheNfcTriggerRunningEntersCar() {
		serviceRunning();
		assertTrue(tag().isFinishing());
		assertEquals(app.getPackageName() + ".START", shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("incar_is_incar_mode", false));
	}

	@Test
	public void tagClosesWithoutTheServiceOrInTheApp() {
		// With no service listed, the tag closes the screen right away.
		assertTrue(tag().isFinishing());
		serviceRunning();
		// Once the in-app flag is set, a tag closes the screen without starting anything or
		// setting the mode flag.
		InCarTriggerServiceTest.command(LibConstants.EXTRA_IN_APP, true);
		assertTrue(tag().isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("incar_is_incar_mode", true));
	}
}
