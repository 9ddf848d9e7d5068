/*
 * Shows one forum thread inside a WebView, one page of posts at a time, and handles replies,
 * favourites, sharing, font size and jumps to a page or floor. getPostCotentAction posts a
 * request, parses the JSON into postList, and then calls geneHtmlStr. geneHtmlStr builds table
 * rows, and showHtml fills them into the asset template and loads the result. CustWebViewClient
 * and the JavaScriptObject callbacks carry link taps, image taps and reply taps back into the
 * activity. Page, scroll and anchor state is shared across these steps: it changes before a
 * request, reSetPage restores it on failure, and onPageFinished uses it once the HTML has
 * rendered.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.ImgTagClickListener;
import com.example.jinjiangshucheng.forum.adapter.Post_MenuBar_Adapter;
import com.example.jinjiangshucheng.forum.bean.Post;
import com.example.jinjiangshucheng.forum.bean.RequestParmsUrl;
import com.example.jinjiangshucheng.forum.db.FavPostManager;
import com.example.jinjiangshucheng.forum.db.PostReadHistoryManager;
import com.example.jinjiangshucheng.forum.javaobj.JavaScriptObject;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.forum.ui.dialog.Forum_FontSize_Config_Dialog;
import com.example.jinjiangshucheng.forum.ui.dialog.Forum_FontSize_Config_Dialog.FontSizeChangeListener;
import com.example.jinjiangshucheng.forum.utils.ForumUtils;
import com.example.jinjiangshucheng.jni.NativePwd;
import com.example.jinjiangshucheng.share.ForumPostShareDialog;
import com.example.jinjiangshucheng.ui.Ad_WebView_Act;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.CopyUtils;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.StringUtils;
import com.example.jinjiangshucheng.utils.T;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the view-id clicks routed through onClick, and also attaches anonymous listeners for the
 * title buttons, pull gestures and the popup menu.
 */
public class Post_Index_Act extends WholeBaseActivity implements OnClickListener {
	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	/**
	 * Static, so every instance of this activity shares it; in the code shown, completeLoad only
	 * ever sets it back to STATE_NONE.
	 */
	public static int mState = STATE_NONE;
	private List<Post> postList = new ArrayList<Post>();
	/**
	 * 1-based page number. Pull gestures change it before a request is sent, and reSetPage moves
	 * it back when that request fails or is cancelled.
	 */
	public int page = 1;
	/**
	 * Total page count from the response's "pages" field, forwarded to the jump screen.
	 */
	private int pageCount = 1;
	/**
	 * Reply total from the response's "replies" field, forwarded to the jump screen together with
	 * pageCount.
	 */
	private int replies = 1;
	/**
	 * Floor to jump to once the next page has finished rendering. onPageFinished uses it once and
	 * then clears it.
	 */
	private String anchorPoint = null;
	/**
	 * onPageFinished applies a non-zero value 100 ms after the page renders, then resets it to 0.
	 * A value of 0 therefore means there is nothing to restore.
	 */
	private int scrollPos = 0;// 存储滚动位置
	/**
	 * When true, replies are shown newest first and the meaning of the two pull directions is
	 * swapped.
	 */
	private boolean isDesc = false;
	/**
	 * Font grade, which ForumUtils.getForumFontSize turns into a CSS size. It is used for the
	 * template and for live changes.
	 */
	private int fontGrade = 1;
	/**
	 * Y position of the last ACTION_DOWN on the WebView, used to tell which way a drag goes.
	 */
	private int rayYPos = 0;
	/**
	 * Favourite state for the local-database toggle only. The server-side state is kept in
	 * favoriteStatus.
	 */
	private boolean postFavStatus = false;
	private boolean isWriterVisitHis = false;// 是否已记录阅读历史
	/**
	 * Set from the topic's "lock" field. While it is true, replies are refused with errorMsg and
	 * the lock message is appended below the posts.
	 */
	private boolean isLocked = false;
	private String errorMsg = " ";
	/**
	 * Cleared when the server returns one of three specific error codes. After that the reply
	 * button and the menu only show errMsg.
	 */
	private boolean isEnable = true;
	private String errMsg = "";
	/**
	 * Three-state cache: null means the image preference has not been read yet; see isLoadPic().
	 */
	private Boolean isLoadPic = null;

	/** 标题b ackground区域 */
	private RelativeLayout main_title_view_rl;
	/** 顶部-左边按钮 */
	private ImageButton title_btn_top_left;
	/** 顶部-右边按钮 */
	private ImageButton btn_top_right2_ib;
	private ImageButton btn_top_right1_ib;
	/** 右侧弹出窗口 */
	private PopupWindow postMenuPopWindow;
	/** 快捷控制菜单 */
	private LinearLayout fast_controll_menu;
	private ImageView first_fl_iv;
	private ImageView last_fl_iv;
	private TextView error_tips_tv;
	/** 标题-文本 */
	private TextView forum_title_tv;
	private TextView reply_tv;

	/** 标题-刷新 */
	private ImageView refresh_bt;

	private PullToRefreshWebView mPullRefreshWebView;

	private WebView forum_post_wb;
	private String postId;// 帖子id
	private String boardId;// 帖子所属版块

	/** 加载动画 --自定义 */
	private ForumLoadingAnimDialog loadingAnimDialog;
	/**
	 * Holds only the most recent request. The thread load, the favourite check and the favourite
	 * toggle all overwrite it, so a cancel always hits the latest one.
	 */
	private HttpHandler<String> postHandler;
	private AppConfig appConfig;
	private RelativeLayout bookshelf_rl;
	private LinearLayout load_error;// 网络错误
	private Button network_refresh; // 网络刷新
	private View mContentView;// 菜单弹出框
	private Post_MenuBar_Adapter menuBar_Adapter;// 右侧菜单栏listView适配器
	private ListView postMenuLv;// 菜单列表
	private ArrayList<String> unlogin_groups;// 未登陆的BarMenu数据
	private String titleName;// 帖子标题
	private String ndate;// ndate
	private String boardName;// 论坛名字
	/**
	 * Rebuilt on each successful load from every post's img tags, and handed whole to the image
	 * viewer when an image is tapped.
	 */
	private List<String> imgsList;// 帖子包含图片
	private FavPostManager favPostManager;// 数据库收藏帖子
	private String allowUpImg;// 是否允许上传图片
	/**
	 * 0 or 1 from the server's checkStatus reply, and 0 until the first check. It picks the last
	 * menu label and the add or delete action.
	 */
	private int favoriteStatus;// 帖子是否收藏

	/**
	 * The order of calls matters. getBundleThings sets page and fontGrade before the first
	 * request, and initContr assigns forum_post_wb, which initWebView and initTouchPos then use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_post_index);
		appConfig = AppConfig.getAppConfig();
		getBundleThings();
		initContr();
		initWebView();
		initTouchPos();
		getPostCotentAction(page, STATE_NONE);

	}

	/**
	 * Shows the bottom quick menu and reply button when the finger drags down from where it
	 * touched, and hides them when it drags up.
	 */
	private void initTouchPos() {
		forum_post_wb.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					rayYPos = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					int currentY = (int) event.getY();
					if (currentY != rayYPos) {
						// A larger Y than the touch-down point means the content is being pulled
						// down, so the controls are shown; equal values change nothing.
						if (currentY > rayYPos) {
							fast_controll_menu.setVisibility(View.VISIBLE);
							reply_tv.setVisibility(View.VISIBLE);

						} else {
							fast_controll_menu.setVisibility(View.GONE);
							reply_tv.setVisibility(View.GONE);

						}
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning false leaves the event to the WebView, so scrolling and taps still
				// work.
				return false;
			}
		});
	}

	/**
	 * JavaScript has to be enabled so that the template's onload script and the doSkip and
	 * doFontSizeChange calls can run.
	 */
	private void initWebView() {
		forum_post_wb.getSettings().setJavaScriptEnabled(true);
		JavaScriptObject javaScriptObject = new JavaScriptObject(this,
				new ImgTagClickListener() {

					@Override
					public void onImgTagClick(String url) {
						// The viewer receives the tapped URL plus every image URL collected for
						// the current page, so it can page through them.
						String[] arr = imgsList.toArray(new String[imgsList
								.size()]);
						Intent intent = new Intent(Post_Index_Act.this,
								ForumImgDisplay_Act.class);
						intent.putExtra("url", url);
						intent.putExtra("urls", arr);
						startActivity(intent);
						Post_Index_Act.this.overridePendingTransition(
								R.anim.tran_next_in, R.anim.tran_next_out);
					}

					@Override
					public void onReplyBtnClick(String replyId) {
						// A locked thread answers the reply tap with the lock message instead of
						// opening the reply screen.
						if (isLocked) {
							Forum_T.show(Post_Index_Act.this, errorMsg,
									Toast.LENGTH_SHORT);
						} else {
							if (replyId != null) {
								// The id of each reply icon is "replyId_" followed by the post's
								// index in postList, so stripping the prefix leaves that index.
								replyId = replyId.replace("replyId_", "");
							}
							// The index stays valid because geneHtmlStr numbered the icons from
							// the same postList, after deleted posts were removed and after any
							// reversal.
							Post replyPost = postList.get(Integer
									.valueOf(replyId));
							// Escaped break tags are dropped and real break tags become CRLF, so
							// the quoted text reads as plain lines in the reply editor.
							String body = replyPost
									.getBody()
									.replaceAll("&lt;br/&gt;", "")
									.replaceAll("<br>", "\r\n")
									.replaceAll("<br/>", "\r\n")
									.replaceAll("<br />", "\r\n");
							// Example: floor 3 by author A at date D gives the body, then a line
							// "№3 ☆☆☆A于D留言☆☆☆", then CRLF.
							String replyContent = body + "\r\n№"
									+ replyPost.getFloor() + " ☆☆☆"
									+ replyPost.getAuthor() + "于"
									+ replyPost.getIdate() + "留言☆☆☆" + "\r\n";
							Intent replyIntent = new Intent(
									Post_Index_Act.this, Forum_Reply_Act.class);
							replyIntent.putExtra("postId", postId);
							replyIntent.putExtra("boardId", boardId);
							replyIntent.putExtra("replyContent", replyContent);
							// Request code 300 is shared with the plain reply button and the jump
							// screen; onActivityResult tells them apart by result code only.
							startActivityForResult(replyIntent, 300);
							Post_Index_Act.this.overridePendingTransition(
									R.anim.tran_next_in, R.anim.tran_next_out);
						}
					}

				});
		// The page scripts reach the image and reply callbacks through this interface name.
		forum_post_wb.addJavascriptInterface(javaScriptObject, "fenreren");
		forum_post_wb.setWebViewClient(new CustWebViewClient());
		forum_post_wb.setBackgroundColor(Color.WHITE);
	}

	/** webViewclient 处理WebView拦截url */
	private class CustWebViewClient extends WebViewClient {
		/**
		 * Links accepted by CheckUtils.isPostByShefWebSite that carry both a board and an id open
		 * a new copy of this screen. Every other link opens in Ad_WebView_Act.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (CheckUtils.isPostByShefWebSite(url)) {
				RequestParmsUrl requestParmsUrl = StringUtils
						.getUrlParams(url);
				if (requestParmsUrl != null) {
					String tempBoardId = requestParmsUrl.getBoard();
					String tempPostId = requestParmsUrl.getId();
					String tempPage = requestParmsUrl.getPage();
					if (tempBoardId != null && !"".equals(tempBoardId)
							&& tempPostId != null && !"".equals(tempPostId)) {

						Intent selfIntent = new Intent(Post_Index_Act.this,
								Post_Index_Act.class);
						selfIntent.putExtra("postId", tempPostId);
						selfIntent.putExtra("boardId", tempBoardId);
						// The page extra is added only when the link has one; without it the new
						// instance falls back to page 1.
						if (tempPage == null || "".equals(tempPage)) {
						} else {
							selfIntent.putExtra("page", tempPage);
						}
						selfIntent.putExtra("boardId", tempBoardId);
						startActivity(selfIntent);
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);
						return true;
					}
				}
				// A matching link whose board or id is missing or empty still goes to the generic
				// web screen.
				goCustomWebAct(url);
			} else {
				goCustomWebAct(url);
			}
			// Always returning true means the WebView never navigates away from the generated
			// thread page itself.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Unblocks the network images that getPostCotentAction blocked before the request, so
			// they load after the text has rendered.
			stopLoadNetImage(false);
			try {
				// An anchor set by a jump to another page is applied here once, after the new page
				// exists, and then cleared so reloads do not jump again.
				if (anchorPoint != null) {
					forum_post_wb.loadUrl("javascript:doSkip(" + anchorPoint
							+ ")");
					anchorPoint = null;
				}
				// The scroll is delayed 100 ms, giving the rendered content time to reach its
				// height before scrollTo runs.
				if (scrollPos != 0) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							forum_post_wb.scrollTo(0, scrollPos);
							scrollPos = 0;
						}
					}, 100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Opens any URL in the app's generic web screen, passed under the "urlpath" extra.
	 */
	private void goCustomWebAct(String url) {
		Intent intent = new Intent(Post_Index_Act.this, Ad_WebView_Act.class);
		intent.putExtra("urlpath", url);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/** 显示 展示内容 */
	private void showHtml(String content) {
		try {
			// The asset template has three placeholders: [content_body] receives the generated
			// rows, [web_onload] the startup script, and [default_font_size] the size for
			// fontGrade.
			String contentHtml = readFile().replace("[content_body]",
					content);
			// With the image preference on, addImgClick gets true only when the network type is 1
			// and false otherwise; with the preference off it always gets true.
			if (AppContext.getBPreference("isShowImage")) {
				if (NetworkUtil.getNetworkType(Post_Index_Act.this) == 1) {
					contentHtml = contentHtml.replace("[web_onload]",
							"javascript:addImgClick(true);");
				} else {
					contentHtml = contentHtml.replace("[web_onload]",
							"javascript:addImgClick(false);");
				}
			} else {
				contentHtml = contentHtml.replace("[web_onload]",
						"javascript:addImgClick(true);");
			}
			contentHtml = contentHtml.replace("[default_font_size]",
					ForumUtils.getForumFontSize(this.fontGrade));
			forum_post_wb.loadDataWithBaseURL(null, contentHtml, "text/html",
					"UTF-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 将帖子拼接到本地模版中，生成一个新的html */
	protected void geneHtmlStr() {
		// Produces nothing when postList is empty, so a failed parse leaves the previous page on
		// screen.
		if (postList != null && postList.size() > 0) {
			StringBuilder htmlSb = new StringBuilder();
			// 标题
			String title = "<tr><td colspan=\"2\" class=\"title-line\"><font size='4'>[title]</font></td></tr>";
			// The title comes from the first entry's subject, which is the topic even in reversed
			// order.
			title = title.replace("[title]",
					htmlText(postList.get(0).getSubject()));
			htmlSb.append(title);
			// 帖子主体
			for (int i = 0; i < postList.size(); i++) {
				Post post = postList.get(i);
				// Entries flagged as deleted are skipped here as well, although the loader already
				// removes them.
				if (post.getIsDel() == null) {
					String bodyContent = post.getBody();
					String replyId = post.getReplyId();
					// Escaped break tags are removed and &apos; becomes a quote; the rest of the
					// body is inserted as raw HTML.
					bodyContent = bodyContent.replaceAll("&lt;br/&gt;", "")
							.replaceAll("&apos;", "'");
					// 每个主贴 占2行
					htmlSb.append("<tr><td rowspan=2 width=40px class=\"nickname-line\"><img width=40px height=40px src=file:///android_asset/images/"
							+ ForumUtils.getUserPhoto(post.getImageno())
							+ " id=fl"
							+ post.getFloor()
							+ "></td>");
					// The avatar cell spans two rows and gets the id "fl" plus the floor number.
					// The reply icon gets the id "replyId_" plus the loop index, which
					// onReplyBtnClick reads back. A manager flag of "1" only changes the author's
					// colour.
					if ("1".equals(post.getIsmanger())) { // 1为管理
						htmlSb.append("<td class=\"nickname-line\"><font color=\"#ff0099\">"
								+ htmlText(post.getAuthor())
								+ "<img class=\"reply_btn\" id=\"replyId_"
								+ i
								+ "\" src=file:///android_asset/images/reply.png></font></td></tr>");
					} else {
						htmlSb.append("<td class=\"nickname-line\">"
								+ htmlText(post.getAuthor())
								+ "<img class=\"reply_btn\" id=\"replyId_"
								+ i
								+ "\" src=file:///android_asset/images/reply.png></td></tr>");
					}
					// Second row of the header: the floor number and the HTML-escaped post date.
					htmlSb.append("<tr><td class=\"td-single-line\">№"
							+ post.getFloor() + "&nbsp;&nbsp;"
							+ htmlText(post.getIdate()) + "</td>");
					// 是否有回复的引用
					if ("1".equals(post.getIsgray())) {
						// A gray-flagged post is shown whole in the examine style, and no quote
						// splitting is done.
						htmlSb.append("<tr><td colspan=2 class=\"my-break-line_examine\">"
								+ bodyContent + "</td></tr>");

					} else {
						// "_bbsquote_" divides a body into the quoted text (before the marker) and
						// the new reply (after it).
						if (bodyContent.indexOf("_bbsquote_") != -1) {
							String[] body = bodyContent.split("_bbsquote_");
							// A marker with nothing after it leaves only one part after split, so
							// the body is shown as a plain reply.
							if (body.length > 1) {
								bodyContent = body[0];
								String bodyReply = body[1];
								// 如果引用文字有100个字则会有show标签出現
								if (bodyContent.length() > 100) {
									// 显示内容，100个字
									String bodyContents = bodyContent
											.substring(0, 100);
									// Example: a 150-character quote shows its first 100
									// characters with a "显示全部" toggle, and holds the full text in
									// a hidden div. The divs' ids contain the replyId
									// ("content"+replyId and "backup"+replyId), so toggle can swap
									// them.
									String showContent = "<div id='content"
											+ replyId
											+ "'>"
											+ bodyContents
											+ "<span onClick=\"toggle('"
											+ replyId
											+ "')\">...显示全部</span></div>";
									// 隐藏内容
									String hintContent = "<div class='hidden' id='backup"
											+ replyId
											+ "'>"
											+ bodyContent
											+ "<span onClick=\"toggle('"
											+ replyId
											+ "')\">...隐藏</span></div>";
									htmlSb.append("<tr><td colspan=2 class=\"my-queto-line\">"
											+ showContent
											+ hintContent
											+ "</td></tr><tr><td colspan=2 class=\"my-break-line\">"
											+ bodyReply + "</td></tr>");
								} else {
									htmlSb.append("<tr><td colspan=2 class=\"my-queto-line\">"
											+ bodyContent
											+ "</td></tr><tr><td colspan=2 class=\"my-break-line\">"
											+ bodyReply + "</td></tr>");
								}

							} else {
								htmlSb.append("<tr><td colspan=2 class=\"my-break-line\">"
										+ bodyContent + "</td></tr>");
							}
						} else {
							htmlSb.append("<tr><td colspan=2 class=\"my-break-line\">"
									+ bodyContent + "</td></tr>");
						}
					}
					htmlSb.append("<tr><td colspan=2><hr /></td></tr>");
				}
			}
			// The lock message is HTML-escaped and added after all posts as a centred red heading.
			if (isLocked) {
				// 加上锁帖
				htmlSb.append("<td colspan=2><font color=\"red\" style=\"text-align: center;\"><h2 style=\"margin-top: 10px;margin-bottom: 10px\">[locked]</h2></font></td>"
						.replace("[locked]", htmlText(errorMsg)));
			}
			// The assembled rows replace [content_body] in the template.
			showHtml(htmlSb.toString());
		}
	}

	/**
	 * Escapes HTML special characters and turns null into an empty string. Subject, author, date
	 * and lock message go through it; bodies do not.
	 */
	private static String htmlText(String text) {
		return text == null ? "" : TextUtils.htmlEncode(text);
	}

	/** 读取assets本地文件,作为模版点 */
	public String readFile() {
		// If the asset cannot be opened, the stack trace is printed and the initial value is
		// returned.
		String strFromInputSteam = "";
		try {
			InputStream in = getAssets().open("index.html");
			strFromInputSteam = getStrFromInputSteam(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strFromInputSteam;
	}

	/**
	 * readLine drops line terminators and nothing is put back, so the template comes back as a
	 * single line. The reader is closed only when no exception is thrown.
	 */
	public String getStrFromInputSteam(InputStream in) throws IOException {
		BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuffer buffer = new StringBuffer();
		String line;
		while ((line = bf.readLine()) != null) {
			buffer.append(line);
		}
		bf.close();
		return buffer.toString();
	}

	/** 保存阅读记录 */
	private void saveReadHistory() {
		// Called once per activity instance, after the first successful load, with the title,
		// board name and date known at that point.
		PostReadHistoryManager postReadHistoryManager = new PostReadHistoryManager(
				Post_Index_Act.this);
		postReadHistoryManager.insert(boardId, titleName, postId, boardName,
				ndate);
	}

	/**
	 * loadMode records how page was changed before the call: STATE_NONE means not at all,
	 * STATE_REFRESH means decremented, and 2 means incremented. reSetPage uses it to undo the
	 * change on failure or cancel.
	 */
	private void getPostCotentAction(final int page, final int loadMode) {

		// Images are blocked while the new page loads; onPageFinished, onFailure or a cancel
		// unblocks them.
		stopLoadNetImage(true);// 阻止加载网络图片

		loadingAnimDialog = new ForumLoadingAnimDialog(this, R.style.Dialog,
				"正在加载");// 能够实现旋转效果的dialog
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the spinner aborts the request and restores the page number. The
				// full-screen error view is shown only when page 1 was being loaded.
				if (postHandler != null) {
					// 取消请求
					postHandler.cancel(true);
					stopLoadNetImage(false);
					if (page == 1) {
						load_error.setVisibility(View.VISIBLE);
					}
					reSetPage(loadMode);
					completeLoad();
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The request is a form POST to bbsapi.php carrying the board, post id and page, plus the
		// source and version fields.
		params.addBodyParameter("action", "showmsg");
		params.addBodyParameter("board", boardId);
		params.addBodyParameter("id", postId);
		params.addBodyParameter("page", String.valueOf(page));
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(Post_Index_Act.this)));
		postHandler = http.send(HttpMethod.POST,
				appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// A "code" key marks a server-side error: its message is shown as a
							// toast and the page number is restored.
							if (jsonObject.has("code")) {

								Forum_T.show(Post_Index_Act.this,
										jsonObject.getString("message"),
										Toast.LENGTH_SHORT);
								String errorCode = jsonObject
										.getString("code");
								// Only these three codes also disable replying and the menu, and
								// they show the message in the tips bar.
								if ("30018".equals(errorCode)
										|| "30017".equals(errorCode)
										|| "30022".equals(errorCode)) {
									error_tips_tv.setVisibility(View.VISIBLE);
									errMsg = jsonObject.getString("message");
									error_tips_tv.setText(errMsg);
									isEnable = false;
								}
								reSetPage(loadMode);
							} else {
								// Parsing only reaches here when there was no error code. The
								// "pages" and "replies" counts feed the jump screen.
								pageCount = Integer.valueOf(jsonObject
										.getString("pages"));
								replies = Integer.valueOf(jsonObject
										.getString("replies"));
								allowUpImg = jsonObject.getString("allowUpImg");// 是否允许上传图片
								boardName = jsonObject.getString("msg");// 版块名字
								// The list is cleared only after the error check, so an error
								// response keeps the previous page's posts.
								postList.clear();
								imgsList = new ArrayList<String>();
								// Each page holds up to 300 replies. Example: on page 2 the first
								// reply gets floor 301, and the topic is always floor 0.
								int floor = (page - 1) * 300;
								// 主贴
								JSONObject topicJsonObject = jsonObject
										.getJSONObject("topic");
								Post post = new Post();
								post.setIdate(topicJsonObject
										.getString("idate"));
								String contentBody = topicJsonObject
										.getString("body");
								post.setAuthor(topicJsonObject
										.getString("author"));
								titleName = topicJsonObject
										.getString("subject");// 设置标题
								post.setSubject(titleName);
								post.setIsReply(false);
								post.setExamine_status(topicJsonObject
										.getString("examine_status"));
								post.setImageno(topicJsonObject
										.getString("imageno"));
								post.setIsmanger(topicJsonObject
										.getString("isManager"));
								ndate = topicJsonObject.getString("ndate");// 创建帖子日期
								forum_title_tv.setText(boardName);
								post.setFloor(0);
								// 锁帖处理
								if (topicJsonObject.has("lock")) {
									if ("1".equals(topicJsonObject
											.getString("lock"))) {
										isLocked = true;// 锁帖
										errorMsg = topicJsonObject
												.getString("message");
									}
								}
								// 检查是否包含图片,若包含,将返回图片的url
								imgsList = CheckUtils.getAllImgTag(
										contentBody, imgsList);
								// With images enabled and a network type other than 1,
								// CheckUtils.replaceLocalImg rewrites the img tags before the body
								// is stored.
								if (isLoadPic()) {
									// 如果不是 wifi的情况，采用独立链接方式
									if (NetworkUtil
											.getNetworkType(Post_Index_Act.this) != 1) {
										contentBody = CheckUtils
												.replaceLocalImg(contentBody);
									}
								}
								post.setBody(contentBody);
								postList.add(post);

								JSONArray jsonArray = jsonObject
										.getJSONArray("reply");
								// Each reply goes through the same image collection and rewriting
								// as the topic.
								if (jsonArray.length() > 0) {
									// 分页回复
									for (int i = 0; i < jsonArray.length(); i++) {
										topicJsonObject = jsonArray
												.getJSONObject(i);
										Post post1 = new Post();
										post1.setIdate(topicJsonObject
												.getString("idate"));
										// 判断bodyContent中是否有图片
										contentBody = topicJsonObject
												.getString("body");
										// 检查是否包含图片,若包含,将返回图片的url
										imgsList = CheckUtils.getAllImgTag(
												contentBody, imgsList);
										if (isLoadPic()) {
											if (NetworkUtil
													.getNetworkType(Post_Index_Act.this) != 1) {
												/* 当 非wifi时候 */
												contentBody = CheckUtils
														.replaceLocalImg(contentBody);
											}
										}
										post1.setBody(contentBody);
										post1.setAuthor(topicJsonObject
												.getString("author"));
										post1.setReplyId(topicJsonObject
												.getString("replyid"));
										post1.setImageno(topicJsonObject
												.getString("imageno"));
										post1.setIsReply(true);
										post1.setExamine_status(topicJsonObject
												.getString("examine_status"));
										if (topicJsonObject.has("isgray")) {
											post1.setIsgray(topicJsonObject
													.getString("isgray"));
										}
										post1.setIsmanger(topicJsonObject
												.getString("isManager"));
										// A deleted reply gets no floor but still uses up its
										// index i, so the floors after it keep their numbers.
										if (topicJsonObject.has("isDel")) {
											post1.setIsDel("1");
										} else {
											post1.setFloor(floor + i + 1);
										}
										postList.add(post1);
									}
									// The loop walks backwards so that remove(i) does not shift
									// the entries it has not checked yet.
									for (int i = postList.size() - 1; i >= 0; i--) {
										if ("1".equals(postList.get(i)
												.getIsDel())) {
											postList.remove(i);
										}
									}
								}
								// Reversal happens after the deleted replies are removed and
								// before the HTML and reply indices are built.
								if (isDesc) {
									reverseList();
								}

								geneHtmlStr();
								fast_controll_menu.setVisibility(View.VISIBLE);
								// 记录帖子阅读记录
								if (!isWriterVisitHis) {
									// The flag is flipped so that later page loads do not write
									// the read history again.
									isWriterVisitHis = !isWriterVisitHis;
									// 添加阅读记录
									saveReadHistory();
								}

							}

						} catch (JSONException e) {
							// A malformed response restores the page number and hides the quick
							// menu; the old HTML stays on screen.
							e.printStackTrace();
							reSetPage(loadMode);
							fast_controll_menu.setVisibility(View.GONE);

						}
						// The spinner and pull indicator are cleared on both the success path and
						// the error-code path.
						closeDialog();
						completeLoad();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure undoes the page change, unblocks images, and shows the
						// error view only when page 1 failed.
						stopLoadNetImage(false);
						if (page == 1) {
							load_error.setVisibility(View.VISIBLE);
						}
						reSetPage(loadMode);
						closeDialog();
						completeLoad();
						fast_controll_menu.setVisibility(View.GONE);

					}
				});
	}

	/**
	 * Exceptions are swallowed, so calls made after onDestroy has set forum_post_wb to null cause
	 * no harm.
	 */
	private void stopLoadNetImage(boolean isBlock) {
		try {
			forum_post_wb.getSettings().setBlockNetworkImage(isBlock);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses the page change made before a failed or cancelled load. Example: pulling back from
	 * page 3 sets page 2 with STATE_REFRESH, and a failure brings it back to 3.
	 */
	protected void reSetPage(int loadMode) {
		if (loadMode == STATE_REFRESH) {
			page++;// 加载上一页失败时,恢复原页码。
		} else if (loadMode == 2) {
			page--;// 下一页往后滑
		}
	}

	/**
	 * postId and boardId come straight from the extras; the title, date and board name may be null
	 * until the response fills them.
	 */
	private void getBundleThings() {
		Bundle bundle = this.getIntent().getExtras();
		postId = bundle.getString("postId");
		boardId = bundle.getString("boardId");
		titleName = bundle.getString("titleName");
		ndate = bundle.getString("nDate");
		boardName = bundle.getString("boardName");
		String reqPage = bundle.getString("page");
		if (reqPage != null) {
			try {
				// A requested page of "0" is treated as page 1.
				if ("0".equals(reqPage)) {
					reqPage = "1";
				}
				page = Integer.valueOf(reqPage);
			} catch (NumberFormatException e) {
				// A page extra that is not a number leaves page at its current value, which is 1
				// at creation.
				e.printStackTrace();
			}
		}
		// fontGrade is read from the stored preference, with 3 as the default.
		fontGrade = AppContext.getIntPreference("forumFontSize", 3);// 默认值为3
	}

	/**
	 * Finds the views, styles the title bar, and wires the pull, button and menu listeners.
	 * forum_post_wb becomes available only here.
	 */
	private void initContr() {
		bookshelf_rl = (RelativeLayout) findViewById(R.id.bookshelf_rl);
		forum_title_tv = (TextView) findViewById(R.id.forum_title_tv);
		refresh_bt = (ImageView) this.findViewById(R.id.refresh_bt);
		title_btn_top_left = (ImageButton) findViewById(R.id.title_btn_top_left);
		btn_top_right1_ib = (ImageButton) findViewById(R.id.btn_top_right1_ib);
		// The local favourite button starts hidden; its listener below still toggles
		// FavPostManager rows when it is clicked.
		btn_top_right1_ib.setVisibility(View.GONE);
		btn_top_right2_ib = (ImageButton) findViewById(R.id.btn_top_right2_ib);
		btn_top_right2_ib
				.setBackgroundResource(R.drawable.btn_style_forum_menubar_button);
		btn_top_right2_ib.setVisibility(View.VISIBLE);
		// title背景初始化
		bookshelf_rl.setVisibility(View.GONE);
		main_title_view_rl = (RelativeLayout) this
				.findViewById(R.id.main_title_view_rl);
		main_title_view_rl.setBackgroundColor(0xFFFFDBEF);
		forum_title_tv.setTextColor(0xFF212121);
		forum_title_tv.setVisibility(View.VISIBLE);
		title_btn_top_left.setVisibility(View.VISIBLE);
		title_btn_top_left
				.setBackgroundResource(R.drawable.btn_style_goback_black_button);
		reply_tv = (TextView) findViewById(R.id.reply_tv);
		mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.forum_post_wb);
		// 快捷控制
		fast_controll_menu = (LinearLayout) findViewById(R.id.fast_controll_menu);
		first_fl_iv = (ImageView) findViewById(R.id.first_fl_iv);
		last_fl_iv = (ImageView) findViewById(R.id.last_fl_iv);
		error_tips_tv = (TextView) findViewById(R.id.error_tips_tv);

		refresh_bt.setOnClickListener(this);
		first_fl_iv.setOnClickListener(this);
		last_fl_iv.setOnClickListener(this);

		mPullRefreshWebView.setPullToRefreshOverScrollEnabled(false);
		// The refreshable view inside the pull container is the WebView that every other method
		// uses.
		forum_post_wb = mPullRefreshWebView.getRefreshableView();
		mPullRefreshWebView
				.setOnRefreshListener(new OnRefreshListener2<WebView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<WebView> refreshView) {
						// In reversed order, pulling down fetches the next page (mode 2).
						// Otherwise it goes back one page, or reloads page 1 when already there.
						if (isDesc) {
							page++;
							getPostCotentAction(page, 2);
						} else {
							if (page > 1) {
								page--;
								getPostCotentAction(page, STATE_REFRESH);
							} else {
								page = 1;
								getPostCotentAction(page, STATE_NONE);
							}
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<WebView> refreshView) {
						// The pull-up indicator is ended at once, before the request starts.
						if (refreshView.isRefreshing()) {
							refreshView.onRefreshComplete();
						}
						if (isDesc) {
							if (page > 1) {
								page--;
								getPostCotentAction(page, STATE_REFRESH);
							} else {
								page = 1;
								getPostCotentAction(page, STATE_NONE);
							}
						} else {
							page++;
							getPostCotentAction(page, 2);
							// doSkip(0) is run right after the next page is requested.
							forum_post_wb.loadUrl("javascript:doSkip(0)");
						}
					}

				});

		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh.setTextColor(getResources().getColor(
				R.color.forum_refresh_btn_color));
		network_refresh.setBackgroundColor(getResources().getColor(
				R.color.forum_refresh_btn_bg));

		// 菜单
		btn_top_right2_ib.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The favourite state is fetched first, and the menu opens from that request's
				// callback.
				getFavStatue(v);
			}

		});
		// 保存帖子
		btn_top_right1_ib.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works only when a title and board name are known. It adds or deletes the local
				// favourite row and flips the icon.
				if (!checkEmptyPost()) {
					if (postFavStatus) {
						// 移除收藏
						if (favPostManager == null) {
							favPostManager = new FavPostManager(
									Post_Index_Act.this);
						}
						favPostManager.deleteFavPost(postId, boardId);
						Forum_T.show(Post_Index_Act.this, "已取消收藏",
								Toast.LENGTH_SHORT);
						postFavStatus = false;
						btn_top_right1_ib
								.setBackgroundResource(R.drawable.forum_post_unfav);
					} else {
						// 添加收藏
						if (favPostManager == null) {
							favPostManager = new FavPostManager(
									Post_Index_Act.this);
						}
						favPostManager.insert(boardId, titleName, postId,
								boardName, ndate);
						Forum_T.show(Post_Index_Act.this, "收藏成功",
								Toast.LENGTH_SHORT);
						postFavStatus = true;
						btn_top_right1_ib
								.setBackgroundResource(R.drawable.forum_post_faved);
					}
				}
			}
		});
		network_refresh.setOnClickListener(this);

		// 标题左侧按钮
		this.title_btn_top_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Post_Index_Act.this.finish();
				Post_Index_Act.this.overridePendingTransition(
						R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
		reply_tv.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup is dismissed and the pending request cancelled before the WebView is torn
		// down, and any exception from teardown is ignored.
		if (postMenuPopWindow != null) {
			postMenuPopWindow.dismiss();
			postMenuPopWindow = null;
		}
		if (postHandler != null) {
			postHandler.cancel();
		}
		try {
			// 丢掉 以前打开的页面
			forum_post_wb.stopLoading();
			forum_post_wb.destroy();
			forum_post_wb.setEnabled(false);
			forum_post_wb = null;
		} catch (Exception e) {
		}
	}

	/** 关闭加载动画--自定义 */
	private void closeDialog() {
		// Skipped while the activity is finishing, and the field is nulled so a new spinner is
		// created for each request.
		if (loadingAnimDialog != null && !this.isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_fl_iv:
			forum_post_wb.loadUrl("javascript:doSkip(" + 0 + ")");
			break;
		case R.id.last_fl_iv:
			// Nothing is done while postList is empty. Otherwise it jumps to the floor of the last
			// entry, which in reversed order is the oldest reply.
			if (postList == null || postList.size() == 0) {
				return;
			}
			forum_post_wb.loadUrl("javascript:doSkip("
					+ postList.get(postList.size() - 1).getFloor() + ")");
			break;
		case R.id.network_refresh:
			// Network type 0 keeps the error view up and shows a toast instead of retrying.
			if (NetworkUtil.getNetworkType(this) == 0) {
				load_error.setVisibility(View.VISIBLE);
				Forum_T.show(Post_Index_Act.this, getResources().getString(
						R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				load_error.setVisibility(View.GONE);
				getPostCotentAction(page, STATE_NONE);
			}
			break;
		case R.id.refresh_bt:
			if (NetworkUtil.getNetworkType(this) == 0) {
				Forum_T.show(Post_Index_Act.this, getResources().getString(
						R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				// The current scroll offset is saved so onPageFinished can restore it after the
				// same page is reloaded.
				scrollPos = forum_post_wb.getScrollY();
				getPostCotentAction(page, STATE_NONE);
			}
			break;
		case R.id.reply_tv:
			// The server error state is checked before the lock state; either one stops the reply
			// screen from opening.
			if (!isEnable) {
				Forum_T.show(this, "无法进行操作," + errMsg, Toast.LENGTH_SHORT);
				return;
			}
			if (isLocked) {
				Forum_T.show(this, errorMsg, Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(Post_Index_Act.this,
						Forum_Reply_Act.class);
				intent.putExtra("postId", postId);
				intent.putExtra("boardId", boardId);
				intent.putExtra("allowUpImg", allowUpImg);
				startActivityForResult(intent, 300);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
			break;
		}
	}

	private void completeLoad() {
		// Resets the shared state and ends any pull-to-refresh animation.
		mState = STATE_NONE;
		mPullRefreshWebView.onRefreshComplete();
	}

	private void showMenuBar(View v) {
		// The menu is refused while isEnable is false, the same as the reply button.
		if (!isEnable) {
			Forum_T.show(this, "无法进行操作," + errMsg, Toast.LENGTH_SHORT);
			return;
		}
		// The popup and its list are built only when no popup exists. Dismissing sets it to null,
		// so each opening rebuilds the list with the latest favoriteStatus.
		if (postMenuPopWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(
					R.layout.popup_alert_forum_menu, null);
			postMenuLv = (ListView) mContentView.findViewById(R.id.lv_group);
			unlogin_groups = new ArrayList<String>();
			unlogin_groups.add("瞬移");
			unlogin_groups.add("翻页");
			unlogin_groups.add("字号");
			unlogin_groups.add("分享");
			unlogin_groups.add("复制链接");
			// 收藏帖子
			if (favoriteStatus == 0) {
				unlogin_groups.add("收藏");
			} else if (favoriteStatus == 1) {
				unlogin_groups.add("已收藏");
			}
			menuBar_Adapter = new Post_MenuBar_Adapter(this, unlogin_groups,
					isDesc);
			postMenuLv.setAdapter(menuBar_Adapter);
			// The popup is one third of the screen wide and as tall as its content.
			postMenuPopWindow = new PopupWindow(mContentView, getWindowManager()
					.getDefaultDisplay().getWidth() / 3, LayoutParams.WRAP_CONTENT);
		}
		// 设置PopUpWindow的背景
		postMenuPopWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopUpWindow获取焦点
		postMenuPopWindow.setFocusable(true);
		// 指定PopUpWindow相对点击的View的显示位置
		if (!this.isFinishing()) {
			postMenuPopWindow.showAsDropDown(v, 0, 0);
		}
		// The item listener is attached each time the menu is shown.
		postMenuLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Positions follow the list order: 0 is jump to floor, 1 is change page, 2 is font
				// size, 3 is share, 4 is copy link, 5 is favourite. Any other position shows a
				// placeholder toast.
				if (position == 0) {// 瞬移
					goPostPosAction(position);
				} else if (position == 1) {
					goPostPosAction(position);
				} else if (position == 2) {
					setFontSize();
				} else if (position == 3) {
					postShare();
				} else if (position == 4) {
					String postLink = "http://bbs.reader.example/showmsg.php?board=" + boardId
							+ "&id=" + postId;
					CopyUtils.copy(postLink, Post_Index_Act.this);
					Forum_T.show(Post_Index_Act.this, "链接复制成功",
							Toast.LENGTH_SHORT);
				} else if (position == 5) {
					addOrDelFavPost();
				} else {
					Forum_T.show(Post_Index_Act.this, "功能开发中,敬请期待!",
							Toast.LENGTH_SHORT);
				}
				// Each choice closes the menu and clears the reference, so the next opening
				// rebuilds it.
				postMenuPopWindow.dismiss();
				postMenuPopWindow = null;
			}

		});
		postMenuPopWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				postMenuPopWindow = null;
			}
		});
	}

	/** 获取收藏信息 */
	protected void getFavStatue(final View v) {
		if ("".equals(AppContext.NEWENCODE_PWD)) {
			AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
		}
		// Sends the checkStatus action signed over the token, board and post id. It does not send
		// the board and id as plain fields.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "checkStatus");
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(Post_Index_Act.this)));
		params.addBodyParameter("sign", SignUtils.getForumSignedStr(AppConfig
				.getAppConfig().getToken(), boardId, postId));
		// This replaces postHandler, so cancelling or destroying the screen now aborts this check
		// and not the thread load.
		postHandler = http.send(HttpMethod.POST,
				appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							favoriteStatus = jsonObject
									.getInt("favoriteStatus");
							// The menu opens whether the check succeeds, returns bad JSON or
							// fails; in the last two cases the previous favoriteStatus is kept.
							showMenuBar(v);
						} catch (JSONException e) {
							e.printStackTrace();
							showMenuBar(v);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showMenuBar(v);
					}
				});
	}

	/** 不保存状态 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Sends addFavorite when favoriteStatus is 0 and delFavorite when it is 1. It does not change
	 * favoriteStatus itself; the next menu opening fetches the status again.
	 */
	protected void addOrDelFavPost() {
		if ("".equals(AppContext.NEWENCODE_PWD)) {
			AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
		}
		loadingAnimDialog = new ForumLoadingAnimDialog(this, R.style.Dialog,
				"正在加载");// 能够实现旋转效果的dialog
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (postHandler != null) {
					// 取消请求
					postHandler.cancel(true);
					stopLoadNetImage(false);
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		if (favoriteStatus == 0) {
			params.addBodyParameter("action", "addFavorite");
		} else if (favoriteStatus == 1) {
			params.addBodyParameter("action", "delFavorite");
		}
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(Post_Index_Act.this)));
		params.addBodyParameter("sign", SignUtils.getForumSignedStr(AppConfig
				.getAppConfig().getToken(), boardId, postId));
		postHandler = http.send(HttpMethod.POST,
				appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Error codes go to CodeUtils.bookStoreCode first, and the server
							// message is then shown either way.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(Post_Index_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), true);
							}
							Forum_T.show(Post_Index_Act.this,
									jsonObject.getString("message"),
									Toast.LENGTH_SHORT);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						closeDialog();
						completeLoad();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						completeLoad();
					}
				});
	}

	/** 设置字体 */
	protected void setFontSize() {
		// The chosen grade takes effect at once through the page's doFontSizeChange with a px
		// value. It is also used the next time showHtml renders; it is not saved to preferences
		// here.
		Forum_FontSize_Config_Dialog fontSizeDialog = new Forum_FontSize_Config_Dialog(
				Post_Index_Act.this, R.style.Dialog,
				new FontSizeChangeListener() {
					@Override
					public void fontSizeChanged(int fontSize) {
						fontGrade = fontSize;
						forum_post_wb
								.loadUrl("javascript:doFontSizeChange('"
										+ ForumUtils
												.getForumFontSize(fontGrade)
										+ "px')");
					}

				});

		fontSizeDialog.show();

	}

	/** 顺序倒序 */
	protected void reverseList() {
		// Reverses the order of the replies while keeping the topic first. Example: [T, R1, R2]
		// reverses to [R2, R1, T], adding T at the front gives [T, R2, R1, T], and removing the
		// last entry leaves [T, R2, R1].
		if (postList != null && postList.size() > 0) {
			Collections.reverse(postList);
			postList.add(0, postList.get(postList.size() - 1));
			postList.remove(postList.size() - 1);
		}

	}

	/** 瞬移动作,跳转至 瞬移页面 */
	protected void goPostPosAction(int position) {
		// 瞬移
		Intent intent = new Intent(Post_Index_Act.this,
				Forum_Post_Pos_Act.class);
		// 瞬移 or 翻页
		if (position == 0) {
			// actionType 1 is the floor jump (menu position 0), and 2 is the page change.
			intent.putExtra("actionType", 1);
		} else {
			intent.putExtra("actionType", 2);
		}
		// The jump screen receives the totals and the current page so it can bound its choices.
		intent.putExtra("pageCount", pageCount);
		intent.putExtra("replies", replies);
		intent.putExtra("page", page);
		startActivityForResult(intent, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by result code: 200 is a floor jump, 300 a page change, 500 a
		// reload. Any other code is handed to the share API.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			// 瞬移 页面
			anchorPoint = null;
			String newPage = data.getStringExtra("page");
			String newFloor = data.getStringExtra("floor");
			// Floor "0" or a jump within the current page only scrolls the rendered page, with no
			// network request.
			if ("0".equals(newFloor) || newPage.equals(String.valueOf(page))) {
				forum_post_wb.loadUrl("javascript:doSkip(" + newFloor + ")");
			} else {
				// A jump to another page stores the floor as the anchor and loads that page;
				// onPageFinished then scrolls to it.
				anchorPoint = newFloor;
				page = Integer.valueOf(newPage);
				getPostCotentAction(page, STATE_NONE);
			}

		} else if (resultCode == 300) {
			// 翻页
			String newPage = data.getStringExtra("page");
			// Choosing the page already shown does nothing.
			int newPageInt = Integer.valueOf(newPage);
			if (page != newPageInt) {
				page = newPageInt;
				getPostCotentAction(page, STATE_NONE);
			}
		} else if (resultCode == 500) {
			// This reload keeps the scroll offset, the same as the refresh button.
			if (NetworkUtil.getNetworkType(this) == 0) {
				Forum_T.show(Post_Index_Act.this, getResources().getString(
						R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				scrollPos = forum_post_wb.getScrollY();
				getPostCotentAction(page, STATE_NONE);
			}
		} else {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Shares a showmsg link built from boardId and postId, with the title as its text. It does
	 * nothing if the post has not been identified.
	 */
	private void postShare() {
		if (!checkEmptyPost()) {
			String sharedUrl = "http://bbs.reader.example/showmsg.php?board="
					+ boardId + "&id=" + postId;
			ForumPostShareDialog umShareDialog = new ForumPostShareDialog(
					R.style.Dialog, sharedUrl, Post_Index_Act.this,
					titleName);
			umShareDialog.setContentView(R.layout.custom_share_board);
			umShareDialog.show();
		}
	}

	/**
	 * Treats the post as unknown when the title or board name is still null, and shows a toast in
	 * that case.
	 */
	private boolean checkEmptyPost() {
		boolean isEmpty = false;
		if (titleName == null || boardName == null) {
			T.show(this, "未找到对应的贴子!", Toast.LENGTH_SHORT);
			isEmpty = true;
		}
		return isEmpty;
	}

	@Override
	public void onResume() {
		// Reports this screen to the analytics agent; it is paired with the call in onPause.
		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads the image preference once and keeps it for the life of this screen. showHtml, by
	 * contrast, reads the preference on every render.
	 */
	private Boolean isLoadPic() {
		if (isLoadPic == null) {
			isLoadPic = AppContext.getBPreference("isShowImage");
		}
		return isLoadPic;
	}

	/**
	 * Opens the login screen with the same forward transition used for other screens.
	 */
	protected void loginAction() {
		Intent loginLogin = new Intent(this, UserLogin_Act.class);
		startActivity(loginLogin);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
}
