/*
 * Loads an image for a URL on whatever thread runs it, caching it as a file in the app's private
 * files directory named by the MD5 of the URL. A cached file is decoded directly. Otherwise the
 * image is downloaded over HTTP, written to that file, then decoded from it. Results go to the
 * listener on the same thread, so any UI update there must be posted to the main thread.
 */
package com.example.jinjiangshucheng.game.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.example.jinjiangshucheng.utils.WAStringUtil;
import com.fenreren.reader.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 加载bitmap 的线程，下载后缓存到本地文件
 */

public class BitmapLoaderRunnable implements Runnable {

    private Context mContext;
    private BitmapDownloadListener mListener;
    private String mBmUrl;//路径

    public BitmapLoaderRunnable(Context mContext, BitmapDownloadListener mListener, String bmUrl) {
        this.mContext = mContext;
        this.mListener = mListener;
        this.mBmUrl = bmUrl;
    }

    @Override
    public void run() {
        if (mBmUrl != null) {
            try {
                // The hash gives a file name that is stable per URL, so repeated loads of one URL
                // hit the same cache file.
                String storeFileName = WAStringUtil.getMD5(mBmUrl);
                if (!TextUtils.isEmpty(storeFileName)) {
                    File file = mContext.getFileStreamPath(storeFileName);
                    if (file.exists()) {
                        // BitmapFactory.decodeFile returns null for a file it cannot decode, so
                        // the listener can receive a null bitmap.
                        mListener.onLoadBitmap(mBmUrl, BitmapFactory.decodeFile(file.getPath())); // 图片存在
                    } else { // 不存在则下载
                        HttpURLConnection conn = null;
                        try {
                            URL url = new URL(mBmUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                // The output buffer is 5 MB, and data read in 10 KB chunks is
                                // written into it.
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 5 * 1024
                                        * 1024);
                                boolean done = false;
                                try {
                                    byte[] buff = new byte[10 * 1024];
                                    int len = -1;
                                    while ((len = conn.getInputStream().read(buff)) > 0) {
                                        bos.write(buff, 0, len);
                                    }
                                    bos.flush();
                                    done = true;
                                } finally {
                                    // If reading or writing throws, the partial file is removed,
                                    // so a later run downloads again instead of decoding a
                                    // truncated cache.
                                    if (!done) {
                                        file.delete();
                                    }
                                    bos.close();
                                }
                                mListener.onLoadBitmap(mBmUrl, BitmapFactory.decodeFile(file.getPath()));
                            } else {
                                // Any non-200 status yields the bundled icon, and nothing is
                                // cached.
                                mListener.onLoadBitmap(mBmUrl, BitmapFactory.decodeResource(mContext.getResources(),
                                        R.drawable.icon));
                            }
                        } catch (Throwable e) {
                            // Errors here are only logged and the listener is not called, so the
                            // caller gets no result for this URL.
                            e.printStackTrace();
                        } finally {
                            try {
                                if (conn != null) {
                                    conn.disconnect();
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
