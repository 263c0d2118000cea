/*
 * Provides random alphanumeric strings from one shared SecureRandom and class lookup by name that
 * returns null instead of throwing. It also wraps Activity launches so an
 * ActivityNotFoundException is logged rather than propagated.
 */
package cn.com.landania.mbank.fw.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import java.security.SecureRandom;

/**
 * 随机串, 反射和启动Activity
 */
public class Utility {

	private static final String TAG = "Utility";

	/**
	 * 62 symbols; each output character is one uniformly drawn index into this string.
	 */
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final SecureRandom sRandom = new SecureRandom();

	/**
	 * 生成len位由字母和数字组成的随机串
	 */
	public static String generateString(int len) {
		// len 0 returns ""; a negative len fails here, since StringBuilder rejects a negative
		// capacity.
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			sb.append(CHARS.charAt(sRandom.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 类名为空或找不到时返回null
	 */
	public static Class reflectClass(String className) {
		if (TextUtils.isEmpty(className)) {
			return null;
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return null;
		}
	}

	public static void startActivity(Activity act, Intent intent) {
		try {
			act.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no Activity matches the Intent, nothing starts and the caller is not told.
			CMBCLog.e(TAG, e.getMessage(), e);
		}
	}

	public static void startActivityForResult(Activity act, Intent intent, int requestCode) {
		try {
			act.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		}
	}
}
