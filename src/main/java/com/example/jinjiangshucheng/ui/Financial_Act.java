/*
 * Shows the account menu as a list of four fixed rows and opens a separate screen for the tapped
 * row. initDate builds one FinancialInfo per row with fType 0 to 3. The click listener maps the
 * same positions to the recharge, recharge record, consume and VIP service activities.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.jinjiangshucheng.adapter.Financial_Adapter;
import com.example.jinjiangshucheng.bean.FinancialInfo;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Financial_Act extends BaseActivity {
    private List<FinancialInfo> financialList;
    private Financial_Adapter financial_Adapter;
    private ListView notice_center_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notice_center_index);
        setPageTitle();
        this.initContr();
        initDate();
    }

    private void initDate() {
        financialList = new ArrayList<FinancialInfo>();
        // Row i gets fType i, so the row order here has to match the position checks in the click
        // listener.
        for (int i = 0; i < 4; i++) {
            FinancialInfo fi = new FinancialInfo();
            fi.setfType(i);
            financialList.add(fi);
        }
        financial_Adapter = new Financial_Adapter(Financial_Act.this, financialList);
        notice_center_lv.setAdapter(financial_Adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(Financial_Act.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(Financial_Act.this);
    }

    private void setPageTitle() {
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitle("账务");
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setTopLeftViewClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Financial_Act.this.finish();
                Financial_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }

    /**
     * Positions 0 to 3 each open one screen with the forward transition; any other position
     * returns without starting anything.
     */
    private void initContr() {
        notice_center_lv = (ListView) findViewById(R.id.notice_center_lv);
        notice_center_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                if (position == 0) {
                    intent = new Intent(Financial_Act.this,Recharge_Act.class);
                } else if (position == 1) {
                    intent = new Intent(Financial_Act.this, Recharge_Record_Act.class);
                } else if (position == 2) {
                    intent = new Intent(Financial_Act.this, Consume_Act.class);
                } else if (position == 3) {
                    intent = new Intent(Financial_Act.this, VIPService_Act.class);
                } else {
                    return;
                }
                Financial_Act.this.startActivity(intent);
                Financial_Act.this.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            }
        });
    }

    /**
     * No view of this screen has its own case, so every click goes only to BaseActivity's
     * handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            default:
                break;
        }
    }

}
