// Stand-in for the QQ connect SDK's IUiListener (QQ sign-in callbacks).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
