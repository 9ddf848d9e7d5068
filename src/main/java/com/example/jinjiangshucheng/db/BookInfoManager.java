/*
 * Stores and reads book records in the bookInfo table of the app's book_1.db SQLite file. That one
 * table holds both the favorites list (listType "1") and the reading-history list (listType "2").
 * Almost every method opens its own read-write connection from path, calls SQLUtils.SQLliteIsLock
 * on it, runs its statements and closes it, so no connection is kept between calls;
 * deleteInformation alone goes through helper. Inserts build rows from Novel objects or loose
 * strings, updates change a few columns keyed mostly by novelId, and queries map cursor rows back
 * into Novel objects or single strings.
 */
package com.example.jinjiangshucheng.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterUpdateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.SQLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 书籍DB管理
 */
public class BookInfoManager {
    /**
     * Used only by deleteInformation; every other method opens the database file directly from
     * path.
     */
    private DBHelper helper;
    /**
     * Absolute path of book_1.db, resolved once in the constructor and reused by each openDatabase
     * call.
     */
    private String path;
    private String className;


    /**
     * Builds the helper and resolves the database path; neither opens a connection. The methods
     * later open the file with OPEN_READWRITE but without CREATE_IF_NECESSARY, so the file must
     * already exist when they run, or openDatabase throws.
     */
    public BookInfoManager(Context context) {
        helper = new DBHelper(context);
        path = context.getDatabasePath("book_1.db").toString();
    }


    /**
     * 插多条数据到书籍表的收藏列表
     */
    public long insertBatch(List<Novel> novelList) {
        // Writes all books in one transaction as favorites (listType "1"), resetting readProcess,
        // readPosition, updateCounts and isHandUpdate to "0" and setting isFav to "yes". Returns
        // the row ID from the last replace: 0 for an empty list, or -1 if that final replace
        // failed. Results of earlier rows are discarded.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        // Called on each fresh connection before any statement, as in every method of this class
        // that opens its own connection.
        SQLUtils.SQLliteIsLock(db);
        // One transaction for the whole list commits all rows together instead of committing each
        // replace on its own.
        db.beginTransaction();  // 手动设置开始事务
        long id = 0;
        // 数据
        for (Novel n : novelList) {
            String className;
            // Only the empty string maps to the default category label. A null class name is not
            // equal to "" and is stored as null. Example: "" becomes "尚未分类", while "Fantasy" is
            // kept unchanged.
            if ("".equals(n.getClassName())) {
                className = "尚未分类";
            } else {
                className = n.getClassName();
            }
            // A fresh ContentValues per book, so no column from the previous book carries over.
            // isPackage, novelScore, islock, novelStyle and series are stored as "" rather than
            // taken from the Novel.
            ContentValues contentValues = new ContentValues();
//            id 书籍id
            contentValues.put("novelId", n.getNovelId() + "");
//            书名 novelName
            contentValues.put("novelName", n.getNovelName());
//            作者id authorId
            contentValues.put("authorId", n.getAuthorId() + "");
//            作者名 authorName
            contentValues.put("authorName", n.getAuthorName());
//            分类 novelClass
            contentValues.put("novelClass", n.getNovelClass());
//            标签 novelTags
            contentValues.put("novelTags", n.getNovelTags());
//            封面url novelCover
            contentValues.put("novelCover", n.getCover());
//            完结 novelStep
            contentValues.put("novelStep", n.getNovelStep());
//            简介 novelIntro
            contentValues.put("novelIntro", n.getNovelIntro());
//            简介 novelIntroShort
            contentValues.put("novelIntroShort", n.getNovelintroShort());
//            是否Vip vipStatus
            contentValues.put("isVip", n.getIsVip());
//            是否打包 PackageFlag
            contentValues.put("isPackage", "");
//            大小 novelSize
            contentValues.put("novelSize", n.getNovelSize());
//            总章节数 chapterCount
            contentValues.put("novelChapterCount", n.getNovelChapterCount());
//            最后更新日期 lastUpdateDate
            contentValues.put("renewDate", n.getRenewDate());
//            最后更新id renewChapterId
            contentValues.put("renewChapterId", n.getRenewChapterId());
//            最后更新名 renewChapterName
            contentValues.put("renewChapterName", n.getRenewChapterName());
//            总评分 novelscore
            contentValues.put("novelScore", "");
//            是否解锁 Islock
            contentValues.put("islock", "");
//            类型 novelStyle
            contentValues.put("novelStyle", "");
//            作品系列 novelSeries
            contentValues.put("series", "");
//            是否收藏 isFav
            contentValues.put("isFav", "yes");
//            className 收藏夹的分类
            contentValues.put("className", className);
//            阅读进度 readProcess
            contentValues.put("readProcess", "0");
//            最新更新时间 dateTime
            contentValues.put("dateTime", n.getRenewDate());
//            阅读位置 readPosition
            contentValues.put("readPosition", "0");
//            未读数 updateCounts
            contentValues.put("updateCounts", "0");
//            收藏日期 colldate
            contentValues.put("colldate", n.getFavoriteDate());
//            提示自动更新记录 isHandUpdate
            contentValues.put("isHandUpdate", "0");
//            是否在 收藏列表 listType 1收藏列表，2历史列表
            contentValues.put("listType", "1");
// 是否已下载
            contentValues.put("isDownload", FileUtil.getInstance().hasDownLoadFileExist(n.getNovelId()));
            // replace is INSERT OR REPLACE. When the new row collides with a unique constraint of
            // bookInfo, the old row is removed and this one inserted, so its progress columns come
            // back as "0". The _id nullColumnHack only matters for an empty ContentValues, which
            // cannot occur here.
            id = db.replace("bookInfo", "_id", contentValues);
        }
        // Marks the transaction for commit; without this call endTransaction would roll back every
        // row written in the loop.
        db.setTransactionSuccessful();// 执行批量
        db.endTransaction(); // 处理完成

        db.close();
        return id; // 返回最后一条记录的行号
    }

    /**
     * 插多条数据到书籍表的历史列表
     */
    public long haveReadInsertBatch(List<Novel> novelList) {
        // Same row layout as insertBatch, but tags each book as history (listType "2"). isFav is
        // still written as "yes", and an empty class name still falls back to the default label.
        // The return value follows the same rule: the last row ID, 0 for an empty list, or -1 on a
        // failed final replace.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        db.beginTransaction();  // 手动设置开始事务
        long id = 0;
        // 数据
        for (Novel n : novelList) {
            String className;
            // Same empty-string-only fallback as insertBatch; null passes through unchanged.
            if ("".equals(n.getClassName())) {
                className = "尚未分类";
            } else {
                className = n.getClassName();
            }
            // Columns that Novel does not supply (isPackage, novelScore, islock, novelStyle,
            // series) are written as "" here too.
            ContentValues contentValues = new ContentValues();
//            id 书籍id
            contentValues.put("novelId", n.getNovelId() + "");
//            书名 novelName
            contentValues.put("novelName", n.getNovelName());
//            作者id authorId
            contentValues.put("authorId", n.getAuthorId() + "");
//            作者名 authorName
            contentValues.put("authorName", n.getAuthorName());
//            分类 novelClass
            contentValues.put("novelClass", n.getNovelClass());
//            标签 novelTags
            contentValues.put("novelTags", n.getNovelTags());
//            封面url novelCover
            contentValues.put("novelCover", n.getCover());
//            完结 novelStep
            contentValues.put("novelStep", n.getNovelStep());
//            简介 novelIntro
            contentValues.put("novelIntro", n.getNovelIntro());
//            简介 novelIntroShort
            contentValues.put("novelIntroShort", n.getNovelintroShort());
//            是否Vip vipStatus
            contentValues.put("isVip", n.getIsVip());
//            是否打包 PackageFlag
            contentValues.put("isPackage", "");
//            大小 novelSize
            contentValues.put("novelSize", n.getNovelSize());
//            总章节数 chapterCount
            contentValues.put("novelChapterCount", n.getNovelChapterCount());
//            最后更新日期 lastUpdateDate
            contentValues.put("renewDate", n.getRenewDate());
//            最后更新id renewChapterId
            contentValues.put("renewChapterId", n.getRenewChapterId());
//            最后更新名 renewChapterName
            contentValues.put("renewChapterName", n.getRenewChapterName());
//            总评分 novelscore
            contentValues.put("novelScore", "");
//            是否解锁 Islock
            contentValues.put("islock", "");
//            类型 novelStyle
            contentValues.put("novelStyle", "");
//            作品系列 novelSeries
            contentValues.put("series", "");
//            是否收藏 isFav
            contentValues.put("isFav", "yes");
//            className 收藏夹的分类
            contentValues.put("className", className);
//            阅读进度 readProcess
            contentValues.put("readProcess", "0");
//            最新更新时间 dateTime
            contentValues.put("dateTime", n.getRenewDate());
//            阅读位置 readPosition
            contentValues.put("readPosition", "0");
//            未读数 updateCounts
            contentValues.put("updateCounts", "0");
//            收藏日期 colldate
            contentValues.put("colldate", n.getFavoriteDate());
//            提示自动更新记录 isHandUpdate
            contentValues.put("isHandUpdate", "0");
//            是否在 收藏列表 listType 1收藏列表，2历史列表
            contentValues.put("listType", "2");
// 是否已下载
            contentValues.put("isDownload", FileUtil.getInstance().hasDownLoadFileExist(n.getNovelId()));
            // A history row that collides with a unique constraint replaces the existing row,
            // whatever listType that row had before.
            id = db.replace("bookInfo", "_id", contentValues);
        }
        // Commit point for the whole batch, as in insertBatch.
        db.setTransactionSuccessful();// 执行批量
        db.endTransaction(); // 处理完成

        db.close();
        return id; // 返回最后一条记录的行号
    }

    /**
     * 插入数据到书籍表
     */
    public long insertSingle(String novelId, String novelName, String authorId, String authorName, String novelClass, String novelTags, String novelCover, String novelStep, String novelIntro, String novelintroshort, String isVip, String isPackage, String novelSize, String novelChapterCount, String renewDate, String renewChapterId, String renewChapterName, String novelScore, String islock, String novelStyle, String series, String isFav, String className, String readProcess, String lastchapterTime, String readPosition, String updateCounts, String favoriteDate, String novelIsDown) {
        // Writes one book from caller-supplied strings. Only isHandUpdate ("0") and listType ("1")
        // are fixed, so every row written here lands in the favorites list even when isFav says
        // otherwise. lastchapterTime goes into the dateTime column, which is the default sort key
        // in query and queryAll.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        // Values go in exactly as passed; a null argument is stored as SQL NULL.
        ContentValues values = new ContentValues();
//            id 书籍id
        values.put("novelId", novelId);
//            书名 novelName
        values.put("novelName", novelName);
//            作者id authorId
        values.put("authorId", authorId);
//            作者名 authorName
        values.put("authorName", authorName);
//            分类 novelClass
        values.put("novelClass", novelClass);
//            标签 novelTags
        values.put("novelTags", novelTags);
//            封面url novelCover
        values.put("novelCover", novelCover);
//            完结 novelStep
        values.put("novelStep", novelStep);
//            简介 novelIntro
        values.put("novelIntro", novelIntro);
//            简介 novelIntroShort
        values.put("novelIntroShort", novelintroshort);
//            是否Vip vipStatus
        values.put("isVip", isVip);
//            是否打包 PackageFlag
        values.put("isPackage", isPackage);
//            大小 novelSize
        values.put("novelSize", novelSize);
//            总章节数 novelChapterCount
        values.put("novelChapterCount", novelChapterCount);
//            最后更新日期 renewDate
        values.put("renewDate", renewDate);
//            最后更新id renewChapterId
        values.put("renewChapterId", renewChapterId);
//            最后更新名 renewChapterName
        values.put("renewChapterName", renewChapterName);
//            总评分 novelscore
        values.put("novelScore", novelScore);
//            是否解锁 Islock
        values.put("islock", islock);
//            类型 novelStyle
        values.put("novelStyle", novelStyle);
//            作品系列 series
        values.put("series", series);
//            是否收藏 isFav
        values.put("isFav", isFav);
//            className 收藏夹的分类
        values.put("className", className);
//            阅读进度 readProcess
        values.put("readProcess", readProcess);
//            lastchapterTime 日期 dateTime
        values.put("dateTime", lastchapterTime);
//            阅读位置 readPosition
        values.put("readPosition", readPosition);
//            未读数 updateCounts
        values.put("updateCounts", updateCounts);
//            收藏日期 colldate
        values.put("colldate", favoriteDate);
//            提示自动更新记录 isHandUpdate
        values.put("isHandUpdate", "0");
//            是否在 收藏列表 listType
        values.put("listType", "1");
//           是否已下载
        values.put("isDownload", novelIsDown);
        // CONFLICT_REPLACE gives the same replace-on-constraint behavior as db.replace in the
        // batch methods. The result is the new row ID, or -1 on failure.
        long id = db.insertWithOnConflict("bookInfo", "_id", values, SQLiteDatabase.CONFLICT_REPLACE);// 是插入单条数据的快捷方法
        db.close();
        return id; // 返回新增记录的行号
    }


    /**
     * 根据书名删除指定数据
     */
    public int delete(String novelName) {
        // Deletes every row whose novelName matches exactly, in both lists, so two books sharing a
        // title are removed together. Returns the number of rows deleted, 0 if none matched.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        int count = db.delete("bookInfo",
                "novelName=?", new String[]{novelName});

        db.close();
        return count; // 返回删除的记录个数
    }

    /**
     * 根据novelid删除指定数据
     */
    public int deleteByNovelId(String novelid) {
        // Deletes by novelId in both favorites and history, and returns the number of rows
        // removed.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        int count = db.delete("bookInfo",
                "novelId=?", new String[]{novelid});

        db.close();
        return count; // 返回删除的记录个数
    }

    /**
     * 删除选中的收藏书籍
     */
    public void deleteByBatch(List<String> tempList) {
        // Removes each listed novelId inside one transaction, so the deletes are committed
        // together. An empty list commits an empty transaction, and ids with no row are skipped
        // silently. Unlike the single-row deletes, nothing is returned.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        db.beginTransaction();  // 手动设置开始事务
        for (int i = 0; i < tempList.size(); i++) {
            db.delete("bookInfo", "novelId=?", new String[]{tempList.get(i)});
        }
        // Needed before endTransaction, or every delete in the loop is rolled back.
        db.setTransactionSuccessful();// 执行批量
        db.endTransaction(); // 处理完成
        db.close();
    }

    /**
     * 根据分类查询, 返回当前类别Novel
     */
    public List<Novel> query(String className, int orderCode, boolean isShowNative) {
        // Reads one category of the current list. The list (favorites or history) comes from the
        // listType preference, and the finished-only switch comes from the isShowFinishBook
        // preference. isShowNative limits the result to downloaded books.
        String IsShowFinishBook = "isShowFinishBook";
        // Read on every call, so a changed preference takes effect on the next query without
        // rebuilding this object.
        boolean isShowFinishBook = AppContext.getBPreference(IsShowFinishBook);

        // Defaults to "1", so with no saved preference only favorites rows are returned.
        String listType = AppContext.getStringPreference("listType", "1");

        // orderCode picks the sort column: 0 gives dateTime, 1 gives colldate and 2 gives
        // renewDate. Any other value falls back to dateTime. SQLite sorts ascending here, and the
        // list is reversed at the end.
        String orderS = "dateTime";
        if (orderCode == 0) {
            orderS = "dateTime";
        } else if (orderCode == 1) {
            orderS = "colldate";
        } else if (orderCode == 2) {
            orderS = "renewDate";
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        String selections = null;
        String[] groupBys = null;
        // The four branches add filters on isDownload "1" and on novelStep "2", the value
        // updateNovelStep writes; className and listType are always applied. Example: isShowNative
        // true with isShowFinishBook false gives "className=? and isDownload=? and listType=?"
        // with {className, "1", listType}.
        if (isShowNative) {  // 只显示本地
            if (isShowFinishBook) {  // 显示完结的
                selections = "className=? and isDownload=? and novelStep=? and listType=?";
                groupBys = new String[]{className, "1", "2", listType};
            } else { // 否则显示全部
                selections = "className=? and isDownload=? and listType=?";
                groupBys = new String[]{className, "1", listType};
            }
        } else {
            if (isShowFinishBook) {  // 显示完结的
                selections = "className=? and novelStep=? and listType=?";
                groupBys = new String[]{className, "2", listType};
            } else { // 否则显示全部
                selections = "className=? and  listType=?";
                groupBys = new String[]{className, listType};
            }
        }

        // groupBys is passed as the selection arguments, bound in order to the ? placeholders in
        // selections, and orderS becomes the ORDER BY column.
        Cursor c = db.query("bookInfo", null, selections, groupBys, null, null, orderS);

        // Stays empty when nothing matches; the method never returns null.
        List<Novel> list = new ArrayList<Novel>();//新建集合对象
        while (c.moveToNext()) {// 遍历游标
            Novel novel = new Novel();

            // getColumnIndex returns -1 for a column that bookInfo lacks, and getString then
            // throws, so every column named in this loop must exist in the table.
            String novelName
                    = c.getString(c.getColumnIndex("novelName"));
            String authorName = c.getString(c.getColumnIndex("authorName"));
            String shortIntro = c.getString(c
                    .getColumnIndex("novelIntroShort"));
            String className2 = c.getString(c.getColumnIndex("className"));
            String cover = c.getString(c.getColumnIndex("novelCover"));
            String bookid = c.getString(c.getColumnIndex("novelId"));
            String process = c.getString(c.getColumnIndex("readProcess"));
            String chapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
            String readPosition = c.getString(c.getColumnIndex("readPosition"));
            String updateCounts = c.getString(c.getColumnIndex("updateCounts"));
            String novelSize = c.getString(c.getColumnIndex("novelSize"));
            String novelStep = c.getString(c.getColumnIndex("novelStep"));
            String novelClass = c.getString(c.getColumnIndex("novelClass"));
            String isUserHand = c.getString(c.getColumnIndex("isHandUpdate"));
            String isDown = c.getString(c.getColumnIndex("isDownload"));
            // hasUpdate stays null until updateUpdateCountsBatch or the six-argument
            // updateHistoryReadProcess writes it, so null is reported as "0". isRead gets no such
            // default and can reach the Novel as null.
            String isUpdate = c.getString(c.getColumnIndex("hasUpdate"));
            if (isUpdate == null) {
                isUpdate = "0";
            }
            String isRead = c.getString(c
                    .getColumnIndex("isRead"));
            String isVip = c.getString(c.getColumnIndex("isVip"));
            String tags = c.getString(c.getColumnIndex("novelTags"));
            novel.setIsRead(isRead);
            novel.setHasUpdate(isUpdate);
            novel.setNovelName(novelName);
            novel.setAuthorName(authorName);
            // The Novel's intro is filled from the short intro column; the full novelIntro column
            // is not read here.
            novel.setNovelIntro(shortIntro);
            novel.setCover(cover);
            novel.setNovelId(bookid);
            novel.setReadProcess(process);
            novel.setNovelChapterCount(chapterCount);
            novel.setReadPosition(readPosition);
            novel.setUpdateCounts(updateCounts);
            novel.setClassName(className2);
            novel.setNovelClass(novelClass);
            novel.setNovelStep(novelStep);
            novel.setNovelSize(novelSize);
            novel.setIsHandUpdate(isUserHand);
            novel.setIsDownload(isDown);
            novel.setIsVip(isVip);
            novel.setNovelTags(tags);

            list.add(novel);
        }
        // Cursor and connection are released before the reversal below. The reversal turns the
        // ascending sort into largest-key-first; for example, dateTime values A < B < C come back
        // as C, B, A. Rows with equal sort keys also swap their order.
        c.close();
        db.close();
        // 将list反转
        Collections.reverse(list);
        return list;
    }

    /**
     * 根据 bookName like 查找所有含有 条件字符的Novel
     */
    public List<Novel> queryByNovelName(String novelCon) {
        // Substring search on the title over all rows of both lists. There is no category, list or
        // preference filter and no ORDER BY, so the rows come in whatever order SQLite returns
        // them.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        String selections = "novelName  LIKE ? ";
        // The term is wrapped as %term%: "sea" matches "The Sea" and "Seaside", since SQLite LIKE
        // ignores ASCII case by default. Any % or _ in the term is not escaped and acts as a
        // wildcard, and an empty term matches every row with a non-null name.
        String[] groupBys = new String[]{"%" + novelCon + "%"};

        Cursor c = db.query("bookInfo", null, selections, groupBys, null, null, null);

        List<Novel> list = new ArrayList<Novel>();//新建集合对象
        while (c.moveToNext()) {// 遍历游标
            Novel novel = new Novel();
            String bookName = c.getString(c.getColumnIndex("novelName"));
            String cate = c.getString(c.getColumnIndex("className"));
            String author = c.getString(c.getColumnIndex("authorName"));
            String content = c
                    .getString(c.getColumnIndex("novelIntroShort"));
            String cover = c.getString(c.getColumnIndex("novelCover"));
            String bookId = c.getString(c.getColumnIndex("novelId"));
            String novelStep = c.getString(c.getColumnIndex("novelStep"));
            String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
            String readReocess = c.getString(c.getColumnIndex("readProcess"));
            String updateCounts = c.getString(c.getColumnIndex("updateCounts"));
            String isVip = c.getString(c.getColumnIndex("isVip"));
            String tags = c.getString(c.getColumnIndex("novelTags"));
            // novelId is set only when the column is non-null; otherwise the Novel keeps whatever
            // its constructor left there.
            if (bookId != null) {
                novel.setNovelId(bookId);
            }
            novel.setNovelIntro(content);
            novel.setClassName(cate);
            novel.setAuthorName(author);
            novel.setNovelName(bookName);
            novel.setCover(cover);
            novel.setNovelStep(novelStep);
            novel.setReadProcess(readReocess);
            novel.setNovelChapterCount(novelChapterCount);
            novel.setUpdateCounts(updateCounts);
            novel.setIsVip(isVip);
            novel.setNovelTags(tags);
            list.add(novel);
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * 根据 作者名 like 查找所有含有 条件字符的Novel
     */
    public List<Novel> queryByAuthorName(String nameCon) {
        // Same as queryByNovelName but matches the author name. Fewer columns are copied:
        // readProcess and updateCounts are not read.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        String selections = "authorName  LIKE ? ";
        // Wrapped as %term% like the title search; wildcards in the term are not escaped.
        String[] groupBys = new String[]{"%" + nameCon + "%"};

        Cursor c = db.query("bookInfo", null, selections, groupBys, null, null, null);

        List<Novel> list = new ArrayList<Novel>();//新建集合对象
        while (c.moveToNext()) {// 遍历游标
            Novel novel = new Novel();
            String bookName = c.getString(c.getColumnIndex("novelName"));
            String cate = c.getString(c.getColumnIndex("className"));
            String author = c.getString(c.getColumnIndex("authorName"));
            String content = c.getString(c
                    .getColumnIndex("novelIntroShort"));
            String cover = c.getString(c.getColumnIndex("novelCover"));
            String bookId = c.getString(c.getColumnIndex("novelId"));
            String novelStep = c.getString(c.getColumnIndex("novelStep"));
            String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
            String isVip = c.getString(c.getColumnIndex("isVip"));
            String tags = c.getString(c.getColumnIndex("novelTags"));
            if (bookId != null) {
                novel.setNovelId(bookId);
            }
            novel.setNovelIntro(content);
            novel.setClassName(cate);
            novel.setAuthorName(author);
            novel.setNovelName(bookName);
            novel.setCover(cover);
            novel.setNovelStep(novelStep);
            novel.setNovelChapterCount(novelChapterCount);
            novel.setIsVip(isVip);
            novel.setNovelTags(tags);
            list.add(novel);
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * 根据novelId查找novel的所有信息
     */
    public Novel queryByNovelId(String novelId) {
        // Loads every stored field of one book, or returns null when no row has this novelId. If
        // several rows share the id, each pass builds a fresh Novel, and only the last row
        // survives.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        Novel novel = null;
        Cursor c = db.query("bookInfo", null, "novelId=?",
                new String[]{novelId}, null, null, null);

        while (c.moveToNext()) {// 遍历游标
            novel = new Novel();
//            novelName 书名
            String novelName
                    = c.getString(c.getColumnIndex("novelName"));
//            authorId 作者id
            String authorId = c.getString(c.getColumnIndex("authorId"));
//            authorName 作者名
            String authorName = c.getString(c.getColumnIndex("authorName"));
//            novelClass 分类
            String novelClass = c.getString(c.getColumnIndex("novelClass"));
//            novelTags 标签
            String novelTags = c.getString(c.getColumnIndex("novelTags"));
//            novelCover 封面URL
            String novelCover = c.getString(c.getColumnIndex("novelCover"));
//            novelStep 完结进度
            String novelStep = c.getString(c.getColumnIndex("novelStep"));
//            novelIntro 简介
            String novelIntro = c.getString(c
                    .getColumnIndex("novelIntro"));
//            novelIntroShort 简介
            String novelIntroShort = c.getString(c
                    .getColumnIndex("novelIntroShort"));
//            isVip 是否Vip
            String isVip = c.getString(c.getColumnIndex("isVip"));
//            isPackage 是否打包
            String isPackage = c.getString(c.getColumnIndex("isPackage"));
//            novelSize 大小
            String novelSize = c.getString(c.getColumnIndex("novelSize"));
//            novelChapterCount 总章节数
            String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
//            renewDate 最后更新日期
            String renewDate = c.getString(c.getColumnIndex("renewDate"));
//            renewChapterId 最后更新id
            String renewChapterId = c.getString(c.getColumnIndex("renewChapterId"));
//            renewChapterName 最后更新名
            String renewChapterName = c.getString(c.getColumnIndex("renewChapterName"));
//            novelScore 综合评分
            String novelScore = c.getString(c.getColumnIndex("novelScore"));
//            islock 是否解锁
            String islock = c.getString(c.getColumnIndex("islock"));
//            novelStyle 类型
            String novelStyle = c.getString(c.getColumnIndex("novelStyle"));
//            series 作品系列
            String series = c.getString(c.getColumnIndex("series"));
            // isfav 是否收藏
            String isFav = c.getString(c.getColumnIndex("isFav"));
            // className 收藏夹的分类
            String className = c.getString(c.getColumnIndex("className"));
            // readprocess 阅读进度
            String process = c.getString(c.getColumnIndex("readProcess"));
//            readposition 阅读位置
            String readPosition = c.getString(c
                    .getColumnIndex("readPosition"));
            // updatecounts 未读数
            String updateCounts = c.getString(c.getColumnIndex("updateCounts"));

            // The id comes from the argument, which matched the row exactly.
            novel.setNovelId(novelId);
            novel.setNovelName(novelName);
            // authorId must hold decimal integer text. A null or non-numeric value makes
            // Integer.parseInt throw NumberFormatException out of this method.
            novel.setAuthorId(Integer.parseInt(authorId));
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
            novel.setReadProcess(process);
            novel.setReadPosition(readPosition);
            novel.setUpdateCounts(updateCounts);
        }
        c.close();
        db.close();
        return novel;
    }

    /**
     * 根据书名查找当前的分类
     */
    public String queryClassName(String novelName) {
        // Returns the category of the first row with this exact title. The result is null when
        // there is no such row or its className is NULL; further rows with the same title are not
        // read.
        String name = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        Cursor c = db.query("bookInfo", new String[]{"className"}, "novelName=?",
                new String[]{novelName}, null, null, null);
        // if rather than while: only the first matching row is read.
        if (c.moveToNext()) {
            name = c.getString(c.getColumnIndex("className"));
        }
        c.close();
        db.close();
        return name;
    }

    /**
     * 根据bookId查找当前的分类
     */
    public String queryClassNameByNovelId(String bookId) {
        // Returns the first matching row's className for this novelId, or null.
        String className = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        Cursor c = db.query("bookInfo", new String[]{"className"}, "novelId=?",
                new String[]{bookId}, null, null, null);
        if (c.moveToNext()) {
            className = c.getString(c.getColumnIndex("className"));
        }
        c.close();
        db.close();
        return className;
    }

    /**
     * 查询本书总章节数
     */
    public String queryChapterCounts(String bookId) {
        // The chapter total is stored and returned as text, and is null when the book has no row.
        String chapterCounts = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        Cursor c = db.query("bookInfo", new String[]{"novelChapterCount"}, "novelId=?",
                new String[]{bookId}, null, null, null);
        if (c.moveToNext()) {
            chapterCounts = c.getString(c.getColumnIndex("novelChapterCount"));
        }
        c.close();
        db.close();
        return chapterCounts;
    }

    /**
     * 查询 阅读位置
     */
    public String queryReadPosition(String bookId) {
        // Reads the reading-position text that updateHistoryReadPosition stores; null when no row
        // matches.
        String position = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        Cursor c = db.query("bookInfo", new String[]{"readPosition"}, "novelId=?",
                new String[]{bookId}, null, null, null);
        if (c.moveToNext()) {
            position = c.getString(c.getColumnIndex("readPosition"));
        }
        c.close();
        db.close();
        return position;
    }

    /**
     * 查询 收藏状态
     */
    public String queryFavStatus(String bookId) {
        // Returns the isFav text of the first row, e.g. "yes" for rows written by the batch
        // inserts, or null when the book is not stored.
        String status = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        Cursor c = db.query("bookInfo", new String[]{"isFav"}, "novelId=?",
                new String[]{bookId}, null, null, null);
        if (c.moveToNext()) {
            status = c.getString(c.getColumnIndex("isFav"));
        }
        db.close();
        c.close();
        return status;
    }

    /**
     * 根据 novelId 查找readProcess
     */
    public String queryReadProcessByNovelId(String novelId) {
        // Reads the progress text set by updateReadProcess or updateHistoryReadProcess; null if
        // the book has no row.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        String readProcess = null;
        Cursor c = db.query("bookInfo", new String[]{"readProcess"}, "novelId=?",
                new String[]{novelId}, null, null, null);
        if (c.moveToNext()) {
            readProcess = c.getString(c.getColumnIndex("readProcess"));
        }

        db.close();
        c.close();
        return readProcess;
    }

    /**
     * 查找全部
     */
    public List<Novel> queryAll(int orderCode, boolean isShowNative) {
        // Uses the same mapping and ordering as query, but across every category and without any
        // listType filter, so favorites and history rows are returned together.
        String IsShowFinishBook = "isShowFinishBook";
        boolean isShowFinishBook = AppContext.getBPreference(IsShowFinishBook);

        // Same orderCode mapping as query; unknown codes sort by dateTime.
        String orderS = "dateTime";
        if (orderCode == 0) {
            orderS = "dateTime";
        } else if (orderCode == 1) {
            orderS = "colldate";
        } else if (orderCode == 2) {
            orderS = "renewDate";
        }

        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        String selections = null;
        String[] groupBys = null;

        // With isShowNative false and isShowFinishBook false, selections and groupBys stay null,
        // and the query returns every row of the table. Example: isShowNative false with
        // isShowFinishBook true gives "novelStep=?" with {"2"}.
        if (isShowNative) {   // 本地
            if (isShowFinishBook) {  // 显示完结的
                selections = "isDownload=? and novelStep=?";
                groupBys = new String[]{"1", "2"};
            } else {  // 否则显示全部
                selections = "isDownload=?";
                groupBys = new String[]{"1"};
            }
        } else {
            if (isShowFinishBook) {  // 显示完结的
                selections = "novelStep=?";
                groupBys = new String[]{"2"};
            }
        }


        Cursor c = db.query("bookInfo", null, selections, groupBys, null, null,
                orderS);

        // Stays empty, never null, when nothing matches.
        List<Novel> list = new ArrayList<Novel>();// 新建集合对象
        while (c.moveToNext()) {// 遍历游标
            Novel novel = new Novel();
            String bookName = c
                    .getString(c.getColumnIndex("novelName"));
            String cate = c.getString(c.getColumnIndex("className"));
            String author = c.getString(c.getColumnIndex("authorName"));
            String content = c.getString(c
                    .getColumnIndex("novelIntroShort"));
            String cover = c.getString(c.getColumnIndex("novelCover"));
            String bookId = c.getString(c.getColumnIndex("novelId"));
            String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
            String readPro = c.getString(c.getColumnIndex("readProcess"));
            String readPosition = c.getString(c
                    .getColumnIndex("readPosition"));
            String updateCounts = c.getString(c.getColumnIndex("updateCounts"));
            String isUserHand = c.getString(c.getColumnIndex("isHandUpdate"));
            String isDown = c.getString(c.getColumnIndex("isDownload"));
            String novelSize = c.getString(c.getColumnIndex("novelSize"));
            String novelStep = c.getString(c.getColumnIndex("novelStep"));
            String novelClass = c.getString(c.getColumnIndex("novelClass"));
            String isUpdate = c.getString(c.getColumnIndex("hasUpdate"));
            String isVip = c.getString(c.getColumnIndex("isVip"));
            String tags = c.getString(c.getColumnIndex("novelTags"));
            // A missing hasUpdate is reported as "0", as in query.
            if (isUpdate == null) {
                isUpdate = "0";
            }
            novel.setHasUpdate(isUpdate);
            String isRead = c.getString(c
                    .getColumnIndex("isRead"));
            novel.setIsRead(isRead);

            if (bookId != null) {
                novel.setNovelId(bookId);
            }
            novel.setNovelIntro(content);
            novel.setClassName(cate);
            novel.setAuthorName(author);
            novel.setNovelName(bookName);
            novel.setCover(cover);
            novel.setNovelStep(novelStep);
            novel.setNovelChapterCount(novelChapterCount);
            novel.setReadProcess(readPro);
            novel.setReadPosition(readPosition);
            novel.setUpdateCounts(updateCounts);
            novel.setIsHandUpdate(isUserHand);
            novel.setNovelSize(novelSize);
            novel.setNovelClass(novelClass);
            // Both intro fields of the Novel get the short intro column.
            novel.setNovelintroShort(content);
            novel.setIsDownload(isDown);
            novel.setIsVip(isVip);
            novel.setNovelTags(tags);
            list.add(novel);
        }
        // Released before the reversal, which puts the largest sort key first, as in query.
        c.close();
        db.close();
        // 将list反转
        Collections.reverse(list);
        return list;
    }


    /**
     * 根据书名修改分类
     */
    public int update(String className2, String name) {
        // Moves every row with this exact title into category className2, in both lists. Returns
        // the number of rows changed, 0 if the title is not stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("className", className2);
        int count = db.update("bookInfo", values, "novelName=?", new String[]{name});
        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 根据novelid 修改阅读进度
     */
    public int updateReadProcess(String process, String novelId) {
        // Sets readProcess only; the six-argument updateHistoryReadProcess also touches renewDate
        // and isRead.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("readProcess", process);
        int count = db.update("bookInfo", values, "novelId=?", new String[]{novelId});

        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 清除bookCate和bookInfo表信息
     */
    public void deleteInformation() {
        // Unlike the other methods, this one goes through helper rather than path, and it clears
        // both the bookCate and bookInfo tables with no transaction around the two deletes.
        SQLiteDatabase db = helper.getReadableDatabase();
        SQLUtils.SQLliteIsLock(db);
        db.delete("bookCate", null, null);
        db.delete("bookInfo", null, null);

        db.close();
    }

    /**
     * 更新历史RP
     */
    public int updateHistoryReadProcess(String process, String novelId,
                                        String readDate) {
        // Updates progress and writes readDate into renewDate, the sort key for orderCode 2 in
        // query and queryAll.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("readProcess", process);
        values.put("renewDate", readDate);
        int count = db.update("bookInfo", values, "novelId=?", new String[]{novelId});

        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 更新历史RP
     */
    public int updateHistoryReadProcess(String process, String novelId,
                                        String readDate, String chapterCounts, String isUpdate, String isVip) {
        // A null chapterCounts, isUpdate or isVip leaves that column unchanged, while readProcess
        // and renewDate are always written. Example: (p, id, d, null, "1", null) writes
        // readProcess, renewDate, hasUpdate and isRead only.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("readProcess", process);
        values.put("renewDate", readDate);
        if (isUpdate != null) {
            values.put("hasUpdate", isUpdate);
        }
        if (chapterCounts != null) {
            values.put("novelChapterCount", chapterCounts);
        }
        if (isVip != null) {
            values.put("isVip", isVip);
        }
        // isRead "1" is written on every call of this overload, whatever the other arguments are.
        values.put("isRead", "1");
        int count = db.update("bookInfo", values, "novelId=?", new String[]{novelId});

        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 更新历史阅读location
     */
    public int updateHistoryReadPosition(String location, String bookId) {
        // Stores the reading position as given, for queryReadPosition to read back.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("readPosition", location);
        int count = db.update("bookInfo", values, "novelId=?", new String[]{bookId});

        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 更新历史阅读UC
     */
    public int updateUpdateCounts(String counts, String date, String bookId) {
        // Writes the unread count and dateTime. Since dateTime is the default sort key, this moves
        // the book in query and queryAll results.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("updateCounts", counts);
        values.put("dateTime", date);
        int count = db.update("bookInfo", values, "novelId=?", new String[]{bookId});

        db.close();
        return count;  // 返回修改的记录个数
    }

    /**
     * 更新历史阅读UC
     */
    public int updateUpdateCountsBatch(List<ChapterUpdateInfo> chapterUpdateList) {
        // Applies each ChapterUpdateInfo inside one transaction, setting updateCounts, dateTime
        // and hasUpdate "1", which query and queryAll then report through setHasUpdate.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        int count = 0;
        db.beginTransaction();
        for (int i = 0; i < chapterUpdateList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("updateCounts", chapterUpdateList.get(i).getChapterCountChanged());
            values.put("dateTime", chapterUpdateList.get(i).getDateTime());
            values.put("hasUpdate", "1"); // 库中  hasUpdate标志 1代表书有更新
            // The bookId is turned into text with String.valueOf to compare with novelId. count is
            // overwritten on each pass, so the result is the row count of the last update only,
            // and 0 for an empty list.
            count = db.update("bookInfo", values, "novelId=?", new String[]{String.valueOf(chapterUpdateList.get(i).getBookId())});
        }
        // Commit point; without it every update above is rolled back.
        db.setTransactionSuccessful();// 执行批量
        db.endTransaction(); // 处理完成

        db.close();
        return count; // 返回最后一次修改的记录个数
    }

    /**
     * 更新总章节数
     */
    public int updateChapterCounts(String novelChapterCount, String novelId, String updateCounts) {
        // Sets the chapter total and unread count together, leaving hasUpdate and dateTime
        // untouched.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("updateCounts", updateCounts);
        values.put("novelChapterCount", novelChapterCount);
        int count = db.update("bookInfo", values, "novelId=?", new String[]{novelId});

        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 将作品标记为完结 novelStep=2
     */
    public int updateNovelStep(String novelId) {
        // Writes "2", the value the finished-only filters in query and queryAll look for.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("novelStep", "2");
        int count = db.update("bookInfo", values, "novelId=?", new String[]{novelId});

        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 根据novelId查找novelName
     */
    public String queryNovelName(String novelId) {
        // Reads the whole row only to take novelName from the first match; returns null when no
        // row has this id.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        String name = null;
        Cursor c = db.query("bookInfo",
                null, "novelId=?", new String[]{novelId}, null,
                null, null);
        if (c.moveToNext()) {
            name = c.getString(c.getColumnIndex("novelName"));
        }
        c.close();
        db.close();
        return name;
    }

    /**
     * 根据novelId 查找未读数和总章节数
     */
    public Novel queryUpdateCounts(String novelId) {
        // Returns a Novel carrying only the unread count and chapter total, or null when the book
        // is not stored, so callers must check for null before reading the fields.
        Novel novel = null;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        Cursor c = db.query("bookInfo",
                null, "novelId=?", new String[]{novelId}, null,
                null, null);

        if (c.moveToNext()) {
            novel = new Novel();
            String updateCounts = c.getString(c.getColumnIndex("updateCounts"));//未读数
            String chapterCounts = c.getString(c.getColumnIndex("novelChapterCount"));//总章节数
            novel.setUpdateCounts(updateCounts);
            novel.setNovelChapterCount(chapterCounts);
        }
        c.close();
        db.close();
        return novel;
    }

    /**
     * 删除匹配记录，返回删除行数
     */
    public int deleteClassName(String className) {
        // Deletes every book stored under this category, across both lists, and returns the number
        // of rows deleted.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        int count = db.delete("bookInfo", "className=?",
                new String[]{className});
        db.close();
        return count;
    }

    /**
     * 按照novelId更新 自动购买章节
     */
    public int updateIsAutoBuy(String isAutoBuy, String novelId) {
        // Writes the isAutoBuy column; no reader in this class copies it into a Novel.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("isAutoBuy", isAutoBuy);
        int count = db.update("bookInfo", values, "novelId=?", new String[]{novelId});
        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 按照novelId更新 手动/自动判断更新提示
     */
    public int updateIsUserHandUpdate(String userHandUpdate, String novelId) {
        // Sets isHandUpdate, which the inserts initialise to "0" and which query and queryAll copy
        // into the Novel.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("isHandUpdate", userHandUpdate);
        int count = db.update("bookInfo", values, "novelId=?", new String[]{novelId});
        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 按照novelId更新 是否已下载
     */
    public int updateIsDownload(String isDown, String novelId) {
        // Overrides the isDownload value set at insert time; "1" is the value the isShowNative
        // filters in query and queryAll match.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        ContentValues values = new ContentValues();
        values.put("isDownload", isDown);
        int count = db.update("bookInfo", values, "novelId=?", new String[]{novelId});
        db.close();
        return count; // 返回修改的记录个数
    }

    /**
     * 清空BookInfo
     */
    public void clean() {
        // Deletes every bookInfo row in both lists; unlike deleteInformation, bookCate is left as
        // it is.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        db.delete("bookInfo", null, null);
        db.close();
    }

    /**
     * 删除指定分类下的书
     */
    public int deleteByClassName(List<Novel> urlList, String className) {
        // Deletes by each novel's title, one statement per book with no transaction. The result is
        // the deleted count of the last statement, or 2 when urlList is empty.
        int count = 2;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        for (Novel novel : urlList) {
            count = db.delete("bookInfo", "novelName=?", new String[]{novel
                    .getNovelName()});
        }
        db.close();
        return count;
    }

    /**
     * 将书籍表中的书籍全部删除
     */
    public int deleteAll() {
        // Empties bookInfo like clean. The returned 2 is a fixed value, not the number of rows
        // removed.
        int count = 2;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        db.delete("bookInfo", null, null);
        db.close();
        return count;
    }

    /**
     * 将收藏列表/历史列表书籍全部删除
     * @param listType 1表示 收藏，2表示 历史
     */
    public int listTypeDeleteAll(String listType) {
        // Deletes only the rows of the given list: "2" clears history and keeps favorites. Returns
        // the number of rows deleted.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        SQLUtils.SQLliteIsLock(db);
        int count = db.delete("bookInfo", "listType=?", new String[]{listType});
        db.close();
        return count;
    }
}
