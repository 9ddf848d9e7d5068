/*
 * Empty subclass that uses the Umeng Weibo share callback activity unchanged.
 */
package com.fenreren.reader.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
