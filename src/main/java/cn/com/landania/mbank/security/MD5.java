package cn.com.landania.mbank.security;

import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file as lowercase hex, or null when the file can't be read.
 */
public class MD5 {

	private static final String TAG = "MD5";

	public static String getFileMD5(String path) {
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return null;
		}
	}
}
