package cn.com.landania.mbank.fw.network;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Every client shares one cookie store, so successive requests (key exchange, then login) keep
 * the same server session. HTTPS uses the JVM's default trust store. Android ships its own copy of
 * org.apache.http.conn.ssl.SSLSocketFactory, which fits only the old Scheme constructor, so the
 * schemes are registered in that form.
 */
public class HttpClientFactory {
	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	private static final int SO_TIMEOUT = 60 * 1000;
	private static final CookieStore sCookieStore = new BasicCookieStore();

	public static HttpClient makeHttpClient() {
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(new BasicHttpParams(), schemes), null);
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		client.setCookieStore(sCookieStore);
		return client;
	}
}
