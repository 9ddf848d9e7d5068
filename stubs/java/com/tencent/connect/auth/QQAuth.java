// Stand-in for the QQ connect SDK's QQAuth: no QQ sign-in here, so there is nothing to log out of.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public void logout(Context context) {
	}
}
