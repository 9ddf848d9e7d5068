/*
 * Stores followed-author records in the authorInfo table of the app's book_1.db SQLite file and
 * reads them back, either as AuthorInfo beans or repackaged as Novel beans. Every method opens its
 * own read-write connection from the path fixed in the constructor, passes it to
 * SQLUtils.SQLliteIsLock, runs one statement or one transaction, and closes it before returning,
 * so no connection is held between calls. Delete, lookup and rename all select rows by the
 * authorId column, compared as text.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.AuthorInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthorInfoManager{
	/**
	 * Absolute file path of book_1.db, resolved once per manager; every method reopens the
	 * database from it.
	 */
	private String path ;

	public AuthorInfoManager(Context context){ 
		// getDatabasePath only builds the path. openDatabase is later called without
		// CREATE_IF_NECESSARY, so the file and its authorInfo table must already exist, or each
		// call fails.
		path = context.getDatabasePath("book_1.db").toString(); 
	} 
	
	/**  
	 * 插入一条作者记录  
	 */ 
	public long insert(String authorId, String authorName ,String isSign ,String authorFavoriteCount ,
			String columnStatus, String authorPhoto, String lastNovelName){ 
		// Only seven columns are set below; the renew and favorite columns of the new row are left
		// to the table's defaults.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE); 
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues(); 
		values.put("authorId", authorId); 
		values.put("authorName", authorName); 
		values.put("isSign", isSign); 
		values.put("authorFavoriteCount", authorFavoriteCount); 
		values.put("columnStatus", columnStatus);  
		values.put("authorPhoto", authorPhoto);   
		values.put("lastNovelName", lastNovelName); 
		// Returns the new row id, or -1 when SQLite rejects the insert, since insert reports such
		// errors by its return value instead of throwing.
		long rowId = db.insert("authorInfo", "_id", values); 
		db.close(); 
		return rowId; 
	}
	
	/***
	 * 批量插入收藏作者
	 * @return 
	 * **/
	
	public  long insertBatch(List<AuthorInfo>  fav_authors){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE); 
		SQLUtils.SQLliteIsLock(db);
		// Starts at 0, so an empty list returns 0 after an empty transaction.
		long  rowId=0;
		// Wrapping the loop in one transaction commits all rows together instead of one commit per
		// row.
		db.beginTransaction();
		for (AuthorInfo an : fav_authors) {
			ContentValues values = new ContentValues();
			// authorId is turned into text by concatenation, matching the string comparisons that
			// delete and queryByAuthorId use.
			values.put("authorId", an.getAuthorId()+"");
			values.put("authorName", an.getAuthorName());
			values.put("isSign", an.getIsSign());
			values.put("authorFavoriteCount", an.getAuthorFavoriteCount());
			values.put("columnStatus", an.getColumnStatus());
			values.put("authorPhoto", an.getAuthorPhoto());
			values.put("lastNovelName", an.getLastNovelName());
			values.put("renewNovelId", an.getRenewNovelId());
			values.put("renewNovelName", an.getRenewNovelName());
			values.put("renewNovelCover", an.getRenewNovelCover());
			values.put("favoriteNovelId", an.getFavoriteNovelId());
			values.put("favoriteNovelName", an.getFavoriteNovelName());
			values.put("favoriteNovelCover", an.getFavoriteNovelCover());
			values.put("favoriteEndNovelId", an.getFavoriteEndNovelId());
			values.put("favoriteEndNovelName", an.getFavoriteEndNovelName());
			values.put("favoriteEndNovelCover", an.getFavoriteEndNovelCover());
			// With CONFLICT_REPLACE, a row that breaks a unique constraint replaces the stored row
			// instead of failing. rowId is overwritten on each pass, so the method returns the id
			// of the last row, for example the third one for a three-author list.
			rowId=db.insertWithOnConflict("authorInfo", "_id", values,
					SQLiteDatabase.CONFLICT_REPLACE); // 在数据表中保存数据
		}
		// Must come before endTransaction; without it endTransaction rolls every insert back.
		db.setTransactionSuccessful();
	    db.endTransaction();
		db.close(); 
		return rowId; 
	}

	
	/**  
	 * 删除一条作者记录  
	 * @param authorId String  
	 * @return 
	 */ 
	public int delete(String authorId){ 
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Removes every row whose authorId matches and returns how many were removed, 0 if none;
		// Android's argument binding rejects a null authorId with IllegalArgumentException.
		int count=db.delete("authorInfo", "authorId=?", new String[]{authorId}); 
		db.close(); 
		return count; 
	}
	
	/**  
	 * 根据作者ID查询作者名  
	 * @param authorId String 
	 * @return String 
	 */ 
	public String queryByAuthorId(String authorId){ 
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE); 
		SQLUtils.SQLliteIsLock(db);
		// All columns are fetched, though only authorName is read.
		Cursor cursor=db.query("authorInfo", null, "authorId=?", new String[]{authorId}, null, null, null); 
		String authorName=null; 
		// Only the first matching row is used; with no match, authorName stays null.
		if(cursor.moveToNext()){ 
			authorName=cursor.getString(cursor.getColumnIndex("authorName")); 
		} 
		cursor.close(); 
		db.close(); 
		return authorName; 
	} 
	
	
	
	/***
	 * 查询所有作者信息
	 * **/
	public   List<AuthorInfo>  queryAll(){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE); 
		SQLUtils.SQLliteIsLock(db);
		List<AuthorInfo> list=new ArrayList<AuthorInfo>();
		// No selection or order is given, so rows come back in whatever order SQLite scans them.
		Cursor cursor=db.query("authorInfo", null, null, null, null, null, null); 
		while(cursor.moveToNext()){ 
			AuthorInfo   authorInfo=new  AuthorInfo();
			// getColumnIndex returns -1 for a column the table lacks, and getString then fails, so
			// all sixteen columns read below must exist in authorInfo.
			String authorId= cursor.getString(cursor.getColumnIndex("authorId"));
			String authorName=cursor.getString(cursor.getColumnIndex("authorName")); 
			String isSign=cursor.getString(cursor.getColumnIndex("isSign")); 
			String authorFavoriteCount=cursor.getString(cursor.getColumnIndex("authorFavoriteCount")); 
			String columnStatus=cursor.getString(cursor.getColumnIndex("columnStatus"));  
			String authorPhoto  =cursor.getString(cursor.getColumnIndex("authorPhoto"));   
			String lastNovelName=cursor.getString(cursor.getColumnIndex("lastNovelName")); 
			String renewNovelId=cursor.getString(cursor.getColumnIndex("renewNovelId"));
			String renewNovelName=cursor.getString(cursor.getColumnIndex("renewNovelName")); 
			String renewNovelCover=cursor.getString(cursor.getColumnIndex("renewNovelCover"));
			String favoriteNovelId=cursor.getString(cursor.getColumnIndex("favoriteNovelId"));
			String favoriteNovelName=cursor.getString(cursor.getColumnIndex("favoriteNovelName")); 
			String favoriteNovelCover=cursor.getString(cursor.getColumnIndex("favoriteNovelCover")); 
			String favoriteEndNovelId= cursor.getString(cursor.getColumnIndex("favoriteEndNovelId"));
			String favoriteEndNovelName= cursor.getString(cursor.getColumnIndex("favoriteEndNovelName"));
			String favoriteEndNovelCover= cursor.getString(cursor.getColumnIndex("favoriteEndNovelCover"));
			// A null authorId leaves the bean's id unset; non-numeric text makes Integer.parseInt
			// throw NumberFormatException, which ends the whole query.
			if(authorId !=null)
				authorInfo.setAuthorId(Integer.parseInt(authorId));
			authorInfo.setAuthorName(authorName);
			authorInfo.setIsSign(isSign);
			authorInfo.setAuthorFavoriteCount(authorFavoriteCount);
			authorInfo.setColumnStatus(columnStatus);
			authorInfo.setAuthorPhoto(authorPhoto);
			authorInfo.setLastNovelName(lastNovelName);
			authorInfo.setRenewNovelId(renewNovelId);
			authorInfo.setRenewNovelName(renewNovelName);
			authorInfo.setRenewNovelCover(renewNovelCover);
			authorInfo.setFavoriteNovelId(favoriteNovelId);
			authorInfo.setFavoriteNovelName(favoriteNovelName);
			authorInfo.setFavoriteNovelCover(favoriteNovelCover);
			authorInfo.setFavoriteEndNovelId(favoriteEndNovelId);
			authorInfo.setFavoriteEndNovelName(favoriteEndNovelName);
			authorInfo.setFavoriteEndNovelCover(favoriteEndNovelCover);
			list.add(authorInfo);
		} 
		cursor.close(); 
		db.close();
		return list;
	}
	
	/***
	 * 查询所有作者信息，以Novel对象返回
	 * **/
	public   List<Novel>  queryAllNew(){
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE); 
		SQLUtils.SQLliteIsLock(db);
		List<Novel> list=new ArrayList<Novel>();
		Cursor cursor=db.query("authorInfo", null, null, null, null, null, null); 
		while(cursor.moveToNext()){
			// Each author row is reused as a Novel: authorId goes into novelId, authorName into
			// novelName, authorPhoto into cover and lastNovelName into novelIntro, while isSign
			// and columnStatus are not read.
			Novel   novel=new  Novel();
			String authorId= cursor.getString(cursor.getColumnIndex("authorId"));
			String authorName=cursor.getString(cursor.getColumnIndex("authorName")); 
			String authorFavoriteCount=cursor.getString(cursor.getColumnIndex("authorFavoriteCount")); 
			String authorPhoto  =cursor.getString(cursor.getColumnIndex("authorPhoto"));   
			String lastNovelName=cursor.getString(cursor.getColumnIndex("lastNovelName")); 
			String renewNovelId=cursor.getString(cursor.getColumnIndex("renewNovelId"));
	   		String renewNovelName=cursor.getString(cursor.getColumnIndex("renewNovelName")); 
	   		String renewNovelCover=cursor.getString(cursor.getColumnIndex("renewNovelCover")); 
	   		String favoriteNovelId=cursor.getString(cursor.getColumnIndex("favoriteNovelId"));
			String favoriteNovelName=cursor.getString(cursor.getColumnIndex("favoriteNovelName")); 
			String favoriteNovelCover=cursor.getString(cursor.getColumnIndex("favoriteNovelCover")); 
			String favoriteEndNovelId= cursor.getString(cursor.getColumnIndex("favoriteEndNovelId"));
			String favoriteEndNovelName= cursor.getString(cursor.getColumnIndex("favoriteEndNovelName"));
			String favoriteEndNovelCover= cursor.getString(cursor.getColumnIndex("favoriteEndNovelCover"));
			// Unlike queryAll, the id stays text here, so no parse can fail.
			if(authorId !=null)
				novel.setNovelId(authorId);
			novel.setNovelName(authorName);
			novel.setAuthorName(authorFavoriteCount);
			novel.setCover(authorPhoto);
			novel.setNovelIntro(lastNovelName);
			novel.setRenewNovelId(renewNovelId);
			novel.setRenewNovelName(renewNovelName);
			novel.setRenewNovelCover(renewNovelCover);
			novel.setFavoriteNovelId(favoriteNovelId);
			novel.setFavoriteNovelName(favoriteNovelName);
			novel.setFavoriteNovelCover(favoriteNovelCover);
			novel.setFavoriteEndNovelId(favoriteEndNovelId);
			novel.setFavoriteEndNovelName(favoriteEndNovelName);
			novel.setFavoriteEndNovelCover(favoriteEndNovelCover);
			list.add(novel);
		} 
		cursor.close(); 
		db.close();
		
		return list;
	}
	
	
	 
	/**
	 * 修改作者姓名
	 * **/
	public int updateAuthorName(String authorName , String authorId){
		int count = 0;
		// Any exception, including a failed open, is caught and printed, and the method then
		// returns 0 as if no row matched.
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
			SQLUtils.SQLliteIsLock(db);
			ContentValues values = new ContentValues();
			values.put("authorName", authorName);
			// count is the number of rows whose authorId matched, 0 for an unknown id.
			count = db.update("authorInfo", values, "authorId=?", new String[] { authorId });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	

	

	 
	
	/**  
	 * 删除所有记录  
	 *  
	 */ 
	public int deleteAll(){
		int count = 2 ;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE); 
		SQLUtils.SQLliteIsLock(db);
		// A null where clause deletes every row of authorInfo.
		db.delete("authorInfo", null, null); 
		db.close(); 
		return count ;
	}
	

}
