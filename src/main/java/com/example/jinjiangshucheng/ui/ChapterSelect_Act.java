/*
 * Builds a chapter picker from the "chapterCounts" extra, with one "第N章" entry for each chapter.
 * Tapping an entry returns the 1-based chapter number as a string under "result_chapter" with
 * result code 200, then closes the picker.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.adapter.Chapter_select_Adapter;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 自定义章节选择框
 *
 */
public class ChapterSelect_Act extends Activity {


	private TextView select_tv;
	private ListView lv_group;
	private ArrayList<String> citiesList = new ArrayList<String>();
	private String chapterCounts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_chapter_select);

		chapterCounts=getIntent().getStringExtra("chapterCounts");
		// A missing or non-numeric extra makes parseInt throw, and a count of zero or less leaves
		// the list empty.
		int counts=Integer.parseInt(chapterCounts);

		for(int i=0;i<counts;i++){
			citiesList.add("第"+(i+1)+"章");
		}

		select_tv=(TextView)findViewById(R.id.select_tv);
		select_tv.setText("请选择要评论的章节");
		initView(counts);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	private void initView(int count) {

		lv_group = (ListView) findViewById(R.id.lv_group);
		// With more than five chapters the list height is capped, so the list scrolls inside the
		// popup.
		if(count>5){
			changeMiddleRlSize(lv_group);
		}

		Chapter_select_Adapter chapter_select_Adapter = new Chapter_select_Adapter(ChapterSelect_Act.this, citiesList);
		lv_group.setAdapter(chapter_select_Adapter);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChapterSelect_Act.this,Whole_Comment_Act.class);
				intent.putExtra("result_chapter",String.valueOf(position+1));//返回的章节号从1开始
				// Callers must check for result code 200, because RESULT_OK is not used here.
				setResult(200, intent);
				finish();
			}
		});
	}

	/**
	 * listview的高度需要小于ChapterSelect_Act高度的滑动范围
	 * @param lv_group
	 */
	private void changeMiddleRlSize(ListView lv_group) {
		ViewGroup.LayoutParams params = lv_group.getLayoutParams();
		// The 210dp height is converted to pixels for the screen density before it is applied.
		params.height=DensityUtil.dip2px(ChapterSelect_Act.this, 210.0F);
		lv_group.setLayoutParams(params);
	}
}
