/*
 * Picks a placeholder cover drawable for a local book from the length of its name. The same name
 * therefore always gets the same one of ten covers.
 */
package com.example.jinjiangshucheng.utils;

import com.fenreren.reader.R;

public class BookUtils {
    /**
     * 本地书籍封面(仅当无封面的时候显示)
     */
    public static int getLocalBookCoverId(String novelName) {
        int coverid = R.drawable.local_book_cover01;
        try {
            if (novelName == null || novelName.length() == 0) {
                // A null or empty name counts as length 1 and so gets the second cover.
                novelName = "A";
            }
            // The name length modulo 10 selects the cover: a 12-character name gives 2 and
            // cover03, and a 10-character name gives 0 and cover01.
            int charLength = novelName.length() % 10;
            switch (charLength) {
            case 0:
                coverid = R.drawable.local_book_cover01;
                break;
            case 1:
                coverid = R.drawable.local_book_cover02;
                break;
            case 2:
                coverid = R.drawable.local_book_cover03;
                break;
            case 3:
                coverid = R.drawable.local_book_cover04;
                break;
            case 4:
                coverid = R.drawable.local_book_cover05;
                break;
            case 5:
                coverid = R.drawable.local_book_cover06;
                break;
            case 6:
                coverid = R.drawable.local_book_cover07;
                break;
            case 7:
                coverid = R.drawable.local_book_cover08;
                break;
            case 8:
                coverid = R.drawable.local_book_cover09;
                break;
            case 9:
                coverid = R.drawable.local_book_cover10;
                break;
            default:
                coverid = R.drawable.local_book_cover01;
                break;
            }
        } catch (Exception e) {
        }
        return coverid;
    }
}
