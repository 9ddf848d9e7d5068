package com.example.jinjiangshucheng.noticecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.OverLord;
import com.example.jinjiangshucheng.noticecenter.adapter.NoticeCenterOverLord_Receive_ExpandableListAdapter;
import com.example.jinjiangshucheng.noticecenter.adapter.NoticeCenterOverLord_Send_ExpandableListAdapter;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知中心的霸王票: 收到的(按作品分组)和送出的(按作者分组)，展开一组时请求该组的详情
 */
public class NoticeCenter_OverLord_Act extends BaseActivity implements
		NoticeCenterOverLord_Receive_ExpandableListAdapter.OverLord_Reveive_Interface,
		NoticeCenterOverLord_Send_ExpandableListAdapter.OverLord_Send_Interface {

	private boolean isSend = false;
	private ExpandableListView overlord_elv;
	private TextView overlord_receive_tv, overlord_send_tv;
	private LinearLayout no_comment_record_error, load_error;
	private List<OverLord> headerList = new ArrayList<OverLord>();
	private List<OverLord> childList = new ArrayList<OverLord>();
	private NoticeCenterOverLord_Receive_ExpandableListAdapter receive_Adapter;
	private NoticeCenterOverLord_Send_ExpandableListAdapter send_Adapter;
	private LoadingAnimDialog loadingAnimDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_center_overlord);
		setPageTitle(getIntent().getStringExtra("titleValue"));
		initContr();
		getOverLordGroups();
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

	private void setPageTitle(String titleValue) {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle(titleValue);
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

	private void initContr() {
		overlord_elv = (ExpandableListView) findViewById(R.id.overlord_elv);
		overlord_receive_tv = (TextView) findViewById(R.id.overlord_receive_tv);
		overlord_send_tv = (TextView) findViewById(R.id.overlord_send_tv);
		no_comment_record_error = (LinearLayout) findViewById(R.id.no_comment_record_error);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		overlord_receive_tv.setOnClickListener(this);
		overlord_send_tv.setOnClickListener(this);
		findViewById(R.id.network_refresh).setOnClickListener(this);
		overlord_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// 同一时间只展开一组, 子项是该组的详情
				for (int i = 0; i < headerList.size(); i++) {
					if (i != groupPosition) {
						overlord_elv.collapseGroup(i);
					}
				}
				childList = new ArrayList<OverLord>();
				setChildDate(groupPosition, 0);
				getOverLordDetail(groupPosition);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.overlord_receive_tv:
		case R.id.overlord_send_tv:
			isSend = v.getId() == R.id.overlord_send_tv;
			overlord_receive_tv.setTextColor(isSend ? 0xff333333 : 0xff0d916d);
			overlord_send_tv.setTextColor(isSend ? 0xff0d916d : 0xff333333);
			getOverLordGroups();
			break;
		case R.id.network_refresh:
			load_error.setVisibility(View.GONE);
			getOverLordGroups();
			break;
		}
		super.onClick(v);
	}

	private RequestParams getTokenParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", appConfig.getToken());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		return params;
	}

	private void getOverLordGroups() {
		closeDialog();
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		RequestParams params = getTokenParams();
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("limit", "20");
		final boolean fromSend = isSend;
		String path = isSend ? appConfig.GET_SEND_KING_TICKETS_PROTOCOL : appConfig.GET_RECEIVE_KING_TICKETS_PROTOCOL;
		new HttpUtils().send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(path), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeDialog();
				load_error.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.has("code")) {
						CodeUtils.bookStoreCode(NoticeCenter_OverLord_Act.this, json.getString("code"), json.getString("message"), false);
					} else if (fromSend == isSend) {
						load_error.setVisibility(View.GONE);
						headerList = new ArrayList<OverLord>();
						childList = new ArrayList<OverLord>();
						JSONArray jay = json.getJSONArray("kingTickets");
						for (int i = 0; i < jay.length(); i++) {
							JSONObject item = jay.getJSONObject(i);
							OverLord overLord = new OverLord();
							overLord.setNovelid(item.getString("novelid"));
							overLord.setAuthorid(item.getString("authorid"));
							overLord.setAuthorname(item.getString("authorname"));
							headerList.add(overLord);
						}
						if (isSend) {
							send_Adapter = new NoticeCenterOverLord_Send_ExpandableListAdapter(NoticeCenter_OverLord_Act.this,
									headerList, childList, NoticeCenter_OverLord_Act.this, 0);
							overlord_elv.setAdapter(send_Adapter);
						} else {
							receive_Adapter = new NoticeCenterOverLord_Receive_ExpandableListAdapter(NoticeCenter_OverLord_Act.this,
									headerList, childList, NoticeCenter_OverLord_Act.this, 0);
							overlord_elv.setAdapter(receive_Adapter);
							AppContext.putIntPreference("receivedOverLord_counts", 0);
						}
						no_comment_record_error.setVisibility(headerList.size() == 0 ? View.VISIBLE : View.GONE);
						((ImageView) findViewById(R.id.no_date_iv)).setBackgroundResource(R.drawable.notice_ba_icon);
						((TextView) findViewById(R.id.no_date_tv)).setText("暂时没有霸王票");
					}
				} catch (JSONException e) {
					T.show(NoticeCenter_OverLord_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
				closeDialog();
			}
		});
	}

	private void getOverLordDetail(final int groupPosition) {
		OverLord header = headerList.get(groupPosition);
		RequestParams params = getTokenParams();
		params.addBodyParameter("novelid", header.getNovelid());
		params.addBodyParameter("authorid", header.getAuthorid());
		final boolean fromSend = isSend;
		final List<OverLord> requestList = childList;
		String path = isSend ? appConfig.GET_SEND_KING_TICKETS__DETAIL_PROTOCOL : appConfig.GET_RECEIVE_KING_TICKETS_DETAIL_PROTOCOL;
		new HttpUtils().send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(path), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.show(NoticeCenter_OverLord_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.has("code")) {
						CodeUtils.bookStoreCode(NoticeCenter_OverLord_Act.this, json.getString("code"), json.getString("message"), false);
					} else if (fromSend == isSend && requestList == childList) {
						JSONArray jay = json.getJSONArray("kingTickets");
						for (int i = 0; i < jay.length(); i++) {
							JSONObject item = jay.getJSONObject(i);
							childList.add(new OverLord(item.getString("dateLine"), null, item.getString("nickName"), item.getString("ticketName")));
							childList.get(i).setTickNum(item.getString("tickNum"));
						}
						setChildDate(groupPosition, 0);
					}
				} catch (JSONException e) {
					T.show(NoticeCenter_OverLord_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
			}
		});
	}

	/** tag 0最多显示三条, 4003/3003显示全部 */
	private void setChildDate(int groupPosition, int tag) {
		if (isSend) {
			send_Adapter.setDate(childList, groupPosition, tag);
		} else {
			receive_Adapter.setDate(childList, groupPosition, tag);
		}
		((BaseExpandableListAdapter) overlord_elv.getExpandableListAdapter()).notifyDataSetChanged();
	}

	@Override
	public void backOver(int action, int position) {
		setChildDate(position, action);
	}

	private void closeDialog() {
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
}
