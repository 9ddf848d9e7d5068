/*
 * Persists logged-in account details (reader and author ids, names, balance, contact data, login
 * time, token and point values) as rows of the userInfo table in book_1.db; updates and deletes
 * find rows by readerId. Writes open a read-write connection from the stored path, while query
 * goes through the DBHelper instance. All methods call SQLUtils.SQLliteIsLock before their
 * statement and close the connection afterwards. The mobile argument is stored in and read back
 * from the phone column, so the column name and the field name differ.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.UserInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

//将登陆的用户信息保存到数据库
public class UserInfoManager {
	/**
	 * Used only by query to obtain a readable database; the other methods open the file by path.
	 */
	private DBHelper helper;
	private String path;

	public UserInfoManager(Context context) {
		helper = new DBHelper(context);
		path = context.getDatabasePath("book_1.db").toString();// 获得数据库的路径
	}

	/**
	 * Performs a plain insert with no prior delete. Whether a second row for the same readerId is
	 * allowed depends on the table's constraints. Returns the new row id, or -1 on failure.
	 */
	public long insert(String readerId, String nickname, String authorId,
			String authorName, String balance, String email, String mobile,
			String readerGrade, long loginTime, String token,
			String nutrition, String backPoint, String borax) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("readerId", readerId);
		values.put("nickName", nickname);
		values.put("authorId", authorId);
		values.put("authorName", authorName);
		values.put("email", email);
		values.put("balance", balance);
		values.put("phone", mobile);
		values.put("readerGrade", readerGrade);
		// loginTime is the only value put as a long.
		values.put("loginTime", loginTime);
		values.put("token", token);
		values.put("nutrition", nutrition);
		values.put("backPoint", backPoint);
		values.put("borax", borax);
		long row = db.insert("userInfo", "_id", values);
		db.close();
		return row;
	}

	// 根据账号，删除登陆的用户信息
	public int delete(String readerId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Returns the number of rows removed, which is 0 when no row has this readerId.
		int row = db.delete("userInfo",
				"readerId=?",
				new String[] { readerId });
		db.close();
		return row;
	}

	// 检索已经连接过的用户账号
	public List<UserInfo> query() {
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLUtils.SQLliteIsLock(db);
		Cursor cursor = db.query("userInfo", null, null, null,
				null, null, null);
		List<UserInfo> list = new ArrayList<UserInfo>();
		while (cursor.moveToNext()) {
			UserInfo userinfo = new UserInfo();
			userinfo.setReaderId(cursor.getString(cursor
					.getColumnIndex("readerId")));
			userinfo.setNickName(cursor.getString(cursor
					.getColumnIndex("nickName")));
			userinfo.setAuthorId(cursor.getString(cursor
					.getColumnIndex("authorId")));
			userinfo.setAuthorName(cursor.getString(cursor
					.getColumnIndex("authorName")));
			userinfo.setBalance(cursor.getString(cursor
					.getColumnIndex("balance")));
			userinfo.setEmail(cursor.getString(cursor
					.getColumnIndex("email")));
			userinfo.setMobile(cursor.getString(cursor
					.getColumnIndex("phone")));
			userinfo.setReadergrade(cursor.getString(cursor
					.getColumnIndex("readerGrade")));
			// The column is read as text and converted back to a long. A value that is not a
			// decimal integer makes Long.valueOf throw NumberFormatException, which ends the whole
			// query.
			userinfo.setLoginTime(Long.valueOf(cursor.getString(cursor
					.getColumnIndex("loginTime"))));
			userinfo.setToken(cursor.getString(cursor
					.getColumnIndex("token")));
			userinfo.setNutrition(cursor.getString(cursor
					.getColumnIndex("nutrition")));
			userinfo.setBorax(cursor.getString(cursor
					.getColumnIndex("borax")));
			userinfo.setBackPoint(cursor.getString(cursor
					.getColumnIndex("backPoint")));
			list.add(userinfo);
		}
		cursor.close();
		db.close();
		return list;
	}

	// 全部清除用户信息
	public int deleteAll() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// A null where clause removes every row. The return value is the number of rows deleted.
		int row = db.delete("userInfo", null, null);
		db.close();
		return row;
	}

	// 更新用户余额
	public int updateBalance(String readerId, String balance) {
		// Falls back to 0 when opening or updating throws, so 0 covers both "no such reader" and a
		// failure.
		int row = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			ContentValues values = new ContentValues();
			values.put("balance", balance);
			row = db.update("userInfo", values,
					"readerId=?",
					new String[] { readerId });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	/**
	 * Writes all four values in one update. A null argument is stored as NULL rather than leaving
	 * that column unchanged.
	 */
	public int updateBalanceOrNutrition(String readerId, String balance,
			String nutrition, String backPoint, String borax) {
		int row = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			ContentValues values = new ContentValues();
			values.put("balance", balance);
			values.put("nutrition", nutrition);
			values.put("backPoint", backPoint);
			values.put("borax", borax);
			row = db.update("userInfo", values,
					"readerId=?",
					new String[] { readerId });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	/**
	 * Unlike the two balance updates, this method lets failures propagate to the caller instead of
	 * catching them.
	 */
	public int updateNickName(String readerId, String nickName) throws Exception {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int row = 0;
		ContentValues values = new ContentValues();
		values.put("nickName", nickName);
		row = db.update("userInfo", values,
				"readerId=?",
				new String[] { readerId });
		db.close();
		return row;
	}
}
