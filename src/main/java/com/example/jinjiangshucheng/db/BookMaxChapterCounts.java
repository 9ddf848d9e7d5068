/*
 * Tracks a chapter count string per novelId in the maxChapterCounts table of book_1.db. Most
 * methods open the file directly by path, call SQLUtils.SQLliteIsLock and close the file after one
 * statement; deleteAll goes through DBHelper instead. Inserts use SQL REPLACE, so whether a second
 * write for a novel overwrites its row or adds another depends on a unique key in the table's
 * schema.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 *  insertChapterCounts()  插入
 *  insertAllChapterCounts(Map<String, String> chapter_Elements)  插入所有
 *  deleteByNovelId()  根据novelId删除
 *  
 */
public class BookMaxChapterCounts {


	private DBHelper helper;
	private String path;


	public BookMaxChapterCounts(Context context) {
			helper = new DBHelper(context);
			path = context.getDatabasePath("book_1.db").toString();
		}
		
		public void insertChapterCounts(String novelId,String chapterCounts)
		{
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE); 
			SQLUtils.SQLliteIsLock(db);
			// Skips the write when the count is null, empty or the text "null", or when novelId
			// contains a dot; the database is still opened and closed either way. A null novelId
			// throws at contains once the count passes the earlier checks.
			if(!"null".equals(chapterCounts)&&!"".equals(chapterCounts)&&chapterCounts!=null&&!novelId.contains("."))
			{
			db.execSQL("replace into maxChapterCounts(novelId ,chapterCounts) VALUES (?,?)", new Object[]{novelId, chapterCounts});
			}
			db.close();
		}

		
		public void insertAllChapterCounts(Map<String, String> chapter_Elements)
		{

			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
	        for (Map.Entry<String, String> entry : chapter_Elements.entrySet()) { 
	        	// Applies the same filter to each entry as insertChapterCounts; rejected entries
	        	// are skipped silently, and the rest are written over one connection. For example,
	        	// {"12": "30", "a.txt": "5", "13": "null"} writes only the row for 12.
	        	if(!"null".equals(entry.getValue())&&!"".equals(entry.getValue())&&entry.getValue()!=null&&!entry.getKey().contains("."))
	        	{
	        	db.execSQL("replace into maxChapterCounts(novelId ,chapterCounts) VALUES (?,?)", new Object[]{entry.getKey(), entry.getValue()});
	        	}
	           }
			db.close();
		}
		
		
		/**
		 * 通过 novelId删除
		 * @param novelId
		 * @return
		 */
		public int deleteByNovelId(String novelId) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			int back = db.delete("maxChapterCounts", "novelId=?", new String[] { novelId });
			db.close();
			return back;
		}
		
        public void deleteAll()
        {
         SQLiteDatabase db = helper.getReadableDatabase();
         SQLUtils.SQLliteIsLock(db);
 		 db.delete("maxChapterCounts", null, null);
		 db.close();
        }
        
		/**
		 * 输入novelId  返回chapterCounts
		 * @param novelId
		 * @return
		 */
		public String getChapterCounts(String novelId)
		{
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			Cursor c = db.query("maxChapterCounts", null, "novelId=?", new String[]{novelId}, null, null, null);
			String maxChapterCounts= null;
			// When several rows match, the last one read wins; the result is null when the novel
			// has no row.
			while (c.moveToNext()) {
				maxChapterCounts = c.getString(c.getColumnIndex("chapterCounts"));
			}
			c.close();
			db.close();
			return maxChapterCounts;
		}
		
		/**
		 * 输入novelId  返回单本所有的chapterCounts 
		 * @param novelId
		 * @return
		 */
		public List<String> getAllChapterCounts(String novelId)
		{
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			Cursor c = db.query("maxChapterCounts", null, "novelId=?", new String[]{novelId}, null, null, null);
			List<String> list = new ArrayList<String>();
			// Collects every matching row, so the list shows whether REPLACE left one row or
			// several for this novel. The list is empty when there are none.
			while (c.moveToNext()) {
				String maxChapterCounts = c.getString(c.getColumnIndex("chapterCounts"));
				list.add(maxChapterCounts);
			}
			c.close();
			db.close();
			return list;
		}
		
		
		/**
		 * 对最大章节更新  updateChapterCounts(String novelId,int NewChapterCounts
		 */
		
		public int updateChapterCounts(String novelId,int NewChapterCounts)
		{
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null ,SQLiteDatabase.OPEN_READWRITE); 
			SQLUtils.SQLliteIsLock(db);
			ContentValues values = new ContentValues();
			// The count is stored as text, so 57 becomes "57", matching the strings the insert
			// methods write.
			values.put("chapterCounts",   String.valueOf(NewChapterCounts) );
			// This only updates existing rows. A novel with no row yet gets nothing, and the call
			// returns 0.
			int backId = db.update("maxChapterCounts", values, "novelId=?",new String[] {novelId} );
			db.close();
			return backId;
		}
		
}
