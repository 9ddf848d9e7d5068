/*
 * Sends a favourite-book POST and hands the text reply to BookFavJson, using isBatch to choose the
 * batch or single parser. The token and novel id are not sent on their own; they only feed the
 * signature from SignUtils, which goes next to the app version code and an optional class id. The
 * handler from the latest send is kept in a static field so other code can reach it through
 * getFavHttpHandler, for example to cancel the request. A network failure skips parsing and calls
 * onFavFailure.
 */
package com.example.jinjiangshucheng.request;

import android.content.Context;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.parse.BookFavJson;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 功能说明：收藏书软件内部
 * 配置说明：收藏书籍
 * */
public class BookFavRequest {
	/**
	 * Each favBookAction call overwrites this, so it refers to the most recent request.
	 */
	private static HttpHandler<String> favHttpHandler;

	public static HttpHandler<String> getFavHttpHandler() {
		return favHttpHandler;
	}
	public static void  favBookAction(final boolean isBatch,String token, String novelid, String classId,final String class_name, 
			final Context context, final RequestFavBookListener requestFavBookListener){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		//得到签名
		params.addBodyParameter("sign", SignUtils.getSignedStr(token, novelid));
		// A null classId is left out entirely; the class id goes in the query string while the
		// other values go in the body.
		if(classId != null){//分类id可能为空
			params.addQueryStringParameter("classId",classId);	
		}
		 //获取版本号
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
		favHttpHandler = http.send(HttpRequest.HttpMethod.POST,AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().ADDNOVEL_AS_FAVORITE_PROTOCOL),
				params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The flag is captured when the request is made and decides how the reply array is
				// read.
				if(isBatch){
					BookFavJson.parseNovelFavWithBatchJson(responseInfo.result, context,class_name, requestFavBookListener);
				}else{
					BookFavJson.parseNovelFavJson(responseInfo.result, context,class_name, requestFavBookListener);
				}
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				if(requestFavBookListener != null){
					requestFavBookListener.onFavFailure();
				}
			}
		});
		
	}
}
