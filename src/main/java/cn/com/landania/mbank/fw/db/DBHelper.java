/*
 * Opens the framework's SQLite file and builds or upgrades it from the tables that handler classes
 * register in sTableInfos. The static block forces those classes to load as soon as DBHelper
 * itself loads. onCreate then runs every registered create statement. onUpgrade hands the old and
 * new version numbers to each table, which rebuilds or alters itself.
 */
package cn.com.landania.mbank.fw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";

	private static final String DB_NAME = "cmbc_fw.db";

	/**
	 * SkinDbHandler rebuilds its table for versions 2 and below, so this is at least 3.
	 */
	private static final int DB_VERSION = 3;

	/**
	 * Each handler adds its table here in a static block.
	 */
	public static final List<TableInfo> sTableInfos = new ArrayList<TableInfo>();

	/**
	 * The handlers' classes are loaded here, so every table is in sTableInfos before the first
	 * open, whichever handler comes first. A class is initialised only once, so none is added
	 * twice.
	 */
	private static final String[] HANDLERS = { "cn.com.landania.mbank.fw.db.SkinDbHandler",
			"cn.com.landania.mbank.fw.db.download.DownloadDBInfo",
			"cn.com.landania.mbank.fw.remotemenu.RemoteMenuDbHandler",
			"cn.com.landania.mbank.fw.remotemenu.RemoteTabDbHandler",
			"cn.com.landania.mbank.fw.remotemenu.RemoteBannerDbHandler" };

	static {
		for (String name : HANDLERS) {
			try {
				Class.forName(name);
			} catch (ClassNotFoundException e) {
				// A missing handler is logged and skipped: its table is not created, and the other
				// tables still are.
				CMBCLog.e(TAG, e.getMessage(), e);
			}
		}
	}

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs every statement of every registered table in list order; a statement that throws
		// stops the ones after it.
		for (TableInfo info : sTableInfos) {
			for (String sql : info.getCreateSqls()) {
				db.execSQL(sql);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (TableInfo info : sTableInfos) {
			// Each table decides for itself what the version range means; a table whose upgrade
			// does nothing keeps its old schema.
			info.upgrade(db, oldVersion, newVersion);
		}
	}
}
