// Stand-in for the QQ connect SDK's Tencent (QQ sign-in entry); no QQ sign-in here.
package com.tencent.tauth;

public class Tencent {
}
