/*
 * Opens a game page in a WebView using the URL, name, icon, class name and id passed as intent
 * extras. After a network check it records the game in the local play history. It then enables
 * JavaScript, storage and zoom in the WebView, appends the user token to the URL and loads it.
 * Page progress goes through mHandler messages to a progress bar, which is hidden shortly after
 * loading finishes. Both the back key and the title's back button ask for confirmation before the
 * activity closes.
 */
package com.example.jinjiangshucheng.game.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.Interface.H5GameLogin;
import com.example.jinjiangshucheng.db.WebGamePlayHistoryManager;
import com.example.jinjiangshucheng.game.utils.H5GameLoginScriptObject;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 *游戏的Webview
 */

@SuppressLint("HandlerLeak")
public class Game_WebView_Act extends BaseActivity {

    /** 刷新 UI 的 */
    private static final int UPDATEPROGRESSBAR = 9;
    /**
     * Message codes handled by mHandler. UPDATEPROGRESSBAR carries the percentage in the bundle
     * entry "process", and PROGRESSBARGONE hides the bar.
     */
    private static final int PROGRESSBARGONE = 10;

    private ProgressBar progressBar;
    private WebView webView;

    /** 要加载的url */
    private String urlPath = null;

    private String gameName = null;
    private String gameClassName = null;
    private String gameIcon = null;
    private String gameId = null;
    /**
     * URL most recently passed in by the page's script bridge; sendUrl returns it with the token
     * appended.
     */
    private String h5Url;

    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == UPDATEPROGRESSBAR) {
                // A missing "process" entry falls back to 0.
                int process = msg.getData().getInt("process", 0);
                    progressBar.setProgress(process);
            } else if (msg.what == PROGRESSBARGONE) {
                progressBar.setVisibility(View.GONE);
            }

        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);

        // The extras are read before setPageTitle because the title uses gameName.
        urlPath = this.getIntent().getExtras().getString("urlpath");
        gameName = this.getIntent().getExtras().getString("gameName");
        gameIcon = this.getIntent().getExtras().getString("gameIcon");
        gameClassName = this.getIntent().getExtras().getString("gameClassName");
        gameId = this.getIntent().getExtras().getString("gameId");
        setPageTitle();

        initContr();
        boolean networkStatus = getNetworkType();
        if (networkStatus) {
            // Only a non-null, non-empty path loads the page and writes the history; otherwise the
            // user sees a toast and the WebView stays blank.
            if (urlPath != null&&!"".equals(urlPath)) {
                initWebView();
                saveGameRecord();
            } else {
                T.show(Game_WebView_Act.this, "无效的路径", Toast.LENGTH_SHORT);
            }

        } else {
            T.show(Game_WebView_Act.this,
                    getResources().getString(R.string.network_error),
                    Toast.LENGTH_SHORT);
        }
    }

    /**保存打开游戏记录*/
    private void saveGameRecord(){
        // History is written only when the icon and class name are present; gameId and gameName
        // may still be null here.
        if (gameIcon!=null&&gameClassName!=null){
            WebGamePlayHistoryManager webGamePlayHistoryManager=new WebGamePlayHistoryManager(this);
            webGamePlayHistoryManager.insert(gameId,gameName,gameIcon,gameClassName,urlPath);
        }
    }

    private void initContr() {
        webView = (WebView) this.findViewById(R.id.forum_webview);
        progressBar = (ProgressBar) this.findViewById(R.id.forum_pb);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "HandlerLeak"})
    private void initWebView() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        webSettings.setDomStorageEnabled(true);


        webSettings.setDatabaseEnabled(true);
        // 触摸放大缩小
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // setDisplayZoomControls exists from API 11; it hides the on-screen zoom buttons while
        // pinch zoom stays enabled.
        if (SystemWorkUtils.getAndroidSDKVersion() >= 11) {
            webSettings.setDisplayZoomControls(false);
        }

        // Exposes a script object to the page under a fixed name. A page script can pass in a
        // login URL, which is stored in h5Url before LoginAction runs, and can read that URL back
        // with the token attached.
        webView.addJavascriptInterface(new H5GameLoginScriptObject(this,new H5GameLogin() {
            @Override
            public void loginUrl(String url) {
                h5Url=url;
                LoginAction();
            }

            @Override
            public String sendUrl() {
                return h5Url+"&token="+ AppConfig.getAppConfig().getToken();
            }
        }), "fenreren");

        // The token is appended after "&" as one more query parameter. A null token sends an empty
        // token value instead of concatenating the text null.
        if (AppConfig.getAppConfig().getToken()==null){
            webView.loadUrl(urlPath+"&token=");
        }else{
            webView.loadUrl(urlPath+"&token="+AppConfig.getAppConfig().getToken());
        }
        webView.setWebViewClient(new WebViewClient() {
            // Links that contain the marker text are handed to an external app through
            // ACTION_VIEW, and all other links load in this WebView. Returning true in both cases
            // stops the WebView's default handling. An exception, such as when no app can open the
            // link, is printed and ignored.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("weixin")){
                    webView.loadUrl(url);
                }else{
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);
                // At 100 the bar is set to full, and a PROGRESSBARGONE message hides it 500 ms
                // later, so the full bar shows briefly.
                if (newProgress == 100) {
                    sendRefreshMsg(100);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Message message = Message.obtain();
                            message.what = PROGRESSBARGONE;
                            mHandler.sendMessage(message);
                        }
                    }, 500);
                } else {
                    // The bar is made visible again on every partial update, so a later navigation
                    // shows it even after it was hidden.
                    progressBar.setVisibility(View.VISIBLE);
                    sendRefreshMsg(newProgress);
                }
            }

        });

        // Downloads started by the page are handed to the system through ACTION_VIEW instead of
        // being handled inside the WebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions during teardown are ignored, and the reference is cleared so the destroyed
        // WebView is not used again.
        try {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
        }
    }

    private void setPageTitle() {
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitleSize(20);
        if (gameName != null) {
            setTitle(gameName);
        }
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        // The title's back button shows the same exit confirmation as the hardware back key.
        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * 发送刷新消息
     *
     * @param process
     */
    private void sendRefreshMsg(int process) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putInt("process", process);
        msg.setData(data);
        msg.what = UPDATEPROGRESSBAR;
        mHandler.sendMessage(msg);
    }


    /**
     * 退出游戏确认对话框
     */
    private void showDialog() {
        // Choosing the confirming answer (action true) finishes the activity with the slide
        // transition; the other choice leaves the activity open.
        CommonDialog commonDialog = new CommonDialog(Game_WebView_Act.this,
                R.style.Dialog, "是否退出游戏", "否", "是",
                new CommonDialog.UserChooseListener() {
                    @Override
                    public void choose(boolean action) {
                        if (action) {
                            finish();
                            overridePendingTransition(R.anim.tran_next_in,
                                    R.anim.tran_next_out);
                        }
                    }
                });
        commonDialog.setContentView(R.layout.dialog_delete_bookmark);
        commonDialog.show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;
        // Volume key presses (any action other than ACTION_UP) skip super.dispatchKeyEvent and
        // return false, so no view or key callback in this activity receives them.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() != KeyEvent.ACTION_UP)
                || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() != KeyEvent.ACTION_UP)) {
            flag = false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && event.getAction() != KeyEvent.ACTION_UP) {
            // The first back press opens the exit dialog and is consumed; repeated presses and the
            // key release go through super.
            showDialog();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }
}
