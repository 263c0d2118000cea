/*
 * Wraps one private SharedPreferences file, message_save, as a string store that can read a key,
 * write a key or wipe the file.
 */
package com.alsarex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 自己封装的SharePreferences
 */
public class MySharedPreferences {
	/**
	 * Returns an empty string when the key is absent, so callers cannot tell a missing key from
	 * one saved as empty.
	 */
	public static String getValue(Context context, String key) {
		SharedPreferences sharedata = context.getSharedPreferences(
				"message_save", Context.MODE_PRIVATE);
		return sharedata.getString(key, "");
	}

	/**
	 * 设置SharePreferences的值
	 * 
	 * @param key 键
	 * @param value 值
	 */
	public static void setValue(Context context, String key, String value) {
		SharedPreferences sharedata = context.getSharedPreferences(
				"message_save", Context.MODE_PRIVATE);
		SharedPreferences.Editor er = sharedata.edit();
		er.putString(key, value);
		// commit blocks until the write reaches disk.
		er.commit();
	}
	
	public static void clearAll(Context context) {
		SharedPreferences sharedata = context.getSharedPreferences(
				"message_save", Context.MODE_PRIVATE);
		SharedPreferences.Editor er = sharedata.edit();
		// Removes every key in message_save, not only the keys set through setValue.
		er.clear();
		er.commit();
	}

}
