/*
 * Works out chapter counts for books by comparing a newly reported count with the record kept by
 * BookInfoManager. It also keeps a per-book running maximum through BookMaxChapterCounts. The two
 * managers are static fields, created lazily from the first context passed and then shared by
 * every later call in the process. In the first two methods, a parse failure falls back to parsing
 * the incoming count on its own, or to 0.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;

import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;

public class BookUpdateCheck {
    private static BookInfoManager      bookInfoManagers    = null;
    private static BookMaxChapterCounts bookMaxChapterCounts = null;

    /*
     * 判断书是否更新，计算更新章节的大小
     */

    public static int checkBookUpdate(String novelIds, String updateCountss, Context contexts) {
        // Starts from the incoming count and adds the stored update count when the incoming count
        // does not exceed the stored chapter count. The result is then written back. Example: a
        // stored chapter count of 50 and update count of 3 give 51 for an incoming 48, and 55 for
        // an incoming 55.
        int counts = 0;
        try {
            if (bookInfoManagers == null) {
                bookInfoManagers = new BookInfoManager(contexts);
            }
            Novel resultNovels = bookInfoManagers.queryUpdateCounts(novelIds);
            int updateCounts = 0;
            if (resultNovels != null) {
                if (resultNovels.getUpdateCounts() != null) {
                    updateCounts = Integer.parseInt(resultNovels.getUpdateCounts());
                }
                // 和曾经的最大章节数比较
                counts = Integer.parseInt(updateCountss);
                if (resultNovels.getNovelChapterCount() != null
                        && counts <= Integer.parseInt(resultNovels.getNovelChapterCount())) {
                    counts += updateCounts;
                }
                // The result is saved even when nothing was added, so the stored record follows
                // every call; the third argument is always "0" here.
                bookInfoManagers.updateChapterCounts(String.valueOf(counts), novelIds, "0");

            } else {
                // With no stored record, the incoming count is returned unchanged and nothing is
                // written.
                counts = Integer.parseInt(updateCountss);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            try {
                // Any failed parse above falls back to the raw incoming count, or to 0 if that
                // does not parse either.
                counts = Integer.parseInt(updateCountss);
            } catch (NumberFormatException ignored) {
                counts = 0;
            }
        }

        return counts;
    }

    /**
     * Same calculation as checkBookUpdate, except that the book id and incoming count are read
     * from the given Novel.
     */
    public static int checkBookUpdateByNovel(Novel novels, Context contexts) {
        int counts = 0;
        try {
            if (bookInfoManagers == null) {
                bookInfoManagers = new BookInfoManager(contexts);
            }
            String novelIds = String.valueOf(novels.getNovelId());
            Novel resultNovels = bookInfoManagers.queryUpdateCounts(novelIds);
            int updateCounts = 0;
            if (resultNovels != null) {
                if (resultNovels.getUpdateCounts() != null) {
                    updateCounts = Integer.parseInt(resultNovels.getUpdateCounts());
                }
                counts = Integer.parseInt(novels.getNovelChapterCount());
                if (resultNovels.getNovelChapterCount() != null
                        && counts <= Integer.parseInt(resultNovels.getNovelChapterCount())) {
                    counts += updateCounts;
                }
                bookInfoManagers.updateChapterCounts(String.valueOf(counts), novelIds, "0");

            } else {
                counts = Integer.parseInt(novels.getNovelChapterCount());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A null, empty or literal "null" chapter count gives 0 instead of being parsed again; any
            // other count that does not parse gives 0 as well.
            if (novels.getNovelChapterCount() == null || "".equals(novels.getNovelChapterCount())
                    || "null".equals(novels.getNovelChapterCount())) {
                counts = 0;
            } else {
                try {
                    counts = Integer.parseInt(novels.getNovelChapterCount());
                } catch (NumberFormatException ignored) {
                    counts = 0;
                }
            }
        }
        return counts;
    }

    /*
     * 判断曾经章节的最大章节数的更新，如果小于数据库里的，则把数据库里的最大最大章节数返回，大于的话，则返回传进来的最大章节数
     */
    public static int checkBookChapterCounts(String novelId, int NewChapterCounter, Context currContext) {
        // Returns the larger of the stored maximum and the new count, saving the new count when it
        // is larger or when nothing is stored yet. Example: with 120 stored, a new count of 100
        // returns 120, while 130 updates the row and returns 130. A null or empty id returns 0
        // without touching the database.
        int currChapterCounts = 0;
        if (bookMaxChapterCounts == null) {
            bookMaxChapterCounts = new BookMaxChapterCounts(currContext);
        }

        // db操作之前，要有前提变量novelId的存在
        if (novelId != null && !"".equals(novelId)) {

            // 先查
            String CounterChaptters = bookMaxChapterCounts.getChapterCounts(novelId);

            if (CounterChaptters == null || "".equals(CounterChaptters)) {
                bookMaxChapterCounts.insertChapterCounts(novelId, String.valueOf(NewChapterCounter));
                currChapterCounts = NewChapterCounter;
            } else {
                // The stored value must be numeric, because Integer.valueOf throws
                // NumberFormatException to the caller otherwise.
                if (NewChapterCounter > Integer.valueOf(CounterChaptters)) {
                    // 更新
                    bookMaxChapterCounts.updateChapterCounts(novelId, NewChapterCounter);
                    currChapterCounts = NewChapterCounter;
                } else {
                    currChapterCounts = Integer.valueOf(CounterChaptters);
                }
            }
        }
        return currChapterCounts;
    }

}
