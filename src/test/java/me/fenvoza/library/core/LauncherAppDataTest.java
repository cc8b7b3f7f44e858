/*
 * Checks that a LauncherAppData written to a Parcel and read back through CREATOR keeps all six
 * fields.
 */
package me.fenvoza.library.core;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherAppDataTest {

	@Test
	public void aParcelRoundTripKeepsEveryField() {
		LauncherAppData button = new LauncherAppData(11, "Phone", 22, 33, "android.intent.action.DIAL", "com.example.phone");
		Parcel parcel = Parcel.obtain();
		button.writeToParcel(parcel, 0);
		// After writing, the position sits at the end, so it is rewound to 0 or the read would
		// find nothing.
		parcel.setDataPosition(0);
		LauncherAppData copy = (LauncherAppData) LauncherAppData.CREATOR.createFromParcel(parcel);
		// The parcel is recycled only after createFromParcel has finished reading from it.
		parcel.recycle();

		assertEquals(11, copy.btnTitle);
		assertEquals("Phone", copy.titleString);
		assertEquals(22, copy.drawableResId);
		assertEquals(33, copy.btnHelp);
		assertEquals("android.intent.action.DIAL", copy.intentAction);
		assertEquals("com.example.phone", copy.packageName);
	}
}
