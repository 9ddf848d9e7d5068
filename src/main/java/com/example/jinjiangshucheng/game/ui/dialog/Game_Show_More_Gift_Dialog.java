/*
 * Lists a game's gift packs in a dialog and forwards the user's choices to one listener. The
 * constructor stores the list, the cover string and the listener. onCreate inflates the layout,
 * then initContr binds the views, wires the close button and row clicks, and setDate installs the
 * adapter. Two kinds of input reach the listener: a tap on a row gives its position through
 * getClickItem, and the adapter's own get-gift callback gives a pack id through getGiftClick.
 */
package com.example.jinjiangshucheng.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.game.adapter.More_Gift_Adapter;
import com.example.jinjiangshucheng.game.bean.Gift;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 礼包列表的dialog
 */

public class Game_Show_More_Gift_Dialog extends Dialog implements View.OnClickListener {

    /**
     * 礼包列表数据
     */
    private List<Gift> gifts;


    /**
     * 禮包列表
     */
    private ListView gift_icon_lv;
    /**
     * 关闭礼包弹窗的按钮
     */
    private TextView close_gift_dialog_tv;

    private Context context;
    /**
     * 弹窗标题
     */
    private TextView dialog_gift_name;


    /**
     * 夜间模式的蒙层
     */
    private View night_block_view;
    /**
     * Passed unchanged to the adapter together with the list.
     */
    private String gameCover;


    private GifItemClicktListener gifItemClicktListener;

    public Game_Show_More_Gift_Dialog(Context context, int themeResId, List<Gift> gifts, String gameCover, GifItemClicktListener gifItemClicktListener) {
        super(context, themeResId);
        this.gifts = gifts;
        this.gameCover = gameCover;
        this.context = context;
        this.gifItemClicktListener = gifItemClicktListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_gift);

        initContr();


    }

    /**
     * 初始化控件的方法
     */
    private void initContr() {
        //弹窗标题
        dialog_gift_name = (TextView) findViewById(R.id.dialog_gift_name);
        close_gift_dialog_tv = (TextView) findViewById(R.id.close_gift_dialog_tv);
        gift_icon_lv = (ListView) findViewById(R.id.gift_icon_lv);
        gift_icon_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener, row taps are ignored.
                if (gifItemClicktListener!=null) {
                    // Only the row index is sent; the listener must map it back to a gift itself.
                    gifItemClicktListener.getClickItem(position);

                }
            }
        });
        dialog_gift_name.setText("礼包列表：");
        close_gift_dialog_tv.setOnClickListener(this);

        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
        // The adapter is set last, after the list's click listener and the title are in place.
        setDate();

    }

    private void setDate() {
        // The adapter receives the same list reference and reports get-gift requests by pack id,
        // which are relayed to the dialog's listener.
        More_Gift_Adapter more_Gift_Adapter = new More_Gift_Adapter(context, gifts, gameCover, new More_Gift_Adapter.GetItemGiftClick() {
            @Override
            public void getGift(String packId) {
                if (gifItemClicktListener != null) {
                    gifItemClicktListener.getGiftClick(packId);

                }
            }
        });
        gift_icon_lv.setAdapter(more_Gift_Adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_gift_dialog_tv://关闭dialog弹窗的按钮
                dismiss();
                break;

            default:
                break;

        }
    }


    /**
     * * 获取礼包的借口
     */
    public interface GifItemClicktListener {
        void getGiftClick(String packId);

        /**
         * Receives the tapped row's position rather than a gift object.
         */
        void getClickItem(int pos);
    }


}
