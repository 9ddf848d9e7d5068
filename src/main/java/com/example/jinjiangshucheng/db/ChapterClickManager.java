/*
 * Keeps one chapter-click string per novelId in the chapterClick table of book_1.db, with methods
 * to insert, update, read one row, read the first ten and delete a list of rows. Each method opens
 * the file by path with SQLiteDatabase.openDatabase rather than through the DBHelper field, passes
 * the handle to SQLUtils.SQLliteIsLock, runs its statement and closes the handle. Each method
 * catches any exception, prints it and returns its default result.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.ChapterClickInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

public class ChapterClickManager {

	private DBHelper helper;
	private String path;

	/**
	 * 初始化DbHelper
	 */
	public ChapterClickManager(Context context) {
		helper = new DBHelper(context);
		path = context.getDatabasePath("book_1.db").toString();
	}

	/**
	 * 加入章点击数数据
	 */
	public long insert(String novelId, String clickInfo) {
		long result = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

			SQLUtils.SQLliteIsLock(db);

			ContentValues values = new ContentValues();
			values.put("novelId", novelId);
			values.put("chapterClick", clickInfo);
			// novelId is unique in chapterClick, so CONFLICT_REPLACE swaps out an existing row:
			// insert("42","a") then insert("42","b") leaves one row holding "b" under a new _id.
			// The result is that row id, or 0 after a caught exception.
			result = db.insertWithOnConflict("chapterClick", "_id", values,
					SQLiteDatabase.CONFLICT_REPLACE);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新数据库中的点击数
	 */
	public int updateClickCount(String chapterClick, String novelId) {
		int count = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);

			String sql = "novelId=?";
			String[] whereArgs = new String[] { novelId };

			ContentValues cv = new ContentValues();
			cv.put("chapterClick", chapterClick);

			// This is the number of rows changed, and because novelId is unique it is 0 or 1; it
			// is also 0 after a caught exception.
			count = db.update("chapterClick", cv, sql, whereArgs);

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 通过novelId in chapterClick获取章点击数据
	 */
	public String queryChapterClickInfo(String novelId) {
		String chapterClick = null;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);

			Cursor c = db.query("chapterClick", null, "novelId=?",
					new String[] { novelId }, null, null, null);

			// Only the first match is read, and null comes back when novelId has no row or the
			// query failed.
			if (c.moveToNext()) {
				chapterClick = c.getString(c.getColumnIndex("chapterClick"));
			}

			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chapterClick;
	}

	/**
	 * 查询chapterClick中所有的数据，一次最大10条
	 */
	public List<ChapterClickInfo> queryAll() {
		List<ChapterClickInfo> clickInfos = null;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			// LIMIT and OFFSET ride in the orderBy argument, which is appended after ORDER BY, so
			// with 25 rows only the 10 with the smallest _id come back.
			Cursor c = db.query("chapterClick", null, null, null, null, null,
					"_id asc LIMIT 10 OFFSET 0");

			clickInfos = new ArrayList<ChapterClickInfo>();
			while (c.moveToNext()) {
				ChapterClickInfo cInfo = new ChapterClickInfo();

				String novelId = c.getString(c.getColumnIndex("novelId"));
				cInfo.setNovelId(novelId);

				String chapterClick = c.getString(c
						.getColumnIndex("chapterClick"));
				cInfo.setChapterInfo(chapterClick);

				clickInfos.add(cInfo);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clickInfos;
	}

	/**
	 * 批量删除chapterClick数据
	 */
	public void deleteByBatch(String novelIdList) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			db.beginTransaction();
			// The list is comma separated, so "3,7,9" runs three deletes in one transaction. split
			// drops trailing empty parts and does not trim, so " 7" matches no row stored as "7".
			String[] novelIds = novelIdList.split(",");
			for (int i = 0; i < novelIds.length; i++) {
				db.delete("chapterClick", "novelId=?",
						new String[] { novelIds[i] });
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
