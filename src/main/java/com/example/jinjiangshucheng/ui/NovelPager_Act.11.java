package com.example.jinjiangshucheng.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.RequestPermissionsUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading screen for a novel. It handles the tool buttons, the seek bar, check changes and speech
 * synthesis callbacks.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SpeechSynthesizerListener {

	private String chapterCounts;
	private String novelId;
	private String bookName;
	private int itemChapterIdInt;
	private String authorname;
	private int keyPosition;
	private String keyName;
	private ArrayList<Long> keyList;
	private String cover;
	private String novelintro;
	private int goBackPosOne;
	private int goBackPosTwo = 0;
	private String isNovelFav = "yes";
	private SerializableNovel serializableNovel = null;
	private boolean fontStyleIsFt = false;

	private boolean isSoundComponentLoadSucc;
	private boolean isClickBtnToPlay;

	private int localFileChapterCounts;

	private int colorPickStatus;

	private boolean isReadLocalFile;

	private TextView page_tool_bookmark_tv, page_tool_comment_tv,
			page_tool_overlord_tv, page_tool_yingyang_tv;
	private RelativeLayout direction_change_rl;
	private ImageView system_light_day_iv;
	private TextView download_xf_tv;
	private ImageView read_cover_bg_iv;
	private RelativeLayout readpage_top_line_rl;
	private RelativeLayout advance_option_rl;
	private RelativeLayout turn_screen_rl;
	private ImageView pager_comment_iv;
	private ImageView pager_share_iv;
	private View readpage_top_balckline;
	private ImageButton sound_bookmark_iv;
	private TextView chapter_num_tv;
	private ImageButton btn_top_right5;

	private ImageButton btn_top_right4;
	private ImageButton btn_top_right3;
	private ImageButton btn_top_right2;
	private TextView btn_top_right1;
	private ImageButton btn_top_left;

	private Button content_refresh_bt;
	private ImageView backToStart_iv;

	private ImageView light_up_iv, light_down_iv, line_up_iv, line_down_iv,
			page_span_up_iv, page_span_down_iv, font_size_up_iv,
			font_size_down_iv, last_iv, next_iv, search_iv, system_light_iv;
	private ImageView font_ft_change_iv;
	private ImageView light_day_up_iv, light_day_down_iv;

	private LinearLayout potrait_chapter_change_night_ll;
	private LinearLayout potrait_light_change_night_ll;
	private LinearLayout potrait_light_change_day_ll;
	private LinearLayout potrait_font_change_night_ll;

	private RelativeLayout color_bg_color_ll;
	private TextView define_bg_color_tv;
	private TextView define_font_color_tv;
	private View define_bg_color_view;
	private View define_font_color_view;

	private RelativeLayout light_change_rl;
	private RelativeLayout progress_change_rl;
	private RelativeLayout catalogu_change_rl;
	private RelativeLayout finish_read_novel_rl;
	private RelativeLayout font_change_rl;
	private RelativeLayout font_ft_change_rl;

	private RelativeLayout middle_rl;
	private ImageView goTo_lastChapter_iv;
	private ImageView goTo_nestChapter_iv;

	private Intent intent;

	private Animation animation;

	private SeekBar chapterProcess_change_seekbar;
	private LinearLayout key_word_ll;

	private ReadHistoryManager historyManager;

	private boolean isReadToolLineShow = true;
	private boolean isSreenPortrait = true;

	private boolean isDay = false;

	private String noReadMessage;
	private boolean noRead = false;

	private List<ChapterInfo> localFileChapterInfo;

	BookPageFactory pagefactory;

	/**
	 * Moves keyPosition one step first and checks the bounds afterwards. For a list of 3 offsets,
	 * valid positions are 0 to 2, and a step to 3 or -1 is undone below.
	 */
	private void searchKeyWords(boolean isNext) {
		if (isNext) {
			keyPosition++;
		} else {
			keyPosition--;
		}

		if (keyPosition >= 0 && keyPosition < keyList.size()) {
			pagefactory.onKeyName(keyName);
			String key = String.valueOf(keyList.get(keyPosition));
			// The Long offset is parsed back as an int, so an offset above Integer.MAX_VALUE
			// throws NumberFormatException.
			fastLoadToProcess(Integer.parseInt(key));
			reLoadLocalChapterDirectory();
			checkCurrPageIndex();

		} else {
			T.show(this, "没有更多关键字了", 0);
			// step back so the position stays inside the key list
			if (isNext) {
				keyPosition--;
			} else {
				keyPosition++;
			}
		}
	}

	/**
	 * Starts reading aloud from the current chapter. Position 0 is refused here; backToStart loads
	 * position 0 through getNovelCopyRight instead of as a numbered chapter.
	 */
	private void useSoundToPlay() {
		if (itemChapterIdInt == 0) {
			T
					.show(NovelPager_Act.this,
							getResources().getString(
									R.string.pager_auto_read_block_label), 0);
		} else {
			controlMiddleBtn();

			ReadHistoryManager hManager = new ReadHistoryManager(
					this);
			// A history row is added only when none exists for this novel, so starting playback
			// never overwrites existing history.
			if (hManager.queryHistory(novelId) == null) {
				insertToReadHistory(novelId, bookName, authorname, cover,
						novelintro, String.valueOf(itemChapterIdInt),
						chapterCounts);
			}
			if (isSoundComponentLoadSucc) {
				startPlaySoundActions();
			} else {
				isClickBtnToPlay = true;
				// isClickBtnToPlay records that the user asked for playback while the sound
				// component was not ready. After a fixed 1000 ms on this thread's looper, the
				// component is marked loaded and the pending request is sent, whether or not
				// loading actually finished.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						isSoundComponentLoadSucc = true;
						sendMessageBySoundCompoentLoadSucc();
					}
				}, 1000);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backToStart_iv:

			// goBackPosOne and goBackPosTwo are equal when there is nothing to jump back to. The
			// chained assignment below makes them equal again, so a second tap does nothing until
			// they differ once more.
			if (goBackPosOne != goBackPosTwo) {
				chapterProcess_change_seekbar.setProgress(goBackPosOne);
				if (goBackPosOne == 0) {
					getNovelCopyRight(false, true, false);

				} else {
					chapter_num_tv.setText(String.valueOf("第" + goBackPosOne + "章")
							+ "  "
							+ pagefactory.getChapterNameForNovelPager().trim());
					turnToPosChapter(goBackPosOne, 0, false);
				}

				itemChapterIdInt = goBackPosTwo = goBackPosOne;
			}
			break;
		case R.id.btn_top_left:
			checkShowFacDialog();
			break;
		case R.id.read_cover_bg_iv:
			read_cover_bg_iv.setVisibility(View.GONE);
			break;
		case R.id.font_ft_change_rl:

			if (fontStyleIsFt) {
				fontStyleIsFt = false;
				AppContext.putPreference("isFontStyleFt", fontStyleIsFt);
				if (!AppContext.getBPreference("isDay")) {
					font_ft_change_iv
							.setBackgroundResource(R.drawable.familiar_style_btn);
				} else {
					font_ft_change_iv
							.setBackgroundResource(R.drawable.familiar_style_night_btn);
				}
				setReadFontFt();
			} else {
				fontStyleIsFt = true;
				AppContext.putPreference("isFontStyleFt", fontStyleIsFt);
				if (!AppContext.getBPreference("isDay")) {
					font_ft_change_iv
							.setBackgroundResource(R.drawable.complex_style_btn);
				} else {
					font_ft_change_iv
							.setBackgroundResource(R.drawable.complex_style_night_btn);
				}
				setReadFontFt();
			}

			// bookName is converted to match the new fontStyleIsFt value, so the name passed on
			// later intents follows the chosen script.
			bookName = s2tOrt2s(fontStyleIsFt, bookName);
			break;

		case R.id.btn_top_right1:

			if (noRead) {
				T.show(this, noReadMessage, Toast.LENGTH_SHORT);
			} else {
				// Buying needs a stored token. Without one, the user is sent to login and no
				// purchase screen is opened.
				if (AppConfig.getAppConfig().getToken() != null) {
					hideTools();
					intent = new Intent(NovelPager_Act.this,
							BuyList_Act.class);
					intent.putExtra("novelId", novelId);
					intent.putExtra("bookName", bookName);
					intent.putExtra("chapterId", String.valueOf(itemChapterIdInt));
					// Only the exact value "no" sends "0". The default "yes" and any other value,
					// including null, send "1".
					if ("no".equals(isNovelFav)) {
						intent.putExtra("isfav", "0");
					} else {
						intent.putExtra("isfav", "1");
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("novelObj", serializableNovel);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					intent = new Intent(NovelPager_Act.this,
							UserLogin_Act.class);
					startActivity(intent);
				}

			}
			break;
		case R.id.btn_top_right2:
			if (noRead) {
				T.show(this, noReadMessage, Toast.LENGTH_SHORT);
			} else {
				hideTools();

				intent = new Intent(NovelPager_Act.this, DownLoad_Act.class);
				intent.putExtra("novelId", novelId);
				intent.putExtra("bookName", bookName);
				intent.putExtra("chapterCounts", chapterCounts);
				// chapterId is put as an int for DownLoad_Act but as a String for BuyList_Act, so
				// each receiver must read the matching type.
				intent.putExtra("chapterId", itemChapterIdInt);
				if ("no".equals(isNovelFav)) {
					intent.putExtra("isfav", "0");
				} else {
					intent.putExtra("isfav", "1");
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("novelObj", serializableNovel);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
			break;
		case R.id.btn_top_right3:
			makeBookMark(true);
			break;

		case R.id.btn_top_right4:
			showPopUpWindow(v);
			// Switches the button background only on the first tap. The stored preference keeps it
			// from happening again.
			if (AppContext.getBPreference("isShowMorelistRedPoint") == false) {
				btn_top_right4
						.setBackgroundResource(R.drawable.novelpager_btn_more_pressed);
				AppContext.putPreference("isShowMorelistRedPoint", true);
			}
			break;
		case R.id.btn_top_right5:
			Intent sIntent = new Intent(NovelPager_Act.this,
					Search_Novel_KeyWord_Act.class);
			sIntent.putExtra("novelId", novelId);
			// Request code 100 is shared with search_iv and the directory screen, so the result
			// handler cannot tell these three apart by code. The reading settings screen uses
			// 4000.
			startActivityForResult(sIntent, 100);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			hideTools();
			break;
		case R.id.light_day_up_iv:
			lightChange(1);
			break;
		case R.id.light_day_down_iv:
			lightChange(0);
			break;
		case R.id.system_light_iv:
			setReadbgSystemLight();
			break;
		case R.id.system_light_day_iv:
			setReadbgSystemLight();
			break;
		case R.id.advance_option_rl:
			hideTools();
			potrait_font_change_night_ll.setVisibility(View.GONE);
			intent = new Intent(NovelPager_Act.this,
					ReadingSetting_Act.class);
			startActivityForResult(intent, 4000);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		case R.id.last_iv:
			searchKeyWords(false);
			break;
		case R.id.next_iv:
			searchKeyWords(true);
			break;
		case R.id.light_up_iv:
			lightChange(1);
			break;
		case R.id.light_down_iv:
			lightChange(0);
			break;
		case R.id.line_up_iv:
			lineSpanChange(1);
			break;
		case R.id.line_down_iv:
			lineSpanChange(0);
			break;
		case R.id.page_span_up_iv:
			pageSpanChange(1);
			break;
		case R.id.page_span_down_iv:
			pageSpanChange(0);
			break;
		case R.id.font_size_up_iv:
			fontSizeChange(1);
			break;
		case R.id.font_size_down_iv:
			fontSizeChange(0);
			break;
		case R.id.color_bg_color_ll:
			goCustomColorAct();
			break;
		case R.id.content_refresh_bt:
			// When the button shows the locked-chapter label, a tap does nothing.
			if (!getString(R.string.pager_chapter_islocked_label).equals(
					content_refresh_bt.getText().toString())) {
				// Network type 0 is treated as no connection. The break leaves the whole switch,
				// so no reload is attempted.
				if (NetworkUtil.getNetworkType(this) == 0) {
					T.show(this, getString(R.string.network_error), 0);
					break;
				}
				turnToPosChapter(itemChapterIdInt, 0, false);
			}
			break;
		case R.id.define_bg_color_tv:
			setTextRgbColor(AppContext.getIntPreference("bgColor", 0xfff2fefc));
			setContrPkDefaultColor(1);
			// colorPickStatus 1 means the background color is being picked and 2 the font color,
			// matching the argument to setContrPkDefaultColor.
			colorPickStatus = 1;
			define_bg_color_view.setVisibility(View.INVISIBLE);
			define_font_color_view.setVisibility(View.VISIBLE);
			break;
		case R.id.define_font_color_tv:
			setTextRgbColor(AppContext.getIntPreference("fontColor", 0xff7b7b7b));
			setContrPkDefaultColor(2);
			colorPickStatus = 2;
			define_bg_color_view.setVisibility(View.VISIBLE);
			define_font_color_view.setVisibility(View.INVISIBLE);
			break;
		case R.id.goTo_lastChapter_iv:
			if (!isReadLocalFile) {
				hideBottomLayout();
				// Going back is allowed down to position 0 and refused only at 0 itself. Both
				// go-back positions are set equal, which disables backToStart after a chapter
				// step.
				if (itemChapterIdInt > 0) {
					goBackPosOne = goBackPosTwo = itemChapterIdInt - 1;
					turnToPreChapter(false);
				} else {
					T
							.show(NovelPager_Act.this,
									getResources().getString(
											R.string.pager_at_first),
									Toast.LENGTH_SHORT);
				}
			} else {
				if (localFileChapterInfo != null
						&& localFileChapterInfo.size() > 0) {

					localFileTurnPage(false);

				} else {
					T
							.show(NovelPager_Act.this,
									getResources().getString(
											R.string.pager_at_first), 0);
				}

			}

			break;

		case R.id.goTo_nestChapter_iv:
			if (!isReadLocalFile) {
				hideBottomLayout();
				// If the next position is the last chapter, the latest chapter data is requested
				// first. The count check below still runs either way.
				if (isNovelLastChapter(itemChapterIdInt + 1)) {
					getTheLastChapter(false, false);
				}

				// chapterCounts must hold a decimal number here, or parseInt throws. At or beyond
				// the count, the dialog is shown instead of turning the page.
				if (itemChapterIdInt >= Integer.parseInt(chapterCounts)) {
					showUpdateOrGoCommentDialog();
				} else {
					goBackPosOne = goBackPosTwo = itemChapterIdInt + 1;
					turnToNextChapter();

				}
			} else {
				if (localFileChapterInfo != null
						&& localFileChapterInfo.size() > 0) {

					localFileTurnPage(true);

				} else {
					T
							.show(NovelPager_Act.this,
									getResources().getString(
											R.string.pager_at_last),
									Toast.LENGTH_SHORT);
				}
			}
			break;

		case R.id.pager_comment_iv:

			if (noRead) {
				T.show(this, noReadMessage, Toast.LENGTH_SHORT);
			} else {
				goToCommentAct();
				hideTools();
			}
			break;
		case R.id.pager_share_iv:

			if (serializableNovel != null) {
				cover = serializableNovel.getCover();
				novelintro = serializableNovel.getNovelintroShort();
			}

			if (novelintro != null) {
				// Intros longer than 20 characters are cut to their first 18. A 25-character intro
				// becomes 18 characters, while one of 19 or 20 is kept whole.
				if (novelintro.length() > 20) {
					novelintro = novelintro.substring(0, 18);
				}
			}

			postShare();

			break;

		case R.id.page_tool_bookmark_tv:
			addChapterFavorite();
			break;
		case R.id.page_tool_comment_tv:
			showPayCommentViewDialog();
			break;
		case R.id.page_tool_overlord_tv:
			showPayCommentViewDialog();
			break;
		case R.id.page_tool_yingyang_tv:
			showPayCommentViewDialog();
			break;

		case R.id.middle_rl:
			// While the keyword bar is showing, a middle tap clears the highlighted key and hides
			// the bar, and the tools are not toggled.
			if (key_word_ll.isShown()) {
				pagefactory.onKeyName(null);
				key_word_ll.setVisibility(View.GONE);
			} else {
				controlMiddleBtn();
			}
			break;
		case R.id.turn_screen_rl:
			if (isSreenPortrait == true) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				isSreenPortrait = (isSreenPortrait == true ? false : true);
				hideReadToolLine();
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isSreenPortrait = (isSreenPortrait == true ? false : true);
				hideReadToolLine();
			}
			readpage_top_line_rl.setVisibility(View.GONE);
			readpage_top_balckline.setVisibility(View.GONE);
			hideStatusBar();
			isReadToolLineShow = true;

			setLandPortScreen1(isSreenPortrait);

			pager_comment_iv.setVisibility(View.GONE);
			pager_share_iv.setVisibility(View.GONE);

			break;
		case R.id.catalogu_change_rl:

			if (noRead) {
				T.show(this, noReadMessage, Toast.LENGTH_SHORT);
			} else {
				hideTools();

				intent = new Intent(NovelPager_Act.this,
						NovelDirectory_Act.class);
				intent.putExtra("identity", "NovelPager_Act");
				intent.putExtra("novelId", novelId);
				intent.putExtra("bookName", bookName);
				intent.putExtra("chapterCounts", chapterCounts);
				intent.putExtra("chapterid", itemChapterIdInt);
				intent.putExtra("chapterName", pagefactory.getChapterName());
				intent.putExtra("authorname", authorname);
				intent.putExtra("cover", cover);
				intent.putExtra("novelintro", novelintro);
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
			break;
		case R.id.light_change_rl:

			hideReadToolLine();

			animation = AnimationUtils.loadAnimation(this,
					R.anim.bottom_view_slide_in);
			if (!isDay) {
				potrait_light_change_day_ll.startAnimation(animation);
				potrait_light_change_day_ll.setVisibility(View.VISIBLE);
			} else {
				potrait_light_change_night_ll.startAnimation(animation);
				potrait_light_change_night_ll.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.font_change_rl:

			hideReadToolLine();

			animation = AnimationUtils.loadAnimation(this,
					R.anim.bottom_view_slide_in);
			potrait_font_change_night_ll.startAnimation(animation);
			potrait_font_change_night_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.finish_read_novel_rl:
			finishSoundPlay();
			countDurationTimeToUM();
			break;
		case R.id.direction_change_rl:
			// From Android 6.0 on, RECORD_AUDIO must be granted at runtime before the TTS engine
			// is set up. If it is refused, nothing happens.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				RequestPermissionsUtil.needPermission(NovelPager_Act.this,
						new String[] { Manifest.permission.RECORD_AUDIO },
						new RequestPermissionsUtil.PermissionsResultListener() {
							@Override
							public void succeed(String permissions) {

								initBaiDuTts();
								useSoundToPlay();
							}

							@Override
							public void fail(String permissions, int flag) {
							}
						});
			} else {
				initBaiDuTts();
				useSoundToPlay();
			}

			break;

		case R.id.sound_bookmark_iv:

			makeBookMark(true);

			break;

		case R.id.progress_change_rl:
			// For a local file with more than one chapter, the percentage is shown instead of a
			// chapter number. The seek bar is reset from the last read process only when there is
			// no chapter list.
			if (isReadLocalFile && pagefactory != null && localFileChapterCounts > 1) {
				if (localFileChapterInfo == null) {
					chapterProcess_change_seekbar.setProgress(pagefactory.getLastReadProcess());
				}
				chapter_num_tv.setText(pagefactory.getStrPercent() + "%");
			}
			hideReadToolLine();
			animation = AnimationUtils.loadAnimation(this,
					R.anim.bottom_view_slide_in);
			potrait_chapter_change_night_ll.startAnimation(animation);
			potrait_chapter_change_night_ll.setVisibility(View.VISIBLE);

			break;

		case R.id.search_iv:

			Intent intent = new Intent(NovelPager_Act.this,
					Search_Novel_KeyWord_Act.class);
			intent.putExtra("novelId", novelId);
			startActivityForResult(intent, 100);
			break;
		case R.id.download_xf_tv:
			hideTools();

			downloadXFYY();

			break;
		default:
			break;
		}
	}

	/**
	 * A reading-aloud request goes through the server check only when a network is present. With
	 * no network, or when the request fails, playback starts anyway. A reply whose "code" is not
	 * the string "200" shows the server message. A reply missing "code" or "message" throws
	 * JSONException, which is only printed, so the user sees nothing.
	 */
	private void xunfeiCheck() {
		if (NetworkUtil.getNetworkType(NovelPager_Act.this) == 0) {
			useSoundToPlay();

		} else {
			String url = AppConfig.getAppConfig().getRequestUrl(
					AppConfig.getAppConfig().XUNFEI_STOP_MESSAGE);
			HttpUtils jjhttp = new HttpUtils();
			RequestParams rqParam = new RequestParams();
			jjhttp.send(HttpRequest.HttpMethod.POST, url, rqParam,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject object = new JSONObject(
										responseInfo.result);
								String flag = object.getString("code");
								if ("200".equals(flag)) {
									useSoundToPlay();
								} else {
									String message = object
											.getString("message");
									T.show(NovelPager_Act.this,
											message, 0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							useSoundToPlay();
						}
					});
		}
	}
}
