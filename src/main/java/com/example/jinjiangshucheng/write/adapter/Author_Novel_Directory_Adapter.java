/*
 * Feeds a chapter list for one novel, where each ChapterInfo becomes one of three row kinds. An
 * entry with no chapter id becomes a load-more row, one with chapter type "1" becomes a section
 * header, and any other becomes a chapter row with number, title, VIP, lock and draft markers and
 * a selection circle. Selection is held by the caller: a tap reports the position through
 * ChapterChooseClickListener, and the caller passes the chosen row back with setChoosePos.
 */
package com.example.jinjiangshucheng.write.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.ui.custom.FocusedTextView;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.fenreren.reader.R;

import java.util.List;

public class Author_Novel_Directory_Adapter extends BaseAdapter {

	private List<ChapterInfo> imgLists;
	private LayoutInflater inflater;
	private Context context;
	private String novelid;
	/**
	 * Position of the chosen chapter row; -1 matches no position, so no row shows as chosen.
	 */
	private int chooseChapterPos = -1;
	private ChapterChooseClickListener chapterChooseClickListener;

	public Author_Novel_Directory_Adapter(Context context,
			List<ChapterInfo> imgLists, String novelid,
			int chooseChapterPos,
			ChapterChooseClickListener chapterChooseClickListener) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.novelid = novelid;
		this.chooseChapterPos = chooseChapterPos;

		this.chapterChooseClickListener = chapterChooseClickListener;


	}

	/**
	 * Replaces the list without notifying the view; the caller has to call notifyDataSetChanged
	 * for the rows to redraw.
	 */
	public void setDate(List<ChapterInfo> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_directory_by_author, null);
			holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
			holder.load_more_ll = (LinearLayout) convertView.findViewById(R.id.load_more_ll);
			holder.chapter_title_tv = (FocusedTextView) convertView
					.findViewById(R.id.chapter_title_tv);
			holder.chapter_number_tv = (TextView) convertView
					.findViewById(R.id.chapter_number_tv);
			holder.chapter_vip_tv = (TextView) convertView
					.findViewById(R.id.chapter_vip_tv);
			holder.chapter_lock_tv = (TextView) convertView
					.findViewById(R.id.chapter_lock_tv);
			holder.chapter_draft_tv = (TextView) convertView
					.findViewById(R.id.chapter_draft_tv);
			holder.chooseChapter_ll = (LinearLayout) convertView
					.findViewById(R.id.chooseChapter_ll);
			holder.chooseChapter_iv = (ImageView) convertView
					.findViewById(R.id.chooseChapter_iv);
			holder.chapter_chapterserial_tv = (FocusedTextView) convertView
					.findViewById(R.id.chapter_chapterserial_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null chapter id marks the placeholder row, which shows only load_more_ll.
		if (imgLists.get(position).getChapterId() == null) {
			holder.load_more_ll.setVisibility(View.VISIBLE);
			holder.ll_main.setVisibility(View.GONE);
			holder.chapter_chapterserial_tv.setVisibility(View.GONE);
		} else  if("1".equals(imgLists.get(position).getChapterType())){
			holder.load_more_ll.setVisibility(View.GONE);
			holder.ll_main.setVisibility(View.GONE);
			holder.chapter_chapterserial_tv.setVisibility(View.VISIBLE);
	
			// Header names are rendered as HTML; if parsing throws, the raw name is set instead so
			// the header still shows it.
			try {
				holder.chapter_chapterserial_tv.setText(Html.fromHtml(imgLists.get(position).getChapterName()));
			} catch (Exception e) {
				holder.chapter_chapterserial_tv.setText(imgLists.get(position)
						.getChapterName());
				e.printStackTrace();
			}
		}else {
			holder.chapter_chapterserial_tv.setVisibility(View.GONE);
			holder.load_more_ll.setVisibility(View.GONE);
			holder.ll_main.setVisibility(View.VISIBLE);
			holder.chapter_number_tv.setText(imgLists.get(position)
					.getChapterId().toString());
			String chapterName = imgLists.get(position).getChapterName();
			holder.chapter_title_tv.setText(chapterName);
			Integer isVip = imgLists.get(position).getIsVip();
			// isVip and isLock are unboxed for the comparisons, so both must be non-null on
			// chapter rows.
			if (isVip == 2) {
				holder.chapter_vip_tv.setVisibility(View.VISIBLE);
			} else {
				holder.chapter_vip_tv.setVisibility(View.GONE);
			}
			Integer isLock = imgLists.get(position).getIsLock();
			// Lock label: 1 shows a grey [锁], 2 a red [锁], 3 a blue [审], and any other value hides
			// the label. Visibility is set in every case because the row may be recycled.
			if (isLock == 1) {
				holder.chapter_lock_tv.setVisibility(View.VISIBLE);
				holder.chapter_lock_tv.setTextColor(0xffcacaca);
				holder.chapter_lock_tv.setText("[锁]");
			} else if (isLock == 2) {
				holder.chapter_lock_tv.setTextColor(0xffff5656);
				holder.chapter_lock_tv.setVisibility(View.VISIBLE);
				holder.chapter_lock_tv.setText("[锁]");
			} else if (isLock == 3) {
				holder.chapter_lock_tv.setTextColor(0xff0000ff);
				holder.chapter_lock_tv.setVisibility(View.VISIBLE);
				holder.chapter_lock_tv.setText("[审]");
			} else {
				holder.chapter_lock_tv.setVisibility(View.GONE);
			}

			// A chapter counts as a draft when its date string starts with "0" or its parsed time
			// is later than now, e.g. a chapter dated tomorrow shows the draft marker until that
			// time passes. dateTime must be non-null because startsWith is called on it.
			String dateTime = imgLists.get(position).getChapterDate();
			long updateTime = SystemWorkUtils.getTimeFromStr(dateTime);
			if (dateTime.startsWith("0")
					|| updateTime > System.currentTimeMillis()) {
				holder.chapter_draft_tv.setVisibility(View.VISIBLE);
			} else {
				holder.chapter_draft_tv.setVisibility(View.GONE);
			}

			// 单选章节管理
			if (chooseChapterPos == position) {
				holder.chooseChapter_iv
						.setBackgroundResource(R.drawable.choose_round_night);
			} else {
				holder.chooseChapter_iv
						.setBackgroundResource(R.drawable.choose_ring_night);
			}
			// The icon is filled only at chooseChapterPos. The tap just reports the position, so
			// the icon changes only after the caller updates setChoosePos and refreshes the list.
			holder.chooseChapter_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (chapterChooseClickListener != null) {
						chapterChooseClickListener.chooseIndex(position);
					}
				}
			});

		}
		
		
		return convertView;
	}

	private ViewHolder holder;

	private class ViewHolder {
		LinearLayout ll_main,load_more_ll;
		FocusedTextView chapter_title_tv,chapter_chapterserial_tv;
		TextView chapter_number_tv;
		TextView chapter_vip_tv;
		TextView chapter_lock_tv;
		TextView chapter_draft_tv;
		LinearLayout chooseChapter_ll;
		ImageView chooseChapter_iv;
	}

	/**
	 * Does not redraw by itself; the new choice appears on the next getView after
	 * notifyDataSetChanged.
	 */
	public void setChoosePos(int chooseChapterIndex) {
		this.chooseChapterPos = chooseChapterIndex;
	}

	/**
	 * Receives the tapped chapter row's position in the adapter list.
	 */
	public interface ChapterChooseClickListener {
		public void chooseIndex(int index);
	}
}
