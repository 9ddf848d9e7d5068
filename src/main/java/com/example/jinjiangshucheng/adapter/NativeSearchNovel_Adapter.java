/*
 * Binds a list of Novel entries to search-result rows that show the name, the author, a cleaned-up
 * introduction and the cover. Rows are recycled through ViewHolder tags, and each bind rewrites
 * every view, so nothing from an earlier row survives. The four-argument constructor takes the
 * image loader and display options from the caller and reads the isShowImage preference. The
 * two-argument one leaves those unset and isShowImage false, so covers are always handed to
 * ImageLoaderUtils.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class NativeSearchNovel_Adapter extends BaseAdapter {
    /**
     * Holds the same object as context in the four-argument constructor. The two-argument
     * constructor sets only this field, and getView reads context only when isShowImage is true,
     * which that constructor never sets.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Novel> groups;
    private Context context;
    private DisplayImageOptions options;
	private ImageLoader imageLoader;
    /**
     * Read once at construction. When true, covers load only if NetworkUtil.getNetworkType returns
     * 1.
     */
    private boolean isShowImage;
    
    public NativeSearchNovel_Adapter(Context context, List<Novel> groups, ImageLoader imageLoader,
			DisplayImageOptions options) {
        mContext = context;
        this.isShowImage = AppContext.getBPreference("isShowImage");
        this.groups = groups;
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultbook)//加载到
                .showImageForEmptyUri(R.drawable.defaultbook)//为空
                .showImageOnFail(R.drawable.defaultbook)//为失败
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * groups must not be null, since getCount calls size on it directly.
     */
    public NativeSearchNovel_Adapter(Context context, List<Novel> groups) {
        mContext = context;
        this.groups = groups;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot rather than the book when the
        // list changes.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_native_searchinfo, null);
            viewHolder.book_name_tv = (TextView) convertView.findViewById(R.id.book_name_tv);
            viewHolder.book_author_tv = (TextView) convertView.findViewById(R.id.book_author_tv);
            viewHolder.book_content_tv = (TextView) convertView.findViewById(R.id.book_content_tv);
            viewHolder.image_book_iv = (ImageView) convertView.findViewById(R.id.image_book_iv);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps its ViewHolder as its tag, so the findViewById lookups are
            // skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.book_name_tv.setText(groups.get(position).getNovelName());
        viewHolder.book_author_tv.setText(groups.get(position).getAuthorName());
        // Removes the escaped line-break text "&lt;br/&gt;" and turns &nbsp; into a space. Neither
        // pattern contains regex metacharacters, so replaceAll matches them literally. A null
        // intro throws here.
        String content=groups.get(position).getNovelIntro().replaceAll("&lt;br/&gt;", "").replaceAll("&nbsp;", " ");
        viewHolder.book_content_tv.setText(content);
        //获取封面的名字
        String cover = groups.get(position).getCover();
      //加载远程的小说封面
        if (isShowImage) {
            // With the preference on, any network type other than 1 shows the default cover
            // instead of loading the remote one.
            if (NetworkUtil.getNetworkType(context) == 1) {
                ImageLoaderUtils.setImageBackGround(imageLoader, cover, viewHolder.image_book_iv, options);
            } else {
                //设置为默认的封面
            	viewHolder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
            }
        } else {
            ImageLoaderUtils.setImageBackGround(imageLoader, cover, viewHolder.image_book_iv, options);
        }
        return convertView;
    }
    
    static class ViewHolder {
        TextView book_name_tv;
        TextView book_author_tv;
        TextView book_content_tv;
        ImageView image_book_iv;
    }
}
