// Stand-in for the Umeng push SDK's IUmengRegisterCallback (device registration result).
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onSuccess(String deviceToken);

	void onFailure(String code, String message);
}
