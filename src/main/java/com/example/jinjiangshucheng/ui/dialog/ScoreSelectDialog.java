/*
 * Lists five fixed scores, from 2 down to -2, in a ListView and reports a tapped row to a
 * ScoreSelectCallBackListener before closing. onCreate fills scoreList and sets the title and tip
 * views, then initView binds the list through Score_select_Adapter. The callback gets the row
 * position as a string together with that row's label.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Score_select_Adapter;
import com.fenreren.reader.R;

import java.util.ArrayList;

public class ScoreSelectDialog extends Dialog {
	private ListView lv_group;
	private Context context;
	/**
	 * Filled in onCreate; the order of the entries fixes which position each label sits at.
	 */
	private ArrayList<String> scoreList = new ArrayList<String>();
	private ScoreSelectCallBackListener scoreSelectCallBackListener;
	private TextView select_tv;
	private View night_block_view;
	private TextView reduce_tips;
	private Score_select_Adapter score_select_Adapter;

	public ScoreSelectDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ScoreSelectDialog(Context context, int theme, ScoreSelectCallBackListener scoreSelectCallBackListener) {
		super(context, theme);
		this.context = context;
		this.scoreSelectCallBackListener = scoreSelectCallBackListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Position counts down from the highest score: position 0 is the 2-point entry and
		// position 4 is the -2 entry. Tapping the -1 row therefore sends code "3", not "-1".
		scoreList.add("2分|鲜花一捧");
		scoreList.add("1分|一朵小花");
		scoreList.add("0分|交流灌水");
		scoreList.add("-1分|一块小砖");
		scoreList.add("-2分|砖头一堆");
		select_tv = (TextView) findViewById(R.id.select_tv);
		reduce_tips = (TextView) findViewById(R.id.reduce_tips);
		reduce_tips.setVisibility(View.VISIBLE);
		select_tv.setText("打分");

		// Must run after scoreList is filled, because the adapter receives the list when it is
		// built.
		initView();
	}

	private void initView() {

		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
		lv_group = (ListView) findViewById(R.id.lv_group);
		score_select_Adapter = new Score_select_Adapter(context,scoreList);
		lv_group.setAdapter(score_select_Adapter);

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener, as with the one-argument constructor, a tap does nothing and
				// the dialog stays open.
				if(scoreSelectCallBackListener != null){
					scoreSelectCallBackListener.selectAction(String.valueOf(position), scoreList.get(position));
					dismiss();
				}

			}
		});

	}

	public interface ScoreSelectCallBackListener{
		public void selectAction(String code, String name);
	}

}
