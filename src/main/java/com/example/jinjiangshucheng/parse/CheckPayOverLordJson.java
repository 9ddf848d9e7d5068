/*
 * Reads the reply to a pay-status check and routes it to a CheckPayOverlordListener: a reply
 * object carrying a "code" key is treated as an error, otherwise its status and message go to
 * onPaySuccess.
 */
package com.example.jinjiangshucheng.parse;

import android.content.Context;

import com.example.jinjiangshucheng.Interface.CheckPayOverlordListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPayOverLordJson {
	public static void parseNovelFavJson(String datajson, final Context context,final CheckPayOverlordListener checkPayOverlordListener) {
		try {
			JSONObject jsonObject = new JSONObject(datajson);
			// Only the key's presence is checked, not its value; the raw reply goes to
			// onJsonError.
			if(jsonObject.has("code")){//code不为空的时候为错误信息！！
				if(checkPayOverlordListener != null){
					checkPayOverlordListener.onJsonError(datajson);
				}
			}else{
				String message = jsonObject.getString("message");
				String status = jsonObject.getString("status");
				if(checkPayOverlordListener != null){
					checkPayOverlordListener.onPaySuccess(status, message);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON, or a missing message or status key, also ends here.
			e.printStackTrace();
			if(checkPayOverlordListener != null){
				checkPayOverlordListener.onJsonError(datajson);				
			}
		}
		
	}
}
