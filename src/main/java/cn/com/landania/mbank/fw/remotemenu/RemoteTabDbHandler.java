/*
 * Stores remotely published home-page tabs in one SQLite table and reads them back as RemoteTab
 * objects. A static block registers the table's creation SQL with DBHelper when the class loads,
 * and each operation fetches the shared database from DBHandler. Writes go through the private
 * insert, which updates the row with the same tabId or adds a new one; menus and banners are
 * written as JSON array text and rebuilt by cursorToItem through RemoteTab.parse. The list and map
 * readers return only rows whose status is true.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程发布的首页tab页面的数据库处理器
 * 
 */
public class RemoteTabDbHandler {

	private static final String TAG = "RemoteTabDbHandler";

	private static final String TABLE_NAME = "table_remote_tab";

	private static final String _ID = "_id";

	static final String COLUM_TAB_ID = "tabId";

	static final String COLUM_NAME = "name";

	static final String COLUM_TAB_LAYOUT = "layout";

	static final String COLUM_TAB_SORT = "sort";

	static final String COLUM_TAB_STATUS = "stus";

	static final String COLUM_IMAGE_NORMAL = "img1";

	static final String COLUM_IMAGE_SELECT = "img2";

    static final String COLUM_MENUS = "menus";

    static final String COLUM_BANNERS = "banners";

    /**
     * tabId has no UNIQUE constraint, so the query-then-update in the private insert is the only
     * thing keeping one row per tabId.
     */
    private static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUM_TAB_ID + " TEXT, " + COLUM_NAME + " TEXT, "
            + COLUM_TAB_LAYOUT + " TEXT, " + COLUM_TAB_SORT + " INTEGER, "
            + COLUM_TAB_STATUS + " INTEGER, " + COLUM_IMAGE_NORMAL + " TEXT, "
            + COLUM_IMAGE_SELECT + " TEXT, "+ COLUM_MENUS + " TEXT, "+ COLUM_BANNERS + " TEXT"+");";

	/**
	 * cursorToItem finds columns by name, so the order of this projection does not matter to it.
	 */
	private static final String[] ALL_PROJECTION = { _ID, COLUM_TAB_ID,
			COLUM_NAME, COLUM_TAB_LAYOUT, COLUM_TAB_SORT, COLUM_TAB_STATUS,
			COLUM_IMAGE_NORMAL, COLUM_IMAGE_SELECT,COLUM_MENUS,COLUM_BANNERS };

	private Context mContext;

	public RemoteTabDbHandler(Context context) {
		// Keeps the application context so the handler does not hold on to a shorter-lived context
		// passed by the caller.
		mContext = context.getApplicationContext();
	}

	static {
		// Runs once when the class is loaded, adding a new TableInfo for this table to
		// DBHelper.sTableInfos.
		DBHelper.sTableInfos.add(getTableInfo());
	}

	/**
	 * 获取tablInfo
	 * 
	 * @return
	 */
	public static TableInfo getTableInfo() {
		ArrayList<String> createSqls = new ArrayList<String>();
		createSqls.add(CREATE_SQL);
		// The upgrade hook is empty, so a database version change leaves this table as it is.
		return new TableInfo(TABLE_NAME, createSqls) {
			@Override
			public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 批量插入
	 */
	public void insert(ArrayList<RemoteTab> tabs) {
		if (tabs != null) {
			SQLiteDatabase db = null;
			try {
				// If the database cannot be opened, nothing is inserted and the error is only
				// logged.
				db = DBHandler.getInstance(mContext).getDB();
			} catch (IOException e) {
				CMBCLog.e(TAG, e.getMessage(), e);
				return;
			}
			// One transaction for the whole batch: if any insert throws, setTransactionSuccessful
			// is skipped and endTransaction rolls every row back.
			db.beginTransaction();
			try {
				for (RemoteTab tab : tabs) {
					insert(tab, db);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 插入
	 * 
	 * @param tab
	 */
	public void insert(RemoteTab tab) {
		SQLiteDatabase db = null;
		try {
			// A single insert runs without a transaction, and an open failure is logged and
			// swallowed.
			db = DBHandler.getInstance(mContext).getDB();
			insert(tab, db);
		} catch (IOException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 插入到数据库中
	 * 
	 * @param tab
	 * @param db
	 */
	private void insert(RemoteTab tab, SQLiteDatabase db) {
		if (db != null && tab != null) {
			// Upsert by tabId: if tab "A" is already stored at _id 5, row 5 is overwritten with
			// the new values; otherwise a new row is added. With duplicate tabIds only the first
			// row returned is updated.
			Cursor cursor = db.query(TABLE_NAME, null, COLUM_TAB_ID + "=? ",
					new String[] { tab.id }, null, null, null);
			ContentValues cv = genContentValues(tab);
			if (cursor != null && cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndexOrThrow(_ID));
				db.update(TABLE_NAME, cv, _ID + "=" + id, null);
			} else {
				db.insert(TABLE_NAME, null, cv);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 生成ContentValues
	 * 
	 * @param tab
	 * @return
	 */
	private ContentValues genContentValues(RemoteTab tab) {
		ContentValues cv = new ContentValues();
        cv.put(COLUM_TAB_ID,tab.id);
		cv.put(COLUM_NAME, tab.name);
		cv.put(COLUM_TAB_LAYOUT, tab.layout);
		cv.put(COLUM_TAB_SORT, tab.sort);
		// Status is stored as 1 or 0; cursorToItem treats any positive value as true.
		cv.put(COLUM_TAB_STATUS, tab.status ? 1 : 0);
		cv.put(COLUM_IMAGE_NORMAL, tab.tabImageNormal);
		cv.put(COLUM_IMAGE_SELECT, tab.tabImageSelected);
		// menus and banners are kept as JSON arrays with the keys RemoteTab.parse reads
		JSONArray menus = new JSONArray();
		JSONArray banners = new JSONArray();
		// If building an array throws, the error is logged and the elements added so far are still
		// stored.
		try {
			if (tab.menus != null) {
				for (RemoteMenu m : tab.menus) {
					menus.put(new JSONObject().put("id", m.getMenuId()).put("sort", m.getMenuSort()));
				}
			}
			if (tab.banners != null) {
				for (RemoteBanner b : tab.banners) {
					banners.put(new JSONObject().put("id", b.id).put("img", b.image).put("type", b.type)
							.put("url", b.url).put("title", b.title).put("titleFlag", b.titleFlag ? 1 : 0)
							.put("loginFlag", b.loginFlag ? 1 : 0).put("stus", b.status ? 1 : 0).put("desc", b.desc));
				}
			}
		} catch (JSONException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		}
		// A null list becomes SQL NULL while an empty list becomes "[]", so the column keeps the
		// difference between no list and an empty one.
		cv.put(COLUM_MENUS, tab.menus == null ? null : menus.toString());
		cv.put(COLUM_BANNERS, tab.banners == null ? null : banners.toString());
		return cv;
	}

	/**
	 * cursor转成对象
	 * 
	 * @param c
	 * @return
	 */
	private RemoteTab cursorToItem(Cursor c) {
		RemoteTab navBean = null;
		if (c != null) {
			// Reads the cursor's current row; the result is null only when the cursor itself is
			// null.
			navBean = new RemoteTab();
			navBean.id = c.getString(c.getColumnIndex(COLUM_TAB_ID));
			navBean.name = c.getString(c.getColumnIndex(COLUM_NAME));
			navBean.layout = c.getString(c.getColumnIndex(COLUM_TAB_LAYOUT));
			navBean.sort = c.getInt(c.getColumnIndex(COLUM_TAB_SORT));
			navBean.status = c.getInt(c.getColumnIndex(COLUM_TAB_STATUS)) > 0;
			navBean.tabImageNormal = c.getString(c.getColumnIndex(COLUM_IMAGE_NORMAL));
			navBean.tabImageSelected = c.getString(c.getColumnIndex(COLUM_IMAGE_SELECT));
			try {
				String menus = c.getString(c.getColumnIndex(COLUM_MENUS));
				String banners = c.getString(c.getColumnIndex(COLUM_BANNERS));
				// Only non-null columns become keys here, then RemoteTab.parse rebuilds the lists
				// from the same keys genContentValues wrote; only menus and banners are taken from
				// the parsed object, the other fields stay as read from the columns.
				JSONObject lists = new JSONObject();
				if (menus != null) {
					lists.put("menus", new JSONArray(menus));
				}
				if (banners != null) {
					lists.put("banners", new JSONArray(banners));
				}
				RemoteTab parsed = RemoteTab.parse(lists);
				navBean.menus = parsed.menus;
				navBean.banners = parsed.banners;
			} catch (Exception e) {
				CMBCLog.e(TAG, e.getMessage(), e);
			}
		}
		return navBean;
	}

	/**
	 * 查询远程tab列表
	 * @return
	 */
	public ArrayList<RemoteTab> query() {
		ArrayList<RemoteTab> tabs = null;
		try {
			// Returns null when the database cannot be opened and an empty list when no active
			// rows exist, so callers must handle both.
			if (DBHandler.getInstance(mContext).getDB() == null) {
				return tabs;
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return tabs;
		}
		tabs = new ArrayList<RemoteTab>();
		Cursor c = null;
		try {
			// No ORDER BY is given, so rows come back in SQLite's order and the sort column is not
			// applied here.
			c = DBHandler.getInstance(mContext).getDB().query(TABLE_NAME,
					ALL_PROJECTION, null, null, null, null, null);
			if (c != null) {
				while (c.moveToNext()) {
					RemoteTab tab = cursorToItem(c);
					// Rows with status false are skipped.
					if(tab != null && tab.status){
						tabs.add(tab);
					}
				}
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return tabs;
	}
	/**
	 * 查询远程tab，按tabId建立映射
	 * @return
	 */
	public HashMap<String,RemoteTab> getHashMap() {
		// Same reading and filtering as query, but keyed by tabId; if two active rows share a
		// tabId, the one read later replaces the earlier.
		HashMap<String,RemoteTab> tabMap = null;
		try {
			if (DBHandler.getInstance(mContext).getDB() == null) {
				return tabMap;
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return tabMap;
		}
		tabMap = new HashMap<String,RemoteTab>();
		Cursor c = null;
		try {
			c = DBHandler.getInstance(mContext).getDB().query(TABLE_NAME,
					ALL_PROJECTION, null, null, null, null, null);
			if (c != null) {
				while (c.moveToNext()) {
					RemoteTab tab = cursorToItem(c);
					if(tab != null && tab.status){
						tabMap.put(tab.id,tab) ;
					}
				}
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return tabMap;
	}

	/**
	 * 游标转列表
	 * @param c
	 * @return
	 */
	private List<RemoteTab> CursorToList(Cursor c) {
		// Reads from the cursor's current position onward and leaves closing the cursor to the
		// caller.
		List<RemoteTab> list = new ArrayList<RemoteTab>();
		if (c != null) {
			while (c.moveToNext()) {
				RemoteTab bean = cursorToItem(c);
				if (bean != null && bean.status) {
					list.add(bean);
				}
			}
		}
		return list;
	}

	/**
	 * 删除数据库中所有的tab数据
	 */
	public void deleteAll() {
		// Removes every row, active or not.
		try {
			DBHandler.getInstance(mContext).getDB()
					.delete(TABLE_NAME, null, null);
		} catch (IOException e) {
			CMBCLog.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 是否有远程发布的tab
	 * @return
	 */
	public boolean hasData(){
		Cursor cursor = null;
		// count(*) includes inactive rows, so this can return true while query returns an empty
		// list.
		final String[] targets = { "count(*)" };
		try{
			cursor = DBHandler.getInstance(mContext).getDB().query(TABLE_NAME, targets, null, null, null, null, null);
			if(cursor == null){
				return false;
			}else{
				if(cursor.moveToNext() && cursor.getInt(0) > 0){
					return true;
				}
			}
		}catch(IOException e){
			Log.e(TAG, e.getMessage(), e);
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		// Reached when the table is empty or the database could not be opened.
		return false;
	}
}
