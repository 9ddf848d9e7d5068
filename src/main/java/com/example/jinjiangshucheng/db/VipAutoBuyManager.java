/*
 * Stores one isAutoBuy flag per novel in the bookAutoBuyInfo table of book_1.db. insert adds a
 * row, updateIsAutoBuy changes the flag by novelId, queryAutoBuy reads it for one novel, and
 * queryAll lists every pair. Each call opens, locks through SQLUtils.SQLliteIsLock, runs one
 * statement and closes its own read-write connection. updateIsAutoBuy changes nothing for a novel
 * that was never inserted, so a row must exist before its flag can be updated.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.NovelAutoBuyInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

public class VipAutoBuyManager {
	private DBHelper helper;
	private String path;

	public VipAutoBuyManager(Context context) {
		helper = new DBHelper(context);
		path = context.getDatabasePath("book_1.db").toString();// 获得数据库的路径
	}

	public long insert(String novelId, String isAutoBuy) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("novelId", novelId);
		values.put("isAutoBuy", isAutoBuy);
		// A plain insert with no conflict handling. Returns the new row id, or -1 on failure.
		long row = db.insert("bookAutoBuyInfo", "_id", values);
		db.close();
		return row;
	}

	public int updateIsAutoBuy(String isAutoBuy, String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int row = 0;
		ContentValues values = new ContentValues();
		values.put("isAutoBuy", isAutoBuy);
		// Returns 0 when no row has this novelId, and in that case no row is created.
		row = db.update("bookAutoBuyInfo", values,
				"novelId=?", new String[] { novelId });
		db.close();
		return row;
	}

	public String queryAutoBuy(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor cursor = db.query("bookAutoBuyInfo", null,
				"novelId=?", new String[] { novelId }, null,
				null, null);
		String isAutoBuy = null;
		// Reads only the first matching row. The result is null when the novel has no row, which
		// is distinct from any stored flag value.
		if (cursor.moveToNext()) {
			isAutoBuy = cursor.getString(cursor.getColumnIndex("isAutoBuy"));
		}
		cursor.close();
		db.close();
		return isAutoBuy;
	}
	
	public List<NovelAutoBuyInfo> queryAll() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Reads all rows with no ordering. Each row becomes a NovelAutoBuyInfo holding only the id
		// and the flag, and an empty table yields an empty list.
		Cursor cursor = db.query("bookAutoBuyInfo", null, null, null, null, null,
				null);
		List<NovelAutoBuyInfo> list = new ArrayList<NovelAutoBuyInfo>();
		while (cursor.moveToNext()) {
			NovelAutoBuyInfo book = new NovelAutoBuyInfo();
			book.setNovelId(cursor.getString(cursor.getColumnIndex("novelId")));
			book.setIsAutoBuy(cursor.getString(cursor
					.getColumnIndex("isAutoBuy")));
			list.add(book);
		}
		cursor.close();
		db.close();
		return list;
	}
}
