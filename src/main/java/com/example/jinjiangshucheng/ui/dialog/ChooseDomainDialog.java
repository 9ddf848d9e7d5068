/*
 * Shows three server lines and tests whether each one answers. onCreate bolds the current line,
 * read from the networkChannel preference (default 1), but only when the req_bookstorecdn
 * preference is 1. checkNetWork then probes all three lines at once, and each callback writes
 * availability and elapsed milliseconds into its line's row. Tapping a line reports its number, 1
 * to 3, to DomainChooseListener, then cancels the outstanding probes and closes the dialog. The
 * close button does the same without reporting.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * As with the other dialogs, the caller must set the layout before show, because onCreate only
 * looks views up by id.
 */
public class ChooseDomainDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button close_bt;
    private TextView channel_three;
    private TextView channel_two;
    private TextView channel_one;
    private View night_block_view;
    private HttpHandler<String> httpHandler;
    /**
     * Handlers of every probe that was sent. cancelProbes cancels them all and empties the list.
     */
    private final List<HttpHandler<String>> httpHandlers = new ArrayList<HttpHandler<String>>();
    private DomainChooseListener domainChooseListener;
    /**
     * Send time of each probe in milliseconds, kept per line so each callback measures its own
     * line. channelCDNStartTime is set by checkCDN.
     */
    private long channelOneStartTime;
    private long channelTwoStartTime;
    private long channelThreeStartTime;
    private long channelCDNStartTime;

    public ChooseDomainDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ChooseDomainDialog(Context context, int theme, DomainChooseListener domainChooseListener) {
        super(context, theme);
        this.context = context;
        this.domainChooseListener = domainChooseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        close_bt = (Button) findViewById(R.id.close_bt);
        channel_three = (TextView) findViewById(R.id.channel_three);
        channel_two = (TextView) findViewById(R.id.channel_two);
        channel_one = (TextView) findViewById(R.id.channel_one);
        close_bt.setOnClickListener(this);
        channel_three.setOnClickListener(this);
        channel_two.setOnClickListener(this);
        channel_one.setOnClickListener(this);
        // A networkChannel of 1 to 3 picks the row to bold, and any other value bolds none. If
        // req_bookstorecdn is not 1, no row is bold at all.
        switch (AppContext.getIntPreference("networkChannel", 1)){
            case 1:
                if (AppContext.getIntPreference("req_bookstorecdn", 0) == 1){
                    channel_one.getPaint().setFakeBoldText(true);
                }
                break;
            case 2:
                if (AppContext.getIntPreference("req_bookstorecdn", 0) == 1){
                    channel_two.getPaint().setFakeBoldText(true);
                }
                break;
            case 3:
                if (AppContext.getIntPreference("req_bookstorecdn", 0) == 1){
                    channel_three.getPaint().setFakeBoldText(true);
                }
                break;


        }

        if (AppContext.isNightMode()){
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
        // Probes start only after the views are looked up, because their callbacks write into
        // those views.
        checkNetWork();
    }

    private void checkNetWork(){
        // Indexes 0, 1 and 2 map to lines one, two and three, unlike the 1-based numbers given to
        // the listener.
        for (int i = 0; i < 3; i++){
            searchVisiableDomain(i);
        }
    }

    // 0 means no network is available
    private void searchVisiableDomain(final int i){
        // With no network nothing is sent. The row shows the no-network text, 无可用网络, in red, and
        // no handler is added.
        if (NetworkUtil.getNetworkType(context) == 0) {
            if (i == 0){
                channel_one.setText("线路一 : " + "    " + "无可用网络");
                channel_one.setTextColor(0xFFFF0000);
            }else if(i == 1){
                channel_two.setText("线路二 : " + "    " + "无可用网络");
                channel_two.setTextColor(0xFFFF0000);
            }else {
                channel_three.setText("线路三 : " + "    " + "无可用网络");
                channel_three.setTextColor(0xFFFF0000);
            }
        } else {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            // Every line gets the same POST with type 1; only the host differs.
            params.addBodyParameter("type", "1");
            String requestUrl = null;
            if (i == 0){
                requestUrl = "http://android.novelsite.example/" + AppConfig.getAppConfig().CHCECK_AD_ISSHOW;
                // The start time is taken just before sending, so the figure covers connection and
                // reply. Example: a start at 1000 ms and a callback at 1250 ms shows 250.
                channelOneStartTime = System.currentTimeMillis();
            }else if (i == 1){
                requestUrl = "http://app.altreader.example/" + AppConfig.getAppConfig().CHCECK_AD_ISSHOW;
                channelTwoStartTime = System.currentTimeMillis();
            }else {
                requestUrl = "http://app.novelmirror.example/" + AppConfig.getAppConfig().CHCECK_AD_ISSHOW;
                channelThreeStartTime = System.currentTimeMillis();
            }
            // Each send replaces httpHandler, so after checkNetWork it holds only the third line's
            // request. Every request is also kept in httpHandlers so onClick can cancel all three.
            httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Any reply the library treats as success marks the line available, 可用, in
                    // green, whatever the body contains.
                    if (i == 0){
                        channel_one.setText("线路一 : " + "    " + "可用" + "      耗时:" + (System.currentTimeMillis() - channelOneStartTime));
                        channel_one.setTextColor(0xFF3DD4A4);
                    }else if(i == 1){
                        channel_two.setText("线路二 : " + "    " + "可用" + "      耗时:" + (System.currentTimeMillis() - channelTwoStartTime));
                        channel_two.setTextColor(0xFF3DD4A4);
                    }else {
                        channel_three.setText("线路三 : " + "    " + "可用" + "      耗时:" + (System.currentTimeMillis() - channelThreeStartTime));
                        channel_three.setTextColor(0xFF3DD4A4);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failure shows the error text, 异常, in a lighter red, along with the time
                    // taken until the failure.
                    if (i == 0){
                        channel_one.setText("线路一 : " + "    " + "异常" + "      耗时:" + (System.currentTimeMillis() - channelOneStartTime));
                        channel_one.setTextColor(0xFFFF5656);
                    }else if(i == 1){
                        channel_two.setText("线路二 : " + "    " + "异常" + "      耗时:" + (System.currentTimeMillis() - channelTwoStartTime));
                        channel_two.setTextColor(0xFFFF5656);
                    }else {
                        channel_three.setText("线路三 : " + "    " + "异常" + "      耗时:" + (System.currentTimeMillis() - channelThreeStartTime));
                        channel_three.setTextColor(0xFFFF5656);
                    }
                }
            });
            // Handlers are added only for requests that were sent, so with no network the list
            // stays empty.
            httpHandlers.add(httpHandler);

        }
    }

    /**
     * Clearing after cancelling means a second call has nothing left to cancel.
     */
    private void cancelProbes(){
        for (HttpHandler<String> handler : httpHandlers){
            handler.cancel();
        }
        httpHandlers.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // For the line choices, the listener is called before the requests are cancelled and the
            // dialog dismissed. The close button only cancels and dismisses.
            case R.id.close_bt:
                // httpHandler stays null when no probe was sent because there was no network, and
                // then nothing is cancelled.
                if (httpHandler != null){
                    cancelProbes();
                }
                dismiss();
                break;
            // The three line rows report 3, 2 and 1, matching the cases in onCreate.
            case R.id.channel_three:
                if (domainChooseListener != null){
                    domainChooseListener.chooseChannel(3);
                }
                if (httpHandler != null){
                    cancelProbes();
                }
                dismiss();
                break;
            case R.id.channel_two:
                if (domainChooseListener != null){
                    domainChooseListener.chooseChannel(2);
                }
                if (httpHandler != null){
                    cancelProbes();
                }
                dismiss();
                break;
            case R.id.channel_one:
                if (domainChooseListener != null){
                    domainChooseListener.chooseChannel(1);
                }
                if (httpHandler != null){
                    cancelProbes();
                }
                dismiss();
                break;
        }
    }

    /**
     * Sends a GET to the CDN check path with type 1 and records its start time. Both callbacks are
     * empty, so no result is shown or stored.
     */
    private void checkCDN(){
        if (NetworkUtil.getNetworkType(context) != 0) {
            String requestUrl = "http://app-cdn.novelsite.example/" + "bookstore/checkCdn";
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            channelCDNStartTime = System.currentTimeMillis();
            params.addQueryStringParameter("type", "1");
            httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                }

                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    /**
     * Receives the line number 1, 2 or 3 the user tapped. The dialog closes right after the call
     * returns.
     */
    public interface DomainChooseListener {
        void chooseChannel(int channel);
    }


}
