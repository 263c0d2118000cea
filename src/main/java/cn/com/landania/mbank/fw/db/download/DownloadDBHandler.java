/*
 * Static data-access methods that keep download records in the download table, keyed by URL, using
 * the shared database from DBHandler.getInstance(null). insert adds a row only when no row with
 * that URL exists. Every field updater funnels through one private update that writes just the
 * columns placed in its ContentValues. delete removes rows by URL, and query rebuilds DownloadBean
 * objects from every row. An IOException from getDB is logged and turned into a -1 result or an
 * empty list rather than thrown, so callers must check return values.
 */
package cn.com.landania.mbank.fw.db.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.landania.mbank.fw.db.DBHandler;
import cn.com.landania.mbank.fw.db.download.DownloadBean.DownloadState;
import cn.com.landania.mbank.fw.utils.CMBCLog;

import java.io.IOException;
import java.util.ArrayList;

public class DownloadDBHandler {

    private static String TAG = DownloadDBHandler.class.getSimpleName();

    /** 新增 */
    public static long insert(DownloadBean info) {
        // Stays -1 when the database cannot be opened for the insert, or when SQLite's insert
        // itself reports failure.
        long id = -1;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DBHandler.getInstance(null).getDB();
            String where = DownloadDBInfo.COLUM_URL + "=? ";
            String[] selectionArgs = new String[] { info.getUrl() };
            // Duplicate check: only the url column is fetched, because presence alone decides; the
            // table schema does not make url unique.
            cursor = db.query(DownloadDBInfo.TABLE_NAME, new String[] { DownloadDBInfo.COLUM_URL }, where,
                    selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // For an existing URL the result is the cursor position, 0 after the first
                // moveToNext, not a rowid, and nothing is written; inserting the same URL twice
                // gives a rowid of 1 or more the first time and 0 the second.
                id = cursor.getPosition();
                return id;
            }
        } catch (IOException e) {
            // A failed open here falls through to the insert below, which tries the database
            // again.
            CMBCLog.e(TAG, e.getMessage(), e);
        } finally {
            // The finally block also runs after the early return above, so the cursor is closed on
            // every path.
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(DownloadDBInfo.COLUM_URL, info.getUrl());
        values.put(DownloadDBInfo.COLUM_START_DOWNLOAD_TIME, info.getCreateTime());
        // State is stored as its ordinal; query converts it back with DownloadState.ShortToEnum,
        // so the two mappings must agree.
        values.put(DownloadDBInfo.COLUM_STATE, info.getDownloadState().ordinal());
        values.put(DownloadDBInfo.COLUM_FILE_NAME, info.getFileName());
        values.put(DownloadDBInfo.COLUM_FINISH_DOWNLOAD_TIME, info.getFinishTime());
        values.put(DownloadDBInfo.COLUM_MD5, info.getMd5());
        values.put(DownloadDBInfo.COLUM_TOTAL_SIZE, info.getTotalSize());
        values.put(DownloadDBInfo.COLUM_CURRENT_DOWNLOADED_SIZE, info.getCurrentDownloadedSize());
        values.put(DownloadDBInfo.COLUM_PROGRESS, info.getProgress());
        try {
            SQLiteDatabase db = DBHandler.getInstance(null).getDB();
            // SQLiteDatabase.insert returns the new rowid, or -1 on an SQLite error.
            id = db.insert(DownloadDBInfo.TABLE_NAME, null, values);
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
        return id;
    }

    /** 删除 */
    public static int delete(String url) {
        // Becomes the number of rows deleted: 0 when none matched, possibly more than 1 if several
        // rows share the URL, or -1 if the database could not be opened.
        int ret = -1;
        try {
            SQLiteDatabase db = DBHandler.getInstance(null).getDB();
            String where = DownloadDBInfo.COLUM_URL + "=? ";
            String[] selectionArgs = new String[] { url };
            ret = db.delete(DownloadDBInfo.TABLE_NAME, where, selectionArgs);
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
        return ret;
    }

    /** 修改 */
    public static int update(DownloadBean info) {
        // Rewrites all nine stored columns of every row whose url matches, url itself included
        // with the same value; _ID and the data columns are untouched.
        ContentValues values = new ContentValues();
        values.put(DownloadDBInfo.COLUM_URL, info.getUrl());
        values.put(DownloadDBInfo.COLUM_START_DOWNLOAD_TIME, info.getCreateTime());
        values.put(DownloadDBInfo.COLUM_STATE, info.getDownloadState().ordinal());
        values.put(DownloadDBInfo.COLUM_FILE_NAME, info.getFileName());
        values.put(DownloadDBInfo.COLUM_FINISH_DOWNLOAD_TIME, info.getFinishTime());
        values.put(DownloadDBInfo.COLUM_MD5, info.getMd5());
        values.put(DownloadDBInfo.COLUM_TOTAL_SIZE, info.getTotalSize());
        values.put(DownloadDBInfo.COLUM_CURRENT_DOWNLOADED_SIZE, info.getCurrentDownloadedSize());
        values.put(DownloadDBInfo.COLUM_PROGRESS, info.getProgress());
        return update(info.getUrl(), values);
    }

    /** 修改下载状态 */
    public static int updateState(String url, DownloadState state) {
        // Each single-field updater changes only its own column and leaves the rest of the row as
        // stored.
        ContentValues values = new ContentValues();
        values.put(DownloadDBInfo.COLUM_STATE, state.ordinal());
        return update(url, values);
    }

    /** 修改已下载容量修改 */
    public static int updateDownloadedSize(String url, long size) {
        ContentValues values = new ContentValues();
        values.put(DownloadDBInfo.COLUM_CURRENT_DOWNLOADED_SIZE, size);
        return update(url, values);
    }

    /** 修改文件总容量 */
    public static int updateTotalSize(String url, long size) {
        ContentValues values = new ContentValues();
        values.put(DownloadDBInfo.COLUM_TOTAL_SIZE, size);
        return update(url, values);
    }

    /** 修改md5 */
    public static int updateMd5(String url, String md5) {
        ContentValues values = new ContentValues();
        values.put(DownloadDBInfo.COLUM_MD5, md5);
        return update(url, values);
    }

    /** 修改文件名 */
    public static int updateFileName(String url, String fileName) {
        ContentValues values = new ContentValues();
        values.put(DownloadDBInfo.COLUM_FILE_NAME, fileName);
        return update(url, values);
    }

    /** 修改下载完成时间 */
    public static int updateSuccessFinishedTime(String url, long currentTimeMillis) {
        ContentValues values = new ContentValues();
        values.put(DownloadDBInfo.COLUM_FINISH_DOWNLOAD_TIME, currentTimeMillis);
        return update(url, values);
    }

    /** 修改下载进度 */
    public static int updateProgress(String url, short progress) {
        ContentValues values = new ContentValues();
        values.put(DownloadDBInfo.COLUM_PROGRESS, progress);
        return update(url, values);
    }

    /**
     * Shared by all updates: applies values to every row matching url and returns the affected row
     * count, which is 0 when no row has that URL and -1 when getDB throws.
     */
    private static int update(String url, ContentValues values) {
        int ret = -1;
        String where = DownloadDBInfo.COLUM_URL + "=? ";
        String[] selectionArgs = new String[] { url };
        try {
            SQLiteDatabase db = DBHandler.getInstance(null).getDB();
            ret = db.update(DownloadDBInfo.TABLE_NAME, values, where, selectionArgs);
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        }
        return ret;
    }

    /** 查询 */
    public static ArrayList<DownloadBean> query() {
        // Returned empty, never null, when the table has no rows or the database cannot be opened.
        ArrayList<DownloadBean> list = new ArrayList<DownloadBean>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DBHandler.getInstance(null).getDB();
            // No selection or ordering, so every row comes back in SQLite's default order; _ID is
            // projected but not read.
            cursor = db.query(DownloadDBInfo.TABLE_NAME, DownloadDBInfo.ALL_PROJECTION, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloadBean info = new DownloadBean();
                    // Columns are looked up by name, so the order of ALL_PROJECTION does not
                    // matter here.
                    info.setUrl(cursor.getString(cursor.getColumnIndex(DownloadDBInfo.COLUM_URL)));
                    info.setCreateTime(cursor.getLong(cursor.getColumnIndex(DownloadDBInfo.COLUM_START_DOWNLOAD_TIME)));
                    DownloadState state = DownloadState.ShortToEnum(cursor.getShort(cursor
                            .getColumnIndex(DownloadDBInfo.COLUM_STATE)));
                    // 未完成的任务在重新加载后统一视为暂停
                    if (state.equals(DownloadState.DOWNLOADING) || state.equals(DownloadState.PENDING)) {
                        // Only the in-memory bean changes; the stored state stays as saved until
                        // an update writes it.
                        state = DownloadState.PAUSE;
                    }
                    info.setDownloadState(state);
                    info.setFileName(cursor.getString(cursor.getColumnIndex(DownloadDBInfo.COLUM_FILE_NAME)));
                    info.setFinishTime(cursor.getLong(cursor.getColumnIndex(DownloadDBInfo.COLUM_FINISH_DOWNLOAD_TIME)));
                    info.setMd5(cursor.getString(cursor.getColumnIndex(DownloadDBInfo.COLUM_MD5)));
                    long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadDBInfo.COLUM_TOTAL_SIZE));
                    info.setTotalSize(totalSize);
                    long currentDownloadedSize = cursor.getLong(cursor
                            .getColumnIndex(DownloadDBInfo.COLUM_CURRENT_DOWNLOADED_SIZE));
                    info.setCurrentDownloadedSize(currentDownloadedSize);
                    // Read back as a short, matching the short that updateProgress stores.
                    info.setProgress(cursor.getShort(cursor.getColumnIndex(DownloadDBInfo.COLUM_PROGRESS)));
                    list.add(info);
                }
            }
        } catch (IOException e) {
            CMBCLog.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
