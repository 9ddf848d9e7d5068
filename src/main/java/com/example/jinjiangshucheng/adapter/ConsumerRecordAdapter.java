/*
 * Shows purchase records as an expandable list. Each group row is one ConsumeInfo order from
 * _listDataHeader, and the child rows are chapter charges from _listDataChild. Only one child list
 * is held at a time, tied to the group index in clickPosition. setDate installs the child list and
 * the index together, and refreshDate replaces the group list. Neither setter notifies the list,
 * so the caller must refresh it afterwards. An expanded group shows an up arrow, a visible title
 * row and a different background color.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.ConsumeInfo;
import com.fenreren.reader.R;

import java.util.List;

/**
 * @Title: ConsumerRecordAdapter.java
 * @Package com.example.jinjiangshucheng.adapter
 * 
 */
public class ConsumerRecordAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<ConsumeInfo> _listDataHeader;
	private List<ConsumeInfo> _listDataChild;
	/**
	 * Index of the group whose children are in _listDataChild. It stays null until setDate
	 * supplies one, and while it is null no child row gets text.
	 */
	private Integer clickPosition = null;

	public ConsumerRecordAdapter(Context context) {
		this._context = context;
	}

	public ConsumerRecordAdapter(Context context, List<ConsumeInfo> listDataHeader,
			List<ConsumeInfo> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	public Object getChild(int groupPosition, int childPosititon) {
		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public void setDate(List<ConsumeInfo> listChildData, Integer clickPosition) {
		this._listDataChild = listChildData;
		this.clickPosition = clickPosition;
	}
	
	public void refreshDate(List<ConsumeInfo> listDataHeader) {
		this._listDataHeader = listDataHeader;
	}

	class ChildViewHolder {
		TextView chapter_id_tv, chapter_name_tv, chapter_words_tv, point;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		if (null == convertView) {
			childViewHolder= new ChildViewHolder();
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.item_child_consume,
					null);
			childViewHolder.chapter_id_tv = (TextView) convertView.findViewById(R.id.chapter_id_tv);
			childViewHolder.chapter_name_tv = (TextView) convertView.findViewById(R.id.chapter_name_tv);
			childViewHolder.chapter_words_tv  = (TextView) convertView.findViewById(R.id.chapter_words_tv);
			childViewHolder.point  = (TextView) convertView.findViewById(R.id.point);
			convertView.setTag(childViewHolder);
		} 
		// The null check must come first, because comparing an int with a null Integer unboxes it
		// and throws. Child rows of any other group are returned without new text being set.
		if(null != clickPosition && groupPosition == clickPosition){
			// The holder is read from the tag here, which also covers a freshly inflated row
			// because its tag was set just above.
			childViewHolder = (ChildViewHolder) convertView.getTag();
			// For example, chapterid "12", name "A", size "3000" and spend "5" show as "第12章",
			// ",A", "(3000字)" and "5".
			childViewHolder.chapter_id_tv.setText("第" +  _listDataChild.get(childPosition).getChapterid()+ "章");
			childViewHolder.chapter_name_tv.setText("," + _listDataChild.get(childPosition).getChaptername());
			childViewHolder.chapter_words_tv.setText("(" + _listDataChild.get(childPosition).getChaptersize() + "字)");
			childViewHolder.point.setText(_listDataChild.get(childPosition).getSpend());
		}
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// Every group reports the size of the single loaded child list, whichever group it is.
		return _listDataChild == null ? 0 : _listDataChild.size();
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	public int getGroupCount() {
		return _listDataHeader == null ? 0 : _listDataHeader.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	class ViewHolder {
		ImageView group_iv;
		LinearLayout group_bg_ll;
		TextView novel_name_tv, payTime_tv, order_tv,
				novel_all_name_tv, totalspend_tv, order_type_tv;
		RelativeLayout title_rl;
	}


	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.item_group_consume_record, null);
			holder.group_iv = (ImageView) convertView.findViewById(R.id.group_iv);
			holder.novel_name_tv = (TextView) convertView.findViewById(R.id.novel_name_tv);
			holder.payTime_tv = (TextView) convertView.findViewById(R.id.payTime_tv);
			holder.order_tv = (TextView) convertView.findViewById(R.id.order_tv);
			holder.novel_all_name_tv = (TextView) convertView.findViewById(R.id.novel_all_name_tv);
			holder.title_rl = (RelativeLayout) convertView.findViewById(R.id.title_rl);
			holder.totalspend_tv = (TextView) convertView.findViewById(R.id.totalspend_tv);
			holder.group_bg_ll = (LinearLayout) convertView.findViewById(R.id.group_bg_ll);
			holder.order_type_tv = (TextView) convertView.findViewById(R.id.order_type_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The expanded look is applied again on each bind because recycled group views keep the
		// look of their last group.
		if (isExpanded) {
			holder.group_iv.setBackgroundResource(R.drawable.deepgreenup_arrow);
			holder.title_rl.setVisibility(View.VISIBLE);
			holder.group_bg_ll.setBackgroundColor(Color.parseColor("#e8e8e8"));
		} else {
			holder.group_iv.setBackgroundResource(R.drawable.deepgreendown_arrow);
			holder.title_rl.setVisibility(View.GONE);
			holder.group_bg_ll.setBackgroundColor(Color.parseColor("#f3f3f3"));
		}
		
		// The novel name is written into two separate views.
		holder.novel_all_name_tv.setText(_listDataHeader.get(groupPosition).getNovelName());
		holder.novel_name_tv.setText(_listDataHeader.get(groupPosition).getNovelName());
		holder.payTime_tv.setText(_listDataHeader.get(groupPosition).getPayTime());
		holder.order_tv.setText(_listDataHeader.get(groupPosition).getOrderId());
		holder.totalspend_tv.setText(_listDataHeader.get(groupPosition).getTotalSpend());
		holder.order_type_tv.setText(_listDataHeader.get(groupPosition).getOrdertype());
		return convertView;
	}

	/**
	 * Ids are plain positions (getGroupId, getChildId), so they do not stay the same when the data
	 * changes.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Returning true lets child rows be clicked.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
