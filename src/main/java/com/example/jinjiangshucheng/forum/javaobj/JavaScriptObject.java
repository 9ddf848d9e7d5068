/*
 * Exposes three methods to JavaScript in a WebView. One prints a warning log to standard output.
 * The other two forward reply-button and image taps, with their reply id or image URL, to an
 * ImgTagClickListener when one is set. The calls arrive on the WebView's background thread.
 */
package com.example.jinjiangshucheng.forum.javaobj;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.example.jinjiangshucheng.Interface.ImgTagClickListener;

public class JavaScriptObject {
	ImgTagClickListener imgTagClickListener;
	Activity mActivity;
	public JavaScriptObject(Activity mActivity,ImgTagClickListener imgTagClickListener) {
		this.mActivity = mActivity;
		this.imgTagClickListener = imgTagClickListener;

	}
	@JavascriptInterface
    public void jsWarningLog(String msg){
        System.out.println(msg);

    }

    @JavascriptInterface
    public void doReplyAction(String replyId){
        if (imgTagClickListener != null){
            imgTagClickListener.onReplyBtnClick(replyId);
        }
    }

    @JavascriptInterface
    public void doImageShow(String imgUrl){
        if (imgTagClickListener != null){
            imgTagClickListener.onImgTagClick(imgUrl);
        }
    }

}
