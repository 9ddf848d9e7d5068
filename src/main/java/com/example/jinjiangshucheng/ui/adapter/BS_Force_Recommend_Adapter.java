/*
 * Feeds an expandable list whose groups are the header strings and whose children are the novels
 * stored in the map under each header. Every child lookup goes through children(), which uses the
 * group's header as the map key.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.fenreren.reader.R;

import java.util.List;
import java.util.Map;

/**
 * 小编强推：每期一组（组名如“第9期”），组内为该期推荐的小说
 */
public class BS_Force_Recommend_Adapter extends BaseExpandableListAdapter {
	private List<String> listDataHeader;
	private Map<String, List<Novel>> mapDateChilder;
	private LayoutInflater inflater;

	public BS_Force_Recommend_Adapter(Activity context, List<String> listDataHeader, Map<String, List<Novel>> mapDateChilder) {
		this.listDataHeader = listDataHeader;
		this.mapDateChilder = mapDateChilder;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the references; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setDate(Map<String, List<Novel>> mapDateChilder, List<String> listDataHeader) {
		this.mapDateChilder = mapDateChilder;
		this.listDataHeader = listDataHeader;
	}

	private List<Novel> children(int groupPosition) {
		// Headers double as map keys, so two equal headers show the same novels, and a header
		// without a map entry yields null.
		return mapDateChilder.get(listDataHeader.get(groupPosition));
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 某期没有数据时该组为空
		return children(groupPosition) == null ? 0 : children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no null check here because the list only asks for children of groups whose
		// getChildrenCount is above zero.
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Group rows reuse the single-text item_text_pop layout that PoPup__GridViewAdapter
			// and ReportComment_Adapter also inflate.
			convertView = inflater.inflate(R.layout.item_text_pop, null);
		}
		((TextView) convertView.findViewById(R.id.tv_group_item)).setText(listDataHeader.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bs_force_recommend_child, null);
		}
		Novel novel = children(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.novel_name_tv)).setText(novel.getNovelName());
		((TextView) convertView.findViewById(R.id.novel_intro_tv)).setText(novel.getNovelIntro());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// true lets the list deliver a child click for each novel.
		return true;
	}
}
