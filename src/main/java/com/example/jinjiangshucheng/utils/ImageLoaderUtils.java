package com.example.jinjiangshucheng.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载工具类: the shared ImageLoader (initialised in AppContext) and the display options of
 * each kind of picture.
 */
public class ImageLoaderUtils {

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	/**
	 * 书籍封面: the default cover shows while loading, for an empty url and on failure.
	 */
	public static DisplayImageOptions getOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbook)
				.showImageForEmptyUri(R.drawable.defaultbook)
				.showImageOnFail(R.drawable.defaultbook)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 广告图、截图和上传预览: no placeholder, the view stays empty until the picture arrives.
	 */
	public static DisplayImageOptions getAdOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 游戏图标: the launcher icon stands in while loading and on failure.
	 */
	public static DisplayImageOptions getGameCenterOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 游戏轮播图
	 */
	public static DisplayImageOptions getGameCenterBannerOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.game_banner_loading_icon)
				.showImageForEmptyUri(R.drawable.game_banner_loading_icon)
				.showImageOnFail(R.drawable.game_banner_loading_icon)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 论坛大图浏览: full colour and kept on disk only, so large pictures do not fill the memory
	 * cache.
	 */
	public static DisplayImageOptions getForumPicShowOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * 验证码: never cached, every call fetches a new picture.
	 */
	public static DisplayImageOptions getImgCheckOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 本地图片: already on disk, so only the memory cache is used.
	 */
	public static DisplayImageOptions getLocalImageOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 加载图片到控件 (http://, file:// or drawable:// urls).
	 */
	public static void setImageBackGround(ImageLoader imageLoader, String url, ImageView imageView,
			DisplayImageOptions options) {
		imageLoader.displayImage(url, imageView, options);
	}
}
