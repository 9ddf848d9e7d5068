/*
 * Handles the gateway reply for OverDateActivity. It stores the reply in Property.RS, dismisses
 * the shared waiting dialog and then branches on retcode. On 0002 with saved cards, it fills the
 * activity's card fields and views. After any reply that parses, it posts the card list, possibly
 * empty, to the activity's own handler. It writes the activity's fields and views directly, so it
 * must run on the UI thread after those views are bound.
 */
package com.brirolix.szfpaymentbycredit.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.brirolix.szfpaymentbycredit.utils.AlertDialogUtil;
import com.brirolix.szfpaymentbycredit.utils.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OverDateSubmitHandler extends Handler {
    final OverDateActivity activity;

    OverDateSubmitHandler(final OverDateActivity overdateactivity) {
        this.activity = overdateactivity;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        Property.RS = message.getData().getString("result");
        // Property.Dialog must have run before the request, or dialog is null and this throws.
        Property.dialog.dismiss();
        // Null, empty and -100 to -103 are HttpApacheUtils' failure results; the toast shows the
        // code, and no list message reaches activity.handler.
        if (Property.RS == null || Property.RS.equals("") || Property.RS.equals("-100") || Property.RS.equals("-101")
                || Property.RS.equals("-102") || Property.RS.equals("-103")) {
            Toast.makeText(this.activity, "哎呀，网络粗问题了，一会儿再试试-" + Property.RS, Toast.LENGTH_SHORT).show();

        } else {
            try {
                final JSONObject data = new JSONObject(Property.RS);
                // getString throws JSONException when retcode, retdata or retdesc is absent, which
                // skips everything below, the list message included.
                final String ss = data.getString("retcode");
                final String data2 = data.getString("retdata");
                final String data3 = data.getString("retdesc");
                final List list = new ArrayList();
                // Example: retcode 0002 with two entries in agreement_list takes this branch; 0002
                // with an empty list falls to the last else and shows 支付宝.
                if (ss.equals("0002") && new JSONArray(new JSONObject(data2).getString("agreement_list")).length() > 0) {
                    this.activity.iv_main_zhifubao.setText("银行");
                    this.activity.iv_main_zhifubao.setVisibility(View.GONE);
                    final JSONObject data0 = new JSONObject(data2);
                    final String data0a = data0.getString("agreement_list");
                    final String data0b = data0.getString("agreement_list");
                    final JSONArray ary = new JSONArray(data0a);
                    // Each card becomes a map with the four keys. When this loop ends the
                    // activity's fields hold the last card, until the block below overwrites them.
                    for (int i = 0; i < ary.length(); ++i) {
                        final HashMap one = new HashMap();
                        final JSONObject jo1 = ary.getJSONObject(i);
                        this.activity.bank_name = jo1.getString("bank_name");
                        this.activity.card_no = jo1.getString("card_no");
                        this.activity.no_agree = jo1.getString("no_agree");
                        this.activity.card_type = jo1.getString("card_type");
                        one.put("bank_name", this.activity.bank_name);
                        one.put("card_no", this.activity.card_no);
                        one.put("no_agree", this.activity.no_agree);
                        one.put("card_type", this.activity.card_type);
                        list.add(one);
                    }
                    final JSONArray ary2 = new JSONArray(data0b);
                    // show the first saved card
                    for (int i = 0; i <= 0; ++i) {
                        final HashMap two = new HashMap();
                        // The first card's values replace what the loop left, so the activity's
                        // fields match the card the views show.
                        final JSONObject jo1 = ary2.getJSONObject(0);
                        this.activity.bank_name = jo1.getString("bank_name");
                        this.activity.card_no = jo1.getString("card_no");
                        this.activity.no_agree = jo1.getString("no_agree");
                        this.activity.card_type = jo1.getString("card_type");
                        this.activity.iv_main_banks.setText(this.activity.bank_name);
                        this.activity.iv_main_weihao.setText("尾号为:" + this.activity.card_no);
                        // card_type "2" shows 借记卡; any other value shows 信用卡.
                        if ("2".equals(this.activity.card_type)) {
                            this.activity.iv_main_banktype.setText("借记卡");
                        } else {
                            this.activity.iv_main_banktype.setText("信用卡");
                        }
                    }
                } else if ("5002".equals(ss)) {
                    final JSONObject data4 = new JSONObject(data2);
                    final String ret2 = data4.getString("ret");
                    // The nested ret must also be 5002 for the dialog to appear; either way, the
                    // list sent below is empty.
                    if ("5002".equals(ret2)) {
                        AlertDialogUtil.onStyleDialogContentOK(this.activity, "此版本插件暂停使用，请联系开发者更新版本");
                    }
                } else {
                    // Any other retcode hides the card views and labels the pay option 支付宝.
                    this.activity.iv_main_banks.setVisibility(View.GONE);
                    this.activity.iv_main_weihao.setVisibility(View.GONE);
                    this.activity.iv_main_banktype.setVisibility(View.GONE);
                    this.activity.iv_main_zhifubao.setText("支付宝");
                }
                // obj carries the list, which stays empty unless the 0002 branch ran.
                final Message msg2 = this.activity.handler.obtainMessage();
                msg2.obj = list;
                this.activity.handler.sendMessage(msg2);
            } catch (JSONException ex) {
                // A malformed reply is only logged; the dialog is already dismissed and no list
                // message is sent.
                ex.printStackTrace();
            }
        }
    }
}
