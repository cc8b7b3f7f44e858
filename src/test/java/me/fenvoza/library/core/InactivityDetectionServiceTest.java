/*
 * Starts the inactivity service with an interval and a quiet span stored in default preferences,
 * then pushes accelerometer events through the shadow sensor manager and counts the reply-service
 * starts they cause. start adds the sensor before creating the service, so an accelerometer is
 * there when the service starts. assertReplyAsked drains the started-service queue, so each call
 * sees only the starts made since the previous call.
 */
package me.fenvoza.library.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The service as DetectInactivity starts it, fed accelerometer readings through the sensor shadow. */
@RunWith(RobolectricTestRunner.class)
public class InactivityDetectionServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	/** Starts the service with the quiet span from now + fromMin to now + toMin (minutes). */
	private void start(int interval, int fromMin, int toMin) {
		long now = System.currentTimeMillis();
		// Times are written as "k:mm", hour 1 to 24. At 10:15 with fromMin 60 and toMin 120 the
		// span is 11:15 to 12:15, so current readings fall outside it. commit writes
		// synchronously, before the service is built.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(LibConstants.IDS_TIME_INTERVAL, interval)
				.putString(LibConstants.IDS_TIME_FROM, DateFormat.format("k:mm", now + fromMin * 60000L).toString())
				.putString(LibConstants.IDS_TIME_TO, DateFormat.format("k:mm", now + toMin * 60000L).toString()).commit();
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(acc);
		// startCommand(0, 1) means no flags and start id 1.
		Robolectric.buildService(InactivityDetectionService.class, new Intent(app, InactivityDetectionService.class))
				.create().startCommand(0, 1);
	}

	/** Sends n readings, the first strays of them far off the rest. */
	private void feed(int n, int strays) {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		for (int i = 0; i < n; i++)
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(acc).setValues(new float[] { 0, 0, i < strays ? 20f : 9.8f }).build());
	}

	private void assertReplyAsked(int times) {
		for (int i = 0; i < times; i++)
			assertEquals(app.getPackageName() + ".ReplyService", shadowOf(app).getNextStartedService().getAction());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void stillWindowOfThreeHundredTimesIntervalAsksForReplyOnce() {
		start(2, 60, 120);
		// Interval 2 gives a window of 2 × 300 = 600 readings: the first 599 ask for nothing and
		// the 600th asks once.
		feed(599, 0);
		assertReplyAsked(0);
		feed(1, 0);
		assertReplyAsked(1);
	}

	@Test
	public void atMostFiveStraysCountAsStill() {
		start(1, 60, 120);
		feed(300, 5);
		assertReplyAsked(1);
		// After the first request, a new batch of 300 readings with six strays asks for nothing.
		feed(300, 6);
		assertReplyAsked(0);
	}

	@Test
	public void readingsInTheQuietSpanAreNotCounted() {
		// A span from an hour ago to an hour ahead contains now, so 300 still readings at interval
		// 1 ask for nothing.
		start(1, -60, 60);
		feed(300, 0);
		assertReplyAsked(0);
	}
}
