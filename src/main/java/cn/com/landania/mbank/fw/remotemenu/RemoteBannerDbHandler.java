/*
 * Stores banners in one SQLite table and reads them back, with the database obtained from
 * DBHandler on each call. Writes go through the private insert, which updates the row whose id
 * column matches the banner's id or else adds a new row, so the banner id acts as the key. Reads
 * turn each row back into a RemoteBanner with cursorToItem and keep only those whose status flag
 * is set. An IOException from opening the database is logged and caught in every public method, so
 * callers get no exception, only a null, empty or false result.
 */
package cn.com.landania.mbank.fw.remotemenu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.landania.mbank.fw.db.DBHandler;
import cn.com.landania.mbank.fw.db.DBHelper;
import cn.com.landania.mbank.fw.db.TableInfo;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteBannerDbHandler {
	private static final String TAG = "RemoteBannerDbHandler";
	private static final String _ID = "_id";
	
	private static final String TABLE_NAME = "table_remote_banner";
	static final String COLUM_BANNER_ID = "id";
	static final String COLUM_IMAGE = "img";
	static final String COLUM_TYPE = "type";
	static final String COLUM_URL = "url";
	static final String COLUM_TITLE = "title";
	static final String COLUM_TITLE_FLAG = "titleFlag";
	static final String COLUM_LOGIN_FLAG = "loginFlag";
	static final String COLUM_STATUS = "stus";
	static final String COLUM_DESC = "desc";
	
	/**
	 * Projection used by both read methods; cursorToItem looks columns up by name, so the order
	 * here does not matter.
	 */
	private static final String[] ALL_PROJECTION = { _ID, COLUM_BANNER_ID, COLUM_IMAGE,
		COLUM_TYPE, COLUM_URL, COLUM_TITLE, COLUM_TITLE_FLAG, COLUM_LOGIN_FLAG, COLUM_STATUS, COLUM_DESC };
	
	private static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME +
			" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			COLUM_BANNER_ID + " TEXT, " +
			COLUM_IMAGE + " TEXT, " +
			COLUM_TYPE + " TEXT, " + 
			COLUM_URL + " TEXT, " + 
			COLUM_TITLE + " TEXT, " +  
			COLUM_TITLE_FLAG + " INTEGER, " + 
			COLUM_LOGIN_FLAG + " INTEGER, " + 
			COLUM_STATUS + " INTEGER, " + 
			COLUM_DESC + " TEXT);";
	
	static {
		// The table definition joins DBHelper.sTableInfos once, when this class is initialized.
		DBHelper.sTableInfos.add(getTableInfo());
	}
	
	public static TableInfo getTableInfo(){
		ArrayList<String> sqls = new ArrayList<String>();
		sqls.add(CREATE_SQL);
		// upgrade leaves this table as it is for every version pair; only the create statement is
		// supplied.
		return new TableInfo(TABLE_NAME, sqls){
			@Override
			public void upgrade(SQLiteDatabase db, int oldV, int newV) {
				
			}};
	}
	
	private Context mContext;
	
	public RemoteBannerDbHandler(Context cxt) {
		// Keeping the application context means this handler does not hold on to the caller's own
		// context.
		mContext = cxt.getApplicationContext();
	}
	
	public void insert(ArrayList<RemoteBanner> list) {
		if (list == null) {
			return;
		}
		SQLiteDatabase db = null;
		
		try {
			db = DBHandler.getInstance(mContext).getDB();
		} catch (IOException ex) {
			CMBCLog.e(TAG, ex.getMessage(), ex);
			return;
		}
		
		// All rows share one transaction: setTransactionSuccessful is reached only if every insert
		// returns normally, so an exception from any row rolls back the rows written before it
		// too.
		db.beginTransaction();
		try {
			for (RemoteBanner index : list) {
				insert(index, db);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void insert(RemoteBanner rb) {
		SQLiteDatabase db = null;
		try {
			db = DBHandler.getInstance(mContext).getDB();
			insert(rb, db);
		}catch (IOException ex) {
			CMBCLog.e(TAG, ex.getMessage(), ex);
		}
	}
	
	private void insert(RemoteBanner rb, SQLiteDatabase db) {
		if (db == null || rb == null) {
			return;
		}
		String where = COLUM_BANNER_ID + "=? ";
		String[] arg = new String[1];
		arg[0] = rb.id;
		// Looks up existing rows with the same banner id, passed as a bound selection argument.
		Cursor c = db.query(TABLE_NAME, null, where, arg, null, null, null);
		ContentValues cv = genContentValues(rb);
		// Upsert by banner id: if a row matches, the first match's _id row gets all fields
		// replaced; otherwise a new row is added. Inserting two banners with id 7 in one list
		// leaves one row holding the second.
		if (c != null && c.moveToNext()) {
			// update
			long id = c.getLong(c.getColumnIndexOrThrow(_ID));
			db.update(TABLE_NAME, cv, "_id=" + id, null);
		} else {
			db.insert(TABLE_NAME, null, cv);
		}
		if (c != null) {
			c.close();
		}
	}
	
	private ContentValues genContentValues(RemoteBanner banner) {
		ContentValues cv = new ContentValues();
		cv.put(COLUM_BANNER_ID, banner.id);
		cv.put(COLUM_IMAGE, banner.image);
		cv.put(COLUM_TYPE, banner.type);
		cv.put(COLUM_URL, banner.url);
		cv.put(COLUM_TITLE, banner.title);
		// Booleans are stored as 1 or 0 and read back in cursorToItem as greater than zero.
		cv.put(COLUM_TITLE_FLAG, banner.titleFlag ? 1 : 0);
		cv.put(COLUM_LOGIN_FLAG, banner.loginFlag ? 1 : 0);
		cv.put(COLUM_STATUS, banner.status ? 1 : 0);
		cv.put(COLUM_DESC, banner.desc);
		return cv;
	}
	
	public ArrayList<RemoteBanner> query() {
		ArrayList<RemoteBanner> result = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DBHandler.getInstance(mContext).getDB();
			// Null is returned when no database is available, including after an IOException from
			// getDB; an opened database with no enabled rows yields an empty list.
			if (db == null) {
				return result;
			}
			result = new ArrayList<RemoteBanner>();
			// query in db
			cursor = DBHandler.getInstance(mContext).getDB().query(TABLE_NAME, ALL_PROJECTION, null, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					RemoteBanner rb = cursorToItem(cursor);
					// Rows whose status column is 0 are skipped, so they stay in the table but are
					// not returned.
					if (rb != null && rb.status) {
						result.add(rb);
					}
				}
			}
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Get map from db, only banners with status set are included in map
	 * key: id, value RemoteBanner
	 * */
	public HashMap<String, RemoteBanner> getBannerHashMap() {
		HashMap<String, RemoteBanner> result = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DBHandler.getInstance(mContext).getDB();
			if (db == null) {
				return result;
			}
			result = new HashMap<String, RemoteBanner>();
			// query in db
			cursor = DBHandler.getInstance(mContext).getDB().query(TABLE_NAME, ALL_PROJECTION, null, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					RemoteBanner rb = cursorToItem(cursor);
					if (rb != null && rb.status) {
						// Rows sharing an id overwrite each other in cursor order, so the last one
						// read wins.
						result.put(rb.id, rb);
					}
				}
			}
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	private List<RemoteBanner> CursorToList(Cursor c) {
		List<RemoteBanner> result = new ArrayList<RemoteBanner>();
		RemoteBanner rb = null;
		if (c != null) {
			while (c.moveToNext()) {
				rb = cursorToItem(c);
				if (rb != null && rb.status) {
					result.add(rb);
				}
			}
		}
		return result;
	}
	
	private RemoteBanner cursorToItem(Cursor c) {
		RemoteBanner rb = null;
		if (c != null) {
			rb = new RemoteBanner();
			// Columns are found by name, so this works for any projection that includes them.
			rb.id = c.getString(c.getColumnIndex(COLUM_BANNER_ID));
			rb.image = c.getString(c.getColumnIndex(COLUM_IMAGE));
			rb.type = c.getString(c.getColumnIndex(COLUM_TYPE));
			rb.url = c.getString(c.getColumnIndex(COLUM_URL));
			rb.title = c.getString(c.getColumnIndex(COLUM_TITLE));
			rb.titleFlag = c.getInt(c.getColumnIndex(COLUM_TITLE_FLAG)) > 0;
			rb.loginFlag = c.getInt(c.getColumnIndex(COLUM_LOGIN_FLAG)) > 0;
			rb.status = c.getInt(c.getColumnIndex(COLUM_STATUS)) > 0;
			rb.desc = c.getString(c.getColumnIndex(COLUM_DESC));
		}
		return rb;
	}
	
	public void deleteAll() {
		try {
			// Removes every row; the table itself remains.
			DBHandler.getInstance(mContext).getDB().delete(TABLE_NAME, null, null);
		} catch (IOException ex) {
			CMBCLog.e(TAG, ex.getMessage(), ex);
		}
	}
	
	public boolean hasData() {
		Cursor cursor = null;
		String[] cs = new String[1];
		cs[0] = "count(*)";
		
		try {
			// count(*) returns a single row whose first column is the number of stored banners,
			// disabled ones included.
			cursor = DBHandler.getInstance(mContext).getDB().query(TABLE_NAME, cs, null, null, null, null, null);
			if (cursor == null) {
				return false;
			} else {
				if (cursor.moveToNext() && cursor.getInt(0) > 0) {
					return true;
				}
			}
		} catch (IOException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached on an IOException as well as on an empty table.
		return false;
	}
	
}
