/*
 * Shows an author's bookshelf as a grid of at most eight cells: book covers with names and lock
 * badges, plus one trailing cell. The constructor may append a placeholder Novel so the list
 * always ends with a trailer entry. getCount caps the cell count at eight, and getView draws every
 * cell as a book except the last list entry or the eighth cell. That trailing cell shows its cover
 * panel only when the list is longer than five.
 */
package com.example.jinjiangshucheng.write.adapter;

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

public class AuthorBookShelf_BookCover_Hr_Adapter extends BaseAdapter {
	
	private List<Novel> shelfBooks;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * When true, covers are fetched only if NetworkUtil.getNetworkType reports 1; other network
	 * types get the default drawable instead.
	 */
	private boolean isShowImage;

	public AuthorBookShelf_BookCover_Hr_Adapter(Context context,List<Novel> shelfBooks, String cateName, boolean isShowImage,GoDownloadClickListener goDownloadClickListener) {
		this.shelfBooks=shelfBooks;
		this.isShowImage = isShowImage;
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		this.context = context;
		// Appends a placeholder whose message is "0" unless the last entry already has a message,
		// so a second adapter over the same list adds no second placeholder. The caller's list
		// itself grows by one.
		if(null!=shelfBooks&&shelfBooks.size()>=1){
			Novel tagNovel = shelfBooks.get(shelfBooks.size()-1);
			if(tagNovel.getMessage()==null){
				Novel tempNovel = new Novel();
				tempNovel.setMessage("0");
				shelfBooks.add(tempNovel);
			}
		}
		inflater=LayoutInflater.from(context);
	}
	
	/**
	 * Leaves the list untouched, so whatever entry is last is drawn as the trailer cell.
	 */
	@SuppressWarnings("unused")
	public AuthorBookShelf_BookCover_Hr_Adapter(Context context,List<Novel> shelfBooks, int tag, boolean isShowImage) {
		this.shelfBooks=shelfBooks;
		this.isShowImage = isShowImage;
		this.context = context;
		inflater=LayoutInflater.from(context);
	}
	
	/**
	 * Stores the list as given, with no placeholder appended, so its real last book is drawn as
	 * the trailer.
	 */
	public void setDate(List<Novel> shelfBooks){
		this.shelfBooks=shelfBooks;
	}

	@Override
	public int getCount() {
		// Size 11 gives 8 cells; size 4 gives 4; a null list gives 0.
		return shelfBooks==null?0:shelfBooks.size()>8?8:shelfBooks.size();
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
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bookcover_author_bookshelf,null);
			holder.image_book_iv1 = (ImageView) convertView.findViewById(R.id.image_book_iv1);
			holder.bookName_tv1 = (TextView) convertView.findViewById(R.id.bookName_tv1);
			holder.book_rl1 = (RelativeLayout) convertView.findViewById(R.id.book_rl1);
			holder.book_cover_rl = (RelativeLayout) convertView.findViewById(R.id.book_cover_rl);
			holder.image_book_lock_iv = (ImageView) convertView.findViewById(R.id.image_book_lock_iv);
			
			convertView.setTag(holder);
		}
		else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// With 3 books plus the placeholder (size 4), position 3 is the trailer and, since 4 is
		// not above 5, both panels are hidden. With 10 books (size 11), position 7 is the trailer
		// and its cover panel shows.
		if(position==(shelfBooks.size()-1)||position==(8-1)){
			holder.book_rl1.setVisibility(View.GONE);
			if(shelfBooks.size()>5){
				holder.book_cover_rl.setVisibility(View.VISIBLE);
			}else{
				holder.book_cover_rl.setVisibility(View.GONE);
			}
		}
		else{
			holder.book_rl1.setVisibility(View.VISIBLE);
			holder.book_cover_rl.setVisibility(View.GONE);
			String cover=shelfBooks.get(position).getCover();
			// Stores the cover string on the image view, so a recycled view carries the cover it
			// was last asked to show.
			holder.image_book_iv1.setTag(cover);
			if(isShowImage){
				if(NetworkUtil.getNetworkType(context)==1){
					ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv1, options);
				}else{
					holder.image_book_iv1.setBackgroundResource(R.drawable.defaultbook);
				}
			}else{
				ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv1, options);
			}
			holder.bookName_tv1.setText(shelfBooks.get(position).getNovelName());
			String islock1=shelfBooks.get(position).getIslock();
			// INVISIBLE keeps the badge's space in the layout. Any value other than "0" or "1",
			// null included, gets the red badge.
			if("0".equals(islock1)){
				holder.image_book_lock_iv.setVisibility(View.INVISIBLE);
			}else if("1".equals(islock1)){
				holder.image_book_lock_iv.setVisibility(View.VISIBLE);
				holder.image_book_lock_iv.setBackgroundResource(R.drawable.lock_book_cover);
			}else{
				holder.image_book_lock_iv.setVisibility(View.VISIBLE);
				holder.image_book_lock_iv.setBackgroundResource(R.drawable.red_lock_book_cover);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's looked-up views, stored on the row with setTag so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder{
		ImageView image_book_iv1,image_book_lock_iv;
		TextView bookName_tv1;
		RelativeLayout book_rl1,book_cover_rl;
	}
	 public interface GoDownloadClickListener{
			public void goDownLoadActClick(Novel book);
	 }
}
