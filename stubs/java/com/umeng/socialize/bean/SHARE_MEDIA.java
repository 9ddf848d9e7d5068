// Stand-in for the Umeng social SDK's SHARE_MEDIA (share/sign-in platforms); no share service here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
