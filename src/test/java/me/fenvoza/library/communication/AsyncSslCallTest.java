/*
 * Checks AsyncSslCall against a local HTTPS server whose SSL context SslFunctions builds from the
 * same client.p12 and trust.p12 assets, so each side presents and accepts the shipped certificate.
 * The server echoes the request method and body, which shows that the pairs arrive as a
 * form-encoded POST.
 */
package me.fenvoza.library.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncSslCallTest {

	/** The app's assets client.p12 (key pair) and trust.p12 (its certificate), both with this password. */
	private static final String PASS = "testpass";

	private final Application app = RuntimeEnvironment.getApplication();

	private String post(String pass, String url) throws Exception {
		List<Map.Entry<String, String>> pairs = List.of(Map.entry("name", "a b"), Map.entry("msg", "x&y"));
		// execute starts the AsyncTask, and get blocks for up to 20 seconds waiting for its result
		// string.
		return new AsyncSslCall(pass, "client.p12", "trust.p12", url, pairs, app).execute().get(20, TimeUnit.SECONDS);
	}

	@Test
	public void postsPairsOverHttpsWithShippedStoresAndReturnsAnswer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SslFunctions.initialiseSslContext(app, "client.p12", "trust.p12", PASS)));
		server.createContext("/post", exchange -> {
			byte[] answer = ("got " + exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		try {
			String url = "https://localhost:" + server.getAddress().getPort() + "/post";
			// The space becomes + and the & becomes %26, so a value cannot split the form into
			// extra fields.
			assertEquals("got POST name=a+b&msg=x%26y", post(PASS, url));
			// A wrong store password gives null rather than an exception.
			assertNull(post("wrong", url));
		} finally {
			server.stop(0);
		}
	}
}
