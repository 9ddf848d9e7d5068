/*
 * Keeps reader bookmarks in the bookmarkInfo table of book_1.db. Each bookmark is identified by
 * novel, chapter and position, and carries the marked text and a collect time. Every method opens
 * the file directly by path in read-write mode without a create flag, calls SQLUtils.SQLliteIsLock
 * on it, runs one statement and closes it. The file and table must therefore already exist,
 * because nothing here creates them.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.BookMarkInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

public class BookMarkManager {

	private DBHelper helper;
	private String path;

	public BookMarkManager(Context context) {
		helper = new DBHelper(context);
		path = context.getDatabasePath("book_1.db").toString();
	}

	public long insert(String novelId, String chapterId, String chapterName, String position, String content,
			String collectTime) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("novelId", novelId);
		values.put("chapterId", chapterId);
		values.put("chapterName", chapterName);
		values.put("position", position);
		values.put("content", content);
		values.put("collectTime", collectTime);
		// This is a plain insert with no uniqueness check, so marking the same novel, chapter and
		// position twice stores two rows. It returns the new _id, or -1 on failure.
		long id = db.insert("bookmarkInfo", "_id", values);
		db.close();
		return id;
	}

	public int delete(String novelId, String chapterId, String position) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Removes every row that matches all three keys, duplicates included, and returns how many
		// were removed.
		int back = db.delete("bookmarkInfo", "novelId=? and chapterId=? and  position=?",
				new String[] { novelId, chapterId, position });
		db.close();
		return back;
	}

	public String query(String novelId, String chapterId, String position) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("bookmarkInfo", null,
				"novelId=? and chapterId=? and  position=?", new String[] { novelId, chapterId, position }, null,
				null, null);
		String content = null;
		// When duplicates exist, the content of the last matching row wins. A null result means
		// there is no bookmark at that spot.
		while (c.moveToNext()) {
			content = c.getString(c.getColumnIndex("content"));
		}
		c.close();
		db.close();
		return content;
	}

	public List<BookMarkInfo> queryAll() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// There is no ORDER BY, so the list comes back in whatever order SQLite scans the table,
		// and content is returned unchanged.
		Cursor c = db.query("bookmarkInfo", null, null, null, null, null, null);
		List<BookMarkInfo> list = new ArrayList<BookMarkInfo>();
		while (c.moveToNext()) {
			BookMarkInfo bookmarkinfo = new BookMarkInfo();
			bookmarkinfo.setContent(c.getString(c.getColumnIndex("content")));
			bookmarkinfo.setNovelId(c.getString(c.getColumnIndex("novelId")));
			bookmarkinfo.setChapterName(c.getString(c.getColumnIndex("chapterName")));
			bookmarkinfo.setChapterId(c.getString(c.getColumnIndex("chapterId")));
			bookmarkinfo.setPosition(c.getString(c.getColumnIndex("position")));
			bookmarkinfo.setCollectTime(c.getString(c.getColumnIndex("collectTime")));
			list.add(bookmarkinfo);
		}
		c.close();
		db.close();
		return list;
	}

	public List<BookMarkInfo> queryByNovelId(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// _id DESC puts the bookmarks with the highest _id first.
		Cursor c = db.query("bookmarkInfo", null, "novelId=?", new String[] { novelId }, null, null, "_id DESC");
		List<BookMarkInfo> list = new ArrayList<BookMarkInfo>();
		while (c.moveToNext()) {
			BookMarkInfo bookmarkinfo = new BookMarkInfo();
			String bookmarkContent=c.getString(c.getColumnIndex("content"));
			// Removes every ideographic space (U+3000) from the text, while null or empty content
			// passes through untouched. For example, two U+3000 characters followed by a sentence
			// become just the sentence.
			if(bookmarkContent!=null && bookmarkContent.length()>0){
				bookmarkContent=bookmarkContent.replaceAll("\u3000", "");
			}
			bookmarkinfo.setContent(bookmarkContent);
			bookmarkinfo.setNovelId(c.getString(c.getColumnIndex("novelId")));
			bookmarkinfo.setChapterName(c.getString(c.getColumnIndex("chapterName")));
			bookmarkinfo.setChapterId(c.getString(c.getColumnIndex("chapterId")));
			bookmarkinfo.setPosition(c.getString(c.getColumnIndex("position")));
			bookmarkinfo.setCollectTime(c.getString(c.getColumnIndex("collectTime")));
			list.add(bookmarkinfo);
		}
		c.close();
		db.close();
		return list;
	}

}
