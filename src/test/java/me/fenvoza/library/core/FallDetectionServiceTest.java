/*
 * Feeds 3000 accelerometer readings to a started FallDetectionService and checks what it logs
 * under "fallDetection": exactly one line for each window of 1500 readings.
 */
package me.fenvoza.library.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FallDetectionServiceTest {

	@Test
	public void eachWindowOf1500ReadingsIsCountedAndLoggedOnce() {
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(acc);
		Robolectric.buildService(FallDetectionService.class).create().startCommand(0, 1);
		// Clearing the log after startup leaves only the lines that the readings cause.
		ShadowLog.clear();
		// a window with ten strays, then a still one
		for (int i = 0; i < 3000; i++)
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(acc).setValues(new float[] { 0, 0, i < 10 ? 20f : 9.8f }).build());
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fallDetection"))
			logged.add(item.msg);
		// The first window's line counts its ten strays; the second entry is the exact line the
		// still window produces.
		assertEquals("[10 average, umru.xD]", logged.toString());
	}
}
