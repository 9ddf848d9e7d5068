package com.example.jinjiangshucheng.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 描述 : 图片压缩工具类 (forum picture upload).
 */
public class WABitMapUtil {

	/**
	 * 是否需要压缩: true when the file is larger than maxSize bytes.
	 */
	public static boolean isNeedCompress(String path, int maxSize) {
		return new File(path).length() > maxSize;
	}

	/**
	 * 按文件大小缩小图片: the picture is decoded at the smallest power-of-two reduction whose share
	 * of the file size fits maxSize bytes, e.g. a 300 KB file against 100 KB is read at half width
	 * and height (a quarter of the pixels). Null when the file cannot be decoded.
	 */
	public static Bitmap getSpecialFileSizeBitMap(String path, int maxSize) {
		long fileSize = new File(path).length();
		int sampleSize = 1;
		while (fileSize / ((long) sampleSize * sampleSize) > maxSize) {
			sampleSize *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
