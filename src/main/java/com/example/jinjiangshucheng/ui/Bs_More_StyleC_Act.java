/*
 * Shows a fixed set of book categories as groups of an expandable list and loads a category's top
 * novels only when its group is expanded. Each expansion POSTs the group's channel code, asking
 * for the first 20 entries, and the parsed novels go under that group while every other group is
 * collapsed. One shared list holds the novels, so it always reflects the last group loaded, and
 * child clicks open the detail page of the novel at that index. A failed load or unreadable reply
 * collapses the group again and shows a network error toast.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.adapter.BookStore_VipTop_ListView_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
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

public class Bs_More_StyleC_Act extends BaseActivity{
	private ExpandableListView bookstore_vip_listview;
	private BookStore_VipTop_ListView_Adapter bookStore_VipTop_ListView_Adapter;
	/**
	 * Holds only the latest loaded group's novels; it is cleared and refilled on each successful
	 * load.
	 */
	private List<Novel> allVipTopList;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Parallel to groupChannel: the group at index i is titled groupColumn[i] and fetched with
	 * groupChannel[i].
	 */
	private final String [] groupColumn = {"古代言情","都市青春","现代纯爱","古代纯爱","同人纯爱","幻想现言","百合","同人言情动漫","同人言情小说","古代穿越","玄幻奇幻","科幻悬疑网游"};
	private final String [] groupChannel = {"1100000","1200000","1700000","1600000","1900000","1300000","1800000","2700000","1400000","1100006","1100007","1100008"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bs_more_style_c);
	    setPageTitle();
	    initContr();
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
    
    private void setPageTitle(){
    	setCustomTitle();
    	setHideTopLeftView(false);
    	setTopLeftViewBM(R.drawable.btn_style_goback_button);
    	setTitle("VIP金榜");
    	setTitleSize(20);
    	setHideTopRightView(true);
    	setHideTopRightView2(true);
    	setHideTopRightView3(true);
    	setTopLeftViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bs_More_StyleC_Act.this.finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
    	
    }
    private void initContr(){
    	bookstore_vip_listview = (ExpandableListView) findViewById(R.id.bookstore_vip_listview);
    	allVipTopList = new ArrayList<Novel>();
    	bookStore_VipTop_ListView_Adapter = new BookStore_VipTop_ListView_Adapter(this, groupColumn, allVipTopList);
    	bookstore_vip_listview.setAdapter(bookStore_VipTop_ListView_Adapter);
    	// Expanding a group is what starts its request; nothing is loaded when the page opens.
    	bookstore_vip_listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(final int groupPosition) {
				getAllVipSaleTop(groupPosition,groupChannel[groupPosition]);
			}
		});
    	
    	bookstore_vip_listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(Bs_More_StyleC_Act.this,Novel_Detail_Act.class);					
				// childPosition indexes the shared list, which holds the expanded group's novels
				// because other groups are collapsed after each load.
				intent.putExtra("novelId", allVipTopList.get(childPosition).getNovelId());
				intent.putExtra("isSearchAct", false);	
				intent.putExtra("frombookstore", true);
				intent.putExtra("source","Bs_More_styleC_Act");
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);

				// Returning false reports the click as not handled to ExpandableListView.
				return false;
			}
		});
    	

    }
    private void getAllVipSaleTop(final int groupPosition, String column){
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,"正在加载");
		// The dialog cannot be cancelled, so the user waits until the request succeeds or fails.
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		HttpUtils httpUtils  = new HttpUtils();
		RequestParams params = new RequestParams(); // 默认编码UTF-8
		// Offset 0 and limit 20 ask for the first 20 entries of the channel only.
		params.addQueryStringParameter("channel",column);
		params.addQueryStringParameter("offset","0");
		params.addQueryStringParameter("limit","20");
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(this)));
		String requestUrl = appConfig.getRequestUrl(appConfig.JINJIANG_BS_OTHER_CHANNEL_PROTOCOL);
		httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl,params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Clearing happens before parsing, so a reply that fails to parse leaves
						// the list empty.
						allVipTopList.clear();	
						try {
							JSONArray jsonArray = new JSONArray(arg0.result);
							for (int i = 0; i < jsonArray.length(); i++) {
								Novel novel = new Novel();
								JSONObject jsessage = jsonArray.getJSONObject(i);
								novel.setNovelName(jsessage.getString("novelName"));
								novel.setNovelintroShort(jsessage.getString("novelIntroShort"));
								novel.setNovelIntro(jsessage.getString("novelIntro"));
								novel.setNovelId(jsessage.getString("novelId"));
								allVipTopList.add(novel);			
							}
							// The adapter is told which group the new list belongs to, then
							// redrawn.
							bookStore_VipTop_ListView_Adapter.setDate(allVipTopList,groupPosition);
							bookStore_VipTop_ListView_Adapter.notifyDataSetChanged();
							closeDialog();
							// Collapses every other group index so only the loaded group stays
							// open, matching the single shared list.
							for(int i = 0; i < 13; i++){
								if(i != groupPosition){
									bookstore_vip_listview.collapseGroup(i);
								}
							}
							// Moves the list so the loaded group is in view.
							bookstore_vip_listview.setSelectedGroup(groupPosition);
						} catch (JSONException e) {
							// On a parse failure the list has already been cleared, so the group
							// is collapsed and the user is told, as on a network failure.
							closeDialog();
							bookStore_VipTop_ListView_Adapter.notifyDataSetChanged();
							bookstore_vip_listview.collapseGroup(groupPosition);
							T.show(Bs_More_StyleC_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On a network failure the group closes again so its empty content is not
						// left open.
						closeDialog();
						bookstore_vip_listview.collapseGroup(groupPosition);
						T.show(Bs_More_StyleC_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
					}
				});
			
		
	}
	
	protected void closeDialog() {
		// Skips dismissal while the activity is finishing; nulling the field makes repeat calls do
		// nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}

	}
}
