/*
 * Stores chapter drafts, one per novelId, in its own SQLite file authorwrite.db rather than the
 * book_1.db that the other classes here open. The inner helper creates the single table on first
 * open. Each public method opens a writable connection through it, runs one statement and closes
 * that connection, so no connection outlives a call. A save replaces any earlier draft for the
 * same novel, and the read returns one draft as a NewChapterInfo.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.jinjiangshucheng.write.bean.NewChapterInfo;

public class AuthorWriteDbUtils {
	public Myhelper myhelper;
	private Context mContext;
	/**
	 * Each public method reassigns this and closes it before returning, so it holds no usable
	 * connection between calls.
	 */
	SQLiteDatabase db;// 数据库操作
	public static final String H_NAME = "authorwrite.db";
	public static final int H_VERSION = 1;
	public static final String INFO_AUTHORWRITE = "authorwrite_info";

	public class Myhelper extends SQLiteOpenHelper {

		public Myhelper() {
			// This reads the outer mContext, so the outer constructor must set mContext before it
			// creates this helper.
			super(mContext, H_NAME, null, H_VERSION);
		}

		public void onCreate(SQLiteDatabase db) {

			// novelId is unique, which is what lets insertWithOnConflict in insertWrite replace a
			// novel's draft instead of adding a second one.
			String sql1 = "create table " + INFO_AUTHORWRITE + "(" + "_id"
					+ " Integer primary key autoincrement," + "novelId"
					+ " varchar(30) unique," + "chapternum"+" text,"+ "chaptertitle"
					+ " text," + "chapterfeed" + " text," + "speaks" + " text,"
					+ "chapterContent" + " text)";

			db.execSQL(sql1);

		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	public AuthorWriteDbUtils(Context context) {
		this.mContext = context;
		myhelper = new Myhelper();
	}

	// 开始数据库操作
	public SQLiteDatabase OpenDp() {
		SQLiteDatabase db = myhelper.getWritableDatabase();
		return db;
	}

	// 插入写作数据（同一novelId已存在时替换）
	public long insertWrite(String chapternum, String chaptertitle, String chapterfeed, String speaks,
			String novelId, String chapterContent) {

		db = OpenDp();
		ContentValues values = new ContentValues();
		values.put("novelId", novelId);
		values.put("chapternum", chapternum);
		values.put("chaptertitle", chaptertitle);
		values.put("chapterfeed", chapterfeed);
		values.put("speaks", speaks);
		values.put("chapterContent", chapterContent);
		// When the novelId already exists, the old row is deleted and a new one is inserted, so
		// the returned _id changes on every save. A result of -1 means the insert failed.
		long id = db.insertWithOnConflict(INFO_AUTHORWRITE, "_id", values, SQLiteDatabase.CONFLICT_REPLACE);
		close(db);
		return id;
	}

	public NewChapterInfo query_Write() {
		// 光标
		db = OpenDp();
		Cursor cursor = db.query(INFO_AUTHORWRITE, null, null, null, null, null, null);
		NewChapterInfo newChapterInfo = null;
		// Each row overwrites the previous result, so the caller gets the last row the cursor
		// yields, or null when the table is empty.
		while (cursor.moveToNext()) {

			newChapterInfo = new NewChapterInfo();
			String chapternum = cursor.getString(cursor.getColumnIndex("chapternum"));
			String savedNovelid = cursor.getString(cursor.getColumnIndex("novelId"));
			String chapterContent = cursor.getString(cursor.getColumnIndex("chapterContent"));
			String chaptertitle = cursor.getString(cursor.getColumnIndex("chaptertitle"));
			String chapterContentFeed = cursor.getString(cursor.getColumnIndex("chapterfeed"));
			String note = cursor.getString(cursor.getColumnIndex("speaks"));
			newChapterInfo.setNovelId(savedNovelid);
			newChapterInfo.setChapternum(chapternum);
			newChapterInfo.setChapterContent(chapterContent);
			newChapterInfo.setChaptertitle(chaptertitle);
			newChapterInfo.setChapterfeed(chapterContentFeed);
			newChapterInfo.setSpeaks(note);

		}
		cursor.close();
		close(db);
		return newChapterInfo;
	}
	// 关闭数据库
	public void close(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}
	/**
	 *   通过novelId  删除 
	 */
	public int deleteByNovelId(String novelId) {
		int back = 0;
		// Any exception is printed and swallowed, so a failure returns 0, the same as when no row
		// matches.
		try{
			db = OpenDp();
			back = db.delete(INFO_AUTHORWRITE, "novelId=?", new String[] { novelId });
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return back;
	}
}
