/*
 * Reads and writes typed settings in one private preferences file. Each getInstance call wraps the
 * file in a new object, and every put writes through at once with commit, so a read right after a
 * put sees the new value.
 */
package cn.com.landania.mbank.fw.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 框架的全局配置, 保存在SharedPreferences中
 */
public class GlobalConfig {

	private static final String PREFS_NAME = "fw_global_config";

	private SharedPreferences mPrefs;

	private GlobalConfig(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * SharedPreferences由系统按名称缓存, 这里不保存单例
	 */
	public static GlobalConfig getInstance(Context context) {
		return new GlobalConfig(context);
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, and the caller waits until the file is written.
		mPrefs.edit().putString(key, value).commit();
	}

	public float getFloat(String key, float defValue) {
		return mPrefs.getFloat(key, defValue);
	}

	public void putFloat(String key, float value) {
		mPrefs.edit().putFloat(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}
}
