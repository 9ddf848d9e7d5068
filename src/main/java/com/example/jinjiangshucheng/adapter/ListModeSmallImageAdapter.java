/*
 * Shows one cover image per novel. Entries whose class name equals a fixed label get their cover
 * from an app drawable URI built by BookUtils.getLocalBookCoverId from the novel name. All other
 * entries load the URL from getCover. The isShowImage preference is read once at construction.
 * When it is true, covers load only if NetworkUtil.getNetworkType returns 1; otherwise the
 * defaultbook drawable is set. When it is false, covers always load.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.BookUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListModeSmallImageAdapter extends BaseAdapter {

    private List<Novel> items;
    private LayoutInflater inflater;
    private boolean isShowImage;
    private ImageLoader imageLoader;
    private Context context;
    private DisplayImageOptions options;

    private class ViewHolder {
        public ImageView image_iv;
    }

    public ListModeSmallImageAdapter(Context context, List<Novel> imgLists) {
        items = imgLists;
        // Read once here, so a later change to the preference reaches only adapters created after
        // it.
        isShowImage = AppContext.getBPreference("isShowImage");
        imageLoader = ImageLoaderUtils.getImageLoader();
        options = ImageLoaderUtils.getOptions();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public ListModeSmallImageAdapter(Context context, List<Novel> imgLists, int tag) {
        items = imgLists;
        isShowImage = AppContext.getBPreference("isShowImage");
        imageLoader = ImageLoaderUtils.getImageLoader();
        options = ImageLoaderUtils.getOptions();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the list reference; the caller must refresh the view afterwards.
     */
    public void setDate(List<Novel> imgLists) {
        items = imgLists;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
            convertView = inflater.inflate(R.layout.item_listmode_small_image, null);
            holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // equals is called on the literal, so a null class name falls through to the getCover
        // branch instead of throwing.
        if ("本地导入".equals(items.get(position).getClassName())) {
            if (isShowImage == true) {
                if (NetworkUtil.getNetworkType(context) == 1) {
                    ImageLoaderUtils.setImageBackGround(imageLoader, "drawable://"
                            + BookUtils.getLocalBookCoverId(items.get(position).getNovelName()),
                            holder.image_iv, options);
                } else {
                    // Sets only the background, so the placeholder comes from a resource and no
                    // loader request is made.
                    holder.image_iv.setBackgroundResource(R.drawable.defaultbook);
                }
            } else {
                ImageLoaderUtils.setImageBackGround(imageLoader, "drawable://"
                        + BookUtils.getLocalBookCoverId(items.get(position).getNovelName()),
                        holder.image_iv, options);
            }
        } else {
            if (isShowImage == true) {
                if (NetworkUtil.getNetworkType(context) == 1) {
                    ImageLoaderUtils.setImageBackGround(imageLoader, items.get(position).getCover(),
                            holder.image_iv, options);
                } else {
                    holder.image_iv.setBackgroundResource(R.drawable.defaultbook);
                }
            } else {
                ImageLoaderUtils.setImageBackGround(imageLoader, items.get(position).getCover(),
                        holder.image_iv, options);
            }
        }
        return convertView;
    }
}
