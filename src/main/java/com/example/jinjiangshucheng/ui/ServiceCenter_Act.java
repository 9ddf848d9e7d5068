/*
 * Shows the help center: question categories in an expandable list, a contact list that opens an
 * in-app web page or the dialer, and a link to feedback. Every request goes through helpReq as a
 * POST with the app's version code added. Categories load once in onCreate into typeList.
 * Expanding a group collapses the others, swaps in a fresh empty questionList and requests that
 * group's titles. Tapping a title requests its answer and shows it in a dialog.
 */
package com.example.jinjiangshucheng.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Service_Center_Adapter;
import com.example.jinjiangshucheng.adapter.Service_Contact_Adapter;
import com.example.jinjiangshucheng.bean.QuestionType;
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
 * 客服中心: 常见问题(按分类展开,点击问题查看解答)、联系客服、问题反馈
 */
public class ServiceCenter_Act extends BaseActivity {
	private ExpandableListView question_elv;
	private ListView contact_lv;
	private TextView feedback_tv;
	private Service_Center_Adapter service_Center_Adapter;
	/**
	 * Group rows, filled by getTypeNameReq and not cleared anywhere in this class.
	 */
	private List<QuestionType> typeList = new ArrayList<QuestionType>();
	/**
	 * Child rows shared by every group, since only one group is open at a time; the list is
	 * replaced, not cleared, on each expand.
	 */
	private List<QuestionType> questionList = new ArrayList<QuestionType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_center);
		setPageTitle();
		initContr();
		// Without a network only a toast is shown, and the category list stays empty.
		if (getNetworkType()) {
			getTypeNameReq();
		} else {
			T.show(this, R.string.network_error, Toast.LENGTH_SHORT);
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
		setTitle("客服与帮助");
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
		question_elv = (ExpandableListView) findViewById(R.id.question_elv);
		contact_lv = (ListView) findViewById(R.id.contact_lv);
		feedback_tv = (TextView) findViewById(R.id.feedback_tv);
		// The adapter gets the list references, and later loads fill these same lists in place
		// before calling notifyDataSetChanged. questionList is the exception: it is handed over
		// again through setDate whenever it is replaced.
		service_Center_Adapter = new Service_Center_Adapter(this, typeList, questionList);
		question_elv.setAdapter(service_Center_Adapter);
		// 每个分类显示同一份问题列表,所以同一时间只展开一个分类,展开时取该分类的问题
		question_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < typeList.size(); i++) {
					if (i != groupPosition) {
						question_elv.collapseGroup(i);
					}
				}
				// A new list object rather than clear(): a title reply still in flight for the
				// previous group keeps its old list and is discarded in getTitleListReq.
				questionList = new ArrayList<QuestionType>();
				service_Center_Adapter.setDate(questionList);
				service_Center_Adapter.notifyDataSetChanged();
				getTitleListReq(typeList.get(groupPosition).getId());
			}
		});
		question_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// childPosition indexes questionList directly because every group's children come
				// from that one list.
				getQuestionContentReq(questionList.get(childPosition).getId());
				return true;
			}
		});
		contact_lv.setAdapter(new Service_Contact_Adapter(this));
		contact_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				// Only rows 0, 1 and 2 start anything; for any other position intent stays null
				// and the tap is ignored.
				if (position == 0) {
					// 在线客服
					intent = new Intent(ServiceCenter_Act.this, Ad_WebView_Act.class);
					intent.putExtra("urlpath", "http://android.novelsite.example/androidapi/aikf");
				} else if (position == 1) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user places
					// the call.
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppContext.SERVICE_PHONE));
				} else if (position == 2) {
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppContext.SERVICE_GLOBAL_PHONE));
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		feedback_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.feedback_tv) {
			Intent intent = new Intent(this, FeedBack_Act.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}

	/**
	 * 问题分类
	 */
	private void getTypeNameReq() {
		RequestParams params = new RequestParams();
		helpReq(appConfig.GET_HELP_TYPE_NAME, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONArray jsonArray = new JSONArray(responseInfo.result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Each element needs "id" and "typeName". A missing key throws
						// JSONException, so the loop stops there and notifyDataSetChanged is not
						// reached for this reply.
						typeList.add(new QuestionType(jsonObject.getString("id"), jsonObject.getString("typeName")));
					}
					service_Center_Adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				T.show(ServiceCenter_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 分类下的问题标题
	 */
	private void getTitleListReq(String typeId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("typeId", typeId);
		// Remembers which list this request belongs to, because expanding another group meanwhile
		// replaces questionList.
		final List<QuestionType> targetList = questionList;
		helpReq(appConfig.GET_HELP_QUESTION_LIST, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Example: expand group A, then group B before A's reply arrives. A's reply finds
				// its targetList is no longer questionList and returns without adding titles under
				// B.
				if (targetList != questionList) {
					return;
				}
				try {
					JSONArray jsonArray = new JSONArray(responseInfo.result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						questionList.add(new QuestionType(jsonObject.getString("id"), jsonObject.getString("title")));
					}
					service_Center_Adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				T.show(ServiceCenter_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 问题解答
	 */
	private void getQuestionContentReq(String questionId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", questionId);
		helpReq(appConfig.GET_HELP_DETAIL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A "code" field marks an error reply, which CodeUtils.bookStoreCode handles
					// with the server message; otherwise the object carries "title" and "content".
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(ServiceCenter_Act.this, jsonObject.getString("code"),
								jsonObject.getString("message"), false);
					} else if (!isFinishing()) {
						new AlertDialog.Builder(ServiceCenter_Act.this).setTitle(jsonObject.getString("title"))
								.setMessage(jsonObject.getString("content")).setPositiveButton("知道了", null).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				T.show(ServiceCenter_Act.this, R.string.network_error, Toast.LENGTH_SHORT);
			}
		});
	}

	private void helpReq(String path, RequestParams params, RequestCallBack<String> callBack) {
		// Added to every request here, so the three callers only put in their own parameters.
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(path), params, callBack);
	}
}
