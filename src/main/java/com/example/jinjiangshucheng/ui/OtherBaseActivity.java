/*
 * Adds a disk-cached request helper and network checks for activities. sendCacheRequest derives a
 * cache key from the URL and parameters. When a cached file exists and caching is allowed, it
 * answers from that file through a posted Runnable. Otherwise it fetches from the network and
 * saves each successful result before handing it to the caller. Both network checks map type 0 to
 * no network.
 */
package com.example.jinjiangshucheng.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.example.jinjiangshucheng.cache.impl.DiskCacheImpl;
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

public class OtherBaseActivity extends WholeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /***
     *
     * @param method 请求方式
     * @param url 请求地址
     * @param params 参数
     * @param isNeedCache 是否需要缓存
     * @param callBack 回调
     */
    HttpHandler sendCacheRequest(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final boolean isNeedCache,
                                 final RequestCallBack<String> callBack) {

        // The returned handler exists only when a network request is made; when the reply comes
        // from the cache the method returns null, so callers must check it before cancelling.
        HttpUtils http = new HttpUtils();

        //生成key
        final String finalKey = WAStringUtil.wafGetUniqueStr(StringUtils.getUniqueKey(url, params));
        // The key depends on both the URL and the parameters, so each distinct request has its own
        // file in the app cache directory.
        final String cachePath = WAFileUtil.wafGetAppCachePath(this);
        String cacheFinalFile = cachePath + finalKey;

        boolean isNeedGetFormNet = true;
        if (WAFileUtil.wafIsFileExist(cacheFinalFile)) {// 检测是否存在缓存

            if (isNeedCache) {// 需要缓存

                // The cached text is wrapped as a ResponseInfo and posted to a Handler, so
                // onSuccess runs after this method has returned rather than inside the call.
                final String cacheString = DiskCacheImpl.getInstance().get(cachePath, finalKey);
                final ResponseInfo<String> responseInfo = new ResponseInfo<String>(null, cacheString, true);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(responseInfo);//直接返回内容
                    }
                };
                Handler mHandler = new Handler();
                mHandler.post(runnable);
                isNeedGetFormNet = false;//不需要请求网络
            } else {// 不需要缓存
                // A stored reply that the caller does not want is deleted first, so it cannot be
                // served later in place of the fresh result.
                DiskCacheImpl.getInstance().delete(cachePath, finalKey);//删除文件
                isNeedGetFormNet = true;//需要请求网络
            }

        } else {// 此请求无缓存

            isNeedGetFormNet = true;//需要请求网络
        }

        if (isNeedGetFormNet) {
            return http.send(method, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // 保存到缓存后再回调
                    String result = responseInfo.result;
                    // Each successful network result replaces the stored copy before the caller's
                    // onSuccess runs; failures leave the cache as it is.
                    DiskCacheImpl.getInstance().save(result, cachePath, finalKey, false);

                    callBack.onSuccess(responseInfo);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    callBack.onFailure(error, msg);
                }
            });
        }
        return null;
    }


    /**
     * Type 0 from NetworkUtil means no connection; any other type counts as connected, and a
     * missing resource is treated as offline.
     */
    protected Boolean getNetworkType() {

        Boolean hasNetwork = false;
        try {
            int type = NetworkUtil.getNetworkType(this);
            if (type == 0) {// 无网络

                hasNetwork = false;
            } else {// 有其他网络

                hasNetwork = true;
            }

        } catch (Resources.NotFoundException e) {

            hasNetwork = false;
        }
        return hasNetwork;
    }


    /**
     * Uses the same test and gives the same result as getNetworkType.
     */
    protected Boolean getNetworkTypeWithNoting() {

        Boolean hasNetwork = false;
        try {
            int type = NetworkUtil.getNetworkType(this);
            if (type == 0) {// 无网络

                hasNetwork = false;
            } else {// 有其他网络

                hasNetwork = true;
            }

        } catch (Resources.NotFoundException e) {

            hasNetwork = false;
        }
        return hasNetwork;
    }
}
