/*
 * Fills rows of book-store categories, each showing a cover image, a name and a novel count. The
 * full constructor reads the isShowImage preference once. getView combines it with the current
 * network type to decide whether to load the cover. With the preference set, covers load only when
 * NetworkUtil reports type 1, and any other type shows the default book drawable. With it unset,
 * covers always load. setDate swaps the backing list without refreshing the view.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.BookStoreCategory;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 书城分类的适配器
 * 
 * 
 */
@SuppressLint("InflateParams")
public class BS_CateGory_Adapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private Context context;
	private List<BookStoreCategory> imgLists;
	private boolean isShowImage;

	/**
	 * Sets only the inflater. The list stays null, so getCount is 0, and context, imageLoader,
	 * options and isShowImage stay unset.
	 */
	public BS_CateGory_Adapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public BS_CateGory_Adapter(Context context, List<BookStoreCategory> imgLists) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		isShowImage = AppContext.getBPreference("isShowImage");
	}

	/**
	 * Replaces only the list reference, so notifyDataSetChanged must be called for the view to
	 * pick it up. A null list yields zero rows.
	 */
	public void setDate(List<BookStoreCategory> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		return imgLists == null ? 0 : imgLists.size();
	}

	// 获取当前的item
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bs_category, null);
			holder.bs_category_name_tv = (TextView) convertView
					.findViewById(R.id.bs_category_name_tv);
			holder.bs_channel_image_book_iv = (ImageView) convertView
					.findViewById(R.id.bs_channel_image_book_iv);
			holder.bs_category_counts_tv = (TextView) convertView
					.findViewById(R.id.bs_category_counts_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookStoreCategory newNovel=imgLists.get(position);
		// Preference true: network type 1 loads the cover and any other type shows
		// R.drawable.defaultbook. Preference false: the cover loads regardless of network.
		if (isShowImage) {
			if (NetworkUtil.getNetworkType(context)==1) {
				ImageLoaderUtils.setImageBackGround(imageLoader,newNovel.getNovelCover(),holder.bs_channel_image_book_iv, options);
			} else {
				holder.bs_channel_image_book_iv
						.setBackgroundResource(R.drawable.defaultbook);
			}
		} else {
			ImageLoaderUtils.setImageBackGround(imageLoader,newNovel.getNovelCover(),holder.bs_channel_image_book_iv, options);
		}
		
		// Name and count are set on every call, so recycled rows never keep the previous
		// category's text.
		holder.bs_category_name_tv.setText(newNovel.getCategoryName());
		holder.bs_category_counts_tv.setText(newNovel.getNovelCount());

		return convertView;
	}

	private class ViewHolder { // 对每个条目先的组件进行struct一下
		public ImageView bs_channel_image_book_iv;
		public TextView bs_category_name_tv;
		public TextView bs_category_counts_tv;
	}

}
