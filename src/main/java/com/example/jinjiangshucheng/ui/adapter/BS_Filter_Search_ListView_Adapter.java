/*
 * Shows one filter group at a time as rows of a label and a checkbox, either a multi-select box or
 * a single-select box. The user's choices are recorded in five fixed-size boolean arrays, one per
 * filter group. setDate, or the first constructor, sets the labels, the style number and whether
 * the group is single-select. The style picks which array the multi-select listener writes: 1
 * fwList, 3 ycList, 4 xxList, 5 sdList. Every single-select change writes fbsjList. Callers read
 * the arrays through the getters and clear them with resetCheckedStatus.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenreren.reader.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类下筛选ListView的适配器
 * 
 * 
 */
public class BS_Filter_Search_ListView_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] keyArray;
	/**
	 * Group selector for the multi-select listener. Only 1, 3, 4 and 5 map to an array; any other
	 * value, including the default 0, records nothing.
	 */
	private int style;
	//适配器的checkbox点击列表
	private boolean[] checkedList;
	//按所筛选的方式，定义5个方式中checkbox的点击列表
	private boolean[] fwList;
	/**
	 * After any change made through the single-select listener, at most one entry is true, because
	 * checking one box clears the others first.
	 */
	private boolean[] fbsjList;
	private boolean[] ycList;
	private boolean[] xxList;
	private boolean[] sdList;
	//判断checkbox是否单选
	private boolean isSingleSelect;

	public BS_Filter_Search_ListView_Adapter(Context context,
			String[] keyArray, boolean isSingleSelect, int style) {
		this.keyArray = keyArray;
		this.isSingleSelect = isSingleSelect;
		this.style = style;
		// The sizes are fixed at 3, 5, 2, 5 and 4. A group's label array must not be longer than
		// its selection array, or a listener indexes past the end.
		this.fwList = new boolean[] { false, false, false };
		this.fbsjList = new boolean[] { false, false, false, false, false };
		this.ycList = new boolean[] { false, false };
		this.xxList = new boolean[] { false, false, false, false, false };
		this.sdList = new boolean[] { false, false, false, false };

		inflater = LayoutInflater.from(context);
	}

	/**
	 * Each getter returns the array itself, so later writes by the listeners or resetCheckedStatus
	 * are visible through any reference already handed out.
	 */
	public boolean[] getFwList() {
		return fwList;
	}

	public boolean[] getFbsjList() {
		return fbsjList;
	}

	public boolean[] getYcList() {
		return ycList;
	}

	public boolean[] getXxList() {
		return xxList;
	}

	public boolean[] getSdList() {
		return sdList;
	}

	/**
	 * Clears each array in place, so references obtained from the getters see the cleared values.
	 */
	public void resetCheckedStatus() {
		for (int i = 0; i < fwList.length; i++) {
			fwList[i] = false;
		}
		for (int i = 0; i < fbsjList.length; i++) {
			fbsjList[i] = false;
		}
		for (int i = 0; i < ycList.length; i++) {
			ycList[i] = false;
		}
		for (int i = 0; i < xxList.length; i++) {
			xxList[i] = false;
		}
		for (int i = 0; i < sdList.length; i++) {
			sdList[i] = false;
		}
	}

	/**
	 * tag is not used. The five selection arrays are created here with the same fixed sizes.
	 */
	public BS_Filter_Search_ListView_Adapter(Context context,
			String[] keyArray, int tag) {
		this.keyArray = keyArray;
		this.fwList = new boolean[] { false, false, false };
		this.fbsjList = new boolean[] { false, false, false, false, false };
		this.ycList = new boolean[] { false, false };
		this.xxList = new boolean[] { false, false, false, false, false };
		this.sdList = new boolean[] { false, false, false, false };
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Must be called before showing an adapter built with the second constructor, since that
	 * leaves style 0 and isSingleSelect false. checkedList, if not null, needs at least
	 * keyArray.length entries.
	 */
	public void setDate(String[] keyArray, boolean isSingleSelect, int style,
			boolean[] checkedList) {
		this.keyArray = keyArray;
		this.style = style;
		this.checkedList = checkedList;
		this.isSingleSelect = isSingleSelect;
	}

	@Override
	public int getCount() {
		return keyArray == null ? 0 : keyArray.length;
	}

	// 获取当前的item
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bs_search_filter,
					null);

			holder.filter_style_name_tv = (TextView) convertView
					.findViewById(R.id.filter_style_name_tv);
			holder.f_filter_check_status_cb = (CheckBox) convertView
					.findViewById(R.id.f_filter_check_status_cb);
			holder.radio_filter_check_status_cb = (CheckBox) convertView
					.findViewById(R.id.radio_filter_check_status_cb);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are attached before the setChecked calls below. So whenever setChecked changes
		// a box's state, the listener for this position runs and copies checkedList into the
		// matching array. Replacing the listener on each call makes a recycled view write to its
		// current position rather than its old one.
		holder.f_filter_check_status_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (buttonView.isChecked()) {
							if (style == 1) {
								fwList[position] = true;
							} else if (style == 3) {
								ycList[position] = true;
							} else if (style == 4) {
								xxList[position] = true;
							} else if (style == 5) {
								sdList[position] = true;
							}
						} else {
							if (style == 1) {
								fwList[position] = false;
							} else if (style == 3) {
								ycList[position] = false;
							} else if (style == 4) {
								xxList[position] = false;
							} else if (style == 5) {
								sdList[position] = false;
							}
						}
					}
				});
		holder.radio_filter_check_status_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking a box clears fbsjList and keeps only this position. For
						// example, checking row 2 after row 0 leaves
						// {false,false,true,false,false}; notifyDataSetChanged then redraws the
						// rows.
						if (buttonView.isChecked()) {
							for (int i = 0; i < fbsjList.length; i++) {
								fbsjList[i] = false;
							}
							fbsjList[position] = true;
							notifyDataSetChanged();
						} else {
							fbsjList[position] = false;
						}
					}
				});

		holder.filter_style_name_tv.setText(keyArray[position]);
		// Only one of the two boxes is visible. The hidden one keeps its last state and listener.
		if (isSingleSelect) {
			holder.f_filter_check_status_cb.setVisibility(View.GONE);
			holder.radio_filter_check_status_cb.setVisibility(View.VISIBLE);
			if (checkedList != null && checkedList[position]) {
				holder.radio_filter_check_status_cb.setChecked(true);
			} else {
				holder.radio_filter_check_status_cb.setChecked(false);
			}
		} else {
			holder.f_filter_check_status_cb.setVisibility(View.VISIBLE);
			holder.radio_filter_check_status_cb.setVisibility(View.GONE);
			if (checkedList != null && checkedList[position]) {
				holder.f_filter_check_status_cb.setChecked(true);
			} else {
				holder.f_filter_check_status_cb.setChecked(false);
			}
		}
		return convertView;
	}

	/**
	 * Removes from the first '{' through the last '}'. Then, if '#' and '1' both occur, it removes
	 * the 11 characters starting at the first '#'. For example, "a#1234567890b" becomes "ab".
	 * With fewer than 11 characters from '#', nothing is removed there.
	 */
	public String delHTMLTag(String htmlStr) {
		if (htmlStr.contains("{") && htmlStr.indexOf("{") < htmlStr.lastIndexOf("}")) {
			String bracedText = htmlStr
					.substring(htmlStr.indexOf("{"), htmlStr.lastIndexOf("}") + 1);
			htmlStr = htmlStr.replace(bracedText, "");
		}
		if (htmlStr.contains("#") && htmlStr.contains("1") && htmlStr.indexOf("#") + 11 <= htmlStr.length()) {
			htmlStr = htmlStr.replace(
					htmlStr.substring(htmlStr.indexOf("#"),
							htmlStr.indexOf("#") + 11), "");
		}
		htmlStr = htmlStr.trim();
		return htmlStr;
	}

	private class ViewHolder { // 对每个条目先的组件进行struct一下
		public CheckBox f_filter_check_status_cb;
		public CheckBox radio_filter_check_status_cb;
		public TextView filter_style_name_tv;
	}

	/**
	 * Always returns a new, empty map.
	 */
	public Map<String, List<String>> getCheckInfo() {
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		return map;

	}

}
