/*
 * Manages the user's shelf categories in the bookCate table, one row per category holding name,
 * classId, sort and backup time. Writes and single-category lookups open book_1.db directly by
 * path, while list queries and deleteInformation go through DBHelper. Each method calls
 * SQLUtils.SQLliteIsLock and closes its connection before returning. One pair of list methods
 * appends three fixed built-in categories after the stored rows, the other pair returns stored
 * rows only, and deleteAll resets the table to one default category.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

public class CategroyManager {

	private DBHelper helper;
	private String path;

	public CategroyManager(Context context) {
		helper = new DBHelper(context);
		path = context.getDatabasePath("book_1.db").toString();
	}
	
	/**
	 * Inserts each category in order over one connection. It returns the _id of the last insert,
	 * -1 if that insert failed, or 1 when the list is null or empty.
	 */
	public long insert(List<BookCateInfo> itemClassNameList) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		long id = 1;
		if (itemClassNameList != null && itemClassNameList.size() > 0) {
			for (int i = 0; i < itemClassNameList.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("className", itemClassNameList.get(i).getCateName());
				values.put("classId", itemClassNameList.get(i).getCateid());
				values.put("sort", itemClassNameList.get(i).getSort());
				values.put("backuptime", itemClassNameList.get(i).getBackUpTime());
				id = db.insert("bookCate", "_id", values);
			}
		}
		db.close();
		return id;
	}
	public long insertSingle(String class_name,String class_id,String sort,String backuptime){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
			ContentValues values = new ContentValues();
			values.put("className",class_name );
			values.put("classId",class_id );
			values.put("sort", sort);
			values.put("backuptime",backuptime  );
			long id = db.insert("bookCate", "_id", values);
		db.close();
		return id;
	}
	

	public int delete(String className) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int back = db.delete("bookCate", "className=?", new String[] { className });
		db.close();
		return back;
	}

	public List<String> queryAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("bookCate", null, null, null, null, null, null);
		List<String> list = new ArrayList<String>();
		while (c.moveToNext()) {
			// Column 1 is read by position, so this relies on _id being column 0 and className
			// being column 1 in the table's layout.
			String name = c.getString(1);
			list.add(name);
		}
		// These three fixed names are appended after every stored name and are never written to
		// the table.
		list.add("临时书架");
		list.add("收藏作者");
		list.add("本地导入");
		
		c.close();
		db.close();
		return list;
	}

	public List<String> queryAllWithLocalImportClass() {
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLUtils.SQLliteIsLock(db);
		// Unlike queryAll, this appends no fixed names; only rows actually in bookCate are
		// returned.
		Cursor c = db.query("bookCate", null, null, null, null, null, null);
		List<String> list = new ArrayList<String>();
		while (c.moveToNext()) {
			String name = c.getString(1);
			list.add(name);
		}
		c.close();
		db.close();
		return list;
	}
	
	public List<BookCateInfo> queryAllClassInfo() {
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("bookCate", null, null, null, null, null, null);
		List<BookCateInfo> list = new ArrayList<BookCateInfo>();
		while (c.moveToNext()) {
			BookCateInfo bookinfo= new BookCateInfo();
			// Columns are read by position: 1 is className, 2 is classId, 3 is backuptime and 4 is
			// sort. Reordering the table's columns would put wrong values in these fields.
			bookinfo.setSort(c.getString(4));
			bookinfo.setBackUpTime(c.getString(3));
			bookinfo.setCateid(c.getString(2));
			bookinfo.setCateName(c.getString(1));
			list.add(bookinfo);
		}
		// Built-in categories with ids -2, -3 and -1 are appended in that order after the stored
		// rows; they exist only in this list, not in bookCate.
		BookCateInfo temporary = new BookCateInfo();
		temporary.setBackUpTime("1431501186");
		temporary.setCateid("-2");
		temporary.setCateName("临时书架");
		temporary.setSort("0");
		list.add(temporary);
		BookCateInfo favouriteAuthor = new BookCateInfo();
		favouriteAuthor.setBackUpTime("1431501186");
		favouriteAuthor.setCateid("-3");
		favouriteAuthor.setCateName("收藏作者");
		favouriteAuthor.setSort("0");
		list.add(favouriteAuthor);
		BookCateInfo locaImport = new BookCateInfo();
		locaImport.setBackUpTime("1431501186");
		locaImport.setCateid("-1");
		locaImport.setCateName("本地导入");
		locaImport.setSort("0");
		list.add(locaImport);
		c.close();
		db.close();
		return list;
	}
	
	public List<BookCateInfo> queryAllClassInfoWithLocalImportClass() {
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("bookCate", null, null, null, null, null, null);
		List<BookCateInfo> list = new ArrayList<BookCateInfo>();
		while (c.moveToNext()) {
			BookCateInfo bookinfo= new BookCateInfo();
			bookinfo.setSort(c.getString(4));
			bookinfo.setBackUpTime(c.getString(3));
			bookinfo.setCateid(c.getString(2));
			bookinfo.setCateName(c.getString(1));
			list.add(bookinfo);
		}
		c.close();
		db.close();
		return list;
	}
	
	public int update(String className,int classId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("className", className);
		// Matches on the row's _id, not on classId as updateClassName does. The int is passed as a
		// string argument, so classId 5 becomes "5".
		int backId = db.update("bookCate", values, "_id=?", new String[] { ""+classId });
		db.close();
		return backId;
	}

	public void deleteInformation() {
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLUtils.SQLliteIsLock(db);
		// Empties the table without re-adding the default row that deleteAll inserts.
		db.delete("bookCate", null, null);
		db.close();
	}
	
	public int deleteAll()
	{
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int back = 2;
		// Clears every category, then inserts one default category with classId "0" and sort "0".
		// The insert result is not checked, and the method returns 2 regardless.
		db.delete("bookCate", null, null);
		
		ContentValues values = new ContentValues();
		values.put("className","尚未分类" );
		values.put("classId","0" );
		values.put("sort", "0");
		values.put("backuptime", "1041350400");
		db.insert("bookCate", "_id", values);
		db.close();
		
		return back;
	}
	
	/*
	 *  queryClassId
	 *  queryClassInfo
	 *  updateClassName
	 *  updateClassSort
	 *  updateClassBackUpTime
	 */
	public String queryClassId(String classname){
		String classid = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("bookCate", new String[]{"classId"}, "className=?",
				new String[] { classname }, null, null, null);
		// The if reads at most one row, so only the first category with this name is used; the
		// result is null when no category has that name.
		if (c.moveToNext()) {
			classid = c.getString(c.getColumnIndex("classId"));
		}
		c.close();
		db.close();
		return classid;
	}
	
	public BookCateInfo queryClassInfo(String classname){
		BookCateInfo bookinfo = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("bookCate", null, "className=?",
				new String[] { classname }, null, null, null);
		// As in queryClassId, only the first row named classname is read, and the result is null
		// when none matches.
		if (c.moveToNext()) {
			bookinfo= new BookCateInfo();
			bookinfo.setCateid(c.getString(c.getColumnIndex("classId")));
			bookinfo.setCateName(c.getString(c.getColumnIndex("className")));
			bookinfo.setBackUpTime(c.getString(c.getColumnIndex("backuptime")));
			bookinfo.setSort(c.getString(c.getColumnIndex("sort")));
		}
		c.close();
		db.close();
		return bookinfo;
	}
	
	public int updateClassName(String newName,String classid){
		SQLiteDatabase db= SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("className", newName);
		// Renames every row sharing this classId and returns the number of rows changed, which is
		// 0 when the classId is unknown.
		int backId = db.update("bookCate", values, "classId=?",new String[] { classid });
		db.close();
		return backId;
	}
	
	public int updateClassSort(String newSort,String classid){
		SQLiteDatabase db= SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("sort", newSort);
		// Stores the given sort string unchanged and returns the number of rows changed.
		int backId = db.update("bookCate", values, "classId=?", new String[] { classid});
		db.close();
		return backId;
	}
	
	public int updateClassBackUpTime(String backuptime,String classid){
		int backId = 0;
		// Exceptions, including a failure to open the file, are printed and swallowed, leaving 0
		// as the result.
		try{
		SQLiteDatabase db= SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("backuptime", backuptime);
		backId = db.update("bookCate", values, "classId=?",new String[] { classid });
		db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return backId;
	}
}
