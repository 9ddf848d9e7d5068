/*
 * Lists OverLord entries, one row each, with the nickname, ticket name and date line. getView
 * reuses recycled rows through a tag-stored ViewHolder and treats a null list as empty. setDate
 * swaps the list without notifying anyone. The override of unregisterDataSetObserver passes only
 * non-null observers on to BaseAdapter.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.OverLord;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 霸王票
 *
 */
public class OverLord_Adapter extends BaseAdapter {

	private List<OverLord> overLordList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public OverLord_Adapter(Context context, List<OverLord> list) {
		this.mContext = context;
		this.overLordList = list;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not called until a list is set.
		return overLordList == null ? 0 : overLordList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and has its child views looked up. A recycled row gets its
		// cached holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_overlord, null);
			viewHolder.overlord_name = (TextView) convertView.findViewById(R.id.overlord_name);
			viewHolder.overlord_torpedo = (TextView) convertView.findViewById(R.id.overlord_torpedo);
			viewHolder.overlord_date = (TextView) convertView.findViewById(R.id.overlord_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each of the three fields is set on every call, so recycled rows show only the current
		// entry.
		OverLord overlord = overLordList.get(position);
		viewHolder.overlord_name.setText(overlord.getNickName());
		viewHolder.overlord_torpedo.setText(overlord.getTicketName());
		viewHolder.overlord_date.setText(overlord.getDateLine());
		return convertView;
	}

	private class ViewHolder {
		TextView overlord_name;
		TextView overlord_torpedo;
		TextView overlord_date;
	}

	/**
	 * Only the list reference changes; the list view redraws after its observers are notified.
	 */
	public void setDate(List<OverLord> overLordList) {
		this.overLordList = overLordList;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {

			super.unregisterDataSetObserver(observer);
		}
	}
}
