/*
 * Lets the user pick a message recipient from a list fetched from the server and returns the pick
 * to the calling activity. onCreate reads the current receiverId, sets up the title and list, then
 * posts the token to load the recipients. The response is read as an array of groups, each an
 * array of entries with "item" and "managerId", and all entries are flattened into one list for
 * the adapter. If the body is not an array, it is read as an object carrying a code and message
 * instead. Tapping an entry whose managerId is not "0" sets result code 5 with its id and name,
 * then finishes.
 */
package com.example.jinjiangshucheng.noticecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.bean.SmsReceivers;
import com.example.jinjiangshucheng.noticecenter.adapter.Notice_Center_Select_Receivers_ListView_Adapter;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notice_Center_Select_Receiver_Act extends BaseActivity {

    private ListView receiver_lv;
    private Notice_Center_Select_Receivers_ListView_Adapter center_Select_Receivers_ListView_Adapter;
    /**
     * Position of the last tapped row, used to look up the entry in receiverList.
     */
    private Integer selectPos;
    private LoadingAnimDialog loadingAnimDialog;
    /**
     * Stays null until a non-empty array arrives; the click handler checks for null, so taps
     * before then do nothing.
     */
    private List<SmsReceivers> receiverList;
    /**
     * The currently chosen recipient's id from the caller, passed to the adapter with the list.
     */
    private String receiverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_center_select_receiver);
        receiverId = getIntent().getStringExtra("receiverId");
        setPageTitle();
        initContr();
        getReceivers();
    }

    private void getReceivers(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", appConfig.getToken());
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_SMS_RECEIVERS), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Parsed as an array first; a JSONException here sends control to the catch,
                    // which retries the body as a status object.
                    JSONArray jsonArray = new JSONArray(responseInfo.result);
                    // An empty array leaves receiverList null and sets no adapter.
                    if (jsonArray.length() > 0){
                        receiverList = new ArrayList<>();
                        for (int i = 0;i < jsonArray.length();i++){
                            // Each group is flattened in order, so [[a,b],[c]] gives a, b, c at
                            // positions 0, 1, 2, matching the list rows the click handler indexes.
                            JSONArray jsonArray2 = jsonArray.getJSONArray(i);
                            if (jsonArray2.length() > 0){
                                for (int j = 0;j < jsonArray2.length();j++){
                                    SmsReceivers smsReceivers = new SmsReceivers();
                                    JSONObject jsonObject  = jsonArray2.getJSONObject(j);
                                    smsReceivers.setItem(jsonObject.getString("item"));
                                    smsReceivers.setManagerId(jsonObject.getString("managerId"));
                                    receiverList.add(smsReceivers);
                                }
                            }
                        }
                        center_Select_Receivers_ListView_Adapter = new Notice_Center_Select_Receivers_ListView_Adapter(
                                Notice_Center_Select_Receiver_Act.this,receiverList,receiverId);
                        receiver_lv.setAdapter(center_Select_Receivers_ListView_Adapter);
                    }
                } catch (JSONException e) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.has("code")){
                            // Code "1004" starts the login flow, and the server message is still
                            // shown as a toast.
                            if ("1004".equals(jsonObject.getString("code"))) {
                                LoginAction();
                            }
                            com.example.jinjiangshucheng.utils.T.show(Notice_Center_Select_Receiver_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
                // Reached after both the array and the fallback object paths.
                closeDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                com.example.jinjiangshucheng.utils.T.show(Notice_Center_Select_Receiver_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
                closeDialog();
            }
        });
    }
    private void initContr(){
        receiver_lv = (ListView) findViewById(R.id.receiver_lv);
        receiver_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (receiverList != null){
                    selectPos = pos;
                    SmsReceivers tempSmsReceivers = receiverList.get(selectPos);
                    // Entries with managerId "0" are not selectable; the tap is ignored and the
                    // page stays open.
                    if (!"0".equals(tempSmsReceivers.getManagerId())){
                        Intent intent = new Intent(Notice_Center_Select_Receiver_Act.this,NoticeCenterSendSm_Act.class);
                        intent.putExtra("receiverId", tempSmsReceivers.getManagerId());
                        intent.putExtra("receiverName", tempSmsReceivers.getItem());
                        // Result code 5 carries the chosen id and name back to the caller that
                        // started this page for a result.
                        setResult(5, intent);
                        finish();
                        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                    }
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


    private void setPageTitle(){
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        //设置中间标题
        setTitle("收信管理员");
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);

        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }
    /**
     * Nulling the field makes repeated calls do nothing; the isFinishing check skips the dismiss
     * while the activity is closing.
     */
    private void closeDialog() {
        if (loadingAnimDialog != null && !isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }
}
