package cn.com.landania.mbank.security;

import android.content.Context;

import cn.com.landania.mbank.fw.FwConstants;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

/**
 * The library's RSA step: FwConstants.RSA_PUBLIC_KEY is the hex DER of a PKCS#1 RSAPublicKey
 * (SEQUENCE of modulus and exponent); the data is encrypted as RSASecurity does.
 */
public class CmbcSecurity {

	private static final String TAG = "CmbcSecurity";

	/**
	 * Returns the Base64 ciphertext, or null when anything fails.
	 */
	public static String getRsaEncrypt(Context context, String data) {
		try {
			// the leading SEQUENCE tag (0x30) keeps toByteArray from adding a sign byte
			byte[] der = new BigInteger(FwConstants.RSA_PUBLIC_KEY, 16).toByteArray();
			int[] pos = {1};
			length(der, pos);
			BigInteger modulus = integer(der, pos);
			BigInteger exponent = integer(der, pos);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
			return RSASecurity.encrypt(data, key);
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * True when an su binary is found on one of the usual paths.
	 */
	public static boolean isRootSystem() {
		for (String path : new String[] {"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	private static int length(byte[] der, int[] pos) {
		int len = der[pos[0]++] & 0xff;
		if (len > 0x7f) {
			int count = len & 0x7f;
			len = 0;
			while (count-- > 0) {
				len = (len << 8) | (der[pos[0]++] & 0xff);
			}
		}
		return len;
	}

	private static BigInteger integer(byte[] der, int[] pos) {
		pos[0]++;
		int len = length(der, pos);
		BigInteger value = new BigInteger(Arrays.copyOfRange(der, pos[0], pos[0] + len));
		pos[0] += len;
		return value;
	}
}
