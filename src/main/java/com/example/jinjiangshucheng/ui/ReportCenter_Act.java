/*
 * Loads two report definitions from the server and submits a reader's report about a novel
 * chapter, with the report kind taken from the intent's "type" extra. onCreate reads the extras,
 * builds the title bar and views, then calls getData, whose POST fills seqing and shuafen for
 * later display when the intro label is tapped. The title bar's right button runs
 * commentReportInformation, which posts the trimmed reason and finishes the screen on a "200"
 * result. Both requests share the loadingAnimDialog and httpHandler fields, so a newer request
 * replaces the older one's handler and dialog, and closeDialog dismisses whichever dialog is
 * current.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportCenter_Act extends BaseActivity implements OnClickListener
{
    /*
     * 我要投诉界面
     */
    private LoadingAnimDialog loadingAnimDialog;
    /**
     * The two panes are switched as a pair: failures and cancelled requests show load_error and
     * hide content_ll, and a refresh with network reverses that.
     */
    private LinearLayout load_error, content_ll;
    private Button network_refresh;
    private EditText report_contents_ed;
    /**
     * Handler of the most recent request from getData or commentReportInformation; the dialog
     * cancel listeners cancel whatever it holds when they fire.
     */
    private HttpHandler httpHandler;
    /**
     * Texts read from the "message" object of the getData reply; they stay null until a load
     * succeeds, and onClick puts one of them on the intro label.
     */
    private String seqing,shuafen;
    /**
     * Report kind from the intent, 0 when the extra is missing. Title and intro text take the 0
     * branch for 0 and the other branch for any other value, and on submit the value is signed as
     * the fourth field.
     */
    private int type;
    /**
     * Both ids come from the intent and go into the sign of every request this screen sends.
     */
    private String chapterId, novelId;
    private TextView report_center_intro;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportcenter);
        Intent mIntent = getIntent();
        novelId = mIntent.getStringExtra("novelId");
        chapterId = mIntent.getStringExtra("chapterId");
        // Read before setPageTitle and initView because both branch on type.
        type = mIntent.getIntExtra("type", 0);
        setPageTitle();
        initView();
        // Runs after initView because the load's callbacks and cancel listener change the panes
        // that initView looks up.
        getData();
    }
    /**
     * 获取数据
     */
    private void getData() {
        // Fills the shared AppContext.NEWENCODE_PWD from NativePwd only while it equals the empty
        // string, so later loads reuse the stored value.
        if ("".equals(AppContext.NEWENCODE_PWD)) {
            AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
        }
        // Each call makes a new dialog and overwrites the field, so closeDialog only ever
        // dismisses the newest one.
        loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // On the first load the listener can fire before sendCacheRequest has returned a
                // handler; httpHandler is then null and the panes stay as they are.
                if (null != httpHandler) {
                    httpHandler.cancel(true);
                    load_error.setVisibility(View.VISIBLE);
                    content_ll.setVisibility(View.GONE);
                }
            }
        });

        RequestParams params = new RequestParams();
        // The sign is built from the login token plus novelId and chapterId; the submit request
        // signs the same values plus type.
        String sign = SignUtils.getSignedStrs(AppConfig.getAppConfig()
                .getToken(), novelId, chapterId);
        params.addBodyParameter("sign", sign);
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        // The handler returned by BaseActivity's sendCacheRequest is kept so that cancelling the
        // dialog can stop this request.
        httpHandler = sendCacheRequest(HttpMethod.POST, appConfig.getRequestUrl(appConfig.REPORT_CENTER_PROTOCOL), params, false,
            new RequestCallBack<String>()
            {
                @Override
                public void onFailure(HttpException error, String msg)
                {
                    // A failed load hides the content pane and leaves the error pane, whose
                    // refresh button calls getData again.
                    load_error.setVisibility(View.VISIBLE);
                    content_ll.setVisibility(View.GONE);
                    closeDialog();
                }
                @Override
                public void onSuccess(ResponseInfo<String> response)
                {
                    JSONObject jsonObject;
                    try
                    {
                        jsonObject = new JSONObject(response.result);
                        // A "code" key marks an error reply here: CodeUtils handles its code and
                        // message, the error pane is shown and the stored definitions are left
                        // unchanged.
                        if (jsonObject.has("code"))
                        {
                            CodeUtils.bookStoreCode(
                                    ReportCenter_Act.this,
                                    jsonObject.getString("code"),
                                    jsonObject.getString("message"), false);
                            load_error.setVisibility(View.VISIBLE);
                            closeDialog();
                            return;
                        }
                        // Normal replies carry an object under "message"; a missing key throws
                        // JSONException, which is only logged, so the dialog still closes below.
                        JSONObject messageJson  = jsonObject.getJSONObject("message");
                        messageJson.getString("prizereport");
                        seqing = messageJson.getString("seqing");
                        shuafen = messageJson.getString("shuafen");
                    }
                    catch (JSONException e1)
                    {
                        e1.printStackTrace();
                    }
                    closeDialog();
                }
            });
    
    }
    private void initView() {
        report_contents_ed = (EditText) findViewById(R.id.report_comment_ed);
        load_error = (LinearLayout) findViewById(R.id.load_error);
        content_ll = (LinearLayout) findViewById(R.id.content_ll);
        network_refresh = (Button) findViewById(R.id.network_refresh);
        report_center_intro = (TextView) findViewById(R.id.report_center_intro);
        // type 0 gets the first label; every other value, including unexpected ones, gets the
        // second.
        if(type == 0){
            report_center_intro.setText("查看色情、反动不良信息的定义");
        }else{
            report_center_intro.setText("查看刷分的定义");
        }
        report_center_intro.setOnClickListener(this);
        network_refresh.setOnClickListener(this);
    }

    /**
     * 标题
     */
    private void setPageTitle()
    {
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        if(type == 0){
            setTitle("举报色情反动");
        }else{
            setTitle("举报刷分");
        }
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        // Only the fourth right-hand button stays visible; it gets the submit image and sends the
        // report.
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
                commentReportInformation();
            }


        });
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.network_refresh:
                // getNetworkType comes from BaseActivity; when it returns false the error pane
                // stays and getData is not called.
                if (!getNetworkType())
                {
                    load_error.setVisibility(View.VISIBLE);
                    content_ll.setVisibility(View.GONE);
                    T.show(
                            this,
                            getResources().getString(R.string.network_error),
                            Toast.LENGTH_SHORT);
                    return;
                }
                load_error.setVisibility(View.GONE);
                content_ll.setVisibility(View.VISIBLE);
                    // The panes are swapped before reloading, so a retry that fails swaps them
                    // back in its onFailure.
                    getData();
                break;
            case R.id.report_center_intro:
                // Shows the definition stored by getData. Unlike initView, only 0 and 1 are
                // handled here, so any other type leaves the label unchanged; before a successful
                // load the stored text is null.
                if(type == 0){
                    report_center_intro.setText(seqing);
                }else if(type == 1){
                    report_center_intro.setText(shuafen);
                }
                break;
        }
    }
    /**
     * 提交举报内容
     */
    private void commentReportInformation() {
        // Same lazy fill of the shared value as getData performs.
        if ("".equals(AppContext.NEWENCODE_PWD)) {
            AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
        }
        // The dialog is shown before the reason is checked, so the empty branch below has to close
        // it again.
        loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在提交");
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != httpHandler) {
                    httpHandler.cancel(true);
                    load_error.setVisibility(View.VISIBLE);
                    content_ll.setVisibility(View.GONE);
                }
            }
        });

        RequestParams params = new RequestParams();
        // type is sent as text, e.g. 1 becomes "1", and is signed as the fourth value after the
        // token, novelId and chapterId.
        String typekey = String.valueOf(type);
        String sign = SignUtils.getSignedStrs(AppConfig.getAppConfig()
                .getToken(), novelId ,chapterId,typekey);
        params.addBodyParameter("sign", sign);
        // A reason made only of spaces trims to empty, so "   " is rejected without any request
        // being sent.
        if ("".equals(report_contents_ed.getText().toString().trim())) {
            T.show(ReportCenter_Act.this, "请填写详细原因说明", Toast.LENGTH_SHORT);
            closeDialog();
        } else {
            // The trimmed reason is sent, e.g. "  spam  " goes out as "spam".
            params.addBodyParameter("impeachreason", report_contents_ed
                    .getText().toString().trim());
            params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
            httpHandler = sendCacheRequest(HttpMethod.POST, appConfig.getRequestUrl(appConfig.REPORT_CENTER_PROTOCOL_COMMENT), params, false,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed submit hides the form; the refresh button then restores it and
                        // reloads the definitions without resending the report.
                        load_error.setVisibility(View.VISIBLE);
                        content_ll.setVisibility(View.GONE);
                        closeDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.result);
                            // bookStoreCode receives the reply's code and message and returns the
                            // code string that picks a branch below; codes other than "1004" and
                            // "200" fall through and only close the dialog.
                            String code = CodeUtils.bookStoreCode(
                                    ReportCenter_Act.this,
                                    jsonObject.getString("code"),
                                    jsonObject.getString("message"), false); 
                            // For "1004" the dialog closes and the screen stays open.
                            if ("1004".equals(code)) {
                                closeDialog();
                                return;
                            } else if ("200".equals(code)) {
                                T.show(ReportCenter_Act.this,
                                        jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                closeDialog();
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
    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause bracket this screen's visible time for Umeng
        // analytics, so each must stay paired with the other.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 关闭对话框
     */
    private void closeDialog()
    {
        // Skipped while the activity is finishing; setting the field to null makes a second call
        // in the same callback a no-op.
        if (loadingAnimDialog != null && !isFinishing())
        {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    @Override
    protected void LoginAction() {
        // Opens the login screen; when BaseActivity calls this is decided there.
        Intent loginLogin = new Intent(this,UserLogin_Act.class);
        startActivity(loginLogin);
    }
    
}
