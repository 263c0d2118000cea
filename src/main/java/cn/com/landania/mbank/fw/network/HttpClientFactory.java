package cn.com.landania.mbank.fw.network;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Every client shares one cookie store, so successive requests (key exchange, then login) keep
 * the same server session. HTTPS uses the JVM's default trust store.
 */
public class HttpClientFactory {
	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	private static final int SO_TIMEOUT = 60 * 1000;
	private static final CookieStore sCookieStore = new BasicCookieStore();

	public static HttpClient makeHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		client.setCookieStore(sCookieStore);
		return client;
	}
}
