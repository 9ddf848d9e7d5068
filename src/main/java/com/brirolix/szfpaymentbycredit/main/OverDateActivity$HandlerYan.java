package com.brirolix.szfpaymentbycredit.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brirolix.szfpaymentbycredit.utils.Property;

import org.json.JSONException;
import org.json.JSONObject;

class OverDateActivity$HandlerYan extends Handler {
    final OverDateActivity activity;

    OverDateActivity$HandlerYan(final OverDateActivity overdateactivity) {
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
                        Property.Dialog(this.activity);
                        this.activity.threadRest.setParams(this.activity.getRest());
                        new Thread(this.activity.threadRest).start();
                    } else if ("-1".equals(ret)) {
                        final Intent in = new Intent();
                        in.setClass(this.activity.context, LianerrorActivity.class);
                        final Bundle bal = new Bundle();
                        bal.putString("_traidid", this.activity.traidid);
                        bal.putString("successmoney", this.activity.tv_order_info_need_money.getText().toString());
                        in.putExtras(bal);
                        this.activity.startActivity(in);
                    } else {
                        Toast.makeText(this.activity, "获取服务器信息失败", 0).show();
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
