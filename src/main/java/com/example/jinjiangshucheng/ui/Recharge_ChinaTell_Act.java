/*
 * Mobile-phone SMS top-up screen: the user picks one of four price tiers, enters a phone number,
 * and a payment is started through the vsofo SMS pay SDK. setPageTitle runs from onCreate after
 * the layout is set, binding views and making this activity the click listener. onClick keeps the
 * chosen tier in amount and restyles the buttons via changeButtonStyle. The pay button validates
 * the number and login state, then calls payToYiDong. That method builds a request URL from amount
 * and reports the SDK's result states as toasts.
 */
package com.example.jinjiangshucheng.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;
import com.vsofo.vpaysmszf.IPayResultCallback;
import com.vsofo.vpaysmszf.SDKAPI;

/**
 * @comment 移动话费充值
 */
public class Recharge_ChinaTell_Act extends BaseActivity {
    private TextView notice_line1_tv;
    private TextView notice_line2_tv;
    private Button one_jj_bt;
    private LinearLayout one_jj_ll;
    private Button two_jj_bt;
    private LinearLayout two_jj_ll;
    private Button three_jj_bt;
    private LinearLayout three_jj_ll;
    private Button four_jj_bt;
    private LinearLayout four_jj_ll;
    private TextView need_pay_tv;
    private EditText submit_phonenum_et;
    private Button pay_to_liangtong_bt;
    private LoadingAnimDialog loadingAnimDialog;
    /**
     * Red spans in setPageTitle use fixed character offsets into this text, so editing it changes
     * which characters are highlighted, and an offset past its length makes setSpan throw.
     */
    private String notice_tip1 = "1.支持中国移动手机用户,支付10/15/20/30元,扣除支付金额55%的渠道综合费用后,按1元="
            + "100点兑换,可分别购买到450/675/900/1350点云书余额";
    private String notice_tip2 = "2.云书阅读站客服电话:400-000-0000";
    /**
     * Defaults to the first tier, so paying without tapping a tier button charges 10.
     */
    private String amount = "10";
    private String payToken = "";
    /**
     * Replaced with a server URL in payToYiDong before each SDK call, so this starting value is
     * never sent.
     */
    private String spurl = "http://android.bookcity.example";
    private String wzm = "云书阅读站";
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setPageTitle, because it looks up views with findViewById.
        setContentView(R.layout.activity_recharge_chinatell);
        setPageTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPause(this);
    }

    /**
     * 设置页面标题
     */
    private void setPageTitle() {
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);

        // 页面标题设置
        setTitle("移动短信充值");
        setTitleSize(20);

        // 获取组件
        notice_line1_tv = (TextView) findViewById(R.id.notice_line1_tv);
        notice_line2_tv = (TextView) findViewById(R.id.notice_line2_tv);
        one_jj_bt = (Button) findViewById(R.id.one_jj_bt);
        two_jj_bt = (Button) findViewById(R.id.two_jj_bt);
        three_jj_bt = (Button) findViewById(R.id.three_jj_bt);
        four_jj_bt = (Button) findViewById(R.id.four_jj_bt);

        one_jj_ll = (LinearLayout) findViewById(R.id.one_jj_ll);
        two_jj_ll = (LinearLayout) findViewById(R.id.two_jj_ll);
        three_jj_ll = (LinearLayout) findViewById(R.id.three_jj_ll);
        four_jj_ll = (LinearLayout) findViewById(R.id.four_jj_ll);

        submit_phonenum_et = (EditText) findViewById(R.id.submit_phonenum_et);
        pay_to_liangtong_bt = (Button) findViewById(R.id.pay_to_liangtong_bt);
        need_pay_tv = (TextView) findViewById(R.id.need_pay_tv);

        // 绑定事件
        one_jj_bt.setOnClickListener(this);
        two_jj_bt.setOnClickListener(this);
        three_jj_bt.setOnClickListener(this);
        four_jj_bt.setOnClickListener(this);

        pay_to_liangtong_bt.setOnClickListener(this);

        // 设置文本的显示
        SpannableStringBuilder style = new SpannableStringBuilder(notice_tip1);
        // Spans cover character ranges [4,8), [15,27), [34,44) and [63,80) of notice_tip1;
        // EXCLUSIVE_INCLUSIVE lets text typed at a span's end take its colour.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 4, 8,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 15, 27,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 34, 44,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 63, 80,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        notice_line1_tv.setText(style);
        notice_line2_tv.setText(notice_tip2);

        initClick();
    }

    /**
     * 事件的绑定
     */
    private void initClick() {
        // 回退监听
        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tier sets the price in yuan and the points it buys, following the notice rule: 10 ×
        // (1 − 0.55) × 100 = 450, likewise 15→675, 20→900, 30→1350.
        switch (v.getId()) {
            case R.id.one_jj_bt:
                changeButtonStyle(v, 1);
                amount = "10";
                balance = "450";
                need_pay_tv.setText("450");
                break;
            case R.id.two_jj_bt:
                changeButtonStyle(v, 2);
                amount = "15";
                balance = "675";
                need_pay_tv.setText("675");
                break;
            case R.id.three_jj_bt:
                changeButtonStyle(v, 3);
                amount = "20";
                balance = "900";
                need_pay_tv.setText("900");
                break;
            case R.id.four_jj_bt:
                changeButtonStyle(v, 4);
                amount = "30";
                balance = "1350";
                need_pay_tv.setText("1350");
                break;

            // Checks run in order: empty input, then number format, then login token; payment
            // starts only if all three pass.
            case R.id.pay_to_liangtong_bt:
                String phoneNum = submit_phonenum_et.getText().toString();

                if ("".equals(phoneNum)) {
                    T.show(Recharge_ChinaTell_Act.this,
                            getResources().getString(R.string.recharge_phone_empty),
                            Toast.LENGTH_SHORT);
                    // This return skips super.onClick below, unlike the other paths.
                    return;
                } else {
                    if (CheckUtils.isMobileNO(phoneNum)) {
                        if (AppConfig.getAppConfig().getToken() != null) {
                            payToYiDong(phoneNum);
                        } else {
                            // With no token, LoginAction is called instead of paying; the entered
                            // number is not kept for a retry.
                            LoginAction();
                        }
                    } else {
                        T.show(Recharge_ChinaTell_Act.this,
                                getResources().getString(R.string.phone_illegal),
                                Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                break;
        }
        // Reached after every branch except the empty-number one, so the base class also sees tier
        // and pay clicks.
        super.onClick(v);
    }

    /**
     * @comment 通过短信支付sdk发起移动话费充值
     */
    private void payToYiDong(String phone) {
        // The query carries the login token, the checked phone number and the current tier amount;
        // the SDK receives the whole URL plus the site name in wzm.
        spurl = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().PAY_TO_YIDONG_PROTOCOL)
                + "?token=" + appConfig.getToken()
                + "&phone=" + phone
                + "&price=" + amount;
        SDKAPI.startPay(this, spurl, wzm, new IPayResultCallback() {
            @Override
            public void onPayResult(int state, String tradeDescription,
                                    String trade_no) {
                // The callback empties both fields once any result arrives; spurl is rebuilt on
                // the next payToYiDong call.
                spurl = "";
                wzm = "";

                // State codes are checked separately, per the log texts: 100 the SMS was sent and
                // the charge is pending, 101 this phone cannot pay, 102 manual mode, 103 the user
                // must reply to an SMS, 104 a data error. Any other state shows nothing.
                if (100 == state) {
                    Log.v("1--传入状态说明:", "100短信成功等待扣费中 ");
                    Log.v("2--说明数据是:", tradeDescription);
                    Log.v("3--商户唯一订单号:", trade_no);
                    // For 100 and 103 a fixed message is shown; for 101, 102 and 104 the SDK's own
                    // tradeDescription is shown to the user.
                    String show = "支付请求已提交，请返回账户查询余额。";
                    Toast.makeText(Recharge_ChinaTell_Act.this,
                            show, Toast.LENGTH_LONG).show();
                }
                if (101 == state) {
                    Log.v("1--传入状态数据是i:", "是101代表该手机不能支付 ");
                    Log.v("2--说明数据是:", tradeDescription);
                    Log.v("3--商户唯一订单号:", trade_no);
                    Toast.makeText(Recharge_ChinaTell_Act.this,
                            tradeDescription, Toast.LENGTH_LONG)
                            .show();
                }
                if (102 == state) {
                    Log.v("1--传入状态数据是i:", "是102代表该手动模式 ");
                    Log.v("2--说明数据是:", tradeDescription);
                    Log.v("3--商户唯一订单号:", trade_no);
                    Toast.makeText(Recharge_ChinaTell_Act.this,
                            tradeDescription, Toast.LENGTH_LONG)
                            .show();
                }
                if (103 == state) {
                    Log.v("1--传入状态数据是i:", "是103需要用户去短信箱子收短信 回复确认 或 移动限制了 ");
                    Log.v("2--说明数据是:", tradeDescription);
                    Log.v("3--商户唯一订单号:", trade_no);
                    String show = "请到收件箱接收短信，并回复确认支付。";
                    Toast.makeText(Recharge_ChinaTell_Act.this,
                            show, Toast.LENGTH_LONG).show();
                }
                if (104 == state) {
                    Log.v("1--传入状态数据是i:", "104数据异常了 ");
                    Log.v("2--说明数据是:", tradeDescription);
                    Log.v("3--商户唯一订单号:", trade_no);
                    Toast.makeText(Recharge_ChinaTell_Act.this,
                            tradeDescription, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    protected void closeDialog() {
        // Skips dismissal while the activity is finishing; nulling the field makes a second call
        // do nothing.
        if (loadingAnimDialog != null && !Recharge_ChinaTell_Act.this.isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * @param v
     * @param index
     * @comment 当用户选择了不同的充值按钮之后, 按钮的状态要对应的发生变化
     */
    private void changeButtonStyle(View v, int index) {
        // 首先将所有的按钮设置为第一种样式
        one_jj_bt.setTextColor(Color.parseColor("#a9a9a9"));
        // Every tier first goes back to grey, so exactly one tier is highlighted after each call.
        one_jj_ll.setBackgroundColor(Color.parseColor("#a9a9a9"));

        two_jj_bt.setTextColor(Color.parseColor("#a9a9a9"));
        two_jj_ll.setBackgroundColor(Color.parseColor("#a9a9a9"));

        three_jj_bt.setTextColor(Color.parseColor("#a9a9a9"));
        three_jj_ll.setBackgroundColor(Color.parseColor("#a9a9a9"));

        four_jj_bt.setTextColor(Color.parseColor("#a9a9a9"));
        four_jj_ll.setBackgroundColor(Color.parseColor("#a9a9a9"));

        // The text colour goes on the passed view but the background on the layout chosen by
        // index, so callers must pass the button matching index, as onClick does.
        if (index == 1) {
            Button btn = (Button) v;
            btn.setTextColor(Color.parseColor("#0d916d"));
            one_jj_ll.setBackgroundColor(Color.parseColor("#0d916d"));
        } else if (index == 2) {
            Button btn = (Button) v;
            btn.setTextColor(Color.parseColor("#0d916d"));
            two_jj_ll.setBackgroundColor(Color.parseColor("#0d916d"));
        } else if (index == 3) {
            Button btn = (Button) v;
            btn.setTextColor(Color.parseColor("#0d916d"));
            three_jj_ll.setBackgroundColor(Color.parseColor("#0d916d"));
        } else if (index == 4) {
            Button btn = (Button) v;
            btn.setTextColor(Color.parseColor("#0d916d"));
            four_jj_ll.setBackgroundColor(Color.parseColor("#0d916d"));
        }
    }

    /**
     * @comment 当时用输入法的时候, 隐藏掉软键盘
     */
    public void hideKeyBoard() {
        final InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the phone field's window token; flag 0 hides the keyboard however it was
            // opened.
            imm.hideSoftInputFromWindow(submit_phonenum_et.getWindowToken(), 0);
        }
    }
}
