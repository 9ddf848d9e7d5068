// Stand-in for the WeChat SDK's BaseResp (a response from the WeChat app).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
