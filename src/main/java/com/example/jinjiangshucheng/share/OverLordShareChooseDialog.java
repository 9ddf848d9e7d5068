package com.example.jinjiangshucheng.share;

import android.app.Activity;

import com.umeng.socialize.media.UMImage;

/**
 * Share board shown after tipping a novel: shares the server's share message with the novel's page.
 */
public class OverLordShareChooseDialog extends ForumPostShareDialog {

	public OverLordShareChooseDialog(int theme, Activity mActivity, String novelId, String shareContent, String cover) {
		super(theme, "http://wap.novelsite.example/book2/" + novelId, mActivity, shareContent);
		thumb = new UMImage(mActivity, cover);
		shareText = null;
	}
}
