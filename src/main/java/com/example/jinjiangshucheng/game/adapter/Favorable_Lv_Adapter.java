/*
 * Binds a list of FavorableInfo entries to rows that show a logo, a name, an info line and a
 * download button. Rows are inflated from item_favorable_listview_adapter and reused through
 * ViewHolder. A button press first raises a per-game download count kept by
 * RecreationCenterManager, then asks the system to open the entry's download URL. setData appends
 * batches of data, reset drops them, and getCount follows whichever list is current.
 */
package com.example.jinjiangshucheng.game.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.db.RecreationCenterManager;
import com.example.jinjiangshucheng.game.bean.FavorableInfo;
import com.example.jinjiangshucheng.ui.custom.FocusedTextView;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Favorable_Lv_Adapter extends BaseAdapter {

	private Context context;
	private List<FavorableInfo> mList;
	private LayoutInflater mLayoutInflater;
	/** 下载数量管理*/
	private RecreationCenterManager recreationCenterManager;
	
	
	private ImageLoader _imageLoader;
	private DisplayImageOptions options;
 
	
	/**
	 * The caller's list is kept by reference, so later setData calls add into that same list
	 * object.
	 */
	public Favorable_Lv_Adapter(List list, Context ctx) {
		this.mList = list;
		this.context = ctx;
		_imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		recreationCenterManager = new RecreationCenterManager(context);
	}

	/**
	 * Appends rather than replaces, and ignores a null or empty batch. A new list is created first
	 * if reset left none. notifyDataSetChanged is not called here, so the caller must call it.
	 */
	public void setData(List data) {
		if (data == null || data.isEmpty())
			return;
		if (mList == null) {
			mList = new ArrayList<FavorableInfo>();
		}
		mList.addAll(data);
	}

	/**
	 * With the list gone, getCount returns 0 and the next setData starts a fresh list.
	 */
	public void reset() {
		mList = null;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
		// a row is first inflated.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_favorable_listview_adapter, null);
			viewHolder.game_icon_iv =(ImageView)convertView.findViewById(R.id.game_icon_iv);
			viewHolder.game_name_tv =(TextView)convertView.findViewById(R.id.game_name_tv);
			viewHolder.game_type_tv =(TextView)convertView.findViewById(R.id.game_type_tv);
			viewHolder.game_infor_tv =(FocusedTextView)convertView.findViewById(R.id.game_infor_tv);
			viewHolder.game_down_tv =(TextView)convertView.findViewById(R.id.game_down_tv);
			viewHolder.game_has_gift_iv = (ImageView)convertView.findViewById(R.id.game_has_gift_iv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final FavorableInfo fav = mList.get(position);
		ImageLoaderUtils.setImageBackGround(_imageLoader,	fav.getLogo(), viewHolder.game_icon_iv, options);
		viewHolder.game_name_tv.setText(fav.getGameName());
		viewHolder.game_infor_tv.setText(fav.getGameInfo());
		
		// The type label is made invisible on every row: its space in the layout stays, but
		// nothing shows.
		viewHolder.game_type_tv.setVisibility(View.INVISIBLE);
		viewHolder.game_down_tv.setText("下载");
		viewHolder.game_down_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// The count is stored as a string per game id. A stored "4" is parsed, raised to 5
				// and written back as "5" through update. A null or empty result inserts a new
				// record of "1".
				String downLoadNum = recreationCenterManager.queryDownLoadNum(fav.getGameId());
				if(!"".equals(downLoadNum) && downLoadNum != null){
					int num = Integer.valueOf(downLoadNum);
					num = num + 1;				
					recreationCenterManager.update(fav.getGameId(), String.valueOf(num));
				}else{
					recreationCenterManager.insert(fav.getGameId(), "1");
				}
				
				// A VIEW action on the download URL lets the system pick an app, such as a
				// browser, to open it.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(fav.getDownLoadUrl());
				intent.setData(content_url);
				// Any exception from starting the activity is caught, so the click does not crash
				// the list. The count above is already saved by then.
				try{
					context.startActivity(intent);
				}catch(Exception e){					
				}
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder{
		ImageView game_icon_iv;
		TextView game_name_tv;
		TextView game_type_tv;
		FocusedTextView game_infor_tv;
		TextView game_down_tv;
		ImageView game_has_gift_iv;
	}
}
