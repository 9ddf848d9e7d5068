package com.example.jinjiangshucheng.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.BookUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReadHisGalleryAdapter extends BaseAdapter {
	/**
	 * Holds the same Context as the context field: this one builds the inflater and the other is
	 * passed to the network check.
	 */
	Context mContext;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<Novel> booksList;
	private NovelCoverClickListener novelCoverClickListener;
	private boolean isShowImage;
	private Context context;

	DisplayMetrics dm;

	private LayoutInflater inflater;

	public ReadHisGalleryAdapter(Context c, List<Novel> list,NovelCoverClickListener novelCoverClickListener) {
		this.mContext = c;

		inflater = LayoutInflater.from(mContext);

		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();

		this.booksList = list;
		this.context = c;
		this.novelCoverClickListener = novelCoverClickListener;

		// Read once here, so a change to the preference only affects adapters created afterwards.
		this.isShowImage = AppContext.getBPreference("isShowImage");

	}

	@Override
	public int getCount() {
		return booksList == null ? 0 : booksList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Novel; the book reaches callers through the
		// listener's getNovel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_read_history_cover, null);
			holder.big_book_cover_iv = (ImageView) convertView.findViewById(R.id.big_book_cover_iv);
			holder.book_cover_arrow_iv = (ImageView) convertView.findViewById(R.id.book_cover_arrow_iv);

			holder.his_bookName_tv = (TextView) convertView.findViewById(R.id.his_bookName_tv);
			holder.big_book_cover_rl = (RelativeLayout) convertView.findViewById(R.id.big_book_cover_rl);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (booksList.size() > 0) {
			Novel novelDetails = booksList.get(position);
			// A null name takes the URL branch, while a name like "book.txt" takes the local
			// branch. Both follow the same rule: with isShowImage true the cover loads only when
			// NetworkUtil.getNetworkType returns 1, otherwise defaultbook is set as the
			// background; with it false the cover always loads.
			if (novelDetails.getNovelName()!= null&&novelDetails.getNovelName().contains(".txt")) {
				if (isShowImage) {
					if (NetworkUtil.getNetworkType(context) == 1) {//显示封面
						ImageLoaderUtils.setImageBackGround(imageLoader,
								"drawable://"+BookUtils.getLocalBookCoverId(novelDetails.getNovelName()), holder.big_book_cover_iv, options);
					} else {
						holder.big_book_cover_iv.setBackgroundResource(R.drawable.defaultbook);
					}
				} else {//有图模式显示封面
					ImageLoaderUtils.setImageBackGround(imageLoader,
							"drawable://"+BookUtils.getLocalBookCoverId(novelDetails.getNovelName()), holder.big_book_cover_iv, options);
				}
				holder.his_bookName_tv.setText(novelDetails.getNovelName());

			} else {

				if (isShowImage) {
					if (NetworkUtil.getNetworkType(context) == 1) {
						ImageLoaderUtils.setImageBackGround(imageLoader,
								novelDetails.getCover(), holder.big_book_cover_iv, options);
					} else {
						holder.big_book_cover_iv.setBackgroundResource(R.drawable.defaultbook);
					}
				} else {
					ImageLoaderUtils.setImageBackGround(imageLoader,
							novelDetails.getCover(), holder.big_book_cover_iv, options);
				}
				holder.his_bookName_tv.setText(novelDetails.getNovelName());
			}

			// Listeners are set again on every bind so that a recycled cell reports its current
			// position, not the one it was first bound for.
			holder.big_book_cover_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The size check covers a list that setDate shrank after this cell was bound,
					// since the click reads booksList at click time.
					if (novelCoverClickListener != null && booksList.size() > position) { //避免数组越界
						novelCoverClickListener.getNovel(booksList.get(position));
					}

				}
			});
			holder.big_book_cover_iv.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (novelCoverClickListener != null) {
						novelCoverClickListener.novelLongClick(position);
					}
					// Returning true consumes the long press, so the click listener does not also
					// fire for the same touch.
					return true;
				}
			});

			// The eighth cell (position 7) hides its cover block and shows an arrow that asks the
			// listener for more books. Every other position restores the cover and hides the
			// arrow, which recycled cells need because the arrow state would otherwise persist.
			if (position == 7) {
				holder.big_book_cover_rl.setVisibility(View.GONE);
				holder.book_cover_arrow_iv.setVisibility(View.VISIBLE);
				holder.book_cover_arrow_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(novelCoverClickListener!=null){
							novelCoverClickListener.getMoreHistoryBooks();
						}
					}
				});
			} else {
				holder.big_book_cover_rl.setVisibility(View.VISIBLE);
				holder.book_cover_arrow_iv.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Replaces the list reference only; the caller must notify the adapter for cells to refresh.
	 */
	public void setDate(List<Novel> imgLists) {
		this.booksList = imgLists;
	}

	private class ViewHolder {


		public TextView his_bookName_tv;
		public ImageView big_book_cover_iv;
		public ImageView book_cover_arrow_iv;
		public RelativeLayout big_book_cover_rl;
	}

	/**
	 * Callbacks from the cells: getNovel receives the tapped book, getMoreHistoryBooks fires from
	 * the arrow at position 7, and novelLongClick receives the pressed index.
	 */
	public interface NovelCoverClickListener {
		void getNovel(Novel novel);
		void getMoreHistoryBooks();
		void novelLongClick(int pos);

	}
}
