/*
 * Shows one row per category name, with the number of books in it and a small grid of up to four
 * covers. For each row, getView looks up the category's novels by name. A trailing entry that
 * carries a message is left out of the count, and message entries are skipped when covers are
 * picked. Tapping a row sends the category name to the listener's itemFeedBack. setDate2 swaps the
 * data, but the adapter never refreshes itself, so the caller has to do that.
 */
package com.example.jinjiangshucheng.write.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.adapter.ListModeSmallImageAdapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义分类书架适配器
 */
public class MyAuthorBookShelf_List_More_Adapter extends BaseAdapter {

	/**
	 * Maps each category name to its novels; every name in cateList needs a key here, because
	 * getView calls size() on the lookup without a null check.
	 */
	private HashMap<String,List<Novel>>  sortNovelMap;
	/**
	 * Sets the row order: position i shows cateList.get(i).
	 */
	private List<String >cateList;
	/**
	 * Reassigned for each cover built in getView, so it ends up holding only the last one.
	 */
	private Novel novel = null;
	private Context context;
	private LayoutInflater inflater;
	private DeleteClassAdapterListener deleteClassAdapterListener;
	public MyAuthorBookShelf_List_More_Adapter(Context contextt, HashMap<String,List<Novel>>  sortNovelMap, List<String> catelist,DeleteClassAdapterListener deleteClassAdapterListener) {
		this.sortNovelMap = sortNovelMap;
		this.context = contextt;
		this.cateList = catelist;
		this.deleteClassAdapterListener = deleteClassAdapterListener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces both sources without calling notifyDataSetChanged, so the list shows the new data
	 * only once the caller refreshes it.
	 */
	public void setDate2(HashMap<String,List<Novel>>  sortNovelMap, List<String> catelist){
		this.sortNovelMap = sortNovelMap;
		this.cateList = catelist;
	}
	
	public void setDateDeleteIcon(boolean isShow ,int postion){
	
	}
	
	@Override
	public int getCount() {
		int count = 0;
		// A null or empty category list gives zero rows.
		if(cateList== null || cateList.size() == 0){
			count = 0;
		}else{
			count = cateList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// No item is returned; rows are resolved by position through cateList instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mybookshelf_list_more, null);
			holder.gridview_img = (MyNonScrollGridView) convertView.findViewById(R.id.gridview_img);
			holder.sort_name_tv = (TextView) convertView.findViewById(R.id.sort_name_tv);
			holder.book_counts_tv = (TextView) convertView.findViewById(R.id.book_counts_tv);
			holder.mainrl = (RelativeLayout) convertView.findViewById(R.id.mainrl);
			holder.update_iv = (ImageView) convertView.findViewById(R.id.update_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The count starts at the list size and drops by one when the last entry has a non-null
		// message. For example, five entries whose last one is a message show "共4本".
		int  count = sortNovelMap.get(cateList.get(position)).size();
		List<Novel> sortNovelList = new ArrayList<Novel>();
		if(count>0){
			if(sortNovelMap.get(cateList.get(position)).get(count-1).getMessage()!=null){
				count--;
			}
		}
		
		holder.book_counts_tv.setText("共"+count+"本");
		// Only indices 0 to 3 are examined, and message entries among them are skipped, so the
		// grid gets at most four covers.
		for (int i = 0; i < count; i++) {
			if (i < 4) {
				// Only the cover is copied into a new Novel for the grid.
				novel = new Novel();
				if(sortNovelMap.get(cateList.get(position)).get(i).getMessage()==null){//动态消息过滤掉
					novel.setCover(sortNovelMap.get(cateList.get(position)).get(i).getCover());
					sortNovelList.add(novel);
				}
			}
		}
	
		holder.update_iv.setVisibility(View.GONE);
		
		
		// A new small-image adapter is built on every bind from the filtered cover list.
		ListModeSmallImageAdapter listModeSmallImageAdapter = new ListModeSmallImageAdapter(context, sortNovelList);
		holder.gridview_img.setAdapter(listModeSmallImageAdapter);
		holder.sort_name_tv.setText(cateList.get(position));

		// The listener is set again on every bind so that it captures this position; the parameter
		// is final so the inner class can read it.
		holder.mainrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener passed to the constructor must be non-null, or a tap fails here.
				deleteClassAdapterListener.itemFeedBack(cateList.get(position));
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		MyNonScrollGridView gridview_img;
		ImageView update_iv;
		TextView sort_name_tv, book_counts_tv;
		RelativeLayout mainrl;
	}

	public interface DeleteClassAdapterListener{
		
		/**
		 * 删除分类通知
		 * @param cateName  当前该删除的分类
		 * @param state 当前触发的状态
		 */
		void feedBack(String cateName, final int state);
		
		/**
		 * 点击item的回调
		 * @param cateName
		 */
		void itemFeedBack(String cateName);
		
		/**编辑模式的回调
		 * @param position
		 */
		void itemLongFeedBack(int position);
	}
}
