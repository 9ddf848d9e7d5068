/*
 * Shows one gift pack's name and content in a dialog, and lets the user request the pack or copy
 * its code. The gift and the listener are fixed at construction. onCreate inflates the layout and
 * binds the views in initContr. Pressing the get button only passes the pack id to the listener.
 * The dialog changes only when the owner later calls setGiftCode or setGiftEmpty, and both need
 * onCreate to have run first so that the views exist.
 */
package com.example.jinjiangshucheng.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.game.bean.Gift;
import com.example.jinjiangshucheng.utils.CopyUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;

/**
 * 主要查看礼包详情的dialog
 */

public class Game_Show_Gift_Detail_Dialog extends Dialog implements View.OnClickListener {

    /**
     * 礼包对象
     */
    private Gift gift;
    /**
     * Kept for the copy helper and the toast in the long-press handler.
     */
    private Context context;

    /**
     * 礼包弹窗  礼包内容
     */
    private TextView gift_content_tv;

    /**
     * 关闭礼包弹窗的按钮
     */
    private ImageView close_gift_dialog_iv;

    /**
     * 获取礼包的接口
     */
    private GetGiftListener getGiftListener;
    /**
     * 获取当前的礼包名
     */
    private TextView dialog_gift_name;
    /**
     * 获取礼包的按钮
     */
    private TextView gift_get_tv;
    /**
     * 礼包码，长按复制
     */
    private TextView gift_code_tv;
    /**
     * 获取礼包之后的提示
     */
    private TextView gift_tips_tv;

    /**
     * 夜间模式的蒙层
     */
    private View night_block_view;

    public Game_Show_Gift_Detail_Dialog(Context context, int themeResId, Gift gift, GetGiftListener getGiftListener) {
        super(context, themeResId);
        this.gift = gift;
        this.context = context;
        this.getGiftListener = getGiftListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_gift);

        initContr();


    }

    /**
     * 初始化控件的方法
     */
    private void initContr() {
        //当前的礼包名
        dialog_gift_name = (TextView) findViewById(R.id.dialog_gift_name);
        gift_content_tv = (TextView) findViewById(R.id.gift_content_tv);
        //关闭dialog弹窗的按钮
        close_gift_dialog_iv = (ImageView) findViewById(R.id.close_gift_dialog_iv);
        gift_get_tv = (TextView) findViewById(R.id.gift_get_tv);
        gift_code_tv = (TextView) findViewById(R.id.gift_code_tv);
        gift_tips_tv = (TextView) findViewById(R.id.gift_tips_tv);
        dialog_gift_name.setText(gift.getPackname());
        gift_content_tv.setText(gift.getPackinfo());
        // 已领取过的礼包直接显示礼包码
        if (gift.getGiftCode() != null) {
            setGiftCode(gift.getGiftCode());
        }
        close_gift_dialog_iv.setOnClickListener(this);
        gift_get_tv.setOnClickListener(this);


        gift_code_tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies whatever the code view currently shows, which is the text set by
                // setGiftCode.
                CopyUtils.copy(gift_code_tv.getText().toString(), context);
                T.show(context, "礼包码已经复制~", Toast.LENGTH_SHORT);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        // The overlay is looked up only in night mode; in day mode night_block_view stays null.
        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_gift_dialog_iv://关闭dialog弹窗的按钮
                dismiss();
                break;
            case R.id.gift_get_tv://获取礼包的按钮
                if (getGiftListener != null) {
                    // With a null listener the button does nothing.
                    getGiftListener.getGift(gift.getPackId());

                }
                break;
            default:
                break;

        }
    }

    /**
     * 设置成功之后的礼包码  局部刷新
     *
     * @param code
     */
    public void setGiftCode(String code) {
        // Hides the get button and reveals the code and its tip, so once a code is set the pack
        // cannot be requested again from this dialog.
        gift_get_tv.setVisibility(View.GONE);
        gift_code_tv.setVisibility(View.VISIBLE);
        gift_tips_tv.setVisibility(View.VISIBLE);
        gift_code_tv.setText(code);

    }

    public void setGiftEmpty() {
        // Leaves the button visible but disables it, so later taps no longer reach onClick.
        gift_get_tv.setText("已抢光 ");
        gift_get_tv.setClickable(false);
    }

    /**
     * * 获取礼包的借口
     */
    public interface GetGiftListener {
        void getGift(String packId);
    }
}
