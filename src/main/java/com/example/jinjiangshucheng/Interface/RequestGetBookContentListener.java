/*
 * Signals that a book-content request succeeded, hit a JSON error, or failed.
 */
package com.example.jinjiangshucheng.Interface;

/**
 * 异步请求回调
 *
 */
public interface RequestGetBookContentListener {

    /**
     * 请求成功
     */
    public void onRequestSuccess();

    public void onJsonError(String msg);

    public void onRequestFailure();

}
