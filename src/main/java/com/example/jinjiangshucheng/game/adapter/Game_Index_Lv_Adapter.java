/*
 * Fills the full game list. Each row shows an icon, a name, a type, an intro line, an optional
 * gift badge and an action button. Rows come from item_game_center_whole_game and are reused
 * through ViewHolder. The adapter only displays the data: a button press sends the row's position
 * to the GameDownloadClickListener.
 */
package com.example.jinjiangshucheng.game.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.Interface.GameDownloadClickListener;
import com.example.jinjiangshucheng.game.bean.GameInfo;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class Game_Index_Lv_Adapter extends BaseAdapter {

	private List<GameInfo> wholeGameList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/** 游戏操作点击事件*/
	private GameDownloadClickListener myDownloadClickListener;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * The list is kept by reference. Changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	public Game_Index_Lv_Adapter(Context context,List<GameInfo> reList,GameDownloadClickListener downloadClickListener){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.wholeGameList = reList;
		this.myDownloadClickListener = downloadClickListener;
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getGameCenterOptions();
	}
	
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position in that case.
		return wholeGameList == null ? 0 : wholeGameList.size();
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
			convertView = mLayoutInflater.inflate(R.layout.item_game_center_whole_game, null);
			viewHolder.game_icon_iv = (ImageView)convertView.findViewById(R.id.game_icon_iv);
			viewHolder.game_name_tv = (TextView)convertView.findViewById(R.id.game_name_tv);
			viewHolder.game_type_tv = (TextView)convertView.findViewById(R.id.game_type_tv);
			viewHolder.game_infor_tv = (TextView)convertView.findViewById(R.id.game_infor_tv);
			viewHolder.game_down_tv = (TextView)convertView.findViewById(R.id.game_down_tv);
			viewHolder.game_has_gift_iv = (ImageView)convertView.findViewById(R.id.game_has_gift_iv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		GameInfo gameInfo = wholeGameList.get(position);
		viewHolder.game_name_tv.setText(gameInfo.getGameName());
		viewHolder.game_type_tv.setText(gameInfo.getGameTypeName());
		viewHolder.game_infor_tv.setText(gameInfo.getGameIntro());	
		// Both branches set the badge, so a reused row cannot keep the state of the game it showed
		// earlier.
		if(gameInfo.isHasGift()){
			viewHolder.game_has_gift_iv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.game_has_gift_iv.setVisibility(View.GONE);
		}
		
		ImageLoaderUtils.setImageBackGround(imageLoader, gameInfo.getPicUrl(), viewHolder.game_icon_iv, options);
		// The label depends only on the custom type: "3" gives "开始", and anything else, null
		// included, gives "下载".
		if("3".equals(gameInfo.getGameCustomType())){
			viewHolder.game_down_tv.setText("开始");
		}else{
			viewHolder.game_down_tv.setText("下载");
		}	
		// The listener is replaced on every bind. A recycled row therefore reports its current
		// position, not the one it first showed.
		viewHolder.game_down_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myDownloadClickListener !=null){
					myDownloadClickListener.btnClickListener(position);
				}
			}
		});
		return convertView;
	}
	
	static class ViewHolder{
		ImageView game_icon_iv;
		TextView game_name_tv;
		TextView game_type_tv;
		TextView game_infor_tv;
		TextView game_down_tv;
		ImageView game_has_gift_iv;
	}

}
