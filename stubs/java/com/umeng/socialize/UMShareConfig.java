// Stand-in for the Umeng social SDK's UMShareConfig (sign-in options); no sign-in service here to use them.
package com.umeng.socialize;

public class UMShareConfig {
	public void setSinaAuthType(int type) {
	}

	public void isNeedAuthOnGetUserInfo(boolean need) {
	}
}
