/*
 * Exposes two methods to JavaScript in a WebView, each relaying to an H5GameLogin. With a null
 * delegate, loginUrl does nothing and sendUrl returns null to the script.
 */
package com.example.jinjiangshucheng.game.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.example.jinjiangshucheng.Interface.H5GameLogin;

public class H5GameLoginScriptObject {
    Activity mActivity;
    H5GameLogin mH5GameLogin;
    public H5GameLoginScriptObject(Activity activity,H5GameLogin h5gamelogin) {
        this.mActivity = activity;
        this.mH5GameLogin = h5gamelogin;
    }

    @JavascriptInterface
    public void loginUrl(String url){
        if(mH5GameLogin != null){
            mH5GameLogin.loginUrl(url);
        }
    }

    @JavascriptInterface
    public String sendUrl(){

       return mH5GameLogin != null?mH5GameLogin.sendUrl():null;
    }
}
