/*
 * Draws a two-colour JPEG with a chosen EXIF orientation, runs it through ImageFetc at size 40,
 * and checks the thumbnail's size, its rounded transparent corners and which way up it comes out.
 * Native graphics mode gives real pixel data, so colours can be read back. A path honours the EXIF
 * orientation and a stream does not. After each decode, no descriptor may remain open on
 * ImageFetc's temp file.
 */
package me.fenvoza.library.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFetcTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ImageFetc fetcher = new ImageFetc(RuntimeEnvironment.getApplication(), 40);

	/** A 120 x 160 JPEG, red above and blue below, with the given EXIF orientation. */
	private String photo(String orientation) throws Exception {
		Bitmap image = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.BLUE);
		// Clipping to the top 80 rows makes the second fill paint only the upper half red.
		canvas.clipRect(0, 0, 120, 80);
		canvas.drawColor(Color.RED);
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 95 shifts colours slightly, so red uses thresholds rather than exact
			// values.
			image.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
		exif.saveAttributes();
		return file.getPath();
	}

	private static void assertThumbnail(Bitmap thumb) {
		assertEquals(40, thumb.getWidth());
		assertEquals(40, thumb.getHeight());
		// Rounded corners leave the corner pixels fully transparent, while the centre stays
		// opaque.
		assertEquals(0, Color.alpha(thumb.getPixel(0, 0)));
		assertEquals(0, Color.alpha(thumb.getPixel(39, 39)));
		assertEquals(255, Color.alpha(thumb.getPixel(20, 20)));
	}

	/** No descriptor of this process is left open on the temp file. */
	private static void assertTempClosed() throws Exception {
		String temp = new File(ImageFetc.TEMP_FOLDER_LOCATION).getCanonicalPath();
		// Relies on Linux /proc. Each entry is a link to what a descriptor has open, and
		// getCanonicalPath resolves that link.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(temp, fd.getCanonicalPath());
	}

	private static boolean red(int pixel) {
		return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
	}

	@Test
	public void aPathGivesASquareThumbnailWithRoundedTransparentCorners() throws Exception {
		// Orientation 1 is the EXIF value for no turn.
		Bitmap thumb = fetcher.processBitmap(photo("1"));
		assertThumbnail(thumb);
		// A point near the top centre lies inside the rounded shape, clear of the transparent
		// corners.
		assertTrue(red(thumb.getPixel(20, 2)));
		assertTrue(!red(thumb.getPixel(20, 37)));
		assertTempClosed();
	}

	@Test
	public void thePathIsRotatedByItsExifOrientation() throws Exception {
		// Orientation 6 is the EXIF quarter turn clockwise, so the red upper half ends up on the
		// right.
		Bitmap thumb = fetcher.processBitmap(photo("6"));
		assertThumbnail(thumb);
		assertTrue(red(thumb.getPixel(37, 20)));
		assertTrue(!red(thumb.getPixel(2, 20)));
	}

	@Test
	public void aStreamGivesTheThumbnailUnrotated() throws Exception {
		try (InputStream in = new FileInputStream(photo("6"))) {
			// Read as a stream, the same file keeps red on top because the EXIF tag is not
			// applied.
			Bitmap thumb = fetcher.processBitmap(in);
			assertThumbnail(thumb);
			assertTrue(red(thumb.getPixel(20, 2)));
		}
		assertTempClosed();
	}

	@Test
	public void anUnreadablePathOrOtherDataGivesNull() {
		assertNull(fetcher.processBitmap(folder.getRoot() + "/missing.jpg"));
		// An Integer, which is neither a path nor a stream, also gives null.
		assertNull(fetcher.processBitmap(Integer.valueOf(7)));
	}
}
