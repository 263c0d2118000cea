package cn.com.landania.mbank.fw.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String url;
	private volatile JSONObject lastRequest;

	/** Tesla server: transId "ok" succeeds and echoes the body, any other gets error code E0001 */
	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/tesla", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String reply;
				try {
					lastRequest = new JSONObject(read(ex.getRequestBody())).getJSONObject("request");
					boolean ok = "ok".equals(lastRequest.getJSONObject("header").getString("transId"));
					JSONObject code = new JSONObject().put("code", ok ? "0000" : "E0001").put("message", ok ? "成功" : "交易失败");
					reply = new JSONObject().put("reply", new JSONObject().put("returnCode", code)
							.put("response", "echo:" + lastRequest.optString("body"))).toString();
				} catch (Exception e) {
					throw new IOException(e);
				}
				send(ex, 200, reply);
			}
		});
		server.createContext("/down", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				send(ex, 503, "busy");
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void teslaEnvelopeSuccessAndErrorCode() throws Exception {
		TeslaResponseWithJson ok = NetClient.doPost(context, url + "/tesla", "ok", "hello");
		assertTrue(ok.isSuccess());
		assertEquals("0000", ok.getErrorCodeStr());
		assertEquals("echo:hello", ok.getOutput());
		JSONObject header = lastRequest.getJSONObject("header");
		assertEquals("02", header.getJSONObject("device").getString("osType"));
		assertTrue(header.has("net"));

		TeslaResponseWithJson failed = NetClient.doPost(context, url + "/tesla", "other", "hello");
		assertEquals(NetError.DEFAULT_ERROR_CODE, failed.getErrorCode());
		assertEquals("E0001", failed.getErrorCodeStr());
		assertEquals("交易失败", failed.getErrorMsg());
	}

	@Test
	public void httpStatusBecomesErrorCode() {
		TeslaResponseWithJson resp = NetClient.doPost(context, url + "/down", "ok", "hello");
		assertEquals(503, resp.getErrorCode());
		assertEquals("服务器返回错误[503]", resp.getErrorMsg());
		assertNull(resp.getOutput());
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
