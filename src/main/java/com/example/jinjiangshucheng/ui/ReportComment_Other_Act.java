/*
 * Lets a reader send a complaint text about a novel chapter, with the screen title taken from the
 * intent's "typeName" extra. The title bar's submit button checks that the trimmed text is not
 * empty and then calls reportMessage, which posts it through a new HttpUtils instance and finishes
 * the screen once a reply arrives. The loading dialog and the httpHandler field tie the request to
 * the screen, because closing the dialog cancels the stored handler. The refresh button only hides
 * the error pane and cancels that handler; it does not resend.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.jni.NativePwd;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉
 */
public class ReportComment_Other_Act extends BaseActivity implements OnClickListener
{
    /*
     * 我要投诉界面
     */
    private EditText report_comment_ed;
    /**
     * typeName is the title text, and novelId and chapterId come from the intent and are signed
     * into the request.
     */
    private String typeName, type, novelId, chapterId;
    private Button network_refresh;
    /**
     * Error pane that the refresh button shows or hides.
     */
    private LinearLayout load_error;
    private LoadingAnimDialog loadingAnimDialog;
    /**
     * Handler of the latest report request; both the dialog's dismiss listener and the refresh
     * button cancel it.
     */
    private HttpHandler<String> httpHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Extras are read before setPageTitle because the title is set from typeName.
        Intent mIntent = getIntent();
        typeName = mIntent.getStringExtra("typeName");
        novelId = mIntent.getStringExtra("novelId");
        chapterId = mIntent.getStringExtra("chapterId");
        setContentView(R.layout.activity_reportcomment);
        setPageTitle();
        initView();
    }

    private void initView()
    {
        report_comment_ed = (EditText) findViewById(R.id.report_comment_ed);
        network_refresh = (Button) findViewById(R.id.network_refresh);
        load_error = (LinearLayout) findViewById(R.id.load_error);
        // The editor takes focus and the window asks for the soft keyboard to stay visible, so
        // typing can start as soon as the screen opens.
        report_comment_ed.setFocusable(true);
        report_comment_ed.setFocusableInTouchMode(true);
        report_comment_ed.requestFocus();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        network_refresh.setOnClickListener(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * 标题
     */
    private void setPageTitle()
    {
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitle(typeName);
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setHideTopRightView3(true);
        // Only the fourth right-hand button is shown, with the submit image.
        setHideTopRightView4(false);
        setTopRightViewBM4(R.drawable.btn_style_submit_button);
        setTopLeftViewClick(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Back closes the screen with the reverse slide animation.
                finish();
                overridePendingTransition(R.anim.tran_pre_in,
                        R.anim.tran_pre_out);
            }
        });
        setTopRightViewClick4(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Whitespace-only text such as "   " trims to empty, so only a prompt is shown and
                // no dialog or request is started.
                if (!"".equals(report_comment_ed.getText().toString()
                        .trim()))
                {
                    reportMessage();
                }
                else
                {
                    T.show(ReportComment_Other_Act.this,
                            "请填写投诉理由", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Posts the complaint through its own HttpUtils instance rather than BaseActivity's
     * sendCacheRequest.
     */
    private void reportMessage()
    {
        // The dismiss listener is attached before show, so every dismissal, including a back-key
        // cancel, runs it.
        loadingAnimDialog = new LoadingAnimDialog(ReportComment_Other_Act.this,
                R.style.Dialog, "正在提交");
        // Dismissing the dialog cancels this screen's report request, if any. closeDialog
        // triggers this on every result.
        loadingAnimDialog.setOnDismissListener(new OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Reads the field when the dialog closes, not when the listener is built, so it
                // reaches the handler stored by http.send below.
                HttpHandler<String> httpHandler = ReportComment_Other_Act.this.httpHandler;
                if (null != httpHandler)
                {
                    httpHandler.cancel(true);
                }

            }
        });
        loadingAnimDialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // The fourth signed value is the literal "0", after the token, novelId and chapterId.
        String sign = SignUtils.getSignedStrs(AppConfig.getAppConfig()
                .getToken(), novelId, chapterId, "0");
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("complaintBody", report_comment_ed.getText()
                .toString().trim());
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        // The URL is looked up for NOVEL_COMMENT_COMMIT, and the returned handler is stored for
        // the dismiss listener and the refresh button.
        httpHandler = http.send(HttpMethod.POST,
                AppConfig.getAppConfig().getRequestUrl(
                        AppConfig.getAppConfig().NOVEL_COMMENT_COMMIT),
                params, new RequestCallBack<String>()
                {
                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        // On failure the network_error text is shown and the dialog closes, but
                        // the screen stays so the user can submit again.
                        T.show(
                                ReportComment_Other_Act.this,
                                getResources().getString(
                                        R.string.network_error), Toast.LENGTH_SHORT);
                        closeDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response)
                    {
                        JSONObject jsonObject;
                        try
                        {
                            jsonObject = new JSONObject(response.result);
                            // Any parsed reply shows its "message" whatever its code; a reply
                            // without that key or with an unparsable body is only logged.
                            T.show(ReportComment_Other_Act.this,
                                    jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                        catch (JSONException e1)
                        {
                            e1.printStackTrace();
                        }
                        // The screen finishes on every successful response, including unparsable
                        // ones, with the same reverse slide as the back button.
                        closeDialog();
                        finish();
                        overridePendingTransition(R.anim.tran_pre_in,
                                R.anim.tran_pre_out);
                    }
                });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.network_refresh:
                // With no network the error pane stays, a message is shown and the switch ends;
                // the call to super below still runs.
                if (!getNetworkType())
                {
                    load_error.setVisibility(View.VISIBLE);
                    T.show(
                            this,
                            getResources().getString(R.string.network_error),
                            Toast.LENGTH_SHORT);
                    break;
                }
                // With network the error pane is hidden and any pending request is cancelled;
                // nothing is resent from here.
                load_error.setVisibility(View.GONE);
                if (httpHandler != null && httpHandler != null)
                {
                    httpHandler.cancel();
                }
                break;

            default:
                break;
        }
        // Every click that reaches this listener, refresh included, is also passed on to
        // BaseActivity.onClick.
        super.onClick(v);
    }
    
   
    /**
     * 提交举报内容
     */
    private void commentReportInformation() {
        if ("".equals(AppContext.NEWENCODE_PWD)) {
            AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
        }
        loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在提交");
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != httpHandler) {
                    httpHandler.cancel(true);
                    load_error.setVisibility(View.VISIBLE);
                }
            }
        });

        RequestParams params = new RequestParams();
        String sign = SignUtils.getSignedStrs(AppConfig.getAppConfig()
                .getToken(), novelId ,chapterId,type);
        params.addBodyParameter("sign", sign);
        if ("".equals(report_comment_ed.getText().toString().trim())) {
            T.show(ReportComment_Other_Act.this, "请填写详细原因说明", Toast.LENGTH_SHORT);
            closeDialog();
        } else {
            params.addBodyParameter("impeachreason", report_comment_ed
                    .getText().toString().trim());
            params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
            httpHandler = sendCacheRequest(HttpMethod.POST, appConfig.getRequestUrl(appConfig.REPORT_CENTER_PROTOCOL_COMMENT), params, false,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        load_error.setVisibility(View.VISIBLE);
                        closeDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.result);
                            String code = CodeUtils.bookStoreCode(
                                    ReportComment_Other_Act.this,
                                    jsonObject.getString("code"),
                                    jsonObject.getString("message"), false); 
                            if ("1004".equals(code)) {
                                closeDialog();
                                return;
                            } else if ("200".equals(jsonObject.getString("code"))) {
                                T.show(ReportComment_Other_Act.this,
                                        jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                finish();
                            }
                           
                            
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        closeDialog();
                    }
                });
        }
    
    }
    /**
     * 关闭对话框
     */
    private void closeDialog()
    {
        // Dismissal runs the listener set in reportMessage, and clearing the field keeps a second
        // call harmless; nothing happens while the activity is finishing.
        if (loadingAnimDialog != null && !isFinishing())
        {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
}
