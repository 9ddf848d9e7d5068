/*
 * Keeps the reading history in the readHistory table of book_1.db, with each row holding a novel's
 * descriptive fields, reading progress, position and dateTime. insert adds or replaces a row and
 * trims the table once it reaches 1000 records, updateHistoryReadProcess rewrites progress for a
 * novelId, the query methods return lists ordered by dateTime or single fields looked up by
 * novelId, and the delete methods remove rows by novelId or novelName. Each method opens its own
 * read-write connection on the stored path, calls SQLUtils.SQLliteIsLock on it and closes it
 * before returning; none catches exceptions, so they reach the caller.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.ReadhistoryInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 小说表，用于存储阅读的小说信息
 * */
public class ReadHistoryManager {
 private DBHelper helper;
 private String path;

 
 public ReadHistoryManager(Context context) {
  helper = new DBHelper(context);
     String path = context.getDatabasePath("book_1.db").toString();
  this.path = path;
 }
  
 /**
  * 插入小说
  * @param novelId 小说Id
  * @param novelName 小说名 string
  * @param authorName 作者名 string
  * @param cover 封面 string
  * @param novelIntro 小说简介 string
  * @param readHistory 阅读进度
  * @param chapterCounts 章节数
  * @param dateTime 阅读开始时间
  * @param readPosition 记录阅读位置
  * @return 返回插入条目的id
  */
 public long insert(String novelId,String novelName, String authorName, String cover,String novelIntro,
		 String readHistory, String chapterCounts, String dateTime, String readPosition, String vipStartChapter){
  //打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
  SQLUtils.SQLliteIsLock(db);
    // The whole table is queried only to learn its row count for the cap below.
    Cursor cursor = db.query("readHistory", null, null, null, null, null, null);
     // 记录达到上限时删除最早的一条
     if (cursor.getCount()>=1000){
       // The trim runs before the insert and deletes every row sharing the smallest dateTime, so
       // ties go together. Example: 1000 rows whose two oldest share one dateTime drop to 998, and
       // the insert then makes 999.
       db.execSQL("delete from readHistory where dateTime =(select min(dateTime) from readHistory)");
  }
     cursor.close();
  ContentValues values = new ContentValues();
  values.put("novelId", novelId);
  values.put("novelName", novelName);
  values.put("authorName", authorName);
  values.put("cover", cover);
  values.put("novelIntro", novelIntro);
  values.put("readHistory", readHistory);
  values.put("readPosition", readPosition);
  values.put("chapterCounts", chapterCounts);
  values.put("dateTime", dateTime);
  values.put("vipStartChapterId",vipStartChapter);

  // CONFLICT_REPLACE lets a row that breaks a uniqueness constraint of the table replace the
  // stored one instead of failing; the result is the new row id, or -1 if the insert fails.
  long id = db.insertWithOnConflict("readHistory", "_id", values, SQLiteDatabase.CONFLICT_REPLACE);
  //关闭数据库连接
  db.close();
  return id;
 }
 
 /**
  * 删除用户阅读信息
  * @param readhistoryInfo 将要删除的阅读历史
  */
 public int deleteAll(List<ReadhistoryInfo> readhistoryInfo){
  //打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
  SQLUtils.SQLliteIsLock(db);
  int i = 2;
  for (ReadhistoryInfo mReadhistoryInfo : readhistoryInfo) {
   // Matching is by novelName, so every row carrying that name is removed, including different
   // novels that share it.
   i = db.delete("readHistory", "novelName=?", new String[]{mReadhistoryInfo.getNovelName()});
  }
  //关闭数据库连接
  db.close();
  return i;
 }
 
 /**
  * 删除用户阅读信息
  * @param readHistory 将要删除的阅读历史
  */
 public int deleteReadHistory(List<Novel> readHistory){
  //打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
  SQLUtils.SQLliteIsLock(db);
  int i = 2;
  for (Novel mNovel : readHistory) {
   // Same removal by novelName as deleteAll, but taking Novel objects instead of ReadhistoryInfo.
   i = db.delete("readHistory", "novelName=?", new String[]{mNovel.getNovelName()});
  }
  //关闭数据库连接
  db.close();
  return i;
 }
 /**
  * 根据小说id删除阅读历史。
  * @param novelId 小说id
  */
 public int delete(String novelId){
  //打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
  SQLUtils.SQLliteIsLock(db);
  int i = db.delete("readHistory", "novelId=?", new String[]{novelId});
  //关闭数据库连接
  db.close();
  return i;
 }
 
 /**
  * 查询用户所有阅读的小说
  * @return 阅读过的小说集合
  */
 public  List<Novel> queryAll(){
  //打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
  SQLUtils.SQLliteIsLock(db);
  //创建游标对象
  Cursor c = db.query("readHistory", null, null, null, null, null, "dateTime");
  List<Novel> list=new ArrayList<Novel>();
  while (c.moveToNext()) {
	Novel novel = new Novel();
    String novelId = c.getString(c.getColumnIndex("novelId"));
    String novelName = c.getString(c.getColumnIndex("novelName"));
    String authorName = c.getString(c.getColumnIndex("authorName"));
    // Rows without an author are skipped, as are rows lacking novelId or chapterCounts below; the
    // Novel built so far for that row is discarded.
    if (authorName==null){
      continue;
    }
    String cover = c.getString(c.getColumnIndex("cover"));
    String novelIntro = c.getString(c.getColumnIndex("novelIntro"));
    if (novelIntro == null){
       // A missing intro is shown as a fixed placeholder text rather than null.
       novel.setNovelIntro("未获取到小说详情内容");
    }else {
       novel.setNovelIntro(novelIntro);
    }
    String readHistoryStr = c.getString(c.getColumnIndex("readHistory"));
    String dateTime = c.getString(c.getColumnIndex("dateTime"));
    String chapterCounts = c.getString(c.getColumnIndex("chapterCounts"));
    String readPosition =c.getString(c.getColumnIndex("readPosition"));
    // insert writes no verticalProcess; only updateHistoryReadProcess sets it.
    String verticalReadPos=c.getString(c.getColumnIndex("verticalProcess"));
    String vipStart=c.getString(c.getColumnIndex("vipStartChapterId"));
   if (novelId == null || chapterCounts == null){
       continue;
   }
    novel.setNovelId(novelId);
    novel.setNovelName(novelName);
    novel.setAuthorName(authorName);
    novel.setCover(cover);
    novel.setReadProcess(readHistoryStr);
    novel.setDateTime(dateTime);
    novel.setNovelChapterCount(chapterCounts);
    novel.setReadPosition(readPosition);
    novel.setVerticalProcess(verticalReadPos);
    // The stored VIP start chapter id is passed to setIsVip unchanged.
    novel.setIsVip(vipStart);
    list.add(novel);
  }
    Collections.reverse(list);
  //关闭游标
  c.close();
  //关闭数据库连接
  db.close();
  return list;
 }

 /**
  * 查询历史记录 时间倒序
  * @return 小说集合
  */
 public  List<Novel> queryOrderByLimit(int num){
  //打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
  SQLUtils.SQLliteIsLock(db);
  //创建游标对象
  Cursor c = db.query("readHistory", null, null, null, null, null, "dateTime desc LIMIT "+ num);
  List<Novel> list=new ArrayList<Novel>();
  while (c.moveToNext()) {
    Novel novel = new Novel();
    String novelId = c.getString(c.getColumnIndex("novelId"));
    String novelName = c.getString(c.getColumnIndex("novelName"));
    String authorName = c.getString(c.getColumnIndex("authorName"));
    if (authorName==null){
      continue;
    }
    String cover = c.getString(c.getColumnIndex("cover"));
    String novelIntro = c.getString(c.getColumnIndex("novelIntro"));
    if (novelIntro == null){
      novel.setNovelIntro("未获取到小说详情内容");
    }else {
      novel.setNovelIntro(novelIntro);
    }
      String readHistoryStr = c.getString(c.getColumnIndex("readHistory"));
      String dateTime = c.getString(c.getColumnIndex("dateTime"));
      String chapterCounts = c.getString(c.getColumnIndex("chapterCounts"));
      String readPosition =c.getString(c.getColumnIndex("readPosition"));
      String verticalReadPos=c.getString(c.getColumnIndex("verticalProcess"));
      String vipStart=c.getString(c.getColumnIndex("vipStartChapterId"));
      if (novelId == null || chapterCounts == null){
        continue;
      }
      novel.setNovelId(novelId);
      novel.setNovelName(novelName);
      novel.setAuthorName(authorName);
      novel.setCover(cover);
      novel.setReadProcess(readHistoryStr);
      novel.setDateTime(dateTime);
      novel.setNovelChapterCount(chapterCounts);
      novel.setReadPosition(readPosition);
      novel.setVerticalProcess(verticalReadPos);
      novel.setIsVip(vipStart);
      list.add(novel);
  }
  //关闭游标
  c.close();
  //关闭数据库连接
  db.close();
  return list;
 }

 /**
  * 根据小说id查询小说名
  * @return 阅读过的小说名
  */
 public  String queryByNovelId(String novelId){
  //打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
  SQLUtils.SQLliteIsLock(db);
  String novelName = null;
  //创建游标对象
  Cursor c = db.query("readHistory", null, "novelId=?", new String[]{novelId}, null, null, null);
    // Only the first row for the novelId is read; null means the novel has no history row or its
    // stored name is null.
    if (c.moveToNext()){
        novelName = c.getString(c.getColumnIndex("novelName"));
    }
  //关闭游标
  c.close();
  //关闭数据库连接
  db.close();
  return novelName;
 }

 /**
  * 根据novelId查询阅读进度信息
  * @param novelId
  */
 public String queryHistoryByNovelId(String novelId){
   //打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
      SQLUtils.SQLliteIsLock(db);
      String readHistory=null;
      Cursor c = db.query("readHistory", null, "novelId=?", new String[] {novelId}, null, null, null);
      if (c.moveToNext()) {
          // Returns the raw readHistory column, null when the novel has no history row.
          readHistory=c.getString(c.getColumnIndex("readHistory"));
      }
      c.close();
  //关闭数据库连接
  db.close();
  return readHistory;
 }

 /**
  * 更新阅读进度
  */
 public int updateHistoryReadProcess(String readProcess, String novelId,
                                     String dateTime, String readPosition, String verticalReadPos, String chapterCount){
   //打开数据库连接
  SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	 SQLUtils.SQLliteIsLock(db);
  ContentValues values = new ContentValues();
  values.put("readHistory", readProcess);
  values.put("readPosition", readPosition);
  values.put("dateTime", dateTime);
  values.put("verticalProcess",verticalReadPos);
  values.put("chapterCounts",chapterCount);
  // Rewrites progress, position, vertical progress, chapter count and dateTime on every row for
  // novelId and leaves the fields set by insert untouched; 0 means the novel has no history row,
  // and none is created.
  int i = db.update("readHistory", values, "novelId=?", new String[]{novelId});
  //关闭数据库连接
  db.close();
  return i;
 }
 
 
 /**
  * 查询阅读进度及readPosition
  * @param novelId
  */
 public Novel queryReadPosition(String novelId){
	//打开数据库连接
	 SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			 SQLUtils.SQLliteIsLock(db); 
	 //创建游标对象
	 Cursor c = db.query("readHistory",new String[] {"readPosition","verticalProcess","readHistory", "chapterCounts" }, "novelId=?", new String[] {novelId}, null, null, null);
	 Novel novel=null;
	 if (c.moveToNext()) {
		  novel=new Novel();
		  String readPosition = c.getString(c.getColumnIndex("readPosition"));
          String verticalReadPos = c.getString(c.getColumnIndex("verticalProcess"));
		  String readprocess = c.getString(c.getColumnIndex("readHistory"));
          String chapterCounts = c.getString(c.getColumnIndex("chapterCounts"));
		 // Null columns are skipped, so the Novel keeps its own default for that field instead of
		 // being set to null.
		 if (readPosition!=null) {
			 novel.setReadPosition(readPosition);
		 }
         if (verticalReadPos!=null){
             novel.setVerticalProcess(verticalReadPos);
         }
		 if (readprocess!=null) {
			 novel.setReadProcess(readprocess);
		 }
         if (chapterCounts !=null){
             novel.setNovelChapterCount(chapterCounts);
         }
	 }
	 //关闭游标
	 c.close();
	 //关闭数据库连接
	 db.close();
	 return novel;
 }
 
 /**
  * 查询阅读进度及readPosition
  * @param novelId
  */
 public Novel queryHistory(String novelId){
	//打开数据库连接
	 SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	 SQLUtils.SQLliteIsLock(db); 
	 //创建游标对象
	 Cursor c = db.query("readHistory",new String[] {"readPosition","readHistory" }, "novelId=?", new String[] {novelId}, null, null, null);
	 Novel novel=null;
	 if (c.moveToNext()) {
		  novel=new Novel();
		  novel.setReadPosition(c.getString(c.getColumnIndex("readPosition")));
		  novel.setReadProcess(c.getString(c.getColumnIndex("readHistory")));
	 }
	 //关闭游标
	 c.close();
	 //关闭数据库连接
	 db.close();
	 return novel;
 }
}
