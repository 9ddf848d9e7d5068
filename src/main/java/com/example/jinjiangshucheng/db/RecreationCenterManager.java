/*
 * Tracks a download count per game in the recreationCenter table of book_1.db, stored as a string
 * and looked up by gameId. insert adds or replaces a record, update rewrites a game's count, the
 * queries read one count or every record, and deleteAll removes a list of games in one
 * transaction. Each method opens its own read-write connection on the stored path and closes it;
 * insert and deleteAll catch and print failures, while update and the queries let exceptions reach
 * the caller.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.game.bean.DownLoadInfo;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.List;

public class RecreationCenterManager {
    private DBHelper helper;
    /**
     * Absolute path of book_1.db, resolved once in the constructor and opened directly by every
     * method.
     */
    private String path;

    public RecreationCenterManager(Context context) {
        helper = new DBHelper(context);
        String path = context.getDatabasePath("book_1.db").toString();
        this.path = path;
    }

    /**
     * 新增数据
     * @return 插入条目的id
     */
    public long insert(String gameId,String downloadNum){
        long id=0;
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            SQLUtils.SQLliteIsLock(db);

            ContentValues values = new ContentValues();
            values.put("gameId", gameId);
            values.put("downLoadNum", downloadNum);
            // CONFLICT_REPLACE makes an insert that breaks a uniqueness constraint replace the
            // stored row; id stays 0 when an exception is thrown and is -1 when the insert fails
            // without one.
            id=db.insertWithOnConflict("recreationCenter","_id",values,SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 更新游戏下载次数
     * @param gameId 游戏id
     * @return 更新的行数
     */
    public int update(String gameId,String downloadNum){
        int i=0;
        //打开数据库连接
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);

        ContentValues values = new ContentValues();
        values.put("downLoadNum", downloadNum);
        // Rows are matched by gameId alone; 0 means the game has no record yet.
        i = db.update("recreationCenter", values, "gameId=?", new String[] {gameId});
        //关闭数据库连接
        db.close();
        return i;

    }
    /**
     * 查询游戏的下载次数
     */
    public String queryDownLoadNum(String gameId) {
            String readerPro=null;
            //打开数据库连接
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            SQLUtils.SQLliteIsLock(db);
            //创建游标对象
            Cursor c = db.query("recreationCenter", new String[]{"downLoadNum"},"gameId=?", new String[] {gameId}, null, null, null);
            // Returns the first matching count, or null when the game has never been recorded.
            if (c.moveToNext()) {
                 readerPro = c.getString(c.getColumnIndex("downLoadNum"));
            }
        db.close();
        c.close();
        return readerPro;
    }
    /**
     * 查询所有游戏的下载信息。
     */
    public List<DownLoadInfo> queryAll() {
            List<DownLoadInfo> list = null;
            //打开数据库连接
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            SQLUtils.SQLliteIsLock(db);
            //创建游标对象
            Cursor c = db.query("recreationCenter", null, null, null, null, null, null);
            // An empty table yields an empty list, not null.
            list = new ArrayList<DownLoadInfo>();
            while (c.moveToNext()) {
                DownLoadInfo downInfo=new DownLoadInfo();
                downInfo.setGameId(c.getString(c.getColumnIndex("gameId")));
                downInfo.setDownNum(c.getString(c.getColumnIndex("downLoadNum")));
                list.add(downInfo);
            }
            c.close();
        db.close();
        return list;
    }

    /**
     * 删除
     * @param downLoadInfo 将要删除的下载信息
     */
    public void deleteAll(List<DownLoadInfo> downLoadInfo){
        try {
            //打开数据库连接
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            SQLUtils.SQLliteIsLock(db);
            //开启事务处理
            db.beginTransaction();
            try {
                for (int i = 0 ;i < downLoadInfo.size(); i++){
                    DownLoadInfo curDownLoadInfo = downLoadInfo.get(i);
                    // Each entry deletes every row with its gameId; an entry with no match deletes
                    // nothing.
                    db.delete("recreationCenter", "gameId=?",
                            new String[]{curDownLoadInfo.getGameId()});
                }
                //设置事务处理成功不设置会自动回滚不提交
                db.setTransactionSuccessful();
            } finally {
                //处理事物
                db.endTransaction();
                //关闭数据库连接
                db.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
