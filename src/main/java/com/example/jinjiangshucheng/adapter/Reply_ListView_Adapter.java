/*
 * Binds a list of Comment_Reply objects to rows that show author, floor label, body and date, and
 * can fetch a comment's full reply list from the server. When tag is 1 and flag is 0, the last row
 * shows a "load more" bar, and tapping it calls loadMoreReply. That method posts a request with
 * the comment's ids and shows a cancellable loading dialog. On success it replaces the reply list
 * in place, sets flag to 1 so the bar hides, marks the comment at replyPos in commentList as
 * expanded and calls notifyDataSetChanged. The dialog and the HTTP handle are fields so that the
 * cancel listener and closeDialog can reach them.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.bean.Comment;
import com.example.jinjiangshucheng.bean.Comment_Reply;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reply_ListView_Adapter extends BaseAdapter {
	private Context context;
	private List<Comment_Reply> replyImgLists;
	private Comment comm;
	private LayoutInflater inflater;
	private HttpHandler<String> httpHandler;
	private LoadingAnimDialog loadingAnimDialog;
	private int tag = 0; // 为1时最后一项显示“加载更多回复”
	private int flag = 0; // 加载更多回复接口时flag置为1
	/**
	 * Total reply count as a decimal string. getView subtracts 5 from it and loadMoreReply sends
	 * it as the limit, so it must parse as an integer whenever tag is 1.
	 */
	private String totalReply = "0";
	/**
	 * Index in commentList of the comment these replies belong to. Only the seven-argument
	 * constructor sets it and commentList, and loadMoreReply reads both.
	 */
	private int replyPos;
	private List<Comment> commentList;

	public Reply_ListView_Adapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public Reply_ListView_Adapter(Context context,
			List<Comment_Reply> imgLists) {
		this.replyImgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public Reply_ListView_Adapter(Context context,
			List<Comment_Reply> imgLists, int tag, Comment comm,
			String totalReply) {
		this.replyImgLists = imgLists;
		this.context = context;
		this.tag = tag;
		this.comm = comm;
		this.totalReply = totalReply;
		inflater = LayoutInflater.from(context);
	}

	public Reply_ListView_Adapter(Context context,
			List<Comment_Reply> imgLists, int tag, Comment comm,
			String totalReply,int replyPos,List<Comment> commentList) {
		this.replyImgLists = imgLists;
		this.replyPos = replyPos;
		this.commentList = commentList;
		this.context = context;
		this.tag = tag;
		this.comm = comm;
		this.totalReply = totalReply;
		inflater = LayoutInflater.from(context);
	}

	public void setDate(List<Comment_Reply> imgLists) {
		this.replyImgLists = imgLists;
	}

	/**
	 * Passing flag 1 hides the "load more" bar on the next redraw. This method does not notify the
	 * view itself.
	 */
	public void setDate(List<Comment_Reply> imgLists, int flag) {
		this.flag = flag;
		this.replyImgLists = imgLists;
	}

	@Override
	public int getCount() {
		return replyImgLists == null ? 0 : replyImgLists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_reply,
					null);
			holder.replyer_tv = (TextView) convertView
					.findViewById(R.id.replyer_tv);
			holder.storey_tv = (TextView) convertView
					.findViewById(R.id.storey_tv);
			holder.reply_content_tv = (TextView) convertView
					.findViewById(R.id.reply_content_tv);
			holder.reply_time_tv = (TextView) convertView
					.findViewById(R.id.reply_time_tv);
			holder.reply_read_more = (LinearLayout) convertView
					.findViewById(R.id.reply_read_more);
			holder.remain_reply_counts = (TextView) convertView
					.findViewById(R.id.remain_reply_counts);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment_Reply cReply = replyImgLists.get(position);
		holder.replyer_tv.setText(cReply.getReplayAuthor());
		holder.storey_tv.setText(cReply.getStorey());
		// Turns the escaped break tag into a line break, e.g. "a&lt;br&gt;b" becomes "a", CRLF,
		// "b". The pattern has no regex metacharacters, so replaceAll matches it literally.
		String replyContent = cReply.getReplayBody().replaceAll("&lt;br&gt;",
				"\r\n");
		holder.reply_content_tv.setText(replyContent);
		holder.reply_time_tv.setText(cReply.getReplayDate());
		// Only the last row of a collapsed list carries the bar. For example, with totalReply "12"
		// it reads "7条", the count beyond the first five.
		if (tag == 1 && position == replyImgLists.size() - 1 && flag == 0) {
			holder.reply_read_more.setVisibility(View.VISIBLE);
			holder.remain_reply_counts.setText((Integer.parseInt(totalReply) - 5) + "条");
		} else {
			holder.reply_read_more.setVisibility(View.GONE);
		}
		// The listener is set on every bind, not only on inflation, so a recycled row never keeps
		// a listener from its previous position.
		holder.reply_read_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreReply(position);
			}
		});
		//1控制是否显示回复作者
		if(cReply.getIsAuthor()!=null){
			if("1".equals(cReply.getIsAuthor())){
				holder.replyer_tv.setText("作者回复");
				holder.replyer_tv.setTextColor(0xff0D916D);
			}
			else{
				holder.replyer_tv.setTextColor(0xff333333);
			}
		}
		else{
			holder.replyer_tv.setTextColor(0xff333333);
		}
		return convertView;
	}

	protected void loadMoreReply(final int pos) {
		// A new dialog is created for each request. Cancelling it aborts the pending HTTP call
		// through httpHandler.
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", comm.getNovelId());
		params.addQueryStringParameter("chapterId", comm.getComment_chapterId());
		params.addQueryStringParameter("commentId", comm.getCommentId());
		// A count of "0" falls back to a limit of 10; otherwise the request asks for as many
		// replies as totalReply states.
		params.addQueryStringParameter("limit", "0".equals(totalReply) ? "10" : totalReply);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil
				.checkAppVersion(context)));
		httpHandler = http.send(
				HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().GET_REPLYLIST_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONArray jsonArray = new JSONArray(responseInfo.result);
							// An empty array leaves the current list as it is, but the code below
							// still hides the bar and marks the comment expanded.
							if (jsonArray.length() > 0) {
								List<Comment_Reply> newReplies = new ArrayList<Comment_Reply>();
								for (int i = 0; i < jsonArray.length(); i++) {
									Comment_Reply comment_Reply = new Comment_Reply();
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									comment_Reply
											.setReplayAuthor(jsonObject
													.getString("replyAuthor"));
									comment_Reply.setReplayBody(jsonObject
											.getString("replyBody"));
									comment_Reply.setReplayDate(jsonObject
											.getString("replyDate"));
									comment_Reply.setIsAuthor(jsonObject
											.getString("isAuthor"));
									// Floor labels are rebuilt from array order, so the first
									// reply becomes "1楼", the second "2楼".
									comment_Reply
											.setStorey((i + 1) + "楼");
									newReplies.add(comment_Reply);
								}
								// Clearing and refilling keeps the same list object, so any other
								// holder of replyImgLists sees the new replies. The list must
								// therefore be mutable.
								replyImgLists.clear();
								replyImgLists.addAll(newReplies);
							}
							setDate(replyImgLists, 1);
							// The expanded state is stored on the parent Comment object in
							// commentList rather than in this adapter.
							commentList.get(replyPos).setIsExpandReply(1);
							notifyDataSetChanged();
							closeDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							T.show(context,
									context.getResources().getString(
											R.string.network_error),
									Toast.LENGTH_SHORT);
							closeDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.show(context,
								context.getResources().getString(
										R.string.network_error),
								Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}

	/**
	 * Nulling the field makes repeated calls do nothing, since both the success and failure paths
	 * end here.
	 */
	protected void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Caches a row's child views in the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
		public TextView replyer_tv;
		public TextView storey_tv;
		public TextView reply_content_tv;
		public TextView reply_time_tv;
		public LinearLayout reply_read_more;
		public TextView remain_reply_counts;
	}
}
