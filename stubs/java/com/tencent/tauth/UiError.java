// Stand-in for the QQ connect SDK's UiError (an error reported to an IUiListener).
package com.tencent.tauth;

public class UiError {
}
