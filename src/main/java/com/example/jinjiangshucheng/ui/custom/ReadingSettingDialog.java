/*
 * Shows a list of reading options for one setting and saves the chosen index. changeWhat picks
 * both the labels built in initDate and the preference key written on click: 1 for hand mode, 2
 * for page-turn mode, 3 for screen-on time. The chosen label, changeWhat and index then go to the
 * ReadSettingListener, and the dialog closes. Any other changeWhat yields an empty list.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.ReadSettingListener;
import com.example.jinjiangshucheng.adapter.Reading_Setting_Adapter;
import com.fenreren.reader.R;

import java.util.ArrayList;

/**
 * 阅读参数设置对话框
 */
public class ReadingSettingDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private ListView setting_group;
    private Button cancle_bt;
    private View night_block_view;
    private ArrayList<String> modeList=null;
    private int  changeWhat;
    /**
     * Passed to Reading_Setting_Adapter together with the labels when the list is built.
     */
    private int selectItem=0;//默认选中 第一个
    private ReadSettingListener readSettingListener;
    /**
     * The two short constructors leave changeWhat at 0, so the list is empty and the null listener
     * is never reached.
     */
    public ReadingSettingDialog(Context context) {
        super(context);
        this.context=context;
    }
    public ReadingSettingDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }
    public ReadingSettingDialog(Context context, int theme,int changeWhat,ReadSettingListener readSettingListener,int selectItem) {
        super(context, theme);
        this.context=context;
        this.changeWhat=changeWhat;
        this.readSettingListener=readSettingListener;
        this.selectItem=selectItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setting_group= (ListView) findViewById(R.id.setting_group);
        cancle_bt= (Button) findViewById(R.id.cancle_bt);
        cancle_bt.setOnClickListener(this);
        if(AppContext.isNightMode()){
            night_block_view=findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
        initDate();
    }
    private void initDate(){
        modeList=new ArrayList<String>();
        // The list position is what gets stored, so the label order here defines the meaning of
        // each saved integer; reordering labels changes what stored values select.
        if(changeWhat==1){
            modeList.add("右手");
            modeList.add("左手");
        }else if(changeWhat==2){
            modeList.add("无");
            modeList.add("左右拖动");
            modeList.add("上下滑动");
            modeList.add("仿真");
            modeList.add("上下拖动");
            modeList.add("左右滑动");
        }else if(changeWhat==3){
            modeList.add("2分钟");
            modeList.add("5分钟");
            modeList.add("15分钟");
            modeList.add("常亮");
        }else if(changeWhat==4){

        }
        Reading_Setting_Adapter reading_Setting_Adapter=new Reading_Setting_Adapter(context,modeList,selectItem);
        setting_group.setAdapter(reading_Setting_Adapter);
        setting_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //保存选中项
                if(changeWhat==1){
                    AppContext.putIntPreference("leftRightFingerMode",position);
                }else if(changeWhat==2){
                    AppContext.putIntPreference("tunPageMode",position);
                }else if(changeWhat==3){
                    AppContext.putIntPreference("screenOverMode", position);
                }
                // The listener must be set, which only the full constructor does; it receives the
                // label, e.g. "5分钟" at position 1 for changeWhat 3.
                readSettingListener.feedBackDate(modeList.get(position), changeWhat,position);
                ReadingSettingDialog.this.dismiss();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle_bt:
                this.dismiss();
                break;
        }
    }
}
