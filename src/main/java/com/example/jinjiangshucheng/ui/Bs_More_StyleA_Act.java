/*
 * Shows a paged list of novels for one channel, whose title and channel key arrive as intent
 * extras, and opens a novel's detail page when a row is tapped. Pages of 20 are fetched with POST
 * requests through searchInfo: onCreate asks for offset 0, and each loadmore callback from the
 * list moves offset forward by 20 and asks for the next page. Every outcome of a request ends in
 * completeLoad, which clears mState and tells the list that loading is done, so the next loadmore
 * can run. Failed or cancelled pages move offset back; a failed first page shows the load_error
 * view, whose retry button repeats the request.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.BS_More_StyleA_ListView_Adapter;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bs_More_StyleA_Act extends BaseActivity implements AdapterView.OnItemClickListener, JJRefreshRecyclerView.ILoadListener {
    private JJRefreshRecyclerView more_search_listview;
    private String titleName;
    private String searchKey;
    private BS_More_StyleA_ListView_Adapter bs_More_StyleA_ListView_Adapter;
    /**
     * Start index of the most recent page request, moved in steps of 20 to match the limit
     * parameter.
     */
    private int offset = 0;
    /**
     * Every novel loaded so far, in arrival order; the adapter shows this list and onItemClick
     * indexes into it.
     */
    private List<Novel> imgLists = new ArrayList<Novel>();
    private LoadingAnimDialog loadingAnimDialog;
    private LinearLayout load_error;
    private Button network_refresh;
    /**
     * Handle of the latest request, kept so that dialog cancel, retry and onDestroy can abort it.
     */
    private HttpHandler httpHandler;
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    /**
     * Static, so one value is shared by every instance of this activity; STATE_REFRESH blocks
     * further loadmore calls until completeLoad sets it back.
     */
    public static int mState = STATE_NONE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_more_style_a);
        titleName = getIntent().getStringExtra("titleName");
        searchKey = getIntent().getStringExtra("searchKey");
        setPageTitle();
        initContr();
        // The first page starts at offset 0, and isFirstLoad true makes a successful reply build
        // the adapter.
        searchInfo(searchKey,offset,true);
    }

    @Override
    public void initView(int type) {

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
        setTitle(titleName);
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bs_More_StyleA_Act.this.finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });

    }

    private void initContr() {
        more_search_listview = (JJRefreshRecyclerView) findViewById(R.id.more_search_listview);
        more_search_listview.setOnItemClickListener( this);
		more_search_listview.setInterface(this);
     
        load_error = (LinearLayout) findViewById(R.id.load_error);
        network_refresh = (Button) findViewById(R.id.network_refresh);
        network_refresh.setOnClickListener(this);
    }

    private void searchInfo(String searchKey,final int realpage,final boolean isFirstLoad) {
		// Each call shows a new dialog and replaces the stored reference; cancelling it aborts the
		// request and undoes the offset just as a failure does.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
					// Stepping back keeps paging consistent: if the page at 40 fails, offset
					// returns to 20, so the next loadmore asks for 40 again.
					if(offset > 0){
						offset = offset - 20 ;
					}else{
						load_error.setVisibility(View.VISIBLE);
					}
					completeLoad();
				}
			}
		});

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams(); // 默认编码UTF-8
		// The channel key, page start and page size go in the query string, while the app version
		// code goes in the POST body.
		params.addQueryStringParameter("channel",searchKey);
		params.addQueryStringParameter("offset",String.valueOf(realpage));
		params.addQueryStringParameter("limit","20");
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(this)));


		httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig
				.getRequestUrl(appConfig.JINJIANG_BS_PROTOCOL), params,
                new RequestCallBack<String>() {

						@Override
                        public void onFailure(HttpException exception, String arg1) {
							closeDialog();
							if(offset > 0){
								offset = offset - 20 ;
							}else{
								load_error.setVisibility(View.VISIBLE);
							}
							completeLoad();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String backInfo = arg0.result;
							// A body that is the literal text "null" means no more data; offset
							// steps back so a later loadmore retries the same offset.
							if("null".equals(arg0.result)){
								T.show(Bs_More_StyleA_Act.this, getString(R.string.bookshelf_no_more_data), Toast.LENGTH_SHORT);
								closeDialog();
								if (offset>0){
									offset = offset-20;
								}
								completeLoad();
							}else {
								try {
									JSONArray jsonArray = new JSONArray(backInfo);
									// An empty array shows the end-of-list toast and leaves
									// imgLists as it was.
									if(jsonArray.length() > 0 ){
										List<Novel> pageList = new ArrayList<Novel>();
										for (int i = 0; i < jsonArray.length(); i++) {
											Novel novel = new Novel();
											JSONObject jsonObject = jsonArray.getJSONObject(i);
											novel.setNovelId(jsonObject.getString("novelId"));
											novel.setNovelName(jsonObject.getString("novelName"));
											novel.setAuthorName(jsonObject
													.getString("authorName"));
											novel.setNovelintroShort(jsonObject.getString("novelIntroShort"));
											novel.setNovelTags(jsonObject.getString("tags"));
											novel.setNovelStep(jsonObject.getString("novelStep"));
											novel.setNovelSize(jsonObject.getString("novelSize"));
											novel.setCover(jsonObject.getString("cover"));
											pageList.add(novel);
	
										}
										imgLists.addAll(pageList);
										// A first load, or the first page that arrives, creates the adapter over imgLists. Later
										// pages append to the same list and hand it back to the
										// adapter.
										if(isFirstLoad || bs_More_StyleA_ListView_Adapter == null){
											 bs_More_StyleA_ListView_Adapter = new BS_More_StyleA_ListView_Adapter(
														Bs_More_StyleA_Act.this, imgLists,
														imageLoader);
												more_search_listview.setAdapter(bs_More_StyleA_ListView_Adapter);
											}else{
												bs_More_StyleA_ListView_Adapter
														.setDate(imgLists);
												bs_More_StyleA_ListView_Adapter
														.notifyDataSetChanged();
											} 
									}
									else
										T.show(Bs_More_StyleA_Act.this, getString(R.string.search_at_last), Toast.LENGTH_SHORT);
									closeDialog();
								} catch (JSONException e) {
									// A body that is not a JSON array is parsed as an object: if
									// it has "code", its "message" is shown, otherwise a generic
									// server error; either way the page counts as failed.
									try {
										JSONObject json=new JSONObject(backInfo);
										if(json.has("code"))
											T.show(Bs_More_StyleA_Act.this, json.getString("message"), Toast.LENGTH_SHORT);
										else 
											T.show(Bs_More_StyleA_Act.this,getString(R.string.server_error),Toast.LENGTH_SHORT);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									closeDialog();
									if(offset > 0){
										offset = offset - 20;
									}else{
										load_error.setVisibility(View.VISIBLE);
									}
									e.printStackTrace();
								}

								// Reached after success and after a parse failure, so mState and
								// the list's loading state are reset on both.
								completeLoad();
							}

						}

					});
    }




    private void closeDialog() {
        // Skips dismissal while the activity is finishing; nulling the field makes repeat calls do
        // nothing.
        if (loadingAnimDialog != null && !isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.network_refresh://重新加载

                // With no network the error view stays visible, a toast explains why, and no
                // request is sent.
                if (getNetworkType()) {

                } else {
                    load_error.setVisibility(View.VISIBLE);
                    T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                    break;
                }
                // Any pending request is cancelled before the current offset is requested again
                // with isFirstLoad true, which builds a new adapter over imgLists.
                load_error.setVisibility(View.GONE);
                if (httpHandler != null) {
                    httpHandler.cancel();
                }
                searchInfo(searchKey,offset,true);
                break;


            default:
                break;
        }
        // Every click is passed on to BaseActivity after the local handling.
        super.onClick(v);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Positions at or past the end of imgLists, and clicks from any other list, are ignored.
        if (position < imgLists.size() &&parent==more_search_listview ){
            Intent intent = new Intent(this, Novel_Detail_Act.class);
            intent.putExtra("isSearchAct", false);
            intent.putExtra("novelId", imgLists.get(position).getNovelId());
            intent.putExtra("frombookstore", true);
            intent.putExtra("source", "BookStore_Fragment");
            startActivity(intent);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }

    }



    @Override
    public void loadmore() {
           // Only one page load runs at a time; offset moves before the request, so the second
           // page asks for offset 20.
           if(mState == STATE_NONE){
           	mState = STATE_REFRESH;
               offset = offset+20;
               searchInfo(searchKey,offset,false);
           }
      
        
    }

    /**
     * Called on every finishing path of a request so that loadmore is enabled again.
     */
    private void completeLoad() {
        mState = STATE_NONE;
        more_search_listview.loadComplete();
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending request so its callback does not touch this activity after it is
		// destroyed.
		if (httpHandler != null) {
			httpHandler.cancel();
			mState = STATE_NONE;
		}
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}

	}
}
