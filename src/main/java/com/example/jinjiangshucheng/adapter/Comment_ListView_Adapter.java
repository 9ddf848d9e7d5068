/*
 * Fills each row of a comment list from a Comment: author, chapter, score, date, body text, a
 * reply button, and a nested list of replies that has its own Reply_ListView_Adapter. The tag
 * given at construction picks which screen the adapter serves. That screen's reply-line status
 * sets the button image, and a click calls that screen's showReplyDialog. A row is highlighted
 * from mCurrentItem and isClick, which callers set through the two setters. The static height
 * helper measures every row of a ListView so the list can be sized to show all rows at once.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Comment;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.ui.Whole_Comment_Act;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 小说详情界面评论内容Adapter
 * 
 * @Title: Comment_ListView_Adapter.java
 * @Package com.example.jinjiangshucheng.adapter
 * 
 */
public class Comment_ListView_Adapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Comment> imgLists;
	/**
	 * With 0, reply status and the reply dialog go to Novel_Detail_Act, and the Context must then
	 * be that activity because the click handler casts it. Any other value uses the static methods
	 * of Whole_Comment_Act.
	 */
	private int tag = 0;
	/**
	 * The row at this position is highlighted only while isClick is also true. Neither setter
	 * refreshes the list, so a redraw must follow before the change shows.
	 */
	private int mCurrentItem = 0;
	private boolean isClick = false; // 是否点击
	/**
	 * Replaced on every getView call, so it holds only the adapter of the row bound most recently.
	 */
	private Reply_ListView_Adapter reply_ListView_Adapter;

	public Comment_ListView_Adapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public Comment_ListView_Adapter(Context context, List<Comment> imgLists) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public Comment_ListView_Adapter(Context context, List<Comment> imgLists,
			int tag) {
		this.imgLists = imgLists;
		this.context = context;
		this.tag = tag;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list without notifying observers, so the rows change only after
	 * notifyDataSetChanged.
	 */
	public void setDate(List<Comment> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView, which reads imgLists without a check, is not
		// asked for a row.
		return null == imgLists ? 0 : imgLists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder holderForClick = null;
		if (null == convertView) {
			holder = new ViewHolder();
			holderForClick = holder;
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder.commenter_tv = (TextView) convertView
					.findViewById(R.id.commenter_tv);
			holder.comment_chapter_tv = (TextView) convertView
					.findViewById(R.id.comment_chapter_tv);
			holder.comment_score_tv = (TextView) convertView
					.findViewById(R.id.comment_score_tv);
			holder.comment_time_tv = (TextView) convertView
					.findViewById(R.id.comment_time_tv);
			holder.comment_content_tv = (TextView) convertView
					.findViewById(R.id.comment_content_tv);
			holder.reply_comment_iv = (ImageView) convertView
					.findViewById(R.id.reply_comment_iv);
			holder.reply_lv = (MyListView) convertView
					.findViewById(R.id.reply_lv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holderForClick = holder;
		}
		// 评论ListView被点击状态
		if (mCurrentItem == position && isClick) {
			convertView.setBackgroundResource(R.drawable.bg_alibuybutton_selected);
		} else {
			// Reset here because a recycled row may still carry the highlight from another
			// position.
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		final Comment comment = imgLists.get(position);
		holder.commenter_tv.setText(comment.getCommentAuthor());
		holder.comment_chapter_tv.setText(comment.getComment_chapterId());
		holder.comment_score_tv.setText(comment.getCommentMark());
		holder.comment_time_tv.setText(comment.getCommentDate());
		// android原生textView设置的html无法换行,此处自行替换"<br>"为转义字符
		String commBody = comment.getCommentBody().replaceAll("&lt;br&gt;",
				"\r\n");
		// For example, a body "a&lt;br&gt;b" becomes "a", a line break, then "b". replaceAll takes
		// a regular expression, but the pattern has no special characters, so it matches
		// literally.
		holder.comment_content_tv.setText(commBody);
		// 添加回复按钮状态改变
		if (0 == tag) {
			// The owning screen's reply-line flag is read each time a row binds, so the button
			// image follows that shared flag rather than any per-row state.
			if (Novel_Detail_Act.getReplyLineStatus()) {
				holder.reply_comment_iv
						.setBackgroundResource(R.drawable.reply_pressed);
			} else {
				holder.reply_comment_iv.setBackgroundResource(R.drawable.reply);
			}
		} else {
			if (Whole_Comment_Act.getReplyLineStatus()) {
				holder.reply_comment_iv
						.setBackgroundResource(R.drawable.reply_pressed);
			} else {
				holder.reply_comment_iv.setBackgroundResource(R.drawable.reply);
			}
		}
		// 设置回复评论ListView
		if (null != comment.getReplyTotal()
				&& Integer.parseInt(comment.getReplyTotal()) > 5) {
			// Mode 1 is used only when the reply total parses above 5 and the comment has no
			// expand flag; that call also passes the row position and the whole comment list. For
			// example, a total of "8" with a null flag takes this branch, while "8" with a flag
			// set, or "3", gets mode 0. A non-numeric total throws NumberFormatException at the
			// parse.
			if (null == comment.getIsExpandReply()) {
				reply_ListView_Adapter = new Reply_ListView_Adapter(context,
						comment.getCommentReplyList(), 1, comment,
						comment.getReplyTotal(), position, imgLists);
			} else {
				reply_ListView_Adapter = new Reply_ListView_Adapter(context,
						comment.getCommentReplyList(), 0, comment,
						comment.getReplyTotal());
			}
		} else {
			reply_ListView_Adapter = new Reply_ListView_Adapter(context,
					comment.getCommentReplyList(), 0, comment,
					comment.getReplyTotal());
		}
		holder.reply_lv.setAdapter(reply_ListView_Adapter);
		// Keeps the nested reply list from taking focus away from the comment row.
		holder.reply_lv.setFocusable(false);
		// 6.点击添加回复文字
		ViewHolder holderTemp = holderForClick;
		// A new listener is set on every bind and replaces the one from the view's previous
		// position, so comment and position always refer to the row now shown.
		holder.reply_comment_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (0 == tag) {
					((Novel_Detail_Act) context).showReplyDialog(comment, position);
				} else {
					Whole_Comment_Act.showReplyDialog(comment, position);
				}
				// Shows the pressed image on this row at once, without waiting for a rebind to
				// read the screen's status.
				holderTemp.reply_comment_iv
						.setBackgroundResource(R.drawable.reply_pressed);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView commenter_tv;// 评论者名字
		public TextView comment_chapter_tv;// 评论的章节
		public TextView comment_score_tv;// 评论的分数
		public TextView comment_time_tv;// 评论的时间
		public TextView comment_content_tv;// 评论内容
		public ImageView reply_comment_iv;// "添加回复"按钮
		public MyListView reply_lv;// 评论回复的ListView
	}

	protected void showDialog() {

	}

	public void setCurrentItem(int currentItem) {
		mCurrentItem = currentItem;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	/**
	 * 计算ListView高度,并显示全部
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (null != listAdapter) {
			int totalHeight = 0;
			// Each row is built fresh with a null convertView and measured with an unspecified
			// spec, so its height comes from its content. For example, three rows of 100 px with a
			// 2 px divider give 300 + 2 × 2 = 304.
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between rows, hence count - 1. The value is clamped at 0 so an
			// empty adapter does not subtract one divider.
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null is skipped because the superclass's observable rejects a null observer with
		// IllegalArgumentException.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
