/*
 * Binds Novel records to today-free list rows showing cover, name, author, intro, tags, word
 * count, serial status and class. The constructor gets the image loader and display options from
 * ImageLoaderUtils, every row shares them, and it reads the isShowImage preference once. getView
 * inflates item_today_free_bs only for rows that are not recycled, keeps eight views in a
 * ViewHolder tag, and then rewrites every field on each bind so recycled rows show only the
 * current book.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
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

public class BS_Today_Free_Adapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private List<Novel> groups;
	private boolean isShowImage;

	/**
	 * @param mContext
	 * @param groups 
	 */
	public BS_Today_Free_Adapter(Context mContext, List<Novel> groups) {
		this.mContext = mContext;
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		this.groups = groups;

		// Read once here, so a later preference change reaches only adapters built after it.
		isShowImage = AppContext.getBPreference("isShowImage");

		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Novel itself, and getItemId returns the position, so a list click listener
		// can get the clicked book straight from the adapter.
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_today_free_bs, null);

			viewHolder.bs_image_book_iv = (ImageView) convertView.findViewById(R.id.bs_image_book_iv);

			viewHolder.bs_book_name_tv = (TextView) convertView.findViewById(R.id.bs_book_name_tv);

			viewHolder.bs_book_author_tv = (TextView) convertView.findViewById(R.id.bs_book_author_tv);

			viewHolder.bs_book_desc_tv = (TextView) convertView.findViewById(R.id.bs_book_desc_tv);

			viewHolder.bs_book_tag_tv = (TextView) convertView.findViewById(R.id.bs_book_tag_tv);

			viewHolder.bs_book_sizes_tv = (TextView) convertView.findViewById(R.id.bs_book_sizes_tv);

			viewHolder.bs_book_novelStep_tv = (TextView) convertView.findViewById(R.id.bs_book_novelStep_tv);

			viewHolder.bs_book_class_tv = (TextView) convertView.findViewById(R.id.bs_book_class_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.bs_book_name_tv.setText(groups.get(position).getNovelName());

		viewHolder.bs_book_author_tv.setText(groups.get(position).getAuthorName());

		viewHolder.bs_book_desc_tv.setText(groups.get(position).getNovelIntro());

		// The size gets a 字 suffix; a size of 12000, for example, shows as "12000字".
		viewHolder.bs_book_sizes_tv.setText(groups.get(position).getNovelSize() + "字");

		viewHolder.bs_book_class_tv.setText(groups.get(position).getNovelClass());

		viewHolder.bs_book_tag_tv.setText(groups.get(position).getNovelTags());

		// Known codes become a bracketed label with a leading space, so "1" turns into " (连载中)";
		// any other value is shown unchanged.
		String step = groups.get(position).getNovelStep();
		if ("0".equals(step)) {
			step = " (暂停)";
		} else if ("1".equals(step)) {
			step = " (连载中)";
		} else if ("2".equals(step)) {
			step = " (已完成)";
		}
		viewHolder.bs_book_novelStep_tv.setText(step);
		String cover = groups.get(position).getCover();
		// Only the wifi-only preference combined with a network type other than 1 falls back to
		// the default drawable; in every other case the cover value is passed to the loader as it
		// is.
		if (isShowImage && NetworkUtil.getNetworkType(mContext) != 1) {
			viewHolder.bs_image_book_iv.setBackgroundResource(R.drawable.defaultbook);
		} else {
			ImageLoaderUtils.setImageBackGround(imageLoader, cover, viewHolder.bs_image_book_iv, options);
		}
		return convertView;
	}

	/**
	 * Holds one row's eight views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView bs_image_book_iv;//   图片
		TextView bs_book_name_tv; //  标题
		TextView bs_book_author_tv; // 作者
		TextView bs_book_desc_tv; //    描述
		TextView bs_book_tag_tv; // 小说标签
		TextView bs_book_sizes_tv; // 小说字数
		TextView bs_book_novelStep_tv; // 小说进度
		TextView bs_book_class_tv; // 分类
	}
}
