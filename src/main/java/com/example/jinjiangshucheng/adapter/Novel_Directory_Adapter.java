/*
 * Builds each row of a chapter list from a list of ChapterInfo entries. A row takes one of three
 * forms. An entry with a null chapter id shows only the load-more area. An entry whose chapter
 * type is "1" shows only a single line rendered from HTML. Any other entry shows the full row:
 * number, title, intro, date, word count, lock badges and a download marker. The row whose
 * position equals chapterIndex gets highlighted text. Both setters only replace fields, so the
 * list changes on screen only after the adapter's observers are notified.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.ui.custom.FocusedTextView;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 
 *小说目录适配
 */
public class Novel_Directory_Adapter extends BaseAdapter {
	/**
	 * Rows are read by position in getView; getCount calls size() without a null check, so this
	 * list must be set before the list view asks for a count.
	 */
	private List<ChapterInfo> imgLists;
	private Context context;
	private LayoutInflater inflater;
	private String novelid;
	/**
	 * The default of -1 matches no position, so no row is highlighted until an index is passed in.
	 */
	private int chapterIndex = -1;//当前阅读章节位置
	
	/**
	 * Leaves chapterIndex at -1, so this adapter highlights no chapter.
	 */
	public Novel_Directory_Adapter(Context context, List<ChapterInfo> imgLists,String novelid) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.novelid = novelid;
	}
	public Novel_Directory_Adapter(Context context, List<ChapterInfo> imgLists,String novelid,int chapterIndex) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.novelid = novelid;
		this.chapterIndex = chapterIndex;
	}

	/**
	 * Keeps the current chapterIndex, so the highlight stays on the same position even if the new
	 * list orders chapters differently.
	 */
	public void setDate(List<ChapterInfo> imgLists) {
		this.imgLists = imgLists;
	}
	
	/**
	 * Replaces the list and the highlight together, so the index always refers to positions in the
	 * list that was just set.
	 */
	public void setDate2(List<ChapterInfo> imgLists,int chapterIndex) {
		this.imgLists = imgLists;
		this.chapterIndex = chapterIndex;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
	 * as the row's tag.
	 */
	private class ViewHolder {
		TextView chapter_size_tv,chapter_date_tv, chapter_number_tv, chapter_title_tv, chapter_desc_tv;
		FocusedTextView chapter_chapterserial_tv;
		RelativeLayout lock_rl, manager_lock_rl, writer_lock_rl;
		LinearLayout ll_main,lock_ll, load_more_ll;
		ImageView download_iv;
	}

	@Override
	public int getCount() {
		return imgLists.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its holder filled only when there is no recycled view to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_directory, null);
			holder.chapter_number_tv = (TextView) convertView.findViewById(R.id.chapter_number_tv);
			holder.chapter_title_tv = (TextView) convertView.findViewById(R.id.chapter_title_tv);
			holder.chapter_desc_tv = (TextView) convertView.findViewById(R.id.chapter_desc_tv);
			holder.chapter_date_tv = (TextView) convertView.findViewById(R.id.chapter_date_tv);
			holder.lock_rl = (RelativeLayout) convertView.findViewById(R.id.lock_rl);
			holder.manager_lock_rl = (RelativeLayout) convertView.findViewById(R.id.manager_lock_rl);
			holder.writer_lock_rl = (RelativeLayout) convertView.findViewById(R.id.writer_lock_rl);
			holder.lock_ll = (LinearLayout) convertView.findViewById(R.id.lock_ll);
			holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
			holder.load_more_ll = (LinearLayout) convertView.findViewById(R.id.load_more_ll);
			holder.download_iv = (ImageView) convertView.findViewById(R.id.download_iv);
			holder.chapter_chapterserial_tv = (FocusedTextView) convertView.findViewById(R.id.chapter_chapterserial_tv);
			holder.chapter_size_tv = (TextView) convertView.findViewById(R.id.chapter_size_tv);
			convertView = inflater.inflate(R.layout.item_directory, null);
			holder.chapter_number_tv = (TextView) convertView.findViewById(R.id.chapter_number_tv);
			holder.chapter_title_tv = (TextView) convertView.findViewById(R.id.chapter_title_tv);
			holder.chapter_desc_tv = (TextView) convertView.findViewById(R.id.chapter_desc_tv);
			holder.chapter_date_tv = (TextView) convertView.findViewById(R.id.chapter_date_tv);
			holder.lock_rl = (RelativeLayout) convertView.findViewById(R.id.lock_rl);
			holder.manager_lock_rl = (RelativeLayout) convertView.findViewById(R.id.manager_lock_rl);
			holder.writer_lock_rl = (RelativeLayout) convertView.findViewById(R.id.writer_lock_rl);
			holder.lock_ll = (LinearLayout) convertView.findViewById(R.id.lock_ll);
			holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
			holder.load_more_ll = (LinearLayout) convertView.findViewById(R.id.load_more_ll);
			holder.download_iv = (ImageView) convertView.findViewById(R.id.download_iv);
			holder.chapter_chapterserial_tv = (FocusedTextView) convertView.findViewById(R.id.chapter_chapterserial_tv);
			holder.chapter_size_tv = (TextView) convertView.findViewById(R.id.chapter_size_tv);
			convertView.setTag(holder);
		}
		// Both fresh and recycled rows carry their holder as the tag.
		holder = (ViewHolder) convertView.getTag();
		// Each branch sets the visibility of load_more_ll, ll_main and the serial view, because a
		// recycled row may still show the layout of another kind of row.
		if (imgLists.get(position).getChapterId() == null) {
			holder.load_more_ll.setVisibility(View.VISIBLE);
			holder.ll_main.setVisibility(View.GONE);
			holder.chapter_chapterserial_tv.setVisibility(View.GONE);
		} else {
			// Putting the constant first makes a null chapter type fall through to the full
			// chapter row instead of throwing.
			if("1".equals(imgLists.get(position).getChapterType())){
				holder.load_more_ll.setVisibility(View.GONE);
				holder.ll_main.setVisibility(View.GONE);
				holder.chapter_chapterserial_tv.setVisibility(View.VISIBLE);
				// If the HTML conversion throws, the raw chapter name is shown instead.
				try {
					holder.chapter_chapterserial_tv.setText(Html.fromHtml(imgLists.get(position).getChapterName()));
				} catch (Exception e1) {
					holder.chapter_chapterserial_tv.setText(imgLists.get(position).getChapterName());
					e1.printStackTrace();
				}
			}else{
				String path = FileUtil.getInstance().get_novel_down_path();
				// A chapter counts as downloaded when the file named <download
				// dir>/<novelid>/<chapterId> plus FileUtil.BOOKFORMAT exists.
				boolean isdownload = WAFileUtil.wafIsFileExist((path+"/"+novelid+"/"+imgLists.get(position).getChapterId()+FileUtil.BOOKFORMAT));
				if(isdownload){
					holder.download_iv.setVisibility(View.VISIBLE);
				}else{
					// Entries with a non-null local-novel flag also show the marker. Otherwise the
					// marker is set to INVISIBLE rather than GONE, so the space it takes in the
					// layout is kept.
					if(imgLists.get(position).isLocalNovel()!=null){
						holder.download_iv.setVisibility(View.VISIBLE);
					}else{
						holder.download_iv.setVisibility(View.INVISIBLE);
					}
				}
				holder.chapter_chapterserial_tv.setVisibility(View.GONE);
				holder.load_more_ll.setVisibility(View.GONE);
				holder.ll_main.setVisibility(View.VISIBLE);
				// The chapter id is known to be non-null here because of the outer check, so
				// toString cannot fail.
				holder.chapter_number_tv.setText(imgLists.get(position).getChapterId().toString());
				String chapter_title = imgLists.get(position).getChapterName();
				holder.chapter_desc_tv.setText(imgLists.get(position).getChapterIntro());
				if (imgLists.get(position).getChapterId() != null) {
					String chapterDate = imgLists.get(position).getChapterDate();
					// Keeps the first 16 characters and swaps dashes for slashes. For example,
					// "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd HH:mm". The date string must
					// therefore be at least 16 characters long.
					chapterDate=chapterDate.substring(0, 16).replace("-", "/");
					holder.chapter_date_tv.setVisibility(View.VISIBLE);
					
					// Both branches set the text colour, so a recycled row never keeps the green
					// colour of an updated chapter.
					if (imgLists.get(position).getHasUpdate()!=null) {// 已更新
						holder.chapter_date_tv.setText(chapterDate+"更新");
						holder.chapter_date_tv.setTextColor(0xFF0D916D);						
					} else {
						holder.chapter_date_tv.setText(chapterDate);
						holder.chapter_date_tv.setTextColor(0xFF999999);
					}
				}
				Integer vip = imgLists.get(position).getIsVip();
				// The Integer is unboxed for this comparison, so getIsVip must not be null.
				if(vip == 2){
					// The span starts at the original title length. For example, a three-character
					// title becomes eight characters long, and only characters 3 to 8, the "(VIP)"
					// suffix, are coloured.
					int length = chapter_title.length();
					chapter_title += "(VIP)";
	    			//用SpannableStringBuilder类设置字体颜色
	    			SpannableStringBuilder builder = new SpannableStringBuilder(chapter_title);
	    			//ForegroundColorSpan为字体颜色
	    			ForegroundColorSpan vipChapter =new ForegroundColorSpan(context.getResources().getColor(R.color.text_vip_color));
	    			builder.setSpan(vipChapter, length , chapter_title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.chapter_title_tv.setText(builder);
				}else{
					holder.chapter_title_tv.setText(imgLists.get(position).getChapterName());
				}
				
				// Both colours are set in every case, so a recycled row loses any earlier
				// highlight.
				if(position == chapterIndex){
					holder.chapter_number_tv.setTextColor(0xFF3DD4A4);
					holder.chapter_title_tv.setTextColor(0xFF3DD4A4);
				}else{
					holder.chapter_number_tv.setTextColor(0xFF212121);
					holder.chapter_title_tv.setTextColor(0xFF212121);
				}
				
				String chapterSize =  imgLists.get(position).getChapterSize();
				// The empty text clears a word count left on the view by a recycled row.
				if(chapterSize != null){
					holder.chapter_size_tv.setText(chapterSize+"字");
				}else{
					holder.chapter_size_tv.setText("");
				}
				// The lock type is unboxed, so null would throw. Any value other than 1 or 2, 3
				// included, shows the normal lock area and hides both lock badges.
				Integer lockType = imgLists.get(position).getIsLock();
				// Every branch sets all four lock views, so nothing a recycled row showed for an
				// earlier lock type stays visible.
				if (lockType == 1) {// 作者加密
					holder.lock_rl.setVisibility(View.GONE);
					holder.lock_ll.setVisibility(View.GONE);
					holder.writer_lock_rl.setVisibility(View.VISIBLE);
					holder.manager_lock_rl.setVisibility(View.GONE);
				} else if (lockType == 2) {// 管理员加密
					holder.lock_rl.setVisibility(View.GONE);
					holder.lock_ll.setVisibility(View.GONE);
					holder.manager_lock_rl.setVisibility(View.VISIBLE);
					holder.writer_lock_rl.setVisibility(View.GONE);
				} else {
					holder.lock_ll.setVisibility(View.VISIBLE);
					holder.lock_rl.setVisibility(View.VISIBLE);
					holder.writer_lock_rl.setVisibility(View.GONE);
					holder.manager_lock_rl.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
}
