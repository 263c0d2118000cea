package cn.com.landania.mbank.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alsarex.util.CommConstant;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	@ClassRule
	public static TemporaryFolder data = new TemporaryFolder();
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(data.getRoot().toPath());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void aesRoundTripAndWrongKey() throws Exception {
		String cipher = AESSecurity.encrypt("{\"phoneNum\":\"13800000000\"}", "abcdefgh12345678");
		assertEquals("{\"phoneNum\":\"13800000000\"}", AESSecurity.decrypt(cipher, "abcdefgh12345678"));
		try {
			assertNotEquals("{\"phoneNum\":\"13800000000\"}", AESSecurity.decrypt(cipher, "abcdefgh87654321"));
		} catch (Exception expected) {
			// bad padding is the usual outcome
		}
	}

	@Test
	public void rsaWithTheKeySettingsOpensWithTheStandInsPrivateKey() throws Exception {
		Properties keys = new Properties();
		try (InputStream in = new FileInputStream("stubs/server/rsa-key.properties")) {
			keys.load(in);
		}
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("privateKey")))));
		String cipher = RSASecurity.encrypt("{\"ckey\":\"0123456789abcdef\"}", CommConstant.PUBLIC_Key);
		assertEquals("{\"ckey\":\"0123456789abcdef\"}", new String(rsa.doFinal(Base64.getMimeDecoder().decode(cipher)), "UTF-8"));
		// the library's key setting: hex PKCS#1 (FwConstants.RSA_PUBLIC_KEY)
		cipher = CmbcSecurity.getRsaEncrypt(null, "{\"ckey\":\"abcdefghijklmnop\"}");
		assertEquals("{\"ckey\":\"abcdefghijklmnop\"}", new String(rsa.doFinal(Base64.getMimeDecoder().decode(cipher)), "UTF-8"));
	}

	@Test
	public void keyExchangeWithTheStandInOverHttps() throws Exception {
		JSONObject request = new JSONObject()
				.put("head", new JSONObject().put("deviceId", "0123456789abcdef0123456789abcdef"))
				.put("body", RSASecurity.encrypt("{\"ckey\":\"fedcba9876543210\"}", CommConstant.PUBLIC_Key));
		HttpsURLConnection conn = (HttpsURLConnection) new URL(
				"https://crb.finance.example:9443/AppMngSys/lease-service/CRB/getRandom").openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(request.toString().getBytes("UTF-8"));
		}
		JSONObject reply;
		try (InputStream in = conn.getInputStream()) {
			reply = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("reply");
		}
		assertEquals("0000", reply.getJSONObject("returnCode").getString("code"));
		String random = new JSONObject(AESSecurity.decrypt(reply.getString("response"), "fedcba9876543210")).getString("random");
		assertEquals(8, random.length());
	}
}
