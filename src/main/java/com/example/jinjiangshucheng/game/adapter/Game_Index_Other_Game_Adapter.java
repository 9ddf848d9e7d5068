/*
 * Shows the game list in two row styles within one layout, item_game_center_other_game. The first
 * five positions show a wide banner image with the game name. Later positions show an icon, a
 * name, a type and an intro line. Each bind makes one of the two containers visible and hides the
 * other. The action button label follows the game's custom type. A press sends the row's position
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.Interface.GameDownloadClickListener;
import com.example.jinjiangshucheng.game.bean.GameInfo;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class Game_Index_Other_Game_Adapter extends BaseAdapter {

/**
 * The caller's list, held by reference. Its order decides which games get the banner style.
 */
private List<GameInfo> wholeGameList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/** 游戏操作点击事件*/
	private GameDownloadClickListener myDownloadClickListener;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/** 横版游戏图片加载参数 */
	private DisplayImageOptions bannerOptions;
	/**
	 * Sets up two display option sets, one for the small icons and one for the wide banners,
	 * because the two row styles load different images.
	 */
	public Game_Index_Other_Game_Adapter(Context context,List<GameInfo> reList,GameDownloadClickListener downloadClickListener){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.wholeGameList = reList;
		this.myDownloadClickListener = downloadClickListener;
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getGameCenterOptions();
		bannerOptions = ImageLoaderUtils.getGameCenterBannerOptions();
	}
	
	
	@Override
	public int getCount() {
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
			convertView = mLayoutInflater.inflate(R.layout.item_game_center_other_game, null);
			viewHolder.game_icon_iv = (ImageView)convertView.findViewById(R.id.game_icon_iv);
			viewHolder.game_name_tv = (TextView)convertView.findViewById(R.id.game_name_tv);
			viewHolder.game_type_tv = (TextView)convertView.findViewById(R.id.game_type_tv);
			viewHolder.game_infor_tv = (TextView)convertView.findViewById(R.id.game_infor_tv);
			viewHolder.game_down_tv = (TextView)convertView.findViewById(R.id.game_down_tv);
			viewHolder.online_gameName_tv = (TextView)convertView.findViewById(R.id.online_gameName_tv);
			viewHolder.online_gameLogo_iv=(ImageView)convertView.findViewById(R.id.online_gameLogo_iv);
			viewHolder.big_logo_rl = (RelativeLayout)convertView.findViewById(R.id.big_logo_rl);
			viewHolder.no_big_logo_rl = (RelativeLayout)convertView.findViewById(R.id.no_big_logo_rl);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		GameInfo gameInfo = wholeGameList.get(position);
		//判断大logo与小logo
		//前五条数据为大logo
		//加载不同的图片样式
		if(position<=4){
			viewHolder.online_gameName_tv.setText(gameInfo.getGameName());
			//加载显示图片
			ImageLoaderUtils.setImageBackGround(imageLoader, gameInfo.getBiglogo(),
					viewHolder.online_gameLogo_iv, bannerOptions);
			// Both containers are set on each bind. A recycled row that moves between the two
			// styles then shows only the one that fits its new position.
			viewHolder.big_logo_rl.setVisibility(View.VISIBLE);
			viewHolder.no_big_logo_rl.setVisibility(View.GONE);
		}else{
			// Banner rows leave these fields untouched. They stay inside the hidden container, so
			// any old text in them does not show.
			viewHolder.game_name_tv.setText(gameInfo.getGameName());
			viewHolder.game_type_tv.setText(gameInfo.getGameTypeName());
			viewHolder.game_infor_tv.setText(gameInfo.getGameIntro());			
			ImageLoaderUtils.setImageBackGround(imageLoader, gameInfo.getPicUrl(), viewHolder.game_icon_iv, options);
			viewHolder.big_logo_rl.setVisibility(View.GONE);
			viewHolder.no_big_logo_rl.setVisibility(View.VISIBLE);
		}
		// The custom type "3" shows "开始", and any other value shows "下载". The button is updated in
		// both row styles.
		if("3".equals(gameInfo.getGameCustomType())){
			viewHolder.game_down_tv.setText("开始");
		}else{
			viewHolder.game_down_tv.setText("下载");
		}	
		// Only the index reaches the listener, as in the other game adapters.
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
		private TextView online_gameName_tv;
		private ImageView online_gameLogo_iv;
		private RelativeLayout big_logo_rl;
		private RelativeLayout no_big_logo_rl;
	}

}
