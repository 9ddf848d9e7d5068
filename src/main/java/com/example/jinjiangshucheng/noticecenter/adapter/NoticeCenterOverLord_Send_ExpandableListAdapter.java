/*
 * Shows sent tickets grouped by author in an expandable list. Group rows come from a header list,
 * and children come from one shared list that belongs to the group at clickPosition. The owner
 * opens a group by calling setDate with the children, the group index and a tag. Tag 0 previews
 * three children with a more arrow on the third, and tag 3003 shows them all. The arrow reports
 * backOver(3003, clickPosition), matching the code that getChildrenCount treats as full-list mode.
 */
package com.example.jinjiangshucheng.noticecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.OverLord;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeCenterOverLord_Send_ExpandableListAdapter extends BaseExpandableListAdapter{

	/**
	 * Holds one entry per group; only the author name is read.
	 */
	private List<OverLord> overLordListDataHeader = new ArrayList<OverLord>();
	/**
	 * Holds the children of the single open group. It is replaced by setDate and indexed directly
	 * by child position.
	 */
	List<OverLord> overLordListDataChild = new ArrayList<OverLord>();		
	private Context _context;

	/**
	 * Sets the display mode: 0 shows a three-item preview, 3003 shows every child, and any other
	 * value shows no children.
	 */
	private int tag;
	/**
	 * When null, no group has children. It is compared with groupPosition only after the null
	 * check.
	 */
	private Integer clickPosition = null;

	/**
	 * Stays null when the context-only constructor is used; the click handler checks for that.
	 */
	private OverLord_Send_Interface lord_Interface;


	/**
	 * Lets the owner hear an action code together with the group index.
	 */
	public interface OverLord_Send_Interface{
		void backOver(int action, int position);
	}


	/**
	 * Leaves both lists empty, the listener null, tag 0 and clickPosition null. Until setDate and
	 * refreshDate are called, the adapter shows no groups.
	 */
	public NoticeCenterOverLord_Send_ExpandableListAdapter(Context context) {
		_context = context;
	}

	/**
	 * Stores the lists and the listener by reference.
	 */
	public NoticeCenterOverLord_Send_ExpandableListAdapter(Context context,
			List<OverLord> listDataHeader,
			List<OverLord> listChildData, OverLord_Send_Interface lord_Interface, int tag) {
		this._context = context;
		this.overLordListDataHeader = listDataHeader;
		this.overLordListDataChild = listChildData;
		this.lord_Interface = lord_Interface;
		this.tag = tag;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Child data is not exposed here; getChildView indexes overLordListDataChild itself.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildrenViewHolder childHolder = null;
		// A child row is inflated and tagged only when no recycled view is supplied.
		if (convertView == null) {
			childHolder = new ChildrenViewHolder();
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.notice_overlord_child_layout, null);
			childHolder.overlord_novel = (TextView) convertView.findViewById(R.id.overlord_novel);
			childHolder.overlord_torpedo = (TextView) convertView.findViewById(R.id.overlord_torpedo);
			childHolder.overlord_date = (TextView) convertView.findViewById(R.id.overlord_date);
			childHolder.overlord_num = (TextView) convertView.findViewById(R.id.overlord_num);
			childHolder.overlord_open_iv = (ImageView) convertView.findViewById(R.id.overlord_open_iv);
			convertView.setTag(childHolder);
		}
		System.out.println("Child---"+this.overLordListDataChild.size());
		// Only the open group's children are bound, because only that group reports children.
		if(clickPosition!=null && groupPosition == clickPosition){
			childHolder = (ChildrenViewHolder) convertView.getTag();
			// childPosition indexes the shared child list directly and stays below min(size, 3) in
			// preview mode or below size in full mode.
			childHolder.overlord_novel.setText(overLordListDataChild.get(childPosition).getNickName());
			childHolder.overlord_num.setText(overLordListDataChild.get(childPosition).getTickNum()+"个");
			childHolder.overlord_torpedo.setText(overLordListDataChild.get(childPosition).getTicketName());
			childHolder.overlord_date.setText(overLordListDataChild.get(childPosition).getDateLine());

			// For example, with 6 children in tag 0, rows 0–2 show and the arrow sits on row 2. In
			// tag 3003 all 6 rows show with no arrow. With 3 children the arrow never appears.
			if(overLordListDataChild.size()>3 ){
				//第三个Item显示小箭头
				if (tag == 0 && childPosition == 2) {
					childHolder.overlord_open_iv.setVisibility(View.VISIBLE);
				} else
					childHolder.overlord_open_iv.setVisibility(View.GONE);

				// 查看更多
				childHolder.overlord_open_iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// clickPosition is read at tap time, and the null check makes the arrow do
						// nothing when no listener was given.
						if (lord_Interface != null)
							lord_Interface.backOver(3003, clickPosition);
					}
				});
			}else{
				// With three or fewer children, the preview already holds everything, so no arrow
				// is shown.
				childHolder.overlord_open_iv.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ChildrenViewHolder{
		TextView overlord_novel,overlord_torpedo,overlord_num;
		TextView overlord_date;
		ImageView overlord_open_iv;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count;
		// Groups other than the open one return 0 at once, before the mode is consulted.
		if (clickPosition == null || groupPosition != clickPosition)
			return 0;
		if (tag == 0) {
				// For example, a preview of 2 children shows 2, and a preview of 8 shows 3.
				count = overLordListDataChild.size()<3?overLordListDataChild.size():3;
		} else if (tag == 3003) {
			// Full mode reports 0 for a null child list.
			count = overLordListDataChild == null?0:overLordListDataChild.size();
		} else
			count = 0;
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// A null header list yields no groups.
		return overLordListDataHeader == null ? 0 :overLordListDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Sets the children, the open group and the mode together, because getChildrenCount and
	 * getChildView read all three. It does not notify the view.
	 */
	public void setDate(List<OverLord> overLordListDataChild,Integer clickPosition,int tag){
		this.overLordListDataChild = overLordListDataChild;
		this.clickPosition = clickPosition;
		this.tag = tag;
	}

	/**
	 * Replaces only the groups. clickPosition is kept and must stay within the new list.
	 */
	public void refreshDate(List<OverLord> overLordListDataHeader) {
		this.overLordListDataHeader = overLordListDataHeader;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.notice_overlord_group_layout, null);
			holder.overlord_title_tv = (TextView) convertView.findViewById(R.id.overlord_title_tv);
			holder.overlord_more_iv = (ImageView) convertView.findViewById(R.id.overlord_more_iv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The group title is the author name of that header entry.
		holder.overlord_title_tv.setText(overLordListDataHeader.get(groupPosition).getAuthorname());

		// Sets the indicator on every bind, so recycled rows show the correct expanded or
		// collapsed icon.
		if (isExpanded) {
			holder.overlord_more_iv.setBackgroundResource(R.drawable.unfold);
		} else {
			holder.overlord_more_iv.setBackgroundResource(R.drawable.merge);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView overlord_title_tv;
		ImageView overlord_more_iv;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so the list view cannot treat them as stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
