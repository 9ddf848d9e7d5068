/*
 * Loads remote images into ImageViews through Glide, with one method per kind of picture, each
 * setting its own placeholders and caching. Callers take the shared instance from getInstance.
 * Book and forum covers also check the "isShowImage" preference and the network type before
 * fetching the URL.
 */
package com.example.jinjiangshucheng.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class PictureUtils {
    public static PictureUtils getInstance() {
        return GlideLoadUtilsHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only when getInstance first reads INSTANCE, and JVM class
     * initialisation builds it once even across threads.
     */
    private static class GlideLoadUtilsHolder {
        private static final PictureUtils INSTANCE = new PictureUtils();
    }

    // 设置默认图片到图片中
    public void defaultCover(Context mContext, String coverUrl, ImageView imageView) {
        // Null placeholder, error and fallback leave the view with no substitute image while
        // loading, on failure or for a null URL.
        if (mContext != null)
            Glide.with(mContext).load(coverUrl).asBitmap().placeholder(null).error(null)
                    .fallback(null).into(imageView);
    }

    // 设置图片到图片中
    public void bookCover(Context mContext, String coverUrl, ImageView imageView) {
        if (mContext != null) {
            boolean isShowImage = AppContext.getBPreference("isShowImage");
            // With the preference on, the URL is loaded only when getNetworkType returns 1, and
            // any other value shows the bundled default cover. With it off, the URL is always
            // loaded.
            if (isShowImage) {
                if (NetworkUtil.getNetworkType(mContext) == 1) {
                    // RESULT keeps the resized bitmap on disk, so showing the same cover again at
                    // the same size skips the download and decode.
                    Glide.with(mContext).load(coverUrl).asBitmap().placeholder(R.drawable.defaultbook).error(R.drawable.defaultbook)
                            .fallback(R.drawable.defaultbook).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
                } else {
                    Glide.with(mContext).load(R.drawable.defaultbook).into(imageView);
                }
            } else {
                Glide.with(mContext).load(coverUrl).asBitmap().placeholder(R.drawable.defaultbook).error(R.drawable.defaultbook)
                        .fallback(R.drawable.defaultbook).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            }
        }
    }

    // 设置广告图到图片中
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void advertingCover(Activity activity, String coverUrl, ImageView imageView) {
        // isDestroyed needs API 17, hence the annotation. Glide rejects loads started for a
        // destroyed activity.
        if (!activity.isDestroyed()) {
            // Both caches are skipped, so every call downloads the advert again.
            Glide.with(activity).load(coverUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
        }
    }

    // 设置游戏封面到图片中
    public void gameCover(Context mContext, String coverUrl, ImageView imageView) {
        if (mContext != null) {
            Glide.with(mContext).load(coverUrl).asBitmap().placeholder(com.selrilio.kudemo.R.drawable.ic_launcher).error(com.selrilio.kudemo.R.drawable.ic_launcher)
                    .fallback(com.selrilio.kudemo.R.drawable.ic_launcher).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        }
    }

    // 设置游戏轮播图到图片中
    public void gameBannerCover(Context mContext, String coverUrl, ImageView imageView) {
        if (mContext != null) {
            Glide.with(mContext).load(coverUrl).asBitmap().placeholder(R.drawable.game_banner_loading_icon).error(R.drawable.game_banner_loading_icon)
                    .fallback(R.drawable.game_banner_loading_icon).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        }
    }

    // 设置帖子封面到图片中
    public void forumCover(Context mContext, String coverUrl, ImageView imageView) {
        if (mContext != null) {
            boolean isShowImage = AppContext.getBPreference("isShowImage");
            if (isShowImage) {
                // There is no else here. With the preference on and any network type other than 1,
                // nothing is loaded and the view keeps what it already shows.
                if (NetworkUtil.getNetworkType(mContext) == 1) {
                    Glide.with(mContext).load(coverUrl).asBitmap().placeholder(null).skipMemoryCache(true).error(null)
                            .fallback(null).into(imageView);
                }
            } else {
                Glide.with(mContext).load(coverUrl).asBitmap().placeholder(null).skipMemoryCache(true).error(null)
                        .fallback(null).into(imageView);
            }
        }
    }

    // 设置验证码封面到图片中
    public void securityCodeCover(Context mContext, String coverUrl, ImageView imageView) {
        if (mContext != null) {
            // The image is decoded as a GIF and kept out of both caches, so a repeated request for
            // the same URL fetches a fresh image.
            Glide.with(mContext).load(coverUrl).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }

}
