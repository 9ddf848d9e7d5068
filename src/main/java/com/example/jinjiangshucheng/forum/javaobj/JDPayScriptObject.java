/*
 * Lets a page's JavaScript report back to the app through a JDPayListener. Login requests, error
 * messages, payment success and requests to close the activity are forwarded when a listener is
 * set, and warnings are printed to standard output. The methods run on the WebView's background
 * thread, not the UI thread.
 */
package com.example.jinjiangshucheng.forum.javaobj;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.example.jinjiangshucheng.Interface.JDPayListener;

public class JDPayScriptObject {
	JDPayListener jdPayListener;
	Activity mActivity;
	public JDPayScriptObject(Activity mActivity,JDPayListener jdPayListener) {
		this.mActivity = mActivity;
		this.jdPayListener = jdPayListener;

	}

    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    public void doLoginAction(){
        if (jdPayListener !=null){
            // The page-facing name doLoginAction maps to the listener's goLoginAction.
            jdPayListener.goLoginAction();
        }
    }

    /**
     * 错误类型显示
     */
    @JavascriptInterface
    public void doErrorMsg(String msg){
        if (jdPayListener !=null){
            jdPayListener.doErrorMsg(msg);
        }
    }

    @JavascriptInterface
    public void jsWarningLog(String msg){
        System.out.println(msg);
    }

    /**
     * 关闭当前activity
     */
    @JavascriptInterface
    public void finishAction(){
        if (jdPayListener !=null){
            jdPayListener.finishAction();
        }
    }

    @JavascriptInterface
    public void doPaySucc(String msg){
        if (jdPayListener !=null){
            jdPayListener.doPaySucc(msg);
        }
    }
}
