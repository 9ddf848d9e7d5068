/*
 * Supplies rows for a list of novels, each showing a cover and the novel's name from the
 * item_bookcover_bookshelf layout. The caller passes in the list and an image flag when building
 * the adapter, and can swap the list later through setDate. getView reads the current list by
 * position on each call. Rows are recycled through a ViewHolder kept in the view's tag, so
 * everything getView changes is set again on every call.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class BookStoreRankLowVersionAdapter extends BaseAdapter {
	/**
	 * Backing list. It may be null, in which case getCount reports zero rows and getView is never
	 * asked for one.
	 */
	private List<Novel> shelfBooks;
	/**
	 * When true, a cover is fetched only if the network type check returns 1. When false, a cover
	 * is always fetched.
	 */
	private boolean isShowImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private Context context;

	public BookStoreRankLowVersionAdapter(Context context, List<Novel> shelfBooks, boolean isShowImage) {
		this.shelfBooks = shelfBooks;
		this.isShowImage = isShowImage;
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public BookStoreRankLowVersionAdapter(Context context, List<Novel> shelfBooks, int tag, boolean isShowImage) {
		this.shelfBooks = shelfBooks;
		this.isShowImage = isShowImage;
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the list reference. The caller has to notify the adapter for the view to
	 * redraw with the new data.
	 */
	public void setDate(List<Novel> shelfBooks) {
		this.shelfBooks = shelfBooks;
	}

	public int getCount() {
		return shelfBooks == null ? 0 : shelfBooks.size();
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
			convertView = inflater.inflate(R.layout.item_bookcover_bookshelf, null);
			holder.image_book_iv1 = (ImageView) convertView.findViewById(R.id.image_book_iv1);
			holder.bookName_tv1 = (TextView) convertView.findViewById(R.id.bookName_tv1);
			holder.book_rl1 = (RelativeLayout) convertView.findViewById(R.id.book_rl1);
			holder.book_cover_rl = (RelativeLayout) convertView.findViewById(R.id.book_cover_rl);
			convertView.setTag(holder);
		}
		// Read back from the tag in both paths, so a recycled view reuses the holder built when it
		// was first inflated.
		holder = (ViewHolder) convertView.getTag();
		// Reset on every call because a recycled row may carry earlier state: the name block is
		// shown and the cover block hidden.
		holder.book_rl1.setVisibility(View.VISIBLE);
		holder.book_cover_rl.setVisibility(View.GONE);
		String cover = shelfBooks.get(position).getCover();
		// The cover URL is kept on the image view's tag, so the view records which cover it was
		// last asked to show.
		holder.image_book_iv1.setTag(cover);
		String novelName = shelfBooks.get(position).getNovelName();

		if (isShowImage) {
			if (NetworkUtil.getNetworkType(context) == 1) {
				ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv1, options);
			} else {
				// For any other network type, the default book drawable is set as the background
				// instead of the cover.
				holder.image_book_iv1.setBackgroundResource(R.drawable.defaultbook);
			}
		} else {

			ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv1, options);
		}
		holder.bookName_tv1.setText(novelName);
		return convertView;
	}

	private class ViewHolder {
		ImageView image_book_iv1;
		TextView bookName_tv1;
		RelativeLayout book_rl1;
		RelativeLayout book_cover_rl;
	}

}
