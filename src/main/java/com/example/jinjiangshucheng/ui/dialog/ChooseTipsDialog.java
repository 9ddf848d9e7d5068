/*
 * Shows a message with one confirm button and a checkbox, and on confirm passes the checkbox state
 * to UserChooseListener before closing. When isForum is true, the button, title text and divider
 * switch to pink forum styling before the texts are applied.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class ChooseTipsDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private Button ok_bt;
    private TextView delete_tv;
    private String contentTxt;
    private String cancelTx;
    private String okTx;
    private CheckBox no_notice_cb;
    private UserChooseListener userChooseListener;
    /**
     * Mirrors the checkbox and is updated on each change. It stays false until the user ticks the
     * box.
     */
    private boolean isCheckNow = false;
    private View night_block_view;
    private boolean isForum;

    public ChooseTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * okTx is the button label and contentTxt the message. The listener must be non-null, because
     * onClick calls it without a check.
     */
    public ChooseTipsDialog(Context context, int theme, String contentTxt, String okTx, boolean isForum, UserChooseListener userChooseListener) {
        super(context, theme);
        this.context = context;
        this.contentTxt = contentTxt;
        this.cancelTx = cancelTx;
        this.isForum = isForum;
        this.okTx = okTx;
        this.userChooseListener = userChooseListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ok_bt = (Button) findViewById(R.id.ok_bt);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        no_notice_cb = (CheckBox) findViewById(R.id.no_notice_cb);
        // The forum styling is set once in onCreate, so isForum must be chosen when the dialog is
        // constructed.
        if (isForum){
            TextView info_tv = (TextView) findViewById(R.id.info_tv);
            View div_line_iv = findViewById(R.id.div_line_iv);
            ok_bt.setBackgroundResource(R.drawable.dialog_style_color_pink);
            info_tv.setTextColor(context.getResources().getColor(R.color.forum_block_title_tv));
            div_line_iv.setBackgroundColor(0xFFFFDBEF);
        }
        delete_tv.setText(contentTxt);
        ok_bt.setText(okTx);
        ok_bt.setOnClickListener(this);
        no_notice_cb.setOnCheckedChangeListener(this);
        if (AppContext.isNightMode()){
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_bt:
                // The checkbox state is reported only here. Closing the dialog any other way calls
                // nothing.
                userChooseListener.choose(isCheckNow);
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        switch (compoundButton.getId()) {
            case R.id.no_notice_cb:
                isCheckNow = isCheck;
                break;
        }
    }

    public interface UserChooseListener {
        void choose(boolean isChoose);
    }

}
