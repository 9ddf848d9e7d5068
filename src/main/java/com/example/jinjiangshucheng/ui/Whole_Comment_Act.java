/*
 * Shows every comment on one book in three tabs (newest, long, author-liked), each with its own
 * list, adapter, page offset and pull-to-refresh container, all filtered by one chapter choice
 * from a popup. getcommentInfo, getLongComment and getAuthorLikeComment post a page request, parse
 * the JSON into Comment objects with numbered Comment_Reply lists, and either rebuild the tab's
 * adapter (refresh) or append to it (load more). commentType decides which tab onRefresh,
 * loadmore, completeLoad and postReply act on, and the static mState keeps one list load in flight
 * at a time. Replying goes through static fields: showReplyDialog stores the target comment and
 * its position, then the reply button calls postReply, which may loop back through a
 * verification-code dialog before the reply is added locally.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.ChapterList_Adapter;
import com.example.jinjiangshucheng.adapter.Comment_ListView_Adapter;
import com.example.jinjiangshucheng.bean.Comment;
import com.example.jinjiangshucheng.bean.CommentReportInfo;
import com.example.jinjiangshucheng.bean.Comment_Reply;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.share.OverLordShareChooseDialog;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.ReportComment_Dialog;
import com.example.jinjiangshucheng.ui.dialog.ActiveTipsDialog;
import com.example.jinjiangshucheng.ui.dialog.CommentWithPayDialog;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.example.jinjiangshucheng.ui.dialog.OverlordShareDialog;
import com.example.jinjiangshucheng.ui.dialog.RealNameCertification_Dialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DataUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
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

/**
 * 书籍全部评论界面
 */
public class Whole_Comment_Act extends BaseActivity implements JJRefreshRecyclerView.ILoadListener,
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemLongClickListener {
	private TextView chapter_info_tv, comment_edittext_et;
	/**
	 * Static, like reply_main_title and float_bg, so the static methods can reach the reply panel;
	 * setPageTitle reassigns it every time the activity is created.
	 */
	private static EditText reply_content_et;
	protected JJRefreshRecyclerView comment_lv;
	protected JJRefreshRecyclerView comment_long_lv;
	protected JJRefreshRecyclerView comment_authorLike_lv;
	private Button reply_bt;
	private EditText nickName_et;
	private RelativeLayout chapter_rl, comment__line_rl;
	private static RelativeLayout reply_main_title;
	private ImageButton arrow_ib;
	private static View float_bg;
	private String novelId;
	private TextView comment_newest_tv;
	private TextView comment_long_tv;
	private TextView comment_essence_tv;
	/**
	 * True while the reply panel is open; showReplyDialog sets it, every path that closes the
	 * panel clears it, and getReplyLineStatus exposes it.
	 */
	private static boolean mStatus = false;// 回复框显示状态
	private View mContentView;
	private PopupWindow sortPopupWindow;// 章节选择弹窗
	private ListView mSortListView;
	private String chapterCounts;
	private ChapterList_Adapter chapterList_Adapter;
	/**
	 * Comment being replied to, stored by showReplyDialog; postReply reads its novelId, chapterId
	 * and commentId, so showReplyDialog must run before a reply is sent.
	 */
	private static Comment comments;

	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;

	/**
	 * Static load guard: loadmore and onRefresh only start a request when it is STATE_NONE and
	 * switch it to STATE_REFRESH; completeLoad and resetAllControllState put it back.
	 */
	public static int mState = STATE_NONE;

	// popwindow list
	private ArrayList<String> sort_groups;

	// list items
	private List<Comment> commentList = new ArrayList<Comment>();
	private List<Comment> commentLongList = new ArrayList<Comment>();
	private List<Comment> commentAuthorLikeList = new ArrayList<Comment>();
	/**
	 * Complaint reasons (id, label) handed to every report dialog opened by a long press.
	 */
	private List<CommentReportInfo> mList = new ArrayList<CommentReportInfo>();
	private LinearLayout no_comment_record_error;
	private Comment_ListView_Adapter comment_ListView_Adapter;
	private Comment_ListView_Adapter comment_Long_ListView_Adapter;
	private Comment_ListView_Adapter comment_AuthorLike_ListView_Adapter;// 作者喜欢
	/**
	 * Offset of the next newest-tab page; it moves in steps of 20 (0, 20, 40, ...) and onRefresh
	 * and a chapter change reset it to 0.
	 */
	private int offset = 0;
	/**
	 * "全部" means no chapter filter; any other value is a 1-based chapter number sent as chapterId
	 * by all three loaders.
	 */
	private String search_chapter = "全部";
	/**
	 * Chapter that new comments from the input bar are posted against.
	 */
	private String commentChapterId = "1";
	/**
	 * Score from 1 to 5, derived from the result in onActivityResult.
	 */
	private String commnet_score = "5";
	/**
	 * "1" newest, "2" long comments, "3" author-liked; every per-tab branch in this class keys on
	 * this value.
	 */
	private String commentType = "1";
	/**
	 * Offsets of the next long-comment and author-liked pages; both move in steps of 10.
	 */
	private int longOffset = 0;
	private int authorLikeOffset = 0;

	private Novel_CommentCode_Dialog novelCommmentCode;
	protected SwipeRefreshLayout comment_swiperefreshlayout;
	protected SwipeRefreshLayout comment_long_swiperefreshlayout;
	protected SwipeRefreshLayout comment_authorLike_swiperefreshlayout;
	/**
	 * Index of the comment being replied to within the list of the tab that is showing.
	 */
	private static int _position = 0;
	private String itemChapterIdInt;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Handle of the most recently started list request only; tab switches and onDestroy cancel it.
	 */
	private HttpHandler<String> httpHandler;
	/**
	 * Y coordinate of the last ACTION_DOWN, shared by the touch listeners of all three lists.
	 */
	private int rayYPos = 0;
	private String source;
	/**
	 * Static; set when the comment dialog or reply panel opens and sent as startDate in the signed
	 * comment info.
	 */
	public static String startDate;
	/**
	 * Set each time the reply box gains focus and sent as focusDate in the signed comment info.
	 */
	private String focusDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whole_comment);
		// Extras: the book, its chapter count as a string (used to build the chapter popup), an
		// optional starting chapter and a source tag sent with replies and comments.
		novelId = getIntent().getStringExtra("novelId");
		chapterCounts = getIntent().getStringExtra("chapterCounts");
		itemChapterIdInt = getIntent().getStringExtra("itemChapterIdInt");
		source = getIntent().getStringExtra("source");
		// 设置页面标题
		setPageTitle();
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// setPageTitle binds chapter_info_tv, so it has to run before this block. A starting
		// chapter of "0" is treated as chapter 1: it filters by chapter 1 and the label reads
		// "第1章"; with no starting chapter the label reads "全部" and nothing is filtered.
		if (itemChapterIdInt != null) {
			if ("0".equals(itemChapterIdInt)) {
				itemChapterIdInt = "1";
			}
			commentChapterId = itemChapterIdInt;
			search_chapter = itemChapterIdInt;
			chapter_info_tv.setText("第" + search_chapter + "章");
		} else {
			chapter_info_tv.setText(search_chapter);
		}
		// First load of the newest tab at offset 0 as a refresh, so the list is rebuilt; the
		// complaint reasons are filled once per creation.
		getcommentInfo(offset, false);
		getComplaintCommentList();
	}

	@Override
	public void onResume() {
		// Both a missing token and the "comment" preference are needed for the login hint; when
		// either fails the normal hints are shown.
		super.onResume();
		// 如果用户没有登录
		if (AppConfig.getAppConfig().getToken() == null
				&& AppContext.getBPreference("comment")) {
			comment_edittext_et.setHint("根据国家相关法律法规规定，请您先登录后再发言！");
			reply_content_et.setHint("根据国家相关法律法规规定，请您先登录后再发言！");
		} else {
			// 如果用户登录
			comment_edittext_et.setHint("评论/投雷/灌溉");
			reply_content_et.setHint("回复内容");
		}
		// Umeng analytics session tracking, paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置页面标题
	 */
	private void setPageTitle() {
		// 设置顶部标题栏的自定义
		setCustomTitle();
		// 显示左上方的区域
		setHideTopLeftView(false);
		// Binds the three tab lists and their refresh containers the same way; each uses this
		// activity as load-more and pull-to-refresh listener, and the spinner scales in from -25dp
		// to 25dp.
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		// 标题内容
		setTitle("全部评论");
		setTitleSize(20);
		// 隐藏topview右边按钮
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);

		comment_lv = (JJRefreshRecyclerView) findViewById(R.id.comment_lv);
		comment_swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.comment_swiperefreshlayout);
		comment_swiperefreshlayout.setColorSchemeResources(
				R.color.button_color, R.color.button_color,
				R.color.button_color, R.color.button_color);
		// Registers this activity as ILoadListener, so loadmore receives the load-more events of
		// all three lists.
		comment_lv.setInterface(this);
		comment_swiperefreshlayout.setOnRefreshListener(this);
		comment_swiperefreshlayout.setProgressViewOffset(true,
				DensityUtil.dip2px(this, -25),
				DensityUtil.dip2px(this, 25));

		comment_long_lv = (JJRefreshRecyclerView) findViewById(R.id.comment_long_lv);
		comment_long_swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.comment_long_swiperefreshlayout);
		comment_long_swiperefreshlayout.setColorSchemeResources(
				R.color.button_color, R.color.button_color,
				R.color.button_color, R.color.button_color);
		comment_long_lv.setInterface(this);
		comment_long_swiperefreshlayout.setOnRefreshListener(this);
		comment_long_swiperefreshlayout.setProgressViewOffset(true,
				DensityUtil.dip2px(this, -25),
				DensityUtil.dip2px(this, 25));

		comment_authorLike_lv = (JJRefreshRecyclerView) findViewById(R.id.comment_authorLike_lv);
		comment_authorLike_swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.comment_authorLike_swiperefreshlayout);
		comment_authorLike_swiperefreshlayout.setColorSchemeResources(
				R.color.button_color, R.color.button_color,
				R.color.button_color, R.color.button_color);
		comment_authorLike_lv.setInterface(this);
		comment_authorLike_swiperefreshlayout.setOnRefreshListener(this);
		comment_authorLike_swiperefreshlayout.setProgressViewOffset(true,
				DensityUtil.dip2px(this, -25),
				DensityUtil.dip2px(this, 25));

		// Views of the reply panel and the tab bar; these must be bound before the listeners and
		// hints below are set.
		reply_main_title = (RelativeLayout) findViewById(R.id.reply_main_title);
		nickName_et = (EditText) findViewById(R.id.nickName_et);
		reply_content_et = (EditText) findViewById(R.id.reply_content_et);
		reply_bt = (Button) findViewById(R.id.reply_bt);
		chapter_rl = (RelativeLayout) findViewById(R.id.chapter_rl);
		arrow_ib = (ImageButton) findViewById(R.id.arrow_ib);
		chapter_info_tv = (TextView) findViewById(R.id.chapter_info_tv);
		comment_edittext_et = (TextView) findViewById(R.id.comment_edittext_et);
		float_bg = (View) findViewById(R.id.float_bg);
		comment__line_rl = (RelativeLayout) findViewById(R.id.comment_line_rl);
		comment_essence_tv = (TextView) findViewById(R.id.comment_essence_tv);
		comment_long_tv = (TextView) findViewById(R.id.comment_long_tv);
		comment_newest_tv = (TextView) findViewById(R.id.comment_newest_tv);
		no_comment_record_error = (LinearLayout) findViewById(R.id.no_comment_record_error);

		// 判断用户是否登录
		if (AppConfig.getAppConfig().getToken() != null) {
			nickName_et.setText(AppContext.NICKNAME);
		}

		// 判断用户是否登录
		if (AppConfig.getAppConfig().getToken() != null) {
			// When the in-memory nickname is null or empty, the first row of the local user table
			// is used instead; with no rows the field stays as it is.
			if ("".equals(AppContext.NICKNAME) || AppContext.NICKNAME == null) {
				UserInfoManager userInfoManager = new UserInfoManager(this);
				if (userInfoManager.query().size() > 0) {
					nickName_et.setText(userInfoManager.query().get(0)
							.getNickName());
				}

			} else {
				nickName_et.setText(AppContext.NICKNAME);
			}
		}
		// 改变中间布局的大小
		changeMiddleRlSize();
		
		// Plain clicks go to onClick, long presses on any list to onItemLongClick, which tells the
		// lists apart by the parent it receives.
		float_bg.setOnClickListener(this);
		reply_bt.setOnClickListener(this);
		chapter_rl.setOnClickListener(this);
		comment_lv.setOnItemLongClickListener(this);
		comment_long_lv.setOnItemLongClickListener(this);
		comment_authorLike_lv.setOnItemLongClickListener(this);
		comment_essence_tv.setOnClickListener(this);
		comment_long_tv.setOnClickListener(this);
		comment_newest_tv.setOnClickListener(this);
		// Focusing the reply box asks for login under the same two conditions as the hint in
		// onResume, and stamps focusDate whenever focus is gained.
		reply_content_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 判断是否登录
					if (appConfig.getToken() == null
							&& AppContext.getBPreference("comment")) {
						LoginAction();
					}
				focusDate=DataUtils.getSystemTime();
				}
			}
		});

		// Top-left back arrow finishes with the same reverse transition as the back key in
		// onKeyDown.
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});

		// The input bar opens the paid comment dialog for commentChapterId, or asks for login when
		// there is no token and the "comment" preference is set.
		comment_edittext_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否登录
				if (appConfig.getToken() == null
						&& AppContext.getBPreference("comment")) {
					LoginAction();
				} else {
					// Start time of this comment session for the signed comment info.
					startDate=DataUtils.getSystemTime();
					CommentWithPayDialog commentWithPayDialog = new CommentWithPayDialog(
							Whole_Comment_Act.this, R.style.Dialog, novelId,
							commentChapterId, source,new CommentWithPayDialog.CommentCallBackListerner() {
								
								@Override
								public void commentSucess(Comment itemComment,
										String active,String activeTips,
										String isShare,String shareContent) {
									// 评论成功
									commentList.add(0, itemComment);
									// A new comment always goes to the head of the newest-tab
									// list, whatever tab is showing; if that tab has no adapter
									// (never loaded or dropped after a chapter change) one is
									// created and attached.
									if (comment_ListView_Adapter != null) {
										comment_ListView_Adapter
												.setDate(commentList);
										comment_ListView_Adapter
												.notifyDataSetChanged();
									} else {
										comment_ListView_Adapter = new Comment_ListView_Adapter(
												Whole_Comment_Act.this,
												commentList, 1);
										comment_lv
												.setAdapter(comment_ListView_Adapter);
									}
									T
											.show(Whole_Comment_Act.this,
													getResources()
															.getString(
																	R.string.comment_comment_succ),
													Toast.LENGTH_SHORT);
									no_comment_record_error
											.setVisibility(View.GONE);
									hideCommentView();
									// Only one follow-up dialog is shown: a share prompt when
									// isShare is "1", otherwise activity tips when active is "1".
									// In the tips the escaped break "&lt;br/&gt;" becomes a
									// newline, so "a&lt;br/&gt;b" shows on two lines.
									if("1".equals(isShare)){
										showShareDialog(shareContent,null);
									}else if ("1".equals(active)) {
										String s = activeTips
												.replaceAll("&lt;br/&gt;",
														"\n");
										ActiveTipsDialog activeTipsDialog = new ActiveTipsDialog(
												Whole_Comment_Act.this,
												R.style.Dialog,
												s,
												new ActiveTipsDialog.CloseDialogActionListener() {

													@Override
													public void closeDialogAction() {
													}
												});
										activeTipsDialog
												.setContentView(R.layout.dialog_active_tips);
										activeTipsDialog.show();
									}

								}
								
								@Override
								public void commentFail() {
									hideCommentView();
								}
							});
					commentWithPayDialog
							.setContentView(R.layout.view_comment_score_coment_layout);
					commentWithPayDialog.show();
					// Cancelling the comment dialog hides the keyboard 100 ms later, posted to the
					// main thread.
					commentWithPayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							Handler mHandler = new Handler(
									Looper.getMainLooper());
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									hideKeyBoard();
								}
							}, 100);
						}
					});
				}
			}
		});

		// Dragging the finger upward (current y at or above the ACTION_DOWN y) hides the input
		// bar, dragging downward shows it; pressing at y 500 and moving to 420 hides it, moving to
		// 560 shows it. Returning false lets the list keep its own scrolling.
		comment_lv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rayYPos = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					int currentY = (int) event.getY();
					if (currentY <= rayYPos) {// 向上
						comment__line_rl
								.setVisibility(android.view.View.GONE);
					} else { // 向下
						comment__line_rl
								.setVisibility(android.view.View.VISIBLE);
					}
					break;
				}
				return false;
			}
		});

		// Same show/hide rule for the long-comment list.
		comment_long_lv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rayYPos = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					int currentY = (int) event.getY();
					if (currentY <= rayYPos) {// 向上
						comment__line_rl
								.setVisibility(android.view.View.GONE);
					} else { // 向下
						comment__line_rl
								.setVisibility(android.view.View.VISIBLE);
					}
					break;
				}
				return false;
			}
		});

		// Same show/hide rule for the author-liked list.
		comment_authorLike_lv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rayYPos = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					int currentY = (int) event.getY();
					if (currentY <= rayYPos) {// 向上
						comment__line_rl
								.setVisibility(android.view.View.GONE);
					} else { // 向下
						comment__line_rl
								.setVisibility(android.view.View.VISIBLE);
					}
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * Ids are what the report dialog receives with each label; "0" (其他) is added last.
	 */
	private void getComplaintCommentList() {
		mList.add(new CommentReportInfo("1", "广告"));
		mList.add(new CommentReportInfo("2", "人身攻击"));
		mList.add(new CommentReportInfo("3", "恶意刷负"));
		mList.add(new CommentReportInfo("4", "外站编辑"));
		mList.add(new CommentReportInfo("5", "在他人文下自荐"));
		mList.add(new CommentReportInfo("0", "其他"));
	}

	/**
	 * Loads one page of 20 newest comments starting at itemOffset. With isLoadMore false the
	 * spinner shows and, once a valid answer arrives, the list is cleared and the adapter
	 * replaced; with true the page is appended to commentList.
	 */
	private void getcommentInfo(int itemOffset, final boolean isLoadMore) {
		if (!isLoadMore)
			comment_swiperefreshlayout.setRefreshing(true);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);// 书ID
		params.addQueryStringParameter("limit", "20");// 条目个数，默认20条
		params.addQueryStringParameter("offset", String.valueOf(itemOffset));// 起始条目偏移量
		if (appConfig.getToken() != null) {
			params.addQueryStringParameter("token", appConfig.getToken());// 用户token
		}
		// The chapter filter is sent only when a specific chapter is chosen.
		if (!"全部".equals(search_chapter)) {
			params.addQueryStringParameter("chapterId", search_chapter);// 章节ID
		}
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		// Only the latest handle is kept, so resetAllControllState and onDestroy can cancel this
		// request.
		httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(
				appConfig.NOVEL_COMMENT_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// An answer with "code" is a status message handed to CodeUtils; the
							// list is left untouched and only the loading state ends.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(Whole_Comment_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
								completeLoad();
							} else {
								// The old items are cleared only after the new answer has arrived,
								// so they stay visible during a refresh.
								if (!isLoadMore) {
									if (commentList != null
											&& commentList.size() > 0)
										commentList.clear();
								}
								// commentTotal zero or less means the filter matches no comments,
								// and the empty-state view is shown instead.
								String commentTotal = jsonObject
										.getString("commentTotal");
								if (Integer.parseInt(commentTotal) > 0) {
									JSONObject jObject = new JSONObject(
											responseInfo.result);
									JSONArray jsonArray = jObject
											.getJSONArray("commentList");
									// A positive total with an empty array means the end of the
									// pages was reached; the "no more" message is shown and
									// nothing is added.
									if (jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											Comment comment = new Comment();
											JSONObject jsonObject1 = jsonArray
													.getJSONObject(i);
											comment.setCommentBody(jsonObject1
													.getString("commentBody"));
											comment.setCommentMark(jsonObject1
													.getString("commentMark"));
											comment.setNovelId(jsonObject1
													.getString("novelId"));
											comment.setComment_chapterId(jsonObject1
													.getString("chapterId"));
											comment.setCommentId(jsonObject1
													.getString("commentId"));
											comment.setCommentDate(jsonObject1
													.getString("commentDate"));
											comment.setCommentAuthor(jsonObject1
													.getString("commentAuthor"));
											// Each comment carries the overall total of the query,
											// not its own count.
											comment.setCommentTotal(commentTotal);

											// 回复
											if (jsonObject1.has("replyAll")) {
												JSONArray jsonObjectReply = jsonObject1
														.getJSONArray("replyAll");
												String replyTotal = jsonObject1
														.getString("replyTotal");
												comment.setReplyTotal(replyTotal);
												List<Comment_Reply> comment_replaList = new ArrayList<Comment_Reply>();
												if (jsonObjectReply.length() > 0) {
													for (int j = 0; j < jsonObjectReply
															.length(); j++) {
														Comment_Reply comment_Reply = new Comment_Reply();
														// The loop variable now holds a reply object; the
														// comment's own fields were read before this
														// reassignment.
														jsonObject1 = jsonObjectReply
																.getJSONObject(j);
														comment_Reply
																.setStorey((j + 1)
																		+ "楼");
														comment_Reply
																.setReplayAuthor(jsonObject1
																		.getString("replyAuthor"));
														comment_Reply
																.setReplayBody(jsonObject1
																		.getString("replyBody"));
														comment_Reply
																.setReplayDate(jsonObject1
																		.getString("replyDate"));
														comment_Reply
																.setIsAuthor(jsonObject1
																		.getString("isAuthor"));
														comment_replaList
																.add(comment_Reply);
													}
													comment.setCommentReplyList(comment_replaList);
												}
											}

											commentList.add(comment);
										}
									} else {
										T.show(
												Whole_Comment_Act.this,
												getResources()
														.getString(
																R.string.comment_no_more),
												Toast.LENGTH_SHORT);
									}
									// The loading state ends before the adapter is updated.
									completeLoad();
									if (isLoadMore) {
										// Load more reuses the adapter and only refreshes it; a
										// refresh always attaches a new adapter over the same
										// commentList.
										if (comment_ListView_Adapter == null) {
											comment_ListView_Adapter = new Comment_ListView_Adapter(
													Whole_Comment_Act.this,
													commentList, 1);
											comment_lv
													.setAdapter(comment_ListView_Adapter);
										} else {
											comment_ListView_Adapter
													.setDate(commentList);
											comment_ListView_Adapter
													.notifyDataSetChanged();
										}
									} else {
										comment_ListView_Adapter = new Comment_ListView_Adapter(
												Whole_Comment_Act.this,
												commentList, 1);
										comment_lv
												.setAdapter(comment_ListView_Adapter);
									}
									// The offset advances by 20 after every response with a
									// positive total, including a page that came back empty.
									offset += 20;
									no_comment_record_error
											.setVisibility(View.GONE);
								} else {
									completeLoad();
									no_comment_record_error
											.setVisibility(View.VISIBLE);
									T.show(Whole_Comment_Act.this,
											getString(R.string.comment_no_comments),
											Toast.LENGTH_SHORT);
									// The empty adapter is built over a fresh list, not
									// commentList.
									comment_ListView_Adapter = new Comment_ListView_Adapter(
											Whole_Comment_Act.this,
											new ArrayList<Comment>(), 1);
									comment_lv
											.setAdapter(comment_ListView_Adapter);
								}
							}
						} catch (JSONException e) {
							// A malformed answer only ends the loading state; the list keeps what
							// it had.
							completeLoad();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						// On a network failure the list is left untouched and the loading state
						// ends.
						T.show(Whole_Comment_Act.this,
								getResources()
										.getString(R.string.network_error),
								Toast.LENGTH_SHORT);
						completeLoad();
					}
				});
	}

	private void closeDialog() {
		// Dismisses the loading dialog unless the activity is finishing, and clears the field so
		// later calls do nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * 通过回复按钮显示评论的回复
	 * 
	 * @param position
	 */
	public static void showReplyDialog(Comment comment, int position) {
		// Static entry point that opens the reply panel: it records the target comment and its
		// position in the current tab's list for postReply, shows the dimming layer and stamps
		// startDate.
		startDate=DataUtils.getSystemTime();
		reply_main_title.setVisibility(android.view.View.VISIBLE);
		float_bg.setVisibility(android.view.View.VISIBLE);
		_position = position;
		comments = comment;
		mStatus = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the dimmed background closes the reply panel and refreshes only the newest-tab
		// adapter.
		case R.id.float_bg:// 隐藏浮层和评论回复主界面
			reply_main_title.setVisibility(android.view.View.GONE);
			float_bg.setVisibility(android.view.View.GONE);
			hideKeyBoard();
			mStatus = false;
			if (comment_ListView_Adapter != null) {
				comment_ListView_Adapter.notifyDataSetChanged();
			}
			break;
		case R.id.reply_bt:// 回复编辑后
			// A reply that is empty after trimming is rejected locally; otherwise the first
			// attempt goes out without a verification code.
			if ("".equals(reply_content_et.getText().toString().trim())) {
				T
						.show(this,
								getResources().getString(
										R.string.comment_reply_empty),
								Toast.LENGTH_SHORT);
			} else {
				postReply(null, null);
			}
			break;
		case R.id.chapter_rl:// 显示挑选章节弹窗
			// The arrow turns 0 to -180 degrees in 200 ms and fillAfter keeps it turned until the
			// popup's dismiss listener turns it back.
			RotateAnimation rotate = new RotateAnimation(0, -180,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setDuration(200);
			rotate.setFillAfter(true);
			arrow_ib.startAnimation(rotate);
			showPopUpWindow(v);
			break;
		case R.id.comment_newest_tv:// 最新评论
			// Tapping the tab that is already active does nothing; otherwise every tab's loading
			// state is reset and the pending list request cancelled before the new tab is shown.
			if (!"1".equals(commentType)) {
				commentType = "1";
				resetAllControllState();
				chooseCommentType();
			}
			break;
		case R.id.comment_long_tv:// 书友长评
			if (!"2".equals(commentType)) {
				commentType = "2";
				resetAllControllState();
				chooseCommentType();
			}
			break;
		case R.id.comment_essence_tv:// 作者喜欢
			if (!"3".equals(commentType)) {
				commentType = "3";
				resetAllControllState();
				chooseCommentType();
			}
			break;
		default:
			break;
		}
		// Passed on to the base class for the views it handles itself.
		super.onClick(v);
	}

	/**
	 * All three tab labels go back to 15sp grey, then the active one is raised to 18sp green. A
	 * tab loads from offset 0 only when its adapter is null, on first visit or after a chapter
	 * change; otherwise its cached list is shown and the empty-state view follows the list size.
	 * Only the active tab's refresh container stays visible.
	 */
	private void chooseCommentType() {
		comment_long_tv.setTextSize(15);
		comment_newest_tv.setTextSize(15);
		comment_essence_tv.setTextSize(15);
		comment_long_tv.setTextColor(Color.parseColor("#8b8b8b"));
		comment_newest_tv.setTextColor(Color.parseColor("#8b8b8b"));
		comment_essence_tv.setTextColor(Color.parseColor("#8b8b8b"));
		if ("1".equals(commentType)) {
			comment_newest_tv.setTextSize(18);
			comment_newest_tv.setTextColor(Color.parseColor("#0d916d"));
			if (comment_ListView_Adapter == null) {
				getcommentInfo(offset, false);
			} else {
				if (commentList.size() <= 0) {
					no_comment_record_error.setVisibility(View.VISIBLE);
				} else {
					no_comment_record_error.setVisibility(View.GONE);
				}
			}
			comment_swiperefreshlayout.setVisibility(View.VISIBLE);
			comment_long_swiperefreshlayout.setVisibility(View.GONE);
			comment_authorLike_swiperefreshlayout.setVisibility(View.GONE);
		} else if ("2".equals(commentType)) {
			if (comment_Long_ListView_Adapter == null) {
				getLongComment(longOffset, false);
			} else {
				if (commentLongList.size() <= 0) {
					no_comment_record_error.setVisibility(View.VISIBLE);
				} else {
					no_comment_record_error.setVisibility(View.GONE);
				}
			}
			comment_long_tv.setTextSize(18);
			comment_long_tv.setTextColor(Color.parseColor("#0d916d"));
			comment_swiperefreshlayout.setVisibility(View.GONE);
			comment_long_swiperefreshlayout.setVisibility(View.VISIBLE);
			comment_authorLike_swiperefreshlayout.setVisibility(View.GONE);
		} else if ("3".equals(commentType)) {
			if (comment_AuthorLike_ListView_Adapter == null) {
				getAuthorLikeComment(authorLikeOffset, false);
			} else {
				if (commentAuthorLikeList.size() <= 0) {
					no_comment_record_error.setVisibility(View.VISIBLE);
				} else {
					no_comment_record_error.setVisibility(View.GONE);
				}
			}
			comment_essence_tv.setTextSize(18);
			comment_essence_tv.setTextColor(Color.parseColor("#0d916d"));
			comment_swiperefreshlayout.setVisibility(View.GONE);
			comment_long_swiperefreshlayout.setVisibility(View.GONE);
			comment_authorLike_swiperefreshlayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * code and random are null on the first attempt; a verification-code dialog calls back into
	 * postReply with both filled in.
	 */
	private void postReply(String code, String random) {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,
				"正在回复");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Reads the comment stored by showReplyDialog, so the target must be set before this
		// point.
		params.addQueryStringParameter("novelId", comments.getNovelId());// 书籍ID
		params.addQueryStringParameter("chapterId",
				comments.getComment_chapterId());// 章节ID
		params.addQueryStringParameter("commentBody", reply_content_et
				.getText().toString());// 回复内容
		params.addQueryStringParameter("commentId", comments.getCommentId());// 评论ID
		// A blank nickname is left out and the author is decided server-side; the local copy below
		// shows "路人甲" in that case.
		if (!"".equals(nickName_et.getText().toString().trim()))
			params.addQueryStringParameter("commentAuthor", nickName_et
					.getText().toString().trim());// 评论人昵称，默认为路人甲
		if (appConfig.getToken() != null) {
			params.addQueryStringParameter("token", appConfig.getToken());// 用户token
		}
		// The code pair is sent only when both values are present.
		if (random != null && code != null) {
			params.addQueryStringParameter("random", random);// 验证码随机数
			params.addQueryStringParameter("authimg", code);// 验证码
		}
		// Timing and token info from getCommentInfoToJson, signed by SignUtils.
		params.addBodyParameter("signCommentInfo",
				SignUtils.getSignedStr(getCommentInfoToJson()));
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.POST_REPLY_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Any answer with "code" leaves the reply panel and its text in place.
							// "6012" asks for a verification code and retries through postReply;
							// "6013" opens the real-name certification dialog with the server's
							// message and link; any other code just closes the loading dialog.
							if (jsonObject.has("code")) {
								String code = CodeUtils
										.bookStoreCode(Whole_Comment_Act.this,
												jsonObject.getString("code"),
												jsonObject.getString("message"),
												false);
								if ("6012".equals(code)) {
									closeDialog();
									novelCommmentCode = new Novel_CommentCode_Dialog(
											Whole_Comment_Act.this,
											R.style.Dialog,
											new Novel_CommentCode_Dialog.VerificationCode() {

												@Override
												public void getVerificationCode(
														String code,
														String random) {
													postReply(code, random);
												}
											});
									novelCommmentCode
											.setContentView(R.layout.dialog_novel_commentcode);
									novelCommmentCode.show();
								} else if ("6013".equals(code)) {
									String message = jsonObject
											.getString("message");
									String authenUrl = jsonObject
											.getString("authenUrl");
									RealNameCertification_Dialog realNameCertification_dialog = new RealNameCertification_Dialog(
											Whole_Comment_Act.this,
											R.style.Dialog, message, authenUrl);
									realNameCertification_dialog
											.setContentView(R.layout.dialog_realname_certification);
									realNameCertification_dialog.show();
									closeDialog();
								} else {
									closeDialog();
								}
							} else {
								// A status other than "1" adds nothing locally, but the panel is
								// still closed further down.
								if (jsonObject.has("status")) {
									String status = jsonObject
											.getString("status");
									if ("1".equals(status)) {
										// A verification-code dialog from an earlier attempt is
										// closed once the reply succeeds.
										if (novelCommmentCode != null) {
											novelCommmentCode.dismiss();
										}
										// The reply is shown locally at once, using the nickname
										// field (or "路人甲" when blank) and a fixed "1秒钟前" date
										// rather than server data.
										Comment_Reply comment_Reply = new Comment_Reply();
										String repAuthor = nickName_et
												.getText().toString().trim();
										if ("".equals(repAuthor)) {
											comment_Reply
													.setReplayAuthor("路人甲");
										} else {
											comment_Reply
													.setReplayAuthor(repAuthor);
										}
										comment_Reply
												.setReplayBody(reply_content_et
														.getText().toString()
														.trim());
										comment_Reply.setReplayDate("1秒钟前");
										// The new reply is added to the current tab's list at
										// _position, so _position must index that list. Its floor
										// is the current reply count plus one; a comment with 3
										// replies gets "4楼". A comment with no reply list gets a
										// new list starting at "1楼".
										List<Comment> replyList = "2".equals(commentType) ? commentLongList
												: "3".equals(commentType) ? commentAuthorLikeList : commentList;
										Comment_ListView_Adapter replyAdapter = "2".equals(commentType) ? comment_Long_ListView_Adapter
												: "3".equals(commentType) ? comment_AuthorLike_ListView_Adapter : comment_ListView_Adapter;
										if (replyList.size() > _position
												&& replyList.get(_position)
												.getCommentReplyList() == null) {// 如果暂时没有回复
											comment_Reply.setStorey("1楼");
											List<Comment_Reply> commentReplyList = new ArrayList<Comment_Reply>();
											commentReplyList.add(comment_Reply);
											replyList
													.get(_position)
													.setCommentReplyList(
															commentReplyList);
										} else {
											// If _position is out of range the reply is posted but
											// does not appear until the list is reloaded.
											if (replyList.size() > _position) {
												comment_Reply
														.setStorey(replyList
																.get(_position)
																.getCommentReplyList()
																.size()
																+ 1 + "楼");
												replyList.get(_position)
														.getCommentReplyList()
														.add(comment_Reply);
											}
										}
										// A tab whose reload after a chapter change has not
										// answered yet has no adapter.
										if (replyAdapter != null) {
											replyAdapter
													.setDate(replyList);
											replyAdapter
													.notifyDataSetChanged();
										}
										mStatus = false;
										T
												.show(Whole_Comment_Act.this,
														getResources()
																.getString(
																		R.string.comment_reply_succ),
														Toast.LENGTH_SHORT);
									}
								}
								// Every answer without "code" closes the loading dialog and the
								// reply panel, and the panel's text is cleared.
								closeDialog();
								hideReplyView();
							}
						} catch (JSONException e) {
							// A malformed answer also closes the panel and clears the typed reply.
							e.printStackTrace();
							closeDialog();
							hideReplyView();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						// On a network failure the panel and its text stay, so the user can send
						// again.
						T
								.show(Whole_Comment_Act.this,
										getResources()
												.getString(
														R.string.comment_reply_fail_networkerr),
										Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}

	/**
	 * 回复评论成功后隐藏控件
	 */
	private void hideReplyView() {
		// Clears the typed reply, hides the panel and dimming layer and drops mStatus.
		reply_content_et.setText("");
		reply_main_title.setVisibility(android.view.View.GONE);
		float_bg.setVisibility(android.view.View.GONE);
		mStatus = false;
		hideKeyBoard();
	}

	/**
	 * 评论
	 */
	private void hideCommentView() {
		// Closing the comment dialog only removes the dimming layer and the keyboard; the reply
		// panel state is untouched.
		float_bg.setVisibility(android.view.View.GONE);
		hideKeyBoard();
	}

	/**
	 * 设置点击返回键之后的操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key is handled here, held-key repeats go to the base
		// class. With the reply panel shown it closes the panel instead of leaving the page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (reply_main_title.isShown()) {
				reply_main_title.setVisibility(android.view.View.GONE);
				float_bg.setVisibility(android.view.View.GONE);
				hideKeyBoard();
				mStatus = false;
				if (comment_ListView_Adapter != null) {
					comment_ListView_Adapter.notifyDataSetChanged();
				}
			} else {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
				return true;
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 改变中间布局的大小
	 */
	private void changeMiddleRlSize() {
		// The nickname field becomes a quarter of the screen width, e.g. 1080px gives 270px; its
		// layout params must be RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) nickName_et
				.getLayoutParams();
		laParams.width = AppContext.SCREENWIDTH / 4;
		nickName_et.setLayoutParams(laParams);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyBoard() {
		// Hides the keyboard for both the nickname and the reply fields; any exception is printed
		// and ignored.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(nickName_et.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(reply_content_et.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示弹框
	 * 
	 * @param v
	 */
	private void showPopUpWindow(View v) {
		// The popup is built only when the field is null; dismissing it or picking a chapter nulls
		// it, so it is rebuilt each time it opens.
		if (sortPopupWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(
					R.layout.popup_alert_sort, null);
			mSortListView = (ListView) mContentView.findViewById(R.id.lv_group);
			sort_groups = new ArrayList<String>();
			// Entries are "全部" then "1" to N, so entry p is chapter p: chapterCounts "3" gives
			// ["全部", "1", "2", "3"]. With no chapterCounts the list is empty.
			if (chapterCounts != null) {
				int counts = Integer.parseInt(chapterCounts);
				sort_groups.add("全部");
				for (int i = 0; i < counts; i++) {
					sort_groups.add(String.valueOf(i + 1));
				}
			}
			chapterList_Adapter = new ChapterList_Adapter(this, sort_groups);
			mSortListView.setAdapter(chapterList_Adapter);
			// 设置已选的位置
			if (!"全部".equals(search_chapter))
				mSortListView.setSelection(Integer.valueOf(search_chapter));
			// Up to 5 chapters the popup wraps its content; more chapters cap it at 240dp and the
			// list scrolls. A missing chapterCounts is treated as a short list.
			if (chapterCounts == null || Integer.parseInt(chapterCounts) <= 5) {// 当章节数小于等于5行的时候，改变popContainer的高度
				sortPopupWindow = new PopupWindow(mContentView,
						chapter_rl.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				sortPopupWindow = new PopupWindow(mContentView,
						chapter_rl.getWidth(),
						DensityUtil.dip2px(this, 240));
			}
		}
		// A background and focus are set before showing the popup below the tapped row.
		sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sortPopupWindow.setFocusable(true);
		sortPopupWindow.showAsDropDown(v, 0, 0);
		// On dismiss the arrow turns back from -180 to 0 degrees in 100 ms.
		sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				RotateAnimation rotate = new RotateAnimation(-180, 0,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(100);
				rotate.setFillAfter(true);
				arrow_ib.startAnimation(rotate);
				sortPopupWindow = null;
			}
		});
		mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Entry 0 is labelled "全部", any other entry "第n章".
				if (position == 0) {
					chapter_info_tv.setText("全部");
				} else {
					chapter_info_tv.setText("第" + sort_groups.get(position)
							+ "章");
				}
				// commentChapterId follows the selection, so new comments from the input bar go to
				// the chosen chapter. Every tab's offset is reset to its first page, and the other
				// tabs reload when next shown.
				search_chapter = sort_groups.get(position);
				commentChapterId = search_chapter;
				offset = 0;
				longOffset = 0;
				authorLikeOffset = 0;
				// The current tab keeps its adapter and is reloaded at once as a refresh, which
				// replaces that adapter; only the other tabs' adapters are dropped.
				if ("1".equals(commentType)) {
					comment_Long_ListView_Adapter = null;
					comment_AuthorLike_ListView_Adapter = null;
					getcommentInfo(offset, false);
				} else if ("2".equals(commentType)) {
					comment_ListView_Adapter = null;
					comment_AuthorLike_ListView_Adapter = null;
					getLongComment(longOffset, false);
				} else if ("3".equals(commentType)) {
					comment_ListView_Adapter = null;
					comment_Long_ListView_Adapter = null;
					getAuthorLikeComment(authorLikeOffset, false);
				}
				// Dismissing also runs the dismiss listener, which turns the arrow back.
				sortPopupWindow.dismiss();
				sortPopupWindow = null;
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 300 carries a picked position 0 to 4, mapped to a score of 5 minus the
		// position: "1" becomes "4", "4" becomes "1"; any other value is kept as received.
		if (resultCode == 300) {
			commnet_score = data.getStringExtra("position");
			if ("0".equals(commnet_score)) {
				commnet_score = "5";
			} else if ("1".equals(commnet_score)) {
				commnet_score = "4";
			} else if ("2".equals(commnet_score)) {
				commnet_score = "3";
			} else if ("3".equals(commnet_score)) {
				commnet_score = "2";
			} else if ("4".equals(commnet_score)) {
				commnet_score = "1";
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 返回是否支持显示回复
	 * 
	 * @return
	 */
	public static boolean getReplyLineStatus() {
		// Static, so it can be read without an activity instance; true while the reply panel is
		// open.
		return mStatus;
	}

	@Override
	public void initView(int type) {
	}

	/**
	 * Same page parsing as getcommentInfo, but against the long-comment protocol with 10 items per
	 * page and longOffset.
	 */
	private void getLongComment(int itemOffset, final boolean isLoadMore) {
		if (!isLoadMore)
			comment_long_swiperefreshlayout.setRefreshing(true);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);// 书ID
		params.addQueryStringParameter("limit", "10");// 条目个数
		params.addQueryStringParameter("offset", String.valueOf(itemOffset));// 起始条目偏移量
		if (appConfig.getToken() != null) {
			params.addQueryStringParameter("token", appConfig.getToken());// 用户token
		}
		if (!"全部".equals(search_chapter)) {
			params.addQueryStringParameter("chapterId", search_chapter);// 章节ID
		}
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(
				appConfig.GET_LONG_COMMENT_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(Whole_Comment_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
								completeLoad();
							} else {
								if (!isLoadMore) {
									if (commentLongList != null
											&& commentLongList.size() > 0)
										commentLongList.clear();
								}
								String commentTotal = jsonObject
										.getString("commentTotal");
								if (Integer.parseInt(commentTotal) > 0) {
									JSONObject jObject = new JSONObject(
											responseInfo.result);
									JSONArray jsonArray = jObject
											.getJSONArray("commentList");
									if (jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											Comment comment = new Comment();
											JSONObject jsonObject1 = jsonArray
													.getJSONObject(i);
											comment.setCommentBody(jsonObject1
													.getString("commentBody"));
											comment.setCommentMark(jsonObject1
													.getString("commentMark"));
											comment.setNovelId(jsonObject1
													.getString("novelId"));
											comment.setComment_chapterId(jsonObject1
													.getString("chapterId"));
											comment.setCommentId(jsonObject1
													.getString("commentId"));
											comment.setCommentDate(jsonObject1
													.getString("commentDate"));
											comment.setCommentAuthor(jsonObject1
													.getString("commentAuthor"));
											comment.setCommentTotal(commentTotal);

											// 回复
											if (jsonObject1.has("replyAll")) {
												JSONArray jsonObjectReply = jsonObject1
														.getJSONArray("replyAll");
												String replyTotal = jsonObject1
														.getString("replyTotal");
												comment.setReplyTotal(replyTotal);
												List<Comment_Reply> comment_long_replaList = new ArrayList<Comment_Reply>();
												if (jsonObjectReply.length() > 0) {
													for (int j = 0; j < jsonObjectReply
															.length(); j++) {
														Comment_Reply comment_Reply = new Comment_Reply();
														jsonObject1 = jsonObjectReply
																.getJSONObject(j);
														comment_Reply
																.setStorey((j + 1)
																		+ "楼");
														comment_Reply
																.setReplayAuthor(jsonObject1
																		.getString("replyAuthor"));
														comment_Reply
																.setReplayBody(jsonObject1
																		.getString("replyBody"));
														comment_Reply
																.setReplayDate(jsonObject1
																		.getString("replyDate"));
														comment_Reply
																.setIsAuthor(jsonObject1
																		.getString("isAuthor"));
														comment_long_replaList
																.add(comment_Reply);
													}
													comment.setCommentReplyList(comment_long_replaList);
												}
											}
											commentLongList.add(comment);
										}
									} else {
										T
												.show(Whole_Comment_Act.this,
														getResources()
																.getString(
																		R.string.comment_no_more),
														Toast.LENGTH_SHORT);
									}
									// Load more reuses the long-comment adapter; a refresh
									// attaches a new one over commentLongList.
									if (isLoadMore) {
										if (comment_Long_ListView_Adapter == null) {
											comment_Long_ListView_Adapter = new Comment_ListView_Adapter(
													Whole_Comment_Act.this,
													commentLongList, 1);
											comment_long_lv
													.setAdapter(comment_Long_ListView_Adapter);
										} else {
											comment_Long_ListView_Adapter
													.setDate(commentLongList);
											comment_Long_ListView_Adapter
													.notifyDataSetChanged();
										}
									} else {
										comment_Long_ListView_Adapter = new Comment_ListView_Adapter(
												Whole_Comment_Act.this,
												commentLongList, 1);
										comment_long_lv
												.setAdapter(comment_Long_ListView_Adapter);
									}
									// Advances by 10 after any response with a positive total,
									// e.g. 0, 10, 20.
									longOffset += 10;
									no_comment_record_error.setVisibility(View.GONE);
								} else {
									no_comment_record_error
											.setVisibility(View.VISIBLE);
									T.show(Whole_Comment_Act.this,
											getString(R.string.comment_no_comments),
											Toast.LENGTH_SHORT);
									comment_Long_ListView_Adapter = new Comment_ListView_Adapter(
											Whole_Comment_Act.this,
											new ArrayList<Comment>(), 1);
									comment_long_lv
											.setAdapter(comment_Long_ListView_Adapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after every successful answer, malformed JSON included; in the
						// "code" branch it has already run once above.
						completeLoad();
					}

					@Override
					public void onFailure(HttpException error, String message) {
						T.show(Whole_Comment_Act.this,
								getResources()
										.getString(R.string.network_error),
								Toast.LENGTH_SHORT);
						completeLoad();
					}
				});
	}

	/**
	 * Same parsing as getLongComment, sent to the newest-comment protocol with authorLike set to
	 * "1", 10 items per page and authorLikeOffset.
	 */
	private void getAuthorLikeComment(int itemOffset, final boolean isLoadMore) {
		if (!isLoadMore)
			comment_authorLike_swiperefreshlayout.setRefreshing(true);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);// 书ID
		params.addQueryStringParameter("limit", "10");// 条目个数
		params.addQueryStringParameter("offset", String.valueOf(itemOffset));// 起始条目偏移量
		params.addQueryStringParameter("authorLike", "1");
		if (appConfig.getToken() != null) {
			params.addQueryStringParameter("token", appConfig.getToken());// 用户token
		}
		if (!"全部".equals(search_chapter)) {
			params.addQueryStringParameter("chapterId", search_chapter);// 章节ID
		}
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(
				appConfig.NOVEL_COMMENT_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(Whole_Comment_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
								completeLoad();
							} else {
								if (!isLoadMore) {
									if (commentAuthorLikeList != null
											&& commentAuthorLikeList.size() > 0)
										commentAuthorLikeList.clear();
								}
								String commentTotal = jsonObject
										.getString("commentTotal");
								if (Integer.parseInt(commentTotal) > 0) {
									JSONObject jObject = new JSONObject(
											responseInfo.result);
									JSONArray jsonArray = jObject
											.getJSONArray("commentList");
									if (jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											Comment comment = new Comment();
											JSONObject jsonObject1 = jsonArray
													.getJSONObject(i);
											comment.setCommentBody(jsonObject1
													.getString("commentBody"));
											comment.setCommentMark(jsonObject1
													.getString("commentMark"));
											comment.setNovelId(jsonObject1
													.getString("novelId"));
											comment.setComment_chapterId(jsonObject1
													.getString("chapterId"));
											comment.setCommentId(jsonObject1
													.getString("commentId"));
											comment.setCommentDate(jsonObject1
													.getString("commentDate"));
											comment.setCommentAuthor(jsonObject1
													.getString("commentAuthor"));
											comment.setCommentTotal(commentTotal);

											// 回复
											if (jsonObject1.has("replyAll")) {
												JSONArray jsonObjectReply = jsonObject1
														.getJSONArray("replyAll");
												String replyTotal = jsonObject1
														.getString("replyTotal");
												comment.setReplyTotal(replyTotal);
												List<Comment_Reply> comment_long_replaList = new ArrayList<Comment_Reply>();
												if (jsonObjectReply.length() > 0) {
													for (int j = 0; j < jsonObjectReply
															.length(); j++) {
														Comment_Reply comment_Reply = new Comment_Reply();
														jsonObject1 = jsonObjectReply
																.getJSONObject(j);
														comment_Reply
																.setStorey((j + 1)
																		+ "楼");
														comment_Reply
																.setReplayAuthor(jsonObject1
																		.getString("replyAuthor"));
														comment_Reply
																.setReplayBody(jsonObject1
																		.getString("replyBody"));
														comment_Reply
																.setReplayDate(jsonObject1
																		.getString("replyDate"));
														comment_Reply
																.setIsAuthor(jsonObject1
																		.getString("isAuthor"));
														comment_long_replaList
																.add(comment_Reply);
													}
													comment.setCommentReplyList(comment_long_replaList);
												}
											}
											commentAuthorLikeList.add(comment);
										}
									} else {
										T
												.show(Whole_Comment_Act.this,
														getResources()
																.getString(
																		R.string.comment_no_more),
														Toast.LENGTH_SHORT);
									}
									// Load more reuses the author-liked adapter; a refresh
									// attaches a new one over commentAuthorLikeList.
									if (isLoadMore) {
										if (comment_AuthorLike_ListView_Adapter == null) {
											comment_AuthorLike_ListView_Adapter = new Comment_ListView_Adapter(
													Whole_Comment_Act.this,
													commentAuthorLikeList, 1);
											comment_authorLike_lv
													.setAdapter(comment_AuthorLike_ListView_Adapter);
										} else {
											comment_AuthorLike_ListView_Adapter
													.setDate(commentAuthorLikeList);
											comment_AuthorLike_ListView_Adapter
													.notifyDataSetChanged();
										}
									} else {
										comment_AuthorLike_ListView_Adapter = new Comment_ListView_Adapter(
												Whole_Comment_Act.this,
												commentAuthorLikeList, 1);
										comment_authorLike_lv
												.setAdapter(comment_AuthorLike_ListView_Adapter);
									}
									authorLikeOffset += 10;
									no_comment_record_error.setVisibility(View.GONE);
								} else {
									no_comment_record_error
											.setVisibility(View.VISIBLE);
									T.show(Whole_Comment_Act.this,
											getString(R.string.comment_no_comments),
											Toast.LENGTH_SHORT);
									comment_AuthorLike_ListView_Adapter = new Comment_ListView_Adapter(
											Whole_Comment_Act.this,
											new ArrayList<Comment>(), 1);
									comment_authorLike_lv
											.setAdapter(comment_AuthorLike_ListView_Adapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after every successful answer, malformed JSON included.
						completeLoad();
					}

					@Override
					public void onFailure(HttpException error, String message) {
						T.show(Whole_Comment_Act.this,
								getResources()
										.getString(R.string.network_error),
								Toast.LENGTH_SHORT);
						completeLoad();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the latest list request is tracked and cancelled; reply posts are not held in
		// httpHandler.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}

	@Override
	public void loadmore() {
		// Load more is ignored while another load is in flight; otherwise the current tab's next
		// page is appended from its own offset.
		if ("1".equals(commentType)) {
			if (mState == STATE_NONE) {
				mState = STATE_REFRESH;
				getcommentInfo(offset, true);
			}
		} else if ("2".equals(commentType)) {
			if (mState == STATE_NONE) {
				mState = STATE_REFRESH;
				getLongComment(longOffset, true);
			}
		} else if ("3".equals(commentType)) {
			if (mState == STATE_NONE) {
				mState = STATE_REFRESH;
				getAuthorLikeComment(authorLikeOffset, true);
			}
		}
	}

	@Override
	public void onRefresh() {
		// 下拉刷新当前类型的评论
		if ("1".equals(commentType)) {
			if (mState == STATE_NONE) {
				mState = STATE_REFRESH;
				offset = 0;
				getcommentInfo(offset, false);
			}
		} else if ("2".equals(commentType)) {
			if (mState == STATE_NONE) {
				mState = STATE_REFRESH;
				longOffset = 0;
				getLongComment(longOffset, false);
			}
		} else if ("3".equals(commentType)) {
			if (mState == STATE_NONE) {
				mState = STATE_REFRESH;
				authorLikeOffset = 0;
				getAuthorLikeComment(authorLikeOffset, false);
			}
		}
	}

	private void completeLoad() {
		// Frees the load guard and ends the loading UI of whichever tab is current when the
		// response arrives.
		mState = STATE_NONE;
		if ("1".equals(commentType)) {
			comment_lv.loadComplete();
		} else if ("2".equals(commentType)) {
			comment_long_lv.loadComplete();
		} else if ("3".equals(commentType)) {
			comment_authorLike_lv.loadComplete();
		}
		setSwipeRefreshLoadedState();
	}

	private void setSwipeRefreshLoadedState() {
		// Stops the spinner of the current tab and re-enables pulling on it.
		if ("1".equals(commentType)) {
			if (comment_swiperefreshlayout != null) {
				comment_swiperefreshlayout.setRefreshing(false);
				comment_swiperefreshlayout.setEnabled(true);
			}
		} else if ("2".equals(commentType)) {
			if (comment_long_swiperefreshlayout != null) {
				comment_long_swiperefreshlayout.setRefreshing(false);
				comment_long_swiperefreshlayout.setEnabled(true);
			}
		} else if ("3".equals(commentType)) {
			if (comment_authorLike_swiperefreshlayout != null) {
				comment_authorLike_swiperefreshlayout.setRefreshing(false);
				comment_authorLike_swiperefreshlayout.setEnabled(true);
			}
		}
	}

	private void resetAllControllState() {
		// 重置所有界面状态
		comment_lv.loadComplete();
		comment_long_lv.loadComplete();
		comment_authorLike_lv.loadComplete();
		comment_swiperefreshlayout.setRefreshing(false);
		comment_swiperefreshlayout.setEnabled(true);
		comment_long_swiperefreshlayout.setRefreshing(false);
		comment_long_swiperefreshlayout.setEnabled(true);
		comment_authorLike_swiperefreshlayout.setRefreshing(false);
		comment_authorLike_swiperefreshlayout.setEnabled(true);
		if (httpHandler != null) {
			httpHandler.cancel();
		}
		mState = STATE_NONE;
	}

	/**
	 * The prompt cannot be cancelled; choosing "分享" opens the share chooser for this book with the
	 * given text and cover, which is null when called after a comment.
	 */
	private void showShareDialog(final String shareContent,final String cover) {
		OverlordShareDialog overlordShareDialog = new OverlordShareDialog(
				Whole_Comment_Act.this, R.style.Dialog,shareContent, "关闭", "分享",
				new OverlordShareDialog.UserChooseCallBackListener() {
					@Override
					public void choose(boolean action) {
						if (action) {
							OverLordShareChooseDialog overLordShareChooseDialog = new OverLordShareChooseDialog(
									R.style.Dialog, Whole_Comment_Act.this,
									novelId,shareContent,cover);
							overLordShareChooseDialog
									.setContentView(R.layout.custom_share_board);
							overLordShareChooseDialog.show();
						}
					}
				});
		overlordShareDialog.setCancelable(false);
		overlordShareDialog
				.setContentView(R.layout.dialog_delete_bookmark);
		overlordShareDialog.show();
	}

	/**
	 * The highlight goes through the adapter of the list that was pressed.
	 * Returning false leaves the long press unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Adapter and list are picked by comparing parent with each list; any other parent falls
		// back to the newest tab.
		final Comment_ListView_Adapter pressedAdapter = parent == comment_long_lv ? comment_Long_ListView_Adapter
				: parent == comment_authorLike_lv ? comment_AuthorLike_ListView_Adapter : comment_ListView_Adapter;
		List<Comment> pressedList = parent == comment_long_lv ? commentLongList
				: parent == comment_authorLike_lv ? commentAuthorLikeList : commentList;
		if (pressedAdapter == null) {// not reloaded yet after a chapter change
			return false;
		}
		// The pressed row is highlighted until the report dialog closes.
		pressedAdapter.setCurrentItem(position);
		pressedAdapter.setClick(true);
		pressedAdapter.notifyDataSetChanged();
		// With items present, the report dialog receives the reasons in mList and the pressed
		// comment's book and comment ids; dismissing it clears the highlight.
		if (pressedList.size() > 0) {
			if (parent == comment_lv) {
				ReportComment_Dialog reportComment_dialog = new ReportComment_Dialog(
						Whole_Comment_Act.this, R.style.Dialog, mList, "投诉书评",
						commentList.get(position).getNovelId(),
						commentList.get(position).getCommentId());
				reportComment_dialog.setContentView(R.layout.dialog_report_comment);
				reportComment_dialog.show();
				reportComment_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						pressedAdapter.setCurrentItem(position);
						pressedAdapter.setClick(false);
						pressedAdapter.notifyDataSetChanged();
					}
				});
			} else if (parent == comment_long_lv) {
				ReportComment_Dialog reportComment_dialog = new ReportComment_Dialog(
						Whole_Comment_Act.this, R.style.Dialog, mList, "投诉书评",
						commentLongList.get(position).getNovelId(),
						commentLongList.get(position).getCommentId());
				reportComment_dialog.setContentView(R.layout.dialog_report_comment);
				reportComment_dialog.show();
				reportComment_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						pressedAdapter.setCurrentItem(position);
						pressedAdapter.setClick(false);
						pressedAdapter.notifyDataSetChanged();
					}
				});
			} else if (parent == comment_authorLike_lv) {
				ReportComment_Dialog reportComment_dialog = new ReportComment_Dialog(
						Whole_Comment_Act.this, R.style.Dialog, mList, "投诉书评",
						commentAuthorLikeList.get(position).getNovelId(),
						commentAuthorLikeList.get(position).getCommentId());
				reportComment_dialog.setContentView(R.layout.dialog_report_comment);
				reportComment_dialog.show();
				reportComment_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						pressedAdapter.setCurrentItem(position);
						pressedAdapter.setClick(false);
						pressedAdapter.notifyDataSetChanged();
					}
				});
			}
		}
		else{
			// With an empty list no dialog opens and the highlight is cleared at once.
			pressedAdapter.setCurrentItem(position);
			pressedAdapter.setClick(false);
			pressedAdapter.notifyDataSetChanged();
		}
		
		return false;
	}
	
	/**
	 * Builds the info that postReply signs: source, this screen's name, startDate, the current
	 * time as endDate, focusDate and the token, which is sent as an empty string when logged out.
	 */
	private String getCommentInfoToJson() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("source", source);
			jsonObject.put("action", "Whole_Comment_Act");
			jsonObject.put("startDate", startDate);
			jsonObject.put("endDate", DataUtils.getSystemTime());
			jsonObject.put("focusDate",focusDate);
			if (appConfig.getToken() != null) {
				jsonObject.put("token", appConfig.getToken());
			} else {
				jsonObject.put("token", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
