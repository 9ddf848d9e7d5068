/*
 * Prompts the user to bind a phone number. Confirming opens UserPhoneRegister_Act and passes the
 * bind URL from AppContext and a fixed title as extras. Both buttons dismiss the dialog, and a
 * night-mode overlay is shown when AppContext reports night mode.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.UserPhoneRegister_Act;
import com.fenreren.reader.R;

public class BindPhoneNumberDialog extends Dialog implements View.OnClickListener  {
    private Context context;
    private String titleName = null;
	private View  night_block_view;

    /**
     * Leaves titleName null, so remind_tv is given null text in onCreate.
     */
    public BindPhoneNumberDialog(Context context,int theme) {
        super(context, theme);
        this.context = context;
    }

    public BindPhoneNumberDialog(Context context, int theme,String titleName) {
        super(context, theme);
        this.context = context;
        this.titleName = titleName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button ok_bt = (Button)findViewById(R.id.ok_bt);
        Button cancle_bt = (Button)findViewById(R.id.cancle_bt);
        TextView remind_tv = (TextView) findViewById(R.id.remind_tv);
        ok_bt.setOnClickListener(this);
        cancle_bt.setOnClickListener(this);
        remind_tv.setText(titleName);
        ok_bt.setText("去绑定");
        // The overlay view is only looked up in night mode, so the field stays null otherwise.
        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is dismissed after any click; only ok_bt starts the bind screen before that.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_bt:
                Intent intent = new Intent(context, UserPhoneRegister_Act.class);
                intent.putExtra("urlpath", AppContext.BINDPHONEURL);
                intent.putExtra("titleName", "手机绑定");
                context.startActivity(intent);
                break;
            default:
                break;
        }
        dismiss();
    }

}
