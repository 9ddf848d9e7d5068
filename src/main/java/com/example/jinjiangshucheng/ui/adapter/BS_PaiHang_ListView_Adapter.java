/*
 * Builds the book-ranking page as one row per category: the category name, a horizontal strip of
 * that category's novels, and a "more" link. A row's position picks a name from cateList, and that
 * name picks the novel list from sortNovelMap. On SDK versions above 14 the strip is a
 * BookStoreRankHighVersionScrollview with a cover-click listener; otherwise it is a
 * HorizontalListView with an item-click listener. Both send row 10 to the author column screen and
 * other rows to novel detail. Every launch adds FLAG_ACTIVITY_NEW_TASK, so the Context need not be
 * an Activity.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BookStoreRankHighVersion_Hr_Adapter;
import com.example.jinjiangshucheng.adapter.BookStoreRankLowVersionAdapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.Author_Columns_Act;
import com.example.jinjiangshucheng.ui.Author_Integral_Act;
import com.example.jinjiangshucheng.ui.Bs_More_StyleB_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.ui.custom.BookStoreRankHighVersionScrollview;
import com.example.jinjiangshucheng.ui.custom.HorizontalListView;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.fenreren.reader.R;

import java.util.HashMap;
import java.util.List;

/**
 * 类名（含包名）com.example.jinjiangshucheng.ui.adapter.BS_PaiHang_ListView_Adapter
 * 类描述： 图书排行的 列表适配器
 */
@SuppressLint("InflateParams")
public class BS_PaiHang_ListView_Adapter extends BaseAdapter {
	private Context context;
	private HashMap<String, List<Novel>> sortNovelMap;
	private List<String> cateList;
	private boolean isShowImage;
	private LayoutInflater inflater;
	private final static int DEFAULT_ANDROID_VERSION = 14;
	/**
	 * Defaults to true; only the three-argument constructor recomputes it from the SDK version.
	 */
	private boolean isLowVersion = true;// 判断系统版本是否不高于 14

	public BS_PaiHang_ListView_Adapter(Context context, HashMap<String, List<Novel>> sortNovelMap) {
		super();
		this.context = context;
		this.sortNovelMap = sortNovelMap;
		isShowImage = AppContext.getBPreference("isShowImage");
		inflater = LayoutInflater.from(context);
	}

	public BS_PaiHang_ListView_Adapter(Context context, HashMap<String, List<Novel>> sortNovelMap, List<String> cateList) {
		super();
		this.context = context;
		this.sortNovelMap = sortNovelMap;
		this.cateList = cateList;
		isShowImage = AppContext.getBPreference("isShowImage");
		inflater = LayoutInflater.from(context);
		// Only versions strictly above 14 use the high-version strip; version 14 itself counts as
		// low.
		if (SystemWorkUtils.getAndroidSDKVersion() > DEFAULT_ANDROID_VERSION) {
			isLowVersion = false;
		} else {
			isLowVersion = true;
		}
	}

	public void setDate1(HashMap<String, List<Novel>> sortNovelMap) {
		this.sortNovelMap = sortNovelMap;
	}

	/**
	 * Replaces both the map and the category order together, keeping the names in cateList matched
	 * to the keys of sortNovelMap.
	 */
	public void setDate2(HashMap<String, List<Novel>> sortNovelMap, List<String> cateList) {
		this.sortNovelMap = sortNovelMap;
		this.cateList = cateList;
	}

	@Override
	public int getCount() {
		// The row count comes from the map, but rows are resolved through cateList, so cateList
		// needs at least as many entries as the map has keys.
		return sortNovelMap == null ? 0 : sortNovelMap.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bookstore_rank_list_new, null);
			holder.more_ll = (LinearLayout) convertView.findViewById(R.id.more_ll);
			holder.book_sort_tv = (TextView) convertView.findViewById(R.id.book_sort_tv);
			holder.bookshelf_low_version_lv = (HorizontalListView) convertView.findViewById(R.id.bookshelf_low_version_lv);
			holder.bookshelf_hr_lv = (BookStoreRankHighVersionScrollview) convertView.findViewById(R.id.bookshelf_hr_lv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 适配器设置
		if (isLowVersion) {
			BookStoreRankLowVersionAdapter bookStoreRankLowVersionAdapter = new BookStoreRankLowVersionAdapter(context, sortNovelMap.get(cateList.get(position)), isShowImage);
			holder.bookshelf_low_version_lv.setAdapter(bookStoreRankLowVersionAdapter);
			holder.bookshelf_low_version_lv.setVisibility(View.VISIBLE);
			holder.bookshelf_hr_lv.setVisibility(View.GONE);
		} else {
			BookStoreRankHighVersion_Hr_Adapter bookStoreRankHighVersion_Hr_Adapter = new BookStoreRankHighVersion_Hr_Adapter(context,
					sortNovelMap.get(cateList.get(position)), cateList.get(position), isShowImage, new BookStoreRankHighVersion_Hr_Adapter.BookListener() {
						@Override
						public void coverClick(Novel novel) {
							// Row 10 is the author ranking, so the entry's novel id and name are
							// handed on as the author id and name.
							if (position == 10) {
								goToAuthorColumns(novel.getNovelId(), novel.getNovelName());
							} else {
								goToNovelDetail(novel.getNovelId());
							}
						}
					});
			holder.bookshelf_hr_lv.setAdapter(context, bookStoreRankHighVersion_Hr_Adapter);
			holder.bookshelf_low_version_lv.setVisibility(View.GONE);
			holder.bookshelf_hr_lv.setVisibility(View.VISIBLE);
		}

		holder.book_sort_tv.setText(cateList.get(position));
		// Listeners are set again on every bind, so a recycled row uses its current position
		// rather than the one it was first created for.
		holder.more_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Row 10 opens Author_Integral_Act and every other row opens Bs_More_StyleB_Act,
				// both titled with the category name.
				if (position == 10) {
					Intent intent = new Intent(context, Author_Integral_Act.class);
					intent.putExtra("titleName", cateList.get(position));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, Bs_More_StyleB_Act.class);
					intent.putExtra("titleName", cateList.get(position));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			}
		});
		// pos indexes the same category list that was given to the low-version adapter, so it
		// picks the tapped novel.
		holder.bookshelf_low_version_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				if (position == 10) {// 作者排行跳转到 作者专栏
					goToAuthorColumns(sortNovelMap.get(cateList.get(position)).get(pos).getNovelId(), sortNovelMap.get(cateList.get(position)).get(pos)
							.getNovelName());
				} else {
					goToNovelDetail(sortNovelMap.get(cateList.get(position)).get(pos).getNovelId());
				}
			}
		});
		return convertView;
	}

	private void goToNovelDetail(String novelid) {
		// Marks the launch as coming from the bookstore rather than from search, and names this
		// adapter as the source.
		Intent intent = new Intent(context, Novel_Detail_Act.class);
		intent.putExtra("isSearchAct", false);
		intent.putExtra("novelId", novelid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("frombookstore", true);
		intent.putExtra("source", "BS_PaiHang_ListView_Adapter");
		context.startActivity(intent);// 发起意图 界面切换
	}

	private void goToAuthorColumns(String authorId, String authorName) {
		// Opens the author column screen for the given id, showing the given name.
		Intent intent = new Intent(context, Author_Columns_Act.class);
		intent.putExtra("authorId", authorId);
		intent.putExtra("authorName", authorName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// 跳转到 作者专栏 界面
	}

	private class ViewHolder {
		private LinearLayout more_ll;
		private HorizontalListView bookshelf_low_version_lv;
		private TextView book_sort_tv;
		private BookStoreRankHighVersionScrollview bookshelf_hr_lv;
	}

}
