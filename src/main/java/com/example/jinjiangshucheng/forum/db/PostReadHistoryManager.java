/*
 * Records which forum posts the user has read, in the history_v_post table of book_1.db, listed
 * newest first. insert counts the stored rows and removes the one with the smallest _id when there
 * are exactly 100. It then writes the new row with the same MD5 saveKey scheme as saved posts.
 * Each method opens and closes its own connection; the deleteAll method lets exceptions through,
 * and the others catch them.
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
 * 帖子阅读历史记录
 */
public class PostReadHistoryManager {

    private DBHelper helper;
    private String path;

    public PostReadHistoryManager(Context context){
        helper = new DBHelper(context);
        path = context.getDatabasePath("book_1.db").toString();
    }

    public long insert(String boardId,String titleName,String postId,String boardName,String postDate){
        long id = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // Every row is read only to get the count; the cursor is closed before the delete and
            // insert run on the same connection.
            Cursor cursor = db.query("history_v_post", null, null, null, null, null, null);
            int count = cursor.getCount();
            cursor.close();
            // at 100 entries, drop the oldest one
            if (count == 100){
                // The row with the smallest _id is taken as the oldest. With 100 rows stored it is
                // removed, so the insert below brings the count back to 100.
                db.execSQL("delete from history_v_post where _id =(select min(_id) from history_v_post)");
            }
            ContentValues values = new ContentValues();
            values.put("postId", postId);
            values.put("boardId", boardId);
            values.put("titleName", titleName);
            values.put("boardName", boardName);
            values.put("postDate", postDate);
            values.put("saveKey", WAStringUtil.getMD5(postId+"and"+boardId));
            // If the row clashes with a unique constraint it replaces the old one with a new _id,
            // moving a re-read post to the top of queryAll's order.
            id = db.insertWithOnConflict("history_v_post","_id",values,SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  id;
    }

    public List<PostReadHistory> queryAll(){
        // Null means opening or reading failed; an empty list means no history.
        List<PostReadHistory> postReadHistories = null ;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // Descending _id puts the most recently inserted read first.
            Cursor cursor = db.query("history_v_post", null, null, null, null, null, "_id DESC");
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

    public int deleteFavBoard(String postId,String boardId){
        int result = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // Removes every history row for this postId and boardId pair and returns how many
            // went, or 0 on exception.
            result = db.delete("history_v_post","postId=? and boardId=?",new String[]{postId,boardId});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }

    public int deleteAll(){
            // There is no try/catch here, so an open failure reaches the caller.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // The value 2 is fixed and does not reflect how many rows were deleted.
            int result = 2;
            db.delete("history_v_post", null,null);
            db.close();
            return result;
    }

}
