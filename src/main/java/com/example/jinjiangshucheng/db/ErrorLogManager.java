/*
 * Keeps a per-error tally in the errorDataLog table of book_1.db, where a record is picked out by
 * its interface name and error text together. insert creates a record, updateClickCount rewrites
 * its count and lastDate, queryChapterClickInfo reads one back, queryAll returns the first ten by
 * _id, and deleteByBatch removes a list of records. Every method opens its own read-write
 * connection on the stored path, calls SQLUtils.SQLliteIsLock on it, does one operation and closes
 * it. Failures are caught and printed, so callers get 0 or null instead of an exception.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.bean.ErrorLogInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常日志的上报信息
 */
public class ErrorLogManager {
    private DBHelper helper;
    /**
     * Absolute path of book_1.db in the app's database directory, resolved once in the
     * constructor; every method opens the file directly from it.
     */
    private String path;

    public ErrorLogManager(Context context) {
        helper = new DBHelper(context);
        String path = context.getDatabasePath("book_1.db").toString();
        this.path = path;
    }

    /**
     * 新增数据
     * @return 插入条目的id
     */
    public long insert(String iName,String errorLog,String networkType,String provider,String count){
        long id=0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            SQLUtils.SQLliteIsLock(db);

            ContentValues values = new ContentValues();
            values.put("iName", iName);
            values.put("errorLog", errorLog);
            values.put("networkType",networkType);
            values.put("provider", provider);
            values.put("count", count);
            // lastDate is stamped here from the current time as formatted by SystemWorkUtils, so
            // the caller never supplies it; updateClickCount refreshes it the same way.
            values.put("lastDate", SystemWorkUtils.changeTimeFormat(System.currentTimeMillis()));
            // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint of the table
            // deletes the stored row and takes its place instead of failing. The result is -1 if
            // the insert fails without throwing, while id stays 0 if an exception is thrown first.
            id=db.insertWithOnConflict("errorDataLog","_id",values,SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }
    /**
     * 更新日志点击次数
     * @param iName 接口名
     * @param errCount 次数
     * @return 更新的行数，失败时为0
     */
    public int updateClickCount(String iName,String errotLog,String errCount){
        int i=0;
        try {
             SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            SQLUtils.SQLliteIsLock(db);

            ContentValues values = new ContentValues();
            values.put("count", errCount);
            values.put("lastDate", SystemWorkUtils.changeTimeFormat(System.currentTimeMillis()));
            // Only rows whose iName and errorLog both match are touched; the result is the number
            // changed, so 0 means no such record exists yet or the call failed.
            i = db.update("errorDataLog", values, "iName=? and errorLog=?", new String[]{iName, errotLog});
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return i;

    }
    /**
     * 查询此日志的点击信息
     */
    public ErrorLogInfo queryChapterClickInfo(String iName,String errorLog) {
        ErrorLogInfo errorLogInfo = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
             SQLUtils.SQLliteIsLock(db);
            Cursor c = db.query("errorDataLog", null, "iName=? and errorLog=?", new String[]{iName,errorLog},
                    null, null, null);
            // Only the first matching row is read; the method returns null both when none matches
            // and when an exception is thrown.
            if (c.moveToNext()) {
                errorLogInfo = new ErrorLogInfo();
                String iname = c.getString(c.getColumnIndex("iName"));
                String errotlog = c.getString(c.getColumnIndex("errorLog"));
                String nettype = c.getString(c.getColumnIndex("networkType"));
                String pro = c.getString(c.getColumnIndex("provider"));
                String count = c.getString(c.getColumnIndex("count"));
                String lastDate = c.getString(c.getColumnIndex("lastDate"));
                errorLogInfo.setiName(iname);
                errorLogInfo.setErrorLog(errotlog);
                errorLogInfo.setNetworkType(nettype);
                errorLogInfo.setProvider(pro);
                errorLogInfo.setCount(count);
                errorLogInfo.setLastDate(lastDate);
            }
            c.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return errorLogInfo;
    }
    /**
     * 查询所有的日志上传信息。
     */
    public List<ErrorLogInfo> queryAll() {
        List<ErrorLogInfo> list = null;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            SQLUtils.SQLliteIsLock(db);
            // The LIMIT and OFFSET ride in the order clause, so at most the ten rows with the
            // smallest _id come back, lowest first. Example: 25 stored logs give 10 entries, 4
            // stored logs give 4.
            Cursor c = db.query("errorDataLog", null, null, null, null, null, "_id asc LIMIT 10 OFFSET 0");
            // The list is created only after the query succeeds, so an early exception returns
            // null while an empty table returns an empty list.
            list = new ArrayList<ErrorLogInfo>();
            while (c.moveToNext()) {
                ErrorLogInfo errorLogInfo = new ErrorLogInfo();
                String iname = c.getString(c.getColumnIndex("iName"));
                String errotlog = c.getString(c.getColumnIndex("errorLog"));
                String nettype = c.getString(c.getColumnIndex("networkType"));
                String pro = c.getString(c.getColumnIndex("provider"));
                String count = c.getString(c.getColumnIndex("count"));
                String lastDate = c.getString(c.getColumnIndex("lastDate"));
                errorLogInfo.setiName(iname);
                errorLogInfo.setErrorLog(errotlog);
                errorLogInfo.setNetworkType(nettype);
                errorLogInfo.setProvider(pro);
                errorLogInfo.setCount(count);
                errorLogInfo.setLastDate(lastDate);
                list.add(errorLogInfo);
            }
            c.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     * 查询数据库表中日志信息数量。
     */
    public long queryCount() {
        long l= 0;
        try {
           SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            SQLUtils.SQLliteIsLock(db);
            Cursor c = db.rawQuery("select count(*)from errorDataLog", null);
            // count(*) always yields exactly one row, so moveToFirst never lands on an empty
            // cursor; an empty table gives 0.
            c.moveToFirst();
            l = c.getLong(0);
            c.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return l;
    }

    /**
     * 批量删除
     * @param errorLogInfo 将要删除的日志信息
     */
    public void deleteByBatch (List<ErrorLogInfo> errorLogInfo ){
        try {
             SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            SQLUtils.SQLliteIsLock(db);
            // All deletes share one transaction: setTransactionSuccessful is reached only after
            // the loop ends, so if any delete throws, endTransaction in the finally rolls back
            // every earlier delete of this batch.
            db.beginTransaction();
            try {
            for (int i = 0 ;i< errorLogInfo.size();i++){
                ErrorLogInfo curErrorLogInfo = errorLogInfo.get(i);
                // Each entry removes every row with the same iName and errorLog; an entry with no
                // match deletes nothing.
                db.delete("errorDataLog", "iName=? and errorLog=?",
                        new String[]{curErrorLogInfo.getiName(), curErrorLogInfo.getErrorLog()});
            }
            db.setTransactionSuccessful();
            } finally {
            db.endTransaction();
            // Closing inside the finally releases the connection even when the loop throws, before
            // the outer catch prints the error.
            db.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
