/*
 * Stores, changes and reads a bookshelf of novels in the SQLite table tempBookShelf, turning
 * cursor rows into Novel beans and Novel lists back into rows. Each public method opens its own
 * connection to the database file at path, passes it to SQLUtils.SQLliteIsLock, runs its
 * statements and closes it before returning, so no connection is shared between calls.
 * deleteInformation is the only method that goes through DBHelper instead. Most lookups and
 * updates are keyed by novelId, while a few match by novelName or className. The shelf list
 * queries filter on the isShowFinishBook preference, sort by a column chosen from sortType and
 * then reverse the result.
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
 * Keeps no open connection between calls: every method opens and closes its own.
 */
public class TempBookShelfManager {

	/**
	 * Used only by deleteInformation; every other method opens the file at path directly.
	 */
	private DBHelper helper;
	/**
	 * Absolute path of book_1.db in the app's database directory, fixed at construction;
	 * openDatabase with OPEN_READWRITE alone does not create the file, so it must already exist
	 * whenever a method that uses it runs.
	 */
	private String path;
	private String className;

	public TempBookShelfManager(Context context) {
		helper = new DBHelper(context);
		// getDatabasePath only builds the path; it neither opens nor creates the file.
		path = context.getDatabasePath("book_1.db").toString();
	}

	/*
	 * 添加收藏
	 */
	public long insertBatch(List<Novel> entity) {
		// Stays 0 for an empty list; otherwise it holds the row id of the last insert only, or -1
		// if that last insert failed, so the ids of earlier rows are not reported.
		long id = 0;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// All inserts share one transaction, so they commit together at setTransactionSuccessful
		// and endTransaction rather than once per row.
		db.beginTransaction();
		for (Novel n : entity) {
			String className;
			// An empty class name is filed under the default category 尚未分类; a null class name
			// fails the equals check and is stored as null.
			if ("".equals(n.getClassName())) {
				className = "尚未分类";
			} else {
				className = n.getClassName();
			}
			ContentValues values = new ContentValues();
			// Concatenating with "" turns novelId and authorId into text whatever their getter
			// type; these text values are what the novelId=? lookups elsewhere compare against.
			values.put("novelId", n.getNovelId() + "");
			values.put("novelName", n.getNovelName());
			values.put("authorId", n.getAuthorId() + "");
			values.put("authorName", n.getAuthorName());
			values.put("novelClass", n.getNovelClass());
			// Fields the Novel bean does not supply here (tags, VIP, package, score, lock, style,
			// series) are filled with empty strings, not left null.
			values.put("novelTags", "");
			values.put("novelCover", n.getCover());
			values.put("novelStep", n.getNovelStep());
			values.put("novelIntro", n.getNovelIntro());
			values.put("novelIntroShort", n.getNovelintroShort());
			values.put("isVip", "");
			values.put("isPackage", "");
			values.put("novelSize", n.getNovelSize());
			values.put("novelChapterCount", n.getNovelChapterCount());
			values.put("renewDate", n.getRenewDate());
			values.put("renewChapterId", n.getRenewChapterId());
			values.put("renewChapterName", n.getRenewChapterName());
			values.put("novelScore", "");
			values.put("islock", "");
			values.put("novelStyle", "");
			values.put("series", "");
			// Every batch-inserted row is marked as a favourite with "yes" and starts with reading
			// progress, position and update count at "0" and the manual-update flag at "0".
			values.put("isFav", "yes");
			values.put("className", className);
			values.put("readProcess", "0");
			// dateTime, the sort key that query and queryAll use for sortType 0, starts out equal
			// to the book's renewDate.
			values.put("dateTime", n.getRenewDate());
			values.put("readPosition", "0");
			values.put("updateCounts", "0");
			values.put("colldate", n.getFavoriteDate());
			values.put("isHandUpdate", "0");
			// The download flag comes from FileUtil's check for an existing downloaded file for
			// this novel id, taken at insert time.
			values.put("isDownload", FileUtil.getInstance().hasDownLoadFileExist(n.getNovelId()));
			id = db.insert("tempBookShelf", "_id", values);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return id;
	}

	/*
	 * 插入单条记录
	 */
	public long insertSingle(String novelId, String novelName, String authorId, String authorName, String novelClass,
			String novelTags, String novelCover, String novelStep, String novelIntro, String novelIntroShort,
			String isVip, String isPackage, String novelSize, String novelChapterCount, String renewDate,
			String renewChapterId, String renewChapterName, String novelScore, String islock, String novelStyle,
			String series, String isFav, String className, String readProcess, String lastchapterTime,
			String readPosition, String updateCounts, String favoriteDate, String novelIsDown) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Each parameter goes to the column of the same name, except that lastchapterTime goes to
		// dateTime, favoriteDate to colldate and novelIsDown to isDownload; isHandUpdate is always
		// reset to "0" whatever the caller passes.
		ContentValues values = new ContentValues();
		values.put("novelId", novelId);
		values.put("novelName", novelName);
		values.put("authorId", authorId);
		values.put("authorName", authorName);
		values.put("novelClass", novelClass);
		values.put("novelTags", novelTags);
		values.put("novelCover", novelCover);
		values.put("novelStep", novelStep);
		values.put("novelIntro", novelIntro);
		values.put("novelIntroShort", novelIntroShort);
		values.put("isVip", isVip);
		values.put("isPackage", isPackage);
		values.put("novelSize", novelSize);
		values.put("novelChapterCount", novelChapterCount);
		values.put("renewDate", renewDate);
		values.put("renewChapterId", renewChapterId);
		values.put("renewChapterName", renewChapterName);
		values.put("novelScore", novelScore);
		values.put("islock", islock);
		values.put("novelStyle", novelStyle);
		values.put("series", series);
		values.put("isFav", isFav);
		values.put("className", className);
		values.put("readProcess", readProcess);
		values.put("dateTime", lastchapterTime);
		values.put("readPosition", readPosition);
		values.put("updateCounts", updateCounts);
		values.put("colldate", favoriteDate);
		values.put("isHandUpdate", "0");
		values.put("isDownload", novelIsDown);
		// With CONFLICT_REPLACE, if the row breaks a UNIQUE or PRIMARY KEY constraint of the
		// table, the existing conflicting rows are deleted and this one inserted, so a repeat call
		// overwrites instead of failing; the result is the new row id, or -1 on error.
		long id = db.insertWithOnConflict("tempBookShelf", "_id", values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return id;
	}

	/*
	 * 删除指定小说名的数据
	 */
	public int delete(String novelName) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Matches the exact novelName, so every row carrying that name is removed; the result is
		// the number of rows deleted, 0 when none match.
		int id = db.delete("tempBookShelf", "novelName=?", new String[] { novelName });
		db.close();
		return id;
	}

	/*
	 * 根据小说id删除数据
	 */
	public int deleteByNovelId(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Returns the number of rows deleted; 0 means no row had this novelId.
		int id = db.delete("tempBookShelf", "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 根据id批量删除
	 */
	public void deleteByBatch(List<String> tempList) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// All deletes commit in one transaction; ids with no matching row are passed over without
		// notice and the method reports no count.
		db.beginTransaction();
		for (int i = 0; i < tempList.size(); i++) {
			db.delete("tempBookShelf", "novelId=?", new String[] { tempList.get(i) });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/*
	 * <按最近阅读时间排序>
	 * dateTime 最近阅读时间
	 * <最近更新时间排序>
	 * renewDate 最近更新时间
	 * <按收藏时间排序>
	 * colldate 收藏时间
	 */
	/*
	 * 查询数据
	 */
	public List<Novel> query(String className, int sortType, boolean isShowNative) {
		// sortType picks the ORDER BY column: 0 gives dateTime, 1 gives colldate, 2 gives
		// renewDate, and any other value keeps the dateTime default.
		String sortMode = "dateTime";
		// The preference is read on every call, so a change to it applies from the next query.
		boolean isShowFinishBook = AppContext.getBPreference("isShowFinishBook");
		if (sortType == 0) {
			sortMode = "dateTime";
		} else if (sortType == 1) {
			sortMode = "colldate";
		} else if (sortType == 2) {
			sortMode = "renewDate";
		}

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// groupBys holds the selection arguments, bound in order to the ? placeholders, so each
		// selections string and its array must change together.
		String selections = "className=?";
		String[] groupBys;
		// For className "A" with isShowNative and isShowFinishBook both true, the query runs
		// className=? and isDownload=? and novelStep=? bound to {"A", "1", "2"}; with both false
		// only className=? bound to {"A"} remains.
		if (isShowNative) {
			if (isShowFinishBook) {
				selections = "className=? and isDownload=? and novelStep=?";
				groupBys = new String[] { className, "1", "2" };
			} else {
				selections = "className=? and isDownload=?";
				groupBys = new String[] { className, "1" };
			}
		} else {
			if (isShowFinishBook) {
				selections = "className=? and novelStep=?";
				groupBys = new String[] { className, "2" };
			} else {
				groupBys = new String[] { className };
			}
		}
		// ORDER BY sortMode sorts ascending, and passing null for the columns selects all of them
		// so getColumnIndex below finds every name it asks for.
		Cursor c = db.query("tempBookShelf", null, selections, groupBys, null, null, sortMode);

		List<Novel> list = new ArrayList<Novel>();
		while (c.moveToNext()) {
			// Only the columns the shelf list shows are copied; fields such as authorId, renewDate
			// and isFav are not set on the returned objects.
			Novel novel = new Novel();
			// 获取字段
			String novelName = c.getString(c.getColumnIndex("novelName"));
			String authorName = c.getString(c.getColumnIndex("authorName"));
			String shortIntro = c.getString(c.getColumnIndex("novelIntroShort"));
			String rowClassName = c.getString(c.getColumnIndex("className"));
			String cover = c.getString(c.getColumnIndex("novelCover"));
			String novelId = c.getString(c.getColumnIndex("novelId"));
			String readProcess = c.getString(c.getColumnIndex("readProcess"));
			String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
			String readPosition = c.getString(c.getColumnIndex("readPosition"));
			String updateCounts = c.getString(c.getColumnIndex("updateCounts"));

			String novelSize = c.getString(c.getColumnIndex("novelSize"));
			String novelStep = c.getString(c.getColumnIndex("novelStep"));
			String novelClass = c.getString(c.getColumnIndex("novelClass"));
			String isUserHandUpdate = c.getString(c.getColumnIndex("isHandUpdate"));

			novel.setNovelName(novelName);
			novel.setAuthorName(authorName);
			// The short intro column is put into the Novel's intro field, not its short-intro
			// field.
			novel.setNovelIntro(shortIntro);
			novel.setCover(cover);
			novel.setNovelId(novelId);
			novel.setReadProcess(readProcess);
			novel.setNovelChapterCount(novelChapterCount);
			novel.setReadPosition(readPosition);
			novel.setUpdateCounts(updateCounts);
			novel.setClassName(rowClassName);
			novel.setNovelClass(novelClass);
			novel.setNovelStep(novelStep);
			novel.setNovelSize(novelSize);
			novel.setIsHandUpdate(isUserHandUpdate);

			list.add(novel);
		}
		c.close();
		db.close();
		// 反转集合顺序
		Collections.reverse(list);
		// Because the reverse runs after the ascending ORDER BY, callers get rows in descending
		// order of the sort column: dateTime values 1, 5, 9 come back as 9, 5, 1.
		return list;
	}

	/*
	 * 根据小说名查询
	 */
	public List<Novel> queryByNovelName(String novelName) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// The name is wrapped in % so any row whose novelName contains it matches; SQLite's LIKE
		// ignores ASCII case by default, and a % or _ inside the input also acts as a wildcard. No
		// ORDER BY is given, so row order is whatever SQLite returns.
		Cursor c = db.query("tempBookShelf", null, "novelName  LIKE ? ", new String[] { "%" + novelName + "%" }, null, null,
				null);
		List<Novel> list = new ArrayList<Novel>();
		while (c.moveToNext()) {
			Novel novel = new Novel();
			// 获取数据
			String bookName = c.getString(c.getColumnIndex("novelName"));
			String cate = c.getString(c.getColumnIndex("className"));
			String author = c.getString(c.getColumnIndex("authorName"));
			String content = c.getString(c.getColumnIndex("novelIntroShort"));
			String cover = c.getString(c.getColumnIndex("novelCover"));
			String novelId = c.getString(c.getColumnIndex("novelId"));
			String novelStep = c.getString(c.getColumnIndex("novelStep"));
			String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
			String readProcess = c.getString(c.getColumnIndex("readProcess"));
			String updateCounts = c.getString(c.getColumnIndex("updateCounts"));
			// A null novelId column skips the setter, leaving the Novel's own id value in place.
			if (novelId != null) {
				novel.setNovelId(novelId);
			}
			novel.setNovelIntro(content);
			novel.setClassName(cate);
			novel.setAuthorName(author);
			novel.setNovelName(bookName);
			novel.setCover(cover);
			novel.setNovelStep(novelStep);
			novel.setReadProcess(readProcess);
			novel.setNovelChapterCount(novelChapterCount);
			novel.setUpdateCounts(updateCounts);

			list.add(novel);
		}
		c.close();
		db.close();
		return list;
	}

	/*
	 * 根据作者名查询
	 */
	public List<Novel> queryByAuthorName(String authorName) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Same substring LIKE match as queryByNovelName, applied to authorName; readProcess and
		// updateCounts are not copied in this method.
		Cursor c = db.query("tempBookShelf", null, "authorName  LIKE ? ", new String[] { "%" + authorName + "%" }, null, null,
				null);
		List<Novel> list = new ArrayList<Novel>();
		while (c.moveToNext()) {
			Novel novel = new Novel();
			// 获取数据
			String bookName = c.getString(c.getColumnIndex("novelName"));
			String cate = c.getString(c.getColumnIndex("className"));
			String author = c.getString(c.getColumnIndex("authorName"));
			String content = c.getString(c.getColumnIndex("novelIntroShort"));
			String cover = c.getString(c.getColumnIndex("novelCover"));
			String novelId = c.getString(c.getColumnIndex("novelId"));
			String novelStep = c.getString(c.getColumnIndex("novelStep"));
			String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
			if (novelId != null) {
				novel.setNovelId(novelId);
			}
			novel.setNovelIntro(content);
			novel.setClassName(cate);
			novel.setAuthorName(author);
			novel.setNovelName(bookName);
			novel.setCover(cover);
			novel.setNovelStep(novelStep);
			novel.setNovelChapterCount(novelChapterCount);

			list.add(novel);
		}
		c.close();
		db.close();
		return list;
	}

	/*
	 * 根据分类名查询
	 */
	public List<Novel> queryByClassName(String className) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Exact className match with no ORDER BY; the class name is not copied back because each
		// returned row carries the requested value.
		Cursor c = db.query("tempBookShelf", null, "className=?", new String[] { className }, null, null, null);
		List<Novel> list = new ArrayList<Novel>();
		while (c.moveToNext()) {
			Novel novel = new Novel();
			// 获取数據
			String bookName = c.getString(c.getColumnIndex("novelName"));
			String author = c.getString(c.getColumnIndex("authorName"));
			String content = c.getString(c.getColumnIndex("novelIntroShort"));
			String cover = c.getString(c.getColumnIndex("novelCover"));
			String novelId = c.getString(c.getColumnIndex("novelId"));
			String novelStep = c.getString(c.getColumnIndex("novelStep"));
			String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
			String readProcess = c.getString(c.getColumnIndex("readProcess"));
			String updateCounts = c.getString(c.getColumnIndex("updateCounts"));
			if (novelId != null) {
				novel.setNovelId(novelId);
			}
			novel.setNovelIntro(content);
			novel.setAuthorName(author);
			novel.setNovelName(bookName);
			novel.setCover(cover);
			novel.setNovelStep(novelStep);
			novel.setReadProcess(readProcess);
			novel.setNovelChapterCount(novelChapterCount);
			novel.setUpdateCounts(updateCounts);

			list.add(novel);
		}
		c.close();
		db.close();
		return list;
	}

	/*
	 * 根据小说id查询其它信息
	 */
	public Novel queryByNovelId(String novelId) {
		// Stays null when no row has this novelId; when several match, the loop overwrites it and
		// the last row wins.
		Novel novel = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		Cursor c = db.query("tempBookShelf", null, "novelId=?", new String[] { novelId }, null, null, null);
		while (c.moveToNext()) {
			// 获取数据
			novel = new Novel();
			// dateTime, colldate, isHandUpdate and isDownload, which the inserts write, are not
			// read back here, and the id set on the result is the query argument rather than a
			// cursor value.
			String novelName = c.getString(c.getColumnIndex("novelName"));
			String authorId = c.getString(c.getColumnIndex("authorId"));
			String authorName = c.getString(c.getColumnIndex("authorName"));
			String novelClass = c.getString(c.getColumnIndex("novelClass"));
			String novelTags = c.getString(c.getColumnIndex("novelTags"));
			String novelCover = c.getString(c.getColumnIndex("novelCover"));
			String novelStep = c.getString(c.getColumnIndex("novelStep"));
			String novelIntro = c.getString(c.getColumnIndex("novelIntro"));
			String novelIntroShort = c.getString(c.getColumnIndex("novelIntroShort"));
			String isVip = c.getString(c.getColumnIndex("isVip"));
			String isPackage = c.getString(c.getColumnIndex("isPackage"));
			String novelSize = c.getString(c.getColumnIndex("novelSize"));
			String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
			String renewDate = c.getString(c.getColumnIndex("renewDate"));
			String renewChapterId = c.getString(c.getColumnIndex("renewChapterId"));
			String renewChapterName = c.getString(c.getColumnIndex("renewChapterName"));
			String novelScore = c.getString(c.getColumnIndex("novelScore"));
			String islock = c.getString(c.getColumnIndex("islock"));
			String novelStyle = c.getString(c.getColumnIndex("novelStyle"));
			String series = c.getString(c.getColumnIndex("series"));
			String isFav = c.getString(c.getColumnIndex("isFav"));
			String className = c.getString(c.getColumnIndex("className"));
			String readProcess = c.getString(c.getColumnIndex("readProcess"));
			String readPosition = c.getString(c.getColumnIndex("readPosition"));
			String updateCounts = c.getString(c.getColumnIndex("updateCounts"));

			// 封装对象
			novel.setNovelId(novelId);
			novel.setNovelName(novelName);
			// Integer.parseInt throws NumberFormatException when authorId is null or not a decimal
			// integer, so "12" becomes 12 but "abc" aborts the whole lookup; rows must hold a
			// numeric authorId.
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
			novel.setReadProcess(readProcess);
			novel.setReadPosition(readPosition);
			novel.setUpdateCounts(updateCounts);
		}
		c.close();
		db.close();
		return novel;
	}

	/*
	 * 查询指定小说的分类
	 */
	public String queryClassName(String novelName) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Only className is projected; if several rows share the name, the first one returned is
		// used, and null means no match.
		Cursor c = db.query("tempBookShelf", new String[] { "className" }, "novelName=?", new String[] { novelName }, null,
				null, null);
		String className = null;
		if (c.moveToNext()) {
			// 获取数据
			className = c.getString(c.getColumnIndex("className"));
		}
		c.close();
		db.close();
		return className;
	}

	/*
	 * 查询指定故事的章节数
	 */
	public String queryChapterCounts(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Returns the stored count as text without parsing it, or null when no row has this
		// novelId.
		Cursor c = db.query("tempBookShelf", new String[] { "novelChapterCount" }, "novelId=?", new String[] { novelId }, null,
				null, null);
		String novelChapterCount = null;
		if (c.moveToNext()) {
			// 获取数据
			novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
		}
		c.close();
		db.close();
		return novelChapterCount;
	}

	/*
	 * 根据小说id查询阅读位置
	 */
	public String queryReadPosition(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// null signals that no row exists for this novelId; a row written by insertBatch starts at
		// "0".
		Cursor c = db.query("tempBookShelf", new String[] { "readPosition" }, "novelId=?", new String[] { novelId }, null,
				null, null);
		String readPosition = null;
		if (c.moveToNext()) {
			// 获取数据
			readPosition = c.getString(c.getColumnIndex("readPosition"));
		}
		c.close();
		db.close();
		return readPosition;
	}

	/*
	 * 根据小说id查询是否被收藏过
	 */
	public String queryFavStatus(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Returns the raw isFav text, "yes" for rows added by insertBatch, or null when the novel
		// has no row.
		Cursor c = db.query("tempBookShelf", new String[] { "isFav" }, "novelId=?", new String[] { novelId }, null, null,
				null);
		String isFav = null;
		if (c.moveToNext()) {
			// 获取数据
			isFav = c.getString(c.getColumnIndex("isFav"));
		}
		db.close();
		c.close();
		return isFav;
	}

	/*
	 * 根据小说id查询阅读进度
	 */
	public String queryReadProcessByNovelId(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Same single-column lookup as queryReadPosition, returning readProcess or null.
		Cursor c = db
				.query("tempBookShelf", new String[] { "readProcess" }, "novelId=?", new String[] { novelId }, null, null, null);
		String readerPro = null;
		if (c.moveToNext()) {
			// 获取数据
			readerPro = c.getString(c.getColumnIndex("readProcess"));
		}
		db.close();
		c.close();
		return readerPro;
	}

	/*
	 * 查询所有数据
	 */
	public List<Novel> queryAll(int sortType, boolean isShowNative) {
		// Uses the same sortType mapping and reverse-after-sort as query, but with no className
		// filter.
		String sortMode = "dateTime";
		boolean isShowFinishBook = AppContext.getBPreference("isShowFinishBook");
		if (sortType == 0) {
			sortMode = "dateTime";
		} else if (sortType == 1) {
			sortMode = "colldate";
		} else if (sortType == 2) {
			sortMode = "renewDate";
		}

		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// When isShowNative and isShowFinishBook are both false, selections and its arguments stay
		// null, which makes the query return every row of the table.
		String selections = null;
		String[] groupBys = null;
		// With isShowNative true and isShowFinishBook false, only rows whose isDownload equals "1"
		// are returned, across all categories.
		if (isShowNative) {
			if (isShowFinishBook) {
				selections = "isDownload=? and novelStep=?";
				groupBys = new String[] { "1", "2" };
			} else {
				selections = "isDownload=?";
				groupBys = new String[] { "1" };
			}
		} else {
			if (isShowFinishBook) {
				selections = "novelStep=?";
				groupBys = new String[] { "2" };
			}
		}
		Cursor c = db.query("tempBookShelf", null, selections, groupBys, null, null, sortMode);
		List<Novel> list = new ArrayList<Novel>();
		while (c.moveToNext()) {
			Novel novel = new Novel();
			// 获取数據
			String bookName = c.getString(c.getColumnIndex("novelName"));
			String cate = c.getString(c.getColumnIndex("className"));
			String author = c.getString(c.getColumnIndex("authorName"));
			String novelIntroShort = c.getString(c.getColumnIndex("novelIntroShort"));
			String cover = c.getString(c.getColumnIndex("novelCover"));
			String novelId = c.getString(c.getColumnIndex("novelId"));
			String novelChapterCount = c.getString(c.getColumnIndex("novelChapterCount"));
			String readPro = c.getString(c.getColumnIndex("readProcess"));
			String readPosition = c.getString(c.getColumnIndex("readPosition"));
			String updateCounts = c.getString(c.getColumnIndex("updateCounts"));
			String isUserHandUpdate = c.getString(c.getColumnIndex("isHandUpdate"));

			String novelSize = c.getString(c.getColumnIndex("novelSize"));
			String novelStep = c.getString(c.getColumnIndex("novelStep"));
			String novelClass = c.getString(c.getColumnIndex("novelClass"));
			String isVip = c.getString(c.getColumnIndex("isVip"));

			if (novelId != null) {
				novel.setNovelId(novelId);
			}
			// novelIntroShort fills both the intro and the short-intro fields here, unlike query,
			// which fills only the intro.
			novel.setNovelIntro(novelIntroShort);
			novel.setClassName(cate);
			novel.setAuthorName(author);
			novel.setNovelName(bookName);
			novel.setCover(cover);
			novel.setNovelStep(novelStep);
			novel.setNovelChapterCount(novelChapterCount);
			novel.setReadProcess(readPro);
			novel.setReadPosition(readPosition);
			novel.setUpdateCounts(updateCounts);
			novel.setIsHandUpdate(isUserHandUpdate);
			novel.setNovelSize(novelSize);
			novel.setNovelClass(novelClass);
			novel.setNovelintroShort(novelIntroShort);
			novel.setIsVip(isVip);

			list.add(novel);
		}
		c.close();
		db.close();
		// 反转集合顺序
		Collections.reverse(list);
		return list;
	}

	/*
	 * 根据小说名更新分类
	 */
	public int update(String newClassName, String bookName) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("className", newClassName);
		// Moves every row with exactly this novelName to the new category; returns the number of
		// rows changed, 0 if the name is absent.
		int id = db.update("tempBookShelf", values, "novelName=?", new String[] { bookName });
		db.close();
		return id;
	}

	/*
	 * 更新阅读进度
	 */
	public int updateReadProcess(String process, String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("readProcess", process);
		// Changes only readProcess; renewDate is left alone, unlike updateHistoryReadProcess.
		int id = db.update("tempBookShelf", values, "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 清空指定的本地数据表
	 */
	public void deleteInformation() {
		// The one method that goes through DBHelper; it empties two tables, bookCate as well as
		// tempBookShelf, with no transaction around the two deletes.
		SQLiteDatabase db = helper.getReadableDatabase();
		db.delete("bookCate", null, null);
		db.delete("tempBookShelf", null, null);
		db.close();
	}

	/*
	 * 更新阅读进度
	 * readProcess 阅读进度
	 * renewDate 最新一次阅读的时间
	 */
	public int updateHistoryReadProcess(String process, String novelId, String dateTime) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("readProcess", process);
		// The reading time is written into renewDate, the column that query and queryAll sort on
		// for sortType 2.
		values.put("renewDate", dateTime);

		int id = db.update("tempBookShelf", values, "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 更新阅读进度
	 * readProcess 阅读进度
	 * renewDate 最新一次阅读的时间
	 * chapterCounts 章节数
	 * vipStartChapterId vip起始章节id
	 */
	public int updateHistoryReadProcess(String process, String novelId, String dateTime, String chapterCounts, String vipStartChapterId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("readProcess", process);
		values.put("renewDate", dateTime);
		// A null chapterCounts or vipStartChapterId leaves that column unchanged instead of
		// writing null into it.
		if (chapterCounts != null) {
			values.put("novelChapterCount", chapterCounts);
		}
		if (vipStartChapterId != null) {
			// The VIP start chapter id is stored in the isVip column.
			values.put("isVip", vipStartChapterId);
		}
		int id = db.update("tempBookShelf", values, "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 更新阅读位置
	 */
	public int updateHistoryReadPosition(String readPosition, String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("readPosition", readPosition);
		// Returns the number of rows updated; 0 tells the caller that no shelf row exists for this
		// novelId.
		int id = db.update("tempBookShelf", values, "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 更新本地数据--小说更新数
	 */
	public int updateUpdateCounts(String updateCounts, String lastUpdateTime, String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		values.put("updateCounts", updateCounts);
		// lastUpdateTime goes to dateTime, the sortType 0 key, so this call can move the book
		// within the shelf order.
		values.put("dateTime", lastUpdateTime);
		int id = db.update("tempBookShelf", values, "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 批量更新小说信息
	 */
	public int updateUpdateCountsBatch(List<ChapterUpdateInfo> chapterUpdateList) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		db.beginTransaction();
		int id = 0;
		// Each ChapterUpdateInfo updates the row whose novelId equals its bookId turned into text
		// by String.valueOf; all updates commit in one transaction, and the result is only the row
		// count of the last update, 0 for an empty list.
		for (int i = 0; i < chapterUpdateList.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("updateCounts", chapterUpdateList.get(i).getChapterCountChanged());
			values.put("dateTime", chapterUpdateList.get(i).getDateTime());
			id = db.update("tempBookShelf", values, "novelId=?", new String[] { String.valueOf(chapterUpdateList.get(i)
					.getBookId()) });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return id;
	}

	/*
	 * 更新本地数据--小说更新数和小说总章节数
	 */
	public int updateChapterCounts(String novelChapterCount, String novelId, String updateCounts) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		// Both counts are set in one statement, so they change together for the row.
		values.put("updateCounts", updateCounts);
		values.put("novelChapterCount", novelChapterCount);
		int id = db.update("tempBookShelf", values, "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 根据小说id查询小说名
	 */
	public String queryNovelName(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		String novelName = null;
		// All columns are selected but only novelName is read; with duplicate ids the first row
		// returned is used.
		Cursor c = db.query("tempBookShelf", null, "novelId=?", new String[] { novelId }, null, null, null);
		if (c.moveToNext()) {
			// 获取数据
			novelName = c.getString(c.getColumnIndex("novelName"));
		}
		c.close();
		db.close();
		return novelName;
	}

	/*
	 * 根据小说Id查询分类名
	 */
	public String queryClassNameByNovelId(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		String novelClassName = null;
		Cursor c = db.query("tempBookShelf", new String[] { "className" }, "novelId=?", new String[] { novelId }, null, null,
				null);
		if (c.moveToNext()) {
			// 获取数据
			novelClassName = c.getString(c.getColumnIndex("className"));
		}
		c.close();
		db.close();
		return novelClassName;
	}

	/*
	 * 根据小说id查询更新章节数
	 */
	public String queryUpdateCounts(String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		String novelName = null;
		// Reads updateCounts from the first matching row; the result is null when no row has this
		// novelId.
		Cursor c = db.query("tempBookShelf", null, "novelId=?", new String[] { novelId }, null, null, null);
		if (c.moveToNext()) {
			// 获取数据
			novelName = c.getString(c.getColumnIndex("updateCounts"));
		}
		c.close();
		db.close();
		return novelName;
	}

	/*
	 * 删除指定分类名下的所有数据
	 */
	public int deleteClassName(String className) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Removes every book filed under the category and returns how many rows were deleted.
		int id = db.delete("tempBookShelf", "className=?", new String[] { className });
		db.close();
		return id;
	}

	/*
	 * 更新是否自动购买下一章
	 */
	public int updateIsAutoBuy(String isAutoBuy, String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		// Neither insert method in this class sets isAutoBuy, so this update is the only place
		// here that writes it.
		values.put("isAutoBuy", isAutoBuy);
		int id = db.update("tempBookShelf", values, "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 更新用户是否手动更新过
	 */
	public int updateIsUserHandUpdate(String isUserHand, String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		// Sets the flag that insertBatch and insertSingle reset to "0"; query and queryAll read it
		// back into the Novel's hand-update field.
		values.put("isHandUpdate", isUserHand);
		int id = db.update("tempBookShelf", values, "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 更新小说是否已下载到本地
	 */
	public int updateIsDownload(String isDownload, String novelId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		ContentValues values = new ContentValues();
		// Rows with isDownload "1" are the ones query and queryAll keep when isShowNative is true.
		values.put("isDownload", isDownload);
		int id = db.update("tempBookShelf", values, "novelId=?", new String[] { novelId });
		db.close();
		return id;
	}

	/*
	 * 清空所有数据
	 */
	public void clean() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		// Empties tempBookShelf only; bookCate is left as is, unlike deleteInformation.
		db.delete("tempBookShelf", null, null);
		db.close();
	}

	/*
	 * 按小说名批量删除列表中的书
	 */
	public int deleteByClassName(List<Novel> list, String cate) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int i = 2;
		for (Novel n : list) {
			// Deletes by each Novel's name, one statement per entry without a transaction; the
			// value kept is the row count from the last delete.
			i = db.delete("tempBookShelf", "novelName=?", new String[] { n.getNovelName() });
		}
		db.close();
		return i;
	}

	/*
	 * 删除全部数据
	 */
	public int deleteAll() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
		SQLUtils.SQLliteIsLock(db);
		int i = 2;
		// Deletes every row of tempBookShelf, the same effect as clean.
		db.delete("tempBookShelf", null, null);
		db.close();
		return i;
	}

}
