/*
 * Lists forum posts the user has read, taken from the local history store, and lets the user open
 * one, delete one or clear all. readHistories is loaded once in onCreate and shared with the
 * adapter. Each deletion first asks for confirmation in a dialog, then removes the rows from the
 * store, updates readHistories to match and refreshes the adapter.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.jinjiangshucheng.forum.adapter.Post_Browsing_History_Adapter;
import com.example.jinjiangshucheng.forum.bean.PostReadHistory;
import com.example.jinjiangshucheng.forum.db.PostReadHistoryManager;
import com.example.jinjiangshucheng.forum.ui.dialog.Post_Clear_Browsing_Dialog;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Forum_Post_Browsing_History_Act extends BaseActivity {

	private ListView post_browsing_history_lv;
	/**
	 * Null until queryReadHistory runs. Item handlers index into it directly, so it must stay in
	 * step with the adapter.
	 */
	private List<PostReadHistory> readHistories = null;
	private Post_Browsing_History_Adapter post_Browsing_History_Adapter;

	/**
	 * Created in queryReadHistory. The dialog callbacks create it again if it is null.
	 */
	private PostReadHistoryManager postReadHistoryManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_post_browsing_history);

		setPageTitle();
		initContr();
		queryReadHistory();
	}

	/**
	 * 查询阅读历史记录
	 */
	private void queryReadHistory() {
		// Reads the store synchronously on the main thread during onCreate.
		postReadHistoryManager = new PostReadHistoryManager(
				Forum_Post_Browsing_History_Act.this);
		readHistories = postReadHistoryManager.queryAll();
		post_Browsing_History_Adapter = new Post_Browsing_History_Adapter(
				Forum_Post_Browsing_History_Act.this, readHistories);
		post_browsing_history_lv.setAdapter(post_Browsing_History_Adapter);
	}

	private void initContr() {
		post_browsing_history_lv = (ListView) findViewById(R.id.post_browsing_history_lv);
		post_browsing_history_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// A plain ListView has no header row here, so pos indexes readHistories
						// directly.
						PostReadHistory postReadHistory = readHistories.get(pos);

						Intent goPostintent = new Intent(
								Forum_Post_Browsing_History_Act.this,
								Post_Index_Act.class);
						goPostintent.putExtra("postId",
								postReadHistory.getPostId());
						goPostintent.putExtra("boardId",
								postReadHistory.getBoardId());
						goPostintent.putExtra("nDate",
								postReadHistory.getPostDate());
						goPostintent.putExtra("titleName",
								postReadHistory.getTitleName());
						goPostintent.putExtra("boardName",
								postReadHistory.getBoardName());
						startActivity(goPostintent);
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);
					}
				});
		post_browsing_history_lv
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int pos, long arg3) {

						PostReadHistory postReadHistory = readHistories.get(pos);

						// 弹出框确定是否需要删除此条记录
						showSingleClearBrowsingHistory(
								postReadHistory.getPostId(),
								postReadHistory.getBoardId());
						// Returning true consumes the long press, so the normal item click does
						// not also fire.
						return true;
					}
				});
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_black_button);
		setTitle("浏览历史");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView5(true);
		// Only the sixth right-hand view is shown, labelled as the clear-all action.
		setHideTopRightView6(false);
		setTopRightView6Title("清空");
		setTopRightView6TextColor(0xff212121);
		setTitleBarBgColor(0xffffdbef);
		setTitleTextColor(0xff212121);
		setTopRightViewTitleSize(17);
		setTopRightViewClick6(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 全部清空
				showAllClearBrowsingHistory();
			}
		});

		setTopLeftViewClick(new View.OnClickListener() {
			public void onClick(View v) {
				Forum_Post_Browsing_History_Act.this.finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});
	}

	/**
	 * 清除历史记录的提示框
	 * 
	 */
	protected void showAllClearBrowsingHistory() {
		Post_Clear_Browsing_Dialog browsing_Dialog = new Post_Clear_Browsing_Dialog(
				Forum_Post_Browsing_History_Act.this, R.style.Dialog,
				"确定要删除所有浏览记录吗?",
				new Post_Clear_Browsing_Dialog.ClearBrowsingHistoryListener() {
					@Override
					public void backIsClear(int isClear) {
						// The dialog reports 0 for cancel and 1 for confirm. Any other value does
						// nothing.
						if (isClear == 0) {
							// 取消删除
							return;
						} else if (isClear == 1) {
							if (null != readHistories) {
								if (null == postReadHistoryManager) {
									postReadHistoryManager = new PostReadHistoryManager(
											Forum_Post_Browsing_History_Act.this);
								}

								// Wipes the stored history and then empties the in-memory list, so
								// the screen matches the store without re-querying.
								postReadHistoryManager.deleteAll();
								readHistories.clear();

								post_Browsing_History_Adapter
										.setDate(readHistories);
								post_Browsing_History_Adapter
										.notifyDataSetChanged();
							}
						}
					}
				});
		browsing_Dialog.show();
	}

	/**
	 * 清除指定浏览历史记录提示框
	 * 
	 */
	protected void showSingleClearBrowsingHistory(final String postId,
			final String boardId) {
		Post_Clear_Browsing_Dialog browsing_Dialog = new Post_Clear_Browsing_Dialog(
				Forum_Post_Browsing_History_Act.this, R.style.Dialog,
				"确定要删除指定的浏览记录吗?",
				new Post_Clear_Browsing_Dialog.ClearBrowsingHistoryListener() {
					@Override
					public void backIsClear(int isClear) {
						if (isClear == 0) {
							// 取消删除
							return;
						} else if (isClear == 1) {
							// 删除指定记录
							if (null != readHistories) {
								if (null == postReadHistoryManager) {
									postReadHistoryManager = new PostReadHistoryManager(
											Forum_Post_Browsing_History_Act.this);
								}
								// 删除操作
								postReadHistoryManager.deleteFavBoard(postId,
										boardId);

								// Removes only the first in-memory entry that matches both ids and
								// then stops. Any further matches stay listed until the next
								// query.
								for (int i = 0; i < readHistories.size(); i++) {
									PostReadHistory postReadHistory = readHistories.get(i);
									if (postReadHistory.getPostId().equals(
											postId)
											&& postReadHistory.getBoardId()
													.equals(boardId)) {
										readHistories.remove(i);
										break;
									}
								}

								// The adapter is handed the same list again and then redrawn.
								post_Browsing_History_Adapter
										.setDate(readHistories);
								post_Browsing_History_Adapter
										.notifyDataSetChanged();
							}
						}
					}
				});
		browsing_Dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
