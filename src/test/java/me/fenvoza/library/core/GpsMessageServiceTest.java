/*
 * Starts GPSMessageService with a number and the text "SOS", then drives the shadow location
 * manager and the main looper clock. With GPS on, the first fix sends an SMS with a maps link to
 * that number and broadcasts "sent" on SMS_SERVICE. With no fix within two minutes, it broadcasts
 * "not sent". In both cases the service stops itself.
 */
package me.fenvoza.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class GpsMessageServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

	private ServiceController<GPSMessageService> start() {
		Intent in = new Intent(app, GPSMessageService.class).putExtra("PhoneNum", "5551234").putExtra("Message", "SOS");
		return Robolectric.buildService(GPSMessageService.class, in).create().startCommand(0, 1);
	}

	/**
	 * Only broadcasts with the SMS_SERVICE action are status reports, and all others are dropped.
	 */
	private List<Intent> statuses() {
		List<Intent> sent = new ArrayList<>();
		for (Intent in : shadowOf(app).getBroadcastIntents())
			if (LibConstants.SMS_SERVICE.equals(in.getAction()))
				sent.add(in);
		return sent;
	}

	private static Location fix() {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		// Latitude 46.5 and longitude 14.25 appear in the link as q=46.5+14.25.
		loc.setLatitude(46.5);
		loc.setLongitude(14.25);
		loc.setTime(System.currentTimeMillis());
		return loc;
	}

	private void wait(int seconds) {
		// Advancing the main looper's clock runs the service's delayed work, such as its
		// two-minute limit, with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void firstFixSendsTheSosTextWithTheLinkBroadcastsSentAndStops() {
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ServiceController<GPSMessageService> service = start();
		gps.simulateLocation(fix());
		wait(1);

		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5551234", sms.getDestinationAddress());
		// The text starts with the app's problem string and a blank line, and the link follows.
		assertTrue(sms.getText(), sms.getText().startsWith(app.getString(R.string.predefined_sms_have_problem) + "\n\n"));
		assertTrue(sms.getText(), sms.getText().contains("maps?f=q&z=19&q=46.5+14.25 at "));
		assertEquals(1, statuses().size());
		assertEquals("sent", statuses().get(0).getStringExtra("SMSStatus"));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// Once stopped, neither a late fix nor the two-minute limit sends anything more.
		service.destroy();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		gps.simulateLocation(fix());
		// 180 seconds goes past the two-minute mark, so any limit still pending would fire here.
		wait(180);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals(1, statuses().size());
	}

	@Test
	public void withoutAFixInTwoMinutesBroadcastsNotSentAndStops() {
		// With the provider off, the fix simulated below sends nothing.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ServiceController<GPSMessageService> service = start();
		gps.simulateLocation(fix());
		// At 119 seconds there is still no status; one more second reaches the 120-second limit.
		wait(119);
		assertTrue(statuses().isEmpty());

		wait(1);
		assertEquals(1, statuses().size());
		assertEquals("not sent", statuses().get(0).getStringExtra("SMSStatus"));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
