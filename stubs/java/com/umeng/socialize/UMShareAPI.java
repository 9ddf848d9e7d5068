// Stand-in for the Umeng social SDK's UMShareAPI: no sign-in service here, so every sign-in reports cancel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void setShareConfig(UMShareConfig config) {
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(platform, 0);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
