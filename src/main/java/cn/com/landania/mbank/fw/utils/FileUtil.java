/*
 * Checks for mounted external storage and for an existing path, and reads a whole asset as UTF-8
 * text, logging failures and returning "" instead of throwing.
 */
package cn.com.landania.mbank.fw.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtil {

	private static final String TAG = "FileUtil";

	/**
	 * SD卡是否可用
	 */
	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean FileIsExists(String path) {
		// A null or empty path short-circuits to false without touching the file system.
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/**
	 * 读取assets中的文本文件(UTF-8), 失败时返回""
	 */
	public static String readAssetsFile(Context context, String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// read returns -1 at end of stream, which ends the copy loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			// Bytes are decoded only after all are read, so a multi-byte UTF-8 character split
			// across two 4096-byte reads stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					CMBCLog.e(TAG, e.getMessage(), e);
				}
			}
		}
	}
}
