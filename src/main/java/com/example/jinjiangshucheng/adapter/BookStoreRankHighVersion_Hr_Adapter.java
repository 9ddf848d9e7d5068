/*
 * Adapter for a ranking block in which each cell shows one novel's cover and name. The cell at
 * position 7 is replaced by a "more" tile. That tile opens Author_Integral_Act when RankName
 * matches one specific rank name, otherwise Bs_More_StyleB_Act, and passes RankName as the
 * "titleName" extra. Cover taps are passed to BookListener. The three constructors differ in which
 * of the listener and RankName they set.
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
import com.example.jinjiangshucheng.ui.Author_Integral_Act;
import com.example.jinjiangshucheng.ui.Bs_More_StyleB_Act;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class BookStoreRankHighVersion_Hr_Adapter extends BaseAdapter {
	/**
	 * When true, covers load only if NetworkUtil.getNetworkType returns 1, and other network types
	 * get the default drawable. When false, covers always load.
	 */
	private boolean isShowImage;
	private List<Novel> shelfBooks;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private BookListener bookListener;
	/**
	 * Picks the target activity of the "more" tile and is sent as its title. Only the second
	 * constructor sets it; with the others it stays null, so the tile opens Bs_More_StyleB_Act.
	 */
	private String RankName;
	private Context context;

	public BookStoreRankHighVersion_Hr_Adapter(Context context,List<Novel> shelfBookLists, boolean isShowImage,BookListener bookListener) {
		this.context=context;
		this.shelfBooks = shelfBookLists;
		this.isShowImage = isShowImage;
		this.bookListener = bookListener;
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		inflater = LayoutInflater.from(context);
	}
	public BookStoreRankHighVersion_Hr_Adapter(Context context,List<Novel> shelfBookLists,String RankName, boolean isShowImage,BookListener bookListener) {
		this.shelfBooks = shelfBookLists;
		this.isShowImage = isShowImage;
		this.bookListener = bookListener;
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		this.RankName=RankName;
		this.context=context;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Leaves bookListener null, so cover taps do nothing (guarded below).
	 */
	public BookStoreRankHighVersion_Hr_Adapter(Context context,List<Novel> shelfBooks, int tag,	boolean isShowImage) {
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		this.context=context;
		this.shelfBooks = shelfBooks;
		this.isShowImage = isShowImage;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the reference; a notifyDataSetChanged call is needed to redraw.
	 */
	public void setDate(List<Novel> shelfBooks) {
		this.shelfBooks = shelfBooks;
	}

	@Override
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bookcover_bookshelf,null);
			holder.image_book_iv1 = (ImageView) convertView.findViewById(R.id.image_book_iv1);
			holder.bookName_tv1 = (TextView) convertView.findViewById(R.id.bookName_tv1);
			holder.book_rl1 = (RelativeLayout) convertView.findViewById(R.id.book_rl1);
			holder.book_cover_rl = (RelativeLayout) convertView.findViewById(R.id.book_cover_rl);
			convertView.setTag(holder);
		}
		// The holder is read from the tag whether the view was just inflated or recycled.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The eighth cell always becomes the "more" tile, and the novel at index 7 is never shown.
		// With 10 novels, positions 0–6 and 8–9 show books and position 7 shows the tile.
		if(position==7){
			holder.book_rl1.setVisibility(View.GONE);
			holder.book_cover_rl.setVisibility(View.VISIBLE);
			holder.book_cover_rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("作者积分榜".equals(RankName)){
						Intent intent = new Intent(context, Author_Integral_Act.class);
						intent.putExtra("titleName", RankName);
						// FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not
						// an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, Bs_More_StyleB_Act.class);
						intent.putExtra("titleName", RankName);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});

		}else{
			// Both visibilities are set on every bind because a recycled view may last have been
			// the "more" tile.
			holder.book_rl1.setVisibility(View.VISIBLE);
			holder.book_cover_rl.setVisibility(View.GONE);

			String cover = shelfBooks.get(position).getCover();
			holder.image_book_iv1.setTag(cover);

			String novelName = shelfBooks.get(position).getNovelName();
			if (isShowImage) {
				if (NetworkUtil.getNetworkType(context) == 1) {
					// 进行封面图片的加载
					ImageLoaderUtils.setImageBackGround(imageLoader, cover,holder.image_book_iv1, options);
				} else {
					holder.image_book_iv1.setBackgroundResource(R.drawable.defaultbook);
				}
			} else {
				ImageLoaderUtils.setImageBackGround(imageLoader, cover,holder.image_book_iv1, options);
			}
			holder.bookName_tv1.setText(novelName);
			holder.book_rl1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored when no listener was given.
					if (bookListener != null) {
						bookListener.coverClick(shelfBooks.get(position));
					}
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView image_book_iv1;
		TextView bookName_tv1;
		RelativeLayout book_rl1;
		RelativeLayout book_cover_rl;

	}

	public interface BookListener {
		void coverClick(Novel novel);
	}

}
