/*
 * Lists gift packs, each row with a name, an info line and a get action. Rows come from
 * item_game_more_gift and are reused through ViewHolder. Pressing get sends that gift's pack id to
 * the GetItemGiftClick callback from the constructor. The callback, not this adapter, acts on the
 * request.
 */
package com.example.jinjiangshucheng.game.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.game.bean.Gift;
import com.fenreren.reader.R;

import java.util.List;

@SuppressLint("InflateParams")
public class More_Gift_Adapter extends BaseAdapter {

	private List<Gift> giftList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private GetItemGiftClick getItemGiftClick;
	/**
	 * The only way a row press leaves this adapter. The callback receives the pack id, not the
	 * position.
	 */
	public interface GetItemGiftClick {
		// 获取礼包
		void getGift(String packId);
	}
	/**
	 * The click callback may be null. Presses are then ignored.
	 */
	public More_Gift_Adapter(Context context,List<Gift> reList,String cover,GetItemGiftClick click){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.giftList = reList;
		this.getItemGiftClick = click;
	}
	
	
	@Override
	public int getCount() {
		return giftList == null ? 0 : giftList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_game_more_gift, null);
			viewHolder.game_info_tv = (TextView)convertView.findViewById(R.id.game_info_tv);
			viewHolder.game_name_tv = (TextView)convertView.findViewById(R.id.game_name_tv);
			viewHolder.detail_gift_get_tv = (TextView)convertView.findViewById(R.id.detail_gift_get_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		final Gift gift = giftList.get(position);
		// A full-width colon is appended to the pack name, so the info text reads as its
		// continuation.
		viewHolder.game_name_tv.setText(gift.getPackname()+"：");
		viewHolder.game_info_tv.setText(gift.getPackinfo());
		// gift is final, so each listener sends the pack id from its own bind. A recycled row
		// sends the id of the gift it shows now.
		viewHolder.detail_gift_get_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != getItemGiftClick) {
					getItemGiftClick.getGift(gift.getPackId());
				}
			}
		});
		return convertView;
	}
	
	
	static class ViewHolder{
		TextView game_info_tv;
		TextView game_name_tv;
		TextView detail_gift_get_tv;
	}
}
