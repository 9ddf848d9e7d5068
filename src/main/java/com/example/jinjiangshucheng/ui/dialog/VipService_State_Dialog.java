/*
 * Shows the state of one VIP novel and lets the user toggle update reminders, auto-renewal and
 * following for it. onCreate labels each row from the VipServiceNovel flags and the concerns
 * string. A tap reads that label back to choose cancel or open, posts the change through
 * submitterNetworkData and dismisses this dialog. A non-cancellable loading dialog covers the
 * request, and closeDialog removes it on success, on a JSON error or on failure. Only a "200" code
 * from CodeUtils.bookStoreCode triggers RefreshInterface.refresh with the request's type and
 * operation.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.VipServiceNovel;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VipService_State_Dialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    private VipServiceNovel mVipServiceNovel;
    /**
     * "0" means the novel is currently followed, so the row offers to stop following; any other
     * value, including null, offers to resume.
     */
    private String concerns;
    private RelativeLayout cancle_update_rl, cancle_ordernocel_rl, cancle_attention_rl;
    private TextView novelName_tv, cancle_update_tv, cancle_ordernocel_tv, cancle_attention_tv;
    private View night_block_view;
    /**
     * Holds the handle returned by http.send for the most recent request.
     */
    private HttpHandler<String> mHandler;
    private LoadingAnimDialog loadingAnimDialog;
    private RefreshInterface mRefreshInterface;

    public VipService_State_Dialog(Context context) {
        super(context);
        this.context = context;
    }

    public VipService_State_Dialog(Context context, int theme, VipServiceNovel mVipServiceNovel, String concerns, RefreshInterface mRefreshInterface) {
        super(context, theme);
        this.context = context;
        this.mVipServiceNovel = mVipServiceNovel;
        this.concerns = concerns;
        this.mRefreshInterface = mRefreshInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancle_update_rl = (RelativeLayout) findViewById(R.id.cancle_update_rl);
        cancle_ordernocel_rl = (RelativeLayout) findViewById(R.id.cancle_ordernocel_rl);
        cancle_attention_rl = (RelativeLayout) findViewById(R.id.cancle_attention_rl);
        novelName_tv = (TextView) findViewById(R.id.novelName_tv);
        cancle_update_tv = (TextView) findViewById(R.id.cancle_update_tv);
        cancle_ordernocel_tv = (TextView) findViewById(R.id.cancle_ordernocel_tv);
        cancle_attention_tv = (TextView) findViewById(R.id.cancle_attention_tv);
        novelName_tv.setText(mVipServiceNovel.getNovelNamme());

        // Only the exact value "是" counts as set; anything else, including null, shows the label
        // that adds the feature.
        if ("是".equals(mVipServiceNovel.getIsUpdate())) {
            cancle_update_tv.setText("取消更新提醒");
        } else {
            cancle_update_tv.setText("添加更新提醒");
        }

        if ("是".equals(mVipServiceNovel.getAutomaticRead())) {
            cancle_ordernocel_tv.setText("取消自动续订");
        } else {
            cancle_ordernocel_tv.setText("自动续订");
        }

        if ("0".equals(concerns)) {
            cancle_attention_tv.setText("不再关注");
        } else {
            cancle_attention_tv.setText("恢复关注");
        }

        cancle_update_rl.setOnClickListener(this);
        cancle_ordernocel_rl.setOnClickListener(this);
        cancle_attention_rl.setOnClickListener(this);
        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_update_rl:
                // The shown label is the only record of the current state, so it must match the
                // text set in onCreate exactly; otherwise the open branch is taken. For example,
                // the label "取消更新提醒" sends type subscribe with operation cancel.
                if ("取消更新提醒".equals(cancle_update_tv.getText().toString().trim())) {
                    submitterNetworkData("subscribe", "cancel", "正在取消更新提醒");
                } else {
                    submitterNetworkData("subscribe", "open", "正在添加更新提醒");
                }
                // This dialog closes at once, while the loading dialog and the request callback
                // keep running on the stored context.
                dismiss();
                break;
            case R.id.cancle_ordernocel_rl:
                if ("取消自动续订".equals(cancle_ordernocel_tv.getText().toString().trim())) {
                    submitterNetworkData("renew", "cancel", "正在取消续订");
                } else {
                    submitterNetworkData("renew", "open", "正在自动续订");
                }
                dismiss();
                break;
            case R.id.cancle_attention_rl:
                if ("不再关注".equals(cancle_attention_tv.getText().toString().trim())) {
                    submitterNetworkData("concerns", "cancel", "正在取消关注");
                } else {
                    submitterNetworkData("concerns", "open", "正在添加关注");
                }
                dismiss();
                break;


            default:
                break;
        }
    }

    private void submitterNetworkData(final String type, final String operation, String reminder) {
        // Each call builds a new loading dialog and stores it in the field that closeDialog
        // clears.
        loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, reminder);
        // Not cancellable, so only closeDialog removes it once the request ends.
        loadingAnimDialog.setCancelable(false);
        loadingAnimDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // token, novelId, type and operation go in the query string, and versionCode goes in the
        // POST body.
        params.addQueryStringParameter("token", AppConfig.getAppConfig().getToken());
        params.addQueryStringParameter("novelId", mVipServiceNovel.getNovelId());
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("operation", operation);
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
        mHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().CANCLE_ATTENTION_NOVEL), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // bookStoreCode receives the server's code and message, and the string it
                    // returns is compared with "200".
                    String code = CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"), false);
                    if ("200".equals(code)) {
                        // The type and operation captured for this request are passed back so the
                        // caller can update the matching row.
                        mRefreshInterface.refresh(type, operation);
                    }
                    closeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                closeDialog();
            }
        });
    }


    /**
     * The null check and the reset make repeated calls harmless.
     */
    private void closeDialog() {
        if (loadingAnimDialog != null) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * Opens UserLogin_Act from the stored context.
     */
    private void loginAction() {
        Intent intent = new Intent(context, UserLogin_Act.class);
        context.startActivity(intent);
    }

    public interface RefreshInterface {
        void refresh(String type, String operation);
    }
}
