/*
 * Supplies a fixed grid of 20 forum avatar icons and marks one as the current choice. getView
 * picks a ring background by comparing the position with selectPos, then picks the icon drawable
 * for that position from a fixed table. setDate moves the marked position, and the grid redraws
 * only after notifyDataSetChanged or a rebind.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenreren.reader.R;

public class Forum_Header_Icon_Adapter extends BaseAdapter{

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Position of the marked icon; a value outside 0 to 19 marks no icon.
	 */
	private int selectPos;
	public Forum_Header_Icon_Adapter(Context context, int selectPos)
	{
		this.mContext = context;
		this.selectPos = selectPos;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// Must stay equal to the number of cases in the switch below, positions 0 to 19. A larger
		// count would leave extra cells with whatever icon the recycled view held.
		return 20;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Changes only the field, without notifying the grid.
	 */
	public void setDate(int pos){
		this.selectPos = pos;
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.item_forum_header_icon,null);
			viewHolder.item_user_icon_iv = (ImageView) convertView.findViewById(R.id.item_user_icon_iv);
			viewHolder.item_user_edge_rl = (RelativeLayout) convertView.findViewById(R.id.item_user_edge_rl);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The matching position gets forum_user_icon_circle_normal, and every other position gets
		// forum_user_icon_circle_select.
		if(selectPos == position)
		{
			viewHolder.item_user_edge_rl.setBackgroundResource(R.drawable.forum_user_icon_circle_normal);
		}else{
			viewHolder.item_user_edge_rl.setBackgroundResource(R.drawable.forum_user_icon_circle_select);
		}
		
		// Position order does not follow the drawable numbers: 0 to 7 map to icons 17 to 24, 8 and
		// 9 to 01 and 02, 10 to 14 to 06 to 10, and 15 to 19 to 12 to 16. E.g. position 15 shows
		// icon 12.
		switch(position)
		{
		case 0:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_17_big);
			break;
		case 1:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_18_big);
			break;
		case 2:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_19_big);
			break;
		case 3:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_20_big);
			break;
		case 4:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_21_big);
			break;
		case 5:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_22_big);
			break;
		case 6:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_23_big);
			break;
		case 7:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_24_big);
			break;
		case 8:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_01_big);
			break;
		case 9:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_02_big);
			break;
		case 10:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_06_big);
			break;
		case 11:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_07_big);
			break;
		case 12:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_08_big);
			break;
		case 13:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_09_big);
			break;
		case 14:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_10_big);
			break;
		case 15:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_12_big);
			break;
		case 16:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_13_big);
			break;
		case 17:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_14_big);
			break;
		case 18:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_15_big);
			break;
		case 19:
			viewHolder.item_user_icon_iv.setBackgroundResource(R.drawable.forum_user_icon_16_big);
			break;
		// Cannot be reached while getCount returns 20.
		default:
			break;
		}

		return convertView;
	}
	
	/**
	 * Static, so it keeps no reference to the adapter; stored as the row's tag and reused with the
	 * recycled view.
	 */
	static class ViewHolder
	{
		ImageView item_user_icon_iv;
		RelativeLayout item_user_edge_rl;
	}
}
