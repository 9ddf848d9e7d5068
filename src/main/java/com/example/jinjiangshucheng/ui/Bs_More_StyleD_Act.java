/*
 * Shows recommended novels grouped by period in an expandable list, adding one group per request.
 * getPeriod asks the server for the latest period number and stores it in preiod and
 * preiodForCheck, then chains into getRecommendNovelList for that period. Each successful fetch
 * appends a "第N期" header to listDataHeader and puts that period's novels in mapDateChilder under
 * the same key. The load-more button decrements preiod and fetches the earlier period.
 * backThePreiod undoes that decrement when a load-more request fails, and one loadingAnimDialog
 * field is shared by both requests and closeDialog.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.BS_Force_Recommend_Adapter;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bs_More_StyleD_Act extends BaseActivity{

	private ExpandableListView bookstore_vip_listview;
	private BS_Force_Recommend_Adapter force_Recommend_Adapter;
	private HttpHandler httpHandler;// 网络请求句柄
	/**
	 * Group positions index this list, and each entry is also the key into mapDateChilder, so the
	 * two must be updated together.
	 */
	private List<String> listDataHeader=new ArrayList<String>();//用来存放第几期
	private Map<String, List<Novel>> mapDateChilder=new HashMap<String, List<Novel>>();//用来存放小说列表
	private int channel=1;//该频道的值
	private Button load_more_bt;
	/**
	 * Stays null until the first period response arrives, so load-more does nothing before then.
	 */
	private Integer preiod;//预先保存的期号
	/**
	 * Holds the first period received, so backThePreiod can tell the initial request apart from
	 * load-more requests.
	 */
	private Integer preiodForCheck;//原始期号
	private List<Novel> recommendList = null;// 推荐的novel的列表
	private LoadingAnimDialog loadingAnimDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bs_more_style_d);

		setPageTitle();
		initContr();

		// Remaps the stored channel for the server's classType: 2 becomes 3 and 3 becomes 2, while
		// 1, 4 and any other value pass through unchanged.
		channel = AppContext.BOOKSTORE_CHANNEL;
		if(channel == 1){
			channel=1;
		}else if(channel == 2){
			channel=3;
		}else if(channel == 3){
			channel=2;
		}else if(channel == 4){
			channel=4;
		}
		// Must run after the remap, because getPeriod reads channel for its classType parameter.
		getPeriod();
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

	private void initContr() {
		bookstore_vip_listview = (ExpandableListView) findViewById(R.id.bookstore_vip_listview);
		load_more_bt = (Button)findViewById(R.id.load_more_bt);
		// Clicks reach this activity's onClick override, which switches on the view id.
		load_more_bt.setOnClickListener(this);

		bookstore_vip_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent=new Intent(Bs_More_StyleD_Act.this,Novel_Detail_Act.class);
				// Resolves the child in two steps: the group position gives the header string, and
				// that string gives the novel list in mapDateChilder.
				intent.putExtra("novelId", mapDateChilder.get(listDataHeader.get(groupPosition)).get(childPosition).getNovelId());
				intent.putExtra("isSearchAct", false);//不要进行搜素框询问
				intent.putExtra("frombookstore", true);//是否是从书城进入的
				intent.putExtra("source", "BookStore_Fragment");//是从书城列表点击进入的
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				return false;
			}
		});
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("vip强力推荐");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);

		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
			}
		});
	}


	private void getPeriod() {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// The dialog is shown before the request and stays open into the chained
		// getRecommendNovelList call.
		loadingAnimDialog.setCancelable(false);// 点击系统返回键不取消加载框
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("classType", String.valueOf(channel));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(Bs_More_StyleD_Act.this)));
		httpHandler=http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_FORCERECOMMEND_PERIOD_PROTOCOL), params,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				JSONArray jsonArray;
				try{
					jsonArray=new JSONArray(info.result);
					// An empty array only closes the dialog, so nothing is shown and load-more
					// stays inert.
					if(jsonArray.length()>0){
						JSONObject jsonObject=jsonArray.getJSONObject(0);
						String listPeriod=jsonObject.getString("listPeriod");
						// A non-numeric listPeriod throws here, and the catch below reports a
						// server error.
						preiod=Integer.valueOf(listPeriod);
						preiodForCheck=preiod;
						// Passing false reuses the dialog that is still showing, instead of
						// opening a second one.
						getRecommendNovelList(preiod, false);
					}else{
						closeDialog();
					}
				}catch(Exception e){
					e.printStackTrace();
					closeDialog();
					T.show(Bs_More_StyleD_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				T.show(Bs_More_StyleD_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
				closeDialog();
			}
		});
	}
	/**
	 * 加载不同期的数据
	 * @param itempreiod 向服务器传递的期号参数
	 */
	protected void getRecommendNovelList(final Integer itempreiod,boolean isNeedDialog) {
		// Load-more passes true, because the dialog from the initial load was dismissed by
		// closeDialog.
		if(isNeedDialog){
			loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
			loadingAnimDialog.show();
			loadingAnimDialog.setCancelable(false);// 点击系统返回键不取消加载框
		}
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("classType", String.valueOf(channel));
		params.addBodyParameter("listPeriod", String.valueOf(itempreiod));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(Bs_More_StyleD_Act.this)));
		httpHandler=http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_FORCERECOMMEND_BY_PERIOD_PROTOCOL), params,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				JSONArray jsonArray;
				JSONObject jsonObject;
				try{
					jsonArray=new JSONArray(info.result);
					// Each response gets a new list, so every period group keeps its own novels.
					recommendList = new ArrayList<Novel>();
					if(jsonArray.length()>0){
						for(int i=0;i<jsonArray.length();i++){
							Novel novel = new Novel();
							jsonObject = jsonArray.getJSONObject(i);
							novel.setNovelId(jsonObject.getString("novelId"));
							novel.setNovelName(jsonObject.getString("novelName"));
							novel.setNovelIntro(jsonObject.getString("novelIntroShort")+" "+jsonObject.getString("novelIntro"));
							recommendList.add(novel);
						}
					}

					// For example, period 12 gives the label "第12期", which serves as both the
					// group header and the map key.
					String dateParam="第"+String.valueOf(itempreiod)+"期";
					listDataHeader.add(dateParam);
					// The first success creates the adapter and attaches it, and later successes
					// hand the same growing collections to the existing adapter.
					if(force_Recommend_Adapter!=null){
						mapDateChilder.put(dateParam, recommendList);
						force_Recommend_Adapter.setDate(mapDateChilder, listDataHeader);
						force_Recommend_Adapter.notifyDataSetChanged();
					}else{
						mapDateChilder.put(dateParam, recommendList);
						force_Recommend_Adapter=new BS_Force_Recommend_Adapter(Bs_More_StyleD_Act.this, listDataHeader, mapDateChilder);
						bookstore_vip_listview.setAdapter(force_Recommend_Adapter);
					}
					// The newest period is always the last group appended, so it is the one
					// expanded and scrolled to.
					bookstore_vip_listview.expandGroup(listDataHeader.size()-1);
					bookstore_vip_listview.setSelectedGroup(listDataHeader.size()-1);
					closeDialog();
				}catch(Exception e){
					// Parse failures roll back the period counter just as network failures do.
					backThePreiod(itempreiod);
					e.printStackTrace();
					closeDialog();
					T.show(Bs_More_StyleD_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				backThePreiod(itempreiod);
				T.show(Bs_More_StyleD_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
				closeDialog();
			}
		});
	}
	/**
	 * 当请求失败,获取上一期的数据,恢复成请求前的期号
	 * @param itempreiod 返回响应的上一期
	 */
	private void backThePreiod(Integer itempreiod) {
		// Only load-more requests are rolled back: with an initial period of 12, a tap sets preiod
		// to 11, and if that request fails preiod returns to 12, so the next tap asks for 11
		// again. A failure of the initial period leaves preiod as it was.
		if(preiodForCheck!=null && !itempreiod.equals(preiodForCheck)){
			preiod=preiod+1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_more_bt:
			if(preiod!=null){
				// The counter is decremented before the request is sent, and backThePreiod
				// restores it if the request fails.
				preiod=preiod-1;
				getRecommendNovelList(preiod, true);
			}
			break;

		default:
			break;
		}
		// Every click is also passed to BaseActivity's handler after the switch.
		super.onClick(v);
	}
	private void closeDialog() {
		// Clearing the field after dismissing makes repeated calls harmless, and the isFinishing
		// check skips dismissal while the activity is closing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

}
