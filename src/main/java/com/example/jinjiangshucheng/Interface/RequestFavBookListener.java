/*
 * Reports how an asynchronous add-to-favourites request ended: success with a record number and
 * the favourites list, a JSON error message, or plain failure.
 */
package com.example.jinjiangshucheng.Interface;

import com.example.jinjiangshucheng.bean.Novel;

import java.util.List;

/**
 * 加入书籍收藏夹 异步请求回调
 * 
 *
 */
public interface RequestFavBookListener {

	/**
	 * 加入收藏夹请求成功
	 * @param recordNo
	 * 
	 * @param favList
	 */
	public void onFavSuccess(long recordNo,List<Novel> favList);
	
	public void onJsonError(String msg);
	
	public void onFavFailure();
	
}
