/*
 * Blocks the calling thread, polling every 100 ms, until the database reports no lock held by
 * another thread.
 */
package com.example.jinjiangshucheng.utils;

import android.database.sqlite.SQLiteDatabase;

public class SQLUtils {

	public static void SQLliteIsLock(SQLiteDatabase db) {

		// 如果数据库被其它线程锁定,则等待.
		while (db.isDbLockedByOtherThreads()) {

			try {
				Thread.sleep(100);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
