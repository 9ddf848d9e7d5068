/*
 * Shows a grid of tag strings and tracks which are chosen, allowing at most four. chooseItem flips
 * the position's flag in selectTags and adds or removes the tag text in savedTagPos. getView
 * colours each cell from selectTags, so the caller must refresh the grid after chooseItem. Tags
 * preselected through the constructor count toward the limit.
 */
package com.example.jinjiangshucheng.write.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.List;

public class Tag_GridView_Adapter extends BaseAdapter {

	private String[] imgLists;
	private Context context;
	
	/**
	 * Keyed by position, with true meaning selected; when passed to the constructor, it is the
	 * caller's own instance.
	 */
	private SparseBooleanArray selectTags;
	/**
	 * Holds tag texts, not positions. The constructor fills it from initTagSelect without marking
	 * selectTags, so those positions must already be true there to show as selected and be
	 * removable.
	 */
	private ArrayList<String> savedTagPos = new ArrayList<String>();
	private int divideNum = 0;
	private LayoutInflater inflater;
	
	public Tag_GridView_Adapter(Context context) {
		this.context = context;
		this.selectTags = new SparseBooleanArray();
		
		inflater=LayoutInflater.from(context);
	}

	/**
	 * @param context
	 * @param imgLists
	 * @param selectTags 判断是否选中
	 * @param initTagSelect	已经选中的tag（没有可传null）
	 * @param divideNum 标签背景的分割点
	 */
	public Tag_GridView_Adapter(Context context,
			String[] imgLists,SparseBooleanArray selectTags,List<String> initTagSelect, int divideNum) {
		this.imgLists = imgLists;
		this.context = context;
		this.selectTags = selectTags;
		this.divideNum = divideNum;
		// 将传过来标签已经选择了的放到savedTagPos
		if(initTagSelect!=null){
			for (int i = 0; i < initTagSelect.size(); i++) {
				savedTagPos.add(initTagSelect.get(i));
			}
		}
		
		inflater=LayoutInflater.from(context);
	}
	
	public void setDate(String[] imgLists){
		this.imgLists = imgLists;
	}

	/**
	 * Deselecting removes the first equal text. Selecting works only while fewer than four tags
	 * are saved: with four held, a fifth tap shows the limit message and changes nothing.
	 */
	public void chooseItem(int pos) {
		if (selectTags.get(pos)) {
			selectTags.put(pos, selectTags.get(pos) ? false : true);
			// 移除选中的值
			savedTagPos.remove(imgLists[pos]);
		} else {			
			if (savedTagPos.size() < 4) {
				savedTagPos.add(imgLists[pos]);
				selectTags.put(pos, selectTags.get(pos) ? false : true);
			} else {
				T.show(context, "最多只能选择4个标签！", Toast.LENGTH_SHORT);
			}
		}

	}

	public ArrayList<String> getSavedTagPos() {
		return savedTagPos;
	}

	@Override
	public int getCount() {
		return imgLists == null ? 0 : imgLists.length;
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
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_choose_tag, null);
			holder.setting_tv=(TextView) convertView.findViewById(R.id.setting_tv);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		if (selectTags.get(position)) {
			holder.setting_tv.setTextColor(0xFF0D916D);
		} else {
			holder.setting_tv.setTextColor(0xFF8B8B8B);
		}
		holder.setting_tv.setText(imgLists[position]);

		// When divideNum is non-zero, positions at or past it get dialog_style_color and earlier
		// ones get bg_tag_click_style_color; with divideNum 3, cells 0–2 differ from cells 3
		// onward. At 0, no background is set.
		if(divideNum!=0){
			// 分割点之后的标签使用另一种背景
			if (position > divideNum - 1) {
				holder.setting_tv.setBackgroundResource(R.drawable.dialog_style_color);
			} else {
				holder.setting_tv.setBackgroundResource(R.drawable.bg_tag_click_style_color);
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		public TextView setting_tv;
	}
}
