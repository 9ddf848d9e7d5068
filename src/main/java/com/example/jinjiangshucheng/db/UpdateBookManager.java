/*
 * Keeps a list of update ids in the updateFourBook table of book_1.db: it can append one, read all
 * of them, or rename one id to another. Like the other managers, each call opens a connection,
 * locks it through SQLUtils.SQLliteIsLock, runs one statement and closes its own connection.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateBookManager {
	
	private String path;

	public UpdateBookManager(Context context) {
		path = context.getDatabasePath("book_1.db").toString();// 获得数据库的路径
	}

	public long insert(String updateId) {
		long row = 0;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("updateId", updateId);
		// A plain insert, so the new row id is returned, or -1 when the insert fails, for example
		// on a constraint violation.
		row = db.insert("updateFourBook",
				"_id", values);
		db.close();
		return row;
	}
	
	public List<String> queryAll() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor cursor = db.query("updateFourBook", null, null, null, null, null,
				null);
		List<String> list = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String updateId = cursor.getString(cursor.getColumnIndex("updateId"));
			list.add(updateId);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Rewrites every row whose updateId equals tag to tagNew and returns the count. For example,
	 * rows "a", "a" and "b" with tag "a" gives 2.
	 */
	public int updateTag(String tag, String tagNew) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int row = 0;
		ContentValues values = new ContentValues();
		values.put("updateId", tagNew);
		row = db.update("updateFourBook", values, "updateId=?",
				new String[] { tag });
		db.close();
		return row;
	}
}
