/*
 * Keeps a short history of played web games in the web_game_history table of book_1.db and returns
 * it newest first as GameInfo objects. insert removes the oldest row when the table holds exactly
 * five rows, then adds the new game stamped with the current time. This keeps the table at five
 * rows or fewer as long as it never grows past five. Both methods catch any exception, print it
 * and return their default: 0 or null.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.game.bean.GameInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class WebGamePlayHistoryManager {
	private DBHelper helper;
	private String path;

	public WebGamePlayHistoryManager(Context context) {
		helper = new DBHelper(context);
		path = context.getDatabasePath("book_1.db").toString();// 获得数据库的路径
	}

	// 插入数据
	public long insert(String gameId, String gameName, String gameIcon,
			String gameClassName, String gameUrl) {
		long row = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			// 查询表，已有五条时删除最早的一条记录
			Cursor cursor = db.query("web_game_history", null, null, null,
					null, null, null);
			// Only the row count is needed, so the cursor is closed right away, before any write.
			int count = cursor.getCount();
			cursor.close();
			// Trimming happens only at exactly five rows. For example, with _id values 3 to 7
			// present, row 3 is deleted and the new row is then added after row 7.
			if (count == 5) {
				String sql = "delete from web_game_history " +
						"where _id =(select min(_id) from web_game_history)";
				db.execSQL(sql);
			}
			ContentValues values = new ContentValues();
			values.put("gameId", gameId);
			values.put("gameName", gameName);
			values.put("gameIcon", gameIcon);
			values.put("gameClassName", gameClassName);
			values.put("gameUrl", gameUrl); 
			// The time string comes from SystemWorkUtils.changeTimeFormat and is later shown by
			// queryAll as part of the game intro.
			values.put("lastPTime", SystemWorkUtils
					.changeTimeFormat(System.currentTimeMillis()));
			// With CONFLICT_REPLACE, a row that clashes with a uniqueness constraint of the table
			// is replaced instead of the insert failing.
			row = db.insertWithOnConflict("web_game_history", "_id", values,
					SQLiteDatabase.CONFLICT_REPLACE);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	// 查看所有的数据
	public List<GameInfo> queryAll() {
		List<GameInfo> list = null;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			// Ordered by _id descending, so the most recently inserted game comes first.
			Cursor cursor = db.query("web_game_history", null, null, null,
					null, null, "_id DESC");
			list = new ArrayList<GameInfo>();
			while (cursor.moveToNext()) {
				GameInfo gameInfo = new GameInfo();
				gameInfo.setGameCode(cursor.getString(cursor
						.getColumnIndex("gameId")));
				gameInfo.setGameName(cursor.getString(cursor
						.getColumnIndex("gameName")));
				gameInfo.setPicUrl(cursor.getString(cursor
						.getColumnIndex("gameIcon")));
				gameInfo.setGameTypeName(cursor.getString(cursor
						.getColumnIndex("gameClassName")));
				gameInfo.setcAppUrl(cursor.getString(cursor
						.getColumnIndex("gameUrl")));
				// Every history entry gets the custom type "3". Its intro is the label "最后登录时间："
				// ("last login time:") followed by the stored lastPTime.
				gameInfo.setGameCustomType("3");
				gameInfo.setGameIntro("最后登录时间："
						+ cursor.getString(cursor
								.getColumnIndex("lastPTime")));
				list.add(gameInfo);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
