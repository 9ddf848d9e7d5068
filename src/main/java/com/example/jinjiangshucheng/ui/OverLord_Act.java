/*
 * Dialog-style activity where the user picks one of five ticket amounts for a novel and submits
 * it. onCreate fills a TicketTypeAdapter with the five labels and wires the list, OK and cancel
 * buttons. OK is refused until selectedType is set; submitTicket then builds a pipe-separated sign
 * string, encrypts it with SignUtil and posts it with versionCode to the ticket endpoint.
 * TicketSubmitCallBack is given this activity to handle the reply, while openLogin and
 * dismissLoading are helpers it can call.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.jinjiangshucheng.ApiConfig;
import com.example.jinjiangshucheng.adapter.TicketTypeAdapter;
import com.example.jinjiangshucheng.alipay.SignUtil;
import com.example.jinjiangshucheng.g.NetUtil;
import com.example.jinjiangshucheng.g.ToastUtil;
import com.example.jinjiangshucheng.ui.custom.LoadingDialog;
import com.fenreren.reader.R;

import java.util.ArrayList;

public class OverLord_Act extends Activity implements View.OnClickListener {

    private ArrayList<String> ticketTypes;
    private ListView ticketListView;
    private TicketTypeAdapter ticketAdapter;
    private Button okButton;
    private Button cancelButton;
    /**
     * Package-visible and never assigned in this class, so it stays null until set from outside;
     * its number goes into the sign string.
     */
    Integer selectedType;
    private LoadingDialog loadingDialog;

    private com.a.b.e.c_2<String> requestTask;
    private String novelId;
    /**
     * onCreate replaces this default with the isAuthor extra, which may be null; "1".equals then
     * picks the novelid branch.
     */
    private String isAuthor = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_overlord_ticket);

        novelId = getIntent().getExtras().getString("novelId");
        isAuthor = getIntent().getExtras().getString("isAuthor");

        okButton = (Button) findViewById(R.id.ok_bt);
        cancelButton = (Button) findViewById(R.id.cancle_bt);
        ticketListView = (ListView) findViewById(R.id.lv_group);

        ticketTypes = new ArrayList<String>();

        ticketTypes.add(getString(R.string.dialog_overlord_torpedo_hundred));
        ticketTypes.add(getString(R.string.dialog_overlord_torpedo_five));
        ticketTypes.add(getString(R.string.dialog_overlord_torpedo_ten));
        ticketTypes.add(getString(R.string.dialog_overlord_torpedo_fifty));
        ticketTypes.add(getString(R.string.dialog_overlord_torpedo_xhundred));

        ticketAdapter = new TicketTypeAdapter(this, ticketTypes);
        ticketListView.setAdapter(ticketAdapter);
        ticketListView.setOnItemClickListener(new TicketItemClickListener(this));

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ok_bt:
            // Without a chosen type the user gets a toast and nothing is sent.
            if (selectedType == null) {
                ToastUtil.show(this,
                        getString(R.string.overlord_no_type),
                        0);
                return;
            }
            submitTicket();
            break;
        case R.id.cancle_bt:
            finish();
            break;

        default:
            break;
        }
    }

    private void submitTicket() {
        // Calls k() on any earlier request task before a new one replaces it in requestTask.
        if (requestTask != null) {
            requestTask.k();
        }
        ApiConfig api = ApiConfig
                .getInstance();
        loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载");
        loadingDialog.show();
        // The user cannot cancel the dialog, so it stays up until dismissLoading closes it.
        loadingDialog.setCancelable(false);

        com.a.b.c_2 httpClient = new com.a.b.c_2();
        com.a.b.e.d_2 params = new com.a.b.e.d_2();
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(api.getToken());
        signBuilder.append("|" + novelId + "|");
        // For example token t, novelId 88 and type 2 give t|88|authorid|2 for an author and
        // t|88|novelid|2 otherwise.
        if ("1".equals(isAuthor)) {
            signBuilder.append("authorid" + "|" + selectedType);

        } else {
            signBuilder.append("novelid" + "|" + selectedType);

        }

        // If encryption throws, the stack trace is printed and the request is still sent without a
        // sign parameter.
        try {
            String sigEncypted = SignUtil
                    .encrypt("YOUR_SIGN_KEY", signBuilder.toString());
            params.d("sign", sigEncypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.d("versionCode", String.valueOf(NetUtil
                .getVersionCode(this)));
        requestTask = httpClient.a(com.a.b.e.b.c_2.a_2.POST,
                api.getUrl(api.overlordTicketPath), params,
                new TicketSubmitCallBack(this));
    }

    /**
     * 跳转到登录界面
     */
    final void openLogin() {
        Intent loginIntent = new Intent(this, UserLogin_Act.class);
        startActivity(loginIntent);
    }

    protected void dismissLoading() {
        // Skipped while the activity is finishing; clearing the field makes repeat calls do
        // nothing.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
