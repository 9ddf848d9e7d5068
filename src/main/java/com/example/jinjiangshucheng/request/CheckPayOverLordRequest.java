/*
 * Posts the user's token and app version code to the pay-status endpoint and passes the reply text
 * to CheckPayOverLordJson for parsing. Unlike the favourite request, the token is sent as a plain
 * body parameter with no signature. The latest HttpHandler is kept in a static field, replaced on
 * every call, and exposed by getCheckPayHandler. A transport failure never reaches the parser;
 * instead it calls onPayFailure when a listener is given.
 */
package com.example.jinjiangshucheng.request;

import android.content.Context;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.Interface.CheckPayOverlordListener;
import com.example.jinjiangshucheng.parse.CheckPayOverLordJson;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class CheckPayOverLordRequest {
	private static HttpHandler<String> checkPayHttpHandler;
	public static HttpHandler<String> getCheckPayHandler() {
		return checkPayHttpHandler;
	}
	public static void checkPayStatusAction(String token, 
			final Context context, final CheckPayOverlordListener checkPayOverlordListener){
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
		checkPayHttpHandler = http.send(HttpRequest.HttpMethod.POST,AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().CHECK_PAY_KING_TICKETS_PROTOCOL),
				params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Parse errors and server error replies are reported through onJsonError inside
				// the parser, not here.
				CheckPayOverLordJson.parseNovelFavJson(responseInfo.result, context,  checkPayOverlordListener);
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				if(checkPayOverlordListener != null){
					checkPayOverlordListener.onPayFailure();
				}
			}
		});
		
	}
}
