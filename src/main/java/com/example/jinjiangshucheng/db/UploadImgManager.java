/*
 * Records uploaded images (URL, local file path and status) in upload_imgs_tb of book_1.db, lets a
 * status be changed by URL, and lists the rows whose status is "0". Every method wraps its open,
 * lock, statement and close sequence in a try block that prints the stack trace and falls back to
 * a default result instead of throwing.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.UploadImg;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

// 上传图片记录的管理，进行添加，更新，查看操作
public class UploadImgManager {

	private DBHelper helper;
	private String path;

	public UploadImgManager(Context context) {
		helper = new DBHelper(context);
		path = context.getDatabasePath("book_1.db").toString();// 获得数据库的路径
	}

	// 插入数据
	public long insert(UploadImg img) {
		// Stays 0 if opening or inserting throws. A failed insert that throws nothing gives -1
		// instead.
		long row = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			ContentValues values = new ContentValues();
			values.put("url", img.getImgUrl());
			values.put("filePath", img.getImgPath());
			values.put("status", img.getStatus());
			row = db.insert("upload_imgs_tb", "_id", values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	// 更新数据
	public int updateStatus(String url, String status) {
		int row = 0;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			ContentValues values = new ContentValues();
			values.put("status", status);
			// The URL is the lookup key, so every row with the same URL gets the new status.
			row = db.update("upload_imgs_tb", values, "url=?",
					new String[] { url });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	// 查看状态为"0"的数据
	public List<UploadImg> queryAll() {
		// Remains null if openDatabase or the query throws, so callers must handle null as well as
		// an empty list. If the loop throws partway through, the list holds only the rows read so
		// far.
		List<UploadImg> list = null;
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			// Only rows whose status is exactly "0" are returned. A row moved to another status by
			// updateStatus drops out of this list.
			Cursor cursor = db.query("upload_imgs_tb", 
					null, "status=?", new String[]{"0"}, null, null,
					null);
			list = new ArrayList<UploadImg>();
			while (cursor.moveToNext()) {
				UploadImg book = new UploadImg();
				book.setImgPath(cursor.getString(cursor.getColumnIndex("filePath")));
				book.setImgUrl(cursor.getString(cursor.getColumnIndex("url")));
				book.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				list.add(book);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
