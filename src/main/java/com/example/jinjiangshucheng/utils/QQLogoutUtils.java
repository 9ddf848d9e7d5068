/*
 * Keeps one lazily created shared instance, which logs the user out of QQ through a QQAuth built
 * for the given context, printing any failure instead of throwing.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;

import com.tencent.connect.auth.QQAuth;

public class QQLogoutUtils {
	private static QQLogoutUtils logout_instance = null;
	public static QQLogoutUtils getInstance() {
		if (logout_instance == null) {
			logout_instance = new QQLogoutUtils();
		}
		return logout_instance;
	}
	
	/**
	 * 注销QQ
	 */
	public void logoutAction(Context mContext) {
		try {
			QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", mContext);
			mQQAuth.logout(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
