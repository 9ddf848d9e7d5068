package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.PageWidget;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Needed because onDraw is called directly on the page factory to paint into off-screen canvases.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
		SpeechSynthesizerListener {

	BookPageFactory pagefactory;

	private PageWidget mPageWidget;
	/**
	 * Off-screen page images. Their size is fixed when allocated in setLandPortScreen1.
	 */
	Bitmap mCurPageBitmap, mNextPageBitmap;
	Canvas mCurPageCanvas, mNextPageCanvas;

	private RelativeLayout middle_rl;
	private SeekBar chapterProcess_change_seekbar;
	// 存储小说Id
	private String novelId;

	private Animation animation;

	// 当前章节ID,记录当前章节Id
	private String itemChapterId;
	// 当前章节的Id
	private int itemChapterIdInt;

	private TextView chapter_num_tv;
	// 当前章节总数
	private String chapterCounts;
	// 书签
	private String bookMarkIndex;

	// 是否已经在收藏列表的判断
	private String isNovelFav = "yes";

	// 序列化的小说数据
	private SerializableNovel serializableNovel = null;

	private boolean notUseSoundKey = false;

	// 左右手翻页模式
	private int leftRightFingerMode = 0;
	// 翻页模式
	private int tunPageMode = 0;
	private int itemTunPageMode = 0;
	// 全屏模式
	private boolean readpagefullsreeen = false;
	private boolean itemReadpagefullsreeen = false;

	// 本地阅读，默认是网络书籍阅读模式
	private boolean isReadLocalFile;

	// 本地文件的章节总数，用于显示进度
	private int localFileChapterCounts;

	// 当前阅读页面的所在章节
	private int currFileChapter;

	private String customFontStyle;

	// 系统状态栏的高度
	private int systemStatusHeight;

	// 当前字体大小
	private int curFontSize;

	private TextView page_tool_yingyang_tv;
	private String nutrition_novel;

	private LinearLayout key_word_ll;
	// 用于记录当前的关键字位置
	private int keyPosition;
	// 关键字名称
	private String keyName;
	// 关键字列表
	private ArrayList<Long> keyList;
	private RelativeLayout readpage_bottom_line_rl;
	private NativeFileInfoManager nativeFileInfoManager;
	// 取色模式，1为背景取色，其余为文字取色
	private int colorPickStatus;

	private boolean isSreenPortrait = true;
	private RelativeLayout readpage_top_line_rl;

	/**
	 * 设置顶部条状栏的高度
	 */
	private void changeTopReadStatusHeight() {

		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.topMargin = systemStatusHeight;

		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) readpage_top_line_rl
				.getLayoutParams();

		// The top bar is fixed at 48dp.
		laParams.height = DensityUtil.dip2px(this, 48);

		readpage_top_line_rl.setLayoutParams(laParams);

	}

	/**
	 * 设置底部条状栏的底边距为虚拟按键高度
	 */
	private void changeBottomReadStatusHeight() {

		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) readpage_bottom_line_rl
				.getLayoutParams();

		// The bottom margin equals the stored virtual key height, or 0 when none is stored.
		int a = AppContext.getIntPreference("android_virtualkeyhigh", 0);

		((RelativeLayout.LayoutParams) readpage_bottom_line_rl
				.getLayoutParams()).setMargins(0, 0, 0, a);

		readpage_bottom_line_rl.setLayoutParams(laParams);

	}

	/**
	 * 设置行间距
	 * 
	 * @param lineSpace
	 */
	private void setLineSpace(int lineSpace) {

		// This already re-paginates and redraws at the old spacing; the page is paginated again
		// below once the new value is set.
		setLandPortScreen(isSreenPortrait);

		pagefactory.setLineSpace(lineSpace);
		try {
			pagefactory.resetPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pagefactory.onDraw(mCurPageCanvas);
		mPageWidget.invalidate();
	}

	/**
	 * 设置页边距
	 * 
	 * @param pageMarin
	 */
	private void setPageGap(int pageMarin) {

		setLandPortScreen(isSreenPortrait);

		pagefactory.setPageMargin(pageMarin);
		try {
			pagefactory.resetPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pagefactory.onDraw(mCurPageCanvas);
		mPageWidget.invalidate();
	}

	/**
	 * 设置字体大小
	 * 
	 * @param fontSize
	 */
	private void setFontSize(int fontSize) {

		setLandPortScreen(isSreenPortrait);
		pagefactory.setFontSize(fontSize);
		try {
			pagefactory.resetPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 记录当前字体大小
		curFontSize = fontSize;
		pagefactory.onDraw(mCurPageCanvas);
		mPageWidget.invalidate();
	}

	/**
	 * 设置背景色
	 * 
	 * @param backColor
	 */
	private void setBackGroundColor(int backColor) {

		setLandPortScreen(isSreenPortrait);

		if (pagefactory != null) {
			pagefactory.setBgColor(backColor);
			// 设置属性为非图片
			pagefactory.setIsCurUseImgBg(false, false);
			if (mPageWidget != null) {
				pagefactory.onDraw(mCurPageCanvas);
				mPageWidget.invalidate();
			}
		}

	}

	/**
	 * 设置字体颜色
	 * 
	 * @param fontColor
	 */
	private void setFontColor(int fontColor) {

		setLandPortScreen(isSreenPortrait);

		if (pagefactory != null) {
			pagefactory.setFontColor(fontColor);
			pagefactory.onDraw(mCurPageCanvas);
			mPageWidget.invalidate();
		}

		setBottomToolsTvColor(fontColor);
	}

	/**
	 * 设置背景图
	 * 
	 * @param drawableid
	 *            图片的资源ID
	 * @param isSmallBg
	 *            是小图
	 */
	private void setBackGroundImage(int drawableid, boolean isSmallBg) {

		setLandPortScreen(isSreenPortrait);

		if (pagefactory != null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 has no alpha and uses 2 bytes per pixel, which is enough for an opaque
			// background image.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;

			InputStream is = this.getResources().openRawResource(drawableid);
			Bitmap bgbitBitmap = BitmapFactory.decodeStream(is, null, opt);
			pagefactory.setBgBitmap(bgbitBitmap);
			pagefactory.setIsCurUseImgBg(true, isSmallBg);
			if (mPageWidget != null) {
				pagefactory.onDraw(mCurPageCanvas);
				mPageWidget.invalidate();
			}
		}

	}

	/**
	 * 设置字体
	 */
	private void setReadFontFt() {
		pagefactory.resetPage();
		pagefactory.onDraw(mCurPageCanvas);
		// Both canvases are redrawn so the next page also uses the new font before a turn is
		// animated.
		pagefactory.onDraw(mNextPageCanvas);
		mPageWidget.invalidate();

	}

	/**
	 * 重新设置横竖屏
	 * 
	 * @param isSreenPortraits
	 */
	private void setLandPortScreen(boolean isSreenPortraits) {
		// Skipped while finishing, because every style setter calls this first.
		if (isFinishing()) {
			return;
		}
		int w = AppContext.SCREENWIDTH;
		int h = AppContext.SCREENHEIGHT;
		// Landscape swaps the stored screen sizes, for example 1080x1920 becomes 1920x1080.
		if (isSreenPortraits) {
			w = AppContext.SCREENWIDTH;
			h = AppContext.SCREENHEIGHT;
		} else {
			// 横屏时宽高互换
			w = AppContext.SCREENHEIGHT;
			h = AppContext.SCREENWIDTH;
		}

		// Canvases are rebuilt over the existing bitmaps, which keep the size they were created
		// with; only setLandPortScreen1 reallocates them for a new width and height.
		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		pagefactory.setWidthHeight(w, h);
		// The current page bitmap is passed for both slots, so a redraw shows the current page
		// until a turn fills the next one.
		mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
		mPageWidget.setPageWidthHeight(w, h);

		try {
			pagefactory.resetPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pagefactory.onDraw(mCurPageCanvas);

		mPageWidget.invalidate();

	}

	/**
	 * 重新设置横竖屏，并重新创建页面位图
	 * 
	 * @param isSreenPortraits
	 */
	private void setLandPortScreen1(boolean isSreenPortraits) {
		int w = AppContext.SCREENWIDTH;
		int h = AppContext.SCREENHEIGHT;
		if (isSreenPortraits) {
			w = AppContext.SCREENWIDTH;
			h = AppContext.SCREENHEIGHT;
		} else {
			// 横屏时宽高互换
			w = AppContext.SCREENHEIGHT;
			h = AppContext.SCREENWIDTH;
		}

		// If allocation throws, the field keeps its previous bitmap and the canvases below are
		// built on that.
		try {
			// ARGB_4444 uses 2 bytes per pixel, so a 1080x1920 page takes about 4 MB instead of
			// about 8 MB with ARGB_8888.
			mCurPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		} catch (Exception e) {

		}
		try {
			mNextPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		} catch (Exception e) {

		}

		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		pagefactory.setWidthHeight(w, h);
		mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
		mPageWidget.setPageWidthHeight(w, h);

		try {
			pagefactory.resetPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		pagefactory.onDraw(mCurPageCanvas);
		mPageWidget.invalidate();
	}

	// 自动下载章节数
	private int chapterAutoDownloadCount;

	// VIP起始章节Id
	private String vipStartChapterId;

	/**
	 * 插入阅读记录
	 * 
	 * @param bookid
	 */
	private void insertToReadHistory(final String bookid, String bookname,
			String authorname, String coverimg, String intro,
			String lastchapterid, String lastchaptername) {

		// Author, cover and intro from the serialized novel replace the passed arguments whenever
		// it exists.
		if (serializableNovel != null) {
			authorname = serializableNovel.getAuthorName();
			coverimg = serializableNovel.getCover();
			intro = serializableNovel.getNovelIntro();
		}

		if (isReadLocalFile) {

			// For a local file, the chapter index serves as both the chapter id and the chapter
			// name.
			lastchaptername = String.valueOf(currFileChapter);
			lastchapterid = String.valueOf(currFileChapter);
		}

		ReadHistoryManager historyManager = new ReadHistoryManager(this);
		String dateTime = String.valueOf(new Date().getTime());
		historyManager.insert(bookid, bookname, authorname, coverimg, intro,
				lastchapterid, lastchaptername, dateTime,
				String.valueOf(pagefactory.getLastReadProcess()),
				vipStartChapterId);
		// Network books update both shelf tables. Local files only update their own record, with
		// the percent string as progress.
		if (!isReadLocalFile) {
			updateBookStoreRecord(lastchapterid, bookid);
		} else {
			if (nativeFileInfoManager == null)
				nativeFileInfoManager = new NativeFileInfoManager(this);
			nativeFileInfoManager.updateHistoryReadProcess(
					pagefactory.getStrPercent(), bookid, dateTime);
		}

	}

	/**
	 * 更新书架里面的阅读记录
	 * 
	 * @param chapterId
	 */
	private void updateBookStoreRecord(String chapterId, String novelId) {
		BookInfoManager bookInfoManager = new BookInfoManager(this);
		String dateTime = String.valueOf(new Date().getTime());
		String hasUpdate = null;
		// hasUpdate is "0" only when the reader is on the last chapter; otherwise null is passed.
		if (isNovelLastChapter(itemChapterIdInt)) {
			hasUpdate = "0";
		}

		bookInfoManager.updateHistoryReadProcess(chapterId, novelId, dateTime,
				chapterCounts, hasUpdate, vipStartChapterId);

		TempBookShelfManager tempBookShelfManager = new TempBookShelfManager(
				this);
		tempBookShelfManager.updateHistoryReadProcess(chapterId, novelId,
				dateTime, chapterCounts, vipStartChapterId);
	}

	/**
	 * 获取当前小说的收藏状态
	 */
	private void getFavStatus() {

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppConfig.getAppConfig()
				.getToken());
		params.addQueryStringParameter("favData", novelId);
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));

		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig()
				.getRequestUrl(
						AppConfig.getAppConfig().NOVEL_FAV_STATUS_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONArray jsonArray = new JSONArray(arg0.result);

							// An empty array leaves isNovelFav and the stored preference
							// unchanged. A status other than "no" or "yes" keeps the old value but
							// still writes it.
							if (jsonArray.length() > 0) {
								String status = jsonArray.getJSONObject(0)
										.getString("status");

								if ("no".equals(status)) {
									isNovelFav = "no";

								} else if ("yes".equals(status)) {
									isNovelFav = "yes";

								}
								AppContext.putPreference("curBookFavStatus",
										isNovelFav);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// 请求失败时按已收藏处理
						isNovelFav = "yes";
						AppContext
								.putPreference("curBookFavStatus", isNovelFav);

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 200) {
			// 书籍目录
			if (!isReadLocalFile) {
				// 点击目录章节，获取点击章节的itemChapterId
				this.itemChapterId = data.getStringExtra("chapterId");
				// The chapter id must be numeric. Integer.valueOf throws NumberFormatException
				// otherwise.
				itemChapterIdInt = Integer.valueOf(itemChapterId);
				this.chapterCounts = data.getStringExtra("chapterCounts");

				// The literal text "null", a null value or an empty string all mean the count is
				// unknown, so the maximum is fetched instead.
				if (!"null".equals(chapterCounts) && chapterCounts != null
						&& !"".equals(chapterCounts)) {
					chapterProcess_change_seekbar.setMax(Integer
							.valueOf(chapterCounts));
				} else {
					getMaxChapterCounts();
				}

				vipStartChapterId = data.getStringExtra("vipChapterid");
				turnToPosChapter(itemChapterIdInt, 0, false);
				chapterProcess_change_seekbar.setProgress(itemChapterIdInt);

			} else {
				int tempReadPosition = data.getIntExtra("readPosition", 0);
				// 本地阅读
				this.currFileChapter = data.getIntExtra("chapterId", 1);
				// UTF-16LE files load through fastLoadPager and skip the progress and directory
				// refresh done for other charsets.
				if (FileUtil.getInstance()
						.getCharset(new File(this.novelId)).equals(
						"UTF-16LE")) {
					fastLoadPager(tempReadPosition);
				} else {
					fastLoadToProcess(tempReadPosition);

					// 用于瞬时显示进度
					chapterProcess_change_seekbar.setProgress(currFileChapter);
					chapter_num_tv.setText(pagefactory.getStrPercent() + "%");

					chapterProcess_change_seekbar
							.setMax(localFileChapterCounts);
					reLoadLocalChapterDirectory();
				}

				checkCurrPageIndex();
			}

		} else if (resultCode == 300) {

			// 书签：打开阅读进度为当前书签的索引位置
			this.bookMarkIndex = data.getStringExtra("bookmarkIndex");
			if (isReadLocalFile) {
				// 本地阅读
				this.currFileChapter = Integer.valueOf(data
						.getStringExtra("chapterId"));
				chapterProcess_change_seekbar.setProgress(currFileChapter);
				// For local files the bookmark index is a position in the file and must parse as
				// an int.
				fastLoadToProcess(Integer.parseInt(bookMarkIndex));

				reLoadLocalChapterDirectory();
				checkCurrPageIndex();

			} else {
				this.itemChapterId = data.getStringExtra("chapterId");
				itemChapterIdInt = Integer.valueOf(itemChapterId);
				// A network bookmark without an index leaves the page where it is, but the seek
				// bar is still synced.
				if (bookMarkIndex != null) {
					turnToPosChapter(itemChapterIdInt,
							Integer.valueOf(bookMarkIndex), false);

				}
				// 同步滑动条的进度
				chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
			}

		} else if (resultCode == 4000) {

			notUseSoundKey = data.getBooleanExtra("notUseSoundKey", false);
			chapterAutoDownloadCount = data.getIntExtra(
					"chapterAutoDownloadCount", 0);
			boolean tempReadpageFullScreen = data.getBooleanExtra(
					"readpagefullsreeen", false);

			boolean readPageFiterEmptyLine = data.getBooleanExtra(
					"readPageFiterEmptyLine", false);
			// The page is redrawn only when empty-line filtering was changed or fullscreen was
			// toggled.
			boolean isNeedRefresh = false;
			if (readPageFiterEmptyLine) {
				isNeedRefresh = true;
				pagefactory.setFilterEmptyLine(AppContext
						.getBPreference("readPageFiterEmptyLine"));
			}

			if (readpagefullsreeen != tempReadpageFullScreen) {

				isNeedRefresh = true;
				readpagefullsreeen = tempReadpageFullScreen;
			}

			pagefactory.setScreenStatus(readpagefullsreeen);

			tunPageMode = data.getIntExtra("tunPageMode", 0);

			if (!readpagefullsreeen) {

				hideStatusBar();

				// Turn mode 2 skips the Meizu height change.
				if (tunPageMode != 2) {
					// 魅族手机切换全屏状态时，重新计算屏幕高度
					if (AppContext.getBPreference("isMeiZu")) {

						// itemReadpagefullsreeen holds the fullscreen state last applied to the
						// screen height, so the swap happens once per toggle.
						if (itemReadpagefullsreeen != readpagefullsreeen) {
							AppContext.SCREENHEIGHT = AppContext.OTHERSCREENHEIGHT;
							setLandPortScreen(isSreenPortrait);
							itemReadpagefullsreeen = readpagefullsreeen;
						}
					}
				}
			} else {
				showStatusBar();

				if (tunPageMode != 2) {
					// 魅族手机切换全屏状态时，重新计算屏幕高度
					if (AppContext.getBPreference("isMeiZu")) {

						if (itemReadpagefullsreeen != readpagefullsreeen) {
							AppContext.SCREENHEIGHT = AppContext.MEIZUSCREENHEIGHT;
							setLandPortScreen(isSreenPortrait);
							itemReadpagefullsreeen = readpagefullsreeen;
						}
					}
				}
			}

			leftRightFingerMode = data.getIntExtra("leftRightFingerMode", 0);

			// itemTunPageMode holds the last applied turn style. Only modes 0 to 5 are applied;
			// any other value leaves the widget and itemTunPageMode unchanged.
			if (itemTunPageMode != tunPageMode && tunPageMode == 1) {
				itemTunPageMode = tunPageMode;
				mPageWidget.setTurnPageStyle(tunPageMode);
				mPageWidget.setVisibility(View.VISIBLE);
				middle_rl.setVisibility(View.VISIBLE);
			} else if (itemTunPageMode != tunPageMode && tunPageMode == 2) {
				itemTunPageMode = tunPageMode;
				mPageWidget.setTurnPageStyle(tunPageMode);
				mPageWidget.setVisibility(View.VISIBLE);
				middle_rl.setVisibility(View.VISIBLE);
			}

			else if (itemTunPageMode != tunPageMode && tunPageMode == 3) {
				itemTunPageMode = tunPageMode;
				mPageWidget.setTurnPageStyle(tunPageMode);
				mPageWidget.setVisibility(View.VISIBLE);
				middle_rl.setVisibility(View.VISIBLE);
			}

			else if (itemTunPageMode != tunPageMode && tunPageMode == 0) {
				itemTunPageMode = tunPageMode;
				mPageWidget.setTurnPageStyle(tunPageMode);
				mPageWidget.setVisibility(View.VISIBLE);
				middle_rl.setVisibility(View.VISIBLE);
			}

			else if (itemTunPageMode != tunPageMode && tunPageMode == 4) {
				itemTunPageMode = tunPageMode;
				mPageWidget.setTurnPageStyle(tunPageMode);
				mPageWidget.setVisibility(View.VISIBLE);
				middle_rl.setVisibility(View.VISIBLE);
			}

			else if (itemTunPageMode != tunPageMode && tunPageMode == 5) {
				itemTunPageMode = tunPageMode;
				mPageWidget.setTurnPageStyle(tunPageMode);
				mPageWidget.setVisibility(View.VISIBLE);
				middle_rl.setVisibility(View.VISIBLE);
			}

			String newFont = data.getStringExtra("choosedFont");

			// 应用字体
			if (!customFontStyle.equals(newFont)) {

				// 过滤空行设置变化时重新分页
				if (readPageFiterEmptyLine) {
					// A filter change needs new pagination before the font is applied.
					pagefactory.resetPage();
				}

				customFontStyle = newFont;
				pagefactory.setCustomFont();
				mPageWidget.invalidate();
				mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);

			} else {

				if (isNeedRefresh) {

					// 过滤空行设置变化时重新分页
					if (readPageFiterEmptyLine) {
						pagefactory.resetPage();
					}
					pagefactory.onDraw(mCurPageCanvas);
					mPageWidget.invalidate();
					mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap,
							false);

				}
			}

		} else if (resultCode == 5001) {

			this.itemChapterId = data.getStringExtra("itemChapterIdInt");
			itemChapterIdInt = Integer.valueOf(itemChapterId);
			turnToPosChapter(itemChapterIdInt, 0, false);
			// 同步滑动条的进度
			chapterProcess_change_seekbar.setProgress(itemChapterIdInt);

		} else if (resultCode == 6001) {
			// 重新加载本地章节目录
			reLoadLocalChapterDirectory();

		} else if (resultCode == 7001) {

			turnToPosChapter(itemChapterIdInt, 0, false);

		} else if (resultCode == 8001) {
			// 初始化设置的字体颜色
			int cur_font_color = AppContext.getIntPreference("fontColor",
					-8684677);

			// 初始化设置的背景状态
			int cur_bg_color = AppContext
					.getIntPreference("bgColor", -852228);

			setFontColor(cur_font_color);
			setBackGroundBg(cur_bg_color);
			setGlobalBg(cur_bg_color);

			// 设置取色文字颜色
			if (colorPickStatus == 1) {
				setTextRgbColor(cur_bg_color);
			} else {
				setTextRgbColor(cur_font_color);
			}

			// 阅读营养液
		} else if (resultCode == 9001) {

			int nutrition_num = data.getIntExtra("total", 0);
			// A total of 0 leaves the label as it is. Otherwise it is added to the stored count,
			// for example "12" plus 3 shows 15.
			if (nutrition_num != 0) {
				nutrition_num += Integer.valueOf(nutrition_novel);
				nutrition_novel = String.valueOf(nutrition_num);
				page_tool_yingyang_tv.setText("营养液\n" + nutrition_num);
			}

		} else if (resultCode == 9002) {
			// 分享
			shareAction();
		} else if (resultCode == 9003) {

			keyPosition = data.getIntExtra("position", 0);
			keyName = data.getStringExtra("keyName");
			keyList = (ArrayList<Long>) data.getSerializableExtra("list");
			pagefactory.onKeyName(keyName);
			// The selected position picks a file offset from the result list. It goes through a
			// string to an int, so an offset above Integer.MAX_VALUE throws.
			String key = String.valueOf(keyList.get(keyPosition));
			fastLoadToProcess(Integer.parseInt(key));
			reLoadLocalChapterDirectory();
			checkCurrPageIndex();
			animation = AnimationUtils.loadAnimation(this,
					R.anim.bottom_view_slide_in);
			key_word_ll.startAnimation(animation);
			key_word_ll.setVisibility(View.VISIBLE);

		} else {
			// Any result code not handled above goes to the share SDK, so new codes must not
			// collide with its own.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
