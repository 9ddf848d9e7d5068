/*
 * Lists a novel's chapters for purchase. Each row is marked as locked, already bought or
 * selectable, depending on the item's lock and buy fields. For selectable rows, the checkbox
 * writes its state into the item's buy flag in the shared list. A caller that keeps the same list
 * can read those flags to find which chapters the user picked.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.NovelBuyInfo;
import com.fenreren.reader.R;

import java.util.List;

public class NovelBuyDetails_Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's items are changed in place by the checkbox clicks.
	 */
	private List<NovelBuyInfo> mList;
	private LayoutInflater inflater;

	public NovelBuyDetails_Adapter(Context mContext, List<NovelBuyInfo> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		inflater=LayoutInflater.from(mContext);
	}
	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<NovelBuyInfo> mList){
		this.mList=mList;
	}
	@Override
	public int getCount() {
		return mList==null ? 0:mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_novelbuy_adapter, null);
			holder.ischapterBuy_tv=(TextView) convertView.findViewById(R.id.ischapterBuy_tv);
			holder.vip_chapterName_tv=(TextView) convertView.findViewById(R.id.vip_chapterName_tv);
			holder.novelbuy_iv=(ImageView) convertView.findViewById(R.id.novelbuy_iv);
			holder.novelbuy_cb=(CheckBox) convertView.findViewById(R.id.novelbuy_cb);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// The label is built from the chapter id: id 5 is shown as "第5章".
		holder.vip_chapterName_tv.setText("第"+mList.get(position).getChapterid()+"章");
		// Lock is checked first, so a row with isLock "2" shows the lock icon even if buystatus is
		// "1".
		if ("2".equals(mList.get(position).getIsLock())) {
			holder.novelbuy_iv.setVisibility(View.VISIBLE);
			holder.novelbuy_cb.setVisibility(View.GONE);
			holder.ischapterBuy_tv.setVisibility(View.GONE);
			// Locked and purchased rows share this text color, and selectable rows get a different
			// one.
			holder.vip_chapterName_tv.setTextColor(0xff8b8b8b);
		}else if("1".equals(mList.get(position).getBuystatus())){
			holder.novelbuy_cb.setVisibility(View.GONE);
			holder.ischapterBuy_tv.setVisibility(View.VISIBLE);
			holder.novelbuy_iv.setVisibility(View.GONE);
			holder.ischapterBuy_tv.setText("[已购买]");
			holder.vip_chapterName_tv.setTextColor(0xff8b8b8b);
		}else{
			holder.novelbuy_cb.setVisibility(View.VISIBLE);
			holder.ischapterBuy_tv.setVisibility(View.GONE);
			holder.novelbuy_iv.setVisibility(View.GONE);
			holder.vip_chapterName_tv.setTextColor(0xff3ed3a4);
			// The check state is set from the model on every bind, so a recycled row does not keep
			// the previous row's tick.
			if (mList.get(position).isBuy()) {
				holder.novelbuy_cb.setChecked(true);
			}else {
				holder.novelbuy_cb.setChecked(false);
			}
		}
		final ViewHolder finalHolder = holder;
		// A new listener is attached on every bind and captures this row's position, which
		// replaces the listener of the row that used this view before. It is a click listener, so
		// the setChecked calls above do not trigger it.
		holder.novelbuy_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already reflects the toggle that this click made.
				if (finalHolder.novelbuy_cb.isChecked()) {
					mList.get(position).setBuy(true);
				}else {
					mList.get(position).setBuy(false);
				}
				
			}
		});
		return convertView;
	}


	private class ViewHolder{
		public TextView ischapterBuy_tv;
		public TextView vip_chapterName_tv;
		public ImageView novelbuy_iv;
		public CheckBox novelbuy_cb;
	}

}
