/*
 * Binds a list of Novel objects to grid cells, each showing one title in a single TextView,
 * optionally followed by a colored star and a half-price label rendered through Html.fromHtml. The
 * list arrives through a constructor or setDate, and getCount reads its size. getView picks the
 * markup from each item's showStar and monthflag values, both compared against the string "1".
 * monthflag is only consulted when isShowhalfPrice was passed as true to the three-argument
 * constructor.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.fenreren.reader.R;

import java.util.List;

@SuppressLint("InflateParams")
public class BS_Vip_Force_Recommend_GridView_Adapter extends BaseAdapter {

	private List<Novel> imgLists;

	private LayoutInflater inflater;

	/**
	 * Stays false for the one- and two-argument constructors, so those grids never read monthflag.
	 */
	private boolean isShowhalfPrice=false;

	public BS_Vip_Force_Recommend_GridView_Adapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public BS_Vip_Force_Recommend_GridView_Adapter(Context context,List<Novel> imgLists) {
		this.imgLists = imgLists;
		inflater = LayoutInflater.from(context);

	}
	public BS_Vip_Force_Recommend_GridView_Adapter(Context context,List<Novel> imgLists,boolean isShowhalfPrice) {
		this.imgLists = imgLists;
		this.isShowhalfPrice=isShowhalfPrice;

		inflater = LayoutInflater.from(context);

	}

	/**
	 * Only swaps the reference, so the caller has to call notifyDataSetChanged for the grid to
	 * redraw.
	 */
	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		if (imgLists==null) {
			return 0;
		}else{
			return imgLists.size();
		}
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bs_force_recommend, null);
			holder.setting_tv = (TextView) convertView.findViewById(R.id.setting_tv);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset to END on every bind because a recycled cell may still carry MIDDLE from a
		// decorated item. Only the decorated branches switch to MIDDLE, which keeps the trailing
		// star or label visible when a title is too long.
		holder.setting_tv.setEllipsize(TextUtils.TruncateAt.END);
		String novelName = imgLists.get(position).getNovelName();
		// Escaped so that characters such as < or & in a title are shown literally once spliced
		// into the markup below. The plain-text branches use the raw name instead.
		String htmlName = novelName == null ? null : TextUtils.htmlEncode(novelName);
		if(isShowhalfPrice){
			// With isShowhalfPrice set: monthflag "1" plus showStar "1" shows name, star and
			// label; monthflag "1" alone shows name and label; showStar "1" alone shows name and
			// star; anything else shows the bare name.
			if("1".equals(imgLists.get(position).getMonthflag())) {
				holder.setting_tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				if("1".equals(imgLists.get(position).getShowStar())){
					holder.setting_tv.setText(Html.fromHtml("<span>" +htmlName+
							"<font color='#009900'> *</font>"+
							"<font color='#3dd4a4'> 半价</font>"+
							"</span>"
					));
				}else {
					holder.setting_tv.setText(Html.fromHtml("<span>" +htmlName+
							"<font color='#3dd4a4'>   半价</font>"+
							"</span>"
					));
				}
			}else{
				if("1".equals(imgLists.get(position).getShowStar())){
					holder.setting_tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
					holder.setting_tv.setText(Html.fromHtml("<span>" +htmlName+
							"<font color='#009900'> *</font>"+
							"</span>"
					));
				}else{
					holder.setting_tv.setText(novelName);
				}
			}
		}else{
			// A null showStar gives the plain name, the same result as any value other than "1".
			if (imgLists.get(position).getShowStar()==null) {
				holder.setting_tv.setText(novelName);
			} else if ("1".equals(imgLists.get(position).getShowStar())) {

				holder.setting_tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				holder.setting_tv.setText(Html.fromHtml("<span>" +htmlName+
						"<font color='#009900'> *</font>"+
						"</span>"
				));
			} else {
				holder.setting_tv.setText(novelName);
			}
		}



		return convertView;
	}

	private class ViewHolder {
		public TextView setting_tv;
    }

}
