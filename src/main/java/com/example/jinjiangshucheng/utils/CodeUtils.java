/*
 * Maps a server result code to a client reaction and returns the code unchanged. bookStoreCode
 * compares the code against fixed strings. Most codes, and any code not listed, pass the server
 * message to mToast. "1004" opens the login screen through LoginAction instead, a few codes are
 * ignored, and three codes also set the hideActiveRedPacket preference.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.UserLogin_Act;

public class CodeUtils {

	/**
	 * Branches are tested in order and the first match wins. A null code matches none of the
	 * strings and reaches the final else, so it is toasted like an unknown code. The input code is
	 * always returned, so callers can branch on it further.
	 */
	public static String bookStoreCode(Context context, String code, String msg,boolean isForum) {
		// 系统异常
		if ("5000".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 缺少公共参数
		else if ("1001".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 签名无效
		else if ("1003".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 未登录
		else if ("1004".equals(code)) {
			// Only this code navigates, and no message is shown for it.
			LoginAction(context);
		}
		// 缺少接口参数
		else if ("1005".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 接口参数错误
		else if ("1006".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 接口不存在
		else if ("1007".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 接口状态关闭
		else if ("1008".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 版本强制升级
		else if ("1009".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 没有权限执行此操作
		else if ("1010".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 环信聊天密码不存在
		else if ("1011".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 椭圆加密key不存在
		else if ("1012".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 椭圆加密私钥不存在
		else if ("1013".equals(code)) {
		}
		// 椭圆加密iv不存在
		else if ("1014".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 椭圆加密验签失败
		else if ("1015".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 椭圆加密mac不存在
		else if ("1016".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 请求参数超过了限制
		else if ("1017".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 没有版本号
		else if ("1018".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 版本过高
		else if ("1019".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 版本过低
		else if ("1020".equals(code)) {
			mToast(context, msg, isForum);
		}
		// mac为空
		else if ("1021".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 没有手机型号
		else if ("1022".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 没有渠道号
		else if ("1023".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 终端错误
		else if ("1024".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 只允许安卓客户端
		else if ("1025".equals(code)) {
			mToast(context, msg, isForum);
		} else if ("3012".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 未登录
		else if ("1065".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 未报名
		else if ("6012".equals(code)) {
		} else if ("6013".equals(code)) { //今日已签到
		}
		// 一元红包接口返回码 该用户不可领
		else if ("10001".equals(code)) {
			mToast(context, msg, isForum);
			// Only codes 10001, 10002 and 10006 write this flag, always as true, and nothing here
			// sets it back.
			AppContext.putPreference("hideActiveRedPacket", true);
		}
		// 一元红包接口返回码 活动已结束，所有用户不可领
		else if ("10002".equals(code)) {
			mToast(context, msg, isForum);
			AppContext.putPreference("hideActiveRedPacket", true);
		}
		// 一元红包接口返回码 活动已结束，所有用户不可领
		else if ("10006".equals(code)) {
			mToast(context, msg, isForum);
			AppContext.putPreference("hideActiveRedPacket", true);
		}
		// 此版本不支持绑定，请升级至最新版本
		else if ("3013".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 账户余额不足
		else if ("12010".equals(code)) {
			mToast(context, msg, isForum);
		}
		// 此点评您已讨论过了
		else if ("200".equals(code)) {
			// Here "200" is a message to show, not a silent success.
			mToast(context, msg, isForum);
		} else if ("1061".equals(code)) {
		} else if ("2100".equals(code)) {
		} else if ("1047".equals(code)) {
		}else if ("1055".equals(code)) {
		}  else if ("30026".equals(code)) {
		}else {
			// Every unlisted code lands here and shows msg. To keep a code quiet it needs its own
			// empty branch above, as 1061, 2100, 1047, 1055 and 30026 have.
			mToast(context, msg, isForum);
		}


		return code;

	}

	public static void mToast(Context context, String msg,boolean isForum) {
		// Nothing is shown when msg is null or empty. isForum only selects Forum_T.show or T.show,
		// and both get Toast.LENGTH_SHORT.
		if (!"".equals(msg) && msg != null) {
			if(isForum){
				Forum_T.show(context, msg, Toast.LENGTH_SHORT);
			}else{
				T.show(context, msg, Toast.LENGTH_SHORT);
			}

		}
	}

	public static void LoginAction(Context context) {
		// Starts UserLogin_Act from the given context with no extras.
		Intent loginLogin = new Intent(context, UserLogin_Act.class);
		context.startActivity(loginLogin);
	}


}
