/*
 * Stores, updates and reads share records (novel id, share URL and share time) plus an isAutoBuy
 * flag in the sharebooks table of book_1.db. Each method opens its own read-write connection from
 * the stored path, calls SQLUtils.SQLliteIsLock on it, runs one statement and closes the
 * connection before returning, so no connection is held between calls.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.NovelAutoBuyInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;
import com.example.jinjiangshucheng.write.bean.SharedBook;

import java.util.ArrayList;
import java.util.List;

//分享的书
public class ShareBookManager {
	private DBHelper helper;
	/**
	 * Absolute path of book_1.db, resolved through the Context. openDatabase is later called with
	 * OPEN_READWRITE and no create flag, so the file must already exist.
	 */
	private String path;

	public ShareBookManager(Context context) {
		helper = new DBHelper(context);
		path = context.getDatabasePath("book_1.db").toString();// 获得数据库的路径
	}

	public long insert(String novelId, String shareUrl, String shareTime) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("novelId", novelId);
		values.put("shareUrl", shareUrl);
		values.put("shareTime", shareTime);
		// With CONFLICT_REPLACE, a row that breaks a uniqueness constraint of the table is deleted
		// and this one is inserted in its place. The result is the new row id, or -1 if the insert
		// fails.
		long row = db.insertWithOnConflict("sharebooks", "_id",
				values, SQLiteDatabase.CONFLICT_REPLACE);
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
		// Returns how many rows matched novelId, so 0 means no share record existed for that novel
		// and nothing was written.
		row = db.update("sharebooks", values, "novelId=?",
				new String[] { novelId });
		db.close();
		return row;
	}

	public SharedBook queryShareBookInfo(String novelId) {
		SharedBook book = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor cursor = db.query("sharebooks", null, "novelId=?",
				new String[] { novelId }, null, null, null);
		// Only the first matching row is read. With no match, book stays null and null is
		// returned.
		if (cursor.moveToNext()) {
			book = new SharedBook();
			book.setSharedUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
			book.setSharedTime(cursor.getString(cursor.getColumnIndex("shareTime")));
		}
		cursor.close();
		db.close();
		return book;
	}
	
	public List<NovelAutoBuyInfo> queryAll() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Reads every row with no ordering and maps only novelId and isAutoBuy. An empty table
		// yields an empty list, not null.
		Cursor cursor = db.query("sharebooks", null, null, null, null, null,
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
