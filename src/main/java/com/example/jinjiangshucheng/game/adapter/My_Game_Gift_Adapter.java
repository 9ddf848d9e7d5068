/*
 * Binds a list of Gift records to rows of a ListView, reusing the game-center row layout for each
 * gift. getView fills a row with the gift's name, pack name, due date and info text. It loads the
 * logo through the shared image loader with the game-center display options. It also wires the
 * row's action text to the listener passed in, which receives only the row position. The list
 * reference passed to the constructor is stored as is, so changes to that list appear after
 * notifyDataSetChanged.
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
import com.example.jinjiangshucheng.game.bean.Gift;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class My_Game_Gift_Adapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<Gift> giftList;
	private GameDownloadClickListener myDownloadClickListener;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public My_Game_Gift_Adapter(Context context, List<Gift> giftList,
			GameDownloadClickListener myDownloadClickListener) {
		this.mContext = context;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.giftList = giftList;
		this.myDownloadClickListener = myDownloadClickListener;
		this.imageLoader = ImageLoaderUtils.getImageLoader();
		this.options = ImageLoaderUtils.getGameCenterOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before any data arrives.
		return giftList == null ? 0 : giftList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Gift; getView reads row data straight from
		// giftList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered. The ViewHolder kept in the
		// row's tag avoids repeating the findViewById lookups when a row is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent is the case covered by the class-level InflateParams
			// lint suppression.
			convertView = mLayoutInflater.inflate(
					R.layout.item_game_center_whole_game, null);
			viewHolder.game_icon_iv = (ImageView) convertView
					.findViewById(R.id.game_icon_iv);
			viewHolder.game_name_tv = (TextView) convertView
					.findViewById(R.id.game_name_tv);
			viewHolder.game_type_tv = (TextView) convertView
					.findViewById(R.id.game_type_tv);
			viewHolder.game_infor_tv = (TextView) convertView
					.findViewById(R.id.game_infor_tv);
			viewHolder.game_down_tv = (TextView) convertView
					.findViewById(R.id.game_down_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Gift gift = giftList.get(position);
		viewHolder.game_name_tv
				.setText(gift.getGamename() + "-" + gift.getPackname());
		viewHolder.game_type_tv.setText("有效期： " + gift.getDuedate());
		viewHolder.game_infor_tv.setText(gift.getPackinfo());

        ImageLoaderUtils
        .setImageBackGround(imageLoader, gift.getLogo(),
                viewHolder.game_icon_iv, options);

		viewHolder.game_down_tv.setText("查看");
		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was first built for. The null check lets the adapter run without
		// a listener.
		viewHolder.game_down_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (My_Game_Gift_Adapter.this.myDownloadClickListener != null)
					My_Game_Gift_Adapter.this.myDownloadClickListener
							.btnClickListener(position);
			}
		});

		return convertView;
	}

	/**
	 * Caches the five child views of one row; each instance lives in its row's tag.
	 */
	static class ViewHolder {
		ImageView game_icon_iv;
		TextView game_name_tv;
		TextView game_type_tv;
		TextView game_infor_tv;
		TextView game_down_tv;
	}
}
