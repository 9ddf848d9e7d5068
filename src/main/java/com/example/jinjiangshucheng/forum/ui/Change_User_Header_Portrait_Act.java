/*
 * Lets the user pick a forum avatar from a grid and returns the choice to the screen that opened
 * this one. The stored "forum_header_portrait" preference (default 1) is converted by CalcUtil
 * into a grid position, which the adapter highlights. Tapping a cell moves the highlight. OK
 * converts the position back into an icon id and returns it as "userHeaderPNum" with result code
 * 300, while Cancel closes the screen without setting a result.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.forum.adapter.Forum_Header_Icon_Adapter;
import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.example.jinjiangshucheng.utils.CalcUtil;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改用户头像
 *
 */
public class Change_User_Header_Portrait_Act extends WholeBaseActivity implements View.OnClickListener{
	
	private GridView header_icon_gridview;
	private Button ok_bt,cancle_bt;
	private Forum_Header_Icon_Adapter header_Icon_Adapter;
	/**
	 * Holds a grid position while the user is choosing. It becomes an icon id only when OK is
	 * pressed.
	 */
	private int userHeaderPNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_forum_user_hp);
		initContr();
		initDate();
	}
	
	private void initDate(){
		// The preference holds an icon id, not a grid position, so it is converted on the next
		// line before the adapter uses it.
		userHeaderPNum = AppContext.getIntPreference("forum_header_portrait", 1);
		this.userHeaderPNum = CalcUtil.getUserHeaderIconPos(this.userHeaderPNum);
		header_Icon_Adapter = new Forum_Header_Icon_Adapter(Change_User_Header_Portrait_Act.this, this.userHeaderPNum);
		header_icon_gridview.setAdapter(header_Icon_Adapter);
	}
	
	private void initContr(){
		ok_bt = (Button) findViewById(R.id.ok_bt);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		header_icon_gridview = (GridView) findViewById(R.id.header_icon_gridview);
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		
		header_icon_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if(header_Icon_Adapter!=null){
					// Stores the tapped position, then redraws the grid so the adapter moves its
					// highlight to that cell.
					userHeaderPNum = pos;
					header_Icon_Adapter.setDate(pos);
					header_Icon_Adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancle_bt:{
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}break;
		case R.id.ok_bt:{
				// Converts the chosen position back into the icon id form kept in the preference.
				userHeaderPNum = CalcUtil.getUserHeaderIconId(userHeaderPNum);
				Intent changeUserIconIntent = new Intent(Change_User_Header_Portrait_Act.this, Forum_User_Center.class);
				changeUserIconIntent.putExtra("userHeaderPNum", userHeaderPNum);
				// The result intent goes back to the caller through setResult, carrying the icon
				// id under "userHeaderPNum" with result code 300.
				setResult(300, changeUserIconIntent);
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}break;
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
}
