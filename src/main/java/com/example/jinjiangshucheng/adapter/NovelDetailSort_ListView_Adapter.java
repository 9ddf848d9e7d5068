/*
 * Shows one row per category, using the category names from cateInfo in the item_create_sort
 * layout. The adapter also keeps a list of selected novels and two flags that selectAll,
 * cancleAll, showCheckBox and hideCheckBox change. The row binding shown here reads neither the
 * flags nor that list.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.List;

public class NovelDetailSort_ListView_Adapter extends BaseAdapter{
	private List<Novel> imgLists;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The selected novels. getCb_Name returns this list itself, so the caller sees later changes
	 * and can change it.
	 */
	private List<Novel> cb_Name;
	private boolean isShowSelect=false;
	private boolean allSelect=false;
	private List<BookCateInfo> cateInfo;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public NovelDetailSort_ListView_Adapter(Context context, List<Novel> imgLists,List<BookCateInfo> cateInfo) {
		this.imgLists = imgLists;
		this.context = context;
		cb_Name=new ArrayList<Novel>() ;
		inflater = LayoutInflater.from(context);
		this.cateInfo=cateInfo;
	}
	public  List<Novel> getCb_Name() {
		return cb_Name;
	}
	/**
	 * addAll appends on every call, so calling selectAll twice without cancleAll puts each novel
	 * in the list twice.
	 */
	public void  selectAll() {
			allSelect=true;
			cb_Name.addAll(imgLists) ;
	}
	/**
	 * Empties the selection and clears the all-selected flag.
	 */
	public void  cancleAll() {
			cb_Name.clear();
			allSelect=false;
	}
	public void  showCheckBox() {
		isShowSelect=true;
	}
	public void  hideCheckBox() {
		isShowSelect=false;
	}
	@Override
	public int getCount() {
		// The row count comes from the categories, not from the novel list.
		return cateInfo.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_create_sort, null);
			holder.tv_group_item=(TextView) convertView.findViewById(R.id.tv_group_item);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.tv_group_item.setText(cateInfo.get(position).getCateName());
		return convertView;
	}


	private class ViewHolder {
		public TextView tv_group_item;

	}
}
