package com.fenreren.reader.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * @ClassName: WXEntryActivity
 * @Description: 微信回调页面
 * 
 */
public class WXEntryActivity extends WXCallbackActivity {
	
}
