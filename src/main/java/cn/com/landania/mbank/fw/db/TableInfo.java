/*
 * Pairs a table's create statements with an upgrade step that DBHelper runs for every registered
 * table; the table name passed to the constructor is not kept.
 */
package cn.com.landania.mbank.fw.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 一张表的建表语句和升级方法, 由各个数据库处理器注册到DBHelper
 */
public abstract class TableInfo {

	private ArrayList<String> mCreateSqls;

	public TableInfo(String tableName, ArrayList<String> createSqls) {
		mCreateSqls = createSqls;
	}

	public ArrayList<String> getCreateSqls() {
		return mCreateSqls;
	}

	public abstract void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
