/*
 * Defines the download table's name, column names, read projection and CREATE statement, and
 * registers the table with DBHelper when the class is initialized. DownloadDBHandler builds all of
 * its SQL from these constants. getTableInfo wraps the create statement in a TableInfo whose
 * upgrade does nothing.
 */
package cn.com.landania.mbank.fw.db.download;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.com.landania.mbank.fw.db.DBHelper;
import cn.com.landania.mbank.fw.db.TableInfo;

import java.util.ArrayList;

/**
 * Implements BaseColumns to inherit the _ID column name.
 */
public class DownloadDBInfo implements BaseColumns {

    public static final String TABLE_NAME = "table_download";
    public static final String COLUM_URL = "url";
    public static final String COLUM_START_DOWNLOAD_TIME = "startDownloadTime";
    public static final String COLUM_STATE = "state";
    public static final String COLUM_FILE_NAME = "fileName";
    public static final String COLUM_FINISH_DOWNLOAD_TIME = "finishDownloadTime";
    public static final String COLUM_MD5 = "md5";
    public static final String COLUM_TOTAL_SIZE = "totalSize";
    public static final String COLUM_CURRENT_DOWNLOADED_SIZE = "currentDownloadedSize";
    public static final String COLUM_PROGRESS = "progress";
    public static final String COLUM_DATA1 = "data1";
    public static final String COLUM_DATA2 = "data2";
    public static final String COLUM_DATA3 = "data3";
    public static final String COLUM_DATA4 = "data4";

    /**
     * The ten columns query reads; the four data columns are left out.
     */
    public static final String[] ALL_PROJECTION = { _ID, COLUM_URL, COLUM_MD5, COLUM_STATE, COLUM_TOTAL_SIZE,
            COLUM_CURRENT_DOWNLOADED_SIZE, COLUM_FILE_NAME, COLUM_START_DOWNLOAD_TIME, COLUM_FINISH_DOWNLOAD_TIME,
            COLUM_PROGRESS };

    /**
     * AUTOINCREMENT keeps SQLite from reusing rowids; url has no UNIQUE constraint, so keeping one
     * row per URL depends on the check in DownloadDBHandler.insert.
     */
    public static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NAME + " (" + _ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUM_URL + " TEXT," + COLUM_MD5 + " TEXT," + COLUM_STATE
            + " INTEGER," + COLUM_TOTAL_SIZE + " INTEGER," + COLUM_CURRENT_DOWNLOADED_SIZE + " INTEGER,"
            + COLUM_FILE_NAME + " TEXT," + COLUM_START_DOWNLOAD_TIME + " INTEGER," + COLUM_FINISH_DOWNLOAD_TIME
            + " INTEGER," + COLUM_PROGRESS + " INTEGER," + COLUM_DATA1 + " TEXT," + COLUM_DATA2 + " TEXT,"
            + COLUM_DATA3 + " TEXT," + COLUM_DATA4 + " TEXT );";

    static {
        // Runs at class initialization; DBHelper loads this class before its first open.
        DBHelper.sTableInfos.add(getTableInfo());
    }

    /**
     * Builds a new TableInfo on each call; the static block adds one to DBHelper.sTableInfos, and
     * any further call would produce a separate instance.
     */
    public static TableInfo getTableInfo() {
        ArrayList<String> mCreateSqlList = new ArrayList<String>();
        mCreateSqlList.add(TABLE_CREATE);

        // The empty upgrade body means a database version change alters nothing in this table.
        TableInfo mTableInfo = new TableInfo(DownloadDBInfo.TABLE_NAME, mCreateSqlList) {
            @Override
            public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return mTableInfo;
    }
}
