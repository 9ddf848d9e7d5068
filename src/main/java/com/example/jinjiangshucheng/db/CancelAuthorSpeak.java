/*
 * Keeps a set of novelIds in the cancelAuthorSpeak table of book_1.db. Each method opens the file
 * by path, calls SQLUtils.SQLliteIsLock, and closes the file after one operation.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

/*
 *   insert()  插入
 *   delete()  删除
 *   queryAll()  判断是否已存在
 *   
 *   
 */
public class CancelAuthorSpeak {

	private String path;

	public CancelAuthorSpeak(Context context) {
		path = context.getDatabasePath("book_1.db").toString();
	}
	public long insert(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("novelId", novelId);
		// There is no duplicate check, so inserting the same novelId twice stores two rows; delete
		// then removes them all.
		long id = db.insert("cancelAuthorSpeak", "_id", values);
		db.close();
		return id;
	}

	public int delete(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int back = db.delete("cancelAuthorSpeak", "novelId=?", new String[] { novelId});
		db.close();
		return back;
	}
/**
 * 判断是否已经  存在
 * @param novelId
 * @return
 */
	public boolean queryAll(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Reads every row and compares in Java instead of filtering in SQL, so the cost grows with
		// the table. The cursor and database are closed on both the match and the no-match path.
		Cursor c = db.query("cancelAuthorSpeak", null, null, null, null, null, null);
		List<String> list = new ArrayList<String>();
		while (c.moveToNext()) {
			String novelid= c.getString(c.getColumnIndex("novelId"));
			list.add(novelid);
		}
		for (int i=0;i<list.size();i++)
		{
			if(novelId.equals(list.get(i))) {
				c.close();
				db.close();
				return true;
			}
		}
		c.close();
		db.close();
		return false;
	}
}
