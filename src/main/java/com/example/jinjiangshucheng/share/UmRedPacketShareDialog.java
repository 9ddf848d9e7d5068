/*
 * Shows a dialog that shares a red-packet web link to WeChat, WeChat Moments, QQ or Sina Weibo
 * through the Umeng share SDK. onCreate makes this dialog the click listener of the four platform
 * buttons, sets the prompt text, and shows a night-mode overlay when the app is in night mode. A
 * click maps the button id to a SHARE_MEDIA value and builds a UMWeb from the url given to the
 * four-argument constructor. It then starts a ShareAction, whose outcome umShareListener reports
 * as a toast, and the dialog dismisses itself.
 */
package com.example.jinjiangshucheng.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmRedPacketShareDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity mActivity;
	private UMWeb web;
	private LoadingAnimDialog loadingAnimDialog;
	private View night_block_view;
	private String url;//分享url
	private String redenvelopepwd;
	public UmRedPacketShareDialog(Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
	}

	/**
	 * The theme goes straight to Dialog, and url becomes the link that shareDActions wraps in the
	 * UMWeb.
	 */
	public UmRedPacketShareDialog(int theme,String redenvelopepwd,String url,Activity mActivity) {
		super(mActivity, theme);
		this.mActivity = mActivity;
		this.redenvelopepwd = redenvelopepwd;
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every platform button routes to onClick, which tells them apart by view id.
		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.wechat_circle).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.sina).setOnClickListener(this);
		TextView shareText = (TextView) findViewById(R.id.share_text);
		shareText.setText("分享红包至:");

		// night_block_view is looked up only in night mode, so the field stays null otherwise.
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// An id outside these four cases starts no share, but dismiss below still runs.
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
			shareDActions(platform);
	}

	/**
	 * A successful share shows a toast and dismisses the dialog, an error only shows a toast, and
	 * cancel and start do nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			T.show(mActivity, "分享成功", Toast.LENGTH_SHORT);
			UmRedPacketShareDialog.this.dismiss();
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

	// 第三方分享的Actions
	private void shareDActions(SHARE_MEDIA platform) {
			web = new UMWeb(url);
			web.setTitle("快下载书香小说阅读APP领取新用户红包吧！");
			UMImage urlImage = new UMImage(mActivity, "http://static.novelsite.example/images/logo_redpacket.png");
			web.setThumb(urlImage);
			web.setDescription("新用户激活口令立得红包。看伦家这么萌，快来下载~");

		// The red-packet share never reads this key, but clearing it means no link left there is
		// picked up by a later book share in UmShareDialog.
		AppContext.putPreference("sharedGetMSUrl", "");
		// ShareAction carries the platform, the UMWeb and the listener, and share() hands them to
		// the Umeng SDK.
		new ShareAction(mActivity).setPlatform(platform).withMedia(web).setCallback(umShareListener).share();
	}

	protected void LoginAction() {
		Intent loginLogin = new Intent(mActivity, UserLogin_Act.class);
		mActivity.startActivity(loginLogin);
	}

	private void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	public interface UserChooseListener {
		void choose(boolean flag);
	}

}
