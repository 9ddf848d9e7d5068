/*
 * Builds request signatures by joining the current time in milliseconds and the request fields
 * with colons, then encrypting the text with PhpDes.encode. Reader methods use
 * AppContext.NEWREADENCODE_PWD. While that field is empty, they fetch the key from NativeReadPwd
 * and store it back there, so later calls skip the fetch. Forum methods use
 * AppContext.NEWENCODE_PWD as it stands. Each method prints any exception and returns null.
 * Because the time comes first, two calls with the same fields give different text unless they
 * fall in the same millisecond.
 */
package com.example.jinjiangshucheng.utils;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.jni.NativeReadPwd;

public class SignUtils {
    /**
     * 获取签名字符串
     */
    public static String getSignedStrs(String novelId) {
        // With time t and novelId "42" the text is "t:42:", ending in a colon. A null field is
        // concatenated as the text "null".
        String signContent = System.currentTimeMillis() + ":" + novelId + ":";
        String signs = null;
        try {
            // The fetched key goes into a shared static field, so this fetch runs at most until a
            // non-empty key is stored, and it serves every reader method here.
            if ("".equals(AppContext.NEWREADENCODE_PWD)) {
                NativeReadPwd m_NativeReadPwd = new NativeReadPwd();
                AppContext.NEWREADENCODE_PWD = m_NativeReadPwd.getNativeReadPwd();
            }
            // If the fetch or the encoding throws, signs stays null and null is returned.
            signs = PhpDes.encode(AppContext.NEWREADENCODE_PWD, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }

    /**
     * 获取签名字符串
     */
    public static String getSignedStr(String token, String novelId) {
        // Order is time, token, novelId with no trailing colon; for example "t:k:42" for token
        // "k".
        String signContent = System.currentTimeMillis() + ":" + token + ":" + novelId;
        String signs = null;
        try {
            if ("".equals(AppContext.NEWREADENCODE_PWD)) {
                NativeReadPwd m_NativeReadPwd = new NativeReadPwd();
                AppContext.NEWREADENCODE_PWD = m_NativeReadPwd.getNativeReadPwd();
            }
            signs = PhpDes.encode(AppContext.NEWREADENCODE_PWD, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }

    public static String getSignedStrs(String token, String novelId, String chapterid) {
        // For token "k", novel "42" and chapter "7" the text is "t:k:42:7".
        String signContent = System.currentTimeMillis() + ":" + token + ":" + novelId + ":" + chapterid;
        String signs = null;
        try {
            if ("".equals(AppContext.NEWREADENCODE_PWD)) {
                NativeReadPwd m_NativeReadPwd = new NativeReadPwd();
                AppContext.NEWREADENCODE_PWD = m_NativeReadPwd.getNativeReadPwd();
            }
            signs = PhpDes.encode(AppContext.NEWREADENCODE_PWD, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signs;
    }

    /**
     * 获取签名字符串
     * */
    public static String getSignedStr(String signContent) {

        // The caller's text is encrypted as given; no time or separators are added.
        String signs = null;
        try {

            if ("".equals(AppContext.NEWREADENCODE_PWD)) {
                NativeReadPwd m_NativeReadPwd = new NativeReadPwd();
                AppContext.NEWREADENCODE_PWD = m_NativeReadPwd.getNativeReadPwd();
            }
            signs = PhpDes.encode(AppContext.NEWREADENCODE_PWD, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }

    public static String getSignedStrs(String token, String novelId, String number,
                                       String type) {
        // Five parts in order: time, token, novelId, number, type.
        String signContent = System.currentTimeMillis() + ":" + token + ":"
                + novelId + ":" + number + ":" + type;
        String signs = null;
        try {
            if ("".equals(AppContext.NEWREADENCODE_PWD)) {
                NativeReadPwd m_NativeReadPwd = new NativeReadPwd();
                AppContext.NEWREADENCODE_PWD = m_NativeReadPwd.getNativeReadPwd();
            }
            signs = PhpDes.encode(AppContext.NEWREADENCODE_PWD, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }

    public static String getSignedStrs(String token, String novelId,
                                       String buyratio, String duration, String protecttype,
                                       String protectnotice) {
        // Seven parts, ending with protecttype and protectnotice in that order.
        String signContent = System.currentTimeMillis() + ":" + token + ":"
                + novelId + ":" + buyratio + ":" + duration + ":"
                + protecttype + ":" + protectnotice;
        String signs = null;
        try {

            if ("".equals(AppContext.NEWREADENCODE_PWD)) {
                NativeReadPwd m_NativeReadPwd = new NativeReadPwd();
                AppContext.NEWREADENCODE_PWD = m_NativeReadPwd.getNativeReadPwd();
            }
            signs = PhpDes.encode(AppContext.NEWREADENCODE_PWD, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }

    /**
     * Like the one-argument getSignedStr: content is encrypted unchanged with the reader key.
     */
    public static String getSignedStrForPayComment(String content) {
        String signs = null;
        try {
            if ("".equals(AppContext.NEWREADENCODE_PWD)) {
                NativeReadPwd m_NativeReadPwd = new NativeReadPwd();
                AppContext.NEWREADENCODE_PWD = m_NativeReadPwd.getNativeReadPwd();
            }
            signs = PhpDes.encode(AppContext.NEWREADENCODE_PWD, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }

    /**
     * ----------------------- 论坛网络请求 签名 ---------------------------------------------------------
     **/
    /**
     * 论坛签名
     */
    public static String getForumSignedStr(String token) {
        // No lazy fetch here: whatever AppContext.NEWENCODE_PWD holds at call time is the key.
        // Token "k" gives "t:k:", with a trailing colon.
        String signContent = System.currentTimeMillis() + ":" + token + ":";
        String signs = null;
        try {
            signs = PhpDes.encode(AppContext.NEWENCODE_PWD, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }

    /**
     * 论坛签名
     */
    public static String getForumSignedStr(String token, String boardId) {
        // Token "k" and board "5" give "t:k:5".
        String signContent = System.currentTimeMillis() + ":" + token + ":" + boardId;
        String signs = null;
        try {
            signs = PhpDes.encode(AppContext.NEWENCODE_PWD, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }

    /**
     * 论坛签名
     **/
    public static String getForumSignedStr(String token, String boardId,
                                           String postId, String isCleanInfo) {
        // isCleanInfo is appended last, after postId.
        String signContent = System.currentTimeMillis() + ":" + token + ":"
                + boardId + ":" + postId + ":" + isCleanInfo;
        String signs = null;
        try {
            signs = PhpDes.encode(AppContext.NEWENCODE_PWD, signContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }

    /**
     * 论坛签名
     **/
    public static String getForumSignedStr(String token, String boardId,
                                           String postId) {
        // Token "k", board "5" and post "9" give "t:k:5:9".
        String signContent = System.currentTimeMillis() + ":" + token + ":"
                + boardId + ":" + postId;
        String signs = null;
        try {
            signs = PhpDes.encode(AppContext.NEWENCODE_PWD, signContent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;
    }
}
