package com.brirolix.szfpaymentbycredit.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brirolix.szfpaymentbycredit.utils.AlertDialogUtil;
import com.brirolix.szfpaymentbycredit.utils.Property;

import org.json.JSONException;
import org.json.JSONObject;

class OverDateActivity$HandlerAlipay extends Handler {
    final OverDateActivity activity;

    OverDateActivity$HandlerAlipay(final OverDateActivity overdateactivity) {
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
                    final String url1 = data2_.getString("url");
                    final String chargeid = data2_.getString("chargetraidid");
                    final Intent intent = new Intent();
                    intent.setClass(this.activity.context, AlipayActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putString("alipay", url1);
                    bundle.putString("traidid", this.activity.traidid);
                    bundle.putString("chargeid", chargeid);
                    bundle.putString("successmoney", this.activity.tv_order_info_need_money.getText().toString());
                    intent.putExtras(bundle);
                    this.activity.startActivity(intent);
                } else if ("5002".equals(ss)) {
                    final JSONObject data4 = new JSONObject(data2);
                    if ("5002".equals(data4.getString("ret"))) {
                        AlertDialogUtil.onStyleDialogContentOK(this.activity, "此版本插件暂停使用，请联系开发者更新版本");
                    }
                } else {
                    Toast.makeText(this.activity, data3, 0).show();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                Toast.makeText(this.activity, "哎呀，网络粗问题了，一会儿再试试", 0).show();
            }
        }
    }
}
