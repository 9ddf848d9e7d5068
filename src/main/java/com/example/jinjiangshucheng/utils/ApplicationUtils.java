/*
 * Reads the running app's configuration in two ways: a manifest meta-data value looked up by key,
 * and a channel name taken from an entry name inside the installed package file. Both methods
 * catch and print their own errors. A failed lookup therefore gives null, or the default channel,
 * instead of an exception.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 应用程序工具类
 */
public class ApplicationUtils {
    /**
     * Fallback channel, returned when no matching entry exists or the matching name has no
     * underscore.
     */
    public static final String    DEFAULT_CHANNEL = "readerapp";

    /**
     * Tries the value as a string first and then as an int, so a numeric meta-data value such as 7
     * comes back as "7". A null context, an empty key, a missing entry or any lookup exception
     * gives null.
     */
    public static String getAppMetaData(Context ctx, final String key) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            // 获取包管理器
            PackageManager packageManager = ctx.getPackageManager();
            // manifest 文件中的节点信息
            if (packageManager != null) {
                ApplicationInfo applicationInfo = null;
                applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                // 查看节点中是否有指定 Data 值
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // 取得指定 Data值
                        resultData = applicationInfo.metaData.getString(key);
                        if (resultData == null) {
                            // -1 is the not-found marker, so an int actually stored as -1 is also
                            // reported as null.
                            int channelMarketId = applicationInfo.metaData.getInt(key, -1);
                            if (channelMarketId == -1) {
                                resultData = null;
                            } else {
                                resultData = String.valueOf(channelMarketId);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }

    public static String getChannelFromMeta(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String ret = DEFAULT_CHANNEL;
        ZipFile zipFile = null;
        // 获取到“META-INF/channel+渠道名字”类型的内容
        try {
            // Opens the installed package file itself and keeps the first entry whose name starts
            // with META-INF/channel.
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/channel")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!com.ta.utdid2.android.utils.StringUtils.isEmpty(ret)) {
            String[] split = ret.split("_");
            if (split.length >= 2) {
                // Keeps everything after the first underscore, so META-INF/channel_abc gives abc
                // and META-INF/channel_a_b gives a_b. The default contains no underscore, so a
                // scan that found nothing also ends in the default.
                return ret.substring(split[0].length() + 1);
            }
        }

        return DEFAULT_CHANNEL;
    }

}
