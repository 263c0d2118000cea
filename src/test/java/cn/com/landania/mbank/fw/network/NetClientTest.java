/*
 * Calls NetClient against the StandIn rule, which offers a Tesla endpoint that reads envelopes
 * built by genParamaters, plain GET paths and static files. The first test covers the envelope
 * header, a POST and a GET for menus, a key exchange whose response sets an FWSESSION cookie, and
 * a refused call. The other tests cover the JSON, XML and stream readers, and check how a 404, a
 * failed connection and an empty address map to NetError codes and texts.
 */
package cn.com.landania.mbank.fw.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.landania.mbank.fw.AppManager;
import cn.com.landania.mbank.fw.resource.Skin;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandIn;

/** The library's calls against the server stand-in's Tesla side and static files. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

	private static final String TESLA = "https://app.example:9443/fw/tesla";
	private static final String SKINS = "https://app.example:9443/fw/skins.xml";

	@ClassRule
	public static StandIn server = new StandIn();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void teslaCallsSendTheEnvelopeAndReturnOutputAndCookies() throws Exception {
		// init must run first, since the envelope's appId is expected to be the "carloan" given
		// here.
		AppManager.getInstance(context).init("carloan", 2, null);
		JSONObject request = NetClient.genParamaters(context, "getMenus", new JSONObject().put("loadTime", "20240201000000"));
		JSONObject header = request.getJSONObject("request").getJSONObject("header");
		assertEquals("carloan", header.getString("appId"));
		assertEquals("02", header.getJSONObject("device").getString("osType"));

		// the stand-in goes by header.transId and answers with the menus stamped after body.loadTime
		TeslaResponseWithJson menus = NetClient.getJsonFromTeslaWeb(context, TESLA, request, NetClient.HttpType.HTTP_POST);
		assertTrue(menus.isSuccess());
		assertEquals("0000", menus.getErrorCodeStr());
		// Four menus are stamped after the loadTime; the GET below sends no loadTime and gets all
		// six.
		assertEquals(4, new JSONObject(menus.getOutput()).getJSONArray("menus").length());
		// a GET carries no envelope: the path names the call
		TeslaResponseWithJson all = NetClient.doGet(context, "https://app.example:9443/fw/getMenus", "getMenus");
		assertEquals(6, new JSONObject(all.getOutput()).getJSONArray("menus").length());

		// the key exchange opens a session that a cookie names
		TeslaResponseWithJson exchange = NetClient.doPost(context, TESLA, "getRandom",
				cn.com.landania.mbank.security.CmbcSecurity.getRsaEncrypt(context, "{\"ckey\":\"abcdefghijklmnop\"}"));
		assertTrue(exchange.isSuccess());
		boolean session = false;
		for (Cookie cookie : exchange.getCookies()) {
			// Any cookie named FWSESSION among those returned is enough.
			session |= cookie.getName().equals("FWSESSION");
		}
		assertTrue(session);

		// a refusal keeps the server's code and text; non-Latin text goes and comes back intact
		TeslaResponseWithJson unknown = NetClient.doPost(context, TESLA, "查询额度", "");
		// The numeric code falls back to DEFAULT_ERROR_CODE, while the server's own code stays as
		// text.
		assertEquals(NetError.DEFAULT_ERROR_CODE, unknown.getErrorCode());
		assertEquals("9999", unknown.getErrorCodeStr());
		assertEquals("未知的交易: 查询额度", unknown.getErrorMsg());
	}

	@Test
	public void plainCallsReturnJsonXmlAndStream() throws Exception {
		CMBCResponseWithJson json = NetClient.getJsonFromWeb(context, "https://app.example:9443/fw/getMenus", null);
		assertEquals("0000", json.getJsonResult().getJSONObject("reply").getJSONObject("returnCode").getString("code"));

		CMBCResponseWithXML xml = NetClient.getXMLFromWeb(context, SKINS, null);
		assertEquals("蓝色", Skin.parse(xml.getXmlStr()).get("blue").skinName);

		CMBCResponseWithStream stream = NetClient.getStreamFromWeb(context, SKINS, null, 0);
		// The stream must match the file under the www folder byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/www/fw/skins.xml")), stream.getStream().readAllBytes());
	}

	@Test
	public void networkAndHttpErrorsMapToNetErrorTexts() {
		TeslaResponseWithJson missing = NetClient.doGet(context, "https://app.example:9443/fw/nothing", "nothing");
		// The HTTP status becomes the error code and appears in brackets in the message.
		assertEquals(404, missing.getErrorCode());
		assertEquals("服务器返回错误[404]", missing.getErrorMsg());

		TeslaResponseWithJson refused = NetClient.doPost(context, "https://app.example:9444/fw/tesla", "getMenus", "");
		// The call to port 9444 must fail to connect and map to SOCKET_EXCEPTION with its own
		// text.
		assertEquals(NetError.SOCKET_EXCEPTION, refused.getErrorCode());
		assertEquals("网络连接异常，请检查网络", refused.getErrorMsg());

		// An empty address gets its own message.
		assertEquals("请求地址为空", NetClient.doPost(context, "", "getMenus", "").getErrorMsg());
	}
}
