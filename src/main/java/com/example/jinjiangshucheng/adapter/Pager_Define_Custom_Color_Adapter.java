/*
 * Supplies the cells of a fixed grid of page background choices. Positions 0 to 14 each show a
 * preset thumbnail, taken from a night set or a day set according to the mode flag passed in.
 * Position 15 shows one image for defining a custom colour, whatever the mode. getItem and
 * getItemId both return the position itself, so callers tell choices apart only by position. Cells
 * are recycled through a tag-stored ViewHolder.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenreren.reader.R;

public class Pager_Define_Custom_Color_Adapter extends BaseAdapter {
	
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * The constructor always overwrites this default, so each instance stays in the mode it was
	 * built with; the adapter has no setter to change it later.
	 */
	private boolean isNightMode = true;
	
	public Pager_Define_Custom_Color_Adapter(Context context ,boolean isNight){
		mContext = context;
		this.isNightMode = isNight;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Being static, the holder keeps no reference to the adapter; it only caches the thumbnail
	 * ImageView of one cell.
	 */
	static class ViewHolder {
		ImageView define_custom_pager_color__iv;
	}

	@Override
	public int getCount() {
		// The count is fixed and matches switch cases 0 to 15, so every position the grid asks for
		// has an image.
		return 16;
	}

	@Override
	public Object getItem(int position) {
		// The position itself serves as the item, so a click handler can map the clicked cell
		// straight to a background choice.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new cells are inflated; a recycled cell reuses the ImageView cached in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_novelpager_custom_color, null);
			viewHolder.define_custom_pager_color__iv = (ImageView) convertView.findViewById(R.id.define_custom_pager_color__iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every position from 0 to 15 sets an image, so a recycled cell never keeps the thumbnail
		// of the position it showed before. Each preset keeps the same position in both modes but
		// shows a different picture. For example, position 5 shows night_bg01 at night and
		// day_bg01 by day.
		switch (position) {
		case 0:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg_green_s_icon);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg_yinghua_s_icon);
			}
			break;
		case 1:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg_dpblue_s_icon);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg_lightblue_s_icon);
			}
			break;
		case 2:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg_yueguang_s_icon);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg_shanshui_s_icon);
			}
			break;
		case 3:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg_blackym_s_icon);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg_muwen_s_icon);
			}
			break;
		case 4:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg_blackdot_s_icon);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg_motie_s_icon);
			}
			break;
		case 5:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg01);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg01);
			}
			break;
		case 6:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg02);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg02);
			}
			break;
		case 7:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg03);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg03);
			}
			break;
		case 8:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg04);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg04);
			}
			break;
		case 9:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg05);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg05);
			}
			break;
		case 10:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg06);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg06);
			}
			break;
		case 11:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg07);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg07);
			}
			break;
		case 12:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg08);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg08);
			}
			break;
		case 13:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg09);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg09);
			}
			break;
		case 14:
			if (isNightMode ) {
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.night_bg10);
			}else{
				viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.day_bg10);
			}
			break;
		case 15:
		    // The custom-colour cell ignores isNightMode and shows the same image in both modes.
		    // It then falls into default, which only breaks.
		    viewHolder.define_custom_pager_color__iv.setImageResource(R.drawable.custom_color_define);
		default:
			break;
		}
		return convertView;
	}
}
