/*
 * Shows one novel's detail page. onCreate reads the novel id and options from the launching
 * intent, then starts a detail request and a first-page comment request side by side, served from
 * cache when no network was detected at start. Each callback sets its own loaded flag and calls
 * closeDialogCheck, which dismisses the shared loading dialog only after both have answered and
 * may then jump straight into the reader. The parsed Novel and SerializableNovel feed the reader,
 * directory, download and temporary-shelf paths, collection state lives in collectionStatus and is
 * kept in step through broadcasts, and replies go through a floating panel whose target comment is
 * set by showReplyDialog.
 */
package com.example.jinjiangshucheng.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.adapter.Comment_ListView_Adapter;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Comment;
import com.example.jinjiangshucheng.bean.CommentReportInfo;
import com.example.jinjiangshucheng.bean.Comment_Reply;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.CommentInfoManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.request.BookFavRequest;
import com.example.jinjiangshucheng.share.OverLordShareChooseDialog;
import com.example.jinjiangshucheng.ui.custom.BookDetailCollectionNoticeDialog;
import com.example.jinjiangshucheng.ui.custom.Delete_Collect_Dialog;
import com.example.jinjiangshucheng.ui.custom.FocusedTextView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.Recharge_Notice_Dialog;
import com.example.jinjiangshucheng.ui.custom.ReportComment_Dialog;
import com.example.jinjiangshucheng.ui.dialog.ActiveTipsDialog;
import com.example.jinjiangshucheng.ui.dialog.Fav_Choose_Dialog;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.example.jinjiangshucheng.ui.dialog.OverlordShareDialog;
import com.example.jinjiangshucheng.ui.dialog.PayOverlordDialog;
import com.example.jinjiangshucheng.ui.dialog.RealNameCertification_Dialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.CalcUtil;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DataUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header, footer and panel controls bound in setPageTitle;
 * onClick dispatches on the view id.
 */
public class Novel_Detail_Act extends OtherBaseActivity implements View.OnClickListener{

	/**
	 * Most of these live in the inflated header or footer views rather than the content layout, so
	 * setPageTitle looks them up through detail_header or detail_footer.
	 */
	private TextView search_more_comment_tv,nutrition_counts_tv,has_comment_tv,no_comment_tv,novel_style_tv,novel_perspective_tv,book_type_tv,protagonist_tv,
	costar_tv,go_directory_tv,book_comment_counts_tv,novel_tag_tv1,novel_tag_tv2,novel_tag_tv3,novel_tag_tv4,collect_tv,novelIntro_tv,book_name_tv,book_author_tv,book_scores_tv,
	book_words_tv,collect_counts_tv,book_sign_state_tv,overlord_counts_tv,book_number_tv,book_status_tv,cover_line_tv,book_novip_click_tv,detail_locked_tv;
	private FocusedTextView last_chapterId_tv;
	private ImageView image_book_iv,chapter_download_iv,cover_arrow_iv,authorColumn_iv,detail_locked_iv;
	private Button read_bt,network_refresh,lock_err_back,reply_bt;
	private LinearLayout collect_ll,throw_overlord_ll,nutrition_ll;
	private LinearLayout float_bg;
	private RelativeLayout rl,more_comment_rl,div_view_line_rl,book_rl;
	private View detail_header,detail_footer;
	private ListView comment_lv;
	private Comment_ListView_Adapter comment_ListView_Adapter;
	private Intent intent;
	private LoadingAnimDialog loadingAnimDialog;
	private LinearLayout load_error,lock_error;
	private List<Comment> commentList;
	private RelativeLayout detail_reply_main_title;
	private EditText  detail_reply_content_et;
	private EditText detail_nickName_et;
	private BookInfoManager bookInfoManager;
	/**
	 * Static, so it is shared by every instance and readable through getReplyLineStatus without an
	 * activity reference. It is true while the reply panel is open and cleared by the overlay tap,
	 * the back key and hideReplyView.
	 */
	private static boolean detailMStatus=false;
	private BroadcastReceiver mBroadcastReceiver;//刷新详情收藏状态接收者
	/**
	 * Static index into commentList of the comment being replied to. showReplyDialog sets it and a
	 * successful postReply appends the new reply at this index.
	 */
	private static int _position=0;
	private Novel novel;
	/**
	 * authorId starts as "0" so goToAuthorColumns always has a value, even before the detail loads
	 * or when a lock response carries no authorId.
	 */
	private String focusDate,vipChapterId,authorId="0",novelTagsIds,lastChapterId,novelCover,novelName,bookName,authorName,novelIntro,chapterCounts,source;
	protected DisplayImageOptions options;
	Fav_Choose_Dialog choose_Dialog;
	/**
	 * Broadcast action that marks this page as collected and shows the add-success toast, with no
	 * novel-id check.
	 */
	public final static String REFRESHNOVELDETAIL_ACT="RefreshNovelDetailActBroadcast";
	/**
	 * Sent after every shelf change made here (server add, temporary-shelf add, delete) so
	 * receivers can refresh the shelf.
	 */
	public final static String BatchDeleteBookBroadAction="BatchDeleteBookBroadReciverAction";//说明:刷新书架本地插入操作
	protected static final String TAG = "Novel_Detail_Act";
	/**
	 * Static comment chosen by showReplyDialog; postReply reads its chapter id and comment id for
	 * the request.
	 */
	private static Comment comments;
	/**
	 * Holds whichever of the favourite-status or collection-name requests was started last, so
	 * onDestroy can cancel it.
	 */
	private HttpHandler<String> favHandler;//取消请求专用
	private boolean isExpandNovelText=false;
	/**图片缓存技术的核心类 ，用于加载网络图片**/ 
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * redirectChapterId comes from the "chapterId" extra; when it is set, closeDialogCheck opens
	 * that chapter as soon as loading succeeds.
	 */
	private	String isSearchAct,novelId,searchType = "1",redirectChapterId;
	/**
	 * Nutrition count shown in nutrition_counts_tv. It is loaded from the detail response and then
	 * raised locally by payNutritionSucc without reloading.
	 */
	private int nutritionNums=0;
	/**
	 * isWholeDraft is set when the comment request returns code "1048". Reading, downloading, the
	 * directory and the newest-chapter row then show a draft toast instead of opening.
	 * isSetCommentCount locks the header comment count once the comment request has written it.
	 */
	private boolean isWholeDraft = false,isSetCommentCount=false;//是否为全文存草
	private BookDetailCollectionNoticeDialog bookDetailCollectionNoticeDialog;
	Delete_Collect_Dialog delete_collect_dialog;
	private Novel_CommentCode_Dialog novelCommmentCode;
	/**
	 * Detail request handle, cancelled from the loading dialog's cancel listener and from
	 * onDestroy.
	 */
	private HttpHandler httpHandler; 
	protected String tag="Novel_Detail_Act";

	/**
	 * Static shared configuration, read for the login token and for building request URLs.
	 */
	private static AppConfig appConfig;
	private TempBookShelfManager tempBookShelfManager;
	/**
	 * Action that carries collectionStatus and novelId. This page sends it after adding or
	 * deleting and also listens for it, so other open detail pages for the same novel pick up the
	 * change.
	 */
	private static final String TAG2="novel_detail_fav_receiver_action";
	/**
	 * 0 means not collected and 1 means collected. It decides what the collect button does and is
	 * passed as "isfav" to the download screen.
	 */
	private int collectionStatus=0;
	/**
	 * Built field by field alongside novel, and stays null until a detail response is parsed, so
	 * screens opened earlier receive null as "novelObj".
	 */
	private SerializableNovel serializableNovel=null;
	/**
	 * Public static start time of the reply panel. It goes into the signed reply info and into the
	 * local comment record.
	 */
	public static String startDate;
	private String endDate;
	/**
	 * The two "already" flags gate closeDialogCheck. isDetailLoadSuccess becomes true only after a
	 * full parse with no error code, and the chapter redirect requires it.
	 */
	private boolean isDetailLoadAlready=false,isCommentLoadAlready=false,isDetailLoadSuccess=false;
	private HttpHandler commentHttpHandler;
	private CommentInfoManager commentInfoManager;
	/**
	 * isLoadFromCache is true when the network was down at start, and network_refresh resets it.
	 * isCanGoAuthorColumn turns false on code "1062". isClickNewest counts the newest-chapter
	 * visit only once per page.
	 */
	private boolean isLoadFromCache=false,isCanGoAuthorColumn = true,isClickNewest=false;//判断网络，来确定是否需要缓存
	/**
	 * Report reasons handed to ReportComment_Dialog on every long click, filled once by getInfo.
	 */
	private List<CommentReportInfo> mList=new ArrayList<CommentReportInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novel_detail);
		// Must run before getNovelInfo, because the cover loading in the detail callback uses
		// options.
		initImageLoader();
		// Fills the report reasons before any long click can open the report dialog.
		getInfo();
		appConfig = AppConfig.getAppConfig();
		// The launching intent must carry both novelId and isSearchAct; get(...).toString() throws
		// when either one is missing.
		novelId=getIntent().getExtras().get("novelId").toString();
		isSearchAct=getIntent().getExtras().get("isSearchAct").toString();
		redirectChapterId = getIntent().getExtras().getString("chapterId");
		source=getIntent().getExtras().getString("source");
		// Decides once, at start, whether both requests read from cache; only the refresh button
		// later switches to the network.
		if(getNetworkTypeWithNoting()){
			isLoadFromCache = false;
		}else{
			isLoadFromCache = true;
		}
		// Views have to be bound and the header attached before the requests start, because both
		// callbacks write straight into them.
		setPageTitle();
		getNovelInfo();
		getcommentInfo();
		// Favourite status is only asked for when a login token exists; otherwise collectionStatus
		// stays 0.
		if(appConfig.getToken()!=null){
			getFavStatus();
		}
		// A visit is counted in CalcUtil only when the caller sets the frombookstore extra.
		boolean isComeFromBookStore = getIntent().getBooleanExtra("frombookstore", false);
		if(isComeFromBookStore){
			CalcUtil.recordActVisitCount(3);
		}
		// Registered last in onCreate and unregistered in onDestroy, so the receiver lives exactly
		// as long as the activity.
		initBraodCast();
	}

	/**
	 * Each entry pairs the reason id sent with a report to its label; the catch-all reason has id
	 * "0" and is added last so it is listed at the end.
	 */
	private void getInfo() {
		mList.add(new CommentReportInfo("1", "广告"));
		mList.add(new CommentReportInfo("2", "人身攻击"));
		mList.add(new CommentReportInfo("3", "恶意刷负"));
		mList.add(new CommentReportInfo("4", "外站编辑"));
		mList.add(new CommentReportInfo("5", "在他人文下自荐"));
		mList.add(new CommentReportInfo("0", "其他"));
	}

	//初始化广播接收者
	private void initBraodCast() {
		// onReceive runs on the main thread, so it may update collect_tv directly.
		mBroadcastReceiver=new BroadcastReceiver(){
            @Override
           public void onReceive(Context context, Intent intent) {
            	String action=intent.getAction();
            	// TAG2 updates are applied only when the novelId matches this page. Status 1 sets
            	// the collected label, while any other status only resets the field and leaves the
            	// label text as it is.
            	if(action.equals(TAG2)){
            		int tempCollectionStatus=intent.getIntExtra("collectionStatus", 0);
            		String tempNovelId = intent.getStringExtra("novelId");
            		if (novelId != null && novelId.equals(tempNovelId)) {
            			if(tempCollectionStatus==1){
                   			collect_tv.setText("已收藏");
                			collectionStatus=1;	
            			}else{
            				collectionStatus=0;
            			}
            		}
            	}else if(action.equals(REFRESHNOVELDETAIL_ACT)){
            		collect_tv.setText("已收藏");
        			collectionStatus=1;
        			T.show(Novel_Detail_Act.this, getResources().getString(R.string.add_fav_succ), Toast.LENGTH_SHORT);
            	}
           }
         }; 
         registerBoradcastReceiver();
	}
	
	// 注册广播
	public void registerBoradcastReceiver(){
		// One receiver listens to both actions, and onReceive tells them apart by action string.
		IntentFilter myIntentFilter=new IntentFilter();
		myIntentFilter.addAction(REFRESHNOVELDETAIL_ACT);
		myIntentFilter.addAction(TAG2);
		//注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	/**
	 * Asks for the first five comments, which fill the list under the header, together with the
	 * total count; the token is added only when logged in.
	 */
	private void getcommentInfo(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		params.addQueryStringParameter("limit", "5");
		if (appConfig.getToken() != null) {
			params.addQueryStringParameter("token", appConfig.getToken());
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		// sendCacheRequest comes from the base activity; isLoadFromCache picks cached data over
		// the network.
		commentHttpHandler = sendCacheRequest(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.NOVEL_COMMENT_PROTOCOL), params, isLoadFromCache, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Set before parsing so that closeDialogCheck counts this request as answered even
				// when parsing fails.
				isCommentLoadAlready = true;
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(arg0.result);	
					// getString throws when commentTotal is absent, which sends the whole response
					// into the catch block below.
					String commentTotal = jsonObject.getString("commentTotal");
					search_more_comment_tv.setText("查看更多("+commentTotal+")条评论");
					// Writes the header count only if nothing has locked it yet, and then locks
					// it. If the detail response arrived first with comment_count 10 and this
					// total is 12, the header ends up showing 12, because the lock was still off
					// when this line ran.
					setHeaderCommentCout("评论条数: " +commentTotal);
					isSetCommentCount = true;
					// A total that is not a number makes parseInt throw, and the generic catch
					// handles it.
					if(Integer.parseInt(commentTotal) > 0){
						JSONArray jsonArray = new JSONObject(arg0.result).getJSONArray("commentList");
						
						// commentList is rebuilt only when the array has entries; a positive total
						// with an empty array leaves it as it was.
						if (jsonArray.length() > 0) {
							commentList = new ArrayList<Comment>();
							for (int i = 0; i < jsonArray.length(); i++) {
								Comment comment = new Comment();
								// jsonObject is reused for each element, so the catch block below
								// may inspect an element rather than the root object.
								jsonObject = jsonArray.getJSONObject(i);
								comment.setCommentBody(jsonObject.getString("commentBody"));
								comment.setCommentMark(jsonObject.getString("commentMark"));
								comment.setComment_chapterId(jsonObject.getString("chapterId"));
								comment.setCommentDate(jsonObject.getString("commentDate"));
								comment.setCommentAuthor(jsonObject.getString("commentAuthor"));
								comment.setCommentId(jsonObject.getString("commentId"));
								comment.setNovelId(jsonObject.getString("novelId"));
								comment.setCommentTotal(commentTotal);
								// Replies are optional per comment; replyTotal is only read when
								// replyAll is present.
								if (jsonObject.has("replyAll")) {
									JSONArray jsonObjectReply = jsonObject.getJSONArray("replyAll");
									String replyTotal = jsonObject.getString("replyTotal");
									comment.setReplyTotal(replyTotal);
									List<Comment_Reply> comment_replyList=new ArrayList<Comment_Reply>();
									if (jsonObjectReply.length() > 0) {
										for (int j = 0; j < jsonObjectReply.length(); j++) {
											Comment_Reply comment_Reply =new Comment_Reply();
											jsonObject = jsonObjectReply.getJSONObject(j);
											// Floors are numbered from 1, so the reply at j = 0
											// becomes "1楼" and the third becomes "3楼".
											comment_Reply.setStorey(j+1+"楼");
											comment_Reply.setReplayAuthor(jsonObject.getString("replyAuthor"));
											comment_Reply.setReplayBody(jsonObject.getString("replyBody"));
											comment_Reply.setReplayDate(jsonObject.getString("replyDate"));
											comment_Reply.setIsAuthor(jsonObject.getString("isAuthor"));
											comment_replyList.add(comment_Reply);
										}
										// The reply list is attached only when it has entries, so
										// comments without replies keep a null list; postReply
										// handles that case.
										comment.setCommentReplyList(comment_replyList);
									}
								}
								commentList.add(comment);
							}
						}
						comment_ListView_Adapter = new Comment_ListView_Adapter((Novel_Detail_Act.this),commentList,0);
						comment_lv.setAdapter(comment_ListView_Adapter);
						// The "more comments" footer and the divider appear only when comments
						// exist.
						more_comment_rl.setVisibility(View.VISIBLE);
						div_view_line_rl.setVisibility(View.VISIBLE);
					}else{
						// Zero comments: an empty adapter is set so the list still shows the
						// header, and the prompt to comment is displayed.
						comment_ListView_Adapter = new Comment_ListView_Adapter(Novel_Detail_Act.this);
						comment_lv.setAdapter(comment_ListView_Adapter);
						no_comment_tv.setVisibility(View.VISIBLE);
						has_comment_tv.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					isCommentLoadAlready = true;
					comment_ListView_Adapter = new Comment_ListView_Adapter(Novel_Detail_Act.this);
					comment_lv.setAdapter(comment_ListView_Adapter);
					no_comment_tv.setVisibility(View.VISIBLE);
					try {
						// Code "1048" marks a whole-draft novel: the prompt is replaced by a fixed
						// notice, made unclickable, and the action guards in onClick start
						// refusing.
						if(jsonObject.has("code") && "1048".equals(jsonObject.getString("code"))){
							has_comment_tv.setVisibility(View.GONE);
							isWholeDraft=true;
							no_comment_tv.setText("作者大大全文存稿中，只开启了文案让大家先睹为快，还请继续关注哦~~");
							no_comment_tv.setClickable(false);
						}else {
							no_comment_tv.setText("获取评论内容失败");
							has_comment_tv.setVisibility(View.VISIBLE);
						}
					} catch (Exception e1) {
						has_comment_tv.setVisibility(View.VISIBLE);
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
				// Reached on every success path, including failed parsing, so the dialog check
				// always sees this request as done.
				closeDialogCheck();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				isCommentLoadAlready = true;
				comment_ListView_Adapter = new Comment_ListView_Adapter(Novel_Detail_Act.this);
				comment_lv.setAdapter(comment_ListView_Adapter);
				no_comment_tv.setVisibility(View.VISIBLE);
				no_comment_tv.setText("获取评论内容失败");
				has_comment_tv.setVisibility(View.VISIBLE);
				closeDialogCheck();
			}
		});
	}
	
	/**
	 * Whichever of the detail or comment responses writes first can be overwritten by the comment
	 * response, but nothing writes after isSetCommentCount is set.
	 */
	private void setHeaderCommentCout(String count){
		if (!isSetCommentCount) {
			book_comment_counts_tv.setText(count);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the analytics agent's onResume call in onResume.
		MobclickAgent.onPause(this);
	}

	private void setPageTitle() { 
		// The header and footer are inflated without a parent and later added to comment_lv, so
		// their children are found through these views and not through findViewById.
		detail_header=getLayoutInflater().inflate(R.layout.view_novel_detail_layout_header, null);
		detail_footer=getLayoutInflater().inflate(R.layout.view_novel_detail_layout_footer, null);
		image_book_iv=(ImageView) detail_header.findViewById(R.id.image_book_iv);
		book_name_tv=(TextView) detail_header.findViewById(R.id.book_name_tv);
		book_author_tv=(TextView) detail_header.findViewById(R.id.book_author_tv);
		book_type_tv=(TextView) detail_header.findViewById(R.id.book_type_tv); 
		book_comment_counts_tv=(TextView) detail_header.findViewById(R.id.book_comment_counts_tv);
		book_novip_click_tv = (TextView) detail_header.findViewById(R.id.book_novip_click_tv);
		book_words_tv=(TextView) detail_header.findViewById(R.id.book_words_tv);
		nutrition_ll=(LinearLayout) detail_header.findViewById(R.id.nutrition_ll);
		cover_arrow_iv = (ImageView) detail_header.findViewById(R.id.cover_arrow_iv);
		cover_line_tv = (TextView) detail_header.findViewById(R.id.cover_line_tv);
		book_sign_state_tv=(TextView) detail_header.findViewById(R.id.book_sign_state_tv);
		book_number_tv=(TextView) detail_header.findViewById(R.id.book_number_tv);
		novel_style_tv=(TextView) detail_header.findViewById(R.id.novel_style_tv);
		novel_perspective_tv=(TextView) detail_header.findViewById(R.id.novel_perspective_tv);
		protagonist_tv=(TextView) detail_header.findViewById(R.id.protagonist_tv);
		costar_tv=(TextView) detail_header.findViewById(R.id.costar_tv);
		book_scores_tv=(TextView) detail_header.findViewById(R.id.book_scores_tv); //文章积分
		collect_ll=(LinearLayout) detail_header.findViewById(R.id.collect_ll);
		throw_overlord_ll=(LinearLayout) detail_header.findViewById(R.id.throw_overlord_ll);
		book_status_tv=(TextView) detail_header.findViewById(R.id.book_status_tv);
		novelIntro_tv=(TextView) detail_header.findViewById(R.id.novelIntro_tv);
		overlord_counts_tv=(TextView) detail_header.findViewById(R.id.overlord_counts_tv); //投出霸王票人
		chapter_download_iv=(ImageView) detail_header.findViewById(R.id.chapter_download_iv); //下载
		novelIntro_tv.setOnClickListener(this);
		
		novel_tag_tv1=(TextView) detail_header.findViewById(R.id.novel_tag_tv1);
		novel_tag_tv2=(TextView) detail_header.findViewById(R.id.novel_tag_tv2);
		novel_tag_tv3=(TextView) detail_header.findViewById(R.id.novel_tag_tv3);
		novel_tag_tv4=(TextView) detail_header.findViewById(R.id.novel_tag_tv4);
		last_chapterId_tv=(FocusedTextView) detail_header.findViewById(R.id.last_chapterId_tv);	//最新章节
		go_directory_tv=(TextView) detail_header.findViewById(R.id.go_directory_tv); //前往目录
		nutrition_counts_tv=(TextView) detail_header.findViewById(R.id.nutrition_counts_tv); //营养液瓶数
		rl=(RelativeLayout) detail_header.findViewById(R.id.rl); //最新章节 
		
		collect_tv=(TextView) detail_header.findViewById(R.id.collect_tv); //是否收藏
		collect_counts_tv=(TextView) detail_header.findViewById(R.id.collect_counts_tv); //收藏个数
		read_bt=(Button) detail_header.findViewById(R.id.read_bt); //开始阅读
		book_rl=(RelativeLayout) detail_header.findViewById(R.id.book_rl); //封面
		authorColumn_iv=(ImageView) detail_header.findViewById(R.id.authorColumn_iv); //作者专栏
		// Controls from here on belong to the activity layout itself rather than the list header.
		network_refresh=(Button) findViewById(R.id.network_refresh); //重新加载
		
		load_error=(LinearLayout) findViewById(R.id.load_error);
		lock_error=(LinearLayout) findViewById(R.id.lock_error);
		lock_err_back=(Button) findViewById(R.id.lock_err_back); 
		
		comment_lv=(ListView) findViewById(R.id.comment_lv);
		
		search_more_comment_tv=(TextView) detail_footer.findViewById(R.id.search_more_comment_tv);
		more_comment_rl=(RelativeLayout) detail_footer.findViewById(R.id.more_comment_rl);
		div_view_line_rl=(RelativeLayout) detail_header.findViewById(R.id.div_view_line_rl);
		
		has_comment_tv=(TextView) detail_header.findViewById(R.id.has_comment_tv);
		no_comment_tv=(TextView) detail_header.findViewById(R.id.no_comment_tv);
		
		detail_reply_main_title=(RelativeLayout) findViewById(R.id.detail_reply_main_title);
		float_bg=(LinearLayout) findViewById(R.id.float_bg);
		detail_reply_content_et= (EditText) findViewById(R.id.reply_content_et);
		detail_nickName_et=(EditText) findViewById(R.id.nickName_et);
		reply_bt=(Button) findViewById(R.id.reply_bt); 
		detail_locked_iv =(ImageView) findViewById(R.id.detail_locked_iv);
		detail_locked_tv=(TextView) findViewById(R.id.detail_locked_tv);
		
		// The header takes list position 0, so comment i appears at position i + 1; the long-click
		// handler subtracts one for this reason. Headers and footers are added before any adapter
		// is set, which older ListView versions require.
		comment_lv.addHeaderView(detail_header);
		comment_lv.addFooterView(detail_footer);
		// The nickname is prefilled only for logged-in users, from AppContext.NICKNAME first and
		// otherwise from the first stored user record.
		if (AppConfig.getAppConfig().getToken() != null) {
			if (!"".equals(AppContext.NICKNAME)&& AppContext.NICKNAME != null) {
				detail_nickName_et.setText(AppContext.NICKNAME);
			} else {
				UserInfoManager userInfoManager = new UserInfoManager(this);
				if (userInfoManager.query().size() > 0) {
					detail_nickName_et.setText(userInfoManager.query().get(0).getNickName());
				}
			}
		}
		
		// Focusing the reply box while logged out, with the "comment" preference on, opens the
		// login screen. focusDate is overwritten on every focus gain, so it keeps the latest one.
		detail_reply_content_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (appConfig.getToken() == null && AppContext.getBPreference("comment")) {
						//未登录
						LoginAction();
					}
					
					focusDate = DataUtils.getSystemTime();
				}
			}
		});

		// 事件
		novelIntro_tv.setOnClickListener(this);
		nutrition_ll.setOnClickListener(this);
		chapter_download_iv.setOnClickListener(this);
		collect_ll.setOnClickListener(this);
		throw_overlord_ll.setOnClickListener(this);
		network_refresh.setOnClickListener(this);
		go_directory_tv.setOnClickListener(this);
		novel_tag_tv1.setOnClickListener(this);
		novel_tag_tv2.setOnClickListener(this);
		novel_tag_tv3.setOnClickListener(this);
		novel_tag_tv4.setOnClickListener(this);
		book_author_tv.setOnClickListener(this);       
		read_bt.setOnClickListener(this);
		book_type_tv.setOnClickListener(this);
		book_name_tv.setOnClickListener(this);
		rl.setOnClickListener(this);
		lock_err_back.setOnClickListener(this);
		float_bg.setOnClickListener(this);
		more_comment_rl.setOnClickListener(this);
		reply_bt.setOnClickListener(this);
		no_comment_tv.setOnClickListener(this);
		authorColumn_iv.setOnClickListener(this);
		// Long-pressing a comment highlights it and opens the report dialog for that comment.
		comment_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Position 0 is the header, and commentList is null until comments have loaded;
				// neither can be reported.
				if(position<1 || commentList==null){
					return false;
				}
				comment_ListView_Adapter.setCurrentItem(position-1);
				comment_ListView_Adapter.setClick(true);
				comment_ListView_Adapter.notifyDataSetChanged();
				// Guards against the footer: with 5 comments the footer sits at position 6, and 5
				// >= 6 is false, so no dialog opens even though the highlight was already set
				// above.
				if(commentList.size()>=position){
					ReportComment_Dialog reportComment_dialog=new ReportComment_Dialog(Novel_Detail_Act.this, R.style.Dialog, mList, "投诉书评",
							commentList.get(position-1).getNovelId(), commentList.get(position-1).getCommentId());
					reportComment_dialog.setContentView(R.layout.dialog_report_comment);
					reportComment_dialog.show();
					// Dismissing the report dialog clears the highlight on the same item.
					reportComment_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							comment_ListView_Adapter.setCurrentItem(position-1);
							comment_ListView_Adapter.setClick(false);
							comment_ListView_Adapter.notifyDataSetChanged();
						}
					});
				}
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
	}
	
	/**
	 * novelTagsIds is a comma list in the same order as the tag labels, and searchPos is the index
	 * of the tapped label. With "12,34" and searchPos 2, the index is out of range; the catch
	 * shows the missing-id toast and returns.
	 */
	private void toSearchAct(int searchPos){
		String tagId =null;
		try {
			if(novelTagsIds!=null&&novelTagsIds.length()>0){
				String[] tagIdArr = novelTagsIds.split(",");
				tagId = tagIdArr[searchPos];
			}
		} catch (Exception e) {
			e.printStackTrace();
			T.show(Novel_Detail_Act.this, "标签id丢失!", Toast.LENGTH_SHORT);
			return;
		}
		intent=new Intent();
		intent.setClass(Novel_Detail_Act.this, Search_Act.class);
		intent.putExtra("search_info", "");
		intent.putExtra("searchType", "1");
		intent.putExtra("accurateSearch", "1");
		// tagId stays null when novelTagsIds is null or empty, so the same toast is shown without
		// leaving the page.
		if(tagId==null){
			T.show(Novel_Detail_Act.this, "标签id丢失!", Toast.LENGTH_SHORT);
		}else{
			initParams(intent, tagId);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
		}
	}
	
	/**
	 * Every other precise-search filter is sent as "0", so only the tag id in accurateBq narrows
	 * the search.
	 */
	private void initParams(Intent intent, String bgId) {
		intent.putExtra("accuratefw", "0");
		intent.putExtra("accurateyc", "0");
		intent.putExtra("accuratexx", "0");
		intent.putExtra("accuratesd", "0");
		intent.putExtra("accuratefbsj", "0");
		intent.putExtra("accurateisFinish", "0");
		intent.putExtra("accuratelx", "0");
		intent.putExtra("accuratefg", "0");
		intent.putExtra("accuratesj", "0");
		intent.putExtra("accurateBq", bgId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh: //重新加载按钮
			
			// Without a network the error view stays and nothing is requested.
			if(!getNetworkType()){
				load_error.setVisibility(View.VISIBLE);
				T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				return;
			}
			isLoadFromCache = false;
			load_error.setVisibility(View.GONE);
			// Comments are fetched again only if they never answered, while the detail is always
			// reloaded, which shows a new loading dialog.
			if(!isCommentLoadAlready){
				getcommentInfo();
			} 
			getNovelInfo();
			break;
		case R.id.novelIntro_tv: //简介
			// Toggles between collapsed and expanded text. setSingleLine(false) lifts the
			// four-line cap set by calcTvCount, and the arrow and line that mark collapsed text
			// are shown or hidden to match.
			if (isExpandNovelText) {
				novelIntro_tv.setMaxLines(4);
				cover_arrow_iv.setVisibility(View.VISIBLE);
				cover_line_tv.setVisibility(View.VISIBLE);
			} else {
				novelIntro_tv.setSingleLine(false);
				cover_arrow_iv.setVisibility(View.GONE);
				cover_line_tv.setVisibility(View.GONE);
			}
			isExpandNovelText=isExpandNovelText ? false : true;
			break;
		case R.id.nutrition_ll: //营养液
			// Action type "2" is the nutrition action and "1" the overlord-ticket action; both
			// need a login first.
			if(appConfig.getToken()!=null){
				payOverLoard("2");
			}else{
				LoginAction();
			}
			break;
		case R.id.chapter_download_iv: //下载按钮
			// The same two guards sit in front of download, the newest chapter, reading and the
			// directory: a whole-draft novel, and a no-comment label equal to a fixed no-content
			// message.
			if (isWholeDraft) {
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.novel_is_draft), Toast.LENGTH_SHORT);
				return;
			}
			if(no_comment_tv.getText().equals("作者尚未上传任何文字或者未通过快速审核!")){
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.comment_no_data), Toast.LENGTH_SHORT);
				return;
			}
			intent=new Intent(Novel_Detail_Act.this, DownLoad_Act.class);
			intent.putExtra("novelId", novelId);
			intent.putExtra("bookName", bookName);
			// Collection state is sent as the string "0" or "1".
			intent.putExtra("isfav",String.valueOf(collectionStatus));
			intent.putExtra("chapterCounts", chapterCounts);
			Bundle bundle2 = new Bundle();
			// serializableNovel is null when the detail has not parsed, and it is passed that way.
			bundle2.putSerializable("novelObj",serializableNovel);
			intent.putExtras(bundle2);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
			break;
		case R.id.collect_ll: //收藏按钮
			// Logged in and not collected: fetch the server collection classes first when the
			// "isAlreadyLogined" preference is set, otherwise show the class picker at once.
			// Logged in and collected: look up the collection name and offer deletion. Logged out:
			// offer the temporary shelf or login.
			if(appConfig.getToken()!=null){
				if (collectionStatus==0) {
					boolean isNeedToLoadClass=AppContext.getBPreference("isAlreadyLogined");
					if(isNeedToLoadClass){
						getUserFavClass();
					}else{
						showSortList();
					}
				}else{
					getLocalNovelCollectName();
				}
			}else{
				//本地收藏
				alertFavWarmingDialog();
			}
			break;
		case R.id.lock_err_back: //回退按钮
			finish();
			overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
			break;
		case R.id.rl: //最新章节
			if(isWholeDraft){
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.novel_is_draft), Toast.LENGTH_SHORT);
				return;
			}
			if(no_comment_tv.getText().equals("作者尚未上传任何文字或者未通过快速审核!")){
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.comment_no_data), Toast.LENGTH_SHORT);
				return;
			} 
			// An empty renewChapterId means there is no newest chapter to open.
			if(!"".equals(lastChapterId)){
				// The visit is counted only on the first tap per page, while later taps still open
				// the reader.
				if(!isClickNewest){
					isClickNewest = true;
					CalcUtil.recordActVisitCount(2);
				}
				readBook(lastChapterId,false);
			}else{
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.novel_lost), Toast.LENGTH_SHORT);
			}
			break;
		case R.id.read_bt: //开始阅读按钮
			if(isWholeDraft){
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.novel_is_draft), Toast.LENGTH_SHORT);
				return;
			}
			if(no_comment_tv.getText().equals("作者尚未上传任何文字或者未通过快速审核!")){
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.comment_no_data), Toast.LENGTH_SHORT);
				return;
			}
			// With no chapters, the current no-comment label text is shown as the explanation
			// instead of opening the reader.
			if("0".equals(chapterCounts)){
				try {
					T.show(Novel_Detail_Act.this, no_comment_tv.getText().toString(), Toast.LENGTH_SHORT);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			// Opens the reader at chapter "0" with the needPostion extra set; only this entry
			// point sets it.
			readBook("0",true);
			CalcUtil.recordActVisitCount(2);
			break;
		case R.id.throw_overlord_ll: //扔出霸王票
			if(appConfig.getToken()!=null){
				payOverLoard("1");
			}else{
				LoginAction();
			}
			break;
		case R.id.go_directory_tv://前往目录
			if(isWholeDraft){
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.novel_is_draft), Toast.LENGTH_SHORT);
				return;
			}
			if(no_comment_tv.getText().equals("作者尚未上传任何文字或者未通过快速审核!")){
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.comment_no_data), Toast.LENGTH_SHORT);
				return;
			}
			intent=new Intent(Novel_Detail_Act.this,NovelDirectory_Act.class);
			intent.putExtra("identity", "Novel_Detail_Act");
			intent.putExtra("novelId", novelId);
			intent.putExtra("bookName", bookName);
			intent.putExtra("chapterCounts", chapterCounts);
			Bundle bundle = new Bundle();
			bundle.putSerializable("novelObj",serializableNovel);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
			break;
		case R.id.novel_tag_tv1://标签查书
			toSearchAct(0);
			break;
		case R.id.novel_tag_tv2:
			toSearchAct(1);
			break;
		case R.id.novel_tag_tv3:
			toSearchAct(2);
			break;
		case R.id.novel_tag_tv4:
			toSearchAct(3);
			break;
		case R.id.more_comment_rl://更多评论
			intent=new Intent(Novel_Detail_Act.this,Whole_Comment_Act.class);
			intent.putExtra("novelId", novelId);
			intent.putExtra("chapterCounts", chapterCounts);
			intent.putExtra("source", "Novel_Detail_Act");
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
			break;
		case R.id.reply_bt://回复按钮
			// Blank or whitespace-only replies are refused before any request is sent. Passing
			// null for both code and random sends the first attempt without a captcha.
			if(!"".equals(detail_reply_content_et.getText().toString().trim())){
				postReply(null,null);
			}else{
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.comment_reply_empty), Toast.LENGTH_SHORT);
			}
			break; 
		// Tapping the dimmed overlay closes the reply panel the same way the back key does, and
		// refreshes the list so the adapter sees the cleared reply state.
		case R.id.float_bg:
			detail_reply_main_title.setVisibility(View.GONE);
			float_bg.setVisibility(View.GONE);
			hideKeyBoard();
			detailMStatus=false;
			if(comment_ListView_Adapter!=null){
				comment_ListView_Adapter.notifyDataSetChanged();
			}
			break;
		// The no-comment prompt opens the full comment screen, just like the footer; it is made
		// unclickable for drafts and novels with no chapters.
		case R.id.no_comment_tv:
			intent=new Intent(Novel_Detail_Act.this,Whole_Comment_Act.class);
			intent.putExtra("novelId", novelId);
			intent.putExtra("chapterCounts", chapterCounts);
			intent.putExtra("source", "Novel_Detail_Act");
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
			break;
		case R.id.authorColumn_iv:
			// Blocked once the detail request has returned code "1062".
			if(isCanGoAuthorColumn){
				goToAuthorColumns();
			}else{
				T.show(this, "专栏已被屏蔽，暂时无法查看", Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/****
	 * 重复收藏删除提示框
	 *
	 */
	private void getLocalNovelCollectName() {
		// Asks the server which collection holds this novel and passes the returned message to the
		// delete confirmation. A failure does nothing.
		HttpUtils http = new HttpUtils(); 
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("novelId",novelId);
		
		favHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.NOVEL_FAV_COLLECT_NAME), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String message = jsonObject.getString("message");
							showDialog(message);	
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}
	
	private void showDialog(String collectName) {
		// Showing a dialog on a finishing activity can throw, so the dialog is skipped once
		// finishing has begun.
		if (!Novel_Detail_Act.this.isFinishing()) {
			delete_collect_dialog=new Delete_Collect_Dialog(Novel_Detail_Act.this, R.style.Dialog,collectName,new Delete_Collect_Dialog.DeleteCollectListener() {
				
				@Override
				public void deleteNovelCollect() {
					detFavNovel();
				}
			});
			delete_collect_dialog.setContentView(R.layout.dialog_delete_bookcollect);
			delete_collect_dialog.show();
		}
	}

	//未登录提示
	private void alertFavWarmingDialog() {
		// Choosing true saves the book to the local temporary shelf; choosing false opens login.
		choose_Dialog=new Fav_Choose_Dialog(Novel_Detail_Act.this, R.style.Dialog, new Fav_Choose_Dialog.UserChooseListener() {
			@Override
			public void choose(boolean action) {
				if(action){
					insertToSqlWithTempTable("临时书架");
				}else{
					LoginAction();
				}
			}
		});
		choose_Dialog.setContentView(R.layout.dialog_alert_fav_choose);
		choose_Dialog.show();
	}

	private void showSortList() {
		// The class the user picks is passed straight to addFavorite with both its id and name.
		bookDetailCollectionNoticeDialog=new BookDetailCollectionNoticeDialog(Novel_Detail_Act.this, R.style.Dialog,novelId,bookName,1,new BookDetailCollectionNoticeDialog.CollectionFeedBack() {
			@Override
			public void itemClickFeedBack(String classid, int pos,String classname) {
				addFavorite(classid,classname);
			}
		});
		bookDetailCollectionNoticeDialog.setContentView(R.layout.dialog_alert_sort);
		bookDetailCollectionNoticeDialog.show();
	}

	//扔霸王票 | 浇营养 
	private void payOverLoard(final String actionType) {
		// The dialog handles payment itself, and this callback decides what follows. Low balance
		// takes priority, then the share offer, then the active-tips notice, so at most one
		// follow-up dialog opens.
		PayOverlordDialog payOverlordDialog=new PayOverlordDialog(Novel_Detail_Act.this, R.style.Dialog, novelId, "0", actionType, new PayOverlordDialog.PaySuccessListener() {
			
			@Override
			public void payOverLordSucc(String noMoney, String status,
					String nickName, String ticketName, String active,
					String activeTips, String isShare,
					String shareMessage) {
				if("1".equals(noMoney)){
					Recharge_Notice_Dialog notice_Dialog=new Recharge_Notice_Dialog(Novel_Detail_Act.this, R.style.Dialog, "您的晋江币不足,请先充值");
					notice_Dialog.setContentView(R.layout.dialog_delete_bookmark);
					notice_Dialog.show();
				}else if("1".equals(isShare)){
					showShareDialog(shareMessage,novelCover);
				}else if("1".equals(active)){
					// Escaped <br/> markers in the tips become real line breaks before display.
					String s=activeTips.replaceAll("&lt;br/&gt;", "\n");
					ActiveTipsDialog activeTipsDialog=new ActiveTipsDialog(Novel_Detail_Act.this, R.style.Dialog, s, new ActiveTipsDialog.CloseDialogActionListener() {
						
						@Override
						public void closeDialogAction() {
							
						}
					});
					activeTipsDialog.setContentView(R.layout.dialog_active_tips);
					activeTipsDialog.show();
				}
			}

			@Override
			public void payNutritionSucc(int total, String noMoney) {
				// Adds the bottles just given to the local count: 12 shown plus 3 given displays
				// "15瓶" without reloading the detail.
				if(total!=0){
					nutritionNums=nutritionNums+total;
					nutrition_counts_tv.setText(nutritionNums+"瓶");
				}
			}
		});
		// Not cancelable, so the dialog can only close through its own controls.
		payOverlordDialog.setCancelable(false);
		payOverlordDialog.setContentView(R.layout.dialog_overlord_ticket);
		payOverlordDialog.show();
	}

	//跳到作者专栏
	private void goToAuthorColumns() {
		intent=new Intent(Novel_Detail_Act.this,Author_Columns_Act.class);
		intent.putExtra("authorId",authorId);
		intent.putExtra("authorName", authorName);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
	}
	
	// 收起键盘
	public void hideKeyBoard() {
		// Hides the keyboard for both reply fields, because either one may hold focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(detail_reply_content_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(detail_nickName_et.getWindowToken(), 0);
		}
	} 
	
	private void getNovelInfo(){
		// Each call creates a new loading dialog. Cancelling it aborts the detail request and
		// shows the error view.
		loadingAnimDialog=new LoadingAnimDialog(Novel_Detail_Act.this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler!=null) {
					httpHandler.cancel(true);
					load_error.setVisibility(View.VISIBLE);
				}
			}
		});
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		// Uses the same cache choice as the comment request, so both come from the same source
		// when offline.
		httpHandler=sendCacheRequest(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.NOVEL_DETAIL_PROTOCOL), params,isLoadFromCache,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				isDetailLoadAlready = true;
				novel=new Novel();
				// Both objects are recreated on every successful response, so a refresh never
				// mixes old and new fields; in the error-code branch they stay empty.
				serializableNovel=new SerializableNovel();
				try {
					JSONObject jsonObject=new JSONObject(arg0.result);
					
					// A "code" key marks an error response. The lock code from resources shows the
					// lock view, "1062" shows the server message and blocks the author column, and
					// anything else shows the load error.
					if(jsonObject.has("code")){
						String error_code=jsonObject.getString("code");
						if(getResources().getString(R.string.novel_lock_code).equals(error_code)){
							lock_error.setVisibility(View.VISIBLE);
							// islock "1" means locked by the author (grey icon) and "2" locked by
							// the site (red icon). The authorId is still taken, so the author
							// column can open.
							if(jsonObject.has("islock")){
								String lockStatus = jsonObject.getString("islock");
								if("1".equals(lockStatus)){
									detail_locked_iv.setBackgroundResource(R.drawable.grey_lock_icon);
									detail_locked_tv.setText("本文已经被作者自行锁定"); 
								}else if("2".equals(lockStatus)){
									detail_locked_iv.setBackgroundResource(R.drawable.red_lock_icon);
									detail_locked_tv.setText("本文已经被网站锁定"); 
								}
								if(jsonObject.has("authorId")){ 
									authorId = jsonObject.getString("authorId");
								}
							}
						}else if ("1062".equals(error_code)) {
							lock_error.setVisibility(View.VISIBLE);
							detail_locked_tv.setText(jsonObject.getString("message"));  
							isCanGoAuthorColumn = false;
						}else{
							load_error.setVisibility(View.VISIBLE);
							T.show(Novel_Detail_Act.this, jsonObject.getString("message"),Toast.LENGTH_SHORT);
						}
						// The dialog closes here directly, while isDetailLoadSuccess stays false
						// so no chapter redirect happens.
						closeDialog();
					}else{
						// This local novelId hides the field of the same name, so the field keeps
						// the id from the intent.
						String novelId=jsonObject.getString("novelId");
						novel.setNovelId(novelId);
						serializableNovel.setNovelId(novelId);
						novelCover=jsonObject.getString("novelCover");
						novel.setCover(novelCover);
						serializableNovel.setCover(novelCover);
						novelName=jsonObject.getString("novelName");
						novel.setNovelName(novelName);
						serializableNovel.setNovelName(novelName);
						bookName=novelName;
						book_name_tv.setText(novelName);
						authorName=jsonObject.getString("authorName");
						novelIntro=jsonObject.getString("novelIntro");
						// Cleans the intro: HTML tags are removed, a doubled escaped <br/> becomes
						// one newline, single ones are dropped, &nbsp; becomes a space, and runs
						// of two or more newlines shrink to two. For example
						// "a&lt;br/&gt;&lt;br/&gt;b" becomes "a\nb".
						novelIntro=CheckUtils.delHTMLTag(novelIntro);
						novelIntro=novelIntro.replaceAll("&lt;br/&gt;&lt;br/&gt;","\n");
						novelIntro=novelIntro.replaceAll("&lt;br/&gt;", "");
						novelIntro=novelIntro.replaceAll("&nbsp;", " "); 
						String regex = "\\n\\n+";
						novelIntro = novelIntro.replaceAll(regex, "\n\n");
						novel.setNovelIntro(novelIntro);
						serializableNovel.setNovelIntro(novelIntro);
						novelIntro_tv.setText(novelIntro.trim());
						
						String novelChapterCount = jsonObject.getString("maxChapterId");
						// A non-numeric maxChapterId makes Integer.valueOf throw, and the catch
						// below reports a server error.
						BookUpdateCheck.checkBookChapterCounts(novelId, Integer.valueOf(novelChapterCount), Novel_Detail_Act.this);
						chapterCounts = novelChapterCount;
						// With chapters and no draft, the prompt asks for a first comment; with
						// zero chapters the prompt is hidden and made unclickable.
						if (!"0".equals(chapterCounts)) {
							if (!isWholeDraft) { 
								no_comment_tv.setText("暂无评论,点击去评论吧");
							}
						}else {
							has_comment_tv.setVisibility(View.GONE);
							no_comment_tv.setClickable(false);
						}
						novel.setNovelChapterCount(novelChapterCount);
						serializableNovel.setNovelChapterCount(novelChapterCount);
						 
						String isVip=jsonObject.getString("isVip");
						String isPackage=jsonObject.getString("isPackage");
						novel.setIsPackage(isPackage);
						serializableNovel.setIsPackage(isPackage);
						novel.setIsVip(isVip);
						serializableNovel.setIsVip(isVip);
						
						String novelintroShort=jsonObject.getString("novelIntroShort");
						novel.setNovelintroShort(novelintroShort);
						serializableNovel.setNovelintroShort(novelintroShort);
						
						novel.setAuthorName(authorName);
						serializableNovel.setAuthorName(authorName);
						book_author_tv.setText(authorName);
						String novelClass=jsonObject.getString("novelClass");
						novel.setNovelClass(novelClass);
						serializableNovel.setNovelClass(novelClass);
						authorId=jsonObject.getString("authorId");
						// parseInt throws on a non-numeric authorId; the NumberFormatException is
						// caught with the JSON errors below.
						novel.setAuthorId(Integer.parseInt(authorId));
						serializableNovel.setAuthorId(Integer.parseInt(authorId));
						
						String novel_series=jsonObject.getString("series");
						// novip_clicks is optional, and an "unknown" text is shown when it is
						// absent.
						if (jsonObject.has("novip_clicks")) {
							book_novip_click_tv.setText("非Ｖ点击: "+jsonObject.getString("novip_clicks"));
						}else{
							book_novip_click_tv.setText("非Ｖ点击: 未知");
						}
						novel.setSeries(novel_series);
						serializableNovel.setSeries(novel_series);
						 
						String isSign = jsonObject.getString("isSign");
						if ("1".equals(isSign)) {
							book_sign_state_tv.setText("签约状态：已签约");
						} else {
							book_sign_state_tv.setText("签约状态：未签约");
						}
						 
						// The ILTC line is only made visible when its value is non-empty.
						if (!"".equals(jsonObject.getString("ILTC"))) {
							book_number_tv.setVisibility(View.VISIBLE);
							book_number_tv.setText(jsonObject.getString("ILTC"));
						}
						
						String novelStyle=jsonObject.getString("novelStyle");
						novel_style_tv.setText("风格："+novelStyle);
						novel.setNovelStyle(novelStyle);
						serializableNovel.setNovelStyle(novelStyle);
						// Only applied when the comment request has not already locked the header
						// count.
						if (jsonObject.has("comment_count")) {
							setHeaderCommentCout("评论条数: " +jsonObject.getString("comment_count"));
							
						}
						book_type_tv.setText("文章类型: "+novelClass);

						lastChapterId=jsonObject.getString("renewChapterId");
						String novelScore=jsonObject.getString("novelScore");
						String islock = jsonObject.getString("islock");
						novel.setIslock(islock);
						serializableNovel.setIslock(islock);
						novel.setNovelScore(novelScore);
						serializableNovel.setNovelScore(novelScore);
						novel.setRenewChapterId(lastChapterId);
						serializableNovel.setRenewChapterId(lastChapterId);
						String renewChapterName=jsonObject.getString("renewChapterName");
						novel.setRenewChapterName(renewChapterName);
						serializableNovel.setRenewChapterName(renewChapterName);
						String renewDate = jsonObject.getString("renewDate");
						renewDate=SystemWorkUtils.getTime(renewDate);
						novel.setRenewDate(renewDate);
						serializableNovel.setRenewDate(renewDate);
	 
						// The newest-chapter line is filled only when a newest chapter id exists;
						// otherwise it keeps its layout text.
						if(!"".equals(lastChapterId)){
							last_chapterId_tv.setText("第"+lastChapterId+"章"+"  "+renewChapterName+"  "+SystemWorkUtils.getDate(renewDate));
						}  
                         
						String novelStep = jsonObject.getString("novelStep");
						novel.setNovelStep(novelStep);
						serializableNovel.setNovelStep(novelStep);
						// novelStep "0" shows paused, "1" shows ongoing, and any other value shows
						// finished.
						if ("0".equals(novelStep)) {
							book_status_tv.setText("(暂停)");
						}else if ("1".equals(novelStep)) {
							book_status_tv.setText("(连载中)");
						}else {
							book_status_tv.setText("(已完结)");
						}
						  
						String tag=jsonObject.getString("novelTags");
						novelTagsIds=jsonObject.getString("novelTagsId"); //标签id
						novel.setNovelTags(tag);
						serializableNovel.setNovelTags(tag);
						// At most four tag labels are filled, in the order the ids appear in
						// novelTagsId, which toSearchAct relies on. Tags beyond the fourth are not
						// shown.
						if (!"".equals(tag)) {
							String[] tags=tag.split(",");
							if (tags.length==1) {
								novel_tag_tv1.setText(tags[0]);
							}else if (tags.length==2) {
								novel_tag_tv1.setText(tags[0]);
								novel_tag_tv2.setText(tags[1]);
							}else if (tags.length==3) {     
								novel_tag_tv1.setText(tags[0]);
								novel_tag_tv2.setText(tags[1]);
								novel_tag_tv3.setText(tags[2]);
							}else{
								novel_tag_tv1.setText(tags[0]);
								novel_tag_tv2.setText(tags[1]);
								novel_tag_tv3.setText(tags[2]);
								novel_tag_tv4.setText(tags[3]);
							}  
						}
						String words=jsonObject.getString("novelSize");
						novel.setNovelSize(words);
						serializableNovel.setNovelSize(words);
						book_words_tv.setText("全文字数: "+words);
						// Called after the intro text is set, so the next layout pass measures the
						// real text.
						calcTvCount();
						vipChapterId=jsonObject.getString("vipChapterid");
						String protagonist=jsonObject.getString("protagonist");
						String costar=jsonObject.getString("costar");
						String other=jsonObject.getString("other");
						String perspective=jsonObject.getString("mainview");
						novel_perspective_tv.setText("视角："+perspective);
						novel.setProtagonist(protagonist);
						novel.setCostar(costar);
						novel.setOther(other);
						novel.setProtagonist(protagonist);
						protagonist_tv.setText(protagonist);
						costar_tv.setText(costar);
						
						if (jsonObject.has("novelbefavoritedcount")) {
							collect_counts_tv.setText(jsonObject.getString("novelbefavoritedcount")+"个");
						}
						if (jsonObject.has("novelScore")) {
							book_scores_tv.setText("文章积分: "+jsonObject.getString("novelScore"));
						}
						if (jsonObject.has("ranking")) {
							overlord_counts_tv.setText(jsonObject.getString("ranking"));
						}
						
						//加载图片
						if (!AppContext.getBPreference("isShowImage")) {
							ImageLoaderUtils.setImageBackGround(imageLoader,novelCover, image_book_iv, options);
							book_rl.setVisibility(View.VISIBLE);
						} else {
							if (NetworkUtil.getNetworkType(Novel_Detail_Act.this) == 1) {
								ImageLoaderUtils.setImageBackGround(imageLoader,novelCover, image_book_iv, options);
							} else {
								image_book_iv.setBackgroundResource(R.drawable.defaultbook);
							}
							book_rl.setVisibility(View.VISIBLE);
						}
						
						if (jsonObject.has("nutrition_novel")) {
							try {
								// A non-numeric nutrition value keeps the previous count, and that
								// count is still displayed.
								nutritionNums=Integer.valueOf(jsonObject.getString("nutrition_novel"));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							nutrition_counts_tv.setText(nutritionNums+"瓶");
						}
						// Only reached after every field has parsed; this is what allows
						// closeDialogCheck to redirect.
						isDetailLoadSuccess = true;
					}
				} catch (JSONException | NumberFormatException e) {
					isDetailLoadAlready = true;
					e.printStackTrace();
					load_error.setVisibility(View.VISIBLE);
					T.show(Novel_Detail_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
				closeDialogCheck();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On network failure the dialog is closed directly and isDetailLoadAlready stays
				// false, so closeDialogCheck never redirects for this attempt.
				load_error.setVisibility(View.VISIBLE);
				closeDialog();
			}
		});
	}
	
	/**
	 * Called from both request callbacks; only the one that finishes second passes the first test.
	 */
	protected void closeDialogCheck() {
		if (isCommentLoadAlready && isDetailLoadAlready) {
			if(!isFinishing()){
				if (loadingAnimDialog!=null) {
					loadingAnimDialog.dismiss();
					loadingAnimDialog=null;
				}
				
				// Opens the chapter requested by the launching intent once, right after a
				// successful load.
				if(redirectChapterId!=null && isDetailLoadSuccess){
					readBook(redirectChapterId, false);
				}
			}
		}
	}

	//添加收藏
	private void addFavorite(String class_id,String class_name) {
		// Not cancelable, so the user cannot leave the add request without a result; every
		// callback path closes it.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在收藏");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		BookFavRequest.favBookAction(false, appConfig.getToken(), novelId, class_id, class_name, this, new RequestFavBookListener() {
			@Override
			public void onFavSuccess(long favStatus, List<Novel> successBooks) {
				// -1 is treated as failure, and then only the dialog is closed. Otherwise the
				// label and status change and two broadcasts go out: one to refresh the shelf and
				// one with the new status.
				if(favStatus != -1){
					collect_tv.setText("已收藏");
	    			collectionStatus=1;	
	    			T.show(Novel_Detail_Act.this, getResources().getString(R.string.add_fav_succ), Toast.LENGTH_SHORT);
	    			Intent intent=new Intent(BatchDeleteBookBroadAction);
	    			sendBroadcast(intent);
	    			sendFavBoardAction();
				}
				closeDialog();
			} 
			
			@Override
			public void onFavFailure() {
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				closeDialog();
				// On a network failure, the temporary-shelf or login choice is offered as a
				// fallback.
				alertFavWarmingDialog();
			}
			
			@Override
			public void onJsonError(String errorJson) {
				errorAction(errorJson);
				closeDialog();
			}
		});
	}
	
	/**
	 * This activity also receives its own broadcast, which then applies the same status a second
	 * time with no visible change.
	 */
	private void sendFavBoardAction() {
		// 发送广播
		Intent sendFavBoard = new Intent(TAG2);
		sendFavBoard.putExtra("collectionStatus",collectionStatus);
		sendFavBoard.putExtra("novelId", novelId);
		sendBroadcast(sendFavBoard);
	}
	
	//错误处理
	protected void errorAction(String result) {
		// Code "1004" offers the temporary shelf or login; other codes show the server message; a
		// response without a code is ignored.
		try {
			JSONObject jsonObject=new JSONObject(result);
			if(jsonObject.has("code")){
				String errorCode=jsonObject.getString("code");
				if("1004".equals(errorCode)){
					alertFavWarmingDialog();
				}else{
					T.show(Novel_Detail_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The database insert runs off the main thread, and the toast and broadcast follow in
	 * onPostExecute. novel must already hold a parsed detail, because its id and author id are
	 * dereferenced.
	 */
	protected void insertToSqlWithTempTable(String class_name) {
		new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				tempBookShelfManager=new TempBookShelfManager(Novel_Detail_Act.this);
				long l=tempBookShelfManager.insertSingle(novel.getNovelId().toString(),  novel.getNovelName(), novel.getAuthorId().toString(), novel.getAuthorName(), novel.getNovelClass(), novel.getNovelTags(), 
						novel.getCover(), novel.getNovelStep(), novel.getNovelIntro(), novel.getNovelintroShort(), novel.getIsVip(), novel.getIsPackage(), novel.getNovelSize(), novel.getNovelChapterCount(),
						"1031203742", novel.getRenewChapterId(), novel.getRenewChapterName(), novel.getNovelScore(), novel.getIslock(), novel.getNovelStyle(), 
						novel.getSeries(), "no", class_name, "0", novel.getRenewDate(), "0",
						"0", String.valueOf((new Date()).getTime()),"0");
				return l;
			}
			@Override
			protected void onPostExecute(Long result) {
				// -1 from insertSingle is shown as already collected; any other row id counts as
				// success.
				if(result != -1){
					T.show(Novel_Detail_Act.this, getResources().getString(R.string.add_temp_fav_succ), Toast.LENGTH_SHORT);
				}else{
					T.show(Novel_Detail_Act.this, getResources().getString(R.string.fav_already), Toast.LENGTH_SHORT);
				}
				// The shelf refresh broadcast is sent in both cases.
				Intent intent=new Intent(BatchDeleteBookBroadAction);
    			sendBroadcast(intent);
    			closeDialog();
				
			}
		}.execute();
	}

	/**
	 * @param chapterId :指定指定阅读第几章节
	 * **/
	private void readBook(String chapterId,boolean isNeedPos) {
		// Rechecks the chapter count before opening; chapterCounts must be a number here or
		// Integer.valueOf throws.
		int newChapterCounts = BookUpdateCheck.checkBookChapterCounts(novelId, Integer.valueOf(chapterCounts), Novel_Detail_Act.this);
		FileUtil fileUtil = FileUtil.getInstance(); 
		// The reader gets the per-novel cache folder, under the download directory, ending in a
		// slash.
		String file_path = fileUtil.getDownloadFile() + "novelcache/" + novelId;
		intent=new Intent(Novel_Detail_Act.this, NovelPager_Act.class);
		intent.putExtra("filePath", file_path + "/");
		intent.putExtra("novelId", novelId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("cover", novel.getCover());
		intent.putExtra("vipChapterid",vipChapterId);
		intent.putExtra("authorname", novel.getAuthorName());
		intent.putExtra("novelintro", novel.getNovelIntro());
		// Only the start-reading button sets needPostion; newest-chapter and redirect opens leave
		// it out.
		if(isNeedPos){
			intent.putExtra("needPostion", "true");
		}
		intent.putExtra("novelshortintro", novel.getNovelintroShort());
		intent.putExtra("chapterCounts",String.valueOf(newChapterCounts)); //获取章节数
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj",serializableNovel);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, so the hint changes after the user returns from the login
		// screen.
		if (appConfig.getToken() == null && AppContext.getBPreference("comment")) {
			detail_reply_content_et.setHint("根据国家相关法律法规规定，请您先登录后再发言！");
		} else {
			detail_reply_content_et.setHint("回复内容");
		}
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Sends the novel id as favData and reads the first element's status. Only "yes" marks the
	 * page collected, and any other answer or failure leaves collectionStatus unchanged.
	 */
	private void getFavStatus() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("favData", novelId);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		favHandler=http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.NOVEL_FAV_STATUS_PROTOCOL), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONArray jsonArray = new JSONArray(arg0.result);
					if (jsonArray.length() > 0) {
						String status  = jsonArray.getJSONObject(0).getString("status");
						if("yes".equals(status)){
							collect_tv.setText("已收藏");
							collectionStatus=1;
						} 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
			
		});
	}

	/**
	 * Server-side removal from the collection. The local record and label change only when the
	 * server echoes back this novel's id.
	 */
	private void detFavNovel() {
		loadingAnimDialog = new LoadingAnimDialog(Novel_Detail_Act.this, R.style.Dialog, "正在删除");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("novelId", novelId);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.DELETE_FAV_NOVEL), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONArray jsonArray = new JSONArray(arg0.result);
					if (jsonArray.length() > 0) {
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						String result = jsonObject.getString("novelid");
						if (novelId.equals(result)) {
							deleteFromSql(jsonObject.getString("message"));
							collect_tv.setText("收藏");
			    			collectionStatus=0;
			    			Intent intent=new Intent(BatchDeleteBookBroadAction);
			    			sendBroadcast(intent);
			    			sendFavBoardAction();
						}
					}
				} catch (JSONException e) {
					// A response that is not an array is read as an error object, so error codes
					// still reach the user.
					errorAction(arg0.result);
					e.printStackTrace();
				}
				closeDialog();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.show(Novel_Detail_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				closeDialog();
			}
			
		});
	}
	
	/**
	 * The local record is deleted by novelName, which is only set once the detail has parsed; the
	 * toast shows the server's message.
	 */
	protected void deleteFromSql(String message) { 
		if (bookInfoManager == null) {
			bookInfoManager = new BookInfoManager(this);
		}
		bookInfoManager.delete(novelName);
		T.show(this, message, Toast.LENGTH_SHORT);
	}
	
	protected void insertFavSql(String novelId, String novelName, String authorId,
			String authorName, String novelClass, String novelTags, String novelCover,
			String novelStep, String novelIntro, String novelIntroShort, String isVip, String isPackage,
			String novelSize, String novelChapterCount, String renewDate, String renewChapterId,
			String renewChapterName, String novelScore, String islock, String novelStyle, String series,String isFav,String className,String readProcess,String lastchapterTime,String readPosition,String updateCounts,String favoriteDate,String novelIsDown) {
		// The manager is created on first use, and all fields go to insertSingle in the same order
		// as the parameters.
		if (bookInfoManager == null) {
			bookInfoManager = new BookInfoManager(this);
		}
		bookInfoManager.insertSingle(novelId, novelName, authorId, authorName, novelClass, novelTags, novelCover, novelStep, novelIntro, novelIntroShort,
				isVip, isPackage, novelSize, novelChapterCount, renewDate, renewChapterId, renewChapterName, novelScore,
				islock, novelStyle, series,isFav,className,readProcess,lastchapterTime,readPosition,updateCounts,favoriteDate,novelIsDown);
		T.show(this, android.R.id.message, Toast.LENGTH_SHORT);
	}

	//显示回复评论的弹出框
	public void showReplyDialog(Comment comment,int position){
		// Called by the comment adapter on this page's own views. _position and comments pick the
		// comment that postReply answers and extends.
		startDate = DataUtils.getSystemTime();
		// Opening the panel stamps startDate, and the reply signature and the local comment record
		// both use it as the start time.
		detail_reply_main_title.setVisibility(View.VISIBLE);
		float_bg.setVisibility(View.VISIBLE);
		_position=position;
		comments=comment;
		detailMStatus=true;
	} 
	
	private void postReply(String code, String random) {
		loadingAnimDialog = new LoadingAnimDialog(Novel_Detail_Act.this,R.style.Dialog, "正在回复");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		// comments must have been set by showReplyDialog; its chapter id and comment id tie the
		// reply to the right comment.
		params.addQueryStringParameter("chapterId", comments.getComment_chapterId());
		params.addQueryStringParameter("commentBody",detail_reply_content_et.getText().toString());
		params.addQueryStringParameter("commentId", comments.getCommentId());
		// The author name is sent only when the nickname field is not blank; otherwise the server
		// picks the name.
		if(!"".equals(detail_nickName_et.getText().toString().trim())){
			params.addQueryStringParameter("commentAuthor",detail_nickName_et.getText().toString().trim());
		}
		if (appConfig.getToken() != null) {
			params.addQueryStringParameter("token", appConfig.getToken());
		}
		// The second attempt, made from the captcha dialog, adds the captcha text and its random
		// token.
		if (random != null && code != null) {
			params.addQueryStringParameter("random", random);
			params.addQueryStringParameter("authimg", code);
		}
		// The timing info from getCommentInfoToJson is signed and sent in the body.
		params.addBodyParameter("signCommentInfo", SignUtils.getSignedStr(getCommentInfoToJson()));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST,appConfig.getRequestUrl(appConfig.POST_REPLY_PROTOCOL), params,new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									JSONObject jsonObject = new JSONObject(arg0.result);
									if(jsonObject.has("code")){
										// The code returned by CodeUtils.bookStoreCode decides the
										// path: "6012" asks for a captcha and resubmits through
										// postReply, "6013" opens real-name verification with the
										// server's message and URL, and any other code just closes
										// the dialog.
										String code = CodeUtils.bookStoreCode(Novel_Detail_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
										if("6012".equals(code)){
											closeDialog();
											novelCommmentCode=new Novel_CommentCode_Dialog(Novel_Detail_Act.this, R.style.Dialog, new Novel_CommentCode_Dialog.VerificationCode() {
												@Override
												public void getVerificationCode(String code, String random) {
													postReply(code, random);
												}
											});
											novelCommmentCode.setContentView(R.layout.dialog_novel_commentcode);
											novelCommmentCode.show();
										}else{
											if("6013".equals(code)){
												String message = jsonObject.getString("message");
												String authenUrl = jsonObject.getString("authenUrl");
												RealNameCertification_Dialog realNameCertification_dialog = new RealNameCertification_Dialog(Novel_Detail_Act.this, R.style.Dialog,message,authenUrl);
												realNameCertification_dialog.setContentView(R.layout.dialog_realname_certification);
												realNameCertification_dialog.show();
											}
											closeDialog();
										}
									}else{ 
										// Status "1" is success: any open captcha dialog closes
										// and the reply is added locally, without reloading the
										// list.
										if(jsonObject.has("status")){
											if("1".equals(jsonObject.getString("status"))){
												if(novelCommmentCode != null){
													novelCommmentCode.dismiss();
												}
												Comment_Reply comment_Reply = new Comment_Reply();
												String repAuthor=detail_nickName_et.getText().toString().trim();
												// A blank nickname is shown as a fixed default
												// author name, and the date shows a fixed just-now
												// text.
												if("".equals(repAuthor)){
													comment_Reply.setReplayAuthor("路人甲");
												}else{
													comment_Reply.setReplayAuthor(repAuthor);
												}
												comment_Reply.setReplayBody(detail_reply_content_et.getText().toString().trim());
												comment_Reply.setReplayDate("1秒钟前");
												// The first reply creates the list as floor 1;
												// otherwise the floor is size + 1, so a comment with
												// 2 replies gets "3楼".
												if (commentList.get(_position).getCommentReplyList() == null) {
													comment_Reply.setStorey(1 + "楼");
													List<Comment_Reply> commentReplyList=new ArrayList<Comment_Reply>();
													commentReplyList.add(comment_Reply);
													commentList.get(_position).setCommentReplyList(commentReplyList);
												} else {
													comment_Reply.setStorey(commentList.get(_position).getCommentReplyList().size() + 1 + "楼");
													commentList.get(_position).getCommentReplyList().add(comment_Reply);
												}
												comment_ListView_Adapter.setDate(commentList);
												comment_ListView_Adapter.notifyDataSetChanged();
												detailMStatus=false;
												T.show(Novel_Detail_Act.this, getResources().getString(R.string.comment_reply_succ), Toast.LENGTH_SHORT);
											}
										}
										// Runs for any response without a code, whether or not
										// status was "1": the panel closes and the reply timing is
										// stored locally, with an empty token when logged out.
										closeDialog();
										hideReplyView();
										endDate = DataUtils.getSystemTime();
										if (commentInfoManager == null) {
											commentInfoManager = new CommentInfoManager(Novel_Detail_Act.this);
										}
										if (appConfig.getToken() != null) {
											commentInfoManager.insert(source, "Novel_Detail_Act", startDate, endDate, focusDate, appConfig.getToken());
										}else{
											commentInfoManager.insert(source, "Novel_Detail_Act", startDate, endDate, focusDate, "");
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
 
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								T.show(Novel_Detail_Act.this, getResources().getString(R.string.comment_reply_fail_networkerr), Toast.LENGTH_SHORT);
								closeDialog();
							}
				});
	}
	
	/**
	 * Nulling the field turns a second call into a no-op; nothing happens once the activity is
	 * finishing.
	 */
	private void closeDialog(){
		if (loadingAnimDialog!=null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog=null;
		}
	}
	
	private void hideReplyView(){
		// Clears the text so a new panel starts empty, then hides it the same way the overlay tap
		// does.
		detail_reply_content_et.setText("");
		detail_reply_main_title.setVisibility(View.GONE);
		float_bg.setVisibility(View.GONE);
		detailMStatus=false;
		hideKeyBoard(); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; repeats and other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// With the reply panel open, back closes only the panel and the activity stays.
			if (detail_reply_main_title.isShown()) {
				detail_reply_main_title.setVisibility(View.GONE);
				float_bg.setVisibility(View.GONE);
				hideKeyBoard();
				detailMStatus=false;
				if(comment_ListView_Adapter!=null){
					comment_ListView_Adapter.notifyDataSetChanged();
				}
			} else {
				// Otherwise the activity finishes with the reverse slide animation, and the key is
				// consumed.
				finish();
				overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
				return true; 
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	} 

	//用户评论是否展开
	public static boolean getReplyLineStatus() {
		return detailMStatus;
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/*****
	 * 联网获取用户分类
	 * 请求成功就插入分类数据并弹出分类选择框
	 * 请求失败就打印出message,如果classId为空，就弹出分类选择框
	 * */
	private void getUserFavClass() { 
		// Fetches the user's collection classes, saves them locally and then shows the class
		// picker. A non-array reply is read as an object: its message is shown when it has a code,
		// and an empty classId still opens the picker.
		loadingAnimDialog=new LoadingAnimDialog(Novel_Detail_Act.this, R.style.Dialog, "正在获取分类");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show(); 
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppConfig.getAppConfig().getToken());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GETFAVCLASS_PROTOCOL), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.show(Novel_Detail_Act.this, getString(R.string.get_fav_class_fail), Toast.LENGTH_SHORT);
				closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONArray jsonArray = new JSONArray(arg0.result);
					if (jsonArray.length() > 0) {
						List<BookCateInfo> itemClassNameList =new ArrayList<BookCateInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							BookCateInfo bookCateInfo =new BookCateInfo();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							bookCateInfo.setCateName(jsonObject.getString("className"));
							bookCateInfo.setCateid(jsonObject.getString("classId"));
							// Each saved class gets the same fixed backup time value.
							bookCateInfo.setBackUpTime("1041350400");
							itemClassNameList.add(bookCateInfo);
						}
						CategroyManager categroyManager = new CategroyManager(Novel_Detail_Act.this);
						categroyManager.insert(itemClassNameList);
						showSortList();
					}  
				} catch (JSONException e) {
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						if(jsonObject.has("code")){
							T.show(Novel_Detail_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
						}
						if(jsonObject.has("classId")){
							if("".equals(jsonObject.getString("classId"))){
								showSortList();
							}
						} 
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
					// closeDialog runs again after the catch, but the nulled field makes that
					// second call a no-op.
					closeDialog();
				}
				closeDialog();
			}
			
		});
	} 
	
	@Override
	protected void onDestroy() {
		// Cancels the three tracked requests so their callbacks do not touch views of a destroyed
		// activity, then unregisters the receiver registered in onCreate.
		super.onDestroy(); 
		if(commentHttpHandler!=null){
			commentHttpHandler.cancel();
		} 
		if(httpHandler!=null){
			httpHandler.cancel();
		}
		if(favHandler!=null){
			favHandler.cancel();
		} 
		 if(mBroadcastReceiver!=null)//反注册广播
	        	unregisterReceiver(mBroadcastReceiver);
	}

	private void initImageLoader() {
		// The default cover is used while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of the 4 of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()// 给使用者提供UIL的参数配置
				.showImageOnLoading(R.drawable.defaultbook).showImageForEmptyUri(R.drawable.defaultbook)
				.showImageOnFail(R.drawable.defaultbook).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	protected void LoginAction() {
		// Opens the login screen without waiting for a result; onResume picks up the new login
		// state.
		Intent login = new Intent(this, UserLogin_Act.class);
		startActivity(login);
		overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
	}
	
	private void showShareDialog(final String shareContent,final String cover){
		// Choosing share opens the share board with the novel id, the share text and the cover;
		// choosing close does nothing more.
		OverlordShareDialog overlordShareDialog=new OverlordShareDialog(this, R.style.Dialog, shareContent, "关闭", "分享", new OverlordShareDialog.UserChooseCallBackListener() {
			
			@Override
			public void choose(boolean action) {
				if(action){
					OverLordShareChooseDialog overLordShareChooseDialog=new OverLordShareChooseDialog(R.style.Dialog, Novel_Detail_Act.this, novelId, shareContent, cover);
					overLordShareChooseDialog.setContentView(R.layout.custom_share_board);
					overLordShareChooseDialog.show();
				}
			}
		});
		overlordShareDialog.setCancelable(false);
		overlordShareDialog.setContentView(R.layout.dialog_delete_bookmark);
		overlordShareDialog.show();
	}
	
	/**
	 * One-shot flag for the layout listener. The listener stays registered, and the flag turns
	 * later layout passes into no-ops.
	 */
	private boolean initNovelIntro = false;
	/*****
	 * 计算小说简介部分的行数，超过4行的就隐藏当前行，显示4行+图标
	 * */
	private void calcTvCount() {
		// Counts the intro's laid-out lines. An intro of 6 lines is capped at 4 and shown
		// collapsed with the arrow, while one of 3 lines is made unclickable and its arrow and
		// line are hidden.
		ViewTreeObserver vto = novelIntro_tv.getViewTreeObserver();  
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (!initNovelIntro) {
					initNovelIntro = !initNovelIntro;
					Layout l = novelIntro_tv.getLayout();
					System.out.println("latout" + "\n");
					// getLayout is null before the text view has been measured, and nothing is
					// changed in that case.
					if (l != null) {
						int lines = l.getLineCount();
						System.out.println("lines:" + lines + "\n");
						if (lines > 4) {
							novelIntro_tv.setMaxLines(4);
							isExpandNovelText = false;
						}else {
							novelIntro_tv.setClickable(false);
							cover_arrow_iv.setVisibility(View.GONE);
							cover_line_tv.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Builds the timing record for a reply: source, action name, panel start time, the current
	 * time as end, focus time, and the token or an empty string. postReply signs this string
	 * before sending it.
	 */
	private String getCommentInfoToJson() {
		JSONObject mJSONObject1 = null;
		try {
			mJSONObject1 = new JSONObject();
			mJSONObject1.put("source", source);
			mJSONObject1.put("action", "Novel_Detail_Act");
			mJSONObject1.put("startDate", startDate);
			// The end time is taken at request time, apart from the endDate field that is set only
			// after the server answers.
			mJSONObject1.put("endDate", DataUtils.getSystemTime());
			mJSONObject1.put("focusDate", focusDate);
			if (appConfig.getToken() != null) {
				mJSONObject1.put("token", appConfig.getToken());
			} else {
				mJSONObject1.put("token", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mJSONObject1.toString();
	}
}
