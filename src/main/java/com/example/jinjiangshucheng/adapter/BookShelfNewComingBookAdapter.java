/*
 * Shows cover images for the first few new-book entries in the bookshelf header; getCount limits
 * the grid to four cells. Each cell is a single ImageView. Whether a cover is loaded depends on
 * the "isShowImage" preference and, when that preference is set, on the current network type.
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
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class BookShelfNewComingBookAdapter extends BaseAdapter{
	private Context context;
	private List<SerializableNovel> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private boolean isShowImage;
	public BookShelfNewComingBookAdapter(Context context, List<SerializableNovel> imgLists){
		items=imgLists;
		this.context=context;
		isShowImage=AppContext.getBPreference("isShowImage");
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		inflater=LayoutInflater.from(context);
	}
	/**
	 * Unlike the other constructor, this one does not set the image loader or the display options.
	 */
	public BookShelfNewComingBookAdapter(Context context, List<SerializableNovel> imgLists,int tag){
		items=imgLists;
		isShowImage=AppContext.getBPreference("isShowImage");
		inflater=LayoutInflater.from(context);
		this.context=context;
	}

	public void setDate(List<SerializableNovel> imgLists){
		items=imgLists;
	}
	@Override
	public int getCount() {
		// Caps the cell count at four; for example, 7 items give 4, 3 items give 3 and a null list
		// gives 0. The starting value of 1 is always overwritten, because the branches cover every
		// case.
		int size=1;
		if(items == null){
			size=0;
		}else if(items.size() <=4){
			size=items.size();
		}else if(items.size() >4){
			size=4;
		}
		return size;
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertview==null){
			viewHolder=new ViewHolder();
			convertview=inflater.inflate(R.layout.item_shelf_header_newbook_image, null);
			viewHolder.image_iv=(ImageView)convertview.findViewById(R.id.image_iv);	
			convertview.setTag(viewHolder);
		}
		// Read back from the tag on both paths, so a newly inflated view and a recycled view are
		// handled the same way.
		viewHolder=(ViewHolder)convertview.getTag();
		// When the preference is set, a cover is loaded only if NetworkUtil.getNetworkType returns
		// 1, and any other type shows the default drawable. When the preference is clear, the
		// cover is always loaded.
		if(isShowImage){
			if(NetworkUtil.getNetworkType(context)==1){
				ImageLoaderUtils.setImageBackGround(imageLoader,items.get(position).getCover(),viewHolder.image_iv,options);
			}else{
				viewHolder.image_iv.setBackgroundResource(R.drawable.defaultbook);
			}
		}else{
			ImageLoaderUtils.setImageBackGround(imageLoader,items.get(position).getCover(),viewHolder.image_iv,options);
		}

		return convertview;
	}
	private class ViewHolder{
		ImageView image_iv;
	}

}
