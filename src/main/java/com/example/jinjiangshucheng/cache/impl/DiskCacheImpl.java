/*
 * Implements DiskCache by forwarding each call to a static WAFileUtil helper, with one lazily
 * created instance handed out by getInstance.
 */
package com.example.jinjiangshucheng.cache.impl;

import com.example.jinjiangshucheng.cache.DiskCache;
import com.example.jinjiangshucheng.utils.WAFileUtil;

public class DiskCacheImpl implements DiskCache {

	private static DiskCacheImpl diskCacheImpl;

	private DiskCacheImpl() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static DiskCacheImpl getInstance() {
		if (diskCacheImpl == null) {
			diskCacheImpl = new DiskCacheImpl();
		}
		return diskCacheImpl;
	}

	

	@Override
	public boolean save(String cacheConent, String directoryName,
			String fileName, boolean isEncode) {
		// isEncode picks the helper: true saves through wafSaveStrWithDes, false writes the plain
		// string with wafSaveStrToFile; the helper's boolean result is returned unchanged.
		return isEncode ? WAFileUtil.wafSaveStrWithDes(cacheConent,
				directoryName, fileName) : WAFileUtil.wafSaveStrToFile(
				cacheConent, directoryName, fileName);
	}

	@Override
	public String get(String directoryName, String fileName) {
		// Always reads through wafGetSaveStrFromFile, whatever isEncode value was used when
		// saving.
		return WAFileUtil.wafGetSaveStrFromFile(directoryName, fileName);
	}

	@Override
	public boolean delete(String directoryName, String fileName) {
		return WAFileUtil.wafDeleteFile(directoryName, fileName);
	}

}
