/*
 * Shows a chapter list as an expandable list in blocks of 20 and keeps per-row checkbox flags in
 * parallel lists of maps, one map per group and 20 per group. Each row is read from the flat
 * chapter list at groupPosition*20+childPosition. Ticking one chapter goes through
 * handleChildChecked, which changes the shared AppContext.money, orignMoney and chapterIds totals
 * step by step. Ticking a group header sets every child flag and then rebuilds the totals and both
 * id lists from scratch. Callers read the results through getSelectList and getTmpNeedBuyList
 * after the user has finished choosing.
 */
package com.example.jinjiangshucheng.adapter;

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
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The group and child positions passed in by the list are the only keys used; getChild and
 * getGroup return null, so rows never come through the adapter's item accessors.
 */
public class BuyList_ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context _context;
	/**
	 * Ceiling of the chapter count over 20, so a short final block still gets its own group.
	 */
	private int groupCount;
	private static final String G_CB = "G_CB"; // 组Key
	private static final String C_CB = "C_CB"; // 子Key
	/**
	 * One map per group under G_CB, holding whether that header box is ticked.
	 */
	private List<Map<String, Boolean>> groupCheckBox;
	/**
	 * Always 20 maps per group, even for a short final group; getChildrenCount limits how many are
	 * shown.
	 */
	private List<List<Map<String, Boolean>>> childCheckBox;
	/**
	 * Ids of ticked chapters whose point string is not "0", kept alongside selectList, which holds
	 * every ticked id.
	 */
	private ArrayList<Integer> tmpNeedBuyList;
	private ArrayList<Integer> selectList;
	private List<ChapterInfo> tempEndList;
	private Button price_bt;
	private String novelId;
	/**
	 * Set once the needBuyChapterId row has been pre-ticked, so later rebinds of that row do not
	 * add its price again.
	 */
	private boolean isSelectDefaulst = false;
	private Button buyload_bt;
	private LinearLayout buy_or_down_ll;
	/**
	 * Chapter to pre-tick when its row is first built; set back to null when the user unticks it.
	 */
	private String needBuyChapterId;

	public BuyList_ExpandableListAdapter(Context context) {
		_context = context;
	}

	public BuyList_ExpandableListAdapter(Context context,
			List<ChapterInfo> tempEndList,LinearLayout buy_or_down_ll,Button price_bt,Button buyload_bt,String novelId) {
		_context = context;
		this.tempEndList = tempEndList;
		this.price_bt = price_bt;
		this.buyload_bt = buyload_bt;
		this.buy_or_down_ll = buy_or_down_ll;
		this.novelId = novelId;
		// 需要分组的组数
		if (tempEndList.size() % 20 == 0) {
			this.groupCount = tempEndList.size() / 20;
		} else {
			this.groupCount = tempEndList.size() / 20 + 1;
		}

		groupCheckBox = new ArrayList<Map<String, Boolean>>();
		childCheckBox = new ArrayList<List<Map<String, Boolean>>>();
		for (int i = 0; i < groupCount; i++) {
			// 初始化组默认值
			Map<String, Boolean> curGB = new HashMap<String, Boolean>();
			curGB.put(G_CB, false);
			groupCheckBox.add(curGB);
			List<Map<String, Boolean>> childCB = new ArrayList<Map<String, Boolean>>();
			// 每组需要分解的子项
			for (int j = 0; j < 20; j++) {
				// 初始化子项默认值
				Map<String, Boolean> curCB = new HashMap<String, Boolean>();
				curCB.put(C_CB, false);
				childCB.add(curCB);
			}
			childCheckBox.add(childCB);
		}

		tmpNeedBuyList = new ArrayList<Integer>();
		selectList = new ArrayList<Integer>();
	}
	/**
	 * Same set-up as the previous constructor, plus the chapter id that getChildView ticks by
	 * default.
	 */
	public BuyList_ExpandableListAdapter(Context context,
			List<ChapterInfo> tempEndList,LinearLayout buy_or_down_ll,Button price_bt,Button buyload_bt,String novelId,String needBuyChapterId) {
		_context = context;
		this.tempEndList = tempEndList;
		this.price_bt = price_bt;
		this.buyload_bt = buyload_bt;
		this.buy_or_down_ll = buy_or_down_ll;
		this.novelId = novelId;
		this.needBuyChapterId=needBuyChapterId;
		// 需要分组的组数
		if (tempEndList.size() % 20 == 0) {
			this.groupCount = tempEndList.size() / 20;
		} else {
			this.groupCount = tempEndList.size() / 20 + 1;
		}

		groupCheckBox = new ArrayList<Map<String, Boolean>>();
		childCheckBox = new ArrayList<List<Map<String, Boolean>>>();
		for (int i = 0; i < groupCount; i++) {
			// 初始化组默认值
			Map<String, Boolean> curGB = new HashMap<String, Boolean>();
			curGB.put(G_CB, false);
			groupCheckBox.add(curGB);
			List<Map<String, Boolean>> childCB = new ArrayList<Map<String, Boolean>>();
			// 每组需要分解的子项
			for (int j = 0; j < 20; j++) {
				// 初始化子项默认值
				Map<String, Boolean> curCB = new HashMap<String, Boolean>();
				curCB.put(C_CB, false);
				childCB.add(curCB);
			}
			childCheckBox.add(childCB);
		}

		tmpNeedBuyList = new ArrayList<Integer>();
		selectList = new ArrayList<Integer>();
	}
	class ChildrenViewHolder {
		CheckBox check_child_cb;
		TextView chapter_price_tv;
		TextView download_status_tv;
		TextView chapter_name_tv;
		TextView lblListHeader;
		TextView orgin_price_tv;
		RelativeLayout download_writer_lock_rl;
		RelativeLayout download_manager_lock_rl;
		RelativeLayout download_main_rl;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	static class ViewHolder {
		CheckBox check_child_cb;
		CheckBox check_parent_cb;
		TextView lblListHeader;
		ImageView group_iv;
	}

	@Override
	public View getChildView(final int groupPosition,final  int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is not reused, so listeners from
		// an earlier binding never stay on a row.
		final ChildrenViewHolder holder=new ChildrenViewHolder();
		LayoutInflater infalInflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView=infalInflater.inflate(
				R.layout.item_child_download, null);
		convertView.setTag(holder);
		holder.check_child_cb=(CheckBox) convertView.findViewById(R.id.check_child_cb);
		
		holder.chapter_price_tv=(TextView) convertView.findViewById(R.id.chapter_price_tv);
		holder.download_status_tv=(TextView) convertView.findViewById(R.id.download_status_tv);
		holder.chapter_name_tv=(TextView) convertView.findViewById(R.id.chapter_name_tv);
		holder.lblListHeader=(TextView) convertView.findViewById(R.id.lblListHeader);
		holder.orgin_price_tv=(TextView) convertView.findViewById(R.id.orgin_price_tv);
		holder.download_writer_lock_rl=(RelativeLayout) convertView.findViewById(R.id.download_writer_lock_rl);
		holder.download_manager_lock_rl=(RelativeLayout) convertView.findViewById(R.id.download_manager_lock_rl);
		holder.download_main_rl=(RelativeLayout) convertView.findViewById(R.id.download_main_rl);
		
		// Flat index into the chapter list; for example, group 2, child 5 reads entry 45.
		holder.orgin_price_tv.setText(tempEndList
				.get(groupPosition * 20 + childPosition).getOriginalPriceMessage());
		holder.chapter_price_tv.setText(tempEndList
				.get(groupPosition * 20 + childPosition).getPointMeassge());
		// Strikes through the original price so it shows next to the current point price.
		holder.orgin_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		holder.chapter_name_tv.setText(tempEndList
				.get(groupPosition * 20 + childPosition).getChapterName());
		String pointTmp = tempEndList
				.get(groupPosition * 20 + childPosition).getPoint();
		// isProtect为1时价格标红
		String isProtect=tempEndList.get(groupPosition * 20 + childPosition).getIsProtect();
		if("1".equals(isProtect)){
			holder.chapter_price_tv.setTextColor(Color.RED);
		}
		final String chapterid=tempEndList.get(groupPosition * 20 + childPosition).getChapterId().toString();
		holder.lblListHeader.setText(chapterid);
		String path = FileUtil.getInstance().get_novel_down_path();
		// A chapter counts as downloaded when its file exists at downloadPath/novelId/chapterId
		// plus the book extension.
		if(WAFileUtil.wafIsFileExist(path + "/" + novelId + "/" + chapterid + FileUtil.BOOKFORMAT)){
			holder.download_status_tv.setText("(已下载)");		
		}else{
			holder.download_status_tv.setText("");	
		}
		Integer isLock=tempEndList.get(groupPosition * 20 + childPosition).getIsLock();
		// A value of 1 shows the writer-lock layout and 2 the manager-lock layout; 3 leaves the
		// layouts as inflated; any other value shows the normal row.
		if(isLock==1){
			holder.download_main_rl.setVisibility(View.GONE);
			holder.download_writer_lock_rl.setVisibility(View.VISIBLE);
			holder.download_manager_lock_rl.setVisibility(View.GONE);
		}else if(isLock==2){
			holder.download_main_rl.setVisibility(View.GONE);
			holder.download_manager_lock_rl.setVisibility(View.VISIBLE);
			holder.download_writer_lock_rl.setVisibility(View.GONE);
		}else if(isLock==3){
		}else{
			holder.download_main_rl.setVisibility(View.VISIBLE);
			holder.download_writer_lock_rl.setVisibility(View.GONE);
			holder.download_manager_lock_rl.setVisibility(View.GONE);
		}
		// The stored state is restored before any listener is attached, so this setChecked does
		// not call handleChildChecked and does not count the price twice.
		holder.check_child_cb.setChecked(childCheckBox.get(groupPosition).get(childPosition).get(C_CB));
		// The listener is not attached yet, so the default tick stores the flag and calls
		// handleChildChecked directly to add its price and ids.
		if(needBuyChapterId!=null && needBuyChapterId.equalsIgnoreCase(chapterid)){
			if(!isSelectDefaulst){
				holder.check_child_cb.setChecked(true);
				childCheckBox.get(groupPosition).get(childPosition)
				.put(C_CB, holder.check_child_cb.isChecked());
				handleChildChecked(holder.check_child_cb, true, groupPosition, childPosition);
				isSelectDefaulst=true;
			}
		}
		
		// The click handler only stores the new state in childCheckBox, so the next rebuild shows
		// it; the checked-change listener below does the money and list updates.
		holder.check_child_cb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				childCheckBox.get(groupPosition).get(childPosition)
						.put(C_CB, holder.check_child_cb.isChecked());
			}
		});
		
		holder.check_child_cb
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean cb) {
						handleChildChecked(buttonView, cb, groupPosition, childPosition);
						// Once the pre-ticked chapter is unticked, clearing the id stops it from
						// matching any row again.
						if(needBuyChapterId!=null && needBuyChapterId.equalsIgnoreCase(chapterid)
								&& chapterid.equalsIgnoreCase(needBuyChapterId) && !cb){
							needBuyChapterId=null;
						}
					}
				});
		return convertView;
	}

	/**
	 * Updates the totals by one chapter, going by buttonView.isChecked() and not the cb argument.
	 * For example, with money at 10, ticking a chapter whose point is "5" sets money to 15 and the
	 * label to 需要15晋江币. A point that cannot be parsed sets the total to 1 and shows a toast.
	 */
	private void handleChildChecked(CompoundButton buttonView,boolean cb, int groupPosition,
			int childPosition) {
		if (buttonView.isChecked()) {
			buy_or_down_ll.setVisibility(View.VISIBLE);
			try {
				AppContext.money += Integer.parseInt(tempEndList.get(groupPosition * 20 + childPosition).getPoint());
			} catch (NumberFormatException e) {
				AppContext.money = 1;
				T.show(_context, "金额计算异常!", Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
			try {
				AppContext.orignMoney += Integer.parseInt(tempEndList.get(groupPosition * 20 + childPosition).getOriginalPrice());
			} catch (NumberFormatException e) {
				AppContext.orignMoney = 1;
				e.printStackTrace();
			}
			// The total so far decides whether the button says buy or free; a free total still
			// records the id in selectList but not in tmpNeedBuyList.
			if(AppContext.money>0){
				price_bt.setText("需要"+AppContext.money+"晋江币");
				buyload_bt.setText("点击购买");
				selectList.add(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
				if(!"0".equals(tempEndList.get(groupPosition * 20 + childPosition).getPoint())){
					tmpNeedBuyList.add(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
				}
			}else{
				price_bt.setText("需要"+AppContext.money+"晋江币");
				buyload_bt.setText("免费");
				selectList.add(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
			}
			AppContext.chapterIds.add(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
			notifyDataSetChanged();
		} else {
			try {
				// The price is only subtracted while the total is positive, so unticking a chapter
				// when the total is 0 cannot push it below zero.
				if ( AppContext.money > 0) {
					AppContext.money -= Integer.parseInt(tempEndList
							.get(groupPosition * 20 + childPosition).getPoint());
					AppContext.orignMoney -= Integer.parseInt(tempEndList.get(groupPosition * 20 + childPosition).getOriginalPrice());
				}
			} catch (NumberFormatException e) {
				AppContext.money = 1;
				AppContext.orignMoney = 1;
				e.printStackTrace();
			}
			if(AppContext.money>0){
				price_bt.setText("需要"+AppContext.money+"晋江币");
				buyload_bt.setText("点击购买");
				// getChapterId gives an Integer, so remove(Object) takes out the first equal id
				// instead of treating the value as an index.
				selectList.remove(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
				tmpNeedBuyList.remove(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
			}else{
				price_bt.setText("需要"+AppContext.money+"晋江币");
				buyload_bt.setText("免费");
				selectList.remove(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
				tmpNeedBuyList.remove(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
			}
			AppContext.chapterIds.remove(tempEndList.get(groupPosition * 20 + childPosition).getChapterId());
			notifyDataSetChanged();
		}
	}

	/**
	 * For example, 45 chapters make the last group hold 45 % 20 = 5 rows, while 40 chapters give a
	 * full 20.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		//最后一行的处理
		if(groupCount-1==groupPosition){
			if(tempEndList.size()%20!=0){
				return tempEndList.size()%20;
			}
		}
		return 20;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return this.groupCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ViewHolder groupHolder;
		// Header rows are reused through the ViewHolder tag, unlike child rows.
		if (convertView == null) {
			groupHolder = new ViewHolder();
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=infalInflater.inflate(
					R.layout.item_group_download, null);
			groupHolder.group_iv = (ImageView) convertView.findViewById(R.id.group_iv);
			groupHolder.check_parent_cb = (CheckBox) convertView
					.findViewById(R.id.check_parent_cb);
			groupHolder.lblListHeader=(TextView) convertView.findViewById(R.id.lblListHeader);
			convertView.setTag(groupHolder);
		}else{
			groupHolder=(ViewHolder) convertView.getTag();
		}
		if (isExpanded) {
			groupHolder.group_iv.setBackgroundResource(R.drawable.deepgreyuparrow);
		} else {
			groupHolder.group_iv.setBackgroundResource(R.drawable.deepgreydown_arrow);
		}
		StringBuffer buffer = new StringBuffer();
		int firstChapterIndex = 0;
		ChapterInfo firstChapterInfo = null;
		// Labels are offset by the first chapter's id minus 1 whenever the list is not
		// empty. If the first id is 101, group 0 reads 第101章-第120章.
		if (tempEndList.size() > 0) {
			firstChapterInfo = tempEndList.get(0);
		}
		if (firstChapterInfo != null) {
			firstChapterIndex = firstChapterInfo.getChapterId() - 1;
		}

		// The last group ends at the list size instead of a multiple of 20; for example, 45
		// chapters starting at id 1 give group 2 the label 第41章-第45章.
		if (groupPosition == getGroupCount() - 1) {// 最后一行的处理
			buffer.append("第")
					.append(groupPosition * 20 + 1 + firstChapterIndex)
					.append("章")
					.append("-第")
					.append(tempEndList.size() + firstChapterIndex)
					.append("章");
		} else {
			buffer.append("第")
					.append(groupPosition * 20 + 1 + firstChapterIndex)
					.append("章")
					.append("-第")
					.append((groupPosition+1) * 20 + firstChapterIndex)
					.append("章");
		}
		groupHolder.lblListHeader.setText(buffer.toString());
		// setChecked here fires no onClick, so restoring the header state does not trigger the
		// recount below.
		groupHolder.check_parent_cb.setChecked(groupCheckBox.get(groupPosition)
				.get(G_CB));
		groupHolder.check_parent_cb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// changChildStates also sets the unused slots after the end of a short last group;
				// the recount skips them with the i*20+j < size check.
				if (groupHolder.check_parent_cb.isChecked()) {
					boolean isChecked = groupHolder.check_parent_cb.isChecked();
					groupCheckBox.get(groupPosition).put(G_CB,isChecked );
					changChildStates(groupPosition, isChecked);
					buy_or_down_ll.setVisibility(View.VISIBLE);
				} else {
					boolean isChecked = groupHolder.check_parent_cb.isChecked();
					groupCheckBox.get(groupPosition).put(G_CB,isChecked);
					changChildStates(groupPosition, isChecked);
				}
				// Rebuilds both lists and both totals from every child flag in every group. A
				// ticked chapter goes into selectList in any case, but only adds to the money when
				// its point is above 0 and its isLock is 0. For example, two ticked unlocked
				// chapters priced "3" and "0" give sumMoney 3 and tmpNeedBuyList with one id.
				int sumMoney = 0;
				int orginSumMoney=0;
				tmpNeedBuyList.clear();
				selectList.clear();
				for (int i = 0; i < groupCount; i++) {
					List<Map<String, Boolean>> aGroupList = childCheckBox.get(i);
					for (int j = 0; j < aGroupList.size(); j++) {
						if ((i * 20) + j < tempEndList.size()) {
							boolean isCheck = aGroupList.get(j).get(C_CB);
							if(isCheck){
								selectList.add(tempEndList.get(i * 20 + j).getChapterId());
								String itemMoney = tempEndList.get( i * 20 + j).getPoint();
								String itemSumMoney = tempEndList.get( i * 20 + j).getOriginalPrice();
								Integer islocking=tempEndList.get( i * 20 + j).getIsLock();
								if (Integer.valueOf(itemMoney)>0&&islocking==0) {
									int chapterId = tempEndList.get( i * 20 + j).getChapterId();
									sumMoney+= Integer.valueOf(itemMoney);
									orginSumMoney+= Integer.valueOf(itemSumMoney);
									//价格为0的不加入临时列表
										if(!"0".equals(itemMoney)){
											tmpNeedBuyList.add(chapterId);
										}
								}
							}
						}
					}
				}
				// These totals replace whatever handleChildChecked had built up before.
				AppContext.money = sumMoney;
				AppContext.orignMoney = orginSumMoney;
				if(AppContext.money>0){
					price_bt.setText("需要"+AppContext.money+"晋江币");
					buyload_bt.setText("点击购买");
				}else{
					buyload_bt.setText("免费");
					price_bt.setText("需要"+AppContext.money+"晋江币");
				}
				notifyDataSetChanged();
			}
		});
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

	/**
	 * 选择全部
	 */
	public void btSelectAll() {
		this.changeGroupStates(true);
		notifyDataSetChanged();
	}

	/**
	 * 取消全部
	 */
	public void btCanelAll() {
		this.changeGroupStates(false);
		notifyDataSetChanged();
	}

	// 改变组内子项状态
	private void changChildStates(int groupPosition, Boolean isChecked) {
		for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
			childCheckBox.get(groupPosition).get(i).put(C_CB, isChecked);

		}
	}

	// 改变组-子状态
	private void changeGroupStates(Boolean isChecked) {
		for (int i = 0; i < groupCount; i++) {
			groupCheckBox.get(i).put(G_CB, isChecked);
			changChildStates(i, isChecked);
		}
	}

	/**
	 * Creates the list if it is still null; both full constructors create it already, so only the
	 * context-only constructor leaves it empty until now.
	 */
	public ArrayList<Integer> getTmpNeedBuyList() {
		if(tmpNeedBuyList==null){
			tmpNeedBuyList=new ArrayList<Integer>();
		}
		return tmpNeedBuyList;
	}

	/**
	 * Returns the adapter's own list object, so later ticks change what the caller holds.
	 */
	public ArrayList<Integer> getSelectList() {
		return selectList;
	}

}
