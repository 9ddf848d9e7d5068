/*
 * Helpers for an Alipay mobile payment. buildOrderParam turns order details into quoted
 * key="value" pairs joined by ampersands. getOutTradeNo makes an order number from the clock and a
 * random int. sign passes text to RsaSignUtil together with the privateKey constant. The activity
 * only shows the msp_demo_main layout and has two view handlers that create a PayTask and toast
 * its trade token or SDK version. The static helpers keep no state and need no activity instance.
 */
package com.example.jinjiangshucheng.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.fenreren.reader.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AliPayActivity extends FragmentActivity {

    private static final int PAY_FLAG = 1;

    private Handler handler = new PayHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msp_demo_main);
    }

    public void pay(View view) {
    }

    public void check(View view) {
        com.alipay.sdk.app.PayTask pay = new com.alipay.sdk.app.PayTask(this);
        // The empty-string prefix turns whatever fetchTradeToken returns into a String, so a null
        // result shows as the text null.
        Toast.makeText(this, "" + pay.fetchTradeToken(), Toast.LENGTH_SHORT).show();
    }

    public void showAuthInfo() {
        com.alipay.sdk.app.PayTask pay = new com.alipay.sdk.app.PayTask(this);
        Toast.makeText(this, pay.getVersion(), Toast.LENGTH_SHORT).show();

    }

    /**
     * Each caller value is appended as given between double quotes, in a fixed order, followed by
     * six constant pairs; for example partner p, seller s and order 42 give a string starting
     * partner="p"&seller_id="s"&out_trade_no="42".
     */
    public static String buildOrderParam(String subject, String body, String amount, String partner, String sellerId, String orderId, String notifyUrl) {
        // 签约合作者身份ID
        StringBuilder orderParam = new StringBuilder();
        orderParam.append("partner=").append("\"").append(partner).append("\"");

        // 签约卖家支付宝账号
        orderParam.append("&").append("seller_id=").append("\"").append(sellerId).append("\"");

        // 商户网站唯一订单号
        orderParam.append("&").append("out_trade_no=").append("\"").append(orderId).append("\"");

        // 商品名称
        orderParam.append("&").append("subject=").append("\"").append(subject).append("\"");

        // 商品详情
        orderParam.append("&").append("body=").append("\"").append(body).append("\"");

        // 商品金额
        orderParam.append("&").append("total_fee=").append("\"").append(amount).append("\"");

        // 服务器异步通知页面路径
        orderParam.append("&").append("notify_url=").append("\"").append(notifyUrl).append("\"");

        // 服务接口名称， 固定值
        orderParam.append("&").append("service=\"mobile.securitypay.pay\"");

        // 支付类型， 固定值
        orderParam.append("&").append("payment_type=\"1\"");

        // 参数编码， 固定值
        orderParam.append("&").append("_input_charset=\"utf-8\"");

        // 设置未付款交易的超时时间
        orderParam.append("&").append("it_b_pay=\"30m\"");

        // 支付完成后跳转页面的路径
        orderParam.append("&").append("show_url=\"m.alipay.com\"");

        return orderParam.toString();
    }

    /**
     * Joins a ten-character month-day-hour-minute-second stamp with a random int and keeps the
     * first 15 characters; for example stamp 0312143055 and random 123456789 give 031214305512345.
     * A negative random value puts a minus sign at the eleventh character.
     */
    public static String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * Always signs with the class's privateKey constant, so callers pass only the text to sign.
     */
    public static String sign(String content) {
        return RsaSignUtil.sign(content, privateKey);
    }

    /**
     * Uses the same quoted key="value" form as the pairs built by buildOrderParam.
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    // 商户私钥，pkcs8格式
    public static final String privateKey = "YOUR_RSA_PRIVATE_KEY";
    // 支付宝公钥
    public static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

}
