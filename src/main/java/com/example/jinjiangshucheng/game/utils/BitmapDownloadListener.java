package com.example.jinjiangshucheng.game.utils;

import android.graphics.Bitmap;

/**
 * 下载好异步的bitmap 回调
 */

public interface BitmapDownloadListener {
    /**
     * 加载完成
     */
    void onLoadBitmap(String bmUrl, Bitmap bitmap);

}
