/*
 * Shows the user's purchase records as an expandable list, loaded page by page from the
 * consume-record endpoint, and opens the reader on a bought chapter. getConsumerRecord sends an
 * offset, a limit of 20 and a month from SystemWorkUtils.getLastMonth(dateLine_month). Its success
 * handler appends header rows and calls reRequstMonthAndRecord, which decides whether the next
 * load asks for the next page or steps dateLine_month back one. Pull-to-refresh resets that paging
 * state and load-more reuses it. Expanding a VIP group fetches its chapters into the shared
 * listDataChild, and tapping a chapter passes it with its header to readBook.
 */
package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.ConsumerRecordAdapter;
import com.example.jinjiangshucheng.bean.ConsumeInfo;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.ui.custom.JJExpandExpandableListView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录页面
 */
public class Consume_Act extends BaseActivity implements JJExpandExpandableListView.IXExpandableListViewListener{
	protected static final String TAG = "Consume_Act";
	private Intent intent;
	private Button recharge_bt,network_refresh,consume_err_back;
	private List<ConsumeInfo> listDataHeader = new ArrayList<ConsumeInfo>();//父item的数据
	private List<ConsumeInfo> listDataChild;//子item的数据
	private ConsumerRecordAdapter consumerRecordAdapter;//消费记录适配器
	private JJExpandExpandableListView exp_list_ev;//扩展的listview
	private LoadingAnimDialog loadingAnimDialog;
	private LinearLayout load_error;
	
	
	/**
	 * Month step passed to SystemWorkUtils.getLastMonth; each refresh starts at 0, and each step
	 * back lowers it by one.
	 */
	private int dateLine_month = 0;
	/**
	 * Set by reRequstMonthAndRecord when the current month has no more rows; the next
	 * getConsumerRecord then resets offset and recordsCounts and decrements dateLine_month before
	 * sending.
	 */
	private boolean isloadPreMonth = false;
	/**
	 * Row offset within the current month, moved in steps of 20 only after a page that did not
	 * reach the month's total.
	 */
	private int offset = 0;
	/**
	 * Rows received so far for the current month, compared against the server's total to detect
	 * the last page.
	 */
	private int recordsCounts = 0;
	/**
	 * Kept so the dialog's cancel listener can abort the pending record request.
	 */
	private HttpHandler<String> httpHandler;//网络请求的句柄对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume);
		setPageTitle();
		// setPageTitle must run first, because it finds recharge_bt and the other views that
		// initContr and initClick use.
		initContr();
		getConsumerRecord(false);
	}

	private void initContr() {
		recharge_bt.setVisibility(View.VISIBLE);
		exp_list_ev = (JJExpandExpandableListView) findViewById(R.id.exp_list_ev);
		
		exp_list_ev.setPullRefreshEnable(true);
		exp_list_ev.setPullLoadEnable(true);
		exp_list_ev.setExpandableListViewListener(this);
		
		exp_list_ev.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {//group展开监听
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Only VIP orders have chapter details; any other type, or a missing one, is
				// collapsed again at once and no request is made.
				if (listDataHeader.get(groupPosition).getOrdertype() != null) {
					if ("VIP".equals(listDataHeader.get(groupPosition).getOrdertype())) {
						getConsumerChapterRecord(listDataHeader.get(groupPosition).getOrderId(),groupPosition);
					}else {
						exp_list_ev.collapseGroup(groupPosition);
						return;
					}
				}else {
					exp_list_ev.collapseGroup(groupPosition);
					return;
				}
			}
		});
		
		exp_list_ev.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {//child点击监听
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition,int childPosition, long id) {
				// listDataChild holds the chapters of the group fetched last, so childPosition
				// indexes that list.
				if (listDataChild.size() == 0||listDataHeader.size() == 0) {
					T.show(Consume_Act.this, "出错啦！请重新刷新页面", Toast.LENGTH_SHORT);
				}else{
					readBook(listDataChild.get(childPosition),listDataHeader.get(groupPosition));//跳转到书籍
				}
				return false;
			}
		});
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * reset请求月份以及起始条数
	 */
	private void resetRecordDate(){
		// Runs after a failed request. offset only moves on success, so it is kept for the retry.
		// Undoes the month step taken before sending when a previous-month load was under way.
		if (isloadPreMonth) {
			dateLine_month = dateLine_month + 1;
		}
	}
	
	/**
	 * 得到用户消费记录——header
	 */
	private void getConsumerRecord(final boolean isLoadMore) {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// Cancelling the dialog aborts the request and, like a failure, adds back the month step
		// and stops both list indicators; an initial load also shows the error panel.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(httpHandler != null){
					httpHandler.cancel(true);
					if (!isLoadMore) {
						load_error.setVisibility(View.VISIBLE);
					}
					
					if(isloadPreMonth){
						dateLine_month ++ ;
					}
					exp_list_ev.stopRefresh();
					exp_list_ev.stopLoadMore();
				}
			}
		});
		
		
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token", appConfig.getToken());
				
				// The month step happens here, before sending, which is why failure and cancel add
				// the month back. Example: after a 45-record month arrives as 20, 20 and 5 rows,
				// the next load sends offset 0 with dateLine_month one lower.
				if(isloadPreMonth){
					offset = 0;
					dateLine_month--;
					recordsCounts = 0;
				}
				
				params.addQueryStringParameter("offset",String.valueOf(offset));
				params.addQueryStringParameter("limit", "20");
				params.addQueryStringParameter("dateLine",SystemWorkUtils.getLastMonth(dateLine_month));
				
				params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(Consume_Act.this)));
				httpHandler = http.send(
						HttpRequest.HttpMethod.POST,
						AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().USER_CONSUME_RECORD_PROTOCOL),
						params,
						new RequestCallBack<String>() {
							
							@Override
							public void onFailure(HttpException arg0,String arg1) {
								exp_list_ev.stopRefresh();
								exp_list_ev.stopLoadMore();
								if (!isLoadMore) {
									load_error.setVisibility(View.VISIBLE);
								}
								resetRecordDate();
								closeDialog();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								// The top-right label shows the range from the requested month to
								// today, or just today when both strings are equal.
								String nowDate = SystemWorkUtils.getLastDateTimeStyleTwo(System.currentTimeMillis());
								final String lastDate = SystemWorkUtils.getLastMonth(dateLine_month);
								if (!nowDate.equals(lastDate)) {
									setTopRightView6Title(SystemWorkUtils.getLastMonth(dateLine_month)+"~"+nowDate);
								}else{
									setTopRightView6Title(nowDate);
								}
								
								
								// A refresh replaces the list; a load-more appends to it.
								if (!isLoadMore && listDataHeader != null) {
									listDataHeader.clear();
								}
								
								exp_list_ev.stopRefresh();
								exp_list_ev.stopLoadMore();
								// oldSize marks where this response's rows begin, so a parse error
								// can drop just those rows.
								final int oldSize = listDataHeader.size();
								try {
									JSONArray jsonArray = new JSONArray(arg0.result);
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										ConsumeInfo consumeInfo = new ConsumeInfo();
										consumeInfo.setNovelName(jsonObject.getString("novelName"));
										
										// payTime arrives as seconds and is shown as a yyyy-MM-dd
										// date.
										String time = transCurrentTime(jsonObject.getString("payTime"));
										String orderId = jsonObject.getString("orderId");
										String totalSpend = jsonObject.getString("totalSpend");
										String novelId = jsonObject.getString("novelId");
										String authorName = jsonObject.getString("authorName");
										String novelCover = jsonObject.getString("novelCover");
										String novelIntro = jsonObject.getString("novelIntro");
										String ordertype = jsonObject.getString("ordertype");
										String total = jsonObject.getString("total");
										
										consumeInfo.setPayTime(time);
										consumeInfo.setOrderId(orderId);
										consumeInfo.setTotalSpend(totalSpend);
										consumeInfo.setNovelId(novelId);
										consumeInfo.setAuthorName(authorName);
										consumeInfo.setNovelCover(novelCover);
										consumeInfo.setNovelIntro(novelIntro);
										consumeInfo.setOrdertype(ordertype);
										consumeInfo.setTotal(total);
										// Each header remembers the month it was loaded under;
										// getConsumerChapterRecord sends it back as dateLine.
										consumeInfo.setLocalMonth(lastDate);
										listDataHeader.add(consumeInfo);
									}
									// Paging state is updated before the adapter refresh, so the
									// next load-more already targets the right page.
									reRequstMonthAndRecord(jsonArray.length());
									initChapter(isLoadMore);
								} catch (JSONException e) {
									closeDialog();
									try {
										// A body that is not an array is read as an object with
										// code and message, which CodeUtils.bookStoreCode handles.
										JSONObject jsonObject = new JSONObject(arg0.result);
										CodeUtils.bookStoreCode(Consume_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									// Records parsed from this body are dropped.
									while (listDataHeader.size() > oldSize) {
										listDataHeader.remove(listDataHeader.size() - 1);
									}
									// At month step 0 the adapter is refreshed, so the cleared or
									// trimmed list is what the user sees.
									if (dateLine_month == 0) {
										initChapter(isLoadMore);
									}
									// Undoes the month step, so the next load asks for the same
									// page again.
									resetRecordDate();
									e.printStackTrace();
								}
							}
						});
	}
	
	/**
	 * 关闭加载对话框
	 */
	protected void closeDialog() {
		// Nulling the field makes later calls do nothing; success paths reach this through
		// initChapter and error paths call it directly.
		if (loadingAnimDialog != null && !this.isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	/**
	 * 请求下一页时要做的处理
	 * @param jsonArrayLength
	 */
	private void reRequstMonthAndRecord(int jsonArrayLength) {
		try {
			// An empty page, or a running count equal to the total carried by the last header,
			// marks the month as done, and the next load moves one month back from offset 0.
			// Otherwise the next page starts 20 rows later. Example: a total of 45 gives counts
			// 20, 40 and 45, with offsets 20 and 40, then a month step. A non-numeric total throws
			// into the catch, leaving the flag and offset as they were.
			int concumeTotol = 0;
			if (jsonArrayLength == 0) {
				isloadPreMonth = true;
				offset = 0;
			}else {
				recordsCounts = recordsCounts + jsonArrayLength;
				
				if (listDataHeader.size()>0) {
					concumeTotol = Integer.valueOf(listDataHeader.get(listDataHeader.size()-1).getTotal());
				}
				
				if (recordsCounts == concumeTotol) {
					isloadPreMonth = true;
					offset = 0;
				}else {
					isloadPreMonth = false;
					offset = offset + 20;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String transCurrentTime(String payTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		// payTime is in seconds; multiplying by 1000 gives the milliseconds Date expects,
		// formatted in the device's default time zone.
		long lcc_time = Long.valueOf(payTime);
		return formatter.format(new Date(lcc_time*1000));
	}
	
	/**
	 * 设置初始页面
	 */
	private void setPageTitle() {
		
		// 设置导航条样式
		setCustomTitle();
		
		// 设置左边按钮是否隐藏
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);

		
		// 设置导航条标题
		setTitle("购买记录");
		setTitleSize(20);
		
		// 右边几个按钮的设置
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView6(false);
		// Until the first response arrives, the label shows only today's date.
		setTopRightView6Title(SystemWorkUtils.getLastDateTimeStyleTwo(System.currentTimeMillis()));
		setTopRightViewTitleSize(18);
		
		recharge_bt = (Button) findViewById(R.id.recharge_bt);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		consume_err_back = (Button) findViewById(R.id.consume_err_back);
		
		initClick();
	}
	
	/**
	 * 设置点击事件
	 */
	private void initClick() {
		setTopLeftViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
			}
		});
		recharge_bt.setOnClickListener(this);
		network_refresh.setOnClickListener(this);
		consume_err_back.setOnClickListener(this);
	}
	
	private void initChapter(boolean isLoadMore) {
		// The adapter is built once over listDataHeader and listDataChild; later calls hand it the
		// header list and notify it.
		if (consumerRecordAdapter == null) {
			consumerRecordAdapter = new ConsumerRecordAdapter(this,listDataHeader,listDataChild);
			exp_list_ev.setAdapter(consumerRecordAdapter);
		} else {
			consumerRecordAdapter.refreshDate(listDataHeader);
			consumerRecordAdapter.notifyDataSetChanged();
		}
		// A refresh collapses every group, since group positions now refer to new records.
		if (!isLoadMore) {
			if(listDataHeader != null && listDataHeader.size()>0){
				for (int i = 0, count = listDataHeader.size(); i < count; i++) {
					exp_list_ev.collapseGroup(i);
				}
			}
		}
		
		closeDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_bt:
			intent = new Intent(this,Recharge_Act.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
			break;
		case R.id.network_refresh://刷新网络，重新请求
			// Retries only when getNetworkType returns true; otherwise the error panel stays and a
			// toast is shown.
			if (getNetworkType()) {
				load_error.setVisibility(View.GONE);
				getConsumerRecord(false);
			} else {
				load_error.setVisibility(View.VISIBLE);
				T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			}
			break;
		// The error panel's button opens the recharge page, as recharge_bt does.
		case R.id.consume_err_back:
			intent = new Intent(this,Recharge_Act.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
			break;
		default:
			break;
		}
		// Every click is also passed on to BaseActivity.onClick.
		super.onClick(v);
	}
	
	/**
	 * 专门用于得到点击group item的child list
	 * @param orderId 订单id
	 * @param groupPosition 组位置
	 */
	private void getConsumerChapterRecord(String orderId ,final int groupPosition) {
		loadingAnimDialog = new LoadingAnimDialog(Consume_Act.this, R.style.Dialog, "正在加载");
		// The user cannot dismiss this dialog; it closes only through the callbacks below.
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("orderId", orderId);
		// Sends the month the header was loaded under, not the current one.
		params.addQueryStringParameter("dateLine", listDataHeader.get(groupPosition).getLocalMonth());
		
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		
		http.send(HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().CONSUME_DETAIL_READABLE),
				params,
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(Consume_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
						// Collapsing on failure keeps the group from staying open without loaded
						// chapters.
						exp_list_ev.collapseGroup(groupPosition);
						closeDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// A new list replaces the shared one, so later child clicks read this
						// group's chapters.
						listDataChild = new ArrayList<ConsumeInfo>();
						try {
							JSONArray jsonArray = new JSONArray(arg0.result);
							
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								ConsumeInfo consumeInfo = new ConsumeInfo();
								
								String chapterId = jsonObject.getString("chapterid");
								String spend = jsonObject.getString("spend");
								String chaptersize = jsonObject.getString("chaptersize");
								String chaptername = jsonObject.getString("chaptername");
								String novelchaptercount = jsonObject.getString("maxChapterId");
								
								consumeInfo.setChapterid(chapterId);
								consumeInfo.setSpend(spend);
								consumeInfo.setChaptername(chaptername);
								consumeInfo.setChaptersize(chaptersize);
								consumeInfo.setNovelChapterCount(novelchaptercount);
								listDataChild.add(consumeInfo);
							}
							// The adapter is told which group these chapters belong to.
							consumerRecordAdapter.setDate(listDataChild,groupPosition);
							consumerRecordAdapter.notifyDataSetChanged();
							// Every other group is collapsed, so only the group just fetched stays
							// open.
							for (int i = 0; i < listDataHeader.size(); i++) {
								if (i != groupPosition) 
								{
									exp_list_ev.collapseGroup(i);
								}
							}
							
							closeDialog();
						} catch (JSONException e) {
							closeDialog();
							e.printStackTrace();
						}
					}
				});
	}
	
	private void readBook(ConsumeInfo consumeInfo,ConsumeInfo headerConInfo) {
		//检查章节更新
		int newChapterCounts = BookUpdateCheck.checkBookUpdate(headerConInfo.getNovelId(),consumeInfo.getNovelChapterCount(),this);
		BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(Consume_Act.this);
		bookMaxChapterCounts.insertChapterCounts(headerConInfo.getNovelId(),String.valueOf(newChapterCounts));
		
		FileUtil fileUtil = FileUtil.getInstance();
		// The reader gets the novel's cache folder under the download directory, with a trailing
		// slash added below.
		String file_path = fileUtil.getDownloadFile()+"novelcache/"+headerConInfo.getNovelId();
		
		intent  = new Intent(this,NovelPager_Act.class);
		intent.putExtra("filePath", file_path+"/");
		intent.putExtra("novelId", headerConInfo.getNovelId());
		intent.putExtra("bookName", headerConInfo.getNovelName());
		intent.putExtra("chapterId", consumeInfo.getChapterid());
		intent.putExtra("cover", headerConInfo.getNovelCover());
		intent.putExtra("authorname", headerConInfo.getAuthorName());
		intent.putExtra("novelintro", headerConInfo.getNovelIntro());
		intent.putExtra("chapterCounts", String.valueOf(newChapterCounts));
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	@Override
	public void onRefresh() {
		// Resets all paging state, so the request targets offset 0 at month step 0 and replaces
		// the list.
		dateLine_month = 0;
		isloadPreMonth = false;
		offset = 0;
		recordsCounts = 0;
		getConsumerRecord(false);
	}

	@Override
	public void onLoadMore() {
		// Uses the paging state left by the last success, which may already be set to step back a
		// month.
		getConsumerRecord(true);
	}
}
