/*
 * Base broadcast receiver for points and channel callbacks, addressed by actions built from a
 * constants prefix plus the app key. The static helpers build those actions and return null when
 * the key is missing or its lookup throws. onReceive checks the key, normalizes the action and
 * matches it case-insensitively against prefix plus key. A match then hands a PointsResult extra
 * to handleResult or calls onChannelReceived, both supplied by subclasses. Every failure is logged
 * or swallowed.
 */
package ijk.mno.xyz.os;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import ijk.mno.xyz.libs.core.text.ActionParser;
import ijk.mno.xyz.libs.common.log.Logger;
import ijk.mno.xyz.libs.common.app.AppInfo;
import ijk.mno.xyz.os.constants.PointsConstants;

public abstract class PointsReceiver extends BroadcastReceiver {
	
	public static String appPointsAction(Context context) {
		
		// Any throwable from the key lookup ends in the null return below.
		try {
			String appKey = AppInfo.getAppKey(context);
			if (appKey != null) {
				
				return PointsConstants.pointsActionPrefix() + appKey;
			}
		} catch (Throwable e) {
			// Ignore
		}
		
		return null;
	}
	
	public static String channelPointsAction(Context context) {
		
		try {
			String appKey = AppInfo.getAppKey(context);
			if (appKey != null) {
				
				return PointsConstants.channelActionPrefix() + appKey;
			}
		} catch (Throwable e) {
			// Ignore
		}
		
		return null;
	}
	
	/**
	 * Marked final, so subclasses react only through the two abstract callbacks.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		try {
			String appKey = AppInfo.getAppKey(context);
			if (appKey == null) {
				
				// 缺少APPKEY
				Logger.error(PointsConstants.appKeyNullMessage());
				return;
			}
			
			String action = ActionParser.normalize(intent.getAction());
			// A null action is logged and nothing more runs, while an action matching neither
			// prefix is dropped without a log.
			if(action == null){
				Logger.error(PointsConstants.actionNullMessage());
			} else {
				if (action.startsWith(PointsConstants.pointsActionPrefix())) {
					
					// 积分操作的Action开头
					if (action.equalsIgnoreCase(PointsConstants.pointsActionPrefix() + appKey)) {
						
						// Action匹配
						try {
							// The extra must be a non-null PointsResult; null and other types are
							// logged as errors, and a throw while reading it is swallowed.
							Serializable data = intent.getSerializableExtra(PointsConstants.resultExtraKey());
							if (data == null) {
								
								// 返回数据为空
								Logger.error(PointsConstants.resultNullMessage());
							} else {
								if (data instanceof PointsResult) {
									
									// 数据类型匹配
									PointsResult result = (PointsResult) data;
									// An ignored result only logs a warning and skips
									// handleResult.
									if (!result.isIgnored()) {
										
										try {
											// The handled message is still logged if this throws,
											// because the exception is caught and logged here.
											handleResult(context, result);
										} catch (Throwable e) {
											// 程序崩溃显示调试信息，不能影响用户的程序
											Logger.logException(e);
										}
										
										// 提示用户完成结果处理操作
										Logger.info(PointsConstants.resultHandledMessage());
									} else {
										
										Logger.warn(PointsConstants.ignoredResultMessage());
									}
								} else {
									
									// 描述数据的类型不匹配，请检查是否使用了正确的消息类型
									Logger.error(PointsConstants.resultTypeMismatchMessage(), PointsResult.class.getSimpleName());
								}
							}
						} catch (Throwable e) {
							// Ignore
						}
					} else {
						
						// 收到的Action与设置的APPKEY不匹配
						Logger.error(PointsConstants.pointsActionMismatchMessage(), PointsConstants.pointsActionPrefix());
					}
				} else if (action.startsWith(PointsConstants.channelActionPrefix())) {
					
					// 查询渠道信息的Action开头
					if (action.equalsIgnoreCase(PointsConstants.channelActionPrefix() + appKey)) {
						
						// Action匹配
						try {
							// As with handleResult, exceptions from this are logged and not
							// propagated.
							onChannelReceived(context);
						} catch (Throwable e) {
							// 程序崩溃显示调试信息，不能影响用户的程序
							Logger.logException(e);
						}
					} else {
						// 收到的Action与设置的APPKEY不匹配
						Logger.error(PointsConstants.channelActionMismatchMessage(), PointsConstants.channelActionPrefix());
					}
				}
			}	
		} catch (Throwable e) {
			// Ignore
		}
	}
	
	/**
	 * 查询渠道信息成功
	 * 
	 * @param context
	 */
	protected abstract void onChannelReceived(Context context);
	
	/**
	 * 处理查询结果
	 * 
	 * @param context
	 * @param result
	 */
	protected abstract void handleResult(Context context, PointsResult result);
}
