/*
 * Feeds an expandable list whose group headers come from a fixed array of column titles and whose
 * children are novels showing a name and an introduction. The novel list and the index of the
 * opened group arrive together through setDate. The constructor stores neither, so every group
 * reports zero children until setDate runs. Each group reports the same child count, the size of
 * the shared list, but only the group matching clickPosition gets novel text written into its
 * child rows. Group and child views are recycled through holders stored in each view's tag.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 书城VIP榜单可展开列表的适配类
 */
public class BookStore_VipTop_ListView_Adapter extends BaseExpandableListAdapter {
	private List<Novel> allVipTopList;
	private String[] groupColumn;
	private Context _context;
	/**
	 * Index of the group whose children are filled with novel data. Null means no group has been
	 * chosen.
	 */
	private Integer clickPosition = null;

	public BookStore_VipTop_ListView_Adapter(Context context, String[] groupColumn, List<Novel> allVipTopList) {
		this.groupColumn = groupColumn;
		this._context = context;

	}

	class ViewHolder {
		RelativeLayout rl;
		TextView top_column_tv;
		ImageView arrow_iv;
	}

	class ChildViewHolder {
		TextView vip_novel_desc;
		TextView vip_novel_name;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Both values are stored together so that the child rows are filled for the group that was
	 * clicked. The caller must then notify the adapter for the list to refresh.
	 */
	public void setDate(List<Novel> allVipTopList, Integer clickPosition) {
		this.allVipTopList = allVipTopList;
		this.clickPosition = clickPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ChildViewHolder childViewHolder = new ChildViewHolder();
			LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_bkstore_totalvipsale_child, null);
			childViewHolder.vip_novel_name = (TextView) convertView.findViewById(R.id.vip_novel_name);
			childViewHolder.vip_novel_desc = (TextView) convertView.findViewById(R.id.vip_novel_desc);
			convertView.setTag(childViewHolder);
		}
		// The null check comes first because comparing with the Integer unboxes it, which would
		// throw on null. Other groups get the view back as inflated or recycled, with no text set
		// here.
		if (clickPosition != null && groupPosition == clickPosition) {
			ChildViewHolder childViewHolder = (ChildViewHolder) convertView.getTag();
			// The child position indexes the shared list directly. With an empty list, nothing is
			// written.
			if (allVipTopList.size() > 0) {
				childViewHolder.vip_novel_name.setText(allVipTopList.get(childPosition).getNovelName());
				childViewHolder.vip_novel_desc.setText(allVipTopList.get(childPosition).getNovelIntro());
			}

		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns the same count for every group, read from the shared list, and zero while that
		// list is null.
		return allVipTopList == null ? 0 : allVipTopList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupColumn.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_bookstore_vip_list, null);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.top_column_tv = (TextView) convertView.findViewById(R.id.top_column_tv);
			holder.arrow_iv = (ImageView) convertView.findViewById(R.id.arrow_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the title is set here. The arrow and the container held in the holder are not
		// changed.
		holder.top_column_tv.setText(groupColumn[groupPosition]);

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

}
