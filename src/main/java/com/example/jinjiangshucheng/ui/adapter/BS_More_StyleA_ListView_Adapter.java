/*
 * Binds a list of Novel entries to rows of the item_today_free_bs layout, one row per entry.
 * getView inflates a row only when no recycled view is offered and caches its child views in a
 * ViewHolder stored as the view tag. On every call it then rewrites each text field and the cover,
 * so a recycled row never keeps another book's data. Covers go through ImageLoaderUtils with the
 * placeholder options built in the constructor. setDate only swaps the backing list; the caller
 * still has to ask the list view to refresh.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

/**
 * 类名（含包名）com.example.jinjiangshucheng.ui.adapter.BS_More_StyleA_ListView_Adapter
 * 类描述： 显示样式A的更多列表适配器
 */
public class BS_More_StyleA_ListView_Adapter extends BaseAdapter {
	private List<Novel> imgLists;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Read once when the adapter is created, so a later change of the preference only reaches
	 * adapters built afterwards.
	 */
	private boolean isShowImage = AppContext.getBPreference("isShowImage");
	private Context context;

	public BS_More_StyleA_ListView_Adapter(Context context, List<Novel> imgLists, ImageLoader imageLoader) {
		super();
		this.imgLists = imgLists;
		this.imageLoader = imageLoader;

		// The same defaultbook placeholder covers loading, an empty URI and failure; memory and
		// disk caching avoid refetching covers when rows scroll back, and RGB_565 uses half the
		// bitmap memory of ARGB_8888 by dropping alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultbook)
				.showImageForEmptyUri(R.drawable.defaultbook).showImageOnFail(R.drawable.defaultbook).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.context = context;
	}

	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return imgLists == null ? 0 : imgLists.size();
	}

	/**
	 * getItem always returns null and getItemId always 0, so click handlers must look entries up
	 * in the list they supplied, by position.
	 */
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
		ViewHolder holder = null;
		// Only a fresh view needs inflating and view lookup; a recycled view already carries its
		// holder in the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_today_free_bs, null);

			holder.bs_image_book_iv = (ImageView) convertView.findViewById(R.id.bs_image_book_iv);
			holder.bs_book_name_tv = (TextView) convertView.findViewById(R.id.bs_book_name_tv);
			holder.bs_book_author_tv = (TextView) convertView.findViewById(R.id.bs_book_author_tv);
			holder.bs_book_desc_tv = (TextView) convertView.findViewById(R.id.bs_book_desc_tv);

			holder.bs_book_tag_tv = (TextView) convertView.findViewById(R.id.bs_book_tag_tv);
			holder.bs_book_class_tv = (TextView) convertView.findViewById(R.id.bs_book_class_tv);
			holder.bs_book_sizes_tv = (TextView) convertView.findViewById(R.id.bs_book_sizes_tv);
			holder.bs_book_novelStep_tv = (TextView) convertView.findViewById(R.id.bs_book_novelStep_tv);

			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		holder.bs_book_name_tv.setText(imgLists.get(position).getNovelName());// 小说名
		holder.bs_book_desc_tv.setText(imgLists.get(position).getNovelintroShort());// 小说简介
		holder.bs_book_author_tv.setText(imgLists.get(position).getAuthorName());// 作者名
		holder.bs_book_class_tv.setText(imgLists.get(position).getNovelClass());// 小说类型

		String cover = imgLists.get(position).getCover();// 小说封面

		// 小说标签 类型
		String tags = imgLists.get(position).getNovelTags();
		// A null tag string shows no tags.
		if (tags != null) {
			// Commas become three spaces, e.g. "古代,言情" is shown as "古代   言情".
			String tag = tags.replace(",", "   ");
			holder.bs_book_tag_tv.setText(tag);
		} else {
			holder.bs_book_tag_tv.setText("");
		}
		// The size is joined to the 字 unit, e.g. 120000 is shown as 120000字.
		holder.bs_book_sizes_tv.setText(imgLists.get(position).getNovelSize() + "字");//字数
		// 连载状态 0：暂停 1：连载 2：完结
		String novelStep = imgLists.get(position).getNovelStep();
		// Only "0", "1" and "2" are mapped; any other value shows no status.
		if ("0".equals(novelStep)) {
			holder.bs_book_novelStep_tv.setText("暂停");
		} else if ("1".equals(novelStep)) {
			holder.bs_book_novelStep_tv.setText("连载中");
		} else if ("2".equals(novelStep)) {
			holder.bs_book_novelStep_tv.setText("已完成");
		} else {
			holder.bs_book_novelStep_tv.setText("");
		}

		// With the preference on, covers are fetched only when getNetworkType returns 1, and any
		// other type gets the defaultbook background; with it off, covers are fetched whatever the
		// network.
		if (isShowImage) {
			if (NetworkUtil.getNetworkType(context) == 1) {
				// Only an exactly empty cover string gets coverdefault; a null cover is passed on
				// to the loader.
				if ("".equals(cover)) {
					holder.bs_image_book_iv.setImageResource(R.drawable.coverdefault);// 没封面的情况
				} else {
					ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.bs_image_book_iv, options);
				}
			} else {
				holder.bs_image_book_iv.setBackgroundResource(R.drawable.defaultbook);
			}
		} else {
			if ("".equals(cover)) {
				holder.bs_image_book_iv.setImageResource(R.drawable.coverdefault);// 没封面的情况
			} else {
				ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.bs_image_book_iv, options);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView bs_image_book_iv;// 小说封面
		public TextView bs_book_author_tv;// 作者
		public TextView bs_book_name_tv;// 小说名
		public TextView bs_book_desc_tv;// 小说简介
		public TextView bs_book_class_tv;// 小说类型
		public TextView bs_book_tag_tv;// 小说标签
		public TextView bs_book_sizes_tv;// 字数
		public TextView bs_book_novelStep_tv;// 连载状态
	}

}
