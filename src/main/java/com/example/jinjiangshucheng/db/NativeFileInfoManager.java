/*
 * Stores and reads the bookshelf rows of the SQLite table nativebook in the app database file
 * book_1.db, turning rows into Novel beans and bulk-adding imported local files. Each public
 * method opens its own read-write handle from the path resolved in the constructor and passes it
 * to SQLUtils.SQLliteIsLock. It then runs its query, insert, update or delete, closes the cursor
 * and handle, and returns. No connection is kept between calls, so the methods need no fixed call
 * order. Most lookups match novelId, and a few match novelName, className or updateCounts instead.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.ChapterUpdateInfo;
import com.example.jinjiangshucheng.bean.LocalFileInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeFileInfoManager {

	private String className;
	/**
	 * Absolute path of book_1.db from Context.getDatabasePath, set once and read by every method
	 * to open a fresh handle. openDatabase is called without a create flag, so the file and the
	 * nativebook table must already exist or the open throws.
	 */
	private String path;
	public NativeFileInfoManager(Context context){
		path =context.getDatabasePath("book_1.db").toString();
	}
	/**
	 * Adds one bookshelf row per imported local file, filling the many online-book columns with
	 * fixed defaults. The file path is stored as novelId, so deleteByNovelId, queryByNovelId and
	 * queryAllPath work with paths for these rows. Returns the row id from the last insert, -1 if
	 * that insert failed, and 0 for an empty list.
	 */
	public long insertBatch(List <LocalFileInfo> novelList ){
		long id=0;
		SQLiteDatabase db=SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// The transaction makes all the inserts commit together at setTransactionSuccessful and
		// endTransaction, instead of each insert committing on its own.
		db.beginTransaction(); 
		for(LocalFileInfo n:novelList){
			String	novelId = n.getFilePath();
			String	novelName = n.getFileName();

			/**
			 * 当前系统时间（秒）
			 */
			long tempNovelDate = System.currentTimeMillis()/1000;
			// The directory name goes into the updateCounts column, which queryByNovel later
			// matches exactly to list the files imported from one directory.
			String  dircetoryPath =n.getDirectoryName();
			// Seconds as a string, from milliseconds divided by 1000 with the remainder dropped;
			// for example 1234567 ms gives "1234".
			String  novelDate =String.valueOf(tempNovelDate); 	

			// Fixed defaults for imported files: author "佚名", one chapter, read progress and
			// position "0", isFav "yes", and the remaining descriptive fields empty.
			String	authorId = "";
			String	authorName = "佚名";
			String	novelClass = "";
			String	novelTags = "";
			String	novelCover = "";
			String	novelStep = "";
			String	novelIntro = "";
			String	novelIntroShort = "";
			String	isVip = "";
			String	isPackage = "";
			String	novelSize = "";
			String	novelChapterCount = "1";
			String	renewChapterId = "1";
			String	renewChapterName = "";
			String	novelScore = "";
			String	islock = "";
			String	novelStyle = "";
			String	series = "";
			String	isFav = "yes";
			String	readProcess = "0";
			String	readPosition = "0";
			// dateTime and colldate both get the import second, so with sortType 0 or 1 a newly
			// imported batch sorts as newest in query and queryAll.
			String dateTime=novelDate;
			/**
			 * 添加到书架的时间，取系统当前时间
			 */
			String  colldate=novelDate;
			String isDownload="1";

			ContentValues contentValues = new ContentValues();
			contentValues.put("novelId",novelId);
			contentValues.put("novelName", novelName);
			contentValues.put("authorId", authorId);
			contentValues.put("authorName", authorName);
			contentValues.put("novelClass", novelClass);
			contentValues.put("novelTags", novelTags);
			contentValues.put("novelCover", novelCover);
			contentValues.put("novelStep", novelStep);
			contentValues.put("novelIntro", novelIntro);
			contentValues.put("novelIntroShort", novelIntroShort);
			contentValues.put("isVip",isVip);
			contentValues.put("isPackage", isPackage);
			contentValues.put("novelSize", novelSize);
			contentValues.put("novelChapterCount",novelChapterCount);
			contentValues.put("renewDate", novelDate);
			contentValues.put("renewChapterId",renewChapterId);
			contentValues.put("renewChapterName",renewChapterName);
			contentValues.put("novelScore", novelScore);
			contentValues.put("islock", islock);
			contentValues.put("novelStyle", novelStyle);
			contentValues.put("series", series);
			contentValues.put("isFav",isFav);
			// Every imported row is filed under the category "本地导入", so query with that className
			// lists exactly these rows.
			contentValues.put("className", "本地导入");
			contentValues.put("readProcess", readProcess);
			contentValues.put("dateTime", dateTime);
			contentValues.put("readPosition", readPosition);
			contentValues.put("updateCounts",dircetoryPath);
			contentValues.put("colldate", colldate);
			//是否是用户手动更新的
			contentValues.put("isHandUpdate", "0");
			/**
			 * 本地文件都已下载
			 */
			contentValues.put("isDownload", isDownload);
			// Plain insert: a row that breaks a table constraint is not written and insert returns
			// -1. id is overwritten on each pass, so only the last result is kept.
			id=db.insert( "nativebook","_id", contentValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return id;
	}

	/**
	 * Inserts or replaces one fully specified row, mapping parameters to columns in order.
	 * lastchapterTime is written to dateTime, favoriteDate to colldate and novelIsDown to
	 * isDownload. isHandUpdate is reset to "0" whatever the earlier row held. Returns the new row
	 * id, or -1 on failure.
	 */
	public long insertSingle(String novelId, String novelName, String authorId,
			String authorName, String novelClass, String novelTags,
			String novelCover, String novelStep, String novelIntro,
			String novelintroShort, String isVip, String isPackage, String novelSize,
			String novelChapterCount, String renewDate, String renewChapterId,
			String renewChapterName, String novelScore, String islock,
			String novelStyle, String series, String isFav, String className,
			String readProcess, String lastchapterTime, String readPosition,
			String updateCounts,String favoriteDate,String novelIsDown) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues contentValues = new ContentValues();
		contentValues.put("novelId",novelId);
		contentValues.put("novelName", novelName);
		contentValues.put("authorId", authorId);
		contentValues.put("authorName", authorName);
		contentValues.put("novelClass", novelClass);
		contentValues.put("novelTags", novelTags);
		contentValues.put("novelCover", novelCover);
		contentValues.put("novelStep", novelStep);
		contentValues.put("novelIntro", novelIntro);
		contentValues.put("novelIntroShort", novelintroShort);
		contentValues.put("isVip",isVip);
		contentValues.put("isPackage", isPackage);
		contentValues.put("novelSize", novelSize);
		contentValues.put("novelChapterCount",novelChapterCount);
		contentValues.put("renewDate", renewDate);
		contentValues.put("renewChapterId",renewChapterId);
		contentValues.put("renewChapterName",renewChapterName);
		contentValues.put("novelScore", novelScore);
		contentValues.put("islock", islock);
		contentValues.put("novelStyle", novelStyle);
		contentValues.put("series", series);
		contentValues.put("isFav",isFav);
		contentValues.put("className",className);
		contentValues.put("readProcess", readProcess);
		contentValues.put("dateTime", lastchapterTime);
		contentValues.put("readPosition", readPosition);
		contentValues.put("updateCounts",updateCounts);
		contentValues.put("colldate", favoriteDate);
		//是否是用户手动更新的
		contentValues.put("isHandUpdate", "0");
		contentValues.put("isDownload", novelIsDown);

		// With CONFLICT_REPLACE, if the row breaks a unique or primary key constraint of the
		// table, SQLite removes the conflicting row and then inserts this one, so re-adding a book
		// overwrites it rather than failing.
		long	id=db.insertWithOnConflict("nativebook", "_id", contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return id;
	}
	/**
	 * Removes every row whose novelName equals the argument exactly and returns how many went, 0
	 * when none match. If several rows share the title, all of them are deleted.
	 */
	public int delete(String novelName) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int count = 0;
		count =db.delete("nativebook", "novelName=?", new String[] { novelName });
		db.close();
		return count;
	}

	/**
	 * Same as delete but matches novelId; for rows made by insertBatch this is the file path.
	 */
	public int deleteByNovelId(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int count = 0;
		count =db.delete("nativebook", "novelId=?", new String[] { novelId });
		db.close();
		return count;
	}
	/**
	 * 批量删除
	 * @param tempList
	 */
	public void deleteByBatch(List<String> tempList) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		db.beginTransaction(); 
		for(int i=0;i<tempList.size();i++){
			db.delete("nativebook", "novelId=?", new String[] { tempList.get(i) });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	/**
	 * 批量删除
	 * @param tempList
	 */
	public void deleteByBatchByObj(List<Novel> tempList) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		db.beginTransaction(); 
		for(int i=0;i<tempList.size();i++){
			db.delete("nativebook", "novelId=?", new String[] { tempList.get(i).getNovelId() });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}
	/**
	 * Lists the rows of one category as Novel beans, newest first by the chosen time column.
	 * sortType 0 sorts by dateTime, 1 by colldate and 2 by renewDate; any other value keeps the
	 * dateTime default. With isShowNative true, only rows whose isDownload is "1" are returned.
	 */
	public List <Novel> query(String className , int sortType ,boolean isShowNative){
		String sortMode="dateTime";
		/**
		 * 按时间排序
		 */
		if(sortType==0){
			sortMode="dateTime";
		}
		/**
		 * 按收藏时间排序
		 */
		else if(sortType==1){
			sortMode="colldate";
		}
		/**
		 * 按更新排序
		 */
		else if(sortType==2){
			sortMode="renewDate";
		}

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		String selections="className=?";
		// groupBys is the selection argument array that fills the ? placeholders in order; no
		// GROUP BY clause is passed.
		String []groupBys=new  String[]{className};
		if(isShowNative){
			selections="className=? and isDownload=?";
			groupBys=new  String[]{className,"1"};
		}
		// orderBy is the bare column name, so SQLite sorts ascending, and the reverse at the end
		// flips the result.
		Cursor c = db.query("nativebook", null, selections, groupBys, null, null, sortMode);
		List <Novel> list=new ArrayList<Novel>();
		while(c.moveToNext()) {
			Novel novel=new Novel();
			// getColumnIndex yields -1 for a name the table lacks, so each name read here must
			// match a nativebook column exactly.
			String novelName = c.getString(c.getColumnIndex("novelName"));
			String authorName = c.getString(c.getColumnIndex("authorName"));
			String  	shortIntro=c.getString(c.getColumnIndex("novelIntroShort"));
			String className1=c.getString(c.getColumnIndex("className"));
			String  	cover=c.getString(c.getColumnIndex("novelCover"));
			String novelId=c.getString(c.getColumnIndex("novelId"));
			String novelpro=c.getString(c.getColumnIndex("readProcess"));
			String novelChapterCount=c.getString(c.getColumnIndex("novelChapterCount"));
			String readPosition=c.getString(c.getColumnIndex("readPosition"));
			String updateCounts=c.getString(c.getColumnIndex("updateCounts"));
			String novelSize=c.getString(c.getColumnIndex("novelSize"));
			String novelStep=c.getString(c.getColumnIndex("novelStep"));
			String novelClass=c.getString(c.getColumnIndex("novelClass"));
			String isUserHandUpdate=c.getString(c.getColumnIndex("isHandUpdate"));

			novel.setNovelName(novelName);
			novel.setAuthorName(authorName);
			novel.setNovelintroShort(shortIntro);
			novel.setCover(cover);
			novel.setNovelId(novelId);
			novel.setReadProcess(novelpro);
			novel.setNovelChapterCount(novelChapterCount);
			novel.setReadPosition(readPosition);
			novel.setUpdateCounts(updateCounts);
			novel.setClassName(className1);
			novel.setNovelClass(novelClass);
			novel.setNovelStep(novelStep);
			novel.setNovelSize(novelSize);
			novel.setIsHandUpdate(isUserHandUpdate);

			list.add(novel);
		}
		c.close();
		db.close();
		// Turns ascending order into descending: rows with dateTime "100", "200" and "300" come
		// back as 300, 200, 100, so the latest item is first.
		Collections.reverse(list);
		return list;
	}
	/**
	 * 查询所有的关键字小说，返回novel,搜索用,但凡名字包含即可
	 * @param key
	 * @return
	 */
	public List <Novel> queryByNovelName(String key){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Java string concatenation turns a null key into the pattern "%null%".
		Cursor c = db.query("nativebook", null, "novelName  LIKE ? ", new String[] {"%"+key+"%"} , null, null, null);
		List <Novel> list=new ArrayList<Novel>();
		while(c.moveToNext()) {
			Novel novel=new Novel();
			String bookName = c.getString(c.getColumnIndex("novelName"));
			String cate = c.getString(c.getColumnIndex("className"));
			String  	author =c.getString(c.getColumnIndex("authorName"));
			String  	content=c.getString(c.getColumnIndex("novelIntroShort"));
			String  	cover=c.getString(c.getColumnIndex("novelCover"));
			String  	novelId=c.getString(c.getColumnIndex("novelId"));
			String  	novelStep=c.getString(c.getColumnIndex("novelStep"));
			String novelChapterCount=c.getString(c.getColumnIndex("novelChapterCount"));
			String novelpro=c.getString(c.getColumnIndex("readProcess"));
			String updateCounts=c.getString(c.getColumnIndex("updateCounts"));


			// A NULL novelId column leaves the bean's id at whatever Novel starts with.
			if(novelId!=null){
				novel.setNovelId(novelId);
			}
			// The short intro column is placed in the bean's full intro field.
			novel.setNovelIntro(content);
			novel.setClassName(cate);
			novel.setAuthorName(author);
			novel.setNovelName(bookName);
			novel.setCover(cover);
			novel.setNovelStep(novelStep);
			novel.setReadProcess(novelpro);
			novel.setNovelChapterCount(novelChapterCount);

			novel.setUpdateCounts(updateCounts);
			list.add(novel);
		}
		c.close();
		db.close();
		return list;
	}
	/**
	 * 查询所有的关键字小说，返回novel
	 * @param key
	 * @return
	 */
	public List <Novel> queryByAuthorName(String key){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("nativebook", null, "authorName  LIKE ? ", new String[] {"%"+key+"%"} , null, null, null);
		List <Novel> list=new ArrayList<Novel>();
		while(c.moveToNext()) {
			Novel novel=new Novel();
			String bookName = c.getString(c.getColumnIndex("novelName"));
			String cate = c.getString(c.getColumnIndex("className"));
			String  	author =c.getString(c.getColumnIndex("authorName"));
			String  	content=c.getString(c.getColumnIndex("novelIntroShort"));
			String  	cover=c.getString(c.getColumnIndex("novelCover"));
			String  	novelId=c.getString(c.getColumnIndex("novelId"));
			String  	novelStep=c.getString(c.getColumnIndex("novelStep"));
			String novelChapterCount=c.getString(c.getColumnIndex("novelChapterCount"));


			if(novelId!=null){
				novel.setNovelId(novelId);
			}
			novel.setNovelIntro(content);
			novel.setClassName(cate);
			novel.setAuthorName(author);
			novel.setNovelName(bookName);
			novel.setCover(cover);
			novel.setNovelStep(novelStep);
			novel.setNovelChapterCount(novelChapterCount);

			list.add(novel);
		}
		c.close();
		db.close();
		return list;
	}
	/**
	 * 通过updateCounts查询
	 * @param updateCounts
	 * @return 返回Novel基本数据
	 */
	public List <Novel> queryByNovel(String updateCounts){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("nativebook", null, "updateCounts=?", new String[] {updateCounts}, null, null, null);
		List <Novel> list=new ArrayList<Novel>();
		while(c.moveToNext()) {
			Novel novel=new Novel();
			String bookName = c.getString(c.getColumnIndex("novelName"));
			String cate = c.getString(c.getColumnIndex("className"));
			String  	author =c.getString(c.getColumnIndex("authorName"));
			String  	content=c.getString(c.getColumnIndex("novelIntroShort"));
			String  	cover=c.getString(c.getColumnIndex("novelCover"));
			String  	novelId=c.getString(c.getColumnIndex("novelId"));
			String  	novelStep=c.getString(c.getColumnIndex("novelStep"));
			String novelChapterCount=c.getString(c.getColumnIndex("novelChapterCount"));
			String novelpro=c.getString(c.getColumnIndex("readProcess"));
			String uCounts=c.getString(c.getColumnIndex("updateCounts"));

			if(novelId!=null){
				novel.setNovelId(novelId);
			}
			novel.setNovelIntro(content);
			novel.setClassName(cate);
			novel.setAuthorName(author);
			novel.setNovelName(bookName);
			novel.setCover(cover);
			novel.setNovelStep(novelStep);
			novel.setReadProcess(novelpro);
			novel.setNovelChapterCount(novelChapterCount);
			novel.setUpdateCounts(uCounts);
			list.add(novel);
		}
		c.close();
		db.close();
		return list;
	}
	/**
	 * Loads every stored field of one book into a Novel. Returns null when no row has this
	 * novelId. If several rows match, the last one read wins, because the loop builds a new Novel
	 * for each row.
	 */
	public Novel queryByNovelId(String novelId){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("nativebook", null, "novelId=?", new String[] {novelId}, null, null, null);
		Novel novel= null;
		while(c.moveToNext()) {
			novel=new Novel();
			String  	novelName = c.getString(c.getColumnIndex("novelName"));
			String 	authorId = c.getString(c.getColumnIndex("authorId"));
			String 	authorName= c.getString(c.getColumnIndex("authorName"));
			String 	novelClass= c.getString(c.getColumnIndex("novelClass"));
			String 	novelTags= c.getString(c.getColumnIndex("novelTags"));
			String 	novelCover= c.getString(c.getColumnIndex("novelCover"));
			String 	novelStep= c.getString(c.getColumnIndex("novelStep"));
			String 	novelIntro= c.getString(c.getColumnIndex("novelIntro"));
			String 	novelIntroShort= c.getString(c.getColumnIndex("novelIntroShort"));
			String 	isVip= c.getString(c.getColumnIndex("isVip"));
			String 	isPackage= c.getString(c.getColumnIndex("isPackage"));
			String 	novelSize= c.getString(c.getColumnIndex("novelSize"));
			String 	novelChapterCount= c.getString(c.getColumnIndex("novelChapterCount"));
			String 	renewDate= c.getString(c.getColumnIndex("renewDate"));
			String 	renewChapterId= c.getString(c.getColumnIndex("renewChapterId"));
			String 	renewChapterName= c.getString(c.getColumnIndex("renewChapterName"));
			String 	novelScore= c.getString(c.getColumnIndex("novelScore"));
			String 	islock= c.getString(c.getColumnIndex("islock"));
			String 	novelStyle= c.getString(c.getColumnIndex("novelStyle"));
			String 	series= c.getString(c.getColumnIndex("series"));
			String 	isFav= c.getString(c.getColumnIndex("isFav"));
			String 	className= c.getString(c.getColumnIndex("className"));
			String 	readProcess= c.getString(c.getColumnIndex("readProcess"));
			String 	readPosition= c.getString(c.getColumnIndex("readPosition"));
			String 	updateCounts= c.getString(c.getColumnIndex("updateCounts"));

			// The argument is set as the id instead of the column value; equality in the WHERE
			// clause makes them the same for the matched row.
			novel.setNovelId(novelId);
			novel.setNovelName(novelName);
			// An empty authorId, as insertBatch stores, is skipped. Any other value must parse as
			// a decimal int, or parseInt throws NumberFormatException.
			if(authorId!=null && authorId.length()>0){
				novel.setAuthorId(Integer.parseInt(authorId));
			}
			novel.setAuthorName(authorName);
			novel.setNovelClass(novelClass);
			novel.setNovelTags(novelTags);
			novel.setCover(novelCover);
			novel.setNovelStep(novelStep);
			novel.setNovelIntro(novelIntro);
			novel.setNovelintroShort(novelIntroShort);
			novel.setIsVip(isVip);
			novel.setIsPackage(isPackage);
			novel.setNovelChapterCount(novelChapterCount);
			novel.setNovelSize(novelSize);
			novel.setRenewDate(renewDate);
			novel.setRenewChapterId(renewChapterId);
			novel.setRenewChapterName(renewChapterName);
			novel.setNovelScore(novelScore);
			novel.setIslock(islock);
			novel.setNovelStyle(novelStyle);
			novel.setSeries(series);
			novel.setIsFav(isFav);
			novel.setClassName(className);
			novel.setReadProcess(readProcess);
			novel.setReadPosition(readPosition);
			novel.setUpdateCounts(updateCounts);

		}
		c.close();
		db.close();
		return novel;

	}

	/**
	 * Returns the category of the first row with this exact title. Returns null if no row matches
	 * or the column is NULL.
	 */
	public String queryClassName(String novelName){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		String className = null;
		// The projection asks only for className, so the cursor holds that single column.
		Cursor c = db.query("nativebook", new String[]{"className"}, "novelName=?", new String[] {novelName}, null, null, null);
		if(c.moveToNext()) {
			className = c.getString(c.getColumnIndex("className"));
		}
		c.close();
		db.close();
		return className;
	}
	/**
	 * Returns the chapter count text of the first row matching novelId, or null. insertBatch
	 * stores "1" for imported files.
	 */
	public String queryChapterCounts(String novelId){
		String novelChapterCount = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("nativebook", new String[]{"novelChapterCount"}, "novelId=?", new String[] {novelId}, null, null, null);
		if(c.moveToNext()) {
			novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
		}
		c.close();
		db.close();
		return novelChapterCount;
	}
	/**
	 * Returns the saved reading position of the first row matching novelId, or null if none
	 * matches.
	 */
	public String queryReadPosition(String novelId){
		String readPosition = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("nativebook", new String[]{"readPosition"}, "novelId=?", new String[] {novelId}, null, null, null);
		if(c.moveToNext()) {
			readPosition = c.getString(c.getColumnIndex("readPosition"));
		}
		c.close();
		db.close();
		return readPosition;
	}
	/**
	 * Returns the isFav text of the first row matching novelId, or null; insertBatch writes "yes"
	 * for imported files.
	 */
	public String queryFavStatus(String novelId){
		String isFav = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("nativebook", new String[]{"isFav"}, "novelId=?", new String[] {novelId}, null, null, null);
		if(c.moveToNext()) {
			isFav = c.getString(c.getColumnIndex("isFav"));
		}

		db.close();
		c.close();
		return isFav;
	}

	/**
	 * Returns the readProcess text of the first row matching novelId, or null when the id is
	 * unknown.
	 */
	public String queryReadProcessByNovelId(String novelId){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("nativebook", new String[]{"readProcess"}, "novelId=?", new String[] {novelId}, null, null, null);
		String readerPro =null;
		if(c.moveToNext()) {
			readerPro = c.getString(c.getColumnIndex("readProcess"));
		}

		db.close();
		c.close();
		return readerPro;
	}

	/**
	 * Works like query but across all categories. With isShowNative false, both selection and
	 * arguments are null, so every row of nativebook comes back; with true, only rows whose
	 * isDownload is "1". Uses the same sortType mapping and the same final reverse.
	 */
	public List <Novel> queryAll(int sortType ,boolean isShowNative){
		String sortMode="dateTime";
		/**
		 * 按时间排序
		 */
		if(sortType==0){
			sortMode="dateTime";
		}
		/**
		 * 按收藏时间排序
		 */
		else if(sortType==1){
			sortMode="colldate";
		}
		/**
		 * 按更新排序
		 */
		else if(sortType==2){
			sortMode="renewDate";
		}

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		String selections=null;
		String []groupBys=null;
		if(isShowNative){
			selections="isDownload=?";
			groupBys=new  String[]{"1"};
		}
		Cursor c = db.query("nativebook", null,selections,groupBys,null, null, sortMode);
		List <Novel> list=new ArrayList<Novel>();
		while(c.moveToNext()) {
			Novel novel=new Novel();
			String bookName = c.getString(c.getColumnIndex("novelName"));
			String cate = c.getString(c.getColumnIndex("className"));
			String  	author =c.getString(c.getColumnIndex("authorName"));
			c.getString(c.getColumnIndex("novelIntro"));
			String  	novelIntroShort=c.getString(c.getColumnIndex("novelIntroShort"));
			String  	cover=c.getString(c.getColumnIndex("novelCover"));
			String  	novelId=c.getString(c.getColumnIndex("novelId"));
			String novelChapterCount=c.getString(c.getColumnIndex("novelChapterCount"));
			String 	readPro= c.getString(c.getColumnIndex("readProcess"));
			String  	readPosition= c.getString(c.getColumnIndex("readPosition"));
			String 	updateCounts=c.getString(c.getColumnIndex("updateCounts"));
			String 	isUserHandUpdate=c.getString(c.getColumnIndex("isHandUpdate"));
			String novelSize=c.getString(c.getColumnIndex("novelSize"));
			String novelStep=c.getString(c.getColumnIndex("novelStep"));
			String novelClass=c.getString(c.getColumnIndex("novelClass"));


			if(novelId!=null){
				novel.setNovelId(novelId);
			}
			// Both the intro and the short-intro fields of the bean receive the short intro
			// column.
			novel.setNovelIntro(novelIntroShort);
			novel.setClassName(cate);
			novel.setAuthorName(author);
			novel.setNovelName(bookName);
			novel.setCover(cover);
			novel.setNovelStep(novelStep);
			novel.setNovelChapterCount(novelChapterCount);
			novel.setReadProcess(readPro);
			novel.setReadPosition(readPosition);
			novel.setUpdateCounts(updateCounts);
			novel.setIsHandUpdate(isUserHandUpdate);
			novel.setNovelSize(novelSize);
			novel.setNovelClass(novelClass);

			novel.setNovelintroShort(novelIntroShort);
			list.add(novel);
		}
		c.close();
		db.close();
		Collections.reverse(list);

		return list;
	}
	/**
	 * 查询出本地文件路径
	 * @param sortType
	 * @param isShowNative
	 * @return
	 */
	public List <String> queryAllPath(int sortType ,boolean isShowNative){
		String sortMode="dateTime";

		if(sortType==0){
			sortMode="dateTime";
		}

		else if(sortType==1){
			sortMode="colldate";
		}

		else if(sortType==2){
			sortMode="renewDate";
		}

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		String selections=null;
		String []groupBys=null;
		if(isShowNative){
			selections="isDownload=?";
			groupBys=new  String[]{"1"};
		}
		Cursor c = db.query("nativebook", null,selections,groupBys,null, null, sortMode);
		List <String> list=new ArrayList<String>();
		while(c.moveToNext()) {
			String  	novelId=c.getString(c.getColumnIndex("novelId"));
			if(novelId!=null){
				list.add(novelId);
			}
		}
		c.close();
		db.close();
		Collections.reverse(list);

		return list;
	}
	/**
	 * Moves every row with this exact title to a new category. The initial 1 is replaced by
	 * update's result, the number of rows changed, which is 0 when the title is unknown.
	 */
	public int update(String className,String bookName){

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=1;
		ContentValues values = new ContentValues();
		values.put("className", className);
		tempCount=	db.update("nativebook", values, "novelName=?", new String[]{bookName});
		db.close();
		return tempCount;
	}
	/**
	 * Sets readProcess for the book with this id and returns the rows changed, 0 if no row has
	 * that id.
	 */
	public int updateReadProcess(String process,String  novelId){

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=1;
		ContentValues values = new ContentValues();
		values.put("readProcess", process);
		tempCount=	db.update("nativebook", values, "novelId=?", new String[]{novelId});
		db.close();
		return tempCount;
	}
	/**
	 * 更新阅读进度的同时,添加阅读时间
	 */
	public int updateHistoryReadProcess(String process,String novelId,String dateTime){

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int tempCount=1;
		ContentValues values = new ContentValues();
		values.put("readProcess", process);
		/**
		 * 顺带一起更新阅读时间，每次读每次更新
		 */
		values.put("renewDate", dateTime);
		tempCount=db.update("nativebook", values, "novelId=?", new String[]{novelId});
		db.close();
		return tempCount;
	}
	/**
	 * Stores the reading position for one book; queryReadPosition reads it back. Returns the rows
	 * changed.
	 */
	public int updateHistoryReadPosition(String readPosition,String novelId){

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=1;
		ContentValues values = new ContentValues();
		values.put("readPosition", readPosition);
		tempCount=	db.update("nativebook", values, "novelId=?", new String[]{novelId});
		db.close();
		return tempCount;
	}

	/**
	 * Writes updateCounts and dateTime together. dateTime drives the sortType 0 ordering, so
	 * passing a newer time moves the book to the top of query and queryAll.
	 */
	public int updateUpdateCounts(String updateCounts,String lastUpdateTime,String novelId){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=1;
		ContentValues values = new ContentValues();
		values.put("updateCounts", updateCounts);
		values.put("dateTime", lastUpdateTime);
		tempCount=	db.update("nativebook", values, "novelId=?", new String[]{novelId});
		db.close();
		return tempCount;
	}

	/**
	 * 批量更新更新状态
	 */
	public int updateUpdateCountsBatch(List <ChapterUpdateInfo> chapterUpdateList){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=0;
		db.beginTransaction();
		for(int i=0;i<chapterUpdateList.size();i++){
			ContentValues values = new ContentValues();
			values.put("updateCounts", chapterUpdateList.get(i).getChapterCountChanged());
			values.put("dateTime", chapterUpdateList.get(i).getDateTime());
			tempCount=db.update("nativebook", values, "novelId=?",new String[]{String.valueOf( chapterUpdateList.get(i).getBookId())});
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return tempCount;
	}
	/**
	 * Sets the chapter total and updateCounts together for one book and returns the rows changed.
	 */
	public int updateChapterCounts(String novelChapterCount,String novelId,String updateCounts){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=1;
		ContentValues values = new ContentValues();
		values.put("updateCounts", updateCounts);
		values.put("novelChapterCount", novelChapterCount);
		tempCount=	db.update("nativebook", values, "novelId=?", new String[]{novelId});
		db.close();
		return tempCount;
	}

	/**
	 * Returns the title of the first row with this novelId, or null. It selects all columns but
	 * reads only novelName.
	 */
	public String queryNovelName(String novelId){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		String novelName=null;
		Cursor c = db.query("nativebook", null, "novelId=?", new String[] {novelId}, null, null, null);

		if(c.moveToNext()) {

			novelName = c.getString(c.getColumnIndex("novelName"));
		}
		c.close();
		db.close();
		return novelName;
	}
	/**
	 * Returns updateCounts from the first row matching novelId, or null; for imported files this
	 * column holds the directory name.
	 */
	public String queryUpdateCounts(String novelId){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		String novelName=null;
		Cursor c = db.query("nativebook", null, "novelId=?", new String[] {novelId}, null, null, null);

		if(c.moveToNext()) {

			novelName = c.getString(c.getColumnIndex("updateCounts"));
		}
		c.close();
		db.close();
		return novelName;
	}


	/**
	 * Deletes every book filed under this category and returns the count; the starting 2 is always
	 * replaced.
	 */
	public  int deleteClassName(String className){

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=2;
		tempCount=db.delete("nativebook", "className=?", new String[] { className });
		db.close();
		return tempCount;
	}
	/**
	 * Writes the isAutoBuy column for one book and returns the rows changed, which replaces the
	 * starting 2.
	 */
	public  int updateIsAutoBuy(String isAutoBuy,String novelId){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=2;
		ContentValues values = new ContentValues();
		values.put("isAutoBuy", isAutoBuy);
		tempCount=	db.update("nativebook", values, "novelId=?", new String[]{novelId});
		db.close();
		return tempCount;
	}
	/**
	 * Sets the isHandUpdate flag for one book; insertBatch and insertSingle both start it at "0".
	 */
	public  int updateIsUserHandUpdate(String isUserHand,String novelId){

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=2;
		ContentValues values = new ContentValues();
		values.put("isHandUpdate", isUserHand);
		tempCount=	db.update("nativebook", values, "novelId=?", new String[]{novelId});
		db.close();
		return tempCount;
	}

	/**
	 * The value "1" makes the row appear in query, queryAll and queryAllPath when isShowNative is
	 * true; insertBatch sets it to "1" for every file.
	 */
	public int updateIsDownload(String isDownload,String novelId){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=2;
		ContentValues values = new ContentValues();
		values.put("isDownload", isDownload);
		tempCount=	db.update("nativebook", values, "novelId=?",new String[]{novelId});
		db.close();
		return tempCount;
	}
	/**
	 * Deletes every row of nativebook but keeps the table itself; nothing is returned.
	 */
	public void clean(){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		db.delete("nativebook",null,null);
		db.close();
	}
	/**
	 * Deletes by each Novel's title one at a time without a transaction, so each delete commits
	 * separately. Returns the count from the last delete only, or 2 when the list is empty.
	 */
	public  int deleteByClassName(List <Novel> list,String cate){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=2;
		for(Novel n:list){
			tempCount=db.delete("nativebook", "novelName=?", new String[] { n.getNovelName() });
		}
		db.close();
		return tempCount;
	}
	/**
	 * 清空本地表
	 */
	public  int deleteAll(){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int   tempCount=2;
		db.delete("nativebook", null,null);
		db.close();
		return tempCount;
	}
}
