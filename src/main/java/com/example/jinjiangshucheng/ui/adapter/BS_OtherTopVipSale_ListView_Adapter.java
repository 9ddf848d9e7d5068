/*
 * Shows a ranking list in which the first entry gets a detailed header section, the last entry a
 * footer section, and every other entry a compact name-and-intro section. All three sections live
 * in one inflated layout and are switched by position. Because rows are recycled through a
 * ViewHolder tag, each branch sets the visibility of all three. The two-argument constructor takes
 * its image loader and display options from ImageLoaderUtils. delHTMLTag is a standalone string
 * helper for stripping brace spans and '#' runs.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 类名（含包名） com.example.jinjiangshucheng.ui.adapter.
 * BS_OtherTopVipSale_ListView_Adapter
 * 类描述： 图书排行中的其它子频道的滚动信息和其它排行榜
 */
public class BS_OtherTopVipSale_ListView_Adapter extends BaseAdapter {
	private List<Novel> imgLists;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private boolean isShowImage;

	public BS_OtherTopVipSale_ListView_Adapter(Context context, List<Novel> imgLists) {
		super();
		this.imgLists = imgLists;
		// The image preference is read once per adapter instance.
		isShowImage = AppContext.getBPreference("isShowImage");
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		inflater = LayoutInflater.from(context);
	}
	public BS_OtherTopVipSale_ListView_Adapter(Context context, List<Novel> imgLists,int tag) {
		super();
		this.imgLists = imgLists;
		isShowImage = AppContext.getBPreference("isShowImage");
		inflater = LayoutInflater.from(context);
	}

	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		return imgLists == null ? 0 : imgLists.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bkstore_othertotalvipsale, null);	
			holder.vip_novel_name=(TextView)convertView.findViewById(R.id.vip_novel_name);
			holder.vip_novel_desc=(TextView)convertView.findViewById(R.id.vip_novel_desc);
			holder.footer_line=(RelativeLayout)convertView.findViewById(R.id.footer_line);
			holder.header_line=(RelativeLayout)convertView.findViewById(R.id.header_line);
			holder.content_line=(LinearLayout)convertView.findViewById(R.id.content_line);
			
			// 头部布局
			holder.bs_image_book_iv = (ImageView) convertView.findViewById(R.id.bs_image_book_iv);
			holder.bs_book_status_tv = (TextView) convertView.findViewById(R.id.bs_book_status_tv);
			holder.bs_book_name_tv = (TextView) convertView.findViewById(R.id.bs_book_name_tv);
			holder.bs_book_author_tv = (TextView) convertView.findViewById(R.id.bs_book_author_tv);
			holder.bs_book_desc_tv = (TextView) convertView.findViewById(R.id.bs_book_desc_tv);
			holder.bs_book_tag1_tv = (TextView) convertView.findViewById(R.id.bs_book_tag1_tv);
			holder.bs_book_tag2_tv = (TextView) convertView.findViewById(R.id.bs_book_tag2_tv);
			convertView.setTag(holder);	
		} 
		holder = (ViewHolder) convertView.getTag();
	
		// The last-entry check runs first, so a one-entry list shows only the footer for position
		// 0 and never the header; the footer branch sets no text.
		if (position == imgLists.size() - 1) {//最后一个
			holder.footer_line.setVisibility(View.VISIBLE);
			holder.header_line.setVisibility(View.GONE);
			holder.content_line.setVisibility(View.GONE);
		} else if (position == 0){
			holder.footer_line.setVisibility(View.GONE);
			holder.header_line.setVisibility(View.VISIBLE);
			holder.content_line.setVisibility(View.GONE);
			Novel novel = imgLists.get(position);
			holder.bs_book_name_tv.setText(novel.getNovelName());
			holder.bs_book_author_tv.setText(novel.getAuthorName());
			holder.bs_book_desc_tv.setText(novel.getNovelIntro());
			// When the preference is true the cover view gets the defaultbook background; only
			// when it is false is the cover loaded through ImageLoaderUtils.
			if (isShowImage) {
				holder.bs_image_book_iv.setBackgroundResource(R.drawable.defaultbook);
			} else {
				ImageLoaderUtils.setImageBackGround(imageLoader, novel.getCover(), holder.bs_image_book_iv, options);
			}
			// A null tag string gives no tags; "a,b,c" puts a in tag1 and b in tag2, and any
			// further tags are not shown.
			String[] tag = novel.getNovelTags() == null ? new String[0] : novel.getNovelTags().split(",");
			if (tag.length >= 2) {
				holder.bs_book_tag1_tv.setText(tag[0]);
				holder.bs_book_tag2_tv.setText(tag[1]);
			} else if (tag.length > 0) {
				holder.bs_book_tag1_tv.setText(tag[0]);
			}
			// Codes 0, 1 and 2 become the paused, serializing and finished labels; any other
			// string is shown as it is, and null leaves the view empty.
			String novelstep = novel.getNovelStep();
			if ("0".equals(novelstep)) {
				novelstep = "暂停";
			} else if ("1".equals(novelstep)) {
				novelstep = "连载中";
			} else if ("2".equals(novelstep)) {
				novelstep = "已完成";
			}
			holder.bs_book_status_tv.setText(novelstep);
			
		}else{
			// Middle rows show only the compact section with the name and full intro.
			holder.footer_line.setVisibility(View.GONE);
			holder.header_line.setVisibility(View.GONE);
			holder.content_line.setVisibility(View.VISIBLE);
			holder.vip_novel_name.setText(imgLists.get(position).getNovelName());
			holder.vip_novel_desc.setText(imgLists.get(position).getNovelIntro());
		}

		return convertView;
	}
	/**
	 * Strips one {...} span and one run of up to 11 characters starting at '#', then trims.
	 */
	public String delHTMLTag(String htmlStr){
        // 去除 { } 之间的内容
        if (htmlStr.contains("{") && htmlStr.contains("}") && htmlStr.indexOf("{") < htmlStr.lastIndexOf("}")) {
            // Runs only when a '{' comes before the last '}'. For "ab{x}cd{y}e" the substring
            // "{x}cd{y" runs from the first '{' to the last '}', gets a '}' appended, and every
            // occurrence of it is removed, leaving "abe".
            int firstIndex = htmlStr.indexOf("{");
            int lastIndex = htmlStr.lastIndexOf("}");
            String str = htmlStr.substring(firstIndex, lastIndex);
            htmlStr = htmlStr.replace(str+"}", "");
        }
        // 去除从 # 开始的 11 个字符
        if (htmlStr.contains("#")&&htmlStr.contains("1")) {
            // Needs a '#' and a digit 1 anywhere in the string, not necessarily together. Up to 11
            // characters from the first '#' are cut, clamped at the string end, and every
            // occurrence is removed. For example, "title#12345678901tail" loses "#1234567890" and
            // becomes "title1tail".
            int firstIndex = htmlStr.indexOf("#");
            String str = htmlStr.substring(firstIndex, Math.min(firstIndex+11, htmlStr.length()));
            htmlStr = htmlStr.replace(str, "");
        }
        // Trimming drops any whitespace left at either end after the removals.
        return htmlStr.trim();
    }
	/**
	 * Holds the compact-row views and the header views together, since every section sits in the
	 * one layout.
	 */
	private class ViewHolder {
		TextView vip_novel_name;
		TextView vip_novel_desc;
		RelativeLayout header_line;
		RelativeLayout footer_line;
		LinearLayout content_line;
		
		ImageView bs_image_book_iv;// 小说图片
		TextView bs_book_status_tv;// 连载状态
		TextView bs_book_name_tv;// 小说名
		TextView bs_book_author_tv;// 作者名
		TextView bs_book_desc_tv;// 小说简介
		TextView bs_book_tag1_tv;// 小说标签
		TextView bs_book_tag2_tv;// 小说标签
	}

}
