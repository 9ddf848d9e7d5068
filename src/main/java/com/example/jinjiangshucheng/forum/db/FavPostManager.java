/*
 * Keeps the user's saved forum posts in the fav_post table of book_1.db. Each row holds the post
 * and board ids, title, board name and date, plus a saveKey. The saveKey is the MD5 of postId, the
 * text "and", and boardId. insert writes it and querySinglePost looks rows up by it, so both must
 * build it the same way. Every method opens and closes its own connection, and each method except
 * deleteAll catches exceptions and returns 0 or null.
 */
package com.example.jinjiangshucheng.forum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.db.DBHelper;
import com.example.jinjiangshucheng.forum.bean.PostReadHistory;
import com.example.jinjiangshucheng.utils.WAStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子收藏数据库管理
 */
public class FavPostManager {

    private DBHelper helper;
    private String path;

    public FavPostManager(Context context){
        helper = new DBHelper(context);
        path = context.getDatabasePath("book_1.db").toString();
    }

    public long insert(String boardId,String titleName,String postId,String boardName,String postDate){
        long id = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            ContentValues values = new ContentValues();
            values.put("postId", postId);
            values.put("boardId", boardId);
            values.put("titleName", titleName);
            values.put("boardName", boardName);
            values.put("postDate", postDate);
            // Example: postId "12" and boardId "3" are joined to "12and3" before hashing;
            // querySinglePost rebuilds exactly this text to find the row.
            values.put("saveKey", WAStringUtil.getMD5(postId+"and"+boardId));
            // SQLiteDatabase.CONFLICT_REPLACE
            id = db.insertWithOnConflict("fav_post","_id",values,SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  id;

    }

    public List<PostReadHistory> queryAll(){
        // Null means opening or reading failed; an empty list means nothing is saved.
        List<PostReadHistory> postReadHistories = null ;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // Sorted by _id descending, so the most recently inserted favourite comes first, and a
            // replaced row counts as new.
            Cursor cursor = db.query("fav_post", null, null, null, null, null, "_id DESC");
            postReadHistories = new ArrayList<PostReadHistory>();
            while (cursor.moveToNext()) {
                PostReadHistory postReadHistory = new PostReadHistory();
                postReadHistory.setBoardId(cursor.getString(cursor.getColumnIndex("boardId")));
                postReadHistory.setBoardName(cursor.getString(cursor.getColumnIndex("boardName")));
                postReadHistory.setPostDate(cursor.getString(cursor.getColumnIndex("postDate")));
                postReadHistory.setPostId(cursor.getString(cursor.getColumnIndex("postId")));
                postReadHistory.setTitleName(cursor.getString(cursor.getColumnIndex("titleName")));
                postReadHistories.add(postReadHistory);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postReadHistories;

    }

    public PostReadHistory querySinglePost(String postId,String boardId){
        PostReadHistory postReadHistory = null ;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            String md5Key = WAStringUtil.getMD5(postId+"and"+boardId);
            Cursor cursor = db.query("fav_post", null, "saveKey=?", new String[]{md5Key}, null, null, null);
            // If several rows share the key, each pass overwrites the object, so the last row read
            // is returned; with no match the result stays null.
            while (cursor.moveToNext()) {
                postReadHistory = new PostReadHistory();
                postReadHistory.setBoardId(cursor.getString(cursor.getColumnIndex("boardId")));
                postReadHistory.setBoardName(cursor.getString(cursor.getColumnIndex("boardName")));
                postReadHistory.setPostDate(cursor.getString(cursor.getColumnIndex("postDate")));
                postReadHistory.setPostId(cursor.getString(cursor.getColumnIndex("postId")));
                postReadHistory.setTitleName(cursor.getString(cursor.getColumnIndex("titleName")));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postReadHistory;
    }

    /**
     * 根据boardId和postId删除收藏帖子
     */
    public int deleteFavPost(String postId,String boardId){
        int result = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // Matches on the plain postId and boardId columns rather than saveKey, and returns how
            // many rows were removed.
            result = db.delete("fav_post","postId=? and boardId=?",new String[]{postId,boardId});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }

    public int deleteAll(){
            // There is no try/catch here, so a failure to open the database is thrown to the
            // caller instead of being printed.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // The value 2 is returned as a fixed number, not the count of deleted rows.
            int result = 2;
            db.delete("fav_post",null,null);
            db.close();
            return result;
    }



}
