/*
 * A two-button confirm dialog that reuses a layout, hides its info area and divider, and fills the
 * message and both button labels from constructor arguments. It reports the user's choice through
 * UserChooseCallBackListener and then dismisses itself.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class OverlordShareDialog extends Dialog implements View.OnClickListener {

    private Button cancle_bt;
    private Button ok_bt;
    private Context context;
    private TextView delete_tv;
    private UserChooseCallBackListener userChooseListener;
    private View night_block_view;
    private String contentTxt, cancelTx, okTx;

    public interface UserChooseCallBackListener {
        public void choose(boolean isOk);
    }

    public OverlordShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor supplies the texts and the listener that onCreate and onClick use.
     */
    public OverlordShareDialog(Context context, int theme, String contentTxt, String cancelTx, String okTx,
                               UserChooseCallBackListener userChooseListener) {
        super(context, theme);
        this.context = context;
        this.contentTxt = contentTxt;
        this.cancelTx = cancelTx;
        this.okTx = okTx;
        this.userChooseListener = userChooseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancle_bt = (Button) findViewById(R.id.cancle_bt);
        ok_bt = (Button) findViewById(R.id.ok_bt);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        // With info_ll and div_line_iv hidden, delete_tv is left as the only content and shows
        // contentTxt.
        findViewById(R.id.info_ll).setVisibility(View.GONE);
        findViewById(R.id.div_line_iv).setVisibility(View.GONE);

        delete_tv.setText(contentTxt);
        cancle_bt.setText(cancelTx);
        ok_bt.setText(okTx);
        cancle_bt.setOnClickListener(this);
        ok_bt.setOnClickListener(this);
        // The overlay view is fetched and shown only in night mode.
        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each button calls the listener before dismissing, so the listener runs while the dialog is
     * still showing: false for cancel, true for OK.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_bt:
                userChooseListener.choose(false);
                dismiss();
                break;
            case R.id.ok_bt:
                userChooseListener.choose(true);
                dismiss();
                break;

        }

    }
}
