/*
 * Stores skin records in the SQLite table change_skin, inserting or updating them by skin_id and
 * reading them back as Skin objects. When the class loads, the static block adds this table's
 * TableInfo, holding the create SQL and an upgrade step, to DBHelper.sTableInfos. The save and
 * read methods get their database from DBHandler.getInstance and log an IOException from it.
 * Saving a list runs in one transaction, while a single skin is saved without an explicit
 * transaction. Rows are read newest used_time first, and the stored state integer and 0/1 flag are
 * converted back to SkinState and boolean.
 */
package cn.com.landania.mbank.fw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.com.landania.mbank.fw.resource.Skin;
import cn.com.landania.mbank.fw.resource.SkinState;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.IOException;
import java.util.ArrayList;

public class SkinDbHandler {

    private static final String TABLE_NAME = "change_skin";
    
    private static final String SKIN_ID = "skin_id";
    private static final String SKIN_NAME = "skin_name";
    private static final String IMG_URL = "img_url";
    private static final String IMG_DESC = "img_desc";
    private static final String SKIN_URL = "skin_url";
    private static final String SKIN_MD5 = "md5";
    private static final String SKIN_STATE = "state";
    private static final String SKIN_SIZE = "total_size";
    private static final String IS_DEFAULT_SKIN = "is_defalut_skin"; //是否为默认皮肤,
    private static final String DOWNLOAD_TIME = "download_time"; //下载完成的时间
    private static final String USED_TIME = "used_time";//这里记录了上次使用时间以及默认皮肤上次使用时间
    private static final String _ID = "_id"; //这里记录数据库ID
    private static final String SORT = "skinSort"; //皮肤列表的顺序
    private static final String TAG = "SkinDbHandler";
    
    /**
     * The column order matters: the upgrade copies old rows by position, and skinSort must stay
     * the last column.
     */
    private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
        + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + SKIN_ID + " TEXT,"
        + SKIN_NAME + " TEXT, "
        + IMG_URL + " TEXT, "
        + IMG_DESC + " TEXT, "
        + SKIN_URL + " TEXT, "
        + SKIN_MD5 + " TEXT, "
        + SKIN_STATE + " INTEGER, "
        + SKIN_SIZE + " TEXT, "
        + IS_DEFAULT_SKIN + " INTEGER, "
        + DOWNLOAD_TIME + " INTEGER, "
        + USED_TIME + " INTEGER, "
        + SORT + " INTEGER " + ");";
    
    static {
        DBHelper.sTableInfos.add(getTableInfo());
    }

    private Context mContext;

    public SkinDbHandler(Context context) {
        // Only the application context is kept, so the handler does not hold on to a short-lived
        // context such as an Activity.
        mContext = context.getApplicationContext();
    }
    
    public static TableInfo getTableInfo() {
        ArrayList<String> mCreateSqlList = new ArrayList<String>();
        mCreateSqlList.add(CREATE_SQL);

        TableInfo mTableInfo = new  TableInfo(TABLE_NAME, mCreateSqlList) {
            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion,
                    int newVersion) {
                // For oldVersion 2 or below, the statement "select *,0" relies on the old table
                // having the same first twelve columns in the same order. The appended 0 fills
                // skinSort, the thirteenth column.
                if (oldVersion <= 2) {
                    String table = TABLE_NAME + "_temp";
                    try {
                        // 通过临时表重建数据表并导入旧数据，新增列填0
                        db.beginTransaction();
                        // 重命名为临时表
                        String ALTER_SQL = "ALTER TABLE " + TABLE_NAME + " RENAME TO " + table;
                        db.execSQL(ALTER_SQL);
                        // 重建原表
                        String create_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + SKIN_ID + " TEXT,"
                                + SKIN_NAME + " TEXT, "
                                + IMG_URL + " TEXT, "
                                + IMG_DESC + " TEXT, "
                                + SKIN_URL + " TEXT, "
                                + SKIN_MD5 + " TEXT, "
                                + SKIN_STATE + " INTEGER, "
                                + SKIN_SIZE + " TEXT, "
                                + IS_DEFAULT_SKIN + " INTEGER, "
                                + DOWNLOAD_TIME + " INTEGER, "
                                + USED_TIME + " INTEGER, "
                                + SORT + " INTEGER " + ");";
                        db.execSQL(create_sql);
                        // 导入数据
                        String insertSql = "insert into " + TABLE_NAME + " select *,0 from " + table;
                        db.execSQL(insertSql);
                        // 删除临时表
                        db.execSQL("DROP TABLE IF EXISTS " + table);
                        // The changes are committed only if every statement succeeded. After a
                        // logged exception, endTransaction rolls back, leaving the old table in
                        // place.
                        db.setTransactionSuccessful();
                    } catch (SQLException e) {
                        CMBCLog.e(TAG, e.getMessage(), e);
                    } catch (Exception e) {
                        CMBCLog.e(TAG, e.getMessage(), e);
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        };
        return mTableInfo;
    }
    
    /**
     * A null list does nothing, and a failure to open the database is logged with nothing saved.
     * All items share one transaction, so an exception from any save rolls back the whole batch
     * and propagates to the caller.
     */
    public void saveSkin(ArrayList<Skin> items) {
        if (items == null) {
            return;
        }
        
        SQLiteDatabase db = null;
        try {
            db = DBHandler.getInstance(mContext).getDB();
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
            return;
        }
        db.beginTransaction();
        try {
            for (Skin t : items) {
                CMBCLog.d(TAG, "save skin " + t.skinId + " downloadTime is " + t.downloadTime);
                saveSkin(t, db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    
    public void saveSkin(Skin skin){
        SQLiteDatabase db = null;
        try {
            db = DBHandler.getInstance(mContext).getDB();
            saveSkin(skin, db);
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
    }
    
    /**
     * This is an upsert keyed on skin_id. If a matching row exists, the first match is updated by
     * its _id; otherwise a new row is inserted. A null database or skin is skipped.
     */
    private void saveSkin(Skin skin, SQLiteDatabase db){
        if(db != null && skin != null){
            Cursor c = db.query(TABLE_NAME, null, SKIN_ID + "=? ", new String[]{skin.skinId}, null, null, null);
            ContentValues cv = genContentValues(skin);
            if(c != null && c.moveToNext()){
                db.update(TABLE_NAME, cv, _ID + "=" + c.getLong(c.getColumnIndexOrThrow(_ID)), null);
            }else{
                db.insert(TABLE_NAME, null, cv);
            }
            if (c != null) {
                c.close();
            }
        }
    }
    
    /**
     * The state is stored as its id, so skin.state must be non-null. isDefault is stored as 1 or
     * 0.
     */
    private ContentValues genContentValues(Skin skin){
        ContentValues cv = new ContentValues();
        cv.put(SKIN_ID, skin.skinId);
        cv.put(SKIN_NAME, skin.skinName);
        cv.put(IMG_URL, skin.imgUrl);
        cv.put(IMG_DESC, skin.imgDesc);
        cv.put(SKIN_URL, skin.skinUrl);
        cv.put(SKIN_MD5, skin.skinMD5);
        cv.put(SKIN_STATE, skin.state.getId());
        cv.put(SKIN_SIZE, skin.skinSize);
        cv.put(IS_DEFAULT_SKIN, skin.isDefault ? 1 : 0);
        cv.put(DOWNLOAD_TIME, skin.downloadTime);
        cv.put(USED_TIME, skin.usedTime);
        cv.put(SORT, skin.sort);
        return cv;
    }
    
    
    /**
     * Returns null when the database cannot be opened. Otherwise it returns a list, possibly
     * empty, sorted with the largest used_time first.
     */
    public ArrayList<Skin> getSkinList() {
        SQLiteDatabase db = null;
        try {
            db = DBHandler.getInstance(mContext).getDB();
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
        
        if (db == null) {
            return null;
        }
        
        ArrayList<Skin> skinList = new ArrayList<Skin>();
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, USED_TIME + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                Skin skin = new Skin();
                skin.skinId = c.getString(c.getColumnIndex(SKIN_ID));
                skin.skinName = c.getString(c.getColumnIndex(SKIN_NAME));
                skin.imgUrl = c.getString(c.getColumnIndex(IMG_URL));
                skin.imgDesc = c.getString(c.getColumnIndex(IMG_DESC));
                skin.skinUrl = c.getString(c.getColumnIndex(SKIN_URL));
                skin.skinMD5 = c.getString(c.getColumnIndex(SKIN_MD5));
                skin.state = SkinState.getSkinState(c.getInt(c.getColumnIndex(SKIN_STATE)));
                skin.skinSize = c.getString(c.getColumnIndex(SKIN_SIZE));
                // Only the stored value 1 means default. Any other value, including 0, reads as
                // false.
                skin.isDefault = (c.getInt(c.getColumnIndex(IS_DEFAULT_SKIN)) == 1) ? true : false;
                skin.downloadTime = c.getLong(c.getColumnIndex(DOWNLOAD_TIME));
                skin.usedTime = c.getLong(c.getColumnIndex(USED_TIME));
                skin.sort = c.getInt(c.getColumnIndex(SORT));
                skinList.add(skin);
            }
            c.close();
        }
        
        return skinList;
    }
}
