/*
 * Copies an inclusive slice of a string array into a new array. Bounds outside the array return
 * the source array itself rather than a copy.
 */
package com.example.jinjiangshucheng.utils;

import java.util.ArrayList;

/**
 * 数组工具类
 */
public class ArrayUtils {

    /*
     * 截取数组的一部分，包括startindar和endindar角标 返回值：new String[某章的大小]
     */

    public static String[] doCopyStringByteArray(String[] sourArr, int startIndar, int endIndar) {
        String[] endArras = null;
        if (startIndar >= 0 && endIndar <= sourArr.length - 1 && endIndar - startIndar <= sourArr.length) {
            // Both ends are inclusive, so start 2 and end 4 give a three-element result.
            endArras = new String[endIndar - startIndar + 1];
            ArrayList<String> considerList = new ArrayList<String>();
            for (int i = startIndar; i <= endIndar; i++) {
                String currPara = sourArr[i];
                considerList.add(currPara);
            }

            for (int j = 0; j < considerList.size(); j++) {
                endArras[j] = considerList.get(j);
            }
            return endArras;
        } else {
            return sourArr;
        }
    }

}
