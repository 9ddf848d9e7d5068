/*
 * Shows a share dialog whose four platform buttons each send the same web link through the share
 * library, then close the dialog. The link uses title as both title and description, and thumb as
 * an optional image. thumb and shareText are protected so a subclass can set them in its
 * constructor, before onCreate reads them. A null shareText keeps the layout's own header text.
 */
package com.example.jinjiangshucheng.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享论坛帖子链接至微信、朋友圈、QQ或新浪
 */
public class ForumPostShareDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity mActivity;
	private String url;// 帖子链接
	private String title;// 帖子标题
	private View night_block_view;
	protected UMImage thumb;// 分享的缩略图，可为空
	protected String shareText = "分享帖子至:";

	public ForumPostShareDialog(int theme, String url, Activity mActivity, String title) {
		super(mActivity, theme);
		this.mActivity = mActivity;
		this.url = url;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById(R.id.wechat).setOnClickListener(this);
		findViewById(R.id.wechat_circle).setOnClickListener(this);
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.sina).setOnClickListener(this);
		// shareText can be null when a subclass clears it; then the share_text view is left
		// unchanged.
		if (shareText != null) {
			((TextView) findViewById(R.id.share_text)).setText(shareText);
		}

		// In night mode the night_block_view overlay is made visible; otherwise it is left as the
		// layout sets it.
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
		// The dialog closes after any click, even one on an id not listed above.
		dismiss();
	}

	/**
	 * Only success and error give a message to the user; cancel and start do nothing.
	 */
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

	// 第三方分享的Actions
	private void shareDActions(SHARE_MEDIA platform) {
		UMWeb web = new UMWeb(url);
		web.setTitle(title);
		web.setDescription(title);
		// Without a thumb the link is shared with text only.
		if (thumb != null) {
			web.setThumb(thumb);
		}
		new ShareAction(mActivity).setPlatform(platform).withMedia(web).setCallback(umShareListener).share();
	}
}
