/*
 * Builds the rows of a list where each row is one category: a title taken from jsonKeys and up to
 * three novels taken from the matching list in hashMap. getView sizes each row by that list. It
 * shows name, lock overlay and cover for each filled slot and hides the rest. Tapping a slot goes
 * through goDetail to open Author_Novel_Detail_Act for that novel, while tapping more_ll opens
 * Author_Columns_Detail_Act with the whole map and the row's key. Both lookups follow one rule:
 * position indexes jsonKeys, and the key found there indexes hashMap.
 */
package com.example.jinjiangshucheng.write.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.SerializableMap;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.ui.Author_Columns_Detail_Act;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.write.ui.Author_Novel_Detail_Act;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class Author_Columns_ListView_Adapter extends BaseAdapter {
	/**
	 * Index into a category's novel list for the first, second and third slot of a row; the click
	 * handlers use them to pick which novel to open, e.g. a tap on slot two opens
	 * list.get(Book_RL2), which is index 1.
	 */
	private static final int Book_RL1 = 0;
	private static final int Book_RL2 = 1;
	private static final int Book_RL3 = 2;
	private Context context;
	private HashMap<String, List<SerializableNovel>> hashMap;
	private Intent intent;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	/**
	 * Row order and row titles. getCount counts hashMap, not this list, so jsonKeys must hold at
	 * least as many keys as the map has entries, and each key used must map to a non-null list, or
	 * getView throws on that row.
	 */
	private List<String> jsonKeys;
	/**
	 * Read once in the constructor, so a change to the isShowImage preference shows only in a
	 * newly built adapter.
	 */
	private boolean isShowImage;

	public Author_Columns_ListView_Adapter(Context context,
			HashMap<String, List<SerializableNovel>> hashMap,
			List<String> jsonKeys, ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.context = context;
		isShowImage = AppContext.getBPreference("isShowImage");
		this.hashMap = hashMap;
		this.jsonKeys = jsonKeys;
		this.imageLoader = imageLoader;
		this.options = options;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * One row per map entry; a null map gives an empty list.
	 */
	@Override
	public int getCount() {
		return hashMap == null ? 0 : hashMap.size();
	}

	/**
	 * Rows are not exposed as items, so getItem and getItemId give null and 0 for every position;
	 * row data is reached through jsonKeys and hashMap instead.
	 */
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
		// A fresh row is inflated and its views are looked up once; the holder is stored as the
		// tag so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_booksort_list, null);
			holder.more_ll = ((LinearLayout) convertView
					.findViewById(R.id.more_ll));
			holder.book_sort_tv = (TextView) convertView
					.findViewById(R.id.book_sort_tv);
			holder.book_sort_rl1 = (RelativeLayout) convertView
					.findViewById(R.id.book_sort_rl1);
			holder.book_sort_rl2 = (RelativeLayout) convertView
					.findViewById(R.id.book_sort_rl2);
			holder.book_sort_rl3 = (RelativeLayout) convertView
					.findViewById(R.id.book_sort_rl3);
			holder.bookName_tv1 = (TextView) convertView
					.findViewById(R.id.bookName_tv1);
			holder.bookName_tv2 = (TextView) convertView
					.findViewById(R.id.bookName_tv2);
			holder.bookName_tv3 = (TextView) convertView
					.findViewById(R.id.bookName_tv3);
			holder.image_book_iv1 = (ImageView) convertView
					.findViewById(R.id.image_book_iv1);
			holder.image_book_iv2 = (ImageView) convertView
					.findViewById(R.id.image_book_iv2);
			holder.image_book_iv3 = (ImageView) convertView
					.findViewById(R.id.image_book_iv3);
			holder.image_book__lock_iv1 = (ImageView) convertView
					.findViewById(R.id.image_book__lock_iv1);
			holder.image_book__lock_iv2 = (ImageView) convertView
					.findViewById(R.id.image_book__lock_iv2);
			holder.image_book__lock_iv3 = (ImageView) convertView
					.findViewById(R.id.image_book__lock_iv3);
			convertView.setTag(holder);
		}
		// Read back from the tag on every call, for a new row and a recycled one alike, so the
		// shared holder field always points at this row's views.
		holder = (ViewHolder) convertView.getTag();
		holder.book_sort_tv.setText(jsonKeys.get(position));
		// Choose the layout by how many novels the category has. A list of one or two fills that
		// many slots and makes the unused ones INVISIBLE, which keeps their space in the row;
		// three or more fill all slots; an empty list hides all three. Every branch sets
		// visibility, text and listeners again because a recycled row still carries the values of
		// the category it last showed.
		if (hashMap.get(jsonKeys.get(position)).size() == 1) {
			holder.book_sort_rl1.setVisibility(View.VISIBLE);
			holder.book_sort_rl2.setVisibility(View.INVISIBLE);
			holder.book_sort_rl3.setVisibility(View.INVISIBLE);
			// Lock state maps to the overlay: "0" hides it, "1" shows lock_book_cover, and any
			// other value, null included, shows red_lock_book_cover. The same mapping is repeated
			// for each slot below.
			String islock = hashMap.get(jsonKeys.get(position)).get(0).getIslock();
			holder.bookName_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelName());
			if ("0".equals(islock)) {
				// 正常状态
				holder.image_book__lock_iv1.setVisibility(View.INVISIBLE);
			} else if ("1".equals(islock)) {
				holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv1
						.setBackgroundResource(R.drawable.lock_book_cover);
			} else {
				// 图片锁状态
				holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv1.setBackgroundResource(R.drawable.red_lock_book_cover);
			}
			
			// Cover rule: with the preference on and network type 1, or with the preference off,
			// the cover is loaded through ImageLoaderUtils. With the preference on and any other
			// network type, the defaultbook drawable is shown and nothing is fetched.
			if (isShowImage) {
				if (NetworkUtil.getNetworkType(context) == 1) {
					String cover = hashMap.get(jsonKeys.get(position)).get(0).getCover();
					ImageLoaderUtils.setImageBackGround(imageLoader,cover, holder.image_book_iv1,options);
				} else {
					holder.image_book_iv1.setImageResource(R.drawable.defaultbook);
				}
			}else{
				String cover = hashMap.get(jsonKeys.get(position)).get(0).getCover();
				ImageLoaderUtils.setImageBackGround(imageLoader,cover, holder.image_book_iv1,options);
			}
			// The listener captures the final position and looks the novel up again at click time,
			// so the click opens the novel from this row's category as the map holds it then.
			holder.book_sort_rl1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goDetail(hashMap.get(jsonKeys.get(position)).get(Book_RL1));
				}
			});
		} else if (hashMap.get(jsonKeys.get(position)).size() == 2) {
			String islock1 = hashMap.get(jsonKeys.get(position)).get(0).getIslock();
			holder.bookName_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelName());
			if ("0".equals(islock1)) {
				// 正常状态
				holder.image_book__lock_iv1.setVisibility(View.INVISIBLE);
			} else if ("1".equals(islock1)) {
				holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv1.setBackgroundResource(R.drawable.lock_book_cover);
			} else {
				// 图片锁状态
				holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv1.setBackgroundResource(R.drawable.red_lock_book_cover);
			}
			
			String islock2 = hashMap.get(jsonKeys.get(position)).get(1).getIslock();
			holder.bookName_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getNovelName());
			if ("0".equals(islock2)) {
				// 正常状态
				holder.image_book__lock_iv2.setVisibility(View.INVISIBLE);
			} else if ("1".equals(islock2)) {
				holder.image_book__lock_iv2.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv2
						.setBackgroundResource(R.drawable.lock_book_cover);
			} else {
				// 图片锁状态
				holder.image_book__lock_iv2.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv2.setBackgroundResource(R.drawable.red_lock_book_cover);
			}
			holder.book_sort_rl1.setVisibility(View.VISIBLE);
			holder.book_sort_rl2.setVisibility(View.VISIBLE);
			holder.book_sort_rl3.setVisibility(View.INVISIBLE);
			if (isShowImage) {
				if (NetworkUtil.getNetworkType(context) == 1) {
					String cover1 = hashMap.get(jsonKeys.get(position)).get(0).getCover();
					ImageLoaderUtils.setImageBackGround(imageLoader,cover1, holder.image_book_iv1,options);
					
					String cover2 = hashMap.get(jsonKeys.get(position)).get(1).getCover();
					ImageLoaderUtils.setImageBackGround(imageLoader,cover2, holder.image_book_iv2,options);
				} else {
					holder.image_book_iv1.setImageResource(R.drawable.defaultbook);
					holder.image_book_iv2.setImageResource(R.drawable.defaultbook);
				}
			}else{
				String cover1 = hashMap.get(jsonKeys.get(position)).get(0).getCover();
				ImageLoaderUtils.setImageBackGround(imageLoader,cover1, holder.image_book_iv1,options);
				
				String cover2 = hashMap.get(jsonKeys.get(position)).get(1).getCover();
				ImageLoaderUtils.setImageBackGround(imageLoader,cover2, holder.image_book_iv2,options);
			}
			
			holder.book_sort_rl1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goDetail(hashMap.get(jsonKeys.get(position)).get(Book_RL1));
				}
			});
			holder.book_sort_rl2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goDetail(hashMap.get(jsonKeys.get(position)).get(Book_RL2));
				}
			});
		} else if (hashMap.get(jsonKeys.get(position)).size() >= 3) {
			// Only the first three novels are shown here; a list of five fills all slots and
			// leaves items 3 and 4 out of this row.
			String islock1 = hashMap.get(jsonKeys.get(position)).get(0).getIslock();
			holder.bookName_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelName());
			if ("0".equals(islock1)) {
				// 正常状态
				holder.image_book__lock_iv1.setVisibility(View.INVISIBLE);
			} else if ("1".equals(islock1)) {
				holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv1
						.setBackgroundResource(R.drawable.lock_book_cover);
			} else {
				// 图片锁状态
				holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv1
						.setBackgroundResource(R.drawable.red_lock_book_cover);
			}
			
			
			
			String islock2 = hashMap.get(jsonKeys.get(position)).get(1).getIslock();
			holder.bookName_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getNovelName());
			if ("0".equals(islock2)) {
				// 正常状态
				holder.image_book__lock_iv2.setVisibility(View.INVISIBLE);
			} else if ("1".equals(islock2)) {
				holder.image_book__lock_iv2.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv2.setBackgroundResource(R.drawable.lock_book_cover);
			} else {
				// 图片锁状态
				holder.image_book__lock_iv2.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv2.setBackgroundResource(R.drawable.red_lock_book_cover);
			}
			
			
			String islock3 = hashMap.get(jsonKeys.get(position)).get(2).getIslock();
			holder.bookName_tv3.setText(hashMap.get(jsonKeys.get(position)).get(2).getNovelName());
			if ("0".equals(islock3)) {
				// 正常状态
				holder.image_book__lock_iv3.setVisibility(View.INVISIBLE);
			} else if ("1".equals(islock3)) {
				holder.image_book__lock_iv3.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv3.setBackgroundResource(R.drawable.lock_book_cover);
			} else {
				// 图片锁状态
				holder.image_book__lock_iv3.setVisibility(View.VISIBLE);
				holder.image_book__lock_iv3.setBackgroundResource(R.drawable.red_lock_book_cover);
			}
			holder.book_sort_rl1.setVisibility(View.VISIBLE);
			holder.book_sort_rl2.setVisibility(View.VISIBLE);
			holder.book_sort_rl3.setVisibility(View.VISIBLE);
			if (isShowImage) {
				if (NetworkUtil.getNetworkType(context) == 1) {
					String cover1 = hashMap.get(jsonKeys.get(position)).get(0).getCover();
					ImageLoaderUtils.setImageBackGround(imageLoader,cover1, holder.image_book_iv1,options);
					
					String cover2 = hashMap.get(jsonKeys.get(position)).get(1).getCover();
					ImageLoaderUtils.setImageBackGround(imageLoader,cover2, holder.image_book_iv2,options);
					
					String cover3 = hashMap.get(jsonKeys.get(position)).get(2).getCover();
					ImageLoaderUtils.setImageBackGround(imageLoader,cover3, holder.image_book_iv3,options);
				} else {
					holder.image_book_iv1
							.setImageResource(R.drawable.defaultbook);
					holder.image_book_iv2
							.setImageResource(R.drawable.defaultbook);
					holder.image_book_iv3
							.setImageResource(R.drawable.defaultbook);
				}
			}else{
				String cover1 = hashMap.get(jsonKeys.get(position)).get(0).getCover();
				ImageLoaderUtils.setImageBackGround(imageLoader,cover1, holder.image_book_iv1,options);
				
				String cover2 = hashMap.get(jsonKeys.get(position)).get(1).getCover();
				ImageLoaderUtils.setImageBackGround(imageLoader,cover2, holder.image_book_iv2,options);
				
				String cover3 = hashMap.get(jsonKeys.get(position)).get(2).getCover();
				ImageLoaderUtils.setImageBackGround(imageLoader,cover3, holder.image_book_iv3,options);
				
			}
			holder.book_sort_rl1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goDetail(hashMap.get(jsonKeys.get(position)).get(Book_RL1));
				}
			});
			holder.book_sort_rl2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goDetail(hashMap.get(jsonKeys.get(position)).get(Book_RL2));
				}
			});
			holder.book_sort_rl3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goDetail(hashMap.get(jsonKeys.get(position)).get(Book_RL3));
				}
			});
		}else{
			// An empty list leaves the title and more_ll in place but removes all three slots with
			// GONE, so the row collapses to its header.
			holder.book_sort_rl1.setVisibility(View.GONE);
			holder.book_sort_rl2.setVisibility(View.GONE);
			holder.book_sort_rl3.setVisibility(View.GONE);
		}
		holder.book_sort_tv.setText(jsonKeys.get(position));
		// Every row passes the whole hashMap, wrapped in SerializableMap so it fits in a Bundle,
		// plus its own key as novel_style.
		holder.more_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(context, Author_Columns_Detail_Act.class);
				// 创建Map对象
				SerializableMap myMap = new SerializableMap();
				myMap.setMap(hashMap);
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", myMap);
				intent.putExtras(bundle);
				intent.putExtra("novel_style", jsonKeys.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView book_sort_tv;
		RelativeLayout book_sort_rl1;
		RelativeLayout book_sort_rl2;
		RelativeLayout book_sort_rl3;
		ImageView image_book_iv1;
		ImageView image_book_iv2;
		ImageView image_book_iv3;
		ImageView image_book__lock_iv1;
		ImageView image_book__lock_iv2;
		ImageView image_book__lock_iv3;
		TextView bookName_tv1;
		TextView bookName_tv2;
		TextView bookName_tv3;
		LinearLayout more_ll;
	}

	/**
	 * Shared by all getView calls and reassigned on each one; it only holds the row being bound at
	 * that moment.
	 */
	ViewHolder holder;
	
	/**
	 * Opens the author's novel detail screen for one novel, passing its id as a string, its name
	 * and a fixed source value. getNovelId must not be null, since toString is called on it. The
	 * intent field is overwritten on each call.
	 */
	public void goDetail(SerializableNovel novel){
		intent = new Intent(context, Author_Novel_Detail_Act.class);
		intent.putExtra("novelId", novel.getNovelId().toString());
		intent.putExtra("novelName", novel.getNovelName());
		intent.putExtra("source", "Author_Columens_ListView_Adapter");
		context.startActivity(intent);
	}

	/**
	 * 传入 null 的 observer 时直接忽略，不交给父类处理
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
