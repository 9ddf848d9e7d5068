// Stand-in for the WeChat SDK's BaseReq (a request to the WeChat app).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
