/*
 * Turns a list of Novel entries into book-cover grid cells, showing at most eight cells. The last
 * visible cell (the list's final entry, or position 7) is a placeholder that, when the list holds
 * more than five entries, shows a control that broadcasts a request to switch the display mode.
 * The first constructor appends that placeholder entry, and getView binds each recycled cell
 * through a ViewHolder. It picks the cover source from the class name, network type and image
 * flag, and in the "收藏作者" mode it shows the author label and newest work. Taps, long presses and
 * update taps go to a BookListener, with a type label chosen from the novel id and the mode.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.BookUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class BookShelf_BookCover_With_Listenter_Hr_Adapter extends BaseAdapter {
	/**
	 * The caller's list is kept and changed in place, because the first constructor may append the
	 * placeholder entry to it.
	 */
	private List<Novel> shelfBooks;
	private Context context;
	private LayoutInflater inflater;
	private boolean isShowImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private BookListener bookListener;
	/**
	 * Overwritten on every getView call, so it only holds the class name of the cell bound last.
	 */
	private String novelClassName;
	private String typeName;
	/**
	 * Holds the showmode argument, where "收藏作者" switches to author-collection binding. It stays
	 * null with the second constructor, so the other branches apply.
	 */
	private String cateName;

	public BookShelf_BookCover_With_Listenter_Hr_Adapter(Context context,
			List<Novel> shelfBookLists, boolean showImage, String showmode,
			BookListener bookSelectedListener) {
		this.cateName = showmode;
		this.shelfBooks = shelfBookLists;
		this.context = context;
		this.isShowImage = showImage;
		this.bookListener = bookSelectedListener;

		// One loader and one options object are shared by every cover load in this adapter.
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();

		// 末尾追加一个占位项
		if (shelfBooks != null && shelfBooks.size() >= 1) {
			// A placeholder is appended only when the last entry's message is null. The
			// placeholder itself carries message "0", so building a second adapter on the same
			// list adds no second placeholder. Example: three books with null messages become four
			// entries, and the fourth is the placeholder.
			Novel tagNovel = shelfBooks.get(shelfBooks.size() - 1);
			if (tagNovel.getMessage() == null) {
				Novel tempNovel = new Novel();
				tempNovel.setMessage("0");
				shelfBooks.add(tempNovel);
			}
		}
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Sets only the list, context, image flag and inflater. It appends no placeholder and leaves
	 * the listener, loader, options and mode unset.
	 */
	public BookShelf_BookCover_With_Listenter_Hr_Adapter(Context context,
			List<Novel> shelfBookLists, int TimeStatus, boolean showImage) {
		this.shelfBooks = shelfBookLists;
		this.context = context;
		this.isShowImage = showImage;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * No placeholder is appended here, so whatever entry ends the new list fills the placeholder
	 * slot.
	 */
	public void setDate(List<Novel> shelfBookLists) {
		this.shelfBooks = shelfBookLists;
	}

	@Override
	public int getCount() {
		// Example: 12 entries give 8 cells, and 4 entries give 4 cells.
		return (shelfBooks == null) ? 0
				: ((shelfBooks.size() <= 8) ? shelfBooks.size() : 8);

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
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bookcover_bookshelf,
					null);
			holder.authorName_tv1 = (TextView) convertView
					.findViewById(R.id.authorName_tv1);
			holder.image_book_iv1 = (ImageView) convertView
					.findViewById(R.id.image_book_iv1);
			holder.bookName_tv1 = (TextView) convertView
					.findViewById(R.id.bookName_tv1);
			holder.update_rl1 = (RelativeLayout) convertView
					.findViewById(R.id.update_rl1);
			holder.has_updates_iv1 = (ImageView) convertView
					.findViewById(R.id.has_updates_iv1);
			holder.book_rl1 = (RelativeLayout) convertView
					.findViewById(R.id.book_rl1);
			holder.updata_mark_iv1 = (ImageView) convertView
					.findViewById(R.id.updata_mark_iv1);
			holder.book_cover_rl = (RelativeLayout) convertView
					.findViewById(R.id.book_cover_rl);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// 判断是否为末尾的占位项
		if (!(position == shelfBooks.size() - 1 || position == 7)) {

			// Visibility is reset on every bind because a recycled view may last have shown the
			// placeholder.
			holder.book_rl1.setVisibility(View.VISIBLE);
			holder.book_cover_rl.setVisibility(View.GONE);

			String cover = shelfBooks.get(position).getCover();
			String novelName = shelfBooks.get(position).getNovelName();
			novelClassName = shelfBooks.get(position).getClassName();
			holder.bookName_tv1.setText(novelName);

			// 给所有图片控件设置tag
			holder.image_book_iv1.setTag(cover);

			if ("本地导入".equals(novelClassName)) {
				if (isShowImage) {
					// With the image flag on, a cover loads only when the network type is 1;
					// otherwise the default drawable is set. With the flag off, the cover always
					// loads.
					if (NetworkUtil.getNetworkType(context) == 1) {
						ImageLoaderUtils.setImageBackGround(imageLoader, "drawable://"
								+ BookUtils.getLocalBookCoverId(novelName), holder.image_book_iv1,
								options);
					} else {
						holder.image_book_iv1
								.setBackgroundResource(R.drawable.defaultbook);
					}
				} else {
					ImageLoaderUtils.setImageBackGround(imageLoader, "drawable://"
							+ BookUtils.getLocalBookCoverId(novelName), holder.image_book_iv1,
							options);
				}

			} else {
				if (isShowImage) {
					if (NetworkUtil.getNetworkType(context) == 1) {
						ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv1,
								options);
					} else {
						holder.image_book_iv1
								.setBackgroundResource(R.drawable.defaultbook);
					}
				} else {
					ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv1,
							options);
				}

			}

			// In author mode the label shows novelName, and if a newer work exists, its name and
			// cover replace the title and the cover loaded above.
			if ("收藏作者".equals(cateName)) {
				holder.authorName_tv1.setVisibility(View.VISIBLE);
				if (shelfBooks.get(position).getRenewNovelId() != null) {

					holder.authorName_tv1.setText(novelName);
					holder.bookName_tv1.setText(shelfBooks.get(position)
							.getRenewNovelName());

					if (isShowImage) {
						if (NetworkUtil.getNetworkType(context) == 1) {
							ImageLoaderUtils.setImageBackGround(imageLoader, shelfBooks.get(position)
									.getRenewNovelCover(), holder.image_book_iv1, options);
						} else {
							holder.image_book_iv1
									.setBackgroundResource(R.drawable.defaultbook);
						}
					} else {
						ImageLoaderUtils.setImageBackGround(imageLoader, shelfBooks.get(position)
								.getRenewNovelCover(), holder.image_book_iv1, options);
					}
				} else {

					holder.authorName_tv1.setText(novelName);
					holder.bookName_tv1.setText("暂无更新");
				}

			} else {
				holder.authorName_tv1.setVisibility(View.GONE);
				holder.bookName_tv1.setText(novelName);
				holder.image_book_iv1.setTag(cover);
			}

			// 判断该小说是否更新
			String updateCounts = shelfBooks.get(position).getHasUpdate();
			// A null or "0" count hides the badge, and INVISIBLE keeps its space in the layout.
			if (updateCounts != null && !"0".equals(updateCounts)) {
				holder.has_updates_iv1.setVisibility(View.VISIBLE);

			} else {
				holder.has_updates_iv1.setVisibility(View.INVISIBLE);
			}

			// 如果小说还没有下载
			if ("0".equals(shelfBooks.get(position).getIsDownload())) {
				holder.update_rl1.setVisibility(View.VISIBLE);
			} else {
				holder.update_rl1.setVisibility(View.INVISIBLE);
			}

		} else {
			// 对末尾占位项进行处理
			holder.book_rl1.setVisibility(View.GONE);
			// The count here includes the placeholder, so the toggle shows from six entries on.
			if (shelfBooks.size() > 5) {
				holder.book_cover_rl.setVisibility(View.VISIBLE);
			} else {
				holder.book_cover_rl.setVisibility(View.GONE);
			}
		}

		// Listeners are attached again on each bind so that they capture this call's position, not
		// the position of a recycled cell.
		holder.book_rl1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (bookListener != null) {
					bookListener.coverLongClick(shelfBooks.get(position), cateName,
							shelfBooks.get(position).getNovelId(), position);
				}
				return true;
			}
		});

		// 点击事件
		holder.book_rl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bookListener != null) {
					// Checks that the position still exists, since the list may be replaced
					// through setDate after the cell was bound.
					if (shelfBooks.size() > position) {
						// A novel id containing "." is routed as a local import before any mode
						// check.
						if (shelfBooks.get(position).getNovelId().contains(".")) {
							// 本地导入
							typeName = "本地导入";
							bookListener.coverClick(shelfBooks.get(position), typeName);
						} else {
							// In author mode the label is "收藏作者" when there is no newer work and
							// "最近更新" when there is one. Other modes send "小说阅读".
							if ("收藏作者".equals(cateName)) {
								// 说明是在收藏作者界面

								if ("收藏作者".equals(cateName)
										&& shelfBooks.get(position).getRenewNovelId() == null) {
									typeName = "收藏作者";
									bookListener.coverClick(shelfBooks.get(position), typeName);
								} else {
									typeName = "最近更新";
									bookListener.coverClick(shelfBooks.get(position), typeName);
								}

							} else {
								typeName = "小说阅读";
								bookListener.coverClick(shelfBooks.get(position), typeName);
							}
						}
					}

				}

			}
		});

		// 更新按钮
		holder.updata_mark_iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bookListener != null) {
					bookListener.goDownLoadActClick(shelfBooks.get(position));
				}

			}
		});

		// 切换显示模式
		holder.book_cover_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The broadcast action depends on the mode, and both actions carry the mode as the
				// "cateN" extra.
				if ("收藏作者".equals(cateName)) {
					// 当前页面是收藏作者页面
					Intent intent = new Intent(
							"noticebookshelfchangeshowAuthorCollectListView");
					intent.putExtra("cateN", cateName);
					context.sendBroadcast(intent);
				} else {
					Intent intent = new Intent("noticebookshelfchangeshowmodeReceiver");
					intent.putExtra("cateN", cateName);
					context.sendBroadcast(intent);
				}

			}
		});

		// Reports "收藏作者" in any mode, but the label is visible only in author mode.
		holder.authorName_tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				typeName = "收藏作者";
				bookListener.coverClick(shelfBooks.get(position), typeName);
			}
		});

		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated cell, and is stored as the view's tag for reuse.
	 */
	private class ViewHolder {
		ImageView image_book_iv1;
		// 更新标签
		ImageView has_updates_iv1;
		TextView bookName_tv1;
		TextView authorName_tv1;
		RelativeLayout update_rl1;
		RelativeLayout book_rl1;
		ImageView updata_mark_iv1;
		// 末尾占位项
		RelativeLayout book_cover_rl;
	}

	/**
	 * Callbacks for cover taps, the update mark and long presses. The long-press callback also
	 * receives the current mode, novel id and cell position.
	 */
	public interface BookListener {
		// 设置封面点击监听
		void coverClick(Novel novel, String typeName);

		// 下载小说
		void goDownLoadActClick(Novel novel);

		// 封面长按
		void coverLongClick(Novel novel, String cateName, String novelId,
				int position);
	}

}
