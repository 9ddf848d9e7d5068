/*
 * Splits a flat list of chapters into groups of 20 for an expandable list: each group header shows
 * a chapter range and a group checkbox, and each child row shows one chapter's prices, download
 * mark and lock layout with its own checkbox. Row positions map back to the list as groupPosition
 * * 20 + childPosition, so group 2, child 5 is chapter index 45. Checking rows writes checkedState
 * into the shared ChapterInfo objects and changes the static totals and chapter ID list in
 * AppContext. It then relabels the price and buy/download buttons it was given. The nine-argument
 * constructor sets up tempEndList, groupCount and groupCheckBox, which the count and view methods
 * read.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 章节selectionAdapter
 * 
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/** CheckBox在Map存储的唯一标识符G_CB group_checkbox G_CB-Group-CheckBox **/
	private static final String G_CB = "G_CB";
	/** CheckBox在Map存储的唯一标识符C_CB child_checkbox C_CB-Child-CheckBox **/
	private static final String C_CB = "C_CB";
	/**
	 * Used to get the layout inflater when rows and headers are built.
	 */
	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	// 每一个group的所有child项的CheckBox选中状态
	private List<List<Map<String, Boolean>>> childCheckBox;
	// 所有的group的CheckBox选中状态
	private List<Map<String, Boolean>> groupCheckBox;
	/**
	 * Receives the running total of checked chapter prices, or the purchased label when the total
	 * is not positive.
	 */
	private Button price_bt;
	/**
	 * Labelled for buying while the total is positive and for downloading otherwise.
	 */
	private Button buyload_bt;
	/** 批量购买或下载 **/
	private LinearLayout buy_or_down_ll;
	/** 所属小说的--id **/
	private String novelId;
	/** 临时赋值 **/
	private List<ChapterInfo> tempEndList;
	/** 页 **/
	private int groupCount;
	/** 需要购买的章节的--章节ID **/
	private String needBuyChapterId;
	/** 父控件的Group **/
	private int parentGroup;
	/** 子控件的childPosition **/
	private int childGroup;
	/** 初始列表中是否已有选中的章节 **/
	private boolean isFirstIn = false;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	public ExpandableListAdapter(Context context) {
		this._context = context;
	}

	/**
	 * Keeps the shared chapter list and buttons, computes groupCount, and starts every group
	 * checkbox unchecked. It also notes whether any chapter arrives checked.
	 */
	public ExpandableListAdapter(Context context,
			List<ChapterInfo> tempEndList, LinearLayout buy_or_down_ll,
			Button price_bt, Button buyload_bt, String novelId, int parentGroup, int childGroup, String needChapterId) {
		this._context = context;
		this.tempEndList = tempEndList;
		this.price_bt = price_bt;
		this.buyload_bt = buyload_bt;
		this.buy_or_down_ll = buy_or_down_ll;
		this.novelId = novelId;
		this.parentGroup = parentGroup;
		this.needBuyChapterId = needChapterId;
		this.childGroup = childGroup;
		// 40 chapters give exactly 2 groups; 45 chapters give 45 / 20 + 1 = 3, the last holding 5.
		if (tempEndList.size() % 20 == 0) {
			this.groupCount = tempEndList.size() / 20;
		} else {
			this.groupCount = tempEndList.size() / 20 + 1;
		}
		groupCheckBox = new ArrayList<Map<String, Boolean>>();
		// Only the presence of a checked chapter matters here; prices are not summed until a row
		// is drawn.
		for (Iterator<ChapterInfo> iter = tempEndList.iterator(); iter.hasNext();) {
			ChapterInfo mChapterInfo = iter.next();
			if (mChapterInfo.isCheckedState()) {
				this.isFirstIn = true;
			}
		}

		// One map per group with G_CB false, so getGroupView can index groupCheckBox by group
		// position.
		for (int i = 0; i < groupCount; i++) {
			Map<String, Boolean> curGB = new HashMap<String, Boolean>();
			curGB.put(G_CB, false);
			groupCheckBox.add(curGB);
		}
	}

	/**
	 * Returns null; child rows read their chapter from tempEndList by computed index instead.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return null;
	}

	/**
	 * Returns the position, which is unique only within a group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Holds the child row's views; getChildView fills a fresh one for every call.
	 */
	class ChildrenViewHolder {
		TextView lblListHeader;
		CheckBox check_child_cb;
		TextView download_status_tv;
		TextView chapter_name_tv;
		/** 购买这 或 原价 **/
		TextView chapter_price_tv, orgin_price_tv;
		/** writer_protect **/
		RelativeLayout download_writer_lock_rl;
		/** manager_protect **/
		RelativeLayout download_manager_lock_rl;
		/** normal **/
		RelativeLayout download_main_rl;
	}

	private boolean isAllSelect = false;
	private boolean flag = true;
	private boolean isSelectDefaulst = false;

	/**
	 * Inflates a new row on every call instead of reusing convertView. The row's checkbox
	 * therefore has no earlier listener when its state is set below.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String child = (String) getChild(groupPosition, childPosition);
		ChildrenViewHolder holder = new ChildrenViewHolder();
		LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = infalInflater.inflate(R.layout.item_child_download, null);
		holder.check_child_cb = (CheckBox) convertView
				.findViewById(R.id.check_child_cb);
		holder.chapter_price_tv = (TextView) convertView
				.findViewById(R.id.chapter_price_tv);
		holder.download_status_tv = (TextView) convertView
				.findViewById(R.id.download_status_tv);
		holder.chapter_name_tv = (TextView) convertView
				.findViewById(R.id.chapter_name_tv);
		holder.lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		holder.orgin_price_tv = (TextView) convertView
				.findViewById(R.id.orgin_price_tv);
		holder.download_writer_lock_rl = (RelativeLayout) convertView
				.findViewById(R.id.download_writer_lock_rl);
		holder.download_manager_lock_rl = (RelativeLayout) convertView
				.findViewById(R.id.download_manager_lock_rl);
		holder.download_main_rl = (RelativeLayout) convertView
				.findViewById(R.id.download_main_rl);
		convertView.setTag(holder);
		/**--id --price  chaptername---**/
		holder.orgin_price_tv.setText(tempEndList.get(groupPosition * 20 + childPosition).getOriginalPrice() + "晋江币");
		// Sets the strike-through flag on the original price's paint.
		holder.orgin_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.chapter_name_tv.setText(tempEndList.get(groupPosition * 20
				+ childPosition).getChapterName());
		String point = tempEndList.get(groupPosition * 20 + childPosition)
				.getPoint();
		String isProtect = tempEndList.get(groupPosition * 20 + childPosition)
				.getIsProtect();
		// An empty point is shown as a price of 0.
		if ("".equals(point)) {
			holder.chapter_price_tv.setText("0晋江币");
		} else {
			holder.chapter_price_tv.setText(point + "晋江币");
		}
		// A protect value of "1" colours the price red. Other values leave the inflated colour.
		if ("1".equals(isProtect)) {
			holder.chapter_price_tv.setTextColor(Color.RED);
		}
		final String chapterid = tempEndList.get(groupPosition * 20 + childPosition)
				.getChapterId().toString();
		/**setText---chapterid**/
		holder.lblListHeader.setText(chapterid);
		/** if download == down Yes**/
		String path = FileUtil.getInstance().get_novel_down_path();
		// A chapter counts as downloaded when the file novelId/chapterid plus FileUtil.BOOKFORMAT
		// exists under the download directory.
		if (WAFileUtil.wafIsFileExist(path + "/" + novelId + "/" + chapterid
				+ FileUtil.BOOKFORMAT)) {
			holder.download_status_tv.setText("(已下载)");
		} else {
			holder.download_status_tv.setText("");
		}
		Integer isLock = tempEndList
				.get(groupPosition * 20 + childPosition).getIsLock();
		// isLock 1 shows the writer lock layout and 2 the manager lock layout, each hiding the
		// normal layout. 3 keeps the inflated layout, and any other value shows the normal layout
		// with both locks hidden. A null isLock throws when unboxed for the comparison.
		if (isLock == 1) {
			holder.download_main_rl.setVisibility(android.view.View.GONE);
			holder.download_writer_lock_rl.setVisibility(View.VISIBLE);
		} else if (isLock == 2) {
			holder.download_main_rl.setVisibility(android.view.View.GONE);
			holder.download_manager_lock_rl.setVisibility(View.VISIBLE);
			
		} else if (isLock == 3) {
			// 保持布局不变
		} else {
			holder.download_main_rl.setVisibility(View.VISIBLE);
			holder.download_writer_lock_rl.setVisibility(android.view.View.GONE);
			holder.download_manager_lock_rl.setVisibility(android.view.View.GONE);
		}

		// Runs once for the first row drawn. With parentGroup 1 and childGroup 3,
		// showCheckedMoney(1, 2) adds the price of chapter index 22 and its ID.
		if (isFirstIn) {
			buy_or_down_ll.setVisibility(View.VISIBLE);
			showCheckedMoney(parentGroup, childGroup-1);
			isFirstIn = false;
		}
		// The state is set before the listener is attached, so restoring it does not change the
		// totals.
		if (tempEndList.get(groupPosition * 20 + childPosition)
				.isCheckedState())
			holder.check_child_cb.setChecked(true);
		else
			holder.check_child_cb.setChecked(false);
		holder.check_child_cb
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Any toggle shows the batch buy/download bar.
						buy_or_down_ll.setVisibility(View.VISIBLE);
						// Checking marks the chapter and hands pricing to showCheckedMoney. That
						// also records the chapter ID and refreshes the list.
						if (buttonView.isChecked()) {
							tempEndList
									.get(groupPosition * 20 + childPosition)
									.setCheckedState(true);
							/** 被选中 --check **/
							showCheckedMoney(groupPosition, childPosition);
						} else {
							tempEndList
									.get(groupPosition * 20 + childPosition)
									.setCheckedState(false);
							/** 取消选中 --check **/
							if (AppContext.money > 0) {
								// The prices are subtracted only while the total is positive. An
								// empty point counts as 0; getOriginalPrice must be a decimal
								// integer string here, or parseInt throws NumberFormatException.
								String point = tempEndList.get(groupPosition * 20 + childPosition).getPoint();
								AppContext.money -= "".equals(point) ? 0 : Integer.parseInt(point);
								AppContext.orignMoney -= Integer.parseInt(tempEndList
										.get(groupPosition * 20 + childPosition)
										.getOriginalPrice());
							}
							// Same labels as showCheckedMoney: a positive total asks for payment,
							// otherwise the chapters count as bought and the action is download.
							if (AppContext.money > 0) {
								price_bt.setText("需要"+AppContext.money+"晋江币");
								buyload_bt.setText("点击购买");
							} else {
								price_bt.setText("已购买");
								buyload_bt.setText("下载");
							}
							// Drops this chapter's ID so the recorded IDs follow the checked set.
							AppContext.chapterIds.remove(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
							// Redraws the list after the totals have changed.
							notifyDataSetChanged();
						}
					}
				});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the last group can be short. With 45 chapters, groups 0 and 1 return 20 and group 2
		// returns 45 % 20 = 5.
		if ((groupCount - 1 == groupPosition)
				&& tempEndList.size() % 20 != 0) {
			return tempEndList.size() % 20;
		} else {
			return 20;
		}
	}

	/**
	 * Returns null; the header text is built from the position in getGroupView.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Holds the header views and is stored as the view's tag, so recycled headers skip the
	 * lookups.
	 */
	static class ViewHolder {
		TextView lblListHeader;
		CheckBox check_child_cb;
		CheckBox check_parent_cb;
		ImageView group_iv;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final String headerTitle = (String) getGroup(groupPosition);
		final ViewHolder holder;

		// Inflates only when no recycled header is given; otherwise it reuses the holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.item_group_download, null);
			holder.group_iv = (ImageView) convertView.findViewById(R.id.group_iv);
			holder.check_parent_cb = (CheckBox) convertView
					.findViewById(R.id.check_parent_cb);
			holder.lblListHeader = (TextView) convertView
					.findViewById(R.id.lblListHeader);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The arrow drawable follows the expanded state.
		if (isExpanded) {
			holder.group_iv.setBackgroundResource(R.drawable.deepgreyuparrow);
		} else {
			holder.group_iv.setBackgroundResource(R.drawable.deepgreydown_arrow);
		}
		StringBuffer buffer = new StringBuffer();
		// The last group ends at the list size, others at a multiple of 20. With 45 chapters,
		// group 0 reads 1–20 and group 2 reads 41–45.
		if (groupPosition == getGroupCount() - 1) {
			buffer.append("第").append(groupPosition * 20 + 1).append("章")
					.append("-").append("第").append(tempEndList.size())
					.append("章");
		} else {
			buffer.append("第").append(groupPosition * 20 + 1).append("章")
					.append("-").append("第").append(20 * (groupPosition + 1))
					.append("章");
		}

		holder.lblListHeader.setText(buffer.toString());

		// Guards the lookup so a position beyond the stored flags keeps the checkbox's current
		// state.
		if (groupPosition < groupCheckBox.size()) {
			holder.check_parent_cb.setChecked((groupCheckBox.get(groupPosition)
					.get(G_CB)));
		}
		// A click listener fires only on user taps, not on the setChecked call just above.
		holder.check_parent_cb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same group length as getChildrenCount, so the loops below stay inside the list.
				int groupLenth = 20;
				if ((tempEndList.size() % 20 != 0)
						&& (groupCount - 1 == groupPosition)) {
					groupLenth = tempEndList.size() % 20;

				}

				// Stores the new group flag and gives every chapter in the group the same checked
				// state.
				if (holder.check_parent_cb.isChecked()) {
					boolean isChecked = holder.check_parent_cb.isChecked();
					groupCheckBox.get(groupPosition).put(G_CB, isChecked);
					for (int i = 0; i < groupLenth; i++) {
						tempEndList.get(groupPosition * 20 + i).setCheckedState(
								true);
					}
					buy_or_down_ll.setVisibility(View.VISIBLE);
				} else {
					boolean isChecked = holder.check_parent_cb.isChecked();
					groupCheckBox.get(groupPosition).put(G_CB, isChecked);
					for (int i = 0; i < groupLenth; i++) {
						tempEndList.get(groupPosition * 20 + i).setCheckedState(
								false);
					}
				}
				// The totals are rebuilt from every checked chapter rather than adjusted. Only
				// chapters with a positive point and isLock 0 are counted; an empty point counts as 0.
				AppContext.money = 0;
				// Both totals start from zero because they are summed again over the whole list.
				AppContext.orignMoney = 0;
				Iterator<ChapterInfo> iterator = tempEndList.iterator();
				while (iterator.hasNext()) {
					ChapterInfo chapterInfo = iterator.next();
					if (chapterInfo.isCheckedState()) {
						// Checking for an empty string first keeps parseInt from seeing it.
						// getOriginalPrice must parse as an integer for counted chapters.
						if (!"".equals(chapterInfo.getPoint()) && Integer.parseInt(chapterInfo.getPoint()) > 0 && chapterInfo.getIsLock() == 0) {
							AppContext.money += Integer.valueOf(chapterInfo.getPoint()).intValue();
							AppContext.orignMoney += Integer.valueOf(chapterInfo.getOriginalPrice()).intValue();
						}
					}
				}
				// A positive total asks for payment; zero switches to the purchased and download
				// labels.
				if (AppContext.money > 0) {
					price_bt.setText("需要" + AppContext.money + "晋江币");
					buyload_bt.setText("点击购买");
				} else {
					buyload_bt.setText("下载");
					price_bt.setText("已购买");
				}
				// Redraws the child rows so their checkboxes show the group's new state.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not reported as stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** 全选 **/
	public void btSelectAll() {
		changeGroupStates(true);
		notifyDataSetChanged();
	}

	/** 取消全选 **/
	public void btCanelAll() {
		// Sets every group's G_CB flag to false and redraws, leaving chapter states and totals
		// unchanged.
		changeGroupStates(false);
		notifyDataSetChanged();
	}

	private void changChildStates(int groupPosition, Boolean b) {
		for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
			childCheckBox.get(groupPosition).get(i).put(C_CB, b);
		}
	}

	/**
	 * Walks groupCount entries, which the constructor created in groupCheckBox.
	 */
	private void changeGroupStates(Boolean b) {
		for (int i = 0; i < groupCount; i++) {
			groupCheckBox.get(i).put(G_CB, b);
		}
	}

	/**
	 * 把选中章节的价格计入总价，并记录章节ID
	 */
	public void showCheckedMoney(int groupPosition, int childPosition) {
		if (tempEndList.size() > (groupPosition * 20 + childPosition)) {

			String point = tempEndList.get(groupPosition * 20 + childPosition).getPoint();
			AppContext.money += "".equals(point) ? 0 : Integer.parseInt(point);
			// getOriginalPrice must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			AppContext.orignMoney += Integer.parseInt(tempEndList.get(groupPosition * 20 + childPosition).getOriginalPrice());
			if (AppContext.money > 0) {
				price_bt.setText("需要"+AppContext.money+"晋江币");
				buyload_bt.setText("点击购买");
			} else {
				price_bt.setText("已购买");
				buyload_bt.setText("下载");
			}
			// Appends the ID; the uncheck path in getChildView removes it again.
			AppContext.chapterIds.add(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
			notifyDataSetChanged();
		}
	}

}
