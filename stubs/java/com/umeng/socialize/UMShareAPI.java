// Stand-in for the Umeng social SDK's UMShareAPI: no sign-in service here, so every sign-in reports cancel (unless a test gives an account).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
	private static UMShareAPI instance;
	/** The platform account a sign-in reports (uid/openid/unionid/accessToken); null, the default, reports cancel. Only tests set it. */
	public static Map<String, String> signedInAccount;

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
				if (signedInAccount != null) {
					listener.onComplete(platform, 0, signedInAccount);
				} else {
					listener.onCancel(platform, 0);
				}
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
