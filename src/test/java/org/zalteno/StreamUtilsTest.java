/*
 * Tests StreamUtils' byte-to-text helpers on a string of accented letters, so decoding with the
 * wrong charset would change the result. Explicit charsets must round-trip exactly, a null or
 * missing encoding uses the platform default, and an unknown charset name throws.
 */
package org.zalteno;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StreamUtilsTest {

	private static final String TEXT = "\u017Diga \u010Daka \u0161olo";
	/**
	 * The text after a round trip through the default charset, which may replace letters that
	 * charset cannot encode. Default-encoding copies are compared with this, not with TEXT.
	 */
	private static final String DEFAULT = new String(TEXT.getBytes(Charset.defaultCharset()), Charset.defaultCharset());

	private static ByteArrayInputStream bytes(Charset charset) {
		return new ByteArrayInputStream(TEXT.getBytes(charset));
	}

	@Test
	public void readsAndCopiesWithTheGivenOrTheDefaultEncoding() throws IOException {
		assertEquals(TEXT, StreamUtils.readToString(bytes(StandardCharsets.UTF_8), "UTF-8"));
		assertEquals(TEXT, StreamUtils.readToString(bytes(StandardCharsets.UTF_16), "UTF-16"));

		StringWriter out = new StringWriter();
		// A null encoding reads the bytes with the default charset.
		StreamUtils.copyWithEncoding(bytes(Charset.defaultCharset()), out, null);
		assertEquals(DEFAULT, out.toString());

		out = new StringWriter();
		StreamUtils.copy(bytes(Charset.defaultCharset()), out);
		assertEquals(DEFAULT, out.toString());
	}

	@Test
	public void copyReaderCopiesPastOneBufferAndCounts() throws IOException {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 1000; i++)
			text.append("line ").append(i).append('\n');
		StringWriter out = new StringWriter();
		// copyReader returns the count of characters it copied.
		assertEquals(text.length(), StreamUtils.copyReader(new StringReader(text.toString()), out));
		assertEquals(text.toString(), out.toString());
	}

	@Test(expected = UnsupportedEncodingException.class)
	public void anUnknownEncodingThrows() throws IOException {
		// An unknown charset name throws UnsupportedEncodingException.
		StreamUtils.readToString(bytes(StandardCharsets.UTF_8), "no-such-charset");
	}
}
