/*
 * Builds LocationMessage over shadow last-known locations from the GPS and network providers. It
 * checks the text produced and when another search is wanted. GPS is always enabled here, and
 * network only when a network location is given. Locations differ only in latitude, so the link's
 * q parameter shows which one was used.
 */
package me.fenvoza.library.gui;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import me.fenvoza.library.core.R;

@RunWith(RobolectricTestRunner.class)
public class LocationMessageTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	private final ShadowLocationManager shadow = shadowOf(lm);
	private final long now = System.currentTimeMillis();

	private LocationMessage message(String sos, Location gps, Location net) {
		shadow.setProviderEnabled(GPS_PROVIDER, true);
		shadow.setProviderEnabled(NETWORK_PROVIDER, net != null);
		shadow.setLastKnownLocation(GPS_PROVIDER, gps);
		shadow.setLastKnownLocation(NETWORK_PROVIDER, net);
		// The callback does nothing, because these tests read the message and searchAgain
		// directly.
		return new LocationMessage(location -> { }, sos, lm, app);
	}

	private static Location fix(String provider, double lat, long time, float accuracy) {
		Location loc = new Location(provider);
		loc.setLatitude(lat);
		// Longitude is the same for every location, so only latitude tells them apart.
		loc.setLongitude(14.25);
		loc.setTime(time);
		loc.setAccuracy(accuracy);
		return loc;
	}

	@Test
	public void gpsFixGivesTheMapsLinkWithTheHaveProblemTextFirstForSos() {
		LocationMessage sos = message("SOS", fix(GPS_PROVIDER, 46.5, now, 5), null);
		String text = sos.getLocationMessage();
		assertTrue(text, text.startsWith(app.getString(R.string.predefined_sms_have_problem)
				+ "\n\n Google Maps link: http://maps.google.com/maps?f=q&z=19&q=46.5+14.25 at "));
		// Accuracy is printed as a float, so 5 gives "5.0m".
		assertTrue(text, text.endsWith(" in 5.0m radius."));
		// A current location accurate to 5 m needs no new search.
		assertFalse(sos.searchAgain());

		String pickUp = LocationMessage.getMessage(fix(GPS_PROVIDER, 46.5, now, 5), "panic");
		// The static getMessage with "panic" begins with the pick-me-up text instead.
		assertTrue(pickUp, pickUp.startsWith(app.getString(R.string.please_pick_me_up) + "\n\n Google Maps link: "));
	}

	@Test
	public void withBothFixesTheirAgesPickTheLaterTheMoreAccurateOrBoth() {
		LocationMessage both = message("panic", fix(GPS_PROVIDER, 1, now - 60000, 5), fix(NETWORK_PROVIDER, 2, now, 50));
		// GPS is 60 s old and network is current, so the later network location is used. The
		// trailing space stops q=2.0 from matching a longer number.
		assertTrue(both.getLocationMessage().contains("q=2.0+14.25 "));
		assertFalse(both.searchAgain());

		LocationMessage gpsLater = message("panic", fix(GPS_PROVIDER, 1, now, 5), fix(NETWORK_PROVIDER, 2, now - 60000, 50));
		assertTrue(gpsLater.getLocationMessage().contains("q=1.0+14.25 "));

		// Fixes of like age give the more accurate one, ages apart by 1.5 to 5 times give both.
		LocationMessage close = message("panic", fix(GPS_PROVIDER, 1, now - 1000, 5), fix(NETWORK_PROVIDER, 2, now - 900, 50));
		// Ages of 1000 ms and 900 ms differ by about 1.1 times, so only GPS is used, at 5 m
		// against 50 m.
		assertTrue(close.getLocationMessage().contains("q=1.0+14.25 "));
		String two = message("panic", fix(GPS_PROVIDER, 1, now - 60000, 5), fix(NETWORK_PROVIDER, 2, now - 30000, 50)).getLocationMessage();
		// Ages of 60 s and 30 s differ by a factor of 2, so both links appear, separated by a
		// blank line.
		assertTrue(two, two.contains("q=2.0+14.25 ") && two.contains("\n\n") && two.contains("q=1.0+14.25 "));
	}

	@Test
	public void searchAgainWithoutFixesWithOnlyWideOnesOrAnOldGpsFix() {
		LocationMessage none = message("SOS", null, null);
		// With no locations the message is "Unknown" and another search is wanted.
		assertEquals("Unknown", none.getLocationMessage());
		assertTrue(none.searchAgain());

		LocationMessage wide = message("SOS", fix(GPS_PROVIDER, 1, now, 150), fix(NETWORK_PROVIDER, 2, now, 200));
		wide.getLocationMessage();
		// Locations at 150 m and 200 m accuracy still call for another search.
		assertTrue(wide.searchAgain());

		LocationMessage old = message("SOS", fix(GPS_PROVIDER, 1, now - 11 * 60 * 1000, 5), null);
		old.getLocationMessage();
		// A GPS location eleven minutes old calls for another search even at 5 m accuracy.
		assertTrue(old.searchAgain());
	}
}
