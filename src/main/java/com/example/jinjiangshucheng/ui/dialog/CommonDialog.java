/*
 * Shows a message with cancel and confirm buttons whose labels the caller supplies. The choice is
 * reported to UserChooseListener as false or true, and then the dialog closes.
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

public class CommonDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button cancle_bt;
    private Button ok_bt;
    private TextView delete_tv;
    private String contentTxt;
    private String okTx;
    private String cancelTx;
    private UserChooseListener userChooseListener;
    private View night_block_view;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The message and labels are applied in onCreate. The listener must be non-null, since onClick
     * calls it without a check.
     */
    public CommonDialog(Context context, int theme, String contentTxt, String cancelTx,String okTx, UserChooseListener userChooseListener) {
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
        delete_tv.setText(contentTxt);
        cancle_bt.setText(cancelTx);
        ok_bt.setText(okTx);
        cancle_bt.setOnClickListener(this);
        ok_bt.setOnClickListener(this);
        if (AppContext.isNightMode()){
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle_bt:
                // Cancel reports false and confirm reports true. Closing the dialog any other way,
                // such as the back key, reports nothing.
                userChooseListener.choose(false);
                dismiss();
                break;
            case R.id.ok_bt:
                userChooseListener.choose(true);
                dismiss();
                break;
        }
    }

    /**
     * A separate type from ChooseTipsDialog's interface of the same shape, so a listener written
     * for one does not fit the other.
     */
    public interface UserChooseListener {
        void choose(boolean isChoose);
    }

}
