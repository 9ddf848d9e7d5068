/*
 * Shows a fixed list of five score choices and returns the tapped one to the caller. onCreate
 * fills scoreList, sets the header text and reveals reduce_tips, and initView binds the list
 * through Score_select_Adapter. A tap sets result code 300 with the row position as text and the
 * row's label under "result_score", then finishes.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.adapter.Score_select_Adapter;
import com.fenreren.reader.R;

import java.util.ArrayList;

/**
 * 打分评论
 */
public class ScoreSelect_Act extends Activity
{

    private ListView lv_group;
    private TextView select_tv, reduce_tips;
     /**
      * Entries are kept in display order, so a row position indexes this list directly, from "2分"
      * at 0 down to "-2分" at 4.
      */
     private ArrayList<String> scoreList = new ArrayList<String>();

    private Score_select_Adapter score_select_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_chapter_select);
        scoreList.add("2分|鲜花一捧");
        scoreList.add("1分|一束小花");   
        scoreList.add("0分|交流灌水");
        scoreList.add("-1分|一块小砖");
        scoreList.add("-2分|砖头一堆");
        
        select_tv = (TextView) findViewById(R.id.select_tv);
        reduce_tips = (TextView) findViewById(R.id.reduce_tips);
        reduce_tips.setVisibility(View.VISIBLE);
        select_tv.setText("打分");
        initView();
    }

    private void initView()
    {
        lv_group = (ListView) findViewById(R.id.lv_group);
        score_select_Adapter = new Score_select_Adapter(this, scoreList); 
        lv_group.setAdapter(score_select_Adapter);
        lv_group.setOnItemClickListener(new OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3)
            {
                    // The intent is only handed back through setResult as result data; it does not
                    // start Whole_Comment_Act.
                    Intent intent = new Intent(ScoreSelect_Act.this,
                            Whole_Comment_Act.class);
                    // The position is sent as text: tapping row 3 returns "3" with "-1分|一块小砖".
                    intent.putExtra("position",
                            String.valueOf(position));
                    intent.putExtra("result_score", scoreList.get(position));
                    setResult(
                            300,
                            intent);
                    finish();
               
            }
        });
    }
}
