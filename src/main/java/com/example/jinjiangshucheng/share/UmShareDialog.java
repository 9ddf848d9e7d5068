/*
 * Shares a novel's web page to WeChat, WeChat Moments, QQ or Sina Weibo through Umeng. For a user
 * with a token, it first gets a special share link from the server, fetching it again only when
 * the stored one is over a day old. The link passes through the "sharedGetMSUrl" preference:
 * checkSharedBefore or the server reply writes it, and shareDActions reads it in place of the
 * default book page and then clears it. ShareBookManager records each fetched link per novel with
 * its fetch time, so a repeat share within a day reuses it without a request. A server error reply
 * shows its message as a toast, and code "1004" also calls ShareCallBackListener.tokenRefuse.
 */
package com.example.jinjiangshucheng.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.db.ShareBookManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.write.bean.SharedBook;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;

public class UmShareDialog extends Dialog implements android.view.View.OnClickListener {

    private Activity mActivity;
	private String novelname;
	private String novelid;
	private String novelintro;
	private String novelcover;
	private UMWeb web;
	private LoadingAnimDialog loadingAnimDialog;
	private HttpHandler<String> httpHandler;
	/**
	 * Only the seven-argument constructor sets this, so it may be null, and every use is checked
	 * first.
	 */
	private ShareCallBackListener shareCallBackListener;

	/**
	 * Created lazily, either here before a lookup or in the server success callback.
	 */
	private ShareBookManager bookManager;
	private View night_block_view;

	public UmShareDialog(Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
	}

	public UmShareDialog(int theme, Activity mActivity) {
		super(mActivity, theme);
		this.mActivity = mActivity;
	}

	public UmShareDialog(int theme, Activity mActivity, String novelid, String novelintro, 
			String novelcover, String novelname, ShareCallBackListener shareCallBackListener) {
		super(mActivity, theme);
		this.mActivity = mActivity;
		this.novelid = novelid;
		this.novelintro = novelintro;
		this.novelcover = novelcover;
		this.novelname = novelname;
		this.shareCallBackListener = shareCallBackListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.wechat_circle).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.sina).setOnClickListener(this);

		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.wechat_circle:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq:
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.sina:
			performShare(SHARE_MEDIA.SINA);
			break;
		}
		dismiss();
	}

	private void performShare(SHARE_MEDIA platform) {
		// A non-null token routes through the link check, while without one the default book page
		// is shared at once.
		if (AppConfig.getAppConfig().getToken() != null) {
			checkSharedBefore(platform);
		} else {

			shareDActions(platform);
		}
	}

	private void checkSharedBefore(SHARE_MEDIA platform) {

		if (bookManager == null)
			bookManager = new ShareBookManager(mActivity);
		// A null result means no link has been stored for this novel yet, so one is fetched.
		SharedBook sharedBook = bookManager.queryShareBookInfo(novelid);
		if (sharedBook == null) {
			shareGetMonthStone(platform);
		} else {
			String shareTime = sharedBook.getSharedTime();
			long nowTime = System.currentTimeMillis();
			// sharedTime holds System.currentTimeMillis() as a decimal string, as written in the
			// success callback, and a non-numeric value makes Long.valueOf throw here.
			Long beforeTime = Long.valueOf(shareTime);
			// 1000 * 60 * 60 * 24 is 86,400,000 ms, one day, and fits in an int. For example, a
			// link stored at 1,000,000 is reused at 50,000,000 (difference 49,000,000) but fetched
			// again at 90,000,000 (difference 89,000,000).
			if (nowTime - beforeTime > 1000 * 60 * 60 * 24) {
				shareGetMonthStone(platform);
			} else {
				// Placing the stored link in the preference makes shareDActions share it instead
				// of the default book page.
				AppContext.putPreference("sharedGetMSUrl", sharedBook.getSharedUrl());
				shareDActions(platform);
			}
		}
	}

	// 第三方分享的Actions
	private void shareDActions(SHARE_MEDIA platform) {
		String novelUrl = "http://wap.novelsite.example/book2/" + novelid;
		//分享月石链接
		String moonStoneUrl = AppContext.getStringPreference("sharedGetMSUrl", "");
		if (!"".equals(moonStoneUrl)) {
			novelUrl = moonStoneUrl;
		}
			web = new UMWeb(novelUrl);
			web.setTitle("我发现了一本好书《" + novelname + "》");
			UMImage urlImage = new UMImage(mActivity, novelcover);
			web.setThumb(urlImage);
			web.setDescription(novelintro);

		// Clearing the key right after reading means a fetched link is used for this one share
		// only.
		AppContext.putPreference("sharedGetMSUrl", "");
		new ShareAction(mActivity).setPlatform(platform).withMedia(web).setCallback(umShareListener).share();
	}


	/**
	 * A successful share shows a toast and dismisses the dialog, an error only shows a toast, and
	 * cancel and start do nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			T.show(mActivity, "分享成功", Toast.LENGTH_SHORT);
			UmShareDialog.this.dismiss();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

			T.show(mActivity, "分享失败", Toast.LENGTH_SHORT);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
			
		}
	};


	private void shareGetMonthStone(final SHARE_MEDIA platform) {
		// The loading dialog stays up while the request runs, and cancelling it, for example with
		// back, cancels the HTTP request through httpHandler.
		loadingAnimDialog = new LoadingAnimDialog(mActivity, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null)
					httpHandler.cancel(true);
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The sign parameter is built by SignUtils from the user's token and the novel id.
		params.addBodyParameter("sign", SignUtils.getSignedStr(AppConfig.getAppConfig().getToken(), novelid));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mActivity)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().SHARED_PROTOCOL), params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Any reply with a "code" key is handled as an error, whatever its
							// value. Its message is shown and no share starts, and only "1004"
							// also notifies the listener.
							if (jsonObject.has("code")) {
								if("1004".equals(jsonObject.getString("code"))){
									if(shareCallBackListener != null)
										shareCallBackListener.tokenRefuse();
								}
								T.show(mActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT);
							} else if (jsonObject.has("url")) {
								AppContext.putPreference("sharedGetMSUrl", jsonObject.getString("url"));
								if (bookManager == null)
									bookManager = new ShareBookManager(mActivity);
								bookManager.insert(novelid, jsonObject.getString("url"), String.valueOf(System.currentTimeMillis()));
								shareDActions(platform);

							}
						} catch (Exception e) {
							e.printStackTrace();
							T.show(mActivity, "分享失败", Toast.LENGTH_SHORT);
						}
						// Runs after every branch, including the catch, so the loading dialog
						// always closes on a reply.
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.show(mActivity, mActivity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}

	/**
	 * Setting the field to null after dismissing makes repeat calls do nothing.
	 */
	private void closeDialog(){
		if(loadingAnimDialog != null){
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	/**
	 * The host implements this to react when the server replies with code "1004".
	 */
	public interface ShareCallBackListener{
		void tokenRefuse();
	}
}
