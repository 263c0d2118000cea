/*
 * Forwards to android.util.Log at the matching level after replacing a null tag with "CMBCLog" and
 * a null message with the text "null", so callers may pass e.getMessage(), which can be null,
 * straight through.
 */
package cn.com.landania.mbank.fw.utils;

import android.util.Log;

/**
 * 框架日志, tag 和 msg 可以为 null
 */
public class CMBCLog {

	private static final String DEFAULT_TAG = "CMBCLog";

	private static String tag(String tag) {
		return tag == null ? DEFAULT_TAG : tag;
	}

	private static String msg(String msg) {
		return msg == null ? "null" : msg;
	}

	public static void d(String tag, String msg) {
		Log.d(tag(tag), msg(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag(tag), msg(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag(tag), msg(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag(tag), msg(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag(tag), msg(msg), tr);
	}
}
