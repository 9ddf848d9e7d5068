package com.example.jinjiangshucheng.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.jinjiangshucheng.game.bean.GameInfo;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 游戏中心广告条的图片
 */
public class Game_Adv_Adapter extends BaseAdapter {

	private Context context;
	private List<GameInfo> bannerGameList;

	public Game_Adv_Adapter(Context context, List<GameInfo> bannerGameList) {
		this.context = context;
		this.bannerGameList = bannerGameList;
	}

	@Override
	public int getCount() {
		return bannerGameList.size();
	}

	@Override
	public Object getItem(int position) {
		return bannerGameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		ImageLoader.getInstance().displayImage(bannerGameList.get(position).getPicUrl(), imageView,
				ImageLoaderUtils.getGameCenterBannerOptions());
		return imageView;
	}
}
