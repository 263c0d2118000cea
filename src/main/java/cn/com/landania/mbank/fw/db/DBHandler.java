/*
 * Owns the single DBHelper for the application context and hands out its writable database,
 * turning SQLite open failures into IOException so callers handle one checked type.
 */
package cn.com.landania.mbank.fw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.IOException;

/**
 * 框架数据库的入口
 */
public class DBHandler {

	private static DBHandler sInstance;

	private Context mContext;
	private DBHelper mHelper;

	private DBHandler(Context context) {
		mContext = context;
		mHelper = new DBHelper(context);
	}

	/**
	 * A null context returns the instance made earlier (null if there is none).
	 */
	public static synchronized DBHandler getInstance(Context context) {
		if (context != null) {
			// The application context is kept where there is one, so passing an Activity does not
			// tie the instance to it; a different context object replaces both the instance and
			// its helper.
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			if (sInstance == null || sInstance.mContext != app) {
				sInstance = new DBHandler(app);
			}
		}
		return sInstance;
	}

	/**
	 * synchronized, so two threads cannot open the helper at the same time.
	 */
	public synchronized SQLiteDatabase getDB() throws IOException {
		try {
			return mHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			throw new IOException(e);
		}
	}
}
