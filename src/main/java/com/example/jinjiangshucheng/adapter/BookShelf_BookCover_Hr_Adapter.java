/*
 * Lays out up to eight bookshelf cells, showing each book's cover, its name, a badge for updates
 * and a download marker. The first constructor appends a placeholder Novel whose message is "0" to
 * the caller's own list when the last element has no message. In getView, the last position, or
 * position 7, is then drawn as a tail cell instead of a book. Clicks on a cell's marker go to an
 * optional GoDownloadClickListener, which receives the Novel at that position.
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
import com.example.jinjiangshucheng.utils.BookUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class BookShelf_BookCover_Hr_Adapter extends BaseAdapter {
    private List<Novel> shelfBooks;
    private LayoutInflater inflater;
    /**
     * Supplied by the caller here, not read from preferences; when true, the default drawable
     * replaces every cover.
     */
    private boolean isShowImage;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private GoDownloadClickListener downloadClickListener;

    public BookShelf_BookCover_Hr_Adapter(Context context, List<Novel> shelfBooks, String cateName, boolean isShowImage, GoDownloadClickListener goDownloadClickListener) {
        this.shelfBooks = shelfBooks;
        this.isShowImage = isShowImage;
        this.downloadClickListener = goDownloadClickListener;
        imageLoader = ImageLoaderUtils.getImageLoader();
        options = ImageLoaderUtils.getOptions();
        // The check on the last element's message keeps a second placeholder from being appended
        // when the same list is passed in again. This mutates the caller's list, so its size grows
        // by one.
        if (shelfBooks != null && shelfBooks.size() >= 1) {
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
     * Adds no placeholder and sets no image loader, options or listener.
     */
    public BookShelf_BookCover_Hr_Adapter(Context context, List<Novel> shelfBooks, int i, boolean isShowImage) {
        this.shelfBooks = shelfBooks;
        this.isShowImage = isShowImage;
        inflater = LayoutInflater.from(context);
    }

    public void setDate(List<Novel> shelfBooks) {
        this.shelfBooks = shelfBooks;
    }

    @Override
    public int getCount() {
        // Caps the cell count at eight; for example, 11 entries give 8, 4 give 4 and a null list
        // gives 0.
        int count = 0;
        if (shelfBooks == null) {
            count = 0;
        } else if (shelfBooks.size() <= 8) {
            count = shelfBooks.size();
        } else if (shelfBooks.size() > 8) {
            count = 8;
        }
        return count;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bookcover_bookshelf, null);
            holder.image_book_iv1 = (ImageView) convertView.findViewById(R.id.image_book_iv1);
            holder.bookName_tv1 = (TextView) convertView.findViewById(R.id.bookName_tv1);
            holder.update_rl1 = (RelativeLayout) convertView.findViewById(R.id.update_rl1);
            holder.has_updates_iv1 = (ImageView) convertView.findViewById(R.id.has_updates_iv1);
            holder.book_rl1 = (RelativeLayout) convertView.findViewById(R.id.book_rl1);
            holder.updata_mark_iv1 = (ImageView) convertView.findViewById(R.id.updata_mark_iv1);
            holder.book_cover_rl = (RelativeLayout) convertView.findViewById(R.id.book_cover_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tail cell is the list's last entry or the eighth cell. For example, 10 books plus
        // the placeholder make 11 entries: positions 0 to 6 are books, position 7 is the tail, and
        // because 11 is greater than 5 the book_cover_rl view is shown. With 3 books plus the
        // placeholder, the tail is position 3 and both layouts are hidden.
        if (position == shelfBooks.size() - 1 || position == 7) {
            holder.book_rl1.setVisibility(View.GONE);
            if (shelfBooks.size() > 5) {
                holder.book_cover_rl.setVisibility(View.VISIBLE);
            } else {
                holder.book_cover_rl.setVisibility(View.GONE);
            }
        } else {
            holder.book_rl1.setVisibility(View.VISIBLE);
            holder.book_cover_rl.setVisibility(View.GONE);

            String cover = shelfBooks.get(position).getCover();
            // Tags the image view with the cover URL, which may be null, for this bind.
            holder.image_book_iv1.setTag(cover);
            final String novelName = shelfBooks.get(position).getNovelName();

            if ("本地导入".equals((shelfBooks.get(position).getClassName()))) {
                //设置本地导入书籍的封面图片
                if (isShowImage) {
                    holder.image_book_iv1.setBackgroundResource(R.drawable.defaultbook);
                } else {
                    ImageLoaderUtils.setImageBackGround(imageLoader,"drawable://" + BookUtils.getLocalBookCoverId(novelName),holder.image_book_iv1,options);
                }
            } else {
                //设置书籍封面图片
                if (isShowImage) {
                    holder.image_book_iv1.setBackgroundResource(R.drawable.defaultbook);
                } else {
                    ImageLoaderUtils.setImageBackGround(imageLoader,cover,holder.image_book_iv1,options);
                }
            }

            holder.bookName_tv1.setText(novelName);
            String updateCounts = shelfBooks.get(position).getHasUpdate();
            // The badge stays invisible rather than gone, so the layout does not shift between
            // cells with and without updates.
            if (updateCounts != null && !"0".equals(updateCounts)) {
                holder.has_updates_iv1.setVisibility(View.VISIBLE);
            } else {
                holder.has_updates_iv1.setVisibility(View.INVISIBLE);
            }
            // Only an isDownload value of exactly "0" shows the download area; null or any other
            // value hides it.
            if ("0".equals(shelfBooks.get(position).getIsDownload())) {
                holder.update_rl1.setVisibility(View.VISIBLE);
            } else {
                holder.update_rl1.setVisibility(View.INVISIBLE);
            }
        }
        // Set on every cell, the tail included, so on a tail cell the listener receives that
        // cell's entry, such as the placeholder Novel.
        holder.updata_mark_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadClickListener != null) {
                    downloadClickListener.goDownLoadActClick(shelfBooks.get(position));
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView image_book_iv1, has_updates_iv1, updata_mark_iv1;
        TextView bookName_tv1;
        RelativeLayout update_rl1, book_rl1, book_cover_rl;
    }

    /**
     * Implemented by the caller to start downloading the Novel whose marker was tapped.
     */
    public interface GoDownloadClickListener {
        void goDownLoadActClick(Novel item);
    }

}
