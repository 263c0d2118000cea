/*
 * Checks the app's cipher helpers against plain JCE. One test runs an AES round trip with the
 * right key and then with a wrong one. The other checks that RSA output made with two public-key
 * settings opens with the private key read from the server's key file.
 */
package cn.com.landania.mbank.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alsarex.util.CommConstant;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	@Test
	public void aesRoundTripAndWrongKey() throws Exception {
		String cipher = AESSecurity.encrypt("{\"phoneNum\":\"13800000000\"}", "abcdefgh12345678");
		assertEquals("{\"phoneNum\":\"13800000000\"}", AESSecurity.decrypt(cipher, "abcdefgh12345678"));
		try {
			// A wrong key may decrypt to other text or may throw. The catch takes only Exception,
			// so a failing assertNotEquals, which throws an AssertionError, still fails the test.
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
		// One cipher opens both messages, because doFinal leaves it initialised for the next call.
		// The MIME decoder used below tolerates line breaks in the Base64 text.
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("privateKey")))));
		String cipher = RSASecurity.encrypt("{\"ckey\":\"0123456789abcdef\"}", CommConstant.PUBLIC_Key);
		assertEquals("{\"ckey\":\"0123456789abcdef\"}", new String(rsa.doFinal(Base64.getMimeDecoder().decode(cipher)), "UTF-8"));
		// the library's key setting: hex PKCS#1 (FwConstants.RSA_PUBLIC_KEY)
		cipher = CmbcSecurity.getRsaEncrypt(null, "{\"ckey\":\"abcdefghijklmnop\"}");
		assertEquals("{\"ckey\":\"abcdefghijklmnop\"}", new String(rsa.doFinal(Base64.getMimeDecoder().decode(cipher)), "UTF-8"));
	}
}
