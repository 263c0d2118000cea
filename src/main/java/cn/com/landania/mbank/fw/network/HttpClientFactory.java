/*
 * Builds Apache HttpClient instances with fixed timeouts, a cookie store shared by all of them,
 * and an https scheme on port 443.
 */
package cn.com.landania.mbank.fw.network;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Every client shares one cookie store, so successive requests (key exchange, then login) keep
 * the same server session. HTTPS uses the default trust store, through the SocketFactory form of
 * Scheme: the platform's SSLSocketFactory (Android's, which stands in for httpclient's wherever
 * the platform's classes come first) implements only that form.
 */
public class HttpClientFactory {
	/**
	 * The connection timeout is 30 s and the read timeout 60 s, both given in milliseconds.
	 */
	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	private static final int SO_TIMEOUT = 60 * 1000;
	private static final CookieStore sCookieStore = new BasicCookieStore();

	public static HttpClient makeHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		// Because the same store object goes into every new client, clearCookies affects every
		// client built so far.
		client.setCookieStore(sCookieStore);
		// Registering under the name https replaces the default client's entry for that scheme.
		client.getConnectionManager().getSchemeRegistry().register(
				new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return client;
	}

	/** Forgets every cookie, as a logout does. */
	public static void clearCookies() {
		sCookieStore.clear();
	}
}
