package cn.com.landania.mbank.security;

import android.util.Base64;

import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding with a Base64 X.509 public key; the ciphertext comes back as Base64, or
 * null when anything fails.
 */
public class RSASecurity {

	private static final String TAG = "RSASecurity";

	public static String encrypt(String data, String x509PubKeyBase64) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(x509PubKeyBase64, Base64.DEFAULT)));
			return encrypt(data, key);
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	static String encrypt(String data, PublicKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
