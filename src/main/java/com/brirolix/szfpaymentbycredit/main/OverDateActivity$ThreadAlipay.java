package com.brirolix.szfpaymentbycredit.main;

import android.os.Bundle;
import android.os.Message;

import com.brirolix.szfpaymentbycredit.utils.HttpApacheUtils;

import java.util.Map;

class OverDateActivity$ThreadAlipay implements Runnable {
    final OverDateActivity activity;
    private Map params;

    OverDateActivity$ThreadAlipay(final OverDateActivity overdateactivity) {
        this.activity = overdateactivity;
    }

    @Override
    public void run() {
        final String result = HttpApacheUtils.sendHttpClientPost("https://pay-gateway.example/inter_client/index",
                this.params, "utf-8");
        final Message msg = new Message();
        final Bundle data = new Bundle();
        data.putString("result", result);
        msg.setData(data);
        this.activity.handlerAlipay.sendMessage(msg);
    }

    public void setParams(final Map params) {
        this.params = params;
    }
}
