package com.example.jinjiangshucheng.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.utils.T;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.fenreren.reader.R;

/**
 * Share board shown after tipping a novel: shares the server's share message with the novel's page.
 */
public class OverLordShareChooseDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity mActivity;
	private String novelId;
	private String shareContent;
	private String cover;
	private View night_block_view;

	public OverLordShareChooseDialog(int theme, Activity mActivity, String novelId, String shareContent, String cover) {
		super(mActivity, theme);
		this.mActivity = mActivity;
		this.novelId = novelId;
		this.shareContent = shareContent;
		this.cover = cover;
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
			shareDActions(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.wechat_circle:
			shareDActions(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq:
			shareDActions(SHARE_MEDIA.QQ);
			break;
		case R.id.sina:
			shareDActions(SHARE_MEDIA.SINA);
			break;
		}
		dismiss();
	}

	// 第三方分享的Actions
	private void shareDActions(SHARE_MEDIA platform) {
		UMWeb web = new UMWeb("http://wap.novelsite.example/book2/" + novelId);
		web.setTitle(shareContent);
		web.setThumb(new UMImage(mActivity, cover));
		web.setDescription(shareContent);
		new ShareAction(mActivity).setPlatform(platform).withMedia(web).setCallback(umShareListener).share();
	}

	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			T.show(mActivity, "分享成功", Toast.LENGTH_SHORT);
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
}
