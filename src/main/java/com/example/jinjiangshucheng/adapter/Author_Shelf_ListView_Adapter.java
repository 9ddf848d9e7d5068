/*
 * Binds a shelf list of authors, showing each author's photo, name, column favorite count and
 * latest novel name, with the reading-progress field hidden. getView reuses rows through
 * ViewHolder and picks the photo from the isShowImage preference and the trimmed photo path.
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
import com.example.jinjiangshucheng.bean.AuthorInfo;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Author_Shelf_ListView_Adapter extends BaseAdapter {

	private Context context;
	private List<AuthorInfo> imgLists;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private boolean isShowImage;

	public void setDate(List<AuthorInfo> list) {
		this.imgLists = list;
	}

	public Author_Shelf_ListView_Adapter(Context ctx,
			List<AuthorInfo> novelInfolist, ImageLoader imgloader) {
		this.imgLists = novelInfolist;
		this.context = ctx;
		this.imageLoader = imgloader;
		// The user photo stands in while loading, for an empty URI and on failure; results are
		// cached in memory and on disk, and RGB_565 uses two bytes per pixel against four for
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_photo)
				.showImageForEmptyUri(R.drawable.user_photo)
				.showImageOnFail(R.drawable.user_photo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Read only here, so later changes to the setting reach only a new adapter.
		isShowImage = AppContext.getBPreference("isShowImage");
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return (imgLists == null) ? 0 : imgLists.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mybookshelf_list, null);
			
			holder.image_book_iv = (ImageView) convertView
					.findViewById(R.id.image_book_iv);
			holder.book_name_tv = (TextView) convertView
					.findViewById(R.id.book_name_tv);
			holder.book_author_tv = (TextView) convertView
					.findViewById(R.id.book_author_tv);
			holder.book_content_tv = (TextView) convertView
					.findViewById(R.id.book_content_tv);
			holder.book_author_tv = (TextView) convertView
					.findViewById(R.id.book_author_tv);
			holder.book_readPg_tv = (TextView) convertView
					.findViewById(R.id.book_readPg_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null path becomes empty and any other is trimmed, so a path with surrounding spaces
		// still matches the placeholder checks below.
		String cover = imgLists.get(position).getAuthorPhoto();
		if (cover == null) {
			cover = "";
		} else {
			cover = cover.trim();
		}

		// With isShowImage set, no load starts and every row shows the default book image;
		// otherwise the mask path or an empty path gets the user photo without a network load.
		if (isShowImage) {
			holder.image_book_iv.setImageResource(R.drawable.defaultbook);
		} else {
			if ("/authorphoto/mask.gif".equals(cover) || "".equals(cover)
					|| cover == null) {
				holder.image_book_iv.setTag("");
				holder.image_book_iv.setImageResource(R.drawable.user_photo);
			} else {
				// The view's tag records which path the row asked for, with an empty tag marking a
				// row that shows the placeholder.
				holder.image_book_iv.setTag(cover);
				ImageLoaderUtils.setImageBackGround(imageLoader, cover,
						holder.image_book_iv, options);
			}
		}

		// The user photo is set as the background on every row, beneath whatever image was set
		// above.
		holder.image_book_iv.setBackgroundResource(R.drawable.user_photo);
		holder.book_name_tv.setText(imgLists.get(position).getAuthorName());

		holder.book_author_tv.setText("专栏被收藏数: "
				+ imgLists.get(position).getAuthorFavoriteCount());
		holder.book_content_tv.setText("最新更新小说: "
				+ imgLists.get(position).getLastNovelName());
		// Hidden on every row, since this list shows no reading progress.
		holder.book_readPg_tv
				.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		public ImageView image_book_iv;
		public TextView book_name_tv;
		public TextView book_author_tv;
		public TextView book_content_tv;
		public TextView book_readPg_tv;
	}
}
