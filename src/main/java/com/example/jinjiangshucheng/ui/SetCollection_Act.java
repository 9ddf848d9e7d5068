/*
 * Loads the user's own collection categories into a list and reloads them on demand. onCreate
 * binds the views through setPageTitle, then calls getUserFavClass, which posts the token and
 * version code and, on success, gives the list a new SetCollectionAdapter built from the response.
 * The same loader runs again from the retry button and whenever a broadcast with the
 * SetcollectionlistToRefrash action arrives. The receiver is registered at the end of onCreate and
 * unregistered in onDestroy. Each load shows a cancelable loading dialog that closeDialog
 * dismisses, and cancelling it aborts the request and shows the error panel.
 */
package com.example.jinjiangshucheng.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.SetCollectionAdapter;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.CreateSortDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//定制收藏类别
public class SetCollection_Act extends BaseActivity {

    private Button network_refresh,add_new_collection;
    private LinearLayout load_error;
    /**
     * Handle of the latest category request, overwritten by each getUserFavClass call; the loading
     * dialog's cancel listener uses it to abort that request.
     */
    private HttpHandler<String> httpHandler;
    /**
     * Dialog of the running load; closeDialog dismisses it and sets this to null, so a second
     * close in the same load does nothing.
     */
    private LoadingAnimDialog loadingAnimDialog;
    private ListView collection_lv;
    private SetCollectionAdapter setCollectionAdapter;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Broadcast action that makes this screen reload its categories; it is public and static, so
     * other classes can build an intent with it.
     */
    public static final String SetcollectionlistToRefrash = "setcollectionlistrefreshReceiver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setcollection);
        // setPageTitle also looks up the views, so it has to run before getUserFavClass and before
        // the listeners below are attached, or those fields would still be null.
        setPageTitle();

        getUserFavClass();

        add_new_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the category-creation dialog. This class reloads the list only in
                // onCreate, on retry and on the refresh broadcast, so a new category appears only
                // after one of these.
                CreateSortDialog createSortDialog = new CreateSortDialog(SetCollection_Act.this, R.style.Dialog);
                createSortDialog.setContentView(R.layout.dialog_alert_create_sort);
                createSortDialog.show();
            }
        });

        network_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts a new load and hides the error panel; the panel comes back if this
                // load fails or its dialog is cancelled.
                getUserFavClass();
                load_error.setVisibility(View.GONE);
            }
        });
        mBroadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits the receiver to this action; the check repeats that
                // guard inside the receiver.
                if(intent.getAction().equals(SetcollectionlistToRefrash)){
                    getUserFavClass();
                }
            }
        };
        registerBoradcastReceiver();
    }

    /**
     * Must run after mBroadcastReceiver is created, as onCreate does; the matching
     * unregisterReceiver call is in onDestroy.
     */
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(SetcollectionlistToRefrash);
        //注册broadcast receiver
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //获取用户收藏的类别
    private void getUserFavClass() {
        // A new dialog is built for every load, so the field always points at the dialog of the
        // latest call.
        loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在获取分类");
        loadingAnimDialog.setCancelable(true);
        loadingAnimDialog.show();
        loadingAnimDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back press cancels the dialog; this aborts the request in flight and
                        // shows the error panel so the user can retry.
                        if (httpHandler != null) {
                            httpHandler.cancel(true);
                            load_error.setVisibility(View.VISIBLE);
                        }
                    }
                });
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Both values go as form fields in the body of a POST: the stored token and the app
        // version code from NetworkUtil.
        params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
        params.addBodyParameter("versionCode",
                String.valueOf(NetworkUtil.checkAppVersion(this)));

        // The returned handler is kept so the dialog's cancel listener can abort this request.
        httpHandler = http.send(HttpRequest.HttpMethod.POST,
                AppConfig.getAppConfig().getRequestUrl(
                        AppConfig.getAppConfig().GETFAVCLASS_PROTOCOL), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network failure: a toast, then the dialog is closed and the retry panel
                        // is shown.
                        T.show(
                                SetCollection_Act.this,
                                getString(R.string.get_fav_class_fail),
                                Toast.LENGTH_SHORT);
                        closeDialog();
                        load_error.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        try {
                            // The first character decides the shape: "{" is an error object or
                            // an empty classId, anything else is parsed as a category array.
                            String s = responseInfo.result.substring(0, 1);
                            if ("{".equals(s)) {
                                JSONObject jsonObject = new JSONObject(
                                        responseInfo.result);
                                if (jsonObject.has("code")) {
                                    // CodeUtils.bookStoreCode takes the server's code and message
                                    // and returns a code; only "1004" is acted on here, by showing
                                    // the error panel and closing the dialog.
                                    String code = CodeUtils.bookStoreCode(SetCollection_Act.this, jsonObject.getString("code"),jsonObject.getString("message"),false);
                                    if("1004".equals(code)){
                                        load_error.setVisibility(View.VISIBLE);
                                        closeDialog();
                                    }
                                }else if(jsonObject.has("classId")){
                                    // An empty classId: no category of the user's own, so the
                                    // list is cleared.
                                    setCollectionAdapter = new SetCollectionAdapter(SetCollection_Act.this,new ArrayList<BookCateInfo>());
                                    collection_lv.setAdapter(setCollectionAdapter);
                                    closeDialog();
                                }
                            } else {
                                // Parsed as an array only when the body does not start with "{".
                                JSONArray jsonArray = new JSONArray(
                                        responseInfo.result);
                                // The array replaces the adapter, an empty one clears the list, and
                                // the dialog is closed.
                                if(jsonArray.length()>0){
                                    List<BookCateInfo> itemClassNameList = new ArrayList<BookCateInfo>();
                                    // Each element must carry className, classId and sort; a
                                    // missing key throws JSONException, which goes to the catch
                                    // below and leaves the previous adapter in place.
                                    for(int i=0; i< jsonArray.length(); i++){
                                        BookCateInfo bookCateInfo = new BookCateInfo();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        bookCateInfo.setCateName(jsonObject.getString("className"));
                                        bookCateInfo.setCateid(jsonObject.getString("classId"));
                                        bookCateInfo.setSort(jsonObject.getString("sort"));
                                        itemClassNameList.add(bookCateInfo);
                                    }
                                    setCollectionAdapter = new SetCollectionAdapter(SetCollection_Act.this,itemClassNameList);
                                    collection_lv.setAdapter(setCollectionAdapter);
                                    closeDialog();
                                }else{
                                    setCollectionAdapter = new SetCollectionAdapter(SetCollection_Act.this,new ArrayList<BookCateInfo>());
                                    collection_lv.setAdapter(setCollectionAdapter);
                                    closeDialog();
                                }
                            }

                        } catch (JSONException e) {
                            // The body could not be parsed, so it is tried again as an object with
                            // code and message. Code "1004" opens the login screen; any code shows
                            // its message as a toast and closes the dialog.
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        responseInfo.result);
                                if (jsonObject.has("code")) {
                                    if ("1004".equals(jsonObject
                                            .getString("code"))) {
                                        loginAction();
                                    }
                                    T.show(
                                            SetCollection_Act.this,
                                            jsonObject
                                                    .getString("message"),
                                            Toast.LENGTH_SHORT);
                                    closeDialog();
                                }
                            } catch (JSONException e1) {
                                // Not an object either: the dialog is closed and the list stays as
                                // it was.
                                e1.printStackTrace();
                                closeDialog();
                            }
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Starts the login screen without finishing this one, so this activity stays in the back
     * stack.
     */
    private void loginAction(){
        Intent intent = new Intent(this,
                UserLogin_Act.class);
        startActivity(intent);
    }

    private void closeDialog() {
        // Does nothing when no dialog is held or the activity is finishing; setting the field to
        // null makes repeated calls in one load do nothing.
        if (loadingAnimDialog != null && !isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onDestroy from failing in that case.
        try{
            if(mBroadcastReceiver != null){
                unregisterReceiver(mBroadcastReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets up the title bar with BaseActivity's helpers, then looks up this screen's views.
     */
    private void setPageTitle(){
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitle("定制收藏类别");
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen and plays the reverse slide animation.
                finish();
                overridePendingTransition(R.anim.tran_pre_in,
                        R.anim.tran_pre_out);
            }
        });
        // View lookups live here, so this method has to run before any code that uses these
        // fields.
        load_error = (LinearLayout) findViewById(R.id.load_error);
        network_refresh = (Button) findViewById(R.id.network_refresh);
        collection_lv = (ListView) findViewById(R.id.collection_lv);
        add_new_collection = (Button) findViewById(R.id.add_new_collection);
    }
}
