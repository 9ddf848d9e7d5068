/*
 * Defines the book_1.db schema history at version 25 and moves an older database forward when
 * SQLiteOpenHelper reports an upgrade. onUpgrade first sets the isShowRedPacket preference and may
 * clear the saved token. migrate then runs, in one transaction, every step from the old version up
 * to the newest, and each step creates tables or adds columns. onCreate builds nothing, so the
 * tables here come only from these steps. getInstance hands out one shared helper, though the
 * public constructor still allows more.
 */
package com.example.jinjiangshucheng.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. It has to be one
	 * more than the last case label in migrate so the newest step is reached.
	 */
	private static final int DB_VERSION = 25;

	private static final String DB_FILENAME = "book_1.db";

	/**
	 * The field is volatile so a thread that skips the synchronized block still sees a fully built
	 * helper.
	 */
	private static volatile DBHelper helper = null;

	public DBHelper(Context context) {
		super(context, DB_FILENAME, null, DB_VERSION);
	}

	/**
	 * Double-checked locking: the lock is taken only while helper is null, and the second check
	 * stops two threads that both passed the first from building two helpers. Only the first
	 * call's context is used; later calls return the same helper whatever they pass.
	 */
	public static DBHelper getInstance(Context context) {
		if (helper == null)// 第一重判断，以提高效率
			synchronized (DBHelper.class) {// 加入同步锁
				if (helper == null) {// 第二重判断，以保证只创建一个实例
					DBHelper temp = new DBHelper(context);
					helper = temp;
				}
			}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The preference is set to true on every upgrade. The token is cleared unless the stored
		// version was 6, so 6→25 keeps it while 5→25 clears it.
		if (oldVersion < newVersion) {
			AppContext.putPreference("isShowRedPacket", true);
			if (oldVersion != 6){
				AppConfig.getAppConfig().setToken(null);
			}
			
		} else {
			AppContext.putPreference("isShowRedPacket", false);
		}
		// migrate runs after the preference and token changes, and exceptions from its uncaught
		// steps propagate out of onUpgrade.
		migrate(db, oldVersion);
		onCreate(db);
	}

	private void migrate(SQLiteDatabase db, int oldVersion) {
		db.beginTransaction();
		// Cases have no break, so control enters at the stored version and falls through every
		// later step. oldVersion 20 runs updateTables21 to updateTables25, and oldVersion 4 runs
		// every step including insertItem. From case 12 on, the method number is one above the
		// case label. A version of 25 or more matches no case and changes nothing.
		switch (oldVersion) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			// insertItem has to follow updateTables1 because it writes into the tempBookShelf
			// table that step creates.
			updateTables1(db);
			insertItem(db);
		case 5:
			updateTables2(db);
		case 6:
			updateTables3(db);
		case 7:
			updateTables4(db);
		case 8:
			updateTables5(db);
		case 9:
			updateTables6(db);
		case 10:
			updateTables7(db);
		case 11:
			updateTables8(db);
		case 12:
			updateTables13(db);
		case 13:
			updateTables14(db);
		case 14:
			updateTables15(db);
		case 15:
			updateTables16(db);
		case 16:
			updateTables17(db);
		case 17:
			updateTables18(db);
		case 18:
			updateTables19(db);
		case 19:
			updateTables20(db);
		case 20:
			updateTables21(db);
		case 21:
			updateTables22(db);
		case 22:
			updateTables23(db);
		case 23:
			updateTables24(db);
		case 24:
			updateTables25(db);
		}
		// Steps without their own catch (updateTables1, 2, 4, 6, 7, 17 and insertItem) throw past
		// this line, so the transaction is not marked successful. Steps with a catch print the
		// error and let the migration continue.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	private void updateTables25(SQLiteDatabase db) {
		// An ALTER TABLE ... ADD throws SQLException when the column already exists or the table
		// is absent; the catch prints it and lets migrate go on.
		String updateSQL = "ALTER TABLE bookInfo  ADD listType varchar(10)";
		try {
			db.execSQL(updateSQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void updateTables24(SQLiteDatabase db) {
		String updateSQL = "ALTER TABLE userInfo  ADD borax varchar(10)";
		try {
			// Both statements share one try, so if adding borax fails the commentInfo table is not
			// created either.
			db.execSQL(updateSQL);
			String createCommentInfoTable = "create table commentInfo(_id integer primary key autoincrement,source varchar(50),action varchar(50),startDate varchar(50),endDate varchar(50)," +
					"focusDate varchar(50),token varchar(50))";
			db.execSQL(createCommentInfoTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void updateTables23(SQLiteDatabase db) {
		// novelId is the primary key here, and the table has no _id column.
		String createNewTable = "create table maxChapterCounts(novelId varchar(50) primary key,chapterCounts varchar(50))";
		try {
			db.execSQL(createNewTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void updateTables22(SQLiteDatabase db) {
		String createNewTable = "create table updateFourBook(_id integer primary key autoincrement,updateId varchar(10))";
		try {
			db.execSQL(createNewTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void updateTables21(SQLiteDatabase db) {
		String createNewTable = "create table cancelAuthorSpeak(_id integer primary key autoincrement,novelId varchar(10))";
		try {
			db.execSQL(createNewTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void updateTables20(SQLiteDatabase db) {
		String bookCateUpdateSQL = "ALTER TABLE bookCate  ADD sort varchar(10)";
		String authorInfoUpdateSQL3 = "ALTER TABLE authorInfo  ADD COLUMN renewNovelName varchar(50)";
		String authorInfoUpdateSQL4 = "ALTER TABLE authorInfo  ADD COLUMN favoriteNovelName varchar(50)";
		String authorInfoUpdateSQL5 = "ALTER TABLE authorInfo  ADD COLUMN favoriteEndNovelName varchar(50)";
		try {
			db.execSQL(bookCateUpdateSQL);
			db.execSQL(authorInfoUpdateSQL3);
			db.execSQL(authorInfoUpdateSQL4);
			db.execSQL(authorInfoUpdateSQL5);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void updateTables19(SQLiteDatabase db) {
		String authorInfoUpdateSQL1 = "ALTER TABLE authorInfo  ADD COLUMN renewNovelId varchar(10)";
		String authorInfoUpdateSQL2 = "ALTER TABLE authorInfo  ADD COLUMN renewNovelCover varchar(100)";
		String authorInfoUpdateSQL3 = "ALTER TABLE authorInfo  ADD COLUMN favoriteNovelId varchar(10)";
		String authorInfoUpdateSQL4 = "ALTER TABLE authorInfo  ADD COLUMN favoriteNovelCover varchar(100)";
		String authorInfoUpdateSQL5 = "ALTER TABLE authorInfo  ADD COLUMN favoriteEndNovelId varchar(10)";
		String authorInfoUpdateSQL6 = "ALTER TABLE authorInfo  ADD COLUMN favoriteEndNovelCover varchar(100)";
		String guardUpdateSQL = "create table guard_update(_id integer primary key autoincrement,novelId varchar(50),chapterId varchar(50),isProtect varchar(20))";
		String updateSQL = "ALTER TABLE bookmarkInfo  ADD collectTime varchar(50)";
		String createGameHistory = "create table recreationCenter(_id integer primary key autoincrement,gameId varchar(50),downLoadNum varchar(10))";
		
		// A failing statement skips every statement after it in this try, so creating
		// guard_update, adding collectTime and creating recreationCenter all depend on the six
		// authorInfo columns being added first.
		try {

			db.execSQL(authorInfoUpdateSQL1);
			db.execSQL(authorInfoUpdateSQL2);
			db.execSQL(authorInfoUpdateSQL3);
			db.execSQL(authorInfoUpdateSQL4);
			db.execSQL(authorInfoUpdateSQL5);
			db.execSQL(authorInfoUpdateSQL6);
			db.execSQL(guardUpdateSQL);
			db.execSQL(updateSQL);
			db.execSQL(createGameHistory);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void updateTables18(SQLiteDatabase db) {
		String updateSQL = "ALTER TABLE readHistory  ADD vipStartChapterId varchar(10)";
		try {
			db.execSQL(updateSQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void updateTables17(SQLiteDatabase db) {
		String createTableWebGameHistory = "create table web_game_history(_id integer primary key autoincrement,gameId varchar(20) unique ,gameName varchar(100),gameIcon varchar(20)"
				+ ",gameClassName varchar(50),gameUrl varchar(1000),lastPTime varchar(20))";
		// There is no catch here, so an existing web_game_history table throws out of migrate.
		db.execSQL(createTableWebGameHistory);
	}

	private void updateTables16(SQLiteDatabase db) {
		String updateSQL = "ALTER TABLE userInfo  ADD backPoint varchar(12)";
		try {
			db.execSQL(updateSQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void updateTables15(SQLiteDatabase db) {
		// url is unique, so each url has at most one row.
		String sqlUploadImgTable = "create table upload_imgs_tb(_id integer primary key autoincrement,url varchar(300) unique ,filePath varchar(400)"
				+ ",status varchar(10))";
		try {
			db.execSQL(sqlUploadImgTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void updateTables14(SQLiteDatabase db) {
		String updateSQL = "ALTER TABLE errorDataLog  ADD lastDate varchar(20)";
		try {
			db.execSQL(updateSQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void updateTables13(SQLiteDatabase db) {
		// The unique constraint is on saveKey, not postId.
		String sqlPostTable = "create table fav_post(_id integer primary key autoincrement,postId varchar(20) ,boardId varchar(20), titleName varchar(200)"
				+ ",boardName varchar(100),postDate varchar(20),saveKey varchar(300) unique)";
		try {
			db.execSQL(sqlPostTable);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void updateTables8(SQLiteDatabase db) {
		String updateSQL = "ALTER TABLE bookInfo  ADD isRead varchar(10)";
		try {
			db.execSQL(updateSQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void updateTables7(SQLiteDatabase db) {
		String sqlPostTable = "create table history_v_post(_id integer primary key autoincrement,postId varchar(20) ,boardId varchar(20), titleName varchar(200)"
				+ ",boardName varchar(100),postDate varchar(20),saveKey varchar(300) unique)";
		// keyword is unique, so each search keyword has at most one row.
		String sqlKeyTable = "create table history_search(_id integer primary key autoincrement,keyword varchar(100) unique ,searchDate varchar(20))";
		db.execSQL(sqlPostTable);
		db.execSQL(sqlKeyTable);
	}

	private void updateTables6(SQLiteDatabase db) {
		String sql = "create table fav_board(_id integer primary key autoincrement,boardId varchar(10) unique ,moderate varchar(100), desc varchar(100))";
		db.execSQL(sql);
	}

	/**
	 * These are positional inserts with no column list, so each of the five rows must give all 31
	 * columns in the order updateTables1 declares, with explicit _id values 1 to 5. novelId is
	 * unique and nothing catches here, so running this twice on one table throws.
	 */
	private void insertItem(SQLiteDatabase db) {
		String sql = "insert into tempBookShelf values ('1','3334289','他夏了冬天','746217','作者甲'," +
				"'原创-纯爱-近代现代-爱情','','http://wx1.sinaimg.cn/mw690/a6746b07ly1fksevzbj2oj20m80v477m.jpg','1','','一句话简介不了','1','0'," +
				"'126,315','66','1513147084',\t'66','晋江独家发布禁止转载 ','289,848,960','0',\t'轻松','填土中',\t'no','临时书架',\t'0',\t'1513147084',\t'0',\t'0',\t'1513147084',\t'0',\t'0')";
		db.execSQL(sql);
		String sql1 = "insert into tempBookShelf values ('2','2892217','第一战场指挥官！','1810865','作者乙'," +
				"'原创-言情-幻想未来-科幻','','https://wx1.sinaimg.cn/mw690/005YCY8mgy1flbujki5lzj30dw0kuwfc.jpg','1','','总有辣鸡想让我死','1','0'," +
				"'177,797','44','1513147333',\t'44','阳谋 ','202,779,360','0',\t'轻松','第一扯淡',\t'no','临时书架',\t'0',\t'1513147333',\t'0',\t'0',\t'1513147333',\t'0',\t'0')";
		db.execSQL(sql1);
		String sql2 = "insert into tempBookShelf values ('3','3336234','糟糕，睡过头了！','426266','作者丙'," +
				"'原创-纯爱-幻想未来-轻小说','','http://wx1.sinaimg.cn/mw690/bd72c69dgy1fk50p9oubkj205k07s75i.jpg','1','','恐龙精的星际故事','1','0'," +
				"'195,288','62','1513147462',\t'62','第62章 ','239,687,040','0',\t'轻松','最新更新',\t'no','临时书架',\t'0',\t'1513147462',\t'0',\t'0',\t'1513147462',\t'0',\t'0')";
		db.execSQL(sql2);
		String sql3 = "insert into tempBookShelf values ('4','3346178','表妹万福','1742981','作者丁'," +
				"'原创-言情-架空历史-爱情','','http://wx2.sinaimg.cn/mw690/006q3Ruggy1fkm56ej1t7j305k07sq3v.jpg','1','','万福小娇妻','1','0'," +
				"'257,390','62','1513147655',\t'62','第 62 章 ','697,214,784','0',\t'正剧','基本日更',\t'no','临时书架',\t'0',\t'1513147655',\t'0',\t'0',\t'1513147655',\t'0',\t'0')";
		db.execSQL(sql3);
		String sql4 = "insert into tempBookShelf values ('5','2978738','他与爱同罪','719966','作者戊'," +
				"'原创-言情-近代现代-爱情','','http://wx1.sinaimg.cn/mw690/898833d8gy1fkkewultuxj20rh17nqez.jpg','1','','他与爱同罪','1','0'," +
				"'100,784','32','1513147739',\t'32','他与爱同罪32 ','453,760,992','0',\t'正剧','2017年待填的坑',\t'no','临时书架',\t'0',\t'1513147739',\t'0',\t'0',\t'1513147739',\t'0',\t'0')";
		db.execSQL(sql4);
	}

	private void updateTables3(SQLiteDatabase db) {
		String updateSQL = "ALTER TABLE bookInfo  ADD hasUpdate varchar(10)";
		try {
			db.execSQL(updateSQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void updateTables4(SQLiteDatabase db) {
		// The unique novelId is what lets ChapterClickManager.insert replace a novel's row.
		// errorDataLog, created here, gains lastDate in updateTables14, which runs later in
		// migrate.
		String chapterClick = "create table chapterClick(_id integer primary key autoincrement,novelId varchar(30) unique ,chapterClick varchar(2000))";
		String errorDataClick = "create table errorDataLog(_id integer primary key autoincrement,iName varchar(30) ,errorLog varchar(2000)"
				+ ",networkType varchar(100),count varchar(10),provider varchar(10))";
		db.execSQL(chapterClick);
		db.execSQL(errorDataClick);
	}

	private void updateTables5(SQLiteDatabase db) {
		String updateSQL = "ALTER TABLE userInfo  ADD nutrition varchar(10)";
		try {
			db.execSQL(updateSQL);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 创建tempBookShelf表
	 * 
	 * @param db
	 */
	private void updateTables1(SQLiteDatabase db) {
		// Every column is varchar, so numbers and flags are stored as text, and novelId is the
		// only unique column besides _id.
		String sql = "create table tempBookShelf(_id integer primary key autoincrement,novelId varchar(30) unique ,novelName varchar(200),authorId varchar(30),authorName"
				+ " varchar(30),novelClass varchar(100),novelTags varchar(100),novelCover varchar(200),novelStep varchar(20),novelIntro varchar(1000),novelIntroShort varchar(100),"
				+ "isVip varchar(20),isPackage varchar(20),novelSize varchar(50),novelChapterCount varchar(100),renewDate varchar(30),renewChapterId varchar(30),renewChapterName"
				+ " varchar(50),novelScore varchar(50),islock varchar(20),novelStyle varchar(100),series varchar(100),isFav varchar(10),className varchar(100),readProcess varchar(100),"
				+ "dateTime varchar(30),readPosition varchar(10),updateCounts varchar(10),colldate varchar(30),isHandUpdate varchar(10),isDownload varchar(2))";
		db.execSQL(sql);
	}

	/**
	 * 创建sharebooks表
	 * 
	 * @param db
	 */
	private void updateTables2(SQLiteDatabase db) {
		// novelId is unique, so there is at most one share row per novel.
		String sql = "create table sharebooks(_id integer primary key autoincrement,novelId varchar(30) unique ,shareUrl varchar(200),shareTime varchar(20))";
		db.execSQL(sql);
	}
}
