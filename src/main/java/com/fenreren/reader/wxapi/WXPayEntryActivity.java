/*
 * Receives WeChat SDK callbacks and, after a successful payment response, adds the stored recharge
 * amount to the user's balance. onCreate and onNewIntent pass the intent to the IWXAPI, which
 * calls onResp. onResp adds the "rechargeMoney" preference to the first stored UserInfo's balance.
 * updateUserBalance then writes the sum to AppContext.BALANCE and the database.
 */
package com.fenreren.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.UserInfo;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.utils.T;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	private UserInfoManager userInfoManager ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, AppContext.getStringPreference(
				"appid_key", ""));
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// setIntent comes first so that getIntent returns the new callback intent when this
		// activity instance is reused.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付回调
		if (resp.getType() == 5) {
			// Any errCode other than 0 shows errStr in a short toast, and no balance is changed.
			if (resp.errCode == 0) {
				// 微信充值成功则跟新余额
				userInfoManager = new UserInfoManager(this) ;
				List<UserInfo> userInfos = userInfoManager.query() ;
				if(userInfos.size()>0){
					UserInfo userInfo = userInfos.get(0) ;
					try {
						// 获取用户原来余额
						int moneys = Integer.valueOf(userInfo.getBalance()) ;
						// 获取充值的金钱
						int rechargeMoneys = Integer.valueOf(AppContext.getStringPreference("rechargeMoney", "0")) ;
						// 充值后的余额为
						moneys = moneys + rechargeMoneys ;
						// Example: a balance of "120" and a rechargeMoney of "30" give 150. A
						// non-numeric value in either one skips the update.
						updateUserBalance(moneys) ;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} else {
				T.show(this, ""+ resp.errStr, Toast.LENGTH_SHORT) ;
			}
		}
		finish();
	}
	private void updateUserBalance(int updateMoney){
		try {
			AppContext.BALANCE = String.valueOf(updateMoney) ;
			// 更新数据库余额
			String readerid = AppContext.getStringPreference("login_back_userid", "");
			// userInfoManager is assigned in onResp just before this call, so this method relies
			// on being called from there.
			if (!"".equals(readerid)) {
				userInfoManager.updateBalance(readerid, String.valueOf(updateMoney)) ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
