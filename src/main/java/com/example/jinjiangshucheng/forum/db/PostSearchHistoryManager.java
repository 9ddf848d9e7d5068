/*
 * Keeps recent search keywords with their dates in the history_search table of book_1.db, listed
 * newest first and trimmed to five. insert trims before it writes, counting only rows whose
 * keyword differs from the new one. deleteFavBoard removes one keyword and deleteAll clears the
 * table. Each method opens and closes its own connection.
 */
package com.example.jinjiangshucheng.forum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.db.DBHelper;
import com.example.jinjiangshucheng.forum.bean.SearchHistory;

import java.util.ArrayList;
import java.util.List;

public class PostSearchHistoryManager {
    private DBHelper helper;
    private String path;

    public PostSearchHistoryManager(Context context){
        helper = new DBHelper(context);
        path = context.getDatabasePath("book_1.db").toString();
    }

    public long insert(String keyword,String searchDate){
        long id = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // keyword<>? leaves out rows equal to the new keyword, so searching again for a stored
            // word does not count toward the cap.
            Cursor cursor = db.query("history_search", null, "keyword<>?", new String[]{keyword}, null, null, null);
            // at 5 entries besides this keyword, drop the oldest one
            if (cursor.getCount() == 5){
                // This follows the same trim-before-insert rule as read history, with a cap of 5.
                // With five other searches stored, the oldest by _id is removed so the new keyword
                // makes five again. A keyword already stored just replaces its own row.
                db.execSQL("delete from history_search where _id =(select min(_id) from history_search)");
            }
            // The cursor is used only for its count, which is read before the delete runs, so
            // closing it after the delete does not change the decision.
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("keyword", keyword);
            values.put("searchDate", searchDate);
            // Returns the new row id, -1 on SQLite error, or 0 if an exception was thrown above.
            id = db.insertWithOnConflict("history_search","_id",values,SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  id;
    }

    public List<SearchHistory> queryAll(){
        // Null means opening or reading failed; an empty list means no searches are stored.
        List<SearchHistory> searchHistories = null ;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // Descending _id puts the latest search first.
            Cursor cursor = db.query("history_search", null, null, null, null, null, "_id DESC");
            searchHistories = new ArrayList<SearchHistory>();
            while (cursor.moveToNext()) {
                SearchHistory searchHistory = new SearchHistory();
                searchHistory.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
                searchHistory.setSearchDate(cursor.getString(cursor.getColumnIndex("searchDate")));
                searchHistories.add(searchHistory);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchHistories;

    }

    public int deleteFavBoard(String keyword){
        int result = 0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // Deletes by exact keyword match and returns the number of rows removed, or 0 if none
            // matched or an exception occurred.
            result = db.delete("history_search","keyword=?",new String[]{keyword});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }

    public int deleteAll(){
            // There is no try/catch here, and the value 2 returned below is fixed rather than a
            // row count.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            int result = 2;
            db.delete("history_search", null,null);
            db.close();
            return result;
    }

}
