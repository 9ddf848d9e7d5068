/*
 * Shows an array of screenshot URLs, one image per item. A type flag fixed at construction chooses
 * between two item layouts. Images load through the shared ImageLoader with the ad display
 * options.
 */
package com.example.jinjiangshucheng.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Game_Shot_Pic_Adapter extends BaseAdapter {

	private String[] picList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/** 判断图片是否横屏 */
	private String picType;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * The type string and the array are fixed for the adapter's life. A null array gives zero
	 * items.
	 */
	public Game_Shot_Pic_Adapter(Context context,String[] reList,String type){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.picList = reList;
		this.picType = type;
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getAdOptions();
	}
	
	
	@Override
	public int getCount() {
		return picList == null ? 0 : picList.length;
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
			// A type of "1" inflates item_game_shot_pic_hr, and any other value inflates
			// item_game_shot_pic. The choice happens only at inflation. Since picType never
			// changes, each recycled view already has the right layout.
			if("1".equals(picType)){
				convertView = mLayoutInflater.inflate(R.layout.item_game_shot_pic_hr, null);
			}else{
				convertView = mLayoutInflater.inflate(R.layout.item_game_shot_pic, null);
			}
			viewHolder.shot_pic_iv = (ImageView)convertView.findViewById(R.id.shot_pic_iv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The URL at the same index as the position is loaded into the reused ImageView.
		ImageLoaderUtils.setImageBackGround(imageLoader, picList[position], viewHolder.shot_pic_iv, options);
		return convertView;
	}
	
	
	static class ViewHolder{
		ImageView shot_pic_iv;
	}

}
