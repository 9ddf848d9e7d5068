/*
 * Stores and reads the user's saved forum boards in the fav_board table of the app's book_1.db
 * file. Each method opens its own read-write connection from the stored path, does one insert,
 * query or delete, and closes it, so calls can come in any order and share no open handle.
 * Failures are caught and printed, and the caller gets the default return value instead.
 */
package com.example.jinjiangshucheng.forum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.db.DBHelper;
import com.example.jinjiangshucheng.forum.bean.ForumBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块收藏数据库管理
 */
public class FavBoardManager {

    private DBHelper helper;
    private String path;

    public FavBoardManager(Context context){
        helper = new DBHelper(context);
        // Opening by path with OPEN_READWRITE alone does not create the file, so book_1.db must
        // already exist or every method falls into its catch block.
        path = context.getDatabasePath("book_1.db").toString();
    }

    public long insert(String boardId,String moderate,String desc){
        long id = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            ContentValues values = new ContentValues();
            values.put("boardId", boardId);
            values.put("moderate", moderate);
            values.put("desc", desc);
            // SQLiteDatabase.CONFLICT_REPLACE
            id = db.insertWithOnConflict("fav_board","_id",values,SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  id;

    }

    public List<ForumBoard> queryAll(){
        // Stays null if opening or reading fails, so callers must tell null (an error) from an
        // empty list (no saved boards).
        List<ForumBoard> favBoards = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // There is no ORDER BY here, so rows come back in whatever order SQLite returns them.
            Cursor cursor = db.query("fav_board", null, null, null, null, null, null);
            favBoards = new ArrayList<ForumBoard>();
            while (cursor.moveToNext()) {
                ForumBoard forumBoard = new ForumBoard();
                // 将该版块的localType信息置为 1 加以区分是 本地收藏版块数据
                forumBoard.setLocalType(1);
                forumBoard.setBoardId(cursor.getString(cursor.getColumnIndex("boardId")));
                // The moderate column fills the board name; desc is written by insert but not read
                // back here.
                forumBoard.setBoardName(cursor.getString(cursor.getColumnIndex("moderate")));
                favBoards.add(forumBoard);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return favBoards;

    }

    public int deleteFavBoard(String boardId){
        int result = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            result = db.delete("fav_board","boardId=?",new String[]{boardId});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }

}
