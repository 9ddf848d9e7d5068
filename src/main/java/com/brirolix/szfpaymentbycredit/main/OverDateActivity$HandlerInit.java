package com.brirolix.szfpaymentbycredit.main;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.brirolix.szfpaymentbycredit.lian.BaseHelper;
import com.brirolix.szfpaymentbycredit.lian.MobileSecurePayer;
import com.brirolix.szfpaymentbycredit.utils.AlertDialogUtil;
import com.brirolix.szfpaymentbycredit.utils.Property;

import org.json.JSONException;
import org.json.JSONObject;

class OverDateActivity$HandlerInit extends Handler {
    final OverDateActivity activity;

    OverDateActivity$HandlerInit(final OverDateActivity overdateactivity) {
        this.activity = overdateactivity;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        Property.RS = message.getData().getString("result");
        Property.dialog.dismiss();
        if (Property.RS == null || Property.RS.equals("") || Property.RS.equals("-100") || Property.RS.equals("-101")
                || Property.RS.equals("-102") || Property.RS.equals("-103")) {
            Toast.makeText(this.activity, "哎呀，网络粗问题了，一会儿再试试-" + Property.RS, 0).show();
        } else {
            try {
                final JSONObject data = new JSONObject(Property.RS);
                final String ss = data.getString("retcode");
                final String data2 = data.getString("retdata");
                final String data3 = data.getString("retdesc");
                if (ss.equals("0002")) {
                    final JSONObject data2_ = new JSONObject(data2);
                    final String ret = data2_.getString("ret");
                    if ("1".equals(ret)) {
                        this.activity.dt_url = data2_.getString("notify_url");
                        this.activity.dingnumber = data2_.getString("no_order");
                        this.activity.Md5_KEY = data2_.getString("sign");
                        this.activity.User_number = data2_.getString("oid_partner");
                        this.activity.dt_time = data2_.getString("dt_order");
                        this.activity.constructRisk = data2_.getString("risk_item");
                        final String pssss = this.activity.iv_main_zhifubao.getText().toString();
                        if ("银行".equals(pssss)) {
                            final String strOrder = BaseHelper.toJSONString(this.activity.constructPreCardPayOrder());
                            final MobileSecurePayer msp = new MobileSecurePayer();
                            final boolean bRet = msp.pay(strOrder, this.activity.mHandler, 1, this.activity, false);
                            Log.i(MainBalanceNotEnough.class.getSimpleName(), String.valueOf(bRet));
                        } else if ("添加银行卡".equals(pssss)) {
                            final String strOrder = BaseHelper.toJSONString(this.activity.constructPreCardPayOrders());
                            final MobileSecurePayer msp = new MobileSecurePayer();
                            final boolean bRet = msp.pay(strOrder, this.activity.mHandler, 1, this.activity, false);
                            Log.i(MainBalanceNotEnough.class.getSimpleName(), String.valueOf(bRet));
                        }
                    } else {
                        Toast.makeText(this.activity, "获取服务器信息失败", 0).show();
                    }
                } else if ("5002".equals(ss)) {
                    final JSONObject data4 = new JSONObject(data2);
                    final String ret2 = data4.getString("ret");
                    if ("5002".equals(ret2)) {
                        AlertDialogUtil.onStyleDialogContentOK(this.activity, "此版本插件暂停使用，请联系开发者更新版本");
                    }
                } else {
                    // 出错信息
                    Toast.makeText(this.activity, data3, 0).show();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                Toast.makeText(this.activity, "获取服务器信息失败", 0).show();
            }
        }
    }
}
