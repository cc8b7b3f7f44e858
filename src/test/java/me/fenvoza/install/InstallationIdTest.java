/*
 * Checks that an installation id is a UUID written to the INSTALLATION file in the app's files
 * directory, that it is reused both within a run and after a restart, and that a new one is made
 * once the file is gone.
 */
package me.fenvoza.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallationIdTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** What a new process sees: nothing cached yet. */
	private static void restart() throws Exception {
		// Clearing the static cachedId makes the next getInstallationId read the file again, as a
		// new process would.
		Field cached = InstallationId.class.getDeclaredField("cachedId");
		cached.setAccessible(true);
		cached.set(null, null);
	}

	@Test
	public void oneIdPerInstallationSurvivesARestart() throws Exception {
		restart();
		File file = new File(app.getFilesDir(), "INSTALLATION");
		file.delete();
		String id = InstallationId.getInstallationId(app);
		UUID.fromString(id);
		assertEquals(id, InstallationId.getInstallationId(app));
		// The file holds exactly the id string, with no line break or other text around it.
		assertEquals(id, new String(Files.readAllBytes(file.toPath())));

		restart();
		assertEquals(id, InstallationId.getInstallationId(app));

		// A new installation (no file) gets a new id.
		restart();
		file.delete();
		assertNotEquals(id, InstallationId.getInstallationId(app));
	}
}
