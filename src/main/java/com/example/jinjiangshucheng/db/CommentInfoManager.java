/*
 * Stores records of six text fields in the commentInfo table of book_1.db: insert adds one,
 * queryAll reads every row into CommentInfo beans, and deleteAll empties the table. Each method
 * opens the file by path and calls SQLUtils.SQLliteIsLock first. Only insert catches exceptions;
 * queryAll and deleteAll let them reach the caller.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.CommentInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentInfoManager {

	private DBHelper helper;
	private String path;

	/**
	 * 初始化DbHelper
	 */
	public CommentInfoManager(Context context) {
		helper = new DBHelper(context);
		path = context.getDatabasePath("book_1.db").toString();
	}

	/**
	 * 加入评论信息
	 * 
	 * @param source
	 *            来源
	 * @param action
	 *            操作
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @param focusDate
	 *            离开时间
	 * @param token
	 *            标记
	 * @return 插入结果
	 */
	public long insert(String source, String action, String startDate,
			String endDate, String focusDate, String token) {
		long result = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);

			SQLUtils.SQLliteIsLock(db);

			ContentValues values = new ContentValues();
			values.put("source", source);
			values.put("action", action);
			values.put("startDate", startDate);
			values.put("endDate", endDate);
			values.put("focusDate", focusDate);
			values.put("token", token);
			// No _id is supplied and no other column is unique, so CONFLICT_REPLACE never replaces
			// anything here and each call adds a row. The result is its _id, or 0 after a caught
			// exception.
			result = db.insertWithOnConflict("commentInfo", "_id", values,
					SQLiteDatabase.CONFLICT_REPLACE);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询commentInfo中所有的数据
	 */
	public List<CommentInfo> queryAll() {
		// The database is opened before the try, so a failure to open throws without reaching the
		// finally.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = null;
		try {
		SQLUtils.SQLliteIsLock(db);
		c = db
				.query("commentInfo", null, null, null, null, null, null);
		List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
		while (c.moveToNext()) {
			CommentInfo cInfo = new CommentInfo();

			String source = c.getString(c.getColumnIndex("source"));
			String action = c.getString(c.getColumnIndex("action"));
			String startDate = c.getString(c.getColumnIndex("startDate"));
			String endDate = c.getString(c.getColumnIndex("endDate"));
			String focusDate = c.getString(c.getColumnIndex("focusDate"));
			String token = c.getString(c.getColumnIndex("token"));

			cInfo.setSource(source);
			cInfo.setAction(action);
			cInfo.setStartDate(startDate);
			cInfo.setEndDate(endDate);
			cInfo.setFocusDate(focusDate);
			cInfo.setToken(token);
			commentInfos.add(cInfo);
		}

		return commentInfos;
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	/**
	 * 删除全部评论信息
	 * 
	 * @return 固定返回2
	 */
	public int deleteAll() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);

		int deleteCount = 2;
		// The where clause is null, so every row is removed, and the count db.delete returns is
		// not used.
		db.delete("commentInfo", null, null);

		db.close();
		return deleteCount;
	}

}
