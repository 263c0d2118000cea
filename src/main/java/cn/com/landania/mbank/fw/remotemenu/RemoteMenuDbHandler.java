/*
 * Stores RemoteMenu records in one SQLite table and reads them back. The table is registered with
 * DBHelper when the class loads, and every operation gets its database from the DBHandler
 * singleton. Writes go through a private upsert that looks up a row by menuId and either updates
 * it or inserts a new one, with genContentValues turning booleans into 1 or 0. Reads rebuild menus
 * with cursorToMenu and keep only those whose menuStus is set. They return them as a full list, a
 * list for one parent, or a map keyed by menuId.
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

/**
 * 远程菜单数据库
 */
public class RemoteMenuDbHandler {

    private static final String TAG = "RemoteMenuDbHandler";

    private static final String TABLE_NAME = "table_remote_menu";

    private static final String _ID = "_id";

    /**
     * Column names; most equal the JSON keys RemoteMenuCollection reads, so a menu field keeps one
     * name from server to table.
     */
    static final String COLUM_MENU_ID = "menuId";

    static final String COLUM_MENU_NAME = "menuName";

    static final String COLUM_MENU_STUS = "menuStus";

    static final String COLUM_MENU_DESC = "menuDesc";

    static final String COLUM_IMG_NAME = "imgName";

    static final String COLUM_IMG_SIZE = "imgSize";

    static final String COLUM_AREA_NUM = "areaNum";

    static final String COLUM_URL_TYPE = "urlType";

    static final String COLUM_MENU_URL = "menuUrl";
    
    static final String COLUM_MENU_URL_SIGN = "menuUrlSign";

    static final String COLUM_LOGIN_FLAG = "loginFlag";

    static final String COLUM_MENU_PARENT = "menuParent";

    static final String COLUM_VER_STUS = "verStus";

    static final String COLUM_TITLE_FLAG = "titleFlag";

    static final String COLUM_MENU_SORT = "menuSort";

    static final String COLUM_MENUMARK1 = "menuMark1";

    static final String COLUM_MENUMARK2 = "menuMark2";

    static final String COLUM_MENUMARK3 = "menuMark3";

    static final String COLUM_URL_PARAM = "urlParam";

    static final String COLUM_FUNC_ID = "funcId";

    static final String COLUM_BUSI_FLAG = "busiFlag";

    static final String COLUM_IS_CHECK = "IS_CHECKED";
    
    static final String COLUM_MODEL_ANDROID = "modelAndroid";
    
    static final String COLUM_MENU_UI_TEMPLATE = "clientTpl";

    /**
     * menuId carries no UNIQUE constraint; one row per menuId is kept by the lookup in
     * insert(RemoteMenu, SQLiteDatabase), not by the schema.
     */
    private static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
            + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUM_MENU_ID
            + " TEXT," + COLUM_MENU_NAME + " TEXT," + COLUM_MENU_STUS
            + " INTEGER," + COLUM_MENU_DESC + " TEXT," + COLUM_IMG_NAME
            + " TEXT," + COLUM_IMG_SIZE + " INTEGER," + COLUM_AREA_NUM
            + " TEXT," + COLUM_URL_TYPE + " INTEGER," + COLUM_MENU_URL
            + " TEXT," + COLUM_MENU_URL_SIGN + " TEXT," + COLUM_LOGIN_FLAG + " INTEGER,"
            + COLUM_VER_STUS + " TEXT," + COLUM_TITLE_FLAG + " INTEGER,"
            + COLUM_MENU_SORT + " INTEGER," + COLUM_MENUMARK1 + " TEXT,"
            + COLUM_MENUMARK2 + " TEXT," + COLUM_MENUMARK3 + " TEXT,"
            + COLUM_URL_PARAM + " TEXT," + COLUM_IS_CHECK + " INTEGER,"
            + COLUM_MENU_UI_TEMPLATE + " TEXT,"
            + COLUM_MENU_PARENT + " TEXT);";

    /**
     * Bundles the create statement for DBHelper; upgrade is left empty, so a database version
     * change does nothing to this table.
     */
    public static TableInfo getTableInfo() {
        ArrayList<String> createSql = new ArrayList<String>();
        createSql.add(CREATE_SQL);
        return new TableInfo(TABLE_NAME, createSql) {
            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
    }
    
    static {
        // Registration runs when this class is first loaded; DBHelper loads it before its first
        // open.
        DBHelper.sTableInfos.add(getTableInfo());
    }

    private Context mContext;

    public RemoteMenuDbHandler(Context context) {
        // The application context is kept so the handler does not hold on to the activity it may
        // have been built from.
        mContext = context.getApplicationContext();
    }

    /**
     * Writes the whole list inside one transaction that is marked successful only after every item
     * is written, so an exception partway leaves none of them stored. A null list does nothing,
     * and a failure to open the database is logged before returning.
     */
    public void insert(ArrayList<RemoteMenu> list) {
        if (list != null) {
            SQLiteDatabase db = null;
            try {
                db = DBHandler.getInstance(mContext).getDB();
            } catch (IOException e) {
                CMBCLog.e(TAG, e.getMessage(), e);
                return;
            }
            db.beginTransaction();
            try {
                for (RemoteMenu menu : list) {
                    insert(menu, db);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Single upsert without a transaction of its own; a failure to open the database is logged and
     * the menu is not stored.
     */
    public void insert(RemoteMenu menu) {
        SQLiteDatabase db = null;

        try {
            db = DBHandler.getInstance(mContext).getDB();
            insert(menu, db);
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Looks up rows with the same menuId and, when one exists, overwrites the first by its _id;
     * otherwise it appends a new row. A null database or menu does nothing. Example: storing
     * menuId A twice leaves one row holding the second set of values.
     */
    private void insert(RemoteMenu menu, SQLiteDatabase db) {
        if (db != null && menu != null) {
            Cursor c = db.query(TABLE_NAME, null, COLUM_MENU_ID + "=? ",
                    new String[] {menu.getMenuId()}, null, null, null);
            ContentValues cv = genContentValues(menu);
            if (c != null && c.moveToNext()) {
                db.update(TABLE_NAME, cv, _ID + "="
                        + c.getLong(c.getColumnIndexOrThrow(_ID)), null);
            } else {
                db.insert(TABLE_NAME, null, cv);
            }
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Booleans go in as 1 or 0, matching the > 0 test in cursorToMenu; _id and IS_CHECKED are not
     * set here, so an update leaves them as they were.
     */
    private ContentValues genContentValues(RemoteMenu menu) {
        ContentValues cv = new ContentValues();
        cv.put(COLUM_MENU_ID, menu.getMenuId());
        cv.put(COLUM_MENU_NAME, menu.getMenuName());
        cv.put(COLUM_MENU_STUS, menu.getMenuStus() ? 1 : 0);
        cv.put(COLUM_MENU_DESC, menu.getMenuDesc());
        cv.put(COLUM_IMG_NAME, menu.getImgName());
        cv.put(COLUM_IMG_SIZE, menu.getImgSize());
        cv.put(COLUM_AREA_NUM, menu.getAreaNum());
        cv.put(COLUM_URL_TYPE, menu.getUrlType());
        cv.put(COLUM_MENU_URL, menu.getMenuUrl());
        cv.put(COLUM_MENU_URL_SIGN, menu.getMenuUrlSign());
        cv.put(COLUM_LOGIN_FLAG, menu.getLoginFlag() ? 1 : 0);
        cv.put(COLUM_MENU_PARENT, menu.getMenuParent());
        cv.put(COLUM_VER_STUS, menu.getVerStus());
        cv.put(COLUM_TITLE_FLAG, menu.getTitleFlag() ? 1 : 0);
        cv.put(COLUM_MENU_SORT, menu.getMenuSort());
        cv.put(COLUM_MENUMARK1, menu.getMenuMark1());
        cv.put(COLUM_MENUMARK2, menu.getMenuMark2());
        cv.put(COLUM_MENUMARK3, menu.getMenuMark3());
        cv.put(COLUM_URL_PARAM, menu.getUrlParam());
        cv.put(COLUM_MENU_UI_TEMPLATE, menu.getUiTemplate());
        return cv;
    }

	/**
	 * Returns enabled menus whose menuParent equals the argument; the list is empty when none
	 * match or the database cannot be opened. The menuStus filter runs in SQL and again in
	 * CursorToMenuList.
	 */
	public List<RemoteMenu> query(String menuParent) {
    	Cursor c = null;
		List<RemoteMenu> meus = new ArrayList<RemoteMenu>();
		
		try {
			SQLiteDatabase db = DBHandler.getInstance(null).getDB();
			// menuStus is stored as 1 for true, so binding "1" selects enabled menus.
			String sele = COLUM_MENU_PARENT + "=? and " + COLUM_MENU_STUS + "=? ";
            String[] selArgs = new String[] {
                    menuParent, "1", };
            c = db.query(TABLE_NAME, ALL_PROJECTION, sele, selArgs, null, null, null);
            meus = CursorToMenuList(c);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
            if (c != null) {
            	c.close();
            }
        }
		return meus;
	}
    
	/**
	 * Returns every enabled menu in the table's natural order, with no sorting by menuSort. Gives
	 * null when the database cannot be opened or getDB returns null, and an empty list when no row
	 * is enabled.
	 */
	public ArrayList<RemoteMenu> query() {
		Cursor c = null;
		ArrayList<RemoteMenu> meus = null;
		try {
			SQLiteDatabase db = DBHandler.getInstance(mContext).getDB();
			if (db == null)
				return meus;
			meus = new ArrayList<RemoteMenu>();
            c = DBHandler.getInstance(mContext).getDB().query(TABLE_NAME, ALL_PROJECTION, null, null, null, null, null);
            if (c != null) {
            	while (c.moveToNext()) {
            		RemoteMenu menu = cursorToMenu(c);
            		if (menu != null && menu.getMenuStus()) {
            			meus.add(menu);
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

        return meus;
	}

	/**
	 * Same rows as query(), but keyed by menuId; if two rows share an id, the one read later
	 * replaces the earlier entry. Returns null on the same failures.
	 */
	public HashMap<String, RemoteMenu> getMenuHashMap() {
	    Cursor c = null;
	    HashMap<String, RemoteMenu> meus = null;
	    try {
	        SQLiteDatabase db = DBHandler.getInstance(mContext).getDB();
	        if (db == null)
	            return meus;
	        meus = new HashMap<String, RemoteMenu>();
	        c = DBHandler.getInstance(mContext).getDB().query(TABLE_NAME, ALL_PROJECTION, null, null, null, null, null);
	        if (c != null) {
	            while (c.moveToNext()) {
	                RemoteMenu menu = cursorToMenu(c);
	                if (menu != null && menu.getMenuStus()) {
	                    meus.put(menu.getMenuId(), menu);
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
	    
	    return meus;
	}
    
    /**
     * Walks the cursor from its current position and drops disabled menus; a null cursor gives an
     * empty list.
     */
    private List<RemoteMenu> CursorToMenuList(Cursor cursor) {
        List<RemoteMenu> menuList = new ArrayList<RemoteMenu>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                RemoteMenu menu = cursorToMenu(cursor);
                if (menu != null && menu.getMenuStus()) {
                    menuList.add(menu);
                }
            }
        }

        return menuList;
    }

    /**
     * Reads each field by column name, so the cursor must include every column used here, which
     * ALL_PROJECTION does. NULL text columns come back as null, and NULL integer columns come back
     * as 0, which reads as false for the flags.
     */
    private RemoteMenu cursorToMenu(Cursor cursor) {
    	RemoteMenu menu = null;
        if (cursor != null) {
        	menu = new RemoteMenu();
        	menu.setMenuId(cursor.getString(cursor.getColumnIndex(COLUM_MENU_ID)));
        	menu.setMenuName(cursor.getString(cursor.getColumnIndex(COLUM_MENU_NAME)));
        	menu.setMenuStus(cursor.getInt(cursor.getColumnIndex(COLUM_MENU_STUS)) > 0 ? true : false);
        	menu.setMenuDesc(cursor.getString(cursor.getColumnIndex(COLUM_MENU_DESC)));
        	menu.setImgName(cursor.getString(cursor.getColumnIndex(COLUM_IMG_NAME)));
        	menu.setImgSize(cursor.getLong(cursor.getColumnIndex(COLUM_IMG_SIZE)));
        	menu.setAreaNum(cursor.getString(cursor.getColumnIndex(COLUM_AREA_NUM)));
        	// urlType is read back as a short to match the cast applied when parsing.
        	menu.setUrlType(cursor.getShort(cursor.getColumnIndex(COLUM_URL_TYPE)));
        	menu.setMenuUrl(cursor.getString(cursor.getColumnIndex(COLUM_MENU_URL)));
        	menu.setMenuUrlSign(cursor.getString(cursor.getColumnIndex(COLUM_MENU_URL_SIGN)));
        	menu.setLoginFlag(cursor.getInt(cursor.getColumnIndex(COLUM_LOGIN_FLAG)) > 0 ? true : false);
        	menu.setMenuParent(cursor.getString(cursor.getColumnIndex(COLUM_MENU_PARENT)));
        	menu.setVerStus(cursor.getString(cursor.getColumnIndex(COLUM_VER_STUS)));
        	menu.setTitleFlag(cursor.getShort(cursor.getColumnIndex(COLUM_TITLE_FLAG)) > 0 ? true : false);
        	menu.setMenuSort(cursor.getInt(cursor.getColumnIndex(COLUM_MENU_SORT)));
        	menu.setMenuMark1(cursor.getString(cursor.getColumnIndex(COLUM_MENUMARK1)));
        	menu.setMenuMark2(cursor.getString(cursor.getColumnIndex(COLUM_MENUMARK2)));
        	menu.setMenuMark3(cursor.getString(cursor.getColumnIndex(COLUM_MENUMARK3)));
        	menu.setUrlParam(cursor.getString(cursor.getColumnIndex(COLUM_URL_PARAM)));
        	menu.setUiTemplate(cursor.getString(cursor.getColumnIndex(COLUM_MENU_UI_TEMPLATE)));
        }

        return menu;
    }

    /**
     * Passing no where clause removes every row while keeping the table; open failures are only
     * logged.
     */
    public void deleteAll() {
        try {
            DBHandler.getInstance(mContext).getDB().delete(TABLE_NAME, null, null);
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Asks SQLite for count(*) as the only column and reads it from the first row. Returns true
     * when at least one row exists, whatever its menuStus, and false on an empty table or an open
     * failure.
     */
    public boolean hasData() {
        Cursor c = null;
        String[] projection = new String[] {
                "count(*)", };
        try {
            c = DBHandler.getInstance(mContext).getDB().query(TABLE_NAME,
                    projection, null, null, null, null, null);
            if (c != null) {
                if (c.moveToNext() && c.getInt(0) > 0) {
                    return true;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Columns fetched by the read methods; cursorToMenu looks each one up by name, so the order
     * here does not affect the result.
     */
    private static final String[] ALL_PROJECTION = new String[] {
            _ID, COLUM_MENU_ID, COLUM_MENU_NAME, COLUM_MENU_STUS,
            COLUM_MENU_DESC, COLUM_IMG_NAME, COLUM_IMG_SIZE, COLUM_AREA_NUM,
            COLUM_URL_TYPE, COLUM_MENU_URL, COLUM_MENU_URL, COLUM_MENU_URL_SIGN, COLUM_LOGIN_FLAG, COLUM_MENU_PARENT,
            COLUM_VER_STUS, COLUM_TITLE_FLAG, COLUM_MENU_SORT,
            COLUM_MENUMARK1, COLUM_MENUMARK2, COLUM_MENUMARK3,
            COLUM_URL_PARAM, COLUM_IS_CHECK, COLUM_MENU_UI_TEMPLATE,
    };
}
