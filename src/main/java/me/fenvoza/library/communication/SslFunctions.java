package me.fenvoza.library.communication;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.zalteno.StreamUtils;

/**
 * HTTPS calls with the key store and the trust store an app ships in its assets.
 */
public class SslFunctions {

	private static String TAG = "SslFunctions";

	/**
	 * An SSLContext with the keys of the PKCS12 key store sslCertName and the certificates of the
	 * PKCS12 trust store sslTrustName, both read from the app's assets and opened with sslPass.
	 * Null when either cannot be read.
	 */
	public static SSLContext initialiseSslContext(Context context, String sslCertName, String sslTrustName, String sslPass) {
		try {
			KeyStore keyStore = loadKeyStore(context, sslCertName, sslPass);
			KeyStore trustStore = loadKeyStore(context, sslTrustName, sslPass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, sslPass.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return sslContext;
		} catch (Exception e) {
			Log.e(TAG, "could not initialise the SSL context", e);
			return null;
		}
	}

	private static KeyStore loadKeyStore(Context context, String name, String pass) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		InputStream in = context.getAssets().open(name);
		try {
			keyStore.load(in, pass.toCharArray());
		} finally {
			in.close();
		}
		return keyStore;
	}

	/**
	 * Posts the name/value pairs as a form to url over HTTPS with sslContext and returns the
	 * answer's body. Null when the call fails.
	 */
	public static String postData(String url, SSLContext sslContext, List<Map.Entry<String, String>> nameValuePairs) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> pair : nameValuePairs) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
			conn.setSSLSocketFactory(sslContext.getSocketFactory());
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			try {
				return StreamUtils.readToString(in, "UTF-8");
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e(TAG, "post to " + url + " failed", e);
			return null;
		}
	}
}
