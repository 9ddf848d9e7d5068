/*
 * Stores a protection flag per novel and chapter in the guard_update table of book_1.db: insert
 * adds a row, update rewrites the flag of rows matching both ids, and queryIsGuard reads it back.
 * Each method opens and closes its own connection on the stored path and has no try/catch, so
 * database exceptions reach the caller.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.utils.SQLUtils;

/**
 * GuardUpdate用于记录用户的章节保护信息
 * */
public class GuardUpdateManager {
 private DBHelper helper;
 private String path;

 
 public GuardUpdateManager(Context context) {
  helper = new DBHelper(context);
  String path = context.getDatabasePath("book_1.db").toString();
  this.path = path;
 }
  
 /**
	 * 插入章节保护信息
	 * @param novelId 小说id
	 * @param chapterId 章节id
	 * @param isProtect 是否保护
	 * @return 返回插入条目的id
	 */
 public long insert(String novelId, String chapterId, String isProtect){
  // 打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
    SQLiteDatabase.OPEN_READWRITE);
	  SQLUtils.SQLliteIsLock(db);
  ContentValues valuse = new ContentValues();
  valuse.put("novelId", novelId);
  valuse.put("chapterId", chapterId);
  valuse.put("isProtect", isProtect);
  // A plain insert applies no conflict handling; SQLiteDatabase.insert returns -1 when the row
  // cannot be inserted.
  long id = db.insert("guard_update", "_id", valuse);
  // 关闭数据库连接
  db.close();
  return id;
 }

 /**
  * 更新用户的章节保护状态。
  * @param novelId 小说id
  * @param chapterId 章节id
  * @param isProtect 是否保护
  * @return 返回更新的行数
  */
 public int update(String novelId, String chapterId, String isProtect) {
  // 打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
    SQLiteDatabase.OPEN_READWRITE);
	  SQLUtils.SQLliteIsLock(db);
  ContentValues values = new ContentValues();
  values.put("isProtect", isProtect);
  // Returns how many rows match both novelId and chapterId; 0 means the chapter has no record, so
  // nothing was stored.
  int i = db.update("guard_update", values, "novelId=? and chapterId=?", new String[] {novelId,chapterId});
  // 关闭数据库连接
  db.close();
  return i;
 }

 /**查询某一章节是否在被保护模式。
  * @param novelId 小说id
  * @param chapterId 章节id
 * @return 保护状态，没有记录时为null
  */
 public String queryIsGuard(String novelId,String chapterId) {
     String isgard=null;
	 //打开数据库连接

	 SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	 SQLUtils.SQLliteIsLock(db);
	  Cursor c = db.query("guard_update", new String[]{"isProtect"}," novelId=? and chapterId=? ",
			  new String[]{novelId,chapterId}, null, null, null);
	 // Only the first matching row is read; null means the chapter was never recorded, which
	 // callers must tell apart from a stored flag.
	 if (c.moveToNext()){
         isgard = c.getString(c.getColumnIndex("isProtect"));
	 }
	  c.close();
	 db.close();
  return isgard;
 }

 
 
}
