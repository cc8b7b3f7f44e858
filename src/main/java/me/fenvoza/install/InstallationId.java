/*
 * Gives each install a stable random id. On the first call it writes a random UUID string to a
 * file named INSTALLATION in the app's files directory, reads the file back and caches its text in
 * a static field for every later call. The synchronized accessor keeps two threads from creating
 * the file at the same time.
 */
package me.fenvoza.install;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
  private static String cachedId = null;

  /**
   * Any IO failure is rethrown as a RuntimeException; the cache stays null, so the next call tries
   * again.
   */
  public synchronized static String getInstallationId(final Context context) {
    if (cachedId == null) {
      final File installation = new File(context.getFilesDir(), "INSTALLATION");
      try {
        if (!installation.exists())
          writeInstallationFile(installation);
        cachedId = readInstallationFile(installation);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return cachedId;
  }

  private static String readInstallationFile(final File installation) throws IOException {
    final RandomAccessFile f = new RandomAccessFile(installation, "r");
    // Reads the whole file; a file written by writeInstallationFile holds the 36-character UUID
    // text.
    final byte[] bytes = new byte[(int) f.length()];
    f.readFully(bytes);
    f.close();
    // The platform default charset is used both when writing and reading, so the text round-trips.
    return new String(bytes);
  }

  private static void writeInstallationFile(final File installation) throws IOException {
    final FileOutputStream out = new FileOutputStream(installation);
    final String id = UUID.randomUUID().toString();
    out.write(id.getBytes());
    out.close();
  }
}
