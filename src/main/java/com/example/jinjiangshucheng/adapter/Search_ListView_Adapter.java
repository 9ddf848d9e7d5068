/*
 * Binds search results, held as Novel objects, to rows with cover, title, intro, author, class,
 * tags and a word-count status line. Covers go through Universal Image Loader with one shared
 * DisplayImageOptions. Whether a cover loads depends on the isShowImage preference and on the
 * network type reported by NetworkUtil. setDate replaces the list without notifying the view.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Search_ListView_Adapter extends BaseAdapter {
	private List<Novel> imgLists;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Read once, when the adapter is built, so a later preference change affects only adapters
	 * created afterwards.
	 */
	private boolean isShowImage=AppContext.getBPreference("isShowImage");

	public Search_ListView_Adapter(Context context, List<Novel> imgLists,
			ImageLoader imageLoader) {
		this.imgLists = imgLists;
		this.context = context;
		this.imageLoader = imageLoader;
		// defaultbook shows while loading, for an empty URI and on failure. Covers are cached in
		// memory and on disk, and RGB_565 stores two bytes per pixel instead of four.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbook)
				.showImageForEmptyUri(R.drawable.defaultbook)
				.showImageOnFail(R.drawable.defaultbook).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		inflater = LayoutInflater.from(context);
	}

	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		return imgLists == null ? 0 : imgLists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_search_list, null);
			holder.image_book_iv = (ImageView) convertView
					.findViewById(R.id.image_book_iv);
			holder.book_name_tv = (TextView) convertView
					.findViewById(R.id.book_name_tv);
			holder.book_content_tv = (TextView) convertView
					.findViewById(R.id.book_content_tv);
			holder.book_status_tv = (TextView) convertView
					.findViewById(R.id.book_status_tv);
			holder.book_author_tv = (TextView) convertView
					.findViewById(R.id.book_author_tv);
			holder.book_type_tv = (TextView) convertView
					.findViewById(R.id.book_type_tv);
			holder.bs_book_tag_tv = (TextView) convertView
					.findViewById(R.id.bs_book_tag_tv);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		holder.book_name_tv.setText(imgLists.get(position).getNovelName());
		holder.book_content_tv.setText(imgLists.get(position).getNovelIntro());
		holder.book_author_tv.setText(imgLists.get(position).getAuthorName());
		String cover = imgLists.get(position).getCover();
		holder.book_type_tv.setText(imgLists.get(position).getNovelClass());
		String tags=imgLists.get(position).getNovelTags();
		// Commas become three spaces, so "a,b" shows as "a   b". Null tags clear the view so a
		// recycled row drops its old tags.
		if(tags!=null){
			String tag=tags.replace(",", "   ");
			holder.bs_book_tag_tv.setText(tag);
		} else {
			holder.bs_book_tag_tv.setText("");
		}
		// With isShowImage set, covers load only when getNetworkType returns 1, and any other
		// result gets defaultbook as a background. Without it, covers always load.
		if(isShowImage){
			if (NetworkUtil.getNetworkType(context) == 1) {
				// Only an empty string selects coverdefault; a null cover is still handed to the
				// image loader.
				if ("".equals(cover)) {
					holder.image_book_iv
							.setImageResource(R.drawable.coverdefault);
				} else {
					ImageLoaderUtils.setImageBackGround(imageLoader, cover,
							holder.image_book_iv, options);
				}
			}
			else {
				holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
			}
		}
		else{
			if ("".equals(cover)) {
				holder.image_book_iv
						.setImageResource(R.drawable.coverdefault);
			} else {
				ImageLoaderUtils.setImageBackGround(imageLoader, cover,
						holder.image_book_iv, options);
			}
		}
		String novelSize = imgLists.get(position).getNovelSize();
		String novelStep = imgLists.get(position).getNovelStep();
		// Any step other than "0" or "1", null included, shows as finished. For example, size
		// "12000" with step "1" reads "12000字(连载中)".
		if ("0".equals(novelStep)) {
			holder.book_status_tv.setText(novelSize + "字(暂停)");
		} else if ("1".equals(novelStep)) {
			holder.book_status_tv.setText(novelSize + "字(连载中)");
		} else {
			holder.book_status_tv.setText(novelSize + "字(已完成)");
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView image_book_iv;
		public TextView book_content_tv;
		public TextView book_name_tv;
		public TextView book_status_tv;
		public TextView book_author_tv;
		public TextView book_type_tv;
		public TextView bs_book_tag_tv;
	}
}
