package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.db.BookMarkManager;
import com.example.jinjiangshucheng.share.UmShareDialog;
import com.example.jinjiangshucheng.speech.bean.SounderInfo;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.http.HttpHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SpeechSynthesizerListener {
	private SeekBar mlight_seekbar, linemargine_change_seekbar,
			fontsize_change_seekbar, chapterProcess_change_seekbar,
			pagemargine_change_seekbar, mlight_day_seekbar;
	private boolean isReadToolLineShow = true;
	private RelativeLayout readpage_top_line_rl, readpage_bottom_line_rl;
	private LinearLayout potrait_light_change_night_ll,
			potrait_font_change_night_ll, potrait_chapter_change_night_ll,
			sound_bar_ll, sound_install_ll, custom_bg_color_ll;
	private LinearLayout potrait_light_change_day_ll;
	private View readpage_top_balckline;
	private ImageView pager_comment_iv, sound_red_point_iv;
	private TextView chapter_num_tv, sound_speed_tv;
	private ImageButton btn_top_right3, sound_bookmark_iv;
	BookPageFactory pagefactory;
	private boolean isDay = false;
	private String novelId, cover, novelintro, bookName;
	private String chapterCounts;
	private int itemProgress = 0;
	private String[] baiduSpeakContent;
	private Animation animation;
	private ImageView pager_share_iv;
	private HttpHandler<String> handler;
	private int fontProcess = 7;
	private boolean readpagefullsreeen = false;
	private boolean isReadLocalFile;
	private List<ChapterInfo> localFileChapterInfo;
	private int currFileChapter;
	private int localFileChapterCounts;
	private boolean isSoundStart;
	private List<SounderInfo> soundPlayers;
	private boolean isSoundBarPlay;
	private SpeechSynthesizer mSpeechSynthesizer;
	private int speakingNumber;
	private static long soundDuration = 0;

	private int itemChapterIdInt;

	private Intent intent;

	private void lightChange(int directiton) {
		int reSize = AppContext.getIntPreference(
				"brightNess", 0);
		// A stored 0 means nothing was saved yet and is treated as 1; brightness stays within
		// [1,255].
		reSize = reSize == 0 ? 1 : reSize;
		if (directiton == 0) {
			// Minus

			if (reSize <= 1) {
				T.show(NovelPager_Act.this, "已经是最小值啦", Toast.LENGTH_SHORT);
			} else {
				SystemWorkUtils.setBrightness(NovelPager_Act.this, reSize - 1);
				// Only the bar for the current day or night mode is moved, then the new level is
				// applied.
				if (isDay) {
					mlight_day_seekbar.setProgress(reSize - 1);
				} else {
					mlight_seekbar.setProgress(reSize - 1);
				}
				brightContrFinal(reSize - 1);
			}
		} else {
			// Plus
			if (reSize >= 255) {
				T.show(NovelPager_Act.this, "已经是最大值啦", Toast.LENGTH_SHORT);
			} else {
				SystemWorkUtils.setBrightness(NovelPager_Act.this, reSize + 1);
				if (isDay) {
					mlight_day_seekbar.setProgress(reSize + 1);
				} else {
					mlight_seekbar.setProgress(reSize + 1);
				}
				brightContrFinal(reSize + 1);

			}

		}
	}

    /**
     * [0,10]
     * @param directiton 如果为0则减小，否则增大
     */
	private void lineSpanChange(int directiton) {
        String reSize = AppContext.getStringPreference(
                "lineSpace", "3");
		// Stored as a string in [0,10], default 3; a non-numeric value makes Integer.valueOf
		// throw.
		int reSizeInt = Integer.valueOf(reSize);
		if (directiton == 0) {
			// Minus

			if (reSizeInt <= 0) {
				T.show(NovelPager_Act.this, "已经是最小值啦", Toast.LENGTH_SHORT);
			} else {
				// Setting the bar fires onProgressChanged, which applies and saves the same line
				// space again, so the value is written twice.
				linemargine_change_seekbar.setProgress(reSizeInt - 1);
				setLineSpace(reSizeInt - 1);
                AppContext.putPreference("lineSpace",String.valueOf(reSizeInt -1));
			}
		} else {
			// Plus
			if (reSizeInt >= 10) {
				T.show(NovelPager_Act.this, "已经是最大值啦", Toast.LENGTH_SHORT);
			} else {
				linemargine_change_seekbar.setProgress(reSizeInt + 1);
				setLineSpace(reSizeInt + 1);
                AppContext.putPreference("lineSpace",String.valueOf(reSizeInt +1));

			}

		}
	}

    /**
     * [0,6],默认1
     */
	private void pageSpanChange(int directiton) {
        String reSize = AppContext.getStringPreference(
                "pageGap", "1");
		// Page gap is stored as a string in [0,6], default 1.
		int reSizeInt = Integer.valueOf(reSize);
		if (directiton == 0) {
			// Minus

			if (reSizeInt <= 0) {
				T.show(NovelPager_Act.this, "已经是最小值啦", Toast.LENGTH_SHORT);
			} else {
				pagemargine_change_seekbar.setProgress(reSizeInt - 1);
				setPageGap(reSizeInt - 1);
                AppContext.putPreference("pageGap",String.valueOf(reSizeInt -1));
			}
		} else {
			// Plus
			if (reSizeInt >= 6) {
				T.show(NovelPager_Act.this, "已经是最大值啦", Toast.LENGTH_SHORT);
			} else {
				pagemargine_change_seekbar.setProgress(reSizeInt + 1);
				setPageGap(reSizeInt + 1);
                AppContext.putPreference("pageGap",String.valueOf(reSizeInt +1));

			}

		}
	}

    /**
     *
     * [6-40] 默认为20
     */

	private void fontSizeChange(int directiton) {
        String reSize = AppContext.getStringPreference(
                "fontSize", "20");
		// Font size is stored as a string in [6,40], default 20.
		int reSizeInt = Integer.valueOf(reSize);
		if (directiton == 0) {
			// Minus

			if (reSizeInt <= 6) {
				T.show(NovelPager_Act.this, "再小就看不见字啦", Toast.LENGTH_SHORT);
			} else {
				// Setting the bar fires onProgressChanged, which records fontProcess and applies
				// the size before fontSizeChangeAction runs.
				fontsize_change_seekbar.setProgress(reSizeInt - 1);
				setFontSize(reSizeInt - 1);
				fontSizeChangeAction(reSizeInt-1);
			}
		} else {
			// Plus
			if (reSizeInt >= 40) {
				T.show(NovelPager_Act.this, "已经到最大啦", Toast.LENGTH_SHORT);
			} else {
				fontsize_change_seekbar.setProgress(reSizeInt + 1);
				setFontSize(reSizeInt + 1);
				fontSizeChangeAction(reSizeInt + 1);
			}

		}
	}

	private void cancelAutoDownload() {
		// handler is null when no download was started.
		if (handler != null) {
			handler.cancel();
		}
		resetRecordDownloadCount();
	}

	private void goCustomColorAct() {
        Intent intent = new Intent(this,CustomColor_Act.class);
        // Request code 8001 marks the result as coming from the custom color screen.
        startActivityForResult(intent, 8001);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void localFileTurnPage(boolean isNextPage) {
		if (isNextPage) {
			currFileChapter++;
			// currFileChapter is 1-based and clamped to [1, localFileChapterCounts]; on the edge
			// it is put back and the page does not move.
			if (currFileChapter > localFileChapterCounts) {
				currFileChapter = localFileChapterCounts;
				T.show(NovelPager_Act.this, getResources().getString(
						R.string.pager_at_last), Toast.LENGTH_SHORT);
				return;
			}
		} else {
			currFileChapter--;
			if (currFileChapter <= 0) {
				currFileChapter = 1;
				T.show(NovelPager_Act.this, getResources().getString(
						R.string.pager_at_first), Toast.LENGTH_SHORT);
				return;
			}
		}

		// The chapter list can be shorter than the stored count, so the index currFileChapter - 1
		// is checked against the list too.
		if (currFileChapter > localFileChapterInfo.size()) {
			currFileChapter--;
			T.show(NovelPager_Act.this, getResources().getString(
					R.string.pager_at_last), Toast.LENGTH_SHORT);
			return;
		} else {
			int templocalHistoryPos = (int) localFileChapterInfo.get(
					currFileChapter - 1).getChapterPos();
			// This also fires onProgressChanged and writes a chapter-based percentage into
			// chapter_num_tv; the label set just below replaces it with the page factory's own
			// value.
			chapterProcess_change_seekbar.setProgress(templocalHistoryPos);
			fastLoadToProcess(templocalHistoryPos);
			chapter_num_tv.setText(pagefactory
					.getStrPercent() + "%");
		}
	}

	private void postShare() {
		// A null token means no user is logged in.
		if (AppConfig.getAppConfig().getToken() == null) {
			unLoginShare();
		} else {
			shareAction();
		}
	}

	private void unLoginShare() {
		final CommonDialog unLoginShareDialog = new CommonDialog(NovelPager_Act.this, 
				R.style.Dialog, "未登录进行分享无法获得月石哦", "去登陆", "继续分享",
				new CommonDialog.UserChooseListener() {

					@Override
					public void choose(boolean action) {
						// true shares without logging in; false opens the login screen and then
						// shares.
						if (action) {
							shareAction();
						} else {
							loginToShare();
						}
					}

				});
		unLoginShareDialog.setContentView(R.layout.dialog_delete_bookmark);

		unLoginShareDialog.show();
	}

	private void loginToShare() {
		Intent loginToShare = new Intent(this, UserLogin_Act.class);
		// Request code 9002 and the "goShare" extra mark this login as started for sharing.
		loginToShare.putExtra("isRecharge", "goShare");
	    startActivityForResult(loginToShare,
				9002);
	    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void shareAction() {
		UmShareDialog shareDialog = new UmShareDialog(R.style.Dialog,
				NovelPager_Act.this, novelId, novelintro, cover, bookName,
				new UmShareDialog.ShareCallBackListener() {
					@Override
					public void tokenRefuse() {
						// A refused token falls back to the not-logged-in prompt.
						unLoginShare();
					}
				});
		shareDialog.setContentView(R.layout.custom_share_board);

		shareDialog.show();
	}


    private void startPlaySoundActions() {
        resetSoundContentCounts();
        baiduSpeakContent = getSpeekPageContent();
        mSpeechSynthesizer.stop();
        int code = mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
        if (!"".equals(baiduSpeakContent[speakingNumber])) {
            mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
        }
        // A return code of 0 means the synthesizer accepted the text. Only then is the first use
        // recorded, the red dot hidden and the start time kept.
        if (code == 0) {
            if (!AppContext.getBPreference(
                    "isFirstUserSound")) {
                AppContext.putPreference(
                        "isFirstUserSound", true);
                sound_red_point_iv.setVisibility(View.GONE);
            }
            showNotification();
            CountToUM();
            // soundDuration is static, so this start time is shared by every instance of this
            // activity.
            soundDuration = System.currentTimeMillis();
        }
    }

	private void controlMiddleBtn() {
		potrait_light_change_night_ll.setVisibility(View.GONE);
		potrait_font_change_night_ll.setVisibility(View.GONE);
		potrait_chapter_change_night_ll.setVisibility(View.GONE);
		// The flag is inverted relative to its name: true means the tools are hidden and the next
		// tap shows them. showTools sets it false and hideTools sets it true.
		if (isReadToolLineShow) {
			showTools();
		} else {
			hideTools();

		}
	}


	private void goToCommentAct() {
		intent = new Intent(NovelPager_Act.this,
				Whole_Comment_Act.class);
		intent.putExtra("itemChapterIdInt",
				String.valueOf(itemChapterIdInt));
		intent.putExtra("novelId", novelId);
		intent.putExtra("chapterCounts", chapterCounts);
		intent.putExtra("source", "NovelPager_Act");
		startActivity(intent);
	}

	private void showTools() {
		changeMiddleRlSize1();
		if (!isReadLocalFile) {
			pager_comment_iv.setVisibility(View.VISIBLE);
			pager_share_iv.setVisibility(View.VISIBLE);
		}
		// show StatusBar
		if (!readpagefullsreeen) {
			showStatusBar();
		}
		changeTopReadStatusHeight();
		animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
				R.anim.bottom_view_slide_in);

		// While speech is running, the sound bar replaces the top and bottom bars, and speech
		// pauses while it is open; hideTools resumes it.
		if (!isSoundStart) {
			readpage_bottom_line_rl.setVisibility(View.VISIBLE);
			readpage_bottom_line_rl.startAnimation(animation);
			animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
					R.anim.top_view_slide_in);
			readpage_top_balckline.setVisibility(View.VISIBLE);
			readpage_top_line_rl.setVisibility(View.VISIBLE);
			readpage_top_line_rl.startAnimation(animation);
		} else {
            // The speaker list is reloaded when it holds at most one entry.
            if (soundPlayers != null && soundPlayers.size() <= 1) {
                checkBaiDuSpeachers();
                setSounderAdapter(true);
			}
			sound_bar_ll.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) sound_bar_ll
					.getLayoutParams();
			int virtualKeyHeight = AppContext.getIntPreference(
					"android_virtualkeyhigh", 0);
			// The sound bar is lifted by the stored virtual key height so the navigation keys do
			// not cover it; 0 when none was stored.
			laParams.setMargins(0, 0, 0, virtualKeyHeight);
			sound_bar_ll.setLayoutParams(laParams);
			sound_bar_ll.startAnimation(animation);
			pager_comment_iv.setVisibility(View.GONE);
			pager_share_iv.setVisibility(View.GONE);
			mSpeechSynthesizer.pause();
			isSoundBarPlay = false;
			changeNotificationStatus(isSoundBarPlay);
		}
		sound_install_ll.setVisibility(View.GONE);
		isReadToolLineShow = false;
		queryBookMark();
	}

	private void hideTools() {
		// hide StatusBar
		hideStatusBar();
		pager_comment_iv.setVisibility(View.GONE);
		pager_share_iv.setVisibility(View.GONE);
		potrait_light_change_day_ll.setVisibility(View.GONE);
		readpage_bottom_line_rl.setVisibility(View.GONE);
		readpage_top_balckline.setVisibility(View.GONE);
		readpage_top_line_rl.setVisibility(View.GONE);
		sound_bar_ll.setVisibility(View.GONE);
		sound_install_ll.setVisibility(View.GONE);
		custom_bg_color_ll.setVisibility(View.GONE);
		changeMiddleRlSize();

		isReadToolLineShow = true;
		if (isSoundStart) {
			mSpeechSynthesizer.resume();
			isSoundBarPlay = true;
			changeNotificationStatus(isSoundBarPlay);
		}
	}

	@SuppressWarnings("deprecation")
	private void queryBookMark() {
		BookMarkManager bookMarkManager = new BookMarkManager(
				NovelPager_Act.this);
		int savedCurrPage = itemChapterIdInt;
		// For local files the bookmark key uses the chapter number; otherwise it uses the chapter
		// id. The key also includes the last read position, so marks are per position and not per
		// chapter.
		if (isReadLocalFile) {
			savedCurrPage = currFileChapter;
		}
		String resultMark = bookMarkManager.query(
				novelId, String.valueOf(savedCurrPage),
				String.valueOf(pagefactory
						.getLastReadProcess()));
		// A non-null result means a bookmark exists at this position.
		if (resultMark != null) {
			btn_top_right3.setBackgroundResource(R.drawable.bookmarked_btn);
			sound_bookmark_iv.setBackgroundResource(R.drawable.bookmarked_btn);
		} else {
			btn_top_right3.setBackgroundResource(R.drawable.bookmark_btn);
			sound_bookmark_iv.setBackgroundResource(R.drawable.bookmark_btn);
		}
	}

	private void makeBookMark(final boolean isHideStatusBar) {
		new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				long result = 0;
				BookMarkManager bookMarkManager = new BookMarkManager(
						NovelPager_Act.this);
				int savedCurrPage = itemChapterIdInt;
				if (isReadLocalFile) {
					savedCurrPage = currFileChapter;
				}
					String resultMess = bookMarkManager.query(
							novelId, String.valueOf(savedCurrPage),
							String.valueOf(pagefactory
									.getLastReadProcess()));
				if (resultMess != null) {
					int deletedCount = bookMarkManager.delete(
							novelId, String.valueOf(savedCurrPage),
							String.valueOf(pagefactory
									.getLastReadProcess()));
					result = deletedCount;
					// 删除成功时结果为 3
					result = result * 3;
				} else {

					SimpleDateFormat dateFormatter = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm");
					Date date = new Date(System.currentTimeMillis());
					String time = dateFormatter.format(date);

					if (isReadLocalFile) {
						result = bookMarkManager.insert(
								novelId,
								String.valueOf(savedCurrPage),
								pagefactory
										.getChapterName(),
								String.valueOf(pagefactory
										.getLastReadProcess()),
								getBookMarkContents(),
								time);
					} else {
						result = bookMarkManager.insert(
								novelId,
								String.valueOf(savedCurrPage),
								pagefactory
										.getChapterName(),
								String.valueOf(pagefactory
										.getLastReadProcess()),
								getBookMarkContents(),
										time);
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Long result) {
				// The background task encodes its outcome in one number: 3 means a bookmark was
				// removed (exactly one deleted row times 3), any other nonzero value means an
				// insert succeeded, and 0 means nothing changed.
				if (result == 3) {
					// With isHideStatusBar a toast is shown; otherwise showBookMarkSuccNotice gets
					// 2 for removed, 1 for added, and 0 for failed.
					if (isHideStatusBar) {
						T.show(NovelPager_Act.this, getResources()
								.getString(R.string.delete_bookmark_succ),
								Toast.LENGTH_SHORT);
						queryBookMark();
					} else {
						showBookMarkSuccNotice(2);
					}
				} else {
					if (result != 0) {
						if (isHideStatusBar) {
							T.show(NovelPager_Act.this, getResources()
									.getString(R.string.add_bookmark_succ),
									Toast.LENGTH_SHORT);
							queryBookMark();
						} else {
							showBookMarkSuccNotice(1);
						}

						if (isHideStatusBar) {
							hideStatusBar();
						}
						changeMiddleRlSize();
						// hideReadToolLine leaves the top bar alone, so it is hidden separately
						// here.
						hideReadToolLine();
						readpage_top_line_rl.setVisibility(View.GONE);
						readpage_top_balckline.setVisibility(View.GONE);
						isReadToolLineShow = true;
					} else {
						if (isHideStatusBar) {
							T.show(NovelPager_Act.this, getResources()
									.getString(R.string.add_bookmark_fail),
									Toast.LENGTH_SHORT);
						} else {
							showBookMarkSuccNotice(0);
						}
					}
					pager_comment_iv.setVisibility(View.GONE);
					pager_share_iv.setVisibility(View.GONE);
				}
			}
		}.execute();

	}

	private void hideReadToolLine() {
		// Only the bottom bar and the night panels are hidden here.
		if (readpage_bottom_line_rl.isShown() || readpage_top_line_rl.isShown()
				|| potrait_light_change_night_ll.isShown()
				|| potrait_font_change_night_ll.isShown()
				|| potrait_chapter_change_night_ll.isShown()) {
			readpage_bottom_line_rl.setVisibility(View.GONE);
			potrait_light_change_night_ll.setVisibility(View.GONE);
			potrait_font_change_night_ll.setVisibility(View.GONE);
			potrait_chapter_change_night_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.mlight_seekbar:
			if (progress < 1) {
				progress = 1;
			}
			SystemWorkUtils.setBrightness(NovelPager_Act.this, progress);
			// The day and night brightness bars mirror each other. SeekBar only reports real
			// changes, so setting the other bar to the same value does not loop back forever.
			mlight_day_seekbar.setProgress(progress);
			break;
		case R.id.mlight_day_seekbar:
			if (progress < 1) {
				progress = 1;
			}
			SystemWorkUtils.setBrightness(NovelPager_Act.this, progress);
			mlight_seekbar.setProgress(progress);
			break;

		case R.id.fontsize_change_seekbar:
			if (progress < 6) {
				// fontProcess keeps the raw bar value even below 6, while the size actually
				// applied never goes under 6.
				fontProcess = progress;
				progress = 6;
				setFontSize(progress);
			} else {
				fontProcess = progress;
				setFontSize(progress);
			}
			break;
		case R.id.linemargine_change_seekbar:
			setLineSpace(progress);
			AppContext.putPreference("lineSpace",String.valueOf(progress));

			break;
		case R.id.pagemargine_change_seekbar:
			setPageGap(progress);
			AppContext.putPreference("pageGap",String.valueOf(progress));
			break;
		case R.id.chapterProcess_change_seekbar:
			if (progress >= 0) {
				itemProgress = progress;
				if (!isReadLocalFile) {
					setJumpChapterLineContent(itemProgress);
				} else {
					// For local files the bar counts chapters, so the label is a share of the
					// chapter count, e.g. progress 15 of 60 chapters gives 25.0%. The division is
					// on floats, so a zero count raises no exception here.
					float f = progress;
					try {
						float nativeProgress = Math.round(f
								/ localFileChapterCounts * 100.0f);
						chapter_num_tv.setText(nativeProgress + "%");
					} catch (Exception e) {
					}
				}
			}
			break;
		case R.id.sound_speed_seekbar:
			// Values below 1 are not shown as the speed.
			if (progress >= 1) {
				sound_speed_tv.setText(progress + "");
			}
			break;

		default:
			break;
		}

	}

}
