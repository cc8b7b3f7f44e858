/*
 * Builds the text of a location message from the last known GPS and network fixes. It extends
 * Activity but is built through its constructor, which stores the listener, manager, sos string
 * and context. The context is static and is what getMessage reads, so getMessage works only after
 * some instance has been constructed. getLocationMessage chooses which fix or fixes to report and
 * sets searchAgain when the result looks unreliable; callers read that flag through searchAgain().
 */
package me.fenvoza.library.gui;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;

import me.fenvoza.library.core.R;

public class LocationMessage extends Activity {

    private LocationListener locListener;
    private static Context context;
    private String sos;
    /**
     * Only ever set to true in this class; nothing here sets it back to false.
     */
    private boolean searchAgain = false;
    private LocationManager mLocationManager;

    public LocationMessage(LocationListener locationListener, String sosString,
            LocationManager locManager, Context contextT) {
        locListener = locationListener;
        sos = sosString;
        mLocationManager = locManager;
        context = contextT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setLocListener(LocationListener locationListener) {
        locListener = locationListener;
    }

    public void setLocManager(LocationManager locManager) {
        mLocationManager = locManager;
    }

    public void setSosString(String sosS) {
        sos = sosS;
    }

    public boolean searchAgain() {
        return searchAgain;
    }

    public String getLocationMessage() {
        Location gpsLocation = null;
        Location locationNet = null;
        boolean gps_enabled = false;

        // The listener is registered and removed around each read, so getLastKnownLocation returns
        // whatever fix is cached, of any age, or null.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.e("locationMessage", "GPS Enabled");
            // Remembered so that having no fix at all triggers searchAgain only when GPS was on.
            gps_enabled = true;
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
            gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            mLocationManager.removeUpdates(locListener);
        }

        if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Log.e("locationMessage", "Network");
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                    locListener);
            locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            mLocationManager.removeUpdates(locListener);
        }

        String locationText = "Unknown";

        if (gpsLocation != null && locationNet != null) {
            Location oldestLocation;
            Location newestLocation;
            Location mostAccurate;

            long gpsTime = 0;
            long locationNetTime = 0;

            // After this branch, gpsTime holds the later of the two fix times and locationNetTime
            // the earlier, whichever provider each came from. oldestLocation is the later fix and
            // newestLocation the earlier one. Equal times take the else branch.
            if (gpsLocation.getTime() > locationNet.getTime()) {
                Log.e("locationMessage", "GPSTIme>locationTime");
                gpsTime = gpsLocation.getTime();
                locationNetTime = locationNet.getTime();
                newestLocation = locationNet;
                oldestLocation = gpsLocation;

            } else {
                Log.e("locationMessage", "GPSTIme<locationTime");
                gpsTime = locationNet.getTime();
                locationNetTime = gpsLocation.getTime();
                newestLocation = gpsLocation;
                oldestLocation = locationNet;

            }

            // A smaller getAccuracy is a tighter radius in meters, so the lower value wins; a tie
            // picks the network fix.
            if (gpsLocation.getAccuracy() < locationNet.getAccuracy()) {
                Log.e("locationMessage", "GPS Acc < location Acc");
                mostAccurate = gpsLocation;
                gpsLocation.getAccuracy();
                locationNet.getAccuracy();
            } else {
                Log.e("locationMessage", "GPS Acc > location Acc");
                mostAccurate = locationNet;
                locationNet.getAccuracy();
                gpsLocation.getAccuracy();
            }

            // Compares the ages of the fixes: when the older fix is over 5 times plus 20 ms as old
            // as the later one, only the later fix (oldestLocation) is reported.
            long now = System.currentTimeMillis();
            // Example with the later fix 1000 ms old: if the earlier fix is 6000 ms old, 6000 >
            // 5020, so one fix is sent. At 2000 ms the 1.5 rule holds (2000 > 1500), so both are
            // sent, later first. At 1200 ms neither rule holds, so the more accurate fix is sent.
            if (now - locationNetTime > (5 * (now - gpsTime) + 20)) {
                Log.e("locationMessage", "timeOldest > (5*timeNewest+20)");
                locationText = getMessage(oldestLocation, sos);

            } else if (now - locationNetTime > (1.5 * (now - gpsTime))) {
                Log.e("locationMessage", "timeOldest > 1.5*timeNewest");
                locationText = getMessage(oldestLocation, sos) + "\n\n"
                        + getMessage(newestLocation, sos);
            } else {
                Log.e("locationMessage", locationNetTime + ":" + gpsTime + ":" + 5 * gpsTime
                        + "20");
                locationText = getMessage(mostAccurate, sos);
            }

        } else if (gpsLocation != null && locationNet == null) {
            Log.e("locationMessage", "GPS != null, Net = Null");
            locationText = getMessage(gpsLocation, sos);
        } else if (locationNet != null && gpsLocation == null) {
            Log.e("locationMessage", "Net != null GPS = Null");
            locationText = getMessage(locationNet, sos);
        } else {
            Log.e("locationMessage", "Neznano");
            locationText = "Unknown";
        }

        // Asks for another search when GPS was on but neither provider had a fix.
        if (gps_enabled && gpsLocation == null && locationNet == null) {
            Log.e("locationMessage", "Obe null");
            searchAgain = true;
        }

        // Two fixes whose radii both exceed 100 m also ask for another search.
        if (gpsLocation != null && locationNet != null && gpsLocation.getAccuracy() > 100
                && locationNet.getAccuracy() > 100) {
            searchAgain = true;
        }

        // A lone GPS fix older than 10 minutes (600000 ms) asks for another search as well.
        if (gpsLocation != null && locationNet == null
                && (System.currentTimeMillis() - gpsLocation.getTime()) > 10 * 60 * 1000) {
            searchAgain = true;
        }

        return locationText;

    }

    /**
     * Formats one fix as a maps link with its latitude, longitude, fix time and accuracy radius,
     * then puts a greeting in front chosen by sos. The time uses day, month, year and a 24-hour
     * clock whose kk hours run 1 to 24. It needs a non-null location and sos, and the static
     * context set by the constructor.
     */
    public static String getMessage(Location location, String sos) {
        Log.e("locationMessage", "V getMessage");
        String locationText;
        locationText = " Google Maps link: http://maps.google.com/maps?f=q&z=19&q="
                + location.getLatitude() + "+" + location.getLongitude() + " at "
                + DateFormat.format("dd. MM. yyyy, kk:mm:ss", location.getTime()) + " in "
                + location.getAccuracy() + "m radius.";

        // "SOS" puts the have-problem text first; any other value the pick-me-up text.
        if (sos.equals("SOS")) {
            Log.e("locationMessage", "SOS");
            locationText = context.getString(R.string.predefined_sms_have_problem) + "\n\n"
                    + locationText;
        } else if (!sos.equals("SOS")) {
            Log.e("locationMessage", "ne SOS");
            locationText = context.getString(R.string.please_pick_me_up) + "\n\n" + locationText;
        } else {
            Log.e("locationMessage", "panic");
        }
        return locationText;
    }

}
