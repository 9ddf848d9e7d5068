/*
 * Launch screen: in onCreate it prepares book_1.db, records the screen sizes, starts MainActivity
 * and finishes itself. On first run the base tables are created by hand at version 1. DBHelper is
 * then opened so its steps alter them, a unique index is added over a column those steps bring,
 * and bookCate is reset. queryUserInfo is separate; it copies the first stored user into
 * AppContext's static fields.
 */
package com.example.jinjiangshucheng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.example.jinjiangshucheng.bean.UserInfo;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.DBHelper;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.ui.MainActivity;

import java.io.File;
import java.util.List;

/**
 * 启动页：准备数据库和屏幕参数，然后进入主界面
 */
public class AppStart extends Activity {

	/**
	 * The tables that the db managers open in book_1.db. DBHelper.onCreate is empty and its steps
	 * only alter these tables, so they are made here with their first columns, at version 1, and
	 * DBHelper's upgrade adds the later columns and side tables.
	 */
	private static final String[] BASE_TABLES = {
			"create table bookInfo(_id integer primary key autoincrement,novelId varchar(30),novelName varchar(200),authorId varchar(30),authorName"
					+ " varchar(30),novelClass varchar(100),novelTags varchar(100),novelCover varchar(200),novelStep varchar(20),novelIntro varchar(1000),novelIntroShort varchar(100),"
					+ "isVip varchar(20),isPackage varchar(20),novelSize varchar(50),novelChapterCount varchar(100),renewDate varchar(30),renewChapterId varchar(30),renewChapterName"
					+ " varchar(50),novelScore varchar(50),islock varchar(20),novelStyle varchar(100),series varchar(100),isFav varchar(10),className varchar(100),readProcess varchar(100),"
					+ "dateTime varchar(30),readPosition varchar(10),updateCounts varchar(10),colldate varchar(30),isHandUpdate varchar(10),isDownload varchar(2),isAutoBuy varchar(10))",
			"create table nativebook(_id integer primary key autoincrement,novelId varchar(30) unique ,novelName varchar(200),authorId varchar(30),authorName"
					+ " varchar(30),novelClass varchar(100),novelTags varchar(100),novelCover varchar(200),novelStep varchar(20),novelIntro varchar(1000),novelIntroShort varchar(100),"
					+ "isVip varchar(20),isPackage varchar(20),novelSize varchar(50),novelChapterCount varchar(100),renewDate varchar(30),renewChapterId varchar(30),renewChapterName"
					+ " varchar(50),novelScore varchar(50),islock varchar(20),novelStyle varchar(100),series varchar(100),isFav varchar(10),className varchar(100),readProcess varchar(100),"
					+ "dateTime varchar(30),readPosition varchar(10),updateCounts varchar(10),colldate varchar(30),isHandUpdate varchar(10),isDownload varchar(2),isAutoBuy varchar(10))",
			"create table userInfo(_id integer primary key autoincrement,readerId varchar(30),nickName varchar(100),authorId varchar(30),authorName varchar(100),"
					+ "balance varchar(20),email varchar(100),phone varchar(30),readerGrade varchar(20),loginTime varchar(30),token varchar(200))",
			"create table bookCate(_id integer primary key autoincrement,className varchar(100) unique ,classId varchar(30),backuptime varchar(30))",
			"create table authorInfo(_id integer primary key autoincrement,authorId varchar(30) unique ,authorName varchar(100),authorPhoto varchar(200),"
					+ "authorFavoriteCount varchar(20),columnStatus varchar(10),isSign varchar(10),lastNovelName varchar(200))",
			"create table bookmarkInfo(_id integer primary key autoincrement,novelId varchar(30),chapterId varchar(30),chapterName varchar(200),content varchar(500),position varchar(20))",
			"create table readHistory(_id integer primary key autoincrement,novelId varchar(30) unique ,novelName varchar(200),authorName varchar(100),cover varchar(200),"
					+ "novelIntro varchar(1000),readHistory varchar(100),chapterCounts varchar(20),dateTime varchar(30),readPosition varchar(20),verticalProcess varchar(20))",
			"create table bookAutoBuyInfo(_id integer primary key autoincrement,novelId varchar(30) unique ,isAutoBuy varchar(10))" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database is ready before MainActivity starts, and this work runs on the main thread.
		prepareDatabase(this);
		saveScreenSize();
		startActivity(new Intent(this, MainActivity.class));
		// finish() takes the launch screen off the back stack, so Back from MainActivity does not
		// return here.
		finish();
	}

	public static void prepareDatabase(Context context) {
		File file = context.getDatabasePath("book_1.db");
		// isNew is fixed before anything is created. Every first-run step below depends on it, and
		// any existing file, even an empty one, skips them all.
		boolean isNew = !file.exists();
		if (isNew) {
			// Creates the databases folder first, since the file is opened directly by path.
			file.getParentFile().mkdirs();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
			for (String sql : BASE_TABLES) {
				db.execSQL(sql);
			}
			// Stamping version 1 lets DBHelper, opened below, run its steps from 1 on these
			// tables.
			db.setVersion(1);
			db.close();
		}
		DBHelper helper = new DBHelper(context);
		// Opening the writable database runs DBHelper's steps now, before the index below needs
		// the column they add.
		SQLiteDatabase upgraded = helper.getWritableDatabase();
		// Example for the index: novelId 100 with listType 1 may exist once, while the same
		// novelId with listType 2 is a separate, allowed row.
		if (isNew) {
			// A book stands once in each list (listType 1 收藏, 2 已阅); listType comes with DBHelper's upgrade.
			upgraded.execSQL("create unique index bookInfo_novel_list on bookInfo(novelId,listType)");
		}
		// The helper is closed before the category reset below.
		helper.close();
		if (isNew) {
			new CategroyManager(context).deleteAll(); // bookCate always holds the default class 尚未分类
		}
	}

	/**
	 * 保存屏幕宽高，阅读页从这些参数计算排版（全屏时用完整高度）
	 */
	private void saveScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The platform's status_bar_height dimen is looked up by name; when it is missing the id
		// is 0 and nothing is subtracted.
		int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBar = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
		AppContext.SCREENWIDTH = dm.widthPixels;
		// Example: a display 1920 pixels high with a 72-pixel status bar gives SCREENHEIGHT 1848.
		AppContext.SCREENHEIGHT = dm.heightPixels - statusBar;
		AppContext.putIntPreference("android_screen_w", dm.widthPixels);
		AppContext.putIntPreference("android_screen_h", dm.heightPixels - statusBar);
		// In that example this key and the meizu one both store 1920, the height with the status
		// bar.
		AppContext.putIntPreference("android_screen_temp_h", dm.heightPixels);
		AppContext.putIntPreference("android_screen_meizu_h", dm.heightPixels);
		// True only when the manufacturer string equals Meizu, ignoring case.
		AppContext.putPreference("isMeiZu", "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
	}

	/**
	 * 有登录Token但用户信息未加载时，从本地用户表恢复用户信息
	 */
	public static void queryUserInfo(Context context) {
		// Only the first stored user is used; with no rows AppContext keeps its current values.
		List<UserInfo> users = new UserInfoManager(context).query();
		if (users.isEmpty()) {
			return;
		}
		UserInfo user = users.get(0);
		AppContext.READERID = user.getReaderId();
		AppContext.NICKNAME = user.getNickName();
		AppContext.AUTHORID = user.getAuthorId();
		AppContext.AUTHORNAME = user.getAuthorName();
		AppContext.BALANCE = user.getBalance();
		AppContext.EMAIL = user.getEmail();
		AppContext.PHONE = user.getMobile();
		AppContext.READERGRADE = user.getReadergrade();
		AppContext.NUTRITION = user.getNutrition();
		AppContext.BORAX = user.getBorax();
		AppContext.BACKPOINT = user.getBackPoint();
	}
}
