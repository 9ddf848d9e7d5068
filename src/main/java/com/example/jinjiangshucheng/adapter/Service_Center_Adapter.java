/*
 * Feeds an ExpandableListView of help topics, with listDataHeader supplying the group rows. Each
 * group row has an arrow that points up when expanded and down when collapsed. Every group shows
 * the same children, listDataChild, because the child count and the child binding ignore
 * groupPosition. setDate swaps only the child list and does not notify, so the caller must call
 * notifyDataSetChanged. Group and child ids are their positions, and hasStableIds returns false.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.QuestionType;
import com.fenreren.reader.R;

import java.util.List;

public class Service_Center_Adapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<QuestionType> listDataHeader;
	private List<QuestionType> listDataChild;

	public Service_Center_Adapter(Context context,
			List<QuestionType> listDataHeader,
			List<QuestionType> listDataChild) {
		this._context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildrenViewHolder childHolder = null;
		if (convertView == null) {
			childHolder = new ChildrenViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.item_service_center_child, null);
			childHolder.quest_content_tv = (TextView) convertView
					.findViewById(R.id.quest_content_tv);
			convertView.setTag(childHolder);
		}
		childHolder = (ChildrenViewHolder) convertView.getTag();
		// Indexed by childPosition alone, so opening any group lists the same question names.
		childHolder.quest_content_tv.setText(listDataChild.get(childPosition)
				.getTypeName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null child list gives every group zero children.
		return listDataChild == null ? 0 : listDataChild.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader == null ? 0 : listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	/**
	 * Replaces the children shared by all groups; the headers stay as passed to the constructor.
	 */
	public void setDate(List<QuestionType> listDataChild) {
		this.listDataChild=listDataChild;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.item_service_center_group, null);
			holder.quest_type_tv = (TextView) convertView
					.findViewById(R.id.quest_type_tv);
			holder.arrow_iv = (ImageView) convertView
					.findViewById(R.id.arrow_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.quest_type_tv
				.setText(listDataHeader.get(groupPosition).getTypeName());
		// Both arrow states are set on every bind because a recycled group row would otherwise
		// keep its previous arrow.
		if (isExpanded) {
			holder.arrow_iv
					.setBackgroundResource(R.drawable.service_center_arrow_up_icon);
		} else {
			holder.arrow_iv
					.setBackgroundResource(R.drawable.service_center_arrow_down_icon);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {
		TextView quest_type_tv;
		ImageView arrow_iv;
	}

	class ChildrenViewHolder {
		TextView quest_content_tv;
	}
}
