/*
 * Confirmation dialog that changes a novel's auto-subscribe setting on the server. It shows a
 * message supplied by the caller. Confirming sends a signed POST that carries the app version
 * code. Either button dismisses the dialog at once, so the server reply arrives after the dialog
 * is gone, and its message is handled through the stored context.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class Automatically_Subscribe_Dialog extends Dialog implements View.OnClickListener {
    private TextView delete_tv;
    private Button cancle_bt;
    private Button ok_bt;
    private Context context;
    private boolean isCancel;
    private String message;
    private String novelId;
    private String hintContent;

    /**
     * Sets none of the fields; only the five-argument constructor supplies the context, the
     * message and the novel id that onCreate and isSubscriber use.
     */
    public Automatically_Subscribe_Dialog(Context context) {
        super(context);
    }

    public Automatically_Subscribe_Dialog(Context context, int theme, boolean isCancel, String message, String novelId) {
        super(context, theme);
        this.context = context;
        this.isCancel = isCancel;
        this.message = message;
        this.novelId = novelId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        cancle_bt = (Button) findViewById(R.id.cancle_bt);
        ok_bt = (Button) findViewById(R.id.ok_bt);
        delete_tv.setText(message);
        cancle_bt.setOnClickListener(this);
        ok_bt.setOnClickListener(this);
    }

    /**
     * Every click dismisses the dialog. Only ok_bt sends the request; cancle_bt has no case and
     * falls through to default.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ok_bt:
                isSubscriber(isCancel);
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * The parameter is the stored isCancel flag, and it selects which action word is signed
     * together with the token and novel id.
     */
    private void isSubscriber(boolean isCancel) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("versionCode",
            String.valueOf(NetworkUtil.checkAppVersion(context)));
        // true signs the action word "open" and false signs "cancel", for example isCancel=true
        // gives the fields (token, novelId, "autosubscribe", "open").
        if (isCancel) {

            params.addBodyParameter(
                "sign",
                SignUtils.getSignedStrs(AppConfig.getAppConfig().getToken(), novelId, "autosubscribe", "open"));
        } else {
            params.addBodyParameter(
                "sign",
                SignUtils.getSignedStrs(AppConfig.getAppConfig().getToken(), novelId, "autosubscribe", "cancel"));
        }
        // The endpoint comes from AppConfig's ADD_NOVEL_CHECKAUTO_SUBCRIBE key; the call is
        // asynchronous.
        http.send(HttpRequest.HttpMethod.POST,
            AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().ADD_NOVEL_CHECKAUTO_SUBCRIBE), params,
            new RequestCallBack<String>() {

                // A failed request is ignored: nothing is shown and nothing is retried.
                @Override
                public void onFailure(HttpException error, String msg) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        // The reply must be JSON with a message field. A missing field or an
                        // unparsable body throws JSONException, which is caught and printed.
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        T.show(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

    }

}
