package org.zalteno;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Facility methods related to Streams or (stream) Readers and Writers
 */
public class StreamUtils {

  /** System-dependent separator used in file names */
  public static final char FILE_SEPARATOR = File.separatorChar;

  /** System-dependent line separator */
  public static final String LINE_SEPARATOR;

  static {
    // println writes the platform line separator, such as "\n" or "\r\n"; capacity 4 is enough.
    StringWriter sw = new StringWriter(4);
    PrintWriter pw = new PrintWriter(sw);
    pw.println();
    LINE_SEPARATOR = sw.toString();
  }

  /**
   * Reads all the characters from the input stream and returns it as a String
   * with the supplied encoding.
   * 
   * @param is the stream which will be read from
   * @param encoding also known as the character set with which the stream
   *          contents are decoded (e.g. UTF-8)
   * @return the decoded characters as a String
   * @throws IOException if there is an I/O error
   */
  public static String readToString(InputStream is, String encoding)
      throws IOException {
    final StringWriter writer = new StringWriter();
    // Neither the stream nor the writer is closed here; the caller owns them.
    copyWithEncoding(is, writer, encoding);
    return writer.toString();
  }

  /**
   * Copies all the characters from the input stream to the supplied Writer
   * using the default encoding.
   * 
   * @param input the InputStream to read bytes from
   * @param output The Writer to write characters to
   * @throws IOException in case of an I/O error
   */
  public static void copy(InputStream input, Writer output) throws IOException {
    // Decodes with the platform default charset.
    InputStreamReader in = new InputStreamReader(input);
    copyReader(in, output);
  }

  /**
   * Copies all the characters from the input stream to the supplied Writer,
   * using the provided encoding.
   * 
   * @param input the InputStream to read bytes from
   * @param output the Writer to write characters to
   * @param encoding can be null to indicate to use the default platform
   *          encoding
   * @throws IOException in case of an I/O error
   */
  public static void copyWithEncoding(InputStream input, Writer output,
      String encoding) throws IOException {
    if (encoding == null) {
      copy(input, output);
    } else {
      // An unknown encoding name throws UnsupportedEncodingException, which is an IOException.
      final InputStreamReader in = new InputStreamReader(input, encoding);
      copyReader(in, output);
    }
  }

  /**
   * Utility method to copy all the characters from an Reader to a Writer
   * 
   * @param input the Reader to read characters from
   * @param output the Writer to write characters to
   * @return the total number of characters copied
   * @throws IOException in case of an I/O error
   */
  public static int copyReader(Reader input, Writer output) throws IOException {
    // The count is an int, so more than Integer.MAX_VALUE characters wraps negative.
    int totalRead = 0;
    final int size = 4096;
    final char buf[] = new char[size];

    while (true) {
      final int nRead = input.read(buf);
      if (-1 == nRead) {
        break;
      }
      // Write only nRead characters; a read may fill the buffer partially.
      output.write(buf, 0, nRead);
      totalRead += nRead;
    }
    return totalRead;
  }
}
