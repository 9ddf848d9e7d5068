/*
 * Binds a list of VIP novel records to rows that show a novel name and three status cells,
 * colouring each status 0xff3ed3a4 when its value is "是" and black otherwise. Tapping the name or
 * the subscribed-chapter cell opens a details dialog. Tapping either of the other two status cells
 * opens a state dialog. That dialog's refresh callback edits the shared list in place, either
 * flipping a flag to "是"/"否" or removing the row, and then calls notifyDataSetChanged so every
 * visible row is rebound from the updated list.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.VipServiceNovel;
import com.example.jinjiangshucheng.ui.dialog.NovelBuy_Details_Dialog;
import com.example.jinjiangshucheng.ui.dialog.VipService_State_Dialog;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 会员包月自定义adapter
 * 
 */
public class VipService_Adapter extends BaseAdapter {
	private List<VipServiceNovel> mList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Passed unchanged to every state dialog; the constructor and setData overwrite this empty
	 * default.
	 */
	private String concerns = "";

	public VipService_Adapter(Context mContext, List<VipServiceNovel> mList, String concerns) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.concerns = concerns;
		inflater = LayoutInflater.from(mContext);

	}
	/**
	 * Replaces the list and the concerns value but does not call notifyDataSetChanged, so the
	 * caller must do that for the rows to redraw.
	 */
	public void setData(List<VipServiceNovel> mList,String concerns){
		this.mList = mList;
		this.concerns = concerns;
		
	}

	/**
	 * Together with isEnabled returning false, the list never treats a row as clickable; all
	 * clicks come from the listeners set on the individual TextViews in getView.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list can be shown before any data arrives.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; code that needs a record reads mList directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Standard holder reuse: a new row is inflated and its four TextViews are looked up once,
		// then cached in the view's tag for later binds.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_vipservice_adapter, null);
			holder.vip_novelName_tv = (TextView) convertView.findViewById(R.id.vip_novelName_tv);
			holder.vip_subscriberNovel_tv = (TextView) convertView.findViewById(R.id.vip_subscriberNovel_tv);
			holder.vip_isUpdate_tv = (TextView) convertView.findViewById(R.id.vip_isUpdate_tv);
			holder.vip_automaticRead_tv = (TextView) convertView.findViewById(R.id.vip_automaticRead_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.vip_novelName_tv.setText(mList.get(position).getNovelNamme());

		// The literal comes first so that a null flag falls through to black instead of throwing.
		if ("是".equals(mList.get(position).getSubscriberNovel())) {
			holder.vip_subscriberNovel_tv.setTextColor(0xff3ed3a4);
		} else {
			holder.vip_subscriberNovel_tv.setTextColor(0xff000000);
		}
		if ("是".equals(mList.get(position).getIsUpdate())) {
			holder.vip_isUpdate_tv.setTextColor(0xff3ed3a4);
		} else {
			holder.vip_isUpdate_tv.setTextColor(0xff000000);
		}
		if ("是".equals(mList.get(position).getAutomaticRead())) {
			holder.vip_automaticRead_tv.setTextColor(0xff3ed3a4);
		} else {
			holder.vip_automaticRead_tv.setTextColor(0xff000000);
		}

		// The text is set after the colour on every bind, so a recycled row never keeps the values
		// of the record it showed before.
		holder.vip_subscriberNovel_tv.setText(mList.get(position).getSubscriberNovel());
		holder.vip_isUpdate_tv.setText(mList.get(position).getIsUpdate());
		holder.vip_automaticRead_tv.setText(mList.get(position).getAutomaticRead());

		// The listeners are reattached on each bind, and each captures this bind's position. After
		// a removal, notifyDataSetChanged rebinds the rows, so the captured positions are
		// refreshed.
		holder.vip_novelName_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NovelBuyDetails(mList.get(position));
			}
		});

		// Both this cell and the auto-renew cell open the same state dialog, and the callback's
		// type argument decides which field changes.
		holder.vip_isUpdate_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NovelState(mList.get(position), position);
			}
		});
		holder.vip_automaticRead_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NovelState(mList.get(position), position);
			}
		});

		holder.vip_subscriberNovel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NovelBuyDetails(mList.get(position));
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public TextView vip_novelName_tv;// 订阅小说
		public TextView vip_subscriberNovel_tv;// 订阅章节
		public TextView vip_isUpdate_tv;// 是否更新提醒
		public TextView vip_automaticRead_tv;// 是否自动续订
	}

	/**
	 * 用于更新VIP包月小说订阅信息
	 * 
	 * @param mVipServiceNovel
	 * @param pos
	 */
	private void NovelState(VipServiceNovel mVipServiceNovel, final int pos) {
		// In the callback, "open" sets the matching flag to "是" and any other operation sets it to
		// "否". For example, type "renew" with "open" sets automaticRead to "是". Type "concerns"
		// removes the row whichever operation is given, and an unknown type changes nothing but
		// still triggers a redraw.
		VipService_State_Dialog vipServiceState = new VipService_State_Dialog(mContext, R.style.Dialog, mVipServiceNovel,
		        concerns, new VipService_State_Dialog.RefreshInterface() {

			        @Override
			        public void refresh(String type, String operation) {
				        if ("open".equals(operation)) {
					        if ("subscribe".equals(type)) {
						        mList.get(pos).setIsUpdate("是");
					        } else if ("renew".equals(type)) {
						        mList.get(pos).setAutomaticRead("是");
					        } else if ("concerns".equals(type)) {
						        // Removing the row shifts every later row up by one; the notify
						        // call below rebinds them so their click positions match again.
						        mList.remove(pos);
					        }
				        } else {
					        if ("subscribe".equals(type)) {
						        mList.get(pos).setIsUpdate("否");
					        } else if ("renew".equals(type)) {
						        mList.get(pos).setAutomaticRead("否");
					        } else if ("concerns".equals(type)) {
						        mList.remove(pos);
					        }
				        }
				        notifyDataSetChanged();
			        }
		        });
		// The content view is set before show so the dialog appears with its layout already in
		// place.
		vipServiceState.setContentView(R.layout.dialog_vipservice_state);
		vipServiceState.show();
	}

	/**
	 * 章节信息
	 */
	private void NovelBuyDetails(final VipServiceNovel mVipServiceNovel) {
		// The details dialog gets no callback, so nothing it does changes this list.
		NovelBuy_Details_Dialog novelBuyDetails = new NovelBuy_Details_Dialog(mContext, R.style.Dialog, mVipServiceNovel);
		novelBuyDetails.setContentView(R.layout.dialog_novelbuy_details);
		novelBuyDetails.show();
	}
}
