/*
 * Binds a list of back point records, one row per BackPointInfo, showing its order type, date,
 * optional due date and back point value through a recycled ViewHolder.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.BackPointInfo;
import com.fenreren.reader.R;

import java.util.List;

/**
 * The lint warning is suppressed because rows are inflated with a null parent.
 */
@SuppressLint("InflateParams")
public class Back_Point_Record_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BackPointInfo> imgLists;

	public Back_Point_Record_Adapter(Context ctx,
			List<BackPointInfo> backpointlist) {
		this.imgLists = backpointlist;
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * Swaps the list reference only; the rows refresh after notifyDataSetChanged is called.
	 */
	public void setDate(List<BackPointInfo> list) {
		this.imgLists = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any.
		return (imgLists == null) ? 0 : imgLists.size();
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
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// 根据自定义的Item布局加载布局
			convertView = inflater.inflate(R.layout.item_back_point_record, null);

			holder.recharge_detail = (TextView) convertView
					.findViewById(R.id.recharge_detail);
			holder.recharge_date = (TextView) convertView
					.findViewById(R.id.recharge_date);
			holder.recharge_receipts = (TextView) convertView
					.findViewById(R.id.recharge_receipts);
			holder.recharge_duedate_date = (TextView) convertView
					.findViewById(R.id.recharge_duedate_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With an empty list nothing is bound, and the row comes back as inflated or recycled.
		if (imgLists.size() > 0) {
			holder.recharge_detail.setText(imgLists.get(position).getOrderType());
			holder.recharge_date.setText(imgLists.get(position).getDateline());
			String duedate = imgLists.get(position).getDuedate();
			// A null or empty due date hides its view with GONE, so the row leaves no space for
			// it; visibility is set in both cases because a recycled row may have been hidden
			// before.
			if ("".equals(duedate) || duedate == null) {
				holder.recharge_duedate_date.setVisibility(View.GONE);
			} else {
				holder.recharge_duedate_date.setVisibility(View.VISIBLE);
			}
			holder.recharge_duedate_date.setText(duedate);

			holder.recharge_receipts.setText(imgLists.get(position).getBackPoint()
					);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView recharge_detail;
		TextView recharge_date;
		TextView recharge_duedate_date;
		TextView recharge_receipts;
	}
}
