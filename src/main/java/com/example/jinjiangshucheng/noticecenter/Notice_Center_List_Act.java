/*
 * Shows one of three paged lists, chosen by the activityType extra: received comments, bulletins,
 * or private messages with inbox and outbox tabs. Resume, tab switches, retry taps and successful
 * replies all reset offset to 0 and call getListInfo(true). getListInfo POSTs for 20 rows to the
 * path from getRequestPath and parses them through addComments or addNotices into commentList or
 * noticeList. Reaching the list end calls loadmore, which advances offset by 20 and appends unless
 * isLoading is set. completeLoad clears isLoading, ends the list's load state and dismisses the
 * dialog, and runs before and after every list request.
 */
package com.example.jinjiangshucheng.noticecenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Comment;
import com.example.jinjiangshucheng.bean.Comment_Reply;
import com.example.jinjiangshucheng.bean.NoticeCenterInfo;
import com.example.jinjiangshucheng.noticecenter.adapter.Notice_Center_Comment_Adapter;
import com.example.jinjiangshucheng.noticecenter.adapter.Notice_Center_Index_ListView_Adapter;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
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
 * 通知中心列表: 评论(收到的评论, 可回复)、站内公告、私人短信(收件箱/发件箱, 可写短信)，由activityType区分
 */
public class Notice_Center_List_Act extends BaseActivity implements AdapterView.OnItemClickListener,
		JJRefreshRecyclerView.ILoadListener, Notice_Center_Comment_Adapter.ReplyBtnListener {

	/**
	 * Compared with NoticeCenterIndex_Act's TYPE_COMMENT and TYPE_INNERNOTICE; any other value is
	 * handled as private messages. Set once in onCreate, it picks the request path, parser,
	 * adapter, empty-state icon and text, and whether the tabs and compose button show.
	 */
	private int activityType;
	private String titleValue;
	private boolean isSendBox = false;// 私人短信: 发件箱
	/**
	 * Row offset sent with each list request, moved in steps of 20 to match the limit. It is reset
	 * to 0 before every first-page load and stepped back by 20 when a later page fails.
	 */
	private int offset = 0;
	/**
	 * True from the start of getListInfo until completeLoad runs; loadmore checks it so a scroll
	 * during a request does not advance offset again.
	 */
	private boolean isLoading = false;
	private JJRefreshRecyclerView notice_list_lv;
	private LinearLayout no_comment_record_error, load_error, reply_ll;
	private ImageView no_date_iv;
	private TextView no_date_tv, receive_tab_tv, send_tab_tv;
	private EditText reply_content_et;
	/**
	 * Filled for bulletins and private messages, while commentList is filled only for comments; a
	 * first-page load clears both.
	 */
	private List<NoticeCenterInfo> noticeList = new ArrayList<NoticeCenterInfo>();
	private List<Comment> commentList = new ArrayList<Comment>();
	private Notice_Center_Index_ListView_Adapter notice_Adapter;
	private Notice_Center_Comment_Adapter comment_Adapter;
	/**
	 * Set by replyClick; postReply takes the novel, chapter and comment ids for the reply from it.
	 */
	private Comment replyComment;
	/**
	 * A new dialog is made for each list request; completeLoad dismisses it and sets this back to
	 * null.
	 */
	private LoadingAnimDialog loadingAnimDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_center_list);
		titleValue = getIntent().getStringExtra("titleValue");
		// With no extra, the screen behaves as the comment list.
		activityType = getIntent().getIntExtra("activityType", NoticeCenterIndex_Act.TYPE_COMMENT);
		setPageTitle();
		initContr();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The first page is reloaded on every resume, including the one right after onCreate, so
		// returning from the compose or detail screen shows current rows.
		offset = 0;
		getListInfo(true);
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
		setTitle(titleValue);
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		// Only private messages get the compose button, which opens NoticeCenterSendSm_Act with
		// type "sendsms".
		if (activityType == NoticeCenterIndex_Act.TYPE_PRIVATE_INNERMESSAGE) {
			setHideTopRightView6(false);
			setTopRightView6Title("写短信");
			setTopRightViewTitleSize(18);
			setTopRightViewClick6(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Notice_Center_List_Act.this, NoticeCenterSendSm_Act.class);
					intent.putExtra("type", "sendsms");
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}
			});
		}
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	private void initContr() {
		no_comment_record_error = (LinearLayout) findViewById(R.id.no_comment_record_error);
		no_date_iv = (ImageView) findViewById(R.id.no_date_iv);
		no_date_tv = (TextView) findViewById(R.id.no_date_tv);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		reply_ll = (LinearLayout) findViewById(R.id.reply_ll);
		reply_content_et = (EditText) findViewById(R.id.reply_content_et);
		receive_tab_tv = (TextView) findViewById(R.id.receive_tab_tv);
		send_tab_tv = (TextView) findViewById(R.id.send_tab_tv);
		notice_list_lv = (JJRefreshRecyclerView) findViewById(R.id.notice_list_lv);
		notice_list_lv.setInterface(this);
		notice_list_lv.setOnItemClickListener(this);
		((Button) findViewById(R.id.network_refresh)).setOnClickListener(this);
		findViewById(R.id.reply_commit_bt).setOnClickListener(this);
		receive_tab_tv.setOnClickListener(this);
		send_tab_tv.setOnClickListener(this);
		// The inbox/outbox tab bar is hidden unless this is the private message list.
		if (activityType != NoticeCenterIndex_Act.TYPE_PRIVATE_INNERMESSAGE) {
			findViewById(R.id.sms_tab_ll).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh:
			load_error.setVisibility(View.GONE);
			offset = 0;
			getListInfo(true);
			break;
		case R.id.receive_tab_tv:
		case R.id.send_tab_tv:
			// Both tabs share one case: the tapped id decides isSendBox, the chosen tab gets
			// 0xff0d916d text and the other 0xff333333, then the first page of that box loads.
			isSendBox = v.getId() == R.id.send_tab_tv;
			receive_tab_tv.setTextColor(isSendBox ? 0xff333333 : 0xff0d916d);
			send_tab_tv.setTextColor(isSendBox ? 0xff0d916d : 0xff333333);
			offset = 0;
			getListInfo(true);
			break;
		case R.id.reply_commit_bt:
			// Whitespace-only input counts as empty, though postReply sends the untrimmed text.
			if ("".equals(reply_content_et.getText().toString().trim())) {
				T.show(this, getString(R.string.comment_reply_empty), Toast.LENGTH_SHORT);
			} else {
				postReply();
			}
			break;
		}
		// Every click, handled here or not, is also passed to BaseActivity.
		super.onClick(v);
	}

	/**
	 * Comments and bulletins each have a single path; for messages, isSendBox picks the sent or
	 * received list.
	 */
	private String getRequestPath() {
		if (activityType == NoticeCenterIndex_Act.TYPE_COMMENT) {
			return appConfig.GET_USER_COMMENT_LIST_PROTOCOL;
		} else if (activityType == NoticeCenterIndex_Act.TYPE_INNERNOTICE) {
			return appConfig.GET_BULLETIN_LIST;
		}
		return isSendBox ? appConfig.GET_SEND_SMS_LIST : appConfig.GET_RECEIVE_SMS_LIST;
	}

	private void getListInfo(final boolean isFirstLoad) {
		// Any earlier dialog is dismissed and the load state is cleared before this request shows
		// a new dialog.
		completeLoad();
		isLoading = true;
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", appConfig.getToken());
		// type is always "private". offset and limit page the list, so the third page sends offset
		// 40 and limit 20.
		params.addBodyParameter("type", "private");
		params.addBodyParameter("offset", String.valueOf(offset));
		params.addBodyParameter("limit", "20");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(getRequestPath()), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Undoes the loadmore step, so a failed load at offset 40 leaves 20 and the next
				// loadmore asks for 40 again; the first page stays at 0.
				if (offset > 0) {
					offset -= 20;
				}
				load_error.setVisibility(View.VISIBLE);
				completeLoad();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// A response with a code field goes to CodeUtils.bookStoreCode with its
					// message and is not parsed as a list.
					if (json.has("code")) {
						CodeUtils.bookStoreCode(Notice_Center_List_Act.this, json.getString("code"), json.getString("message"), false);
					} else {
						load_error.setVisibility(View.GONE);
						// The first page replaces both lists; later pages append to them.
						if (isFirstLoad) {
							noticeList.clear();
							commentList.clear();
						}
						// rows is the size of this page only, not the total list size.
						int rows = activityType == NoticeCenterIndex_Act.TYPE_COMMENT ? addComments(json) : addNotices(json);
						// An empty first page shows the empty panel with the current type's icon
						// and text. An empty later page only passes notice_center_no_more_date to
						// T.show and keeps the rows already loaded.
						if (rows == 0 && isFirstLoad) {
							no_comment_record_error.setVisibility(View.VISIBLE);
							no_date_iv.setBackgroundResource(activityType == NoticeCenterIndex_Act.TYPE_COMMENT ? R.drawable.notice_comment_icon
									: activityType == NoticeCenterIndex_Act.TYPE_INNERNOTICE ? R.drawable.notice_announcement_icon
									: R.drawable.notice_message_private_icon);
							no_date_tv.setText(activityType == NoticeCenterIndex_Act.TYPE_COMMENT ? "暂时没有评论"
									: activityType == NoticeCenterIndex_Act.TYPE_INNERNOTICE ? "暂时没有公告" : "暂时没有短信");
						} else if (rows == 0) {
							T.show(Notice_Center_List_Act.this, getString(R.string.notice_center_no_more_date), Toast.LENGTH_SHORT);
						} else {
							no_comment_record_error.setVisibility(View.GONE);
						}
						showList();
						// After a good load, the stored unread counter for comments or bulletins
						// is set to 0; private messages reset no counter here.
						if (activityType == NoticeCenterIndex_Act.TYPE_COMMENT) {
							AppContext.putIntPreference("receivedComment_counts", 0);
						} else if (activityType == NoticeCenterIndex_Act.TYPE_INNERNOTICE) {
							AppContext.putIntPreference("receivedInnernotice_counts", 0);
						}
					}
				} catch (JSONException e) {
					T.show(Notice_Center_List_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
				// Runs after both a parsed and an unparsed response, so isLoading never stays set
				// after success.
				completeLoad();
			}
		});
	}

	/**
	 * Each adapter is created and set on the list on its first call. Later calls only notify it,
	 * after addComments or addNotices has changed commentList or noticeList in place.
	 */
	private void showList() {
		if (activityType == NoticeCenterIndex_Act.TYPE_COMMENT) {
			if (comment_Adapter == null) {
				comment_Adapter = new Notice_Center_Comment_Adapter(this, commentList, true, this);
				notice_list_lv.setAdapter(comment_Adapter);
			}
			comment_Adapter.notifyDataSetChanged();
		} else {
			if (notice_Adapter == null) {
				notice_Adapter = new Notice_Center_Index_ListView_Adapter(this, noticeList);
				notice_list_lv.setAdapter(notice_Adapter);
			}
			notice_Adapter.notifyDataSetChanged();
		}
	}

	/** 公告(sms/bulletin的notice)或短信(allSms)，返回本页条数 */
	private int addNotices(JSONObject json) throws JSONException {
		// Bulletins map noticeId and the renew fields. Messages use sendName as title and
		// smsSubject as content, and get textTpye "text" so onItemClick never opens them as a
		// link.
		boolean isBulletin = activityType == NoticeCenterIndex_Act.TYPE_INNERNOTICE;
		JSONArray jay = json.getJSONArray(isBulletin ? "notice" : "allSms");
		for (int i = 0; i < jay.length(); i++) {
			JSONObject item = jay.getJSONObject(i);
			NoticeCenterInfo info = new NoticeCenterInfo();
			if (isBulletin) {
				info.setNoticeId(item.getString("noticeId"));
				info.setNoticeTitle(item.getString("renewTitle"));
				info.setNoticeContent(item.getString("renewText"));
				info.setNoticeDate(item.getString("renewDate"));
				info.setTextTpye(item.getString("textTpye"));
				info.setHref(item.getString("href"));
				info.setNoticeType(NoticeCenterIndex_Act.TYPE_INNERNOTICE_VALUE);
			} else {
				info.setNoticeId(item.getString("smsId"));
				info.setNoticeTitle(item.getString("sendName"));
				info.setNoticeContent(item.getString("smsSubject"));
				info.setNoticeDate(item.getString("smsDate"));
				info.setReview(item.getString("review"));
				info.setSmsClassType(item.getString("smsClassType"));
				info.setTextTpye("text");
				info.setNoticeType(NoticeCenterIndex_Act.TYPE_INNERMESSAGE_VALUE);
			}
			noticeList.add(info);
		}
		return jay.length();
	}

	/**
	 * Parses the commentList array; each comment carries its own reply list built from replyAll.
	 */
	private int addComments(JSONObject json) throws JSONException {
		JSONArray jay = json.getJSONArray("commentList");
		for (int i = 0; i < jay.length(); i++) {
			JSONObject item = jay.getJSONObject(i);
			Comment comment = new Comment();
			comment.setCommentId(item.getString("commentId"));
			comment.setNovelId(item.getString("novelId"));
			comment.setNovelName(item.getString("novelName"));
			comment.setComment_chapterId(item.getString("chapterId"));
			comment.setCommentBody(item.getString("commentBody"));
			comment.setCommentDate(item.getString("commentDate"));
			comment.setCommentAuthor(item.getString("commentAuthor"));
			comment.setReplyTotal(item.getString("replyTotal"));
			List<Comment_Reply> replyList = new ArrayList<Comment_Reply>();
			JSONArray replies = item.getJSONArray("replyAll");
			for (int j = 0; j < replies.length(); j++) {
				JSONObject reply = replies.getJSONObject(j);
				Comment_Reply comment_Reply = new Comment_Reply();
				// Floor labels come from the reply's 1-based position, so the third reply in
				// replyAll becomes "3楼".
				comment_Reply.setStorey((j + 1) + "楼");
				comment_Reply.setReplayAuthor(reply.getString("replyAuthor"));
				comment_Reply.setReplayBody(reply.getString("replyBody"));
				comment_Reply.setReplayDate(reply.getString("replyDate"));
				comment_Reply.setIsAuthor(reply.getString("isAuthor"));
				replyList.add(comment_Reply);
			}
			comment.setCommentReplyList(replyList);
			commentList.add(comment);
		}
		return jay.length();
	}

	@Override
	public void replyClick(Comment comment, int position) {
		// Called by the comment adapter's reply button. It stores the comment and opens the reply
		// bar with the cursor in the field; position is not used.
		replyComment = comment;
		reply_ll.setVisibility(View.VISIBLE);
		reply_content_et.requestFocus();
	}

	/**
	 * The ids, text and token go in the query string, and versionCode in the body. The server
	 * message is shown for every response without a code. Only status "1" clears the field, hides
	 * the bar and reloads the first page so the new reply shows.
	 */
	private void postReply() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", replyComment.getNovelId());
		params.addQueryStringParameter("chapterId", replyComment.getComment_chapterId());
		params.addQueryStringParameter("commentBody", reply_content_et.getText().toString());
		params.addQueryStringParameter("commentId", replyComment.getCommentId());
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.POST_REPLY_PROTOCOL), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.show(Notice_Center_List_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.has("code")) {
						CodeUtils.bookStoreCode(Notice_Center_List_Act.this, json.getString("code"), json.getString("message"), false);
					} else {
						T.show(Notice_Center_List_Act.this, json.getString("message"), Toast.LENGTH_SHORT);
						if ("1".equals(json.getString("status"))) {
							reply_content_et.setText("");
							reply_ll.setVisibility(View.GONE);
							offset = 0;
							getListInfo(true);
						}
					}
				} catch (JSONException e) {
					T.show(Notice_Center_List_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Comment rows open nothing here, and positions beyond noticeList are ignored. Messages
		// open NoticeSmsDetail_Act with the subject as title. Bulletins open href in a browser
		// only when textTpye is "link".
		if (activityType == NoticeCenterIndex_Act.TYPE_COMMENT || position >= noticeList.size()) {
			return;
		}
		NoticeCenterInfo info = noticeList.get(position);
		if (info.getNoticeType() == NoticeCenterIndex_Act.TYPE_INNERMESSAGE_VALUE) {
			Intent intent = new Intent(this, NoticeSmsDetail_Act.class);
			intent.putExtra("titleValue", info.getNoticeContent());
			intent.putExtra("smsId", info.getNoticeId());
			intent.putExtra("smsClassType", info.getSmsClassType());
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		} else if ("link".equals(info.getTextTpye())) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getHref())));
			} catch (Exception e) {
				T.show(this, "无法启动浏览器!", Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loadmore() {
		// Load-more callback of the ILoadListener passed to setInterface. It is skipped while a
		// request runs; otherwise it moves, for example, offset 20 to 40 and appends that page.
		if (!isLoading) {
			offset += 20;
			getListInfo(false);
		}
	}

	@Override
	public void initView(int resID) {
	}

	/**
	 * Runs at the start of a request and in both callbacks. The null check skips a dialog already
	 * dismissed, and isFinishing skips dismissal while the activity closes.
	 */
	private void completeLoad() {
		isLoading = false;
		notice_list_lv.loadComplete();
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
}
