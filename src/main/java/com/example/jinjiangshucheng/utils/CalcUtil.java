/*
 * Holds small numeric helpers that share no state. They cover random permutations, an array
 * maximum, visit counters persisted through AppContext int preferences, and two switch tables that
 * are exact inverses for turning header icon positions into icon ids and back.
 */
package com.example.jinjiangshucheng.utils;

import com.example.jinjiangshucheng.AppContext;

import java.util.Random;

/**
 * 取排列
 */
public class CalcUtil {
    /**
     * Returns the numbers 0 to range-1 in random order by drawing from a shrinking pool. Each pick
     * is swapped to the end of the pool and the pool size drops by one, so no value repeats. A
     * range of 0 gives an empty array, and a negative range throws NegativeArraySizeException.
     */
    public static int[] randoms(int range) {
        Random r = new Random();
        int[] send = new int[range];
        for (int i = 0; i < send.length; i++) {
            send[i] = i;
        }
        int pointer = send.length;

        int[] returnValue = new int[range];
        for (int i = 0; i < range; i++) {
            int temp = r.nextInt(pointer);// 随机产生的数
            returnValue[i] = send[temp];

            // 把已产生的调到末尾
            int t = send[temp];
            // Example with range 3: the pool starts as [0,1,2]. Drawing index 0 returns 0 and
            // leaves [2,1,0] with size 2. Drawing index 1 next returns 1.
            send[temp] = send[pointer - 1];
            send[pointer - 1] = t;
            pointer--;
        }
        return returnValue;
    }

    /**
     * 返回数组最大值
     *
     * @param array
     * @return
     */
    public static int max(Integer[] array) {
        // Needs at least one element, since it starts from array[0]; an empty array throws, and a
        // null element fails when unboxed.
        int result = array[0];

        for (int i = 1; i < array.length; i++) {
            if (array[i] > result) {
                result = array[i];
            }
        }
        return result;
    }

    public static void recordActVisitCount(int eventId) {
        // Each known event id from 0 to 3 reads its own counter with a default of 0, adds one and
        // stores it back. Any other id changes nothing.
        switch (eventId) {
        case 0:// 从章节目录进入阅读
            int readNum = AppContext.getIntPreference("directory_to_read", 0);
            readNum++;
            AppContext.putIntPreference("directory_to_read", readNum);
            break;
        case 1:// 从详情页进入目录页面
            int clickNum = AppContext.getIntPreference("detail_to_directory", 0);
            clickNum++;
            AppContext.putIntPreference("detail_to_directory", clickNum);
            break;
        case 2:// 从详情页进入阅读界面
            int detailreadNum = AppContext.getIntPreference("detail_to_read", 0);
            detailreadNum++;
            AppContext.putIntPreference("detail_to_read", detailreadNum);
            break;
        case 3:// 从书城进入详情
            int detailNum = AppContext.getIntPreference("bookstore_to_detail", 0);
            detailNum++;
            AppContext.putIntPreference("bookstore_to_detail", detailNum);
            break;
        default:
            break;
        }

    }

    // 得到用户头像id
    public static int getUserHeaderIconId(int position) {
        // Positions 0 to 7 map to ids 17 to 24, and positions 8 to 19 map to 1, 2, 6, 7, 8, 9, 10
        // and 12 to 16. Ids 3, 4, 5 and 11 are never produced, and any other position gives 0.
        int headerIconid = 0;
        switch (position) {
        case 0:
            headerIconid = 17;
            break;
        case 1:
            headerIconid = 18;
            break;
        case 2:
            headerIconid = 19;
            break;
        case 3:
            headerIconid = 20;
            break;
        case 4:
            headerIconid = 21;
            break;
        case 5:
            headerIconid = 22;
            break;
        case 6:
            headerIconid = 23;
            break;
        case 7:
            headerIconid = 24;
            break;
        case 8:
            headerIconid = 1;
            break;
        case 9:
            headerIconid = 2;
            break;
        case 10:
            headerIconid = 6;
            break;
        case 11:
            headerIconid = 7;
            break;
        case 12:
            headerIconid = 8;
            break;
        case 13:
            headerIconid = 9;
            break;
        case 14:
            headerIconid = 10;
            break;
        case 15:
            headerIconid = 12;
            break;
        case 16:
            headerIconid = 13;
            break;
        case 17:
            headerIconid = 14;
            break;
        case 18:
            headerIconid = 15;
            break;
        case 19:
            headerIconid = 16;
            break;
        }

        return headerIconid;
    }

    /**
     * 得到用户头像位置
     */
    public static int getUserHeaderIconPos(int headerIconId) {
        // Inverse of getUserHeaderIconId: id 12 gives position 15, and position 15 maps back to
        // 12. An unknown id gives 0, the same position as id 17.
        int position = 0;
        switch (headerIconId) {
        case 1:
            position = 8;
            break;
        case 2:
            position = 9;
            break;
        case 6:
            position = 10;
            break;
        case 7:
            position = 11;
            break;
        case 8:
            position = 12;
            break;
        case 9:
            position = 13;
            break;
        case 10:
            position = 14;
            break;
        case 12:
            position = 15;
            break;
        case 13:
            position = 16;
            break;
        case 14:
            position = 17;
            break;
        case 15:
            position = 18;
            break;
        case 16:
            position = 19;
            break;
        case 17:
            position = 0;
            break;
        case 18:
            position = 1;
            break;
        case 19:
            position = 2;
            break;
        case 20:
            position = 3;
            break;
        case 21:
            position = 4;
            break;
        case 22:
            position = 5;
            break;
        case 23:
            position = 6;
            break;
        case 24:
            position = 7;
            break;

        }
        return position;
    }

}
