/*
 * A dialog-style screen that lets the user jump either to a floor of a post (actionType 1) or to a
 * page (any other type). The caller passes the total replies, page count and current page as
 * extras, and the input is checked against them in checkCanPos. A valid jump returns an intent
 * with a "page" extra, plus "floor" for floor jumps, under result code 200 for a floor or 300 for
 * a page; an invalid one only shows a toast and keeps the screen open.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: Forum_Post_Pos_Act
 * @Description: 帖子楼层瞬移/翻页弹出框
 */
public class Forum_Post_Pos_Act extends WholeBaseActivity implements
		View.OnClickListener {

	// UI控件
	private TextView action_name_tv, floor_info_tv, total_tv;
	private EditText floor_et;
	private Button ok_bt, cancle_bt;
	private int actionType,pageCount,replies,curPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_post_change_pos);
		
		// 获取Bundle参数数据
		actionType = getIntent().getExtras().getInt("actionType", 0);
		// Page count, replies and current page default to 1 when absent, and actionType defaults
		// to 0, which selects page mode.
		pageCount = getIntent().getExtras().getInt("pageCount", 1);
		replies = getIntent().getExtras().getInt("replies", 1);
		curPage = getIntent().getExtras().getInt("page", 1);
		
		initContr();
	}

	// 初始化组件
	private void initContr(){
		ok_bt = (Button) findViewById(R.id.ok_bt);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		
		action_name_tv = (TextView) findViewById(R.id.action_name_tv);
		floor_info_tv = (TextView) findViewById(R.id.floor_info_tv);
		
		total_tv = (TextView) findViewById(R.id.total_tv);
		floor_et = (EditText) findViewById(R.id.floor_et);
		
		// 初始化状态数据
		if (actionType == 1) {
			action_name_tv.setText("瞬移至第");
			floor_info_tv.setText("楼");
			total_tv.setText("共" + replies + "楼");
		}else {
			action_name_tv.setText("翻页至第");
			floor_info_tv.setText("页");
			total_tv.setText("当前   " + curPage +"/"+ pageCount + "   页");
		}
		
		// 设置监听
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.cancle_bt:
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		// 确定
		case R.id.ok_bt:
			// 获取输入结果
			String actionResult = floor_et.getText().toString();
			// The field is emptied straight away, so after a rejected entry the user starts over
			// with an empty box.
			floor_et.setText("");
			
			if (checkCanPos(actionType, actionResult)) {
				Intent intent = new Intent(this, Post_Index_Act.class);
				if (actionType == 1) {
					// Floor 0 stays on the current page; any other floor maps to floor / 301 + 1.
					// For example, floor 650 gives 650 / 301 = 2, so page 3, and floor 300 gives
					// page 1.
					if ("0".equals(actionResult)) {
						intent.putExtra("page", String.valueOf(curPage));
					}else {
						int pageInt =Integer.valueOf(actionResult);
						intent.putExtra("page", String.valueOf(pageInt / 301 + 1));
					}
					intent.putExtra("floor", actionResult);
					setResult(200, intent);
				}else {
					intent.putExtra("page", actionResult);
					setResult(300, intent);
				}
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
			break;
			
			default :
				break;
		}
	}
	
	/**
	 * 检测当前输入值是否可以翻页
	 */
	private boolean checkCanPos(int actionType, String actionResult) {
		boolean canPos = false;
		
		// Both modes reject empty input and multi-digit input with a leading zero such as "05". A
		// floor may be 0 up to replies, while a page must be 1 up to pageCount; for example, with
		// 5 pages an entry of 6 or 0 is reported as a missing page.
		if (actionType == 1) {
			// 瞬移操作
			if (actionResult.length() == 0){
				Forum_T.show(Forum_Post_Pos_Act.this, "楼层不能为空!", Toast.LENGTH_SHORT);
			}else {
				if ((actionResult.length() > 1) && actionResult.startsWith("0")) {
					Forum_T.show(Forum_Post_Pos_Act.this, "无效的楼层!", Toast.LENGTH_SHORT);
				}else {
					int inputResult = Integer.valueOf(actionResult);
					if (inputResult > replies) {
						Forum_T.show(Forum_Post_Pos_Act.this, "楼层不存在!", Toast.LENGTH_SHORT);
					}else {
						canPos = true;
					}
				}
			}
		}else {
			// 页面翻页
			if (actionResult.length() == 0){
				Forum_T.show(Forum_Post_Pos_Act.this, "页数不能为空!", Toast.LENGTH_SHORT);
			}else {
				if ((actionResult.length() > 1) && actionResult.startsWith("0")) {
					Forum_T.show(Forum_Post_Pos_Act.this, "无效的页数!", Toast.LENGTH_SHORT);
				}else {
					int inputResult = Integer.valueOf(actionResult);
					if ((inputResult > pageCount )|| inputResult == 0) {
						Forum_T.show(Forum_Post_Pos_Act.this, "页数不存在!", Toast.LENGTH_SHORT);
					}else {
						canPos = true;
					}
				}
			}
		}
		return canPos;
	}

}
