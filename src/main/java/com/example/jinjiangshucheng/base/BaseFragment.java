/*
 * Gives subclass fragments HTTP calls through xUtils HttpUtils, backed by a disk cache of response
 * text. Each cache file is named by a unique key built from the URL and params. If that file
 * exists and the caller allows caching, the cached text is posted back through a Handler, no
 * request is sent, and null is returned. Otherwise any stale file is deleted, the request is sent,
 * and a successful result is saved when ExistSDCard is true before it is forwarded. Only
 * sendCacheRequest counts failures in a shared preference and broadcasts "choose_line" after five
 * of them.
 */
package com.example.jinjiangshucheng.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.cache.impl.DiskCacheImpl;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.StringUtils;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.example.jinjiangshucheng.utils.WAStringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class BaseFragment extends Fragment {

	/**
	 * Returns null when the answer comes from the cache, so a caller that keeps the handler to
	 * cancel it later must check for null.
	 */
	protected HttpHandler sendCacheRequest(HttpRequest.HttpMethod method, String url, RequestParams params, boolean isNeedCache,
	        final RequestCallBack<String> callBack) {
		// 判断是否已经缓存了数据
		boolean isNeedGetFormNet = true;
		HttpUtils http = new HttpUtils();
		// The same URL and params always map to the same key, which is what lets a later call find
		// the file that an earlier call saved.
		String finalKey = WAStringUtil.wafGetUniqueStr(StringUtils.getUniqueKeyForBs(url, params));
		File file = new File(FileUtil.getInstance().getJsonFileCache());
		// The cache directory is created on demand so the existence check and the later save have
		// a folder to work in.
		if (!file.exists()) {
			file.mkdirs();
		}
		String cachePath = file.getPath();
		String cacheFinalFile = cachePath + "/" + finalKey;
		if (WAFileUtil.wafIsFileExist(cacheFinalFile)) {
			if (isNeedCache) {
				isNeedGetFormNet = false;
				// 文件存在就用缓存的文件
				String cacheString = DiskCacheImpl.getInstance().get(cachePath, finalKey);
				// 转成字符串，构造成responseinfo对象，调用callback
				final ResponseInfo<String> responseInfo = new ResponseInfo<String>(null, cacheString, true);
				// The cached result is wrapped in a ResponseInfo and posted rather than delivered
				// directly, so onSuccess runs after this method returns, just as it would for a
				// network reply.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(responseInfo);
					}
				};
				// A Handler built without a Looper binds to the calling thread, so that thread
				// must have a Looper, such as the main thread a fragment normally runs on.
				Handler mHandler = new Handler();
				mHandler.post(runnable);
			} else {
				// 不使用缓存，删除缓存文件后从服务器重新获取
				DiskCacheImpl.getInstance().delete(cachePath, finalKey);
				isNeedGetFormNet = true;
			}
		} else {
			// 文件不存在，需要从网络获取，将返回数据写入缓存
			isNeedGetFormNet = true;
		}
		if (isNeedGetFormNet) {
			return http.send(method, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					// Without external storage the reply is still forwarded but is not saved, so
					// the next call for the same key goes to the network again.
					if (FileUtil.getInstance().ExistSDCard()) {
						DiskCacheImpl.getInstance().save(result, cachePath, finalKey, false);
					}
					callBack.onSuccess(responseInfo);
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// The count is kept in preferences, so it carries across calls and screens.
					// For example, a stored 4 plus a failure whose exception code is not 200 gives
					// 5, which resets the count to 0 and sends the broadcast. A failure with code
					// 200 is not counted, but the current value is still written back.
					int errorNum = AppContext.getIntPreference("ErrorNum", 0);
					if (error.getExceptionCode() != 200) {
						errorNum++;
					}
					if (errorNum >= 5) {
						AppContext.putIntPreference("ErrorNum", 0);
						Intent mIntent = new Intent("choose_line");
						AppContext.getAppContext().sendBroadcast(mIntent);
					} else {
						AppContext.putIntPreference("ErrorNum", errorNum);
					}
					callBack.onFailure(error, msg);
				}

				@Override
				public void onCancelled() {
					// Cancellation is passed straight through and does not affect the error count.
					callBack.onCancelled();
				}
			});
		} else {
			return null;
		}
	}

	/**
	 * Follows the same cache path as sendCacheRequest, but the method argument is ignored in
	 * favour of GET. Failures are forwarded without touching the error count, and no onCancelled
	 * override is given.
	 */
	protected HttpHandler sendCacheRequestGet(HttpRequest.HttpMethod method, String url, RequestParams params, boolean isNeedCache,
	        final RequestCallBack<String> callBack) {
		// 判断是否已经缓存了数据
		boolean isNeedGetFormNet = true;
		HttpUtils http = new HttpUtils();
		String finalKey = WAStringUtil.wafGetUniqueStr(StringUtils.getUniqueKeyForBs(url, params));
		File file = new File(FileUtil.getInstance().getJsonFileCache());
		if (!file.exists()) {
			file.mkdirs();
		}
		String cachePath = file.getPath();
		String cacheFinalFile = cachePath + "/" + finalKey;
		if (WAFileUtil.wafIsFileExist(cacheFinalFile)) {
			if (isNeedCache) {
				isNeedGetFormNet = false;
				// 文件存在就用缓存的文件
				String cacheString = DiskCacheImpl.getInstance().get(cachePath, finalKey);
				// 转成字符串，构造成responseinfo对象，调用callback
				final ResponseInfo<String> responseInfo = new ResponseInfo<String>(null, cacheString, true);
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(responseInfo);
					}
				};
				Handler mHandler = new Handler();
				mHandler.post(runnable);
			} else {
				// 不使用缓存，删除缓存文件后从服务器重新获取
				DiskCacheImpl.getInstance().delete(cachePath, finalKey);
				isNeedGetFormNet = true;
			}
		} else {
			// 文件不存在，需要从网络获取，将返回数据写入缓存
			isNeedGetFormNet = true;
		}
		if (isNeedGetFormNet) {
			return http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					if (FileUtil.getInstance().ExistSDCard()) {
						DiskCacheImpl.getInstance().save(result, cachePath, finalKey, false);
					}
					callBack.onSuccess(responseInfo);
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					callBack.onFailure(error, msg);
				}
			});
		} else {
			return null;
		}
	}
	
	/* 
	 * 
	 * 网络类型
	 */
	protected Boolean getNetworkType(){
		// A network type of 0 gives false and any other value gives true. A missing resource
		// during the lookup also gives false rather than throwing.
		Boolean netType;
		try {
			netType = (NetworkUtil.getNetworkType(getActivity()) == 0) ?false : true;
			return netType;
		} catch (Resources.NotFoundException e) {
			return false;
		}
	}
	
}
