/*
 * Lists books handed over in the intent extra "list" and lets the user open one or favourite the
 * first five in one step. Tapping a row starts the detail screen with that row's novel id. The
 * top-right button needs a token: without one it goes to login, and with one it opens a category
 * dialog whose choice feeds addFavorite. addFavorite sends up to five comma-joined ids to
 * BookFavRequest. The listener then reports success with a toast and a broadcast, or routes errors
 * through errorAction, and every outcome closes the loading dialog.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.adapter.NewComingBooksListView_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.SerializableList;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.request.BookFavRequest;
import com.example.jinjiangshucheng.ui.custom.BookDetailCollectionNoticeDialog;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewComingBooks_Act extends BaseActivity {
	
	private  TextView btn_top_right6;
	private ListView notice_center_lv;
	private SerializableList serializableList;
	private LoadingAnimDialog loadingAnimDialog;
	private BookDetailCollectionNoticeDialog bookDetailCollectionNoticeDialog;
	/**
	 * Stays null when the passed list is empty; addFavorite checks for that before using it.
	 */
	private List<SerializableNovel> bookList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_center_index);
		setPageTitle();
		serializableList = (SerializableList) getIntent().getExtras().get("list");
		// Only a non-empty list is kept, so the adapter receives null when the list is empty.
		if (serializableList.getList().size() != 0) {
			bookList = serializableList.getList();
		}
		initContr();
		initDate();
	}
	
	private void initDate() {
		NewComingBooksListView_Adapter newComingBooksListView_Adapter = new NewComingBooksListView_Adapter(this, bookList, ImageLoaderUtils.getImageLoader());
		notice_center_lv.setAdapter(newComingBooksListView_Adapter);
	}
	
	
	private void initContr() {
		btn_top_right6 = (TextView) findViewById(R.id.btn_top_right6);
		notice_center_lv = (ListView) findViewById(R.id.notice_center_lv);
		btn_top_right6.setText("一键收藏前五");
		btn_top_right6.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
		btn_top_right6.setTextColor(Color.WHITE);
		btn_top_right6.setVisibility(View.VISIBLE);
		btn_top_right6.setOnClickListener(this);
		
		notice_center_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = new Intent(NewComingBooks_Act.this, Novel_Detail_Act.class);
				intent.putExtra("isSearchAct", false);
				// Positions match bookList because the adapter is built on the same list.
				intent.putExtra("novelId", bookList.get(pos).getNovelId());
				intent.putExtra("frombookstore", true);
				intent.putExtra("source", "NewComingBooks_Act");
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
	}
	
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.back_btn);
		setTitle("新上架千字收益");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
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
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_top_right6:
			// A null token means the user is not logged in, so the login flow runs instead of the
			// dialog.
			if (appConfig.getToken() != null) {
				showSortList();
			} else {
				LoginAction();
			}
			break;

		default:
			break;
		}
	}
	
	private void showSortList () {
		bookDetailCollectionNoticeDialog
				= new BookDetailCollectionNoticeDialog(this, R.style.Dialog, 2, new BookDetailCollectionNoticeDialog.CollectionFeedBack() {
					@Override
					public void itemClickFeedBack(String classid, int pos, String classname) {
						// The chosen category's id and name are passed straight to the favourite
						// request.
						addFavorite(classid, pos, classname);
					}
				});
		bookDetailCollectionNoticeDialog.setContentView(R.layout.dialog_alert_sort);
		bookDetailCollectionNoticeDialog.show();
	}
	
	
	private void addFavorite(final String class_id, final int pos, final String class_name) {
		// Returning here before the loop keeps sb non-empty, so deleteCharAt below always has a
		// trailing comma to drop.
		if (bookList == null || bookList.isEmpty()) {
			return;
		}
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在收藏");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		// collect at most the first five books
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bookList.size(); i ++) {
			sb.append(bookList.get(i).getNovelId() + ",");
			// Breaking after index 4 appends the fifth id and then stops, so a list of seven books
			// sends only the ids at indexes 0 to 4.
			if (i == 4) {
				break;
			}
		}
		// Drops the final comma, so ids 11, 12 and 13 become "11,12,13".
		sb.deleteCharAt(sb.length() - 1);
		BookFavRequest.favBookAction(true, appConfig.getToken(),sb.toString(), class_id, class_name, this, new RequestFavBookListener() {
			@Override
			public void onFavSuccess(long favStatus, List<Novel> successBooks) {
				// A status of -1 skips the toast and broadcast, but the dialog still closes.
				if (favStatus != -1) {
					T.show(NewComingBooks_Act.this, getResources().getString(R.string.add_fav_succ), Toast.LENGTH_SHORT);
					sendFavBoardAction();
				}
				closeDialog();
			}
			@Override
			public void onJsonError(String errorJson) {
				errorAction(errorJson);
				closeDialog();
			}
			@Override
			public void onFavFailure() {
				T.show(NewComingBooks_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				closeDialog();
			}
		});
	}
	protected void errorAction(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("code")) {
				String errorCode = jsonObject.getString("code");
				// Code "1004" sends the user to login, and any other code shows the server's
				// message. JSON without a code does nothing, and unparsable text is only printed.
				if ("1004".equals(errorCode)) {
					LoginAction();
				} else {
					T.show(NewComingBooks_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void sendFavBoardAction() {
		// Notifies receivers registered for this action string that favourites have changed.
		Intent sendFavBoard = new Intent("BatchDeleteBookBroadReciverAction");
		sendBroadcast(sendFavBoard);
	}
	
	private void closeDialog() {
		if (loadingAnimDialog != null) {
			// Dismissal is skipped once the activity is finishing. After a dismissal the field is
			// nulled, so later calls do nothing.
			if (!isFinishing()) {
				loadingAnimDialog.dismiss();
				loadingAnimDialog = null;
			}
		}
	}
	
	
}
