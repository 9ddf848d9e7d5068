/*
 * Builds the rows of the reading-history list from Novel objects, using a ViewHolder cached in
 * each row's tag. The caller supplies the image display options, and isShowImage is read once at
 * construction. getView separates books whose name contains ".txt", which get a cover drawable
 * picked from the name, from the other books, which load their cover URL. setDate only swaps the
 * list reference.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class ReadHistory_ListView_Adapter extends BaseAdapter {
    private Context context;
    private List<Novel> imgLists;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private boolean isShowImage;
    private DisplayImageOptions options;

    public ReadHistory_ListView_Adapter(Context context, List<Novel> imgLists,
                                        DisplayImageOptions options,ImageLoader imageLoader) {
        this.imgLists = imgLists;
        this.imageLoader = imageLoader;
        this.options = options;
        this.context = context;
        isShowImage = AppContext.getBPreference("isShowImage");
        inflater = LayoutInflater.from(context);
    }

    public void setDate(List<Novel> imgLists) {
        this.imgLists = imgLists;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return imgLists == null ? 0 : imgLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_mybookshelf_list,
                    null);
            holder.image_book_iv = (ImageView) convertView
                    .findViewById(R.id.image_book_iv);
            holder.book_name_tv = (TextView) convertView
                    .findViewById(R.id.book_name_tv);
            holder.book_content_tv = (TextView) convertView
                    .findViewById(R.id.book_content_tv);
            holder.book_readPg_tv = (TextView) convertView
                    .findViewById(R.id.book_readPg_tv);
            holder.book_author_tv = (TextView) convertView
                    .findViewById(R.id.book_author_tv);
            convertView.setTag(holder);
        }

        // The holder is read from the tag for fresh and recycled rows alike. This works because a
        // fresh row's tag is set just above.
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // A position at or past the current list size leaves the recycled row as it was.
        if (imgLists.size() > position) {
            Novel novel = imgLists.get(position);
            holder.book_name_tv.setText(novel.getNovelName());
            // getNovelIntro must be non-null. Escaped br tags are removed and &nbsp; becomes a
            // space, so "a&lt;br/&gt;b&nbsp;c" becomes "ab c".
            String content = novel.getNovelIntro();
            content = content.replaceAll("&lt;br/&gt;", "");
            content = content.replaceAll("&nbsp;", " ");

            holder.book_author_tv.setText(novel.getAuthorName());
            holder.book_readPg_tv.setVisibility(View.GONE);
            // The default background is set before a cover source is chosen, so a recycled row
            // never shows the previous book's cover while the new one loads.
            holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);

            // A name containing ".txt", such as "notes.txt", takes this branch. A null name falls
            // through to the URL branch.
            if (novel.getNovelName() != null && novel.getNovelName().contains(".txt")) {
                holder.book_content_tv.setText(novel.getNovelId());
                if (isShowImage) {
                    if (NetworkUtil.getNetworkType(context) == 1) {
                        ImageLoaderUtils.setImageBackGround(imageLoader,
                                "drawable://"
                                        + BookUtils.getLocalBookCoverId(novel
                                        .getNovelName()),
                                holder.image_book_iv, options);
                    } else {
                        holder.image_book_iv
                                .setBackgroundResource(R.drawable.defaultbook);
                    }
                } else {
                    ImageLoaderUtils.setImageBackGround(imageLoader,
                            "drawable://"
                                    + BookUtils.getLocalBookCoverId(novel
                                    .getNovelName()),
                            holder.image_book_iv, options);
                }
            } else {
                holder.book_content_tv.setText(content);
                if (isShowImage) {
                    // The same rule as the local branch applies here: with isShowImage set, the
                    // URL cover loads only when the network type is 1.
                    if (NetworkUtil.getNetworkType(context) == 1) {
                        ImageLoaderUtils.setImageBackGround(imageLoader,
                                novel.getCover(),
                                holder.image_book_iv, options);
                    } else {
                        holder.image_book_iv
                                .setBackgroundResource(R.drawable.defaultbook);
                    }
                } else {
                    ImageLoaderUtils.setImageBackGround(imageLoader,
                            novel.getCover(),
                            holder.image_book_iv, options);
                }
            }


        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView image_book_iv;
        public TextView book_name_tv;
        public TextView book_content_tv;
        public TextView book_readPg_tv;
        public TextView book_author_tv;
    }

}
