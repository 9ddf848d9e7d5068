/*
 * Bridges JavaScript in a WebView page to an ActivityAnswerListener. Once the object is added to
 * the WebView, each annotated method forwards one call from the page, and does nothing if the
 * listener is null. The calls arrive on the WebView's background thread, so listener code that
 * touches views must post to the UI thread.
 */
package com.example.jinjiangshucheng.forum.javaobj;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.example.jinjiangshucheng.Interface.ActivityAnswerListener;

public class ActivityAnswerScriptObject {
	ActivityAnswerListener activityAnswerListener;
	Activity mActivity;
	public ActivityAnswerScriptObject(Activity mActivity,ActivityAnswerListener activityAnswerListener) {
		this.mActivity = mActivity;
		this.activityAnswerListener = activityAnswerListener;

	}
	@JavascriptInterface
    public void backread(){
        if (activityAnswerListener != null){
            activityAnswerListener.backread();
        }
    }

    @JavascriptInterface
    public void doLoginAction(){
        if (activityAnswerListener != null){
            activityAnswerListener.doLoginAction();
        }
    }

    @JavascriptInterface
    public void finishAction(){
        if (activityAnswerListener != null){
            activityAnswerListener.finishAction();
        }
    }
}
