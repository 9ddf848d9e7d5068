/*
 * Shows the image paths passed in the intent's "data" list in a grid and lets the user pick images
 * through ChildAdapter, up to a limit taken from the intent. The title bar's Done button checks
 * the shared AppContext.imageLists. When that list is non-empty, it broadcasts a finish-selection
 * intent and closes; otherwise it shows a toast and stays open.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.forum.adapter.ChildAdapter;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ShowImageActivity extends BaseActivity {
	private List<String> list;
	private GridView mGridView;
	/**
	 * Selection state keyed by grid position, handed to the adapter together with the limit.
	 */
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	private ChildAdapter adapter;
	private TextView btn_top_right6;
	/**
	 * Intent extra key for the selection limit; 10 is used when the extra is absent.
	 */
	public static final String MaxSelCount = "ShowImageMaxCount";
	private int maxselcount = 0;
	private BroadcastReceiver mBroadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_image_child);
        setPageTitle();
        initContr();
        // initContr must run first, because it fills list from the intent before the adapter is
        // built.
        maxselcount = getIntent().getExtras().getInt(MaxSelCount,10);
        adapter = new ChildAdapter(ShowImageActivity.this, list,mGridView, mSelectMap,maxselcount);
    	mGridView.setAdapter(adapter);
    }
    private void initContr() {
    	mGridView = (GridView) findViewById(R.id.main_grid);
		list = getIntent().getStringArrayListExtra("data");
		btn_top_right6=(TextView)findViewById(R.id.btn_top_right6);
		btn_top_right6.setText("完成");
		btn_top_right6.setTextColor(0xff212121);
		btn_top_right6.setBackgroundResource(R.drawable.textview_border_trans_black);
		btn_top_right6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the static AppContext.imageLists rather than mSelectMap. An empty list
				// shows a long toast and keeps the screen open.
				if(AppContext.imageLists.size()<=0)
					Forum_T.show(ShowImageActivity.this, "您没有选择图片", Toast.LENGTH_LONG);
				else{
					// Other screens receive this broadcast to learn that selection has finished,
					// before this screen closes.
					Intent mIntent=new Intent("com.fenreren.reader.forumFinishSelectImage");
					ShowImageActivity.this.sendBroadcast(mIntent);
					finish();
				}
			}
		});

    }
    private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_black_button);
		setTitle("返回");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView6(false);
		setTitleBarBgColor(0xffffdbef);
		setTitleTextColor(0xff212121);
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back finishes with the reverse slide animation, matching the forward transition
				// used elsewhere.
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}

		});
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when a receiver has been set, so a null field is skipped.
		if(mBroadcastReceiver != null)
			unregisterReceiver(mBroadcastReceiver);
		
	}

    @Override
    public void onResume() {
    	super.onResume();
    	// umeng
    	MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
    	super.onPause();
    	// umeng
    	MobclickAgent.onPause(this);
    }
}
