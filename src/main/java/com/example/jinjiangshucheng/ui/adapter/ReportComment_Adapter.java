/*
 * Lists complaint reasons as single-text rows, each showing its CommentReportInfo's complaint
 * content.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.CommentReportInfo;
import com.fenreren.reader.R;

import java.util.List;

/**
 * Rows of the comment complaint dialog: one complaint reason each.
 */
public class ReportComment_Adapter extends BaseAdapter {
	/**
	 * Held by reference, so the caller's later changes appear after notifyDataSetChanged. It must
	 * not be null, since getCount reads its size directly.
	 */
	private List<CommentReportInfo> reportList;
	private LayoutInflater mLayoutInflater;

	public ReportComment_Adapter(Context context, List<CommentReportInfo> reportList) {
		this.reportList = reportList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return reportList.size();
	}

	@Override
	public Object getItem(int position) {
		return reportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled one is given; the text is set every time, so
			// a reused row shows its new reason.
			convertView = mLayoutInflater.inflate(R.layout.item_text_pop, null);
		}
		((TextView) convertView.findViewById(R.id.tv_group_item)).setText(reportList.get(position).getComplaintContent());
		return convertView;
	}
}
