package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.ui.NovelPager_Act;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.fenreren.reader.R;

public class Update_Notice_Info_Dialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private String chapterCountChanged;
	private String isVip;
	private String chapterName;
	private String chapterId;
	private String dateTime;
	private Novel novel;
	private Novel historyNov;

	public Update_Notice_Info_Dialog(Context context) {
		super(context);
		this.context = context;
	}

	public Update_Notice_Info_Dialog(Context context, int theme,
			String chapterCountChanged, String isVip, String chapterId,
			String chapterName, String dateTime, Novel novel, Novel historyNov) {
		super(context, theme);
		this.context = context;
		this.chapterCountChanged = chapterCountChanged;
		this.isVip = isVip;
		this.chapterName = chapterName;
		this.chapterId = chapterId;
		this.dateTime = dateTime;
		this.novel = novel;
		this.historyNov = historyNov;
	}

	/**
	 * Leaves novel and the other fields null. onCreate reads novel.getNovelName(), so only the
	 * nine-argument constructor fits this dialog.
	 */
	public Update_Notice_Info_Dialog(Context context, int theme, int num) {
		super(context, theme);
		this.context = context;
	}

	private View night_block_view;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView book_title_tv = (TextView) findViewById(R.id.book_title_tv);
		TextView dialog_update_time_tv = (TextView) findViewById(R.id.dialog_update_time_tv);
		TextView dialog_chapterId_tv = (TextView) findViewById(R.id.dialog_chapterId_tv);
		TextView dialog_chapterName_tv = (TextView) findViewById(R.id.dialog_chapterName_tv);
		TextView dialog_isvip_tv = (TextView) findViewById(R.id.dialog_isvip_tv);
		TextView unread_chapternum_tv = (TextView) findViewById(R.id.unread_chapternum_tv);
		TextView dialog_historyChapter_tv = (TextView) findViewById(R.id.dialog_historyChapter_tv);
		RelativeLayout newest_chapter_rl = (RelativeLayout) findViewById(R.id.newest_chapter_rl);
		TextView ok_bt = (TextView) findViewById(R.id.ok_bt);
		TextView cancle_bt = (TextView) findViewById(R.id.cancle_bt);
		book_title_tv.setText(novel.getNovelName());
		dialog_update_time_tv.setText(dateTime + " 更新了:");
		dialog_chapterId_tv.setText("第" + chapterId + "章");
		dialog_chapterName_tv.setText(chapterName);
		// Any value other than "0", null included, shows the VIP mark.
		if (!"0".equals(isVip)) {
			dialog_isvip_tv.setVisibility(View.VISIBLE);
		}
		// With no history or no read progress, every chapter up to chapterId counts as unread.
		if (null == historyNov || null == historyNov.getReadProcess()) {
			dialog_historyChapter_tv.setText("尚未阅读");
			unread_chapternum_tv.setText("共" + chapterId + "章未读");
			ok_bt.setText("开始阅读");
		} else {
			dialog_historyChapter_tv.setText("上一次阅读到: 第"
					+ historyNov.getReadProcess() + "章");
			// Both strings must be integers, or Integer.valueOf throws NumberFormatException. For
			// example, chapterId "120" and read progress "100" give "共20章未读". Progress past
			// chapterId gives a negative count.
			int chapterNum = Integer.valueOf(chapterId);
			int readProcessNum = Integer.valueOf(historyNov.getReadProcess());
			unread_chapternum_tv
					.setText("共" + (chapterNum - readProcessNum) + "章未读");
		}
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		newest_chapter_rl.setOnClickListener(this);
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newest_chapter_rl:
			// The newest-chapter row opens the reader at chapterId. The ok button opens it at the
			// last read chapter instead.
			readBook(historyNov, novel, true);
			dismiss();
			break;
		case R.id.ok_bt:
			dismiss();
			readBook(historyNov, novel, false);
			break;
		case R.id.cancle_bt:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the current chapter count for the novel before opening the reader. That count is also
	 * sent as chapterCounts.
	 */
	private void readBook(Novel historyNovel, Novel novel, boolean isReadNewest) {
		int newChapterCounts = BookUpdateCheck.checkBookUpdateByNovel(novel,
				context);
		BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(
				context);
		bookMaxChapterCounts.insertChapterCounts(novel.getNovelId(),
				String.valueOf(newChapterCounts));
		FileUtil fileUtil = FileUtil.getInstance();
		// The cache directory is the download folder plus "novelcache/" and the novel id. The
		// extra adds a trailing slash.
		String file_path = fileUtil.getDownloadFile() + "novelcache/"
				+ novel.getNovelId();
		Intent intent = new Intent(context, NovelPager_Act.class);
		intent.putExtra("filePath", file_path + "/");
		intent.putExtra("novelId", String.valueOf(novel.getNovelId()));
		intent.putExtra("bookName", novel.getNovelName());
		intent.putExtra("cover", novel.getCover());
		intent.putExtra("chapterCounts", String.valueOf(newChapterCounts));
		if (isReadNewest) {
			intent.putExtra("chapterId", chapterId);
		} else {
			if (null == historyNovel || null == historyNovel.getReadProcess()) {
				intent.putExtra("chapterId", "0");
			} else {
				// historyNovel only decides whether progress exists. The chapter itself is read
				// from novel, whose getReadProcess() must be non-null here.
				intent.putExtra("chapterId",
						novel.getReadProcess().equals("0") ? "0" : novel
								.getReadProcess());
			}
		}
		intent.putExtra("authorname", novel.getAuthorName());
		intent.putExtra("novelintro", novel.getNovelIntro());
		intent.putExtra("readPosition", novel.getReadPosition());
		// Sent as the string "true", under the key spelled needPostion, only when the reader is to
		// continue from the reading history.
		if (!isReadNewest) {
			intent.putExtra("needPostion", "true");
		}
		context.startActivity(intent);
	}
}
