/*
 * Drives a home-screen sound-playback control bar. Custom broadcasts are routed through onReceive,
 * which sets the title text and the play/pause icon, rebinds every click action, or passes a
 * bookmark tap on as a new broadcast. One static RemoteViews is shared by all paths and is pushed
 * to every widget of this provider through AppWidgetManager. updateWidgetView takes the first
 * read-history entry and has bindDate build one extras bundle for four click targets: the cover
 * opens NovelPager_Act, and the other three send play, pre or next to SoundControllerService. The
 * cover image loads asynchronously and pushes the views again when it arrives.
 */
package com.example.jinjiangshucheng.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.service.SoundControllerService;
import com.example.jinjiangshucheng.ui.NovelPager_Act;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SoundPlayWidgetProvider extends AppWidgetProvider {

	private static final String SOUND_START_WIDGET = "com.fenreren.action.ControlSoundStart";

	private static final String SOUND_STATUS_CHANGE_WIDGET = "com.fenreren.action.ControlSoundStatus";

	private static final String SOUND_STATUS_CUSTOM_WIDGET = "com.fenreren.action.CustomControlSoundStatus";

	/**
	 * Created by onUpdate or by the custom-status path. The start and status-change paths do
	 * nothing while this is still null.
	 */
	private static RemoteViews remoteViews = null;
	
	private static final String BOOK_MARK_ACTION_WIDGET="com.fenreren.action.BookMark";
	
	private static final String NOTICE_NOVELPAGER_BOOKMARK_ACTION = "com.fenreren.action.novelpager.bookMark";

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// The three sound actions read extras without a null check, so each broadcast must carry
		// an extras bundle.
		if (intent.getAction().equals(SOUND_START_WIDGET)) {
			String bookName = intent.getExtras().getString("bookName");
			if (bookName == null) {
				bookName = "";
			}
			String chapterName = intent.getExtras().getString("chapterName");
			if (chapterName == null) {
				chapterName = "";
			}
			// A start only refreshes views that already exist. The title is set here and again in
			// bindDate, with the same result because bookName is never null at this point.
			if (remoteViews != null) {
				// Each start builds the views afresh, so the actions set on them do not pile up.
				remoteViews = new RemoteViews(context.getPackageName(),
						R.layout.desk_sound_control);
				remoteViews.setTextViewText(R.id.widget_soundbar_title,
						bookName + "  " + chapterName);
				// 设置播放按钮为播放暂停状态
				remoteViews.setImageViewResource(R.id.widget_stop_tv,
						R.drawable.widget_pause_icon);
				String cover = intent.getExtras().getString("cover");
				if (cover == null) {
					cover = "";
				}
				// Status 2 selects the pause icon in bindDate. When the broadcast has no cover, an
				// empty cover is passed, which forces the default book image even if the history
				// entry has one.
				updateWidgetView(context, chapterName, 2,cover,bookName);
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(context);
				appWidgetManager.updateAppWidget(new ComponentName(context,
						SoundPlayWidgetProvider.class), remoteViews);
			}
		} else if (intent.getAction().equals(SOUND_STATUS_CHANGE_WIDGET)) {
			if (remoteViews != null) {
				// True shows the pause icon and false shows the play icon. A missing extra counts
				// as false.
				boolean status = intent.getExtras()
						.getBoolean("status", false);
				if (status) {
					remoteViews.setImageViewResource(R.id.widget_stop_tv,
							R.drawable.widget_pause_icon);
				} else {
					remoteViews.setImageViewResource(R.id.widget_stop_tv,
							R.drawable.widget_play_icon);
				}
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(context);
				appWidgetManager.updateAppWidget(new ComponentName(context,
						SoundPlayWidgetProvider.class), remoteViews);
			}
		} else if(intent.getAction().equals(SOUND_STATUS_CUSTOM_WIDGET)){
			String chapterInfos = intent.getExtras()
					.getString("novelinfos");
			// A missing playStatus defaults to 0, which shows the play icon.
			int readStatus = intent.getExtras().getInt(
					"playStatus", 0);
			updateSingleWidgetView(context, chapterInfos, readStatus);
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			appWidgetManager.updateAppWidget(new ComponentName(context,
					SoundPlayWidgetProvider.class), remoteViews);
		} else if(intent.getAction().equals(BOOK_MARK_ACTION_WIDGET)){
			// The tap is not handled here. It is passed on as a separate broadcast for whatever
			// listens for that action.
			Intent bookMarkIntent=new Intent(NOTICE_NOVELPAGER_BOOKMARK_ACTION);
			context.sendBroadcast(bookMarkIntent);
		}
	}

	private void updateSingleWidgetView(Context context,
			String chapterInfos, int readStatus) {
		if (remoteViews == null) {
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.desk_sound_control);
		}
		if (chapterInfos != null) {
			remoteViews.setTextViewText(R.id.widget_soundbar_title, chapterInfos);
		}
		// Statuses 0 and 1 both show the play icon and 2 shows the pause icon. Any other value
		// leaves the current icon unchanged.
		if (readStatus == 0) {
			remoteViews.setImageViewResource(R.id.widget_stop_tv,
					R.drawable.widget_play_icon);
		} else if (readStatus == 1) {
			remoteViews.setImageViewResource(R.id.widget_stop_tv,
					R.drawable.widget_play_icon);
		} else if (readStatus == 2) {
			remoteViews.setImageViewResource(R.id.widget_stop_tv,
					R.drawable.widget_pause_icon);
		}
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		appWidgetManager.updateAppWidget(new ComponentName(context,
				SoundPlayWidgetProvider.class), remoteViews);
	}
	
	/**
	 * Returns the same static instance it fills, so callers may push it or keep the shared field.
	 * Click bindings come only from the newest history entry.
	 */
	private RemoteViews updateWidgetView(Context context,
			String chapterInfos, int readStatus,String bookCover,String bookName) {

		if (remoteViews == null) {
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.desk_sound_control);
		}
		List<Novel> historyNovels = null;
		try {
			// A failed query is only logged. History then counts as empty, bindDate binds nothing,
			// and only the bookmark click is set.
			ReadHistoryManager historyManager = new ReadHistoryManager(context);
			historyNovels = historyManager.queryAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Novel historyNovel = null;
		if (historyNovels != null && historyNovels.size() > 0) {
			historyNovel = historyNovels.get(0);
		}
		// Indexes 0 to 3 map to the cover, play, previous and next targets, in the order used by
		// the two arrays below.
		for (int i = 0; i < 4; i++) {
			bindDate(historyNovel, remoteViews, context, chapterInfos, i,
					readStatus,bookCover,bookName);
		}
		Intent bookMarkIntent=new Intent(BOOK_MARK_ACTION_WIDGET);
		// Request code 5 keeps this broadcast PendingIntent apart from codes 1 to 4 used by the
		// four targets.
		PendingIntent bookMarkPending=PendingIntent.getBroadcast(context, 5, bookMarkIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.sound_bookmark_iv, bookMarkPending);

		return remoteViews;

	}

	private Intent playIntent = null;
	private Intent preIntent = null;
	private Intent nextIntent = null;
	private Intent iconIntent = null;
	private Intent intentArrays[] = new Intent[4];

	private PendingIntent playPendIntent = null;
	private PendingIntent prePendIntent = null;
	private PendingIntent nextPendIntent = null;
	private PendingIntent iconPendIntent = null;
	private PendingIntent pendIntentArray[] = new PendingIntent[4];

	{
		// The fields are still null here, so every slot starts null and bindDate fills it on first
		// use. The cache lasts only as long as this provider instance.
		intentArrays[0] = iconIntent;
		intentArrays[1] = playIntent;
		intentArrays[2] = preIntent;
		intentArrays[3] = nextIntent;

		pendIntentArray[0] = iconPendIntent;
		pendIntentArray[1] = playPendIntent;
		pendIntentArray[2] = prePendIntent;
		pendIntentArray[3] = nextPendIntent;
	}

	private void bindDate(Novel historyNovel, RemoteViews views, Context context,
			String chapterInfos, int index, int readStatus,String bookCover,String bookName) {
		if (historyNovel != null) {
			// Only the cover target opens an activity. The other three go to the sound service.
			if (intentArrays[index] == null) {
				if (index == 0) {
					intentArrays[index] = new Intent(context,
							NovelPager_Act.class);
				} else {
					intentArrays[index] = new Intent(context,
							SoundControllerService.class);
				}
			}
			Bundle bundles = new Bundle();
			// An id containing a dot is treated as a local file path and passed unchanged as both
			// filePath and novelId.
			if (historyNovel.getNovelId().contains(".")) {
				// 本地小说
				bundles.putString("filePath", historyNovel.getNovelId());
				bundles.putString("novelId", historyNovel.getNovelId());
				bundles.putString("bookName", historyNovel.getNovelName());
				bundles.putString("chapterCounts",
						historyNovel.getNovelChapterCount());
				bundles.putString("cover", "");
				bundles.putString("novelintro", "");
				bundles.putString("authorname", historyNovel.getAuthorName());
				bundles.putString("chapterId", "1");
				bundles.putString("readPosition",
						historyNovel.getReadPosition());
				bundles.putString("needPostion", "true");
				bundles.putBoolean("isReadLocalFile", true);

			} else {
				// 网络小说
				FileUtil fileUtil = FileUtil.getInstance();
				// For a network novel with id 123, filePath becomes the download directory plus
				// "novelcache/123/".
				String file_path = fileUtil.getDownloadFile() + "novelcache"
						+ "/" + historyNovel.getNovelId();
				bundles.putString("filePath", file_path + "/");
				bundles.putString("novelId",
						String.valueOf(historyNovel.getNovelId()));
				bundles.putString("bookName", historyNovel.getNovelName());
				bundles.putString("chapterCounts",
						String.valueOf(historyNovel.getNovelChapterCount()));
				bundles.putString("cover", historyNovel.getCover());
				String novelIntros = historyNovel.getNovelintroShort();
				// An intro of, say, 50 characters is cut to its first 37. Intros of 40 characters
				// or fewer are kept whole.
				if (novelIntros != null && novelIntros.length() > 40) {
					novelIntros = novelIntros.substring(0,
							37);
				}
				bundles.putString("novelintro", novelIntros);
				bundles.putString("authorname",
						historyNovel.getAuthorName());
				// A read process of "0" opens chapter 1. readPosition is only sent when there is
				// no read process at all.
				if (historyNovel.getReadProcess() != null) {
					bundles.putString("chapterId", historyNovel.getReadProcess()
							.equals("0") ? "1" : historyNovel.getReadProcess());
				} else {
					bundles.putString("readPosition", historyNovel
							.getReadPosition());
					bundles.putString("chapterId", "1");
				}
				bundles.putString("needPostion", "true");

			}
			
			if (index == 0) {
				initNovelinfosForWidget(historyNovel, remoteViews, context,bookCover);
				// In onUpdate chapterInfos is empty and bookName is null, so the title becomes the
				// history novel's name followed by two spaces.
				if(chapterInfos!=null){
					String s;
					if(bookName!=null){
						s = bookName + "  "
								+ chapterInfos;
					}else{
						s = historyNovel.getNovelName() + "  "
								+ chapterInfos;
					}
					remoteViews.setTextViewText(R.id.widget_soundbar_title,
							s);
				}
			}

			if (index == 0) {
				// Extras are attached only when the PendingIntent is first made.
				// FLAG_UPDATE_CURRENT then replaces the extras of any matching earlier
				// PendingIntent with the same request code.
				if (pendIntentArray[index] == null) {
					intentArrays[index].putExtras(bundles);
					pendIntentArray[index] = PendingIntent.getActivity(context,
							1, intentArrays[index],
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				remoteViews.setOnClickPendingIntent(
						R.id.weight_soundbar_large_icon,
						pendIntentArray[index]);
			} else if (index == 1) {
				// 暂停播放,如果当前是错误状态，作为停止状态处理
				if (readStatus == 0) {
					remoteViews.setImageViewResource(R.id.widget_stop_tv,
							R.drawable.widget_play_icon);
				} else if (readStatus == 1) {
					remoteViews.setImageViewResource(R.id.widget_stop_tv,
							R.drawable.widget_play_icon);
				} else if (readStatus == 2) {
					remoteViews.setImageViewResource(R.id.widget_stop_tv,
							R.drawable.widget_pause_icon);
				}
				// Each target gets its own copy of the bundle via putExtras, so adding
				// widget_action here does not leak into the other targets.
				bundles.putString("widget_action", "play");
				if (pendIntentArray[index] == null) {
					intentArrays[index].putExtras(bundles);
					pendIntentArray[index] = PendingIntent.getService(context,
							2, intentArrays[index],
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				remoteViews.setOnClickPendingIntent(R.id.widget_stop_tv,
						pendIntentArray[index]);
			} else if (index == 2) {
				bundles.putString("widget_action", "pre");
				if (pendIntentArray[index] == null) {
					intentArrays[index].putExtras(bundles);
					// Request codes 2, 3 and 4 keep the three service PendingIntents distinct,
					// since their intents differ only in extras.
					pendIntentArray[index] = PendingIntent.getService(context,
							3, intentArrays[index],
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				remoteViews.setOnClickPendingIntent(R.id.widget_pre_iv,
						pendIntentArray[index]);
			} else if (index == 3) {
				bundles.putString("widget_action", "next");
				if (pendIntentArray[index] == null) {
					intentArrays[index].putExtras(bundles);
					pendIntentArray[index] = PendingIntent.getService(context,
							4, intentArrays[index],
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				remoteViews.setOnClickPendingIntent(R.id.widget_next_iv,
						pendIntentArray[index]);
			}
		}
	}

	private void initNovelinfosForWidget(Novel historyNovel, RemoteViews views,
			final Context context,String bookCover) {
		String cover=null;
		// A non-null bookCover, even an empty one, takes priority over the history novel's cover.
		if(bookCover==null){
			cover=historyNovel.getCover();
		}else{
			cover=bookCover;
		}
		
		if (cover == null) {
			cover = "";
		}
		if ("".equals(cover)) {
			remoteViews
					.setImageViewResource(R.id.weight_soundbar_large_icon,
							R.drawable.defaultbook);
		} else {
			if (AppContext.getBPreference("isShowImage")) {
				// With the isShowImage preference on, the image is fetched only when NetworkUtil
				// reports type 1. Otherwise the default book image stays.
				if (NetworkUtil.getNetworkType(context) != 1) {
					remoteViews.setImageViewResource(
							R.id.weight_soundbar_large_icon,
							R.drawable.defaultbook);
					return;
				}
				// The image is requested at 64 by 64 pixels. Its arrival updates the widget after
				// the caller's own push.
				ImageSize minImageSize = new ImageSize(64, 64);
				ImageLoader.getInstance().loadImage(cover, minImageSize,
						ImageLoaderUtils.getOptions(),
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Writes into the shared static views, so the bitmap persists
								// until a later path rebuilds them.
								remoteViews.setImageViewBitmap(
										R.id.weight_soundbar_large_icon,
										loadedImage);
								AppWidgetManager appWidgetManager = AppWidgetManager
										.getInstance(context);
								appWidgetManager.updateAppWidget(
										new ComponentName(context,
												SoundPlayWidgetProvider.class),
										remoteViews);
							}
						});

			} else {
				ImageSize minImageSize = new ImageSize(64, 64);
				ImageLoader.getInstance().loadImage(cover, minImageSize,
						ImageLoaderUtils.getOptions(),
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								remoteViews.setImageViewBitmap(
										R.id.weight_soundbar_large_icon,
										loadedImage);
								AppWidgetManager appWidgetManager = AppWidgetManager
										.getInstance(context);
								appWidgetManager.updateAppWidget(
										new ComponentName(context,
												SoundPlayWidgetProvider.class),
										remoteViews);
							}
						});

			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Passes an empty chapter string, status 1 (play icon), and null cover and book name, so
		// the cover and title come from history.
		RemoteViews remoteViews=updateWidgetView(context, new String(), 1,null,null);
		for(int j=0;j<appWidgetIds.length;j++){
			appWidgetManager.updateAppWidget(appWidgetIds[j], remoteViews);
		}
	}
}
