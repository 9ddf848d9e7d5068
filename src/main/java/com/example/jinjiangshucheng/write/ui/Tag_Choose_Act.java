/*
 * Shows a grid of tags for the user to pick and returns the chosen ones to the screen that opened
 * it. onCreate merges the intent's "bqred" tags and "bq" tags into one array, with the "bqred"
 * tags first. divideNum records the index where the "bq" group starts. Tags named in the
 * space-separated "seletcedtag" extra are marked as selected. The array, the selection flags, the
 * preselected list and divideNum then go to the grid adapter, which tracks taps. The confirm
 * button in the title bar returns the adapter's saved tags with result code 100.
 */
package com.example.jinjiangshucheng.write.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.write.adapter.Tag_GridView_Adapter;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Tag_Choose_Act extends BaseActivity {
	private MyNonScrollGridView tags_gridview;
	private Tag_GridView_Adapter bs_TAG_GridView_Adapter;
	private List<String> initTagSelect;
	
	private SparseBooleanArray selectTags = new SparseBooleanArray();
	/**
	 * 标签
	 */
	private String[] bqArray, bqRedArray, realTagsArray;
	private String seletcedtag = null;
	/**
	 * bqRedArray和bqArray的分割指针
	 */
	private int divideNum = 0;
	/** 判断从哪个Activity过来 */
	private String sourceFrom = "from";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_choose);
		bqArray = getIntent().getExtras().getStringArray("bq");
		bqRedArray = getIntent().getExtras().getStringArray("bqred");
		seletcedtag = getIntent().getExtras().getString("seletcedtag");
		sourceFrom = getIntent().getExtras().getString("from");


		// A missing "bq" array counts as zero tags, so the copy loop below is skipped.
		int tagCounts = bqArray == null ? 0 : bqArray.length;
		// Example: 2 "bqred" tags and 3 "bq" tags give a 5-slot array, with the "bqred" tags at
		// 0–1 and divideNum set to 2.
		if (bqRedArray != null && bqRedArray.length > 0) {
			realTagsArray = new String[tagCounts + bqRedArray.length];
			for (int i = 0; i < bqRedArray.length; i++) {
				realTagsArray[i] = bqRedArray[i];
			}
			divideNum += bqRedArray.length;
		} else {
			realTagsArray = new String[tagCounts];
		}

		// The "bq" tags start at divideNum, which stays 0 when there are no "bqred" tags.
		for (int i = 0; i < tagCounts; i++) {
			realTagsArray[divideNum + i] = bqArray[i];
		}
		
		// The order matters: initSelectTags reads realTagsArray, and initContr passes selectTags
		// and initTagSelect to the adapter.
		initSelectTags();
		setPageTitle();
		initContr();
	}

	/**
	 * 初始化已经选中的标签array
	 */
	private void initSelectTags() {
		// Without a "seletcedtag" extra, initTagSelect stays null and is passed to the adapter as
		// null.
		if(seletcedtag != null){
			// For "a b", both "a" and "b" are looked up. The inner loop does not stop at a match,
			// so a tag present in both groups is marked at both positions.
			String[] tagsArray = seletcedtag.split(" ");
			initTagSelect = new ArrayList<String>();
			for(int i=0;i<tagsArray.length;i++){
				for(int j=0;j<realTagsArray.length;j++){
					if(tagsArray[i].equals(realTagsArray[j])){
						// Keys are indexes into the combined array, so they line up with the
						// positions the adapter shows.
						selectTags.put(j, true);
						initTagSelect.add(realTagsArray[j]);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("标签");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);

		setHideTopRightView6(false);
		setTopRightView6Title("确定");
		setTopRightViewTitleSize(20);
		setTopRightViewClick6(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				existAct();
			}
		});
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	private void initContr() {
		tags_gridview = (MyNonScrollGridView) findViewById(R.id.tags_gridview);
		bs_TAG_GridView_Adapter = new Tag_GridView_Adapter(this,
				realTagsArray,
				selectTags,
				initTagSelect,
				divideNum);
		tags_gridview.setAdapter(bs_TAG_GridView_Adapter);
		tags_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter changes its own selection state, and notifyDataSetChanged redraws
				// the grid to show it.
				bs_TAG_GridView_Adapter.chooseItem(position);
				bs_TAG_GridView_Adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		}
	}

	private void existAct() {
		// If the adapter has no saved tag list, confirming does nothing and the screen stays open.
		if(bs_TAG_GridView_Adapter != null && bs_TAG_GridView_Adapter.getSavedTagPos() != null){
			Intent intent = null;
			// The "from" extra picks the class named in the result intent. "createAct" picks
			// Create_Book_Act; any other value, including null, picks
			// UpdatePostBaseInfomation_Act.
			if("createAct".equals(sourceFrom)){
				intent = new Intent(this,Create_Book_Act.class);
			}else{
				intent = new Intent(this,UpdatePostBaseInfomation_Act.class);
			}
			intent.putStringArrayListExtra("selectTags", bs_TAG_GridView_Adapter.getSavedTagPos());
			setResult(100, intent);
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
		}
	}

}
