package com.example.jinjiangshucheng.ui;



import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.adapter.Sort_Pop_Adapter;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.bean.NovelCopyRight;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.db.CancelAuthorSpeak;
import com.example.jinjiangshucheng.db.GuardUpdateManager;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.speech.adapter.Sounder_Choose_Adapter;
import com.example.jinjiangshucheng.speech.adapter.Timer_Task_Choose_Adapter;
import com.example.jinjiangshucheng.speech.bean.SounderInfo;
import com.example.jinjiangshucheng.speech.bean.TimesInfo;
import com.example.jinjiangshucheng.speech.custom.SounderHorizontalScrollview;
import com.example.jinjiangshucheng.speech.custom.TimerTaskHorizontalScrollview;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.JJColorPickerView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyHorizontalListView;
import com.example.jinjiangshucheng.ui.custom.PageWidget;
import com.example.jinjiangshucheng.utils.DirectoryUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SynthesizerListener;
import com.lidroid.xutils.http.HttpHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.example.jinjiangshucheng.utils.WAStringUtil;
import com.fenreren.reader.R;
import java.io.File;
import java.lang.reflect.Method;
import android.os.Environment;
import com.baidu.tts.client.TtsMode;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.iflytek.cloud.SpeechUtility;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.content.IntentFilter;
import com.example.jinjiangshucheng.ui.dialog.AnswerActiveDialog;
import com.umeng.analytics.MobclickAgent;
import java.io.IOException;
import android.view.MotionEvent;
import com.baidu.tts.client.SpeechError;
import java.lang.reflect.Field;
import android.widget.AdapterView;
import com.example.jinjiangshucheng.adapter.Pager_Define_Custom_Color_Adapter;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.cache.impl.DiskCacheImpl;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import android.content.DialogInterface;
import android.util.Log;
import com.example.jinjiangshucheng.ui.custom.Recharge_Notice_Dialog;
import android.net.Uri;
import android.view.animation.AnimationUtils;
import com.example.jinjiangshucheng.bean.Comment;
import com.example.jinjiangshucheng.ui.dialog.ActiveTipsDialog;
import com.example.jinjiangshucheng.ui.dialog.CommentWithPayDialog;
import android.Manifest;
import android.content.pm.ActivityInfo;
import com.example.jinjiangshucheng.utils.RequestPermissionsUtil;
import android.os.AsyncTask;
import com.example.jinjiangshucheng.db.BookMarkManager;
import com.example.jinjiangshucheng.share.UmShareDialog;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.example.jinjiangshucheng.db.ChapterClickManager;
import android.graphics.BitmapFactory;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.umeng.socialize.UMShareAPI;
import java.io.InputStream;
import android.view.KeyEvent;
import com.example.jinjiangshucheng.ui.custom.AddFavNoticeDialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.SignUtils;
import java.util.Vector;
import taobe.tec.jcc.JChineseConvertor;
import android.app.PendingIntent;
import android.widget.RemoteViews;
import com.example.jinjiangshucheng.utils.CustomUMCount;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import com.example.jinjiangshucheng.share.OverLordShareChooseDialog;
import com.example.jinjiangshucheng.ui.dialog.OverlordShareDialog;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import com.example.jinjiangshucheng.ui.custom.Automatically_Subscribe_Dialog;
import com.example.jinjiangshucheng.ui.dialog.Permission_Dialog;

/**
 * Novel reading screen: page rendering, font and light settings, text-to-speech
 * playback, sound timers and chapter navigation.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,CompoundButton.OnCheckedChangeListener,SpeechSynthesizerListener{

	/**
	 * Single-method callback invoked through animationEnd(). The field linsener stays null until a
	 * listener is assigned, so callers must check for null before using it.
	 */
	public interface AnimationLinsener {
		void animationEnd();
	}

	private String CheckAutoMessage;
	private String noReadMessage;
	private DrawerLayout mDrawerLayout;
	private boolean mDoubleClickExit = true;
	private long firstExitTime = 0;
	private boolean noRead = false;
	private boolean isReadToolLineShow = true;
	private boolean isSreenPortrait = true;
	private boolean isDay = false;
	private int goBackPosOne;
	private int goBackPosTwo = 0;
	private String bookMarkIndex;
	private int itemProgress = 0;
	private int fontProcess = 7;
	private HttpHandler<String> copyRightHandler;
	private boolean isFingerTurn = true;
	private int leftRightFingerMode = 0;
	private int screenOverMode = 0;
	private int naviteScreenTime = 0;
	/**
	 * Starts at -1, a value no real battery percentage takes.
	 */
	private int batteryLevel = -1;
	private int tunPageMode = 0;
	private int itemTunPageMode = 0;
	private String subCounts = "";
	private View mContentView;
	private PageWidget mPageWidget;  
	/**
	 * Public and mutable, so code outside this class can change the path at any time.
	 */
	public String mSampleDirPath;
	/**
	 * The bitmap and canvas fields have no access modifier. That makes them package-private rather
	 * than private, so other classes in this package can read and replace them.
	 */
	Bitmap mCurPageBitmap, mNextPageBitmap;  
	Canvas mCurPageCanvas, mNextPageCanvas;  
	/**
	 * Package-private, like the bitmaps and canvases above.
	 */
	BookPageFactory pagefactory;  
	private DirectoryUtils directoryUtils;
	private boolean notUseSoundKey = false;

	private LoadingAnimDialog loadingAnimDialog;
	private LoadingAnimDialog loadingAnimDialogDir;
	/**
	 * Fixed at 0, used as the index of the first page.
	 */
	private  final static int FIRST_PAGE = 0;
	private String authorname;
	private String novelId;
	private String itemChapterId;
	private int itemChapterIdInt;
	private String keyName;
	private String chapterCounts;
	private SerializableNovel serializableNovel = null;
	private PopupWindow NovelMorePopupWindow;
	private Sort_Pop_Adapter sort_Pop_Adapter;
	private ArrayList<String> more_groups;
	private View menu_font_dv;
	private View menu_progress_dv;
	private View menu_light_dv;
	private TextView zitidaxiao_tv;
	private View zitidaxiao_dv;
	private TextView hangbianju_tv;
	private TextView yebianju_tv;
	private TextView lightchange_tv;
	private TextView lightchange_day_tv;
	private ListView moreListView;
	private TextView auto_stop_tips_tv;
	private CheckBox user_timer_task_cb;
	private String cover;
	private String novelintro;
	private String nutrition_novel;
	private boolean fontStyleIsFt = false;
	private int curFontSize;
	private int curFontLineSpace;
	private int curFontPageSpace;
	private TextView define_bg_color_tv;
	private View define_bg_color_dv;
	private TextView define_font_color_tv;
	private Button content_refresh_bt;
	private BookMaxChapterCounts bookMaxChapterCounts;
	private String bookName;
	private BroadcastReceiver batteryReceiver;
	private NativeFileInfoManager nativeFileInfoManager;
	private List<ChapterInfo> localFileChapterInfo;
	private TextView chapter_num_tv;
	private SeekBar chapterProcess_change_seekbar;
	private LinearLayout potrait_light_change_day_ll;
	private LinearLayout pager_bottom_tools_layout_ll;
	private ImageView system_light_day_iv;
	private ImageView system_light_iv;
	private Animation animation;
	
	private final static String COUNT_SOUND_PLAY_TIME = "sound_play_times";
	private final static String COUNT_SOUND_PLAY_DURATION_TIME = "sound_play_duration_times";
	/**
	 * Static, so the value carries over when the activity is recreated within the same process. It
	 * keeps its value until code sets it again.
	 */
	private static long soundDuration = 0L;
	/**
	 * Static, so one list is shared by every instance of this screen. Its entries outlive a single
	 * activity and stay as long as the process does. The reference is final, but the list contents
	 * can still change.
	 */
	private static final List<TimesInfo> timersInfos = new ArrayList<>();
	private boolean isStopSoundMsg = false;
	private String needPostion;
	private TextView page_tool_bookmark_tv;
	private boolean readpagefullsreeen = false;
	private boolean itemReadpagefullsreeen = false;
	private boolean isMeiZuM = false;
	private boolean isCancelAutoBrightness = false;
	/**
	 * Package-private and null by default. Any class in this package can set it, and callers must
	 * not assume it is present.
	 */
	AnimationLinsener linsener = null;
	private RelativeLayout font_change_rl;
	private ImageView font_size_down_iv;
	private ImageView font_size_up_iv;
	private ImageView line_down_iv;
	private ImageView line_up_iv;
	private ImageView page_span_down_iv;
	private ImageView page_span_up_iv;
	private ImageView backToStart_iv;
	
	private View yebianju_dv;
	private TextView color_bg_color_tv;
	private View hangbianju_dv;
	private View chapter_change_dv;
	private LinearLayout sound_install_ll;
	private View readpage_bottom_balckline;
	private View readpage_top_balckline;
	private ImageView bottom_divide_one_view;
	private ImageView bottom_divide_two_view;
	private ImageView bottom_divide_three_view;
	private RelativeLayout middle_rl;
	private LinearLayout novel_page_ll;
	private TextView notice_download_xf_tv;
	private View menu_sound_player_view;
	private ImageView sound_red_point_iv;
	private SounderHorizontalScrollview sounder_scrollView;
	private TimerTaskHorizontalScrollview timer_task_hrlv;
	private Timer_Task_Choose_Adapter timer_Task_Choose_Adapter;
	private TimerTask timerTask;
	private MyHorizontalListView day_custom_hrlv;
	private MyHorizontalListView night_custom_hrlv;
	private LinearLayout sound_bar_ll;
	private View sound_contr_dv1;
	private View sound_contr_dv2;
	private View sound_contr_dv3;
	private TextView sound_slow_tv;
	private TextView sound_fast_tv;
	private SeekBar sound_speed_seekbar;
	private TextView sound_speed_tv;
	private RelativeLayout readpage_bottom_line_rl;
	private ArrayList<Long> keyList;
	private Sounder_Choose_Adapter sounder_Choose_Adapter;
	private ImageView goTo_lastChapter_iv;
	private ImageView goTo_nestChapter_iv;
	private ImageView menu_font_iv;
	private ImageView menu_light_iv;
	private ImageView menu_progress_iv;
	private TextView download_xf_tv;
	private View light_change_night_dv1;
	private View light_change_night_dv2;
	private View light_change_night_dv3;
	private View light_change_night_dv4;
	private View light_change_night_dv5;
	private View light_change_night_dv6;
	private int keyPosition;
	private RelativeLayout direction_change_rl;
	private RelativeLayout font_ft_change_rl;
	private TextView turn_screen_tv;
	private RelativeLayout turn_screen_rl;
	private ImageView aa_red_point_iv;
	private TextView time_notice_tv;
	private LinearLayout time_task_ll;
	private LinearLayout key_word_ll;
	private RelativeLayout advance_option_rl;
	private RelativeLayout color_bg_color_ll;
	private TextView color_bg_color_lab_tv;
	private View define_bg_color_view;
	private View define_font_color_view;
	private CheckBox skip_words_cb;
	private ImageView font_ft_change_iv;
	private LinearLayout custom_bg_color_ll;
	private JJColorPickerView custom_color_pkv;
	private ImageView advance_setting_point_iv;
	private TextView advance_option_tv;
	private ImageView next_iv;
	private ImageView last_iv;
	private ImageView search_iv;
	private LinearLayout main_sound_bar_ll;
	private RelativeLayout catalogu_change_rl;
	private RelativeLayout finish_read_novel_rl;
	private ImageView menu_catalogue_iv;
	private TextView finish_read_novel_tv;
	private SeekBar mlight_seekbar;
	private RelativeLayout light_change_rl;
	private ImageView light_up_iv;
	private ImageView light_down_iv;
	private SeekBar mlight_day_seekbar;
	private ImageView light_day_up_iv;
	private ImageView light_day_down_iv;
	private RelativeLayout progress_change_rl;
	private RadioButton radio_night_rb;
	private RadioButton radio_day_rb;
	private LinearLayout potrait_font_change_night_ll;
	private LinearLayout potrait_light_change_night_ll;
	private LinearLayout potrait_chapter_change_night_ll;
	private ImageView time_clock_iv;
	private SeekBar fontsize_change_seekbar;
	private SeekBar linemargine_change_seekbar;
	private SeekBar pagemargine_change_seekbar;
	private ImageView read_cover_bg_iv;
	private TextView skip_words_tips_tv;
	private TextView page_tool_comment_tv;
	private ImageView pager_share_iv;
	private TextView page_tool_yingyang_tv;
	private ImageView pager_comment_iv;
	private TextView page_tool_overlord_tv;
	private ImageView menu_sound_player_iv;
	private ImageButton btn_top_left;
	private ImageButton btn_top_right2;
	private ImageButton btn_top_right3;
	private ImageButton btn_top_right4;
	private ImageButton btn_top_right5;
	private ImageButton sound_bookmark_iv;
	private RadioButton radio_night_rb_day;
	private RadioButton radio_day_rb_day;
	private int systemStatusHeight;
	/*************************** 读书界面的控制变量 ***************/
	private HttpHandler<String> handler;
	private HttpHandler<String> getBottomInfoHandler;
	private HttpHandler<String> favChaptersHandler;
	private HttpHandler<String> searchChapterHandler;
	private Intent intent;
	private GuardUpdateManager guardUpdateManager;
	private CheckBox speak_only_wifi_cb;
	/**
	 * Public, so other classes can use the same key name instead of repeating the literal.
	 */
	public static final String NOVEL_CACHEKEY = "filePath";
	private String filePathCache;  // 缓存的文件路径名
	private String filePathDown;
	private boolean isGetBottomInfo;  // 记录是否获取章节信息成功。
	private String vipStartChapterId=null;
	private String isNovelFav = "yes";
	private String customFontStyle="系统字体";
	private BookInfoManager bookInfoManager;
	
	private static final String NOTICE_REFRESH_MAXCHAPTER = "notice_refresh_maxchapter";  // 本地书籍的最大章节更新通知刷新界面的广播
	private HttpHandler<String> checkUpdateHandler;
	private ReadHistoryManager historyManager;
	private TextView btn_top_right1;
	private TempBookShelfManager tempBookShelfManager=null;
	/**
	 * An intent action only matches when the string is identical on both sides. Changing it here
	 * means sender and receiver no longer meet.
	 */
	private static final String NOTICE_NOVELPAGER_BOOKMARK_ACTION = "com.fenreren.action.novelpager.bookMark";

	/**
	 * These are blank finals. Java requires each constructor to assign every one of them exactly
	 * once, and after that they can't change.
	 */
	private final int CHECK_CHAPTER_IF_UPDATE = 11;
	private final int NOTICE_TO_REFRESH_PAGEVIEW = 10;
	private final int NOTICE_TO_FIND_CHAPTERCOUNT = 12;
	private final int NOTICE_TO_SET_CHAPTERCOUNTS=13;
	private final int READY_LOAD_SOUND_COMPONENT_OR_PAGE=15;
	private final int TIMER_TASK_REFRESH = 16;
	private boolean isSoundComponentLoadSucc=false;
	private boolean isClickBtnToPlay=false;
	private boolean isReadLocalFile=false;
	private boolean isStopSound=false;
	private int localFileChapterCounts=1;
	private int currFileChapter=1;
	private boolean isSdCardCanUser = true;
	private boolean isSoundStart = false;
	private boolean isNeedContinueSound=false;
	private List<SounderInfo> soundPlayers = new ArrayList<SounderInfo>();
	private String voicer = "xiaoyan";
	private String mEngineType = "cloud";
	/**
	 * Blank finals as well: each constructor must assign them once, and they're fixed afterwards.
	 */
	private final String STATUS_BAR_SOUND_STOP="notification_sound_stop";
	private final String STATUS_BAR_SOUND_PRE="notification_sound_pre";
	private final String STATUS_BAR_SOUND_NEXT="notification_sound_next";
	private final String STATUS_BAR_SOUND_BOOKMARK="notification_sound_bookmark";
	private final String STATUS_BAR_SOUND_CANCEL="sound_cancel";
	private NotificationManager soundbarNotificationManager=null;
	private Notification soundbarNotification=null;
	private NotificationCompat.Builder mBuilder;
	private boolean isSoundBarPlay=false;
	private boolean isSoundBarReceiverRegistered=false;
	private int resetSoundContentCount=0;
	private boolean playPreAndNextTAG=false;
	private boolean isNeedFastReadBook=false;
	private String[] soundPlayTimes = {"15分钟","30分钟","60分钟","90分钟"};
	private String[] baiduSpeakContent;
	private SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * Written with the full package name because the imported SpeechSynthesizer already means the
	 * Baidu class. This field holds the iFlytek synthesizer, so the two engines can sit side by
	 * side without a name clash.
	 */
	private com.iflytek.cloud.SpeechSynthesizer mTts;
	private Timer timer = null;
	private long activeTimes = 0;
	private boolean skipAuthorWords=false;
	private int colorPickStatus=1;
	private int httpTimeoutReConnection=1;
	private int speakingNumber=0;
	private NovelCopyRight novelCopyRight = new NovelCopyRight();
	
	private int chapterAutoDownloadCount=-1;
	private int recordDownloadConut=0;
	/************** 标记阅读记录 **************/
	private boolean saveReadHistoryFlag =false;
	private long pauseTime=0;
	private RelativeLayout readpage_top_line_rl;
	private CancelAuthorSpeak mCancelAuthorSpeak;
	/**
	 * Action strings are matched exactly. Whatever sends or listens for these must use the same
	 * text.
	 */
	private static final String SOUND_STATUS_CHANGE_WIDGET = "com.fenreren.action.ControlSoundStatus";
	private static final String SOUND_START_WIDGET = "com.fenreren.action.ControlSoundStart";
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTICE_TO_REFRESH_PAGEVIEW:
				BaiDuYuYinRefreshPage();
				break;
			case CHECK_CHAPTER_IF_UPDATE:{
				Bundle msgDate=msg.getData();
				if(msgDate!=null){
					long fileModifiedTime=msgDate.getLong("fileModifiedTime",0L);
					int chapterIdx=msgDate.getInt("currentChapter",-1);
					// Runs only when both a chapter and a modified time are present. With a
					// network (type not 0) the server check runs and the case ends; offline it
					// falls through to checkAndUpdateFingerMark with the fixed code.
					if(chapterIdx!=0 && fileModifiedTime!=0L){
						if(NetworkUtil.getNetworkType(NovelPager_Act.this)!=0){
							searchChapterUpdateAction(chapterIdx,fileModifiedTime);
							break;
						}
						checkAndUpdateFingerMark("1008081",chapterIdx);
					}
				}
				break;
			}
			case NOTICE_TO_FIND_CHAPTERCOUNT:{
				Bundle msgDate=msg.getData();
				if(msgDate!=null){
					// A missing or -1 count means the total is still unknown, so it is fetched
					// instead of sizing the seek bar.
					if(msgDate.getInt("chapterCounts",-1)==-1){
						getTheLastChapter(false,true);
						break;
					}
					// The seek bar max comes from the chapterCounts field, not from the message;
					// Integer.valueOf throws if that field is null or not numeric.
					chapterProcess_change_seekbar.setMax(Integer.valueOf(chapterCounts));
				}
				break;
			}
			case NOTICE_TO_SET_CHAPTERCOUNTS:{
				Bundle msgChapsCount=msg.getData();
				if(msgChapsCount!=null){
					// Local files are paged by file length, so the seek bar and
					// localFileChapterCounts both take that length.
					chapterProcess_change_seekbar.setMax(pagefactory.getFileMaxLength());
					localFileChapterCounts=pagefactory.getFileMaxLength();
					chapterProcess_change_seekbar.setProgress(pagefactory.getLastReadProcess());
				}
				break;
			}
			case READY_LOAD_SOUND_COMPONENT_OR_PAGE:
				// Playback starts only when not stopped, the engine has initialised and the user
				// asked to play; the click flag is cleared so a repeated message does not restart
				// it.
				if(!isStopSoundMsg && isSoundComponentLoadSucc && isClickBtnToPlay){
					setBaiDuParam();
					startPlaySoundActions();
					isClickBtnToPlay=false;
				}
				break;
			case TIMER_TASK_REFRESH:{
				long actTimes=msg.getData().getLong("activeTime",0L);
				// Countdown reached zero: the timer is cancelled and both references cleared
				// before playback ends, so a new timer can be created later.
				if(actTimes<=0L){
					time_notice_tv.setText("00:00");
					timer.cancel();
					timerTask=null;
					timer=null;
					finishSoundPlay();
					break;
				}
				time_notice_tv.setText(SystemWorkUtils.formatToHours(actTimes));
				break;
			}
			default:
				break;
			}
		}
	};
	private SynthesizerListener mTtsListener=new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			isSoundBarPlay=true;
			isSoundStart=true;
			isNeedContinueSound=true;
			// Tells listeners which book, chapter and cover are being read each time speaking
			// starts.
			Intent soundStartIntent=new Intent("com.fenreren.action.ControlSoundStart");
			soundStartIntent.putExtra("bookName",bookName);
			soundStartIntent.putExtra("chapterName",pagefactory.getChapterName());
			soundStartIntent.putExtra("cover",cover);
			sendBroadcast(soundStartIntent);
		}

		@Override
		public void onSpeakPaused() {
			// Pause and resume keep the notification's play state in step with the synthesizer.
			isSoundBarPlay=false;
			changeNotificationStatus(isSoundBarPlay);
		}

		@Override
		public void onSpeakResumed() {
			isSoundBarPlay=true;
			changeNotificationStatus(isSoundBarPlay);
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
		}

		@Override
		public void onCompleted(com.iflytek.cloud.SpeechError error) {
			refreshNextPage();
			refreshNextPage();
			speakingNumber++;
			// Each finished segment turns two pages; after the last segment the index wraps to 0
			// and one extra page is turned instead of starting another segment.
			if(speakingNumber==baiduSpeakContent.length){
				speakingNumber=0;
				refreshNextPage();
			}else{
				// Starts the next segment with this same listener, so segments play back to back
				// until the array is exhausted.
				mTts.startSpeaking(baiduSpeakContent[speakingNumber],NovelPager_Act.this.mTtsListener);
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
	private InitListener mTtsInitListener=new InitListener() {
		@Override
		public void onInit(int code) {
			// A code of 0 means the engine started; only then is the ready flag set and the
			// handler told to begin.
			if(code!=0){
				T.show(NovelPager_Act.this,"初始化失败,错误码："+code,Toast.LENGTH_SHORT);
			}else{
				isSoundComponentLoadSucc=true;
				sendMessageBySoundCompoentLoadSucc();
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.black));
		}
		// Navigation bar height is the real screen height minus the usable height, e.g. 1920 -
		// 1794 = 126; 0 is stored before Lollipop or when the difference is negative.
		if(getHasVirtualKey()-getNoHasVirtualKey()>=0 && Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
			AppContext.putIntPreference("android_virtualkeyhigh", (getHasVirtualKey()-getNoHasVirtualKey()));
		}else{
			AppContext.putIntPreference("android_virtualkeyhigh",0);
		}
		// Without extras the reader has nothing to open, so it returns to MainActivity and skips
		// the rest of setup, including setContentView.
		if(this.getIntent().getExtras()==null){
			Intent backMainActIntent=new Intent(NovelPager_Act.this,MainActivity.class);
			startActivity(backMainActIntent);
			finish();
		}else{
			if(this.getIntent().getExtras().getBoolean("isBackHome",false)){
					goBackgroundAction();
			}
			String widgetAction=this.getIntent().getExtras().getString("widget_action");
			if(widgetAction!=null){
				isNeedFastReadBook=true;
			}
			guardUpdateManager=new GuardUpdateManager(NovelPager_Act.this);
			initTitle();
			
	        setContentView(R.layout.activity_readpage);
			AppContext.putPreference("pager_exist",true);
		    isSdCardCanUser = FileUtil.getInstance().ExistSDCard();
        //判断是否第一次进入
		    boolean isFirstIn=AppContext.getBPreference("isReadPagerFirstIn");
		    // The cover overlay is shown only on the first visit; the flag is saved at once so it
		    // never shows again.
		    if(!isFirstIn){
		    	read_cover_bg_iv =(ImageView)findViewById(R.id.read_cover_bg_iv);
		    	read_cover_bg_iv.setVisibility(View.VISIBLE);
		    	read_cover_bg_iv.setOnClickListener(this);
		    	AppContext.putPreference("isReadPagerFirstIn", true);
		    }

		    isReadLocalFile=this.getIntent().getExtras().getBoolean("isReadLocalFile",false);
		    filePathCache=this.getIntent().getExtras().getString("filePath");
		    // For online books the download folder mirrors the cache path, e.g.
		    // ".../novelcache/123" becomes ".../noveldown/123"; a null filePath is swallowed by
		    // the catch.
		    if(!isReadLocalFile){
		    	 try {
		        	 filePathDown=filePathCache.replaceAll("novelcache/", "noveldown/");
				     File file = new File(filePathDown);
				      if (!file.exists())
				      {
				    	  file.mkdirs();
				      }
		        } catch (Exception e) {
				   e.printStackTrace();
				}
		    }
	        itemChapterId= this.getIntent().getExtras().getString("chapterId");
	         try {
	        	 // A missing or non-numeric chapterId falls back to chapter 1.
	        	 itemChapterIdInt=Integer.valueOf(itemChapterId);
			} catch (NumberFormatException e) {
				itemChapterIdInt=1;
				e.printStackTrace();
			}
	        novelId = this.getIntent().getExtras().getString("novelId");
	        bookName = this.getIntent().getExtras().getString("bookName");
	        needPostion = this.getIntent().getExtras().getString("needPostion");
	        bookMarkIndex=this.getIntent().getExtras().getString("bookmarkIndex");
	        vipStartChapterId=this.getIntent().getExtras().getString("vipChapterid");
	        serializableNovel=(SerializableNovel)NovelPager_Act.this.getIntent().getSerializableExtra("novelObj");
	        cover=this.getIntent().getExtras().getString("cover");
			authorname=this.getIntent().getExtras().getString("authorname");
			novelintro=this.getIntent().getExtras().getString("novelintro");
			if(bookMaxChapterCounts==null){
				bookMaxChapterCounts=new BookMaxChapterCounts(NovelPager_Act.this);
			}
			if(novelId!=null && !("").equals(novelId)){
				chapterCounts =bookMaxChapterCounts.getChapterCounts(novelId);
			}else{
				T.show(NovelPager_Act.this, "小说ID为空",Toast.LENGTH_SHORT);
			}
			// A novelId with a dot is taken as a local file name, read as a single chapter.
			if(novelId!=null && novelId.contains(".")){
				//判断是否为本地文件
				chapterCounts="1";
			    setLocalNovelDiretory();
			}
			initReadSettings();//初始化界面设置
			loadingAnimDialog=new LoadingAnimDialog(this,R.style.Dialog,"正在加载");
			initContr(bookName);
			// The bottom black strip is sized to the navigation bar height stored above, 0 when
			// there is none.
			RelativeLayout.LayoutParams laParams=(RelativeLayout.LayoutParams) readpage_bottom_balckline.getLayoutParams();
			int  virtualKeyHeight= AppContext.getIntPreference("android_virtualkeyhigh", 0);
			laParams.height=virtualKeyHeight;
			readpage_bottom_balckline.setLayoutParams(laParams);
			initTimerTaskItem();
			// Both go-back positions start at the opening chapter.
			goBackPosOne=itemChapterIdInt;	
			goBackPosTwo=itemChapterIdInt;
			initPager();
			bookInfoManager=new BookInfoManager(NovelPager_Act.this);
			historyManager=new ReadHistoryManager(this);
			// Opening position priority: bookmark index, then saved history position, else the
			// start of the chapter.
			if(bookMarkIndex !=null){
			  turnToPosChapter(itemChapterIdInt,Integer.valueOf(bookMarkIndex),false);
			}else if(needPostion!=null){
			  loadFromHistoryRecord(false);
		    }else{
		      turnToPosChapter(itemChapterIdInt,0,false);
		    }
            if(!isReadLocalFile){
            	isNovelFav=bookInfoManager.queryFavStatus(novelId);
            	AppContext.putPreference("curBookFavStatus",isNovelFav);
            	// With no local favourite record and a logged-in token, the server status is
            	// fetched instead.
            	if(isNovelFav==null && (AppConfig.getAppConfig().getToken()!=null)){
            		    //获取服务器端状态进行对比
            		    getFavStatus();
            	}
	            if(isNovelLastChapter(itemChapterIdInt)){
	            	getTheLastChapter(false,false);
	            }
	            btn_top_right4.setVisibility(View.VISIBLE);
            }else{
            	// Local files are always treated as favourited, and the share and first top
            	// buttons are hidden.
            	AppContext.putPreference("curBookFavStatus","yes");
            	btn_top_right2.setVisibility(View.GONE);
            	btn_top_right1.setVisibility(View.GONE);
            	btn_top_right5.setVisibility(View.VISIBLE);
            	reLoadLocalChapterDirectory();
            }
		}
	}

	/**
	 * 获取未包含命令行（虚拟按键）屏幕高度
	 *
	 * @return
	 */
	public int getNoHasVirtualKey() {
		// The default display height leaves out the navigation bar, unlike getHasVirtualKey.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		return height;
	}

	/**
	 * 获取包含命令行（虚拟按键）屏幕高度
	 *
	 * @return
	 */
	private int getHasVirtualKey() {
		int dpi = 0;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			// getRealMetrics is called by reflection; if it fails, 0 is returned, the height
			// difference goes negative and 0 is stored.
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			dpi = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dpi;
	}

	/**
	 * 设置本地小说的目录，目录缓存不存在时生成目录
	 */
	private void setLocalNovelDiretory(){
		// The directory cache is keyed by novelId; the directory is generated only when that cache
		// file is missing.
		String finalKey=WAStringUtil.wafGetUniqueStr(novelId);
		 String cachePath=WAFileUtil.wafGetAppCachePath(NovelPager_Act.this);
		  String   cacheFinalFile=cachePath+finalKey;
		boolean isExist=WAFileUtil.wafIsFileExist(cacheFinalFile);
		if(!isExist){
			loadingAnimDialogDir=new LoadingAnimDialog(this, R.style.Dialog,"正在生成目录");
			// The dialog cannot be dismissed while the directory is being generated.
			loadingAnimDialogDir.setCancelable(false);
	 		loadingAnimDialogDir.show();
			generateDirectory();
		}
	}

    /***
     * 初始化定时播放
     */
    private void initTimerTaskItem() {
        // Clearing first keeps repeated calls from stacking duplicate timer entries.
        timersInfos.clear();
        for (int i = 0; i < soundPlayTimes.length; i++) {
            TimesInfo timesInfo = new TimesInfo();
            timesInfo.setSelect(false);
            timesInfo.setTimeName(soundPlayTimes[i]);
            timersInfos.add(timesInfo);
        }
        timer_Task_Choose_Adapter = new Timer_Task_Choose_Adapter(this, timersInfos,
                new Timer_Task_Choose_Adapter.ChooseTimeListener() {
                    @Override
                    public void chooseFeedBack(List<TimesInfo> times, int timerIndex) {
                        // Leaves exactly one entry selected, the one at timerIndex. An index
                        // outside the list leaves none selected.
                        for (int i = 0; i < times.size(); i++) {
                            if (timerIndex == i) {
                                times.get(i).setSelect(true);
                            } else {
                                times.get(i).setSelect(false);
                            }
                        }
                        user_timer_task_cb.setChecked(true);
                        // Computes the countdown before starting the timer. initTaskTimer also
                        // rewrites the countdown label as a side effect.
                        long durTimes = initTaskTimer(timerIndex);
                        // Resumes only when synthesis has already started. Before that there is
                        // nothing to resume, and the timer still starts.
                        if (isSoundStart) {
                            mSpeechSynthesizer.resume();
                            isSoundBarPlay = true;
                        }
                        startTimerTask(durTimes);
                        // Re-setting the adapter redraws the strip so the new selection shows.
                        timer_task_hrlv.setAdapter(NovelPager_Act.this,
                                timer_Task_Choose_Adapter);
                    }
                });
        timer_task_hrlv.setAdapter(this, timer_Task_Choose_Adapter);
    }


    /***
     * 初始化定时任务的倒数数值（秒）
     */
    protected long initTaskTimer(int timerIndex) {
        // Indexes 0 to 3 give 15, 30, 60 and 90 minutes in seconds; for example, index 3 gives 90
        // * 60 = 5400. The label is hours:minutes. Index 4 returns 0 and resets the label to
        // "00:00". Any other index also returns 0 but leaves the label unchanged.
        long durTimes = 0;
        if (timerIndex == 0) {
            durTimes = 15 * 60;
            time_notice_tv.setText("00:15");
        } else if (timerIndex == 1) {
            durTimes = 30 * 60;
            time_notice_tv.setText("00:30");
        } else if (timerIndex == 2) {
            durTimes = 60 * 60;
            time_notice_tv.setText("01:00");
        } else if (timerIndex == 3) {
            durTimes = 90 * 60;
            time_notice_tv.setText("01:30");
        } else if (timerIndex == 4) {
            durTimes = 0;
            time_notice_tv.setText("00:00");
        }
        return durTimes;
    }

    /***
     * 接收小部件的播放事件，马上开始播放
     */
    private void widgetActionForPager() {
        String widgetAction = this.getIntent().getExtras().getString("widget_action");
        if (widgetAction != null) {
            // Only the "play" action starts playback. isClickBtnToPlay is set before the message
            // goes out.
            if ("play".equals(widgetAction)) {
                isClickBtnToPlay = true;
                sendMessageBySoundCompoentLoadSucc();
            }
        }
    }


    /***
     * 根据历史记录的位置拉取历史记录
     */
    private void loadFromHistoryRecord(boolean continueRead) {
        Novel historyreadpos = historyManager.queryReadPosition(novelId);// 获取历史章节
        // 判断是否存在本地阅读章节历史记录
        if (historyreadpos != null) {
            // 章节ID保存在 readProcess 字段里
            if (historyreadpos.getReadProcess() != null) {
                // readProcess stores the chapter order as text. A non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                itemChapterIdInt = Integer.valueOf(historyreadpos.getReadProcess());
                if (continueRead && !isReadLocalFile) {
                    // When continuing an online novel, a stored chapter 0 is moved to chapter 1.
                    // Local files keep 0.
                    if (itemChapterIdInt == 0) {
                        itemChapterIdInt = 1;
                    }
                }
                if (isReadLocalFile) {
                    if (historyreadpos.getNovelChapterCount() != null && isSdCardCanUser) {
                        // currFileChapter is restored only when a chapter count was saved and the
                        // SD card is usable. Otherwise it keeps its previous value.
                        currFileChapter = Integer.parseInt(historyreadpos.getReadProcess());
                    }
                }
            }
            // 有保存过章节位置
            if (historyreadpos.getReadPosition() != null) {
                // The history row is rewritten with the current chapter before jumping to the
                // saved position.
                insertToReadHistory(novelId, bookName, authorname, cover,
                        novelintro, String.valueOf(itemChapterIdInt), chapterCounts);
                if (!isReadLocalFile) {
                    turnToPosChapter(itemChapterIdInt, Integer.valueOf(historyreadpos.getReadPosition()), false);
                } else {
                    // If the SD card is not usable, no local file is opened and the page stays
                    // empty.
                    if (isSdCardCanUser) {
                        // 本地文件定位到上次阅读位置，SD 卡可用时才允许阅读
                        initBookFactory(filePathCache,
                                Integer.valueOf(historyreadpos.getReadPosition()), 1);
                    }
                }
            }
        } else {//读取历史列表为空
            if (continueRead) {
                insertToReadHistory(novelId, bookName, authorname, cover,
                        novelintro, String.valueOf(itemChapterIdInt), chapterCounts);
                // A novelId containing "." is treated as a local file; checkChapterSaveTime uses
                // the same rule. This branch checks the SD card before opening, but the branch
                // taken when continueRead is false does not.
                if (novelId.contains(".")) {
                    if (isSdCardCanUser) {
                        initBookFactory(filePathCache, 0, 1);// 本地直接从头开始
                    }
                } else {
                    turnToPosChapter(itemChapterIdInt, 0, false);
                }
            } else {
                if (isReadLocalFile) {
                    initBookFactory(filePathCache, 0, 1);// 本地直接从头开始
                } else {
                    turnToPosChapter(itemChapterIdInt, 0, false);
                }
            }
        }
    }



    /***
     * 初始化百度语音组件
     */
    private void initBaiDuTts() {
        checkBaiDuSpeachers();
        setSounderAdapter(false);
        if (mSampleDirPath == null) {
            // The default folder sits under the external storage root. It is used only when no
            // path has been set beforehand.
            String sdcardPath = Environment.getExternalStorageDirectory()
                    .toString();
            mSampleDirPath = sdcardPath + "/baiduTTS";
        }
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(this);
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 文本模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE,
                mSampleDirPath + "/bd_etts_text.dat");
        // 声学模型文件路径 (离线引擎使用)
        if ("1".equals(AppContext.getStringPreference("soundBaiDuplayername", ""))) {
            mSpeechSynthesizer.setParam(
                    SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                            + "/bd_etts_speech_male.dat");
        } else if ("3".equals(AppContext.getStringPreference("soundBaiDuplayername", ""))) {
            mSpeechSynthesizer.setParam(
                    SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                            + "/bd_etts_speech_male.dat");
        } else {
            mSpeechSynthesizer.setParam(
                    SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                            + "/bd_etts_speech_female.dat");
        }
        // APP_ID、API_KEY和SECRET_KEY
        mSpeechSynthesizer.setAppId("YOUR_BAIDU_APP_ID");
        mSpeechSynthesizer.setApiKey("YOUR_BAIDU_API_KEY",
                "YOUR_BAIDU_SECRET_KEY");
        // The model paths and credentials are set before initTts so the engine starts with them.
        mSpeechSynthesizer.initTts(TtsMode.MIX);

        speak_only_wifi_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked stores "SpeakOnlyWIFI" as false, and unchecked stores it as true. Only
                // switching to the data-using mode asks for confirmation.
                if (isChecked){
                    AppContext.putPreference("SpeakOnlyWIFI", false);
                    speak_only_wifi_cb.setText("无wifi时用离线");
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                            SpeechSynthesizer.MIX_MODE_DEFAULT);
                }else{
                    CommonDialog commonDialog = new CommonDialog(NovelPager_Act.this,
                            R.style.Dialog, "确认切换为【无wifi时用流量】模式么？切换后在进行语音阅读时将消耗您的流量，请您知晓。", "取消", "确认切换",
                            new CommonDialog.UserChooseListener() {
                                @Override
                                public void choose(boolean action) {
                                    if(action){
                                        AppContext.putPreference("SpeakOnlyWIFI",true);
                                        speak_only_wifi_cb.setText("无wifi时用流量");
                                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                                                SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
                                    }else{
                                        // On cancel the box is re-checked. That fires this
                                        // listener again with true, which restores
                                        // MIX_MODE_DEFAULT and stores false.
                                        speak_only_wifi_cb.setChecked(true);
                                    }
                                }
                            });
                    // The layout is set before show so the dialog opens with it.
                    commonDialog.setContentView(R.layout.dialog_delete_bookmark);
                    commonDialog.show();
                }
            }
        });
    }

    /***
     * 初始化科大讯飞语音组件
     */
    private void initXunFeiTts() {
        checkSpeachers(true);
        setSounderAdapter(false);
    }

    /***
     * 设置声音适配器
     *
     * @param isNeedReStart
     */
    private void setSounderAdapter(boolean isNeedReStart) {
        if (sounder_Choose_Adapter == null) {
            sounder_Choose_Adapter = new Sounder_Choose_Adapter(this, soundPlayers,
                    new Sounder_Choose_Adapter.chooseSounderListener() {
                        @Override
                        public void sounderFeedBack(
                                List<SounderInfo> sounders, int sounderIndex) {
                            // A selected value of "2" marks the trailing "更多" entry. That entry
                            // opens the engine installer or settings instead of switching
                            // speakers.
                            SounderInfo sounderInfo = sounders.get(sounderIndex);
                            // 非“更多”项时切换发音人
                            if (!"2".equals(sounderInfo.getSounderSelected())) {
                                isNeedContinueSound = false;
                                AppContext.putPreference("soundBaiDuplayername",
                                        sounderInfo.getSounderName());
                                if ("1".equals(sounderInfo.getSounderName())
                                        || "3".equals(sounderInfo.getSounderName())) {
                                    mSpeechSynthesizer.loadModel(
                                            SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
                                            mSampleDirPath + "/bd_etts_speech_male.dat");
                                } else {
                                    mSpeechSynthesizer.loadModel(
                                            SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
                                            mSampleDirPath + "/bd_etts_speech_female.dat");
                                }
                                // Speech is stopped before the speaker changes, then restarted
                                // from the current segment. This needs baiduSpeakContent to be
                                // filled and speakingNumber to be a valid index into it. An empty
                                // segment is not spoken.
                                mSpeechSynthesizer.stop();
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,
                                        sounderInfo.getSounderName());// 更改发音人
                                resetSoundContentCounts();
                                if (!"".equals(baiduSpeakContent[speakingNumber])) {
                                    mSpeechSynthesizer
                                            .speak(baiduSpeakContent[speakingNumber]);
                                }

                                // Single selection: the chosen entry becomes "1" and all others
                                // become "0".
                                for (int i = 0; i < sounders.size(); i++) {
                                    if (i == sounderIndex) {
                                        sounders.get(i).setSounderSelected("1");
                                    } else {
                                        sounders.get(i).setSounderSelected("0");
                                    }
                                }
                                sounder_Choose_Adapter.setDate(sounders);
                                sounder_scrollView.setAdapter(NovelPager_Act.this,
                                        sounder_Choose_Adapter);
                                showNotification();
                            } else {
                                // 判断是否已安装语音+
                                if (!SpeechUtility.getUtility().checkServiceInstalled()) {
                                    // 安装提示
                                    sound_install_ll.setVisibility(View.VISIBLE);
                                    // 设置安装提示按钮位置到虚拟键之上
                                    RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) sound_install_ll
                                            .getLayoutParams();
                                    // Lifts the install tip by the stored virtual-key height, so
                                    // it is not covered. The height defaults to 0 when none is
                                    // stored.
                                    int a = AppContext.getIntPreference(
                                            "android_virtualkeyhigh", 0);
                                    laParams.setMargins(0, 0, 0, a);
                                    sound_install_ll.setLayoutParams(laParams);
                                } else {
                                    mSpeechSynthesizer.stop();
                                    isNeedContinueSound = false;
                                    // 打开语音+引擎设置
                                    SpeechUtility.getUtility().openEngineSettings(
                                            "tts");
                                }
                            }
                        }
                    });
            sounder_scrollView.setAdapter(this, sounder_Choose_Adapter);
        } else {
            sounder_Choose_Adapter.setDate(soundPlayers);
            sounder_scrollView.setAdapter(this, sounder_Choose_Adapter);
            // When isNeedReStart is true, the adapter is only rebound. When it is false, the
            // speaker is reset to "" and playback restarts from the current segment.
            if (!isNeedReStart) {
                if (mSpeechSynthesizer != null) {
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "");// 更改发音人
                    resetSoundContentCounts();
                    mSpeechSynthesizer.stop();
                    if (!"".equals(baiduSpeakContent[speakingNumber])) {
                        mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
                    }
                }
                showNotification();
            }
        }
    }

    /***
     * 科大讯飞语音合成扫描当前可以用的声音资源
     *
     * @param isFirstInit
     *            是不是第一次初始化
     */
    private void checkSpeachers(boolean isFirstInit) {
        String type = "all";
        String resource = SpeechUtility.getUtility().getParameter(type);
        // A first scan keeps the speaker the user stored earlier. Later scans adopt whichever
        // speaker the engine marks as selected and store it.
        if (isFirstInit) {
            parseSounderResourceForLocal(resource);
        } else {
            parseSounderResource(resource);
        }
    }

    /**
     * 百度语音合成可用的发音人：
     * 0 普通女声（默认）
     * 1 普通男声
     * 3 性感男声
     * 4 特别女声
     */
    private void checkBaiDuSpeachers() {
        soundPlayers.clear();
        SounderInfo s1 = new SounderInfo("0", "普通女声", "1");
        SounderInfo s2 = new SounderInfo("1", "普通男声", "0");
        SounderInfo s4 = new SounderInfo("3", "性感男声", "0");
        SounderInfo s5 = new SounderInfo("4", "特别女声", "0");
        soundPlayers.add(s1);
        soundPlayers.add(s2);
        soundPlayers.add(s4);
        soundPlayers.add(s5);
        // An empty preference is saved as "0". Otherwise only the entry whose name equals the
        // stored name is marked "1". A stored name matching none of the four leaves all of them at
        // "0".
        if ("".equals(AppContext.getStringPreference("soundBaiDuplayername", ""))) {
            AppContext.putPreference("soundBaiDuplayername", "0");
        } else {
            for (SounderInfo s : soundPlayers) {
                if (AppContext.getStringPreference("soundBaiDuplayername", "")
                        .equals(s.getSounderName())) {
                    s.setSounderSelected("1");
                    continue;
                }
                s.setSounderSelected("0");
            }
        }
    }

    private void parseSounderResource(String jsonRes) {
        soundPlayers.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonRes);
            // A missing key or bad JSON throws JSONException, which is caught. The list then keeps
            // whatever entries were parsed before the failure.
            if (jsonObject.getString("result") != null) {
                JSONArray jsonArray = jsonObject.getJSONObject("result")
                        .getJSONArray("tts");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SounderInfo sounderInfo = new SounderInfo();
                        jsonObject = jsonArray.getJSONObject(i);
                        sounderInfo.setSounderName(jsonObject.getString("name"));
                        sounderInfo.setSounderNickName(jsonObject
                                .getString("nickname"));
                        String selected = jsonObject.getString("selected");
                        // The engine's current choice overwrites "soundplayername" on every
                        // rescan.
                        if ("1".equals(selected)) {
                            AppContext.putPreference("soundplayername",
                                    jsonObject.getString("name"));
                        }
                        sounderInfo.setSounderSelected(selected);
                        soundPlayers.add(sounderInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 末尾追加“更多”项，selected 为 "2" 以便特殊处理
        SounderInfo sounderInfo = new SounderInfo();
        sounderInfo.setSounderName("");
        sounderInfo.setSounderNickName("更多");
        sounderInfo.setSounderSelected("2");
        soundPlayers.add(sounderInfo);
    }

    /**
     * 解析并设置默认的语音播放人
     *
     * @param jsonRes
     */
    private void parseSounderResourceForLocal(String jsonRes) {
        soundPlayers.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonRes);
            if (jsonObject.getString("result") != null) {
                JSONArray jsonArray = jsonObject.getJSONObject("result")
                        .getJSONArray("tts");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SounderInfo sounderInfo = new SounderInfo();
                        jsonObject = jsonArray.getJSONObject(i);
                        sounderInfo.setSounderName(jsonObject.getString("name"));
                        sounderInfo.setSounderNickName(jsonObject
                                .getString("nickname"));
                        // With no stored speaker, the engine's selection is adopted and saved.
                        // Otherwise the stored name decides which entry is marked.
                        if ("".equals(AppContext.getStringPreference("soundplayername", ""))) {
                            if ("1".equals(jsonObject.getString("selected"))) {
                                sounderInfo.setSounderSelected("1");
                                AppContext.putPreference("soundplayername", jsonObject.getString("name"));
                            } else {
                                sounderInfo.setSounderSelected("0");
                            }
                        } else {
                            if (AppContext.getStringPreference("soundplayername", "").equals(jsonObject.getString("name"))) {
                                sounderInfo.setSounderSelected("1");
                            } else {
                                sounderInfo.setSounderSelected("0");
                            }
                        }
                        soundPlayers.add(sounderInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 末尾追加“更多”项，selected 为 "2" 以便特殊处理
        SounderInfo sounderInfo = new SounderInfo();
        sounderInfo.setSounderName("");
        sounderInfo.setSounderNickName("更多");
        sounderInfo.setSounderSelected("2");
        soundPlayers.add(sounderInfo);
    }

    /***
     * 后台异步加载本地当前文件的目录数据
     */
    private void reLoadLocalChapterDirectory() {
        // 后台异步加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. localFileChapterInfo is assigned there, and the UI
                // learns of it only through the NOTICE_TO_SET_CHAPTERCOUNTS message sent to mHandler.
                if (pagefactory != null) {
                    localFileChapterInfo = pagefactory.getChapterFromLocalFile();
                    Message chapterMsg = Message.obtain();
                    chapterMsg.what = NOTICE_TO_SET_CHAPTERCOUNTS;
                    Bundle chaptersBundle = new Bundle();
                    // Always 1 here, whatever number of chapters was read.
                    chaptersBundle.putInt("chapterCounts", 1);
                    chapterMsg.setData(chaptersBundle);
                    mHandler.sendMessage(chapterMsg);
                }
            }
        }).start();
    }


    /***
     * 取缓存文件（否则取下载文件）的修改时间，发消息去核对
     */
    private void checkChapterSaveTime(final String cachePath, final String downloadPath,
                                      final int currentChapterId) {
        // 判断是否为网络小说
        if (novelId == null || novelId.contains(".")) {
            return;// 本地小说不需要核对
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cacheFile = new File(cachePath);
                File downLoadFile = new File(downloadPath);
                // File.lastModified returns 0 for a missing file. So the cache copy wins, the
                // download is the fallback, and nothing is sent when neither exists.
                if (cacheFile.lastModified() > 0) {
                    postMsgToCheck(currentChapterId, cacheFile.lastModified());
                } else if (downLoadFile.lastModified() > 0) {
                    postMsgToCheck(currentChapterId, downLoadFile.lastModified());
                }
            }
        }).start();
    }


    /***
     * 发送异步更新消息
     *
     * @param currentChapterId
     * @param lastModifiedTime
     */
    private void postMsgToCheck(int currentChapterId, long lastModifiedTime) {
        // Message 11 carries the time in milliseconds from File.lastModified and the chapter
        // order. It is posted from a worker thread, so mHandler must already exist.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putLong("fileModifiedTime", lastModifiedTime);
        b.putInt("currentChapter", currentChapterId);
        msg.setData(b);
        msg.what = CHECK_CHAPTER_IF_UPDATE;
        mHandler.sendMessage(msg);
    }


    /**
     * One receiver handles battery updates and the app's reader broadcasts. It is registered at
     * the end, once it is fully built.
     */
    private void initSystemBattery() {
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    //显示电池电量
                    batteryLevel = intent.getIntExtra("level", 0);
                    // Before initBookFactory runs there is no factory, so the level is only kept
                    // and is later passed to the factory constructor.
                    if (pagefactory != null) {
                        pagefactory.setPower(batteryLevel);
                        // The page is redrawn into the off-screen canvas first; invalidate then
                        // makes the widget show the new bitmap.
                        pagefactory.onDraw(mCurPageCanvas);
                        mPageWidget.invalidate();
                    }
                } else if (action.equals("com.fenreren.finishActivityBroad")) {
                    boolean isWidgetAction = intent.getBooleanExtra("isWigetAction", false);
                    if (isWidgetAction) {
                        String widget_action = intent.getExtras().getString("widget_action");
                        if ("play".equals(widget_action)) {
                            // Once reading aloud has started, "play" toggles pause and resume.
                            // Otherwise it starts reading with the Baidu parameters.
                            if (isSoundStart) {
                                if (mTts == null && mSpeechSynthesizer == null) {
                                    return;
                                } else {
                                    if (isSoundBarPlay) {
                                        mSpeechSynthesizer.pause();
                                        isSoundBarPlay = false;
                                        changeNotificationStatus(isSoundBarPlay);
                                        // Widget status 1 is sent when paused and 2 when playing,
                                        // matching onPause.
                                        widgetRefreshAction(1);
                                    } else {
                                        mSpeechSynthesizer.resume();
                                        isSoundBarPlay = true;
                                        changeNotificationStatus(isSoundBarPlay);
                                        widgetRefreshAction(2);
                                    }
                                }
                            } else {
                                if (mTts == null && mSpeechSynthesizer == null) {
                                    return;
                                } else {
                                    setBaiDuParam();
                                    startPlaySoundActions();
                                }
                            }
                        } else if ("pre".equals(widget_action)) {
                            playPreChapter();
                        } else if ("next".equals(widget_action)) {
                            playNextChapter();
                        }
                    } else {
                        String changeChapter = intent.getStringExtra("changeChapter");
                        String luckboxactive = intent.getStringExtra("luckboxactive");
                        String luckurl = intent.getStringExtra("luckurl");
                        if (changeChapter != null && !"".equals(changeChapter)) {
                            // changeChapter must be a decimal chapter number, and the seek bar is
                            // moved to match the jump.
                            itemChapterIdInt = Integer.valueOf(changeChapter);
                            turnToPosChapter(itemChapterIdInt, 0, false);
                            chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
                        }
                        //幸运小抽奖弹出对话框
                        if (luckboxactive != null && !"".equals(luckboxactive) && "1".equals(luckboxactive)) {
                            AnswerActiveDialog answerActiveDialog = new AnswerActiveDialog(NovelPager_Act.this, R.style.Dialog, luckurl);
                            answerActiveDialog.setContentView(R.layout.dialog_active_answer);
                            answerActiveDialog.show();
                        }
                    }
                } else if (action.equals("notification_sound_stop")) {
                    if (isSoundStart) {
                        if (mSpeechSynthesizer != null) {
                            if (isSoundBarPlay) {
                                mSpeechSynthesizer.pause();
                                isSoundBarPlay = false;
                                changeNotificationStatus(isSoundBarPlay);
                            } else {
                                mSpeechSynthesizer.resume();
                                isSoundBarPlay = true;
                                changeNotificationStatus(isSoundBarPlay);
                            }
                            // The new play state is broadcast so other controls show the same
                            // state.
                            Intent updateHistoryIntent = new Intent("com.fenreren.action.ControlSoundStatus");
                            updateHistoryIntent.putExtra("status", isSoundBarPlay);
                            sendBroadcast(updateHistoryIntent);
                        }
                    }
                } else if (action.equals("sound_cancel")) {
                    finishSoundPlay();
                    closeNotificationBar();

                    isSoundStart = false;
                    Intent updateHistoryIntent = new Intent("com.fenreren.action.ControlSoundStatus");
                    updateHistoryIntent.putExtra("status", isSoundStart);
                    sendBroadcast(updateHistoryIntent);
                } else if (action.equals("notice_refresh_maxchapter")) {
                    chapterCounts = intent.getStringExtra("chapterCounts");
                    // The count can arrive as the literal text "null" as well as null or empty;
                    // all three fall back to looking it up.
                    if (!"null".equals(chapterCounts) && chapterCounts != null && !"".equals(chapterCounts)) {
                        chapterProcess_change_seekbar.setMax(Integer.valueOf(chapterCounts));
                    } else {
                        getMaxChapterCounts();
                    }

                } else if (action.equals("com.fenreren.action.novelpager.bookMark")) {
                    makeBookMark(true);
                } else if (action.equals("notification_sound_pre")) {//上一章节
                    playPreChapter();
                } else if (action.equals("notification_sound_next")) {
                    playNextChapter();
                } else if (action.equals("notification_sound_bookmark")) {//通知栏朗读书签
                    makeBookMark(false);
                } else if (action.equals("novel_detail_fav_receiver_action")) {
                    int collectionStatus = intent.getIntExtra("collectionStatus", 0);
                    String tempNovelId = intent.getStringExtra("novelId");
                    // Only broadcasts for the book open here change its favourite status, which is
                    // then persisted.
                    if (novelId != null && novelId.equals(tempNovelId)) {
                        if (collectionStatus == 1) {
                            //已收藏
                            isNovelFav = "yes";
                        } else {
                            isNovelFav = "no";
                        }
                        AppContext.putPreference("curBookFavStatus", isNovelFav);
                    }
                }
            }
        };
        registerBoradcastReceiver();
    }

    private void playPreChapter() {
        try {
            // Chapter 1 has no previous chapter, so it moves to another novel instead; any failure
            // takes the same path.
            if (itemChapterIdInt == 1) {
                playNextNovels(2);
            } else {
                resetSoundContentCounts();
                turnToPreChapter(false);
            }
        } catch (Exception e) {
            playNextNovels(2);
            e.printStackTrace();
        }
    }


    private void playNextChapter() {
        try {
            // A null or non-numeric chapter count makes parseInt throw NumberFormatException,
            // which is handled like reaching the last chapter.
            if (itemChapterIdInt >= Integer.parseInt(chapterCounts)) {
                playNextNovels(1);
            } else {
                resetSoundContentCounts();
                turnToNextChapter();
            }
        } catch (NumberFormatException e) {
            playNextNovels(1);
            e.printStackTrace();
        }
    }


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        //添加finish广播
        myIntentFilter.addAction("com.fenreren.finishActivityBroad");
        //书签接收器
        myIntentFilter.addAction("com.fenreren.action.novelpager.bookMark");
        //收藏接收器
        myIntentFilter.addAction("novel_detail_fav_receiver_action");
        //刷新小说的最大章节
        myIntentFilter.addAction("notice_refresh_maxchapter");
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(batteryReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(batteryReceiver, myIntentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(this);
        // The count is re-read on every resume because it may have changed while the screen was in
        // the background. A stored value must be numeric.
        chapterCounts = bookMaxChapterCounts.getChapterCounts(novelId);
        if (chapterCounts != null) {
            chapterProcess_change_seekbar.setMax(Integer.valueOf(chapterCounts));
        }
        // The system screen-off time is captured before the reader's own timeout is applied, so
        // onPause can restore it.
        naviteScreenTime = SystemWorkUtils.getScreenOffTime(this);
        screenOverMode = AppContext.getIntPreference("screenOverMode", 0);
        setScreenOverTime(screenOverMode);
        MobclickAgent.onResume(this);
        if (isSoundStart) {
            if (mSpeechSynthesizer != null) {
                checkBaiDuSpeachers();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        if (isCancelAutoBrightness) {
            isCancelAutoBrightness = false;
        }
        // The timeout is restored only when a positive value was captured.
        if (naviteScreenTime > 0) {
            SystemWorkUtils.setScreenOffTime(naviteScreenTime, this);
        }
        // 添加阅读历史列表
        insertToReadHistory(novelId, bookName, authorname, cover, novelintro, String.valueOf(itemChapterIdInt), chapterCounts);
        if (mSpeechSynthesizer != null && isSoundStart) {
            widgetRefreshAction(2);
        } else {
            widgetRefreshAction(1);
        }
        MobclickAgent.onPause(this);
    }

    /**
     * pagefactory must already exist. The text sent looks like "bookName  chapterName", with two
     * spaces between, and a null bookName is replaced by an empty string.
     */
    private void widgetRefreshAction(int playStatus) {
        Intent updateHistoryIntent = new Intent("com.fenreren.action.CustomControlSoundStatus");
        if (bookName == null) {
            bookName = "";
        }
        String chapterInfos = pagefactory.getChapterName();
        chapterInfos = bookName + "  " + chapterInfos;
        updateHistoryIntent.putExtra("novelinfos", chapterInfos);
        updateHistoryIntent.putExtra("playStatus", playStatus);
        sendBroadcast(updateHistoryIntent);
    }


    private void initReadSettings() {
        isDay = AppContext.getBPreference("isDay");

        curFontSize = 20;
        fontsize_change_seekbar = (SeekBar) findViewById(R.id.fontsize_change_seekbar);
        linemargine_change_seekbar = (SeekBar) findViewById(R.id.linemargine_change_seekbar);
        pagemargine_change_seekbar = (SeekBar) findViewById(R.id.pagemargine_change_seekbar);
        chapterProcess_change_seekbar = (SeekBar) findViewById(R.id.chapterProcess_change_seekbar);


        system_light_iv = (ImageView) findViewById(R.id.system_light_iv);
        system_light_day_iv = (ImageView) findViewById(R.id.system_light_day_iv);
        system_light_iv.setOnClickListener(this);
        system_light_day_iv.setOnClickListener(this);


        // The seek bar maximum is set only from a usable count. "0", empty, null and the literal
        // text "null" trigger a fresh lookup instead.
        if (chapterCounts != null && !"0".equals(chapterCounts) && !"".equals(chapterCounts) && !"null".equals(chapterCounts)) {
            chapterProcess_change_seekbar.setMax(Integer.valueOf(chapterCounts));
        } else {
            getMaxChapterCounts();
        }

        chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
        // Sizes are stored as strings. An empty value means "never set" and falls back to the
        // defaults: font 20, line space 3, page gap 1. Stored values must be decimal integers.
        String curF = AppContext.getStringPreference("fontSize", "");
        if (!"".equals(curF)) {
            int curFontS = Integer.parseInt(curF);
            fontsize_change_seekbar.setProgress(curFontS);
            curFontSize = curFontS;
        } else {
            fontsize_change_seekbar.setProgress(curFontSize);
        }
        String curLS = AppContext.getStringPreference("lineSpace", "");
        if (!"".equals(curLS)) {
            int curFontLS = Integer.parseInt(curLS);
            linemargine_change_seekbar.setProgress(curFontLS);
            curFontLineSpace = curFontLS;
        } else {
            curFontLineSpace = 3;
            linemargine_change_seekbar.setProgress(3);
        }
        String curPS = AppContext.getStringPreference("pageGap", "");
        if (!"".equals(curPS)) {
            int curFontPS = Integer.parseInt(curPS);
            pagemargine_change_seekbar.setProgress(curFontPS);
            curFontPageSpace = curFontPS;
        } else {
            curFontPageSpace = 1;
            pagemargine_change_seekbar.setProgress(1);
        }
        // Listeners are attached only after the initial setProgress calls, so restoring saved
        // values does not fire onProgressChanged.
        fontsize_change_seekbar.setOnSeekBarChangeListener(this);
        linemargine_change_seekbar.setOnSeekBarChangeListener(this);
        pagemargine_change_seekbar.setOnSeekBarChangeListener(this);
        chapterProcess_change_seekbar.setOnSeekBarChangeListener(this);

        //字体样式是否为繁体
        fontStyleIsFt = AppContext.getBPreference("isFontStyleFt");

        //过滤声音板块按钮
        notUseSoundKey = AppContext.getBPreference("notUseSoundKey");

        //左右手指翻页模式
        leftRightFingerMode = AppContext.getIntPreference("leftRightFingerMode", 0);

        //翻页模式
        tunPageMode = AppContext.getIntPreference("tunPageMode", 3);
        // This keeps a separate copy of the turn mode, which defaults to 3 when unset.
        itemTunPageMode = tunPageMode;
    }

    /**
     * 根据最大章节更新seekbar
     */
    private void findChapterCounts() {
        // The database lookup runs off the main thread. The result goes back to the UI through
        // mHandler as NOTICE_TO_FIND_CHAPTERCOUNT.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(NovelPager_Act.this);
                chapterCounts = bookMaxChapterCounts.getChapterCounts(novelId);
                if (chapterCounts != null && !"".equals(chapterCounts)) {
                    Message lose_chapter_msg = new Message();
                    Bundle bundle = new Bundle();
                    lose_chapter_msg.what = NOTICE_TO_FIND_CHAPTERCOUNT;
                    bundle.putInt("chapterCounts", Integer.parseInt(chapterCounts));
                    mHandler.sendMessage(lose_chapter_msg);
                } else {
                    getMaxChapterCounts();
                }
            }
        }).start();
    }

    /**
     * 初始化小说内容
     */
    private void initBookFactory(String filePath, int realitemChapterIdInt, int itemchapterid) {
        isFingerTurn = true;
        //获取屏幕分辨率
        AppContext.getIntPreference("android_screen_w", AppContext.SCREENWIDTH);
        AppContext.getIntPreference("android_screen_h", AppContext.SCREENHEIGHT);
        int mWidth;
        int mHeight;
        // The preferences hold the portrait width and height, so landscape swaps them. For
        // example, a stored 1080x1920 becomes 1920 wide and 1080 high.
        if (isSreenPortrait) {
            mWidth = AppContext.getIntPreference("android_screen_w", AppContext.SCREENWIDTH);
            mHeight = AppContext.getIntPreference("android_screen_h", AppContext.SCREENHEIGHT);
        } else {
            mWidth = AppContext.getIntPreference("android_screen_h", AppContext.SCREENHEIGHT);
            mHeight = AppContext.getIntPreference("android_screen_w", AppContext.SCREENWIDTH);
        }

        // batteryLevel is still -1 here if no battery broadcast has arrived yet.
        pagefactory = new BookPageFactory(mWidth, mHeight, this, isDay, bookName, readpagefullsreeen, batteryLevel, isGetBottomInfo, itemchapterid);
        pagefactory.setNovelCopyRight(novelCopyRight);
        pagefactory.setFontSize(curFontSize);//设置字体大小

        setFontColor(AppContext.getIntPreference("fontColor", -8684677));//设置字体颜色

        int itemI = AppContext.getIntPreference("bgColor", -852228);

        setBackGroundBg(itemI);//设置页面背景
        setGlobalBg(itemI);// 设置全局背景

        // These defaults must match the ones in initReadSettings (line space 3, page gap 1), or
        // the seek bars and the rendered page disagree.
        if ("".equals(AppContext.getStringPreference("lineSpace", ""))) {
            setLineSpace(3);
        } else {
            setLineSpace(Integer.valueOf(AppContext.getStringPreference("lineSpace", "")));//设置行间距大小
        }
        if ("".equals(AppContext.getStringPreference("pageGap", ""))) {
            setPageGap(1);
        } else {
            setPageGap(Integer.valueOf(AppContext.getStringPreference("pageGap", "")));//设置页面距离大小
        }
        try {
            // It is created once and reused by later loads.
            if (mCancelAuthorSpeak == null) {
                mCancelAuthorSpeak = new CancelAuthorSpeak(this);
            }
            byte[] b = pagefactory.openbookForResult(filePath, isReadLocalFile, mCancelAuthorSpeak.queryAll(novelId));
            // When the file yields no bytes, it falls back to loading the stored chapter.
            if (b == null) {
                turnToPosChapter(itemChapterIdInt, 0, false);
            }
            int i = 0;
            // 跳转序号
            if (realitemChapterIdInt < 0 && realitemChapterIdInt != -1) {
                i = 0;
            } else {
                i = realitemChapterIdInt;
            }

            hideBottomLayout();
            fastLoadToProcess(i);
            content_refresh_bt.setVisibility(View.GONE);
            setJumpChapterLineContent(itemchapterid);
            if (!isGetBottomInfo) {
                getNovelOtherInfos();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            T.show(this, "小说不存在", Toast.LENGTH_SHORT);
        }
    }

    private void setJumpChapterLineContent(int chapterIndex) {
        if (chapterIndex == 0) {
            chapter_num_tv.setText("版权页");
        } else {
            chapter_num_tv
                    .setText("第" + chapterIndex + "章" + "  " + pagefactory.getChapterNameForNovelPager().trim());
        }
    }

    /**
     * 快速定为到要显示的阅读内容处
     */
    private void fastLoadToProcess(int progress) {
        boolean isTurnToLastPage = false;
        try {
            // A progress of -1 means "open at the last page". Files longer than 200 jump to their
            // full length and then step back one page; shorter files open at offset 0.
            if (progress == -1) {
                if (pagefactory.getFileMaxLength() > 200) {
                    progress = pagefactory.getFileMaxLength();
                    isTurnToLastPage = true;
                } else {
                    isTurnToLastPage = false;
                    progress = 0;
                }
            }
            boolean isShowBottomToolsView = pagefactory.turnPage(progress);
            if (isShowBottomToolsView) {
                showBottomLayout();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException from turnPage is only logged, so the page is still drawn and shown with
        // whatever the factory holds.
        pagefactory.onDraw(mCurPageCanvas);
        mPageWidget.invalidate();
        // Both bitmaps are the same here because no page-turn animation is running, so the widget
        // shows the freshly drawn page still.
        mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
        if (isTurnToLastPage) {
            try {
                // Stepping back from the end offset lands on the last full page, not on an empty
                // position past the text.
                boolean isShowBottomToolsView = pagefactory.prePage();
                if (isShowBottomToolsView) {
                    showBottomLayout();
                }
                mPageWidget.invalidate();
                pagefactory.onDraw(mCurPageCanvas);
                mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (playPreAndNextTAG) {
            resetSoundContentCounts();
        }
        // This is a one-shot flag. It is cleared before widgetActionForPager runs, so later loads
        // do not repeat it.
        if (isNeedFastReadBook) {
            isNeedFastReadBook = false;
            widgetActionForPager();
        }
        //成功加载到处之后，http请求次数置为1。
        httpTimeoutReConnection = 1;
        isContinueRead();
    }
	
	
	/**
	 * 是否需要继续播放
	 */
	private void isContinueRead() {
		if (isNeedContinueSound) {
			// Page text is split again after a page change. speakingNumber is kept, so it must
			// stay below the new array's length.
			baiduSpeakContent = getSpeekPageContent();
			mSpeechSynthesizer.stop();
			if(playPreAndNextTAG){
				playPreAndNextTAG=false;
				// Empty segments are never passed to speak.
				if (!"".equals(baiduSpeakContent[speakingNumber])) {
					mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
				}
			}else{
				if (!"".equals(baiduSpeakContent[speakingNumber])) {
					mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
				}
			}
			showNotification();
		}
	}

	/**
	 * 初始化书籍工厂
	 * 
	 * @param file_name
	 * @param realitemChapterIdInt
	 * @param itemchapterid
	 * @param showMsg
	 * @param chapterName
	 */
	private void initBookFactory(String file_name, int realitemChapterIdInt,
			int itemchapterid, String showMsg, String chapterName) {
		// Stored width and height are the portrait values; landscape swaps them so the factory
		// lays pages out for the rotated screen. The first read just above is always overwritten
		// by one branch.
		isFingerTurn = true;
		int mWidth = AppContext.getIntPreference("android_screen_w",
				AppContext.SCREENWIDTH);
		int mHeight = AppContext.getIntPreference("android_screen_h",
				AppContext.SCREENHEIGHT);
		if (isSreenPortrait) {
			mWidth = AppContext.getIntPreference("android_screen_w",
					AppContext.SCREENWIDTH);
			mHeight = AppContext.getIntPreference("android_screen_h",
					AppContext.SCREENHEIGHT);
		} else {
			mWidth = AppContext.getIntPreference("android_screen_h",
					AppContext.SCREENHEIGHT);
			mHeight = AppContext.getIntPreference("android_screen_w",
					AppContext.SCREENWIDTH);
		}
		pagefactory = new BookPageFactory(mWidth, mHeight, NovelPager_Act.this,
				isDay, bookName, readpagefullsreeen, batteryLevel,
				isGetBottomInfo, itemchapterid);// 根据屏幕大小
		pagefactory.setNovelCopyRight(novelCopyRight);
		pagefactory.setFontSize(curFontSize);
		setFontColor(AppContext.getIntPreference("fontColor", 0xff7b7b7b));
		int itemI = AppContext.getIntPreference("bgColor", 0xfff2fefc);
		// 设置当前背景
		setBackGroundBg(itemI);
		setGlobalBg(itemI);

		// 设置默认值
		if ("".equals(AppContext.getStringPreference("lineSpace", ""))) {
			setLineSpace(3);
		} else {
			setLineSpace(Integer.valueOf(AppContext.getStringPreference(
					"lineSpace", "")));
		}
		if ("".equals(AppContext.getStringPreference("pageGap", ""))) {
			setPageGap(1);
		} else {
			setPageGap(Integer.valueOf(AppContext.getStringPreference(
					"pageGap", "")));
		}
		try {
			pagefactory.showMsgResult(showMsg);
			// Position rule: -1 means open at the last page, any other negative is clamped to 0, 0
			// stays on the first page, and a positive value is a page index.
			if (realitemChapterIdInt < 0 && realitemChapterIdInt != -1) {
				realitemChapterIdInt = 0;
			}
			if (realitemChapterIdInt == -1) {
				// 翻到最后一页
				while (true) {
					if (pagefactory.islastPage()) {
						break;
					} else {
						pagefactory.nextPage();
					}
				}
			} else if (realitemChapterIdInt == 0) {
			} else if (realitemChapterIdInt > 0) {
				int goitemChapterIdInt = 0;
				if (realitemChapterIdInt == 1) {
					// Index 1 gets a fixed two steps forward before the index is forced to 1,
					// instead of the counting loop below.
					pagefactory.nextPage();
					pagefactory.nextPage();
					pagefactory.setCurPageIndex(1);
				} else {
					// The loop stops at the last page or once the counter passes the target. For a
					// target of 3, nextPage runs up to four times (counter 1 to 4), then the index
					// is set to 3.
					while (true) {
						if (pagefactory.islastPage()
								|| goitemChapterIdInt > realitemChapterIdInt) {
							break;
						} else {
							goitemChapterIdInt++;
							pagefactory.nextPage();
						}
					}
					pagefactory.setCurPageIndex(realitemChapterIdInt);
				}
			}
			pagefactory.onDraw(mCurPageCanvas);
			// 刷新View
			mPageWidget.invalidate();
			
			if (itemchapterid == 0) {
				// 版权页
					chapter_num_tv.setText("版权页");
			} else {
					chapter_num_tv.setText("第" + itemchapterid + "章  "
						+ chapterName);
			}
			// A load message about the network connection makes the refresh button visible.
			if (showMsg != null && showMsg.contains("检查网络连接")) {
				content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
				content_refresh_bt.setVisibility(android.view.View.VISIBLE);
			}

			// Runs after the new page is drawn, so speech, if active, restarts on that page's
			// text.
			isContinueRead();// 是否需要继续播放

		} catch (IOException e1) {
			e1.printStackTrace();
			T.show(NovelPager_Act.this, "小说不存在", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Maps stored background codes to the colour actually drawn. Values not listed are used
	 * unchanged.
	 */
	private void setBackGroundBg(int itemI) {
		// 设置当前背景
		if (itemI == -4088036) {
			itemI = -661306;
		} else if (itemI == 1044481) {
			itemI = -10058395;
		} else if (itemI == 1044482) {
			itemI = -13476219;
		} else if (itemI == 1044483) {
			itemI = -14669519;
		} else if (itemI == 1044484) {
			itemI = -13290177;
		} else if (itemI == 1044485) {
			itemI = -12959932;
		} else if (itemI == 1044486) {
			itemI = -466713;
		} else if (itemI == 1044487) {
			itemI = -3611933;
		} else if (itemI == 1044488) {
			itemI = -723732;
		} else if (itemI == 1044489) {
			itemI = -1185579;
		} else if (itemI == 1044496) {
			itemI = -1648471;
		}
		mPageWidget.setCurrentBg(itemI);
	}

	@Override
	public void onSynthesizeStart(String utteranceId) {
		
	}

	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] data,
			int progress) {
	}

	@Override
	public void onSynthesizeFinish(String utteranceId) {
		
	}

	@Override
	public void onSpeechStart(String utteranceId) {
		// Marks speech as running so page turns continue reading. The broadcast carries the book,
		// chapter and cover for the playback controls.
		isSoundBarPlay = true;
		isSoundStart = true;
		isNeedContinueSound = true;
		Intent intent = new Intent("com.fenreren.action.ControlSoundStart");
		intent.putExtra("bookName", bookName);
		intent.putExtra("chapterName", pagefactory.getChapterName());
		intent.putExtra("cover", cover);
		sendBroadcast(intent);
	}

	@Override
	public void onSpeechProgressChanged(String utteranceId, int progress) {
		
	}

	@Override
	public void onSpeechFinish(String utteranceId) {
		// One segment finished: move to the next one. After the last segment the index wraps to 0
		// and the next page is loaded, which then resumes speech through isContinueRead.
		speakingNumber++;
		if (speakingNumber == baiduSpeakContent.length) {
			// 一页读完了
			speakingNumber = 0;
			// 自动切换下一页
			refreshNextPage();
		} else {

			if (!"".equals(baiduSpeakContent[speakingNumber])) {
				mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
			}
		}
	}

	@Override
	public void onError(String utteranceId, SpeechError speechError) {
		T.show(NovelPager_Act.this, speechError.toString(), Toast.LENGTH_SHORT);
	}

	private void initPager() {
		int mWidth = AppContext.getIntPreference("android_screen_w",
				AppContext.SCREENWIDTH);
		int mHeight = AppContext.getIntPreference("android_screen_h",
				AppContext.SCREENHEIGHT);
		// Both page bitmaps use the portrait size from preferences.
		mCurPageBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
		mNextPageBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
		mCurPageCanvas = new Canvas(mCurPageBitmap);

		pagefactory = new BookPageFactory(mWidth, mHeight, NovelPager_Act.this,
				isDay, bookName, readpagefullsreeen, batteryLevel,
				isGetBottomInfo, itemChapterIdInt);// 根据屏幕大小
		pagefactory.setNovelCopyRight(novelCopyRight);
		pagefactory.setFontSize(curFontSize);
		setFontColor(AppContext.getIntPreference("fontColor", 0xff7b7b7b));
		int itemI = AppContext.getIntPreference("bgColor", 0xfff2fefc);

		// 设置当前背景
		setBackGroundBg(itemI);
		setGlobalBg(itemI);

		setLineSpace(curFontLineSpace);
		setPageGap(curFontPageSpace);

		try {
			pagefactory.showMsgResult("正在加载内容....");
			pagefactory.onDraw(mCurPageCanvas);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// 设置第一个画面的图片
		mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
		mPageWidget.setTurnPageStyle(tunPageMode);

		mPageWidget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (v == mPageWidget) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						hideBottomLayout();
						long doubleExitTime = System.currentTimeMillis();
						// 500毫秒内的重复按下不处理
						if (!mDoubleClickExit
								&& doubleExitTime - firstExitTime <= 500) {
							mDoubleClickExit = false;
							return false;
						}
						firstExitTime = doubleExitTime;
						mDoubleClickExit = false;
						mPageWidget.abortAnimation();
						mPageWidget.calcCornerXY(event.getX(), event.getY());
						pagefactory.onDraw(mCurPageCanvas);
						// With leftRightFingerMode 0, dragging right goes back a page and dragging
						// left goes forward. Any other mode swaps the two directions.
						if (mPageWidget.DragToRight()) {
							if (leftRightFingerMode == 0) {
								try {
									boolean isShowBottomToolsView = pagefactory
											.prePage();
									if (isShowBottomToolsView) {
										showBottomLayout();
									}
									mPageWidget.invalidate();
									isFingerTurn = false;

								} catch (IOException e1) {
									e1.printStackTrace();
								}
								// Going back past the first page stops speech. A local file or
								// chapter 0 only shows a toast; otherwise the previous chapter
								// opens. Returning here skips doTouchEvent, so no turn animation
								// runs for this press.
								if (pagefactory.isfirstPage()) {
									stopPlaySound();
									// 本地小说
									if (isReadLocalFile) {
										T.show(NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_first),
												Toast.LENGTH_SHORT);
										return false;
									}
									if (itemChapterIdInt == 0) {
										T.show(
												NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_first),
												Toast.LENGTH_SHORT);
									} else {
										turnToPreChapter(true);
									}
									return false;
								}
								reStartPlaySound();
								checkCurrPageIndex();
								pagefactory.onDraw(mNextPageCanvas);
							} else {
								try {
									boolean isShowBottomToolsView = pagefactory
											.nextPage();
									if (isShowBottomToolsView) {
										showBottomLayout();
									}
									mPageWidget.invalidate();
									isFingerTurn = false;
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								if (pagefactory.islastPage()) {
									stopPlaySound();
									if (isReadLocalFile) {
										T.show(NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_last),
												Toast.LENGTH_SHORT);
										return true;
									}
									// chapterCounts must parse as an integer. At or beyond the
									// last chapter, the tools and the update/comment dialog are
									// shown instead of turning.
									if (itemChapterIdInt >= Integer
											.parseInt(chapterCounts)) {
										showBottomLayout();
										showUpdateOrGoCommentDialog();
									} else {
										if (isNovelLastChapter(itemChapterIdInt + 1)) {
											getTheLastChapter(false, false);
										}
										turnToNextChapter();
									}
									return true;
								}
								reStartPlaySound();
								checkCurrPageIndex();
								pagefactory.onDraw(mNextPageCanvas);
							}
						} else {
							subCounts = "";
							if (leftRightFingerMode == 0) {
								try {
									boolean isShowBottomToolsView = pagefactory
											.nextPage();
									if (isShowBottomToolsView) {
										showBottomLayout();
									}
									mPageWidget.invalidate();
									isFingerTurn = false;
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								if (pagefactory.islastPage()) {
									stopPlaySound();
									if (isReadLocalFile) {
										T.show(NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_last),
												Toast.LENGTH_SHORT);
										return true;
									}
									if (itemChapterIdInt >= Integer
											.parseInt(chapterCounts)) {
										showBottomLayout();
										showUpdateOrGoCommentDialog();
									} else {
										if (isNovelLastChapter(itemChapterIdInt + 1)) {
											getTheLastChapter(false, false);
										}
										turnToNextChapter();
									}
									return true;
								}
								reStartPlaySound();
								checkCurrPageIndex();
							} else {
								try {
									boolean isShowBottomToolsView = pagefactory
											.prePage();
									if (isShowBottomToolsView) {
										showBottomLayout();
									}
									mPageWidget.invalidate();
									isFingerTurn = false;

								} catch (IOException e1) {
									e1.printStackTrace();
								}
								if (pagefactory.isfirstPage()) {
									stopPlaySound();
									// 本地小说
									if (isReadLocalFile) {
										T.show(NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_first),
												Toast.LENGTH_SHORT);
										return false;
									}
									if (itemChapterIdInt == 0) {
										T.show(
												NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_first),
												Toast.LENGTH_SHORT);
									} else {
										turnToPreChapter(true);
									}
									return false;
								}
								reStartPlaySound();
								checkCurrPageIndex();
							}
							pagefactory.onDraw(mNextPageCanvas);
						}
						// The page canvases are redrawn above before the bitmaps are handed over.
						// The flag is true only for a leftward drag.
						if (mPageWidget.DragToRight()) {
							mPageWidget.setBitmaps(mCurPageBitmap,
									mNextPageBitmap, false);
						} else {
							mPageWidget.setBitmaps(mCurPageBitmap,
									mNextPageBitmap, true);
						}

					}
					ret = mPageWidget.doTouchEvent(event);
					return ret;
				}

				return false;
			}
		});
	}

	/**
	 * 获取系统状态栏的高度
	 */
	private void getSystemStatusHeight() {
		try {
			// 获取status_bar_height资源的ID
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			int y = getResources().getDimensionPixelSize(x);
			systemStatusHeight = y;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the reading-page views, restores their state from preferences and attaches listeners.
	 * mPageWidget, systemStatusHeight, isDay and fontStyleIsFt must be set before this is called.
	 * addView fails if the widget already has a parent, so this runs once per widget.
	 */
	private void initContr(String bookName) {
		novel_page_ll = (LinearLayout) findViewById(R.id.novel_page_ll);
		// The page widget goes into novel_page_ll before anything else.
		novel_page_ll.addView(mPageWidget);

		readpage_top_line_rl = (RelativeLayout) findViewById(R.id.readpage_top_line_rl);
		readpage_top_balckline = findViewById(R.id.readpage_top_balckline);
		readpage_bottom_balckline = findViewById(R.id.readpage_bottom_balckline);
		readpage_bottom_line_rl = (RelativeLayout) findViewById(R.id.readpage_bottom_line_rl);
		middle_rl = (RelativeLayout) findViewById(R.id.middle_rl);
		// This runs right after middle_rl is bound and before the other views are looked up.
		changeMiddleRlSize();
		btn_top_left = (ImageButton) findViewById(R.id.btn_top_left);
		aa_red_point_iv = (ImageView) findViewById(R.id.aa_red_point_iv);
		content_refresh_bt = (Button) findViewById(R.id.content_refresh_bt);
		content_refresh_bt.setOnClickListener(this);

		font_change_rl = (RelativeLayout) findViewById(R.id.font_change_rl);
		light_change_rl = (RelativeLayout) findViewById(R.id.light_change_rl);
		progress_change_rl = (RelativeLayout) findViewById(R.id.progress_change_rl);
		direction_change_rl = (RelativeLayout) findViewById(R.id.direction_change_rl);
		catalogu_change_rl = (RelativeLayout) findViewById(R.id.catalogu_change_rl);

		potrait_light_change_night_ll = (LinearLayout) findViewById(R.id.potrait_light_change_night_ll);
		potrait_font_change_night_ll = (LinearLayout) findViewById(R.id.potrait_font_change_night_ll);
		potrait_chapter_change_night_ll = (LinearLayout) findViewById(R.id.potrait_chapter_change_night_ll);

		goTo_lastChapter_iv = (ImageView) findViewById(R.id.goTo_lastChapter_iv);
		goTo_nestChapter_iv = (ImageView) findViewById(R.id.goTo_nestChapter_iv);
		chapter_num_tv = (TextView) findViewById(R.id.chapter_num_tv);

		goTo_nestChapter_iv.setOnClickListener(this);
		goTo_lastChapter_iv.setOnClickListener(this);

		potrait_light_change_day_ll = (LinearLayout) findViewById(R.id.potrait_light_change_day_ll);

		radio_night_rb_day = (RadioButton) findViewById(R.id.radio_night_rb_day);
		radio_day_rb_day = (RadioButton) findViewById(R.id.radio_day_rb_day);
		time_notice_tv = (TextView) findViewById(R.id.time_notice_tv);
		user_timer_task_cb = (CheckBox) findViewById(R.id.user_timer_task_cb);
		skip_words_cb = (CheckBox) findViewById(R.id.skip_words_cb);
		speak_only_wifi_cb = (CheckBox) findViewById(R.id.speak_only_wifi_cb);

		radio_day_rb = (RadioButton) findViewById(R.id.radio_day_rb);
		radio_night_rb = (RadioButton) findViewById(R.id.radio_night_rb);

		btn_top_right1 = (TextView) findViewById(R.id.btn_top_right1);
		btn_top_right2 = (ImageButton) findViewById(R.id.btn_top_right2);
		btn_top_right3 = (ImageButton) findViewById(R.id.btn_top_right3);
		btn_top_right4 = (ImageButton) findViewById(R.id.btn_top_right4);
		// The "more" button shows its pressed drawable only while the isShowMorelistRedPoint flag
		// is true.
		if (!AppContext.getBPreference("isShowMorelistRedPoint")) {

			btn_top_right4
					.setBackgroundResource(R.drawable.novelpager_btn_more);

		} else {
			btn_top_right4
					.setBackgroundResource(R.drawable.novelpager_btn_more_pressed);
		}
		btn_top_right5 = (ImageButton) findViewById(R.id.btn_top_right5);

		backToStart_iv = (ImageView) findViewById(R.id.backToStart_iv);

		time_task_ll = (LinearLayout) findViewById(R.id.time_task_ll);

		pager_comment_iv = (ImageView) findViewById(R.id.pager_comment_iv);
		pager_share_iv = (ImageView) findViewById(R.id.pager_share_iv);
		advance_option_rl = (RelativeLayout) findViewById(R.id.advance_option_rl);
		font_ft_change_rl = (RelativeLayout) findViewById(R.id.font_ft_change_rl);
		font_ft_change_iv = (ImageView) findViewById(R.id.font_ft_change_iv);
		sound_red_point_iv = (ImageView) findViewById(R.id.sound_red_point_iv);
		advance_setting_point_iv = (ImageView) findViewById(R.id.advance_setting_point_iv);

		sound_bar_ll = (LinearLayout) findViewById(R.id.sound_bar_ll);
		sound_speed_seekbar = (SeekBar) findViewById(R.id.sound_speed_seekbar);
		finish_read_novel_rl = (RelativeLayout) findViewById(R.id.finish_read_novel_rl);
		sounder_scrollView = (SounderHorizontalScrollview) findViewById(R.id.sounder_scrollView);
		timer_task_hrlv = (TimerTaskHorizontalScrollview) findViewById(R.id.timer_task_hrlv);

		sound_speed_tv = (TextView) findViewById(R.id.sound_speed_tv);

		sound_install_ll = (LinearLayout) findViewById(R.id.sound_install_ll);

		custom_bg_color_ll = (LinearLayout) findViewById(R.id.custom_bg_color_ll);

		download_xf_tv = (TextView) findViewById(R.id.download_xf_tv);
		turn_screen_rl = (RelativeLayout) findViewById(R.id.turn_screen_rl);

		sound_bookmark_iv = (ImageButton) findViewById(R.id.sound_bookmark_iv);

		define_font_color_tv = (TextView) findViewById(R.id.define_font_color_tv);
		define_bg_color_tv = (TextView) findViewById(R.id.define_bg_color_tv);
		color_bg_color_tv = (TextView) findViewById(R.id.color_bg_color_tv);
		color_bg_color_ll = (RelativeLayout) findViewById(R.id.color_bg_color_ll);
		define_font_color_view = findViewById(R.id.define_font_color_view);
		define_bg_color_view = findViewById(R.id.define_bg_color_view);

		custom_color_pkv = (JJColorPickerView) findViewById(R.id.custom_color_pkv);

		page_tool_comment_tv = (TextView) findViewById(R.id.page_tool_comment_tv);
		page_tool_overlord_tv = (TextView) findViewById(R.id.page_tool_overlord_tv);
		page_tool_yingyang_tv = (TextView) findViewById(R.id.page_tool_yingyang_tv);
		page_tool_bookmark_tv = (TextView) findViewById(R.id.page_tool_bookmark_tv);

		pager_bottom_tools_layout_ll = (LinearLayout) findViewById(R.id.pager_bottom_tools_layout_ll);
		bottom_divide_three_view = (ImageView) findViewById(R.id.bottom_divide_three_view);
		bottom_divide_one_view = (ImageView) findViewById(R.id.bottom_divide_one_view);
		bottom_divide_two_view = (ImageView) findViewById(R.id.bottom_divide_two_view);

		main_sound_bar_ll = (LinearLayout) findViewById(R.id.main_sound_bar_ll);

		menu_font_iv = (ImageView) findViewById(R.id.menu_font_iv);
		menu_font_dv = findViewById(R.id.menu_font_dv);
		menu_light_iv = (ImageView) findViewById(R.id.menu_light_iv);
		menu_light_dv = findViewById(R.id.menu_light_dv);
		menu_progress_iv = (ImageView) findViewById(R.id.menu_progress_iv);
		menu_progress_dv = findViewById(R.id.menu_progress_dv);
		menu_sound_player_iv = (ImageView) findViewById(R.id.menu_sound_player_iv);
		menu_sound_player_view = findViewById(R.id.menu_sound_player_view);
		menu_catalogue_iv = (ImageView) findViewById(R.id.menu_catalogue_iv);

		zitidaxiao_tv = (TextView) findViewById(R.id.zitidaxiao_tv);
		hangbianju_tv = (TextView) findViewById(R.id.hangbianju_tv);
		yebianju_tv = (TextView) findViewById(R.id.yebianju_tv);
		zitidaxiao_dv = findViewById(R.id.zitidaxiao_dv);
		hangbianju_dv = findViewById(R.id.hangbianju_dv);
		yebianju_dv = findViewById(R.id.yebianju_dv);
		advance_option_tv = (TextView) findViewById(R.id.advance_option_tv);
		turn_screen_tv = (TextView) findViewById(R.id.turn_screen_tv);
		chapter_change_dv = findViewById(R.id.chapter_change_dv);
		notice_download_xf_tv = (TextView) findViewById(R.id.notice_download_xf_tv);
		sound_slow_tv = (TextView) findViewById(R.id.sound_slow_tv);
		sound_fast_tv = (TextView) findViewById(R.id.sound_fast_tv);
		auto_stop_tips_tv = (TextView) findViewById(R.id.auto_stop_tips_tv);
		skip_words_tips_tv = (TextView) findViewById(R.id.skip_words_tips_tv);
		finish_read_novel_tv = (TextView) findViewById(R.id.finish_read_novel_tv);

		time_clock_iv = (ImageView) findViewById(R.id.time_clock_iv);

		sound_contr_dv1 = findViewById(R.id.sound_contr_dv1);
		sound_contr_dv2 = findViewById(R.id.sound_contr_dv2);
		sound_contr_dv3 = findViewById(R.id.sound_contr_dv3);
		lightchange_tv = (TextView) findViewById(R.id.lightchange_tv);
		light_change_night_dv1 = findViewById(R.id.light_change_night_dv1);
		light_change_night_dv2 = findViewById(R.id.light_change_night_dv2);
		light_change_night_dv3 = findViewById(R.id.light_change_night_dv3);
		lightchange_day_tv = (TextView) findViewById(R.id.lightchange_day_tv);
		light_change_night_dv4 = findViewById(R.id.light_change_night_dv4);
		light_change_night_dv5 = findViewById(R.id.light_change_night_dv5);
		light_change_night_dv6 = findViewById(R.id.light_change_night_dv6);

		font_size_up_iv = (ImageView) findViewById(R.id.font_size_up_iv);
		font_size_down_iv = (ImageView) findViewById(R.id.font_size_down_iv);

		line_up_iv = (ImageView) findViewById(R.id.line_up_iv);
		line_down_iv = (ImageView) findViewById(R.id.line_down_iv);
		page_span_down_iv = (ImageView) findViewById(R.id.page_span_down_iv);
		page_span_up_iv = (ImageView) findViewById(R.id.page_span_up_iv);
		light_down_iv = (ImageView) findViewById(R.id.light_down_iv);
		light_up_iv = (ImageView) findViewById(R.id.light_up_iv);
		light_day_up_iv = (ImageView) findViewById(R.id.light_day_up_iv);
		light_day_down_iv = (ImageView) findViewById(R.id.light_day_down_iv);
		define_bg_color_dv = findViewById(R.id.define_bg_color_dv);
		color_bg_color_lab_tv = (TextView) findViewById(R.id.color_bg_color_lab_tv);

		key_word_ll = (LinearLayout) findViewById(R.id.key_word_ll);

		last_iv = (ImageView) findViewById(R.id.last_iv);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		next_iv = (ImageView) findViewById(R.id.next_iv);

		page_tool_comment_tv.setOnClickListener(this);
		page_tool_overlord_tv.setOnClickListener(this);
		page_tool_yingyang_tv.setOnClickListener(this);
		page_tool_bookmark_tv.setOnClickListener(this);

		font_size_up_iv.setOnClickListener(this);
		font_size_down_iv.setOnClickListener(this);
		line_up_iv.setOnClickListener(this);
		line_down_iv.setOnClickListener(this);
		page_span_down_iv.setOnClickListener(this);
		page_span_up_iv.setOnClickListener(this);
		light_down_iv.setOnClickListener(this);
		light_up_iv.setOnClickListener(this);
		light_day_up_iv.setOnClickListener(this);
		light_day_down_iv.setOnClickListener(this);

		last_iv.setOnClickListener(this);
		search_iv.setOnClickListener(this);
		next_iv.setOnClickListener(this);

		night_custom_hrlv = (MyHorizontalListView) findViewById(R.id.night_custom_hrlv);
		day_custom_hrlv = (MyHorizontalListView) findViewById(R.id.day_custom_hrlv);

		// the top black line takes the height of the system status bar
		android.widget.RelativeLayout.LayoutParams params2 = (android.widget.RelativeLayout.LayoutParams) readpage_top_balckline
				.getLayoutParams();
		// This reads systemStatusHeight as it is at this point; a later change does not resize the
		// line.
		params2.height = systemStatusHeight;
		readpage_top_balckline.setLayoutParams(params2);
		Pager_Define_Custom_Color_Adapter pager_night_Define_Custom_Color_Adapter = new Pager_Define_Custom_Color_Adapter(
				this, true);
		Pager_Define_Custom_Color_Adapter pager_day_Define_Custom_Color_Adapter = new Pager_Define_Custom_Color_Adapter(
				this, false);

		night_custom_hrlv.setAdapter(pager_night_Define_Custom_Color_Adapter);
		day_custom_hrlv.setAdapter(pager_day_Define_Custom_Color_Adapter);
		// The night list pairs with the adapter built with true, and passes true on to
		// setBgColorAndFontColor. The day list below uses false on both sides.
		night_custom_hrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setBgColorAndFontColor(true, position);
			}
		});

		day_custom_hrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setBgColorAndFontColor(false, position);
			}
		});

		custom_color_pkv.setOnColorChangedListenner(new JJColorPickerView.OnColorChangedListener() {

			@Override
			public void onColorChanging(int color, int originalColor,
					float saturation) {
				// colorPickStatus 1 edits the background, otherwise the font colour
				if (colorPickStatus == 1) {
					// The colour is saved first and then applied, so the stored value and the
					// screen agree while the picker is dragged.
					AppContext.putIntPreference("bgColor",
							color);
					setBackGroundBg(color);
					setBackGroundColor(color);

				} else {
					AppContext
							.putIntPreference("fontColor",
									color);
					setFontColor(color);

				}
				// The RGB text follows the picked colour for both background and font edits.
				setTextRgbColor(color);

			}

			@Override
			public void onColorChanged(float leftX,
					float leftY,
					float rightX,
					float rightY,
					int color) {
				// Only the colour under edit has its picker coordinates saved, so background and
				// font each keep their own four values.
				if (colorPickStatus == 1) {
					AppContext.putFloatPreference("bg_leftX",
							leftX);
					AppContext.putFloatPreference("bg_leftY",
							leftY);
					AppContext.putFloatPreference("bg_rightX",
							rightX);
					AppContext.putFloatPreference("bg_rightY",
							rightY);
					// When the isDay preference is true, the colour goes under the night keys.
					// This matches the rest of this method, where isDay true selects the night
					// drawables.
					if (AppContext.getBPreference("isDay")) {

						AppContext.putIntPreference(
								"nightBg", color);

					} else {

						AppContext.putIntPreference(
								"dayBg", color);
					}

				} else {
					AppContext.putFloatPreference("font_leftX",
							leftX);
					AppContext.putFloatPreference("font_leftY",
							leftY);
					AppContext.putFloatPreference("font_rightX",
							rightX);
					AppContext.putFloatPreference("font_rightY",
							rightY);
					if (AppContext.getBPreference("isDay")) {

						AppContext.putIntPreference(
								"nightFontColor",
								color);

					} else {

						AppContext.putIntPreference(
								"dayFontColor",
								color);
					}
				}

			}
		});

		color_bg_color_ll.setOnClickListener(this);
		define_bg_color_tv.setOnClickListener(this);
		define_font_color_tv.setOnClickListener(this);
		download_xf_tv.setOnClickListener(this);
		// The listener is attached before setProgress below, so restoring the speed already calls
		// onProgressChanged if the value differs.
		sound_speed_seekbar.setOnSeekBarChangeListener(this);
		finish_read_novel_rl.setOnClickListener(this);
		turn_screen_rl.setOnClickListener(this);
		sound_bookmark_iv.setOnClickListener(this);

		// The speed is stored as a string and scaled by 10 for the bar, so the default "5" gives
		// progress 50. A non-numeric stored value makes Integer.valueOf throw here.
		sound_speed_seekbar.setProgress(Integer.valueOf(AppContext
				.getStringPreference("BaiDuspeed_preference", "5")) * 10);
		// When fontStyleIsFt is false and isDay is false, no background is set and the layout's
		// own icon stays.
		if (fontStyleIsFt) {
			if (!isDay) {
				font_ft_change_iv
						.setBackgroundResource(R.drawable.complex_style_btn);
			} else {
				font_ft_change_iv
						.setBackgroundResource(R.drawable.complex_style_night_btn);
			}
		} else if (isDay) {
			font_ft_change_iv
					.setBackgroundResource(R.drawable.familiar_style_night_btn);
		}

		// The label shows the same scaled value as the bar, for example "50" for the default.
		sound_speed_tv.setText(String.valueOf(Integer.valueOf(AppContext
				.getStringPreference("BaiDuspeed_preference", "5")) * 10));

		setContentBookName();

		// The radio buttons are checked before their listeners are attached, so this restore does
		// not reach onCheckedChanged.
		if (!isDay) {
			radio_day_rb.setChecked(false);
			radio_day_rb_day.setChecked(true);
		} else {
			radio_night_rb.setChecked(true);
			radio_day_rb_day.setChecked(false);
		}

		if (!AppContext.getBPreference("isFirstUserSound")) {
			sound_red_point_iv.setVisibility(View.VISIBLE);
		} else {
			sound_red_point_iv.setVisibility(View.GONE);
		}
		// Both red points are hidden only when both tip flags are true. Either flag unset shows
		// them both.
		if (AppContext.getBPreference("readpage_advance_tips")
				&& AppContext
						.getBPreference("readpage_adv_hide_emptyLine")) {
			advance_setting_point_iv.setVisibility(View.GONE);
			aa_red_point_iv.setVisibility(View.GONE);
		} else {
			advance_setting_point_iv.setVisibility(View.VISIBLE);
			aa_red_point_iv.setVisibility(View.VISIBLE);
		}
		mlight_seekbar = (SeekBar) findViewById(R.id.mlight_seekbar);
		mlight_day_seekbar = (SeekBar) findViewById(R.id.mlight_day_seekbar);

		customFontStyle = AppContext
				.getStringPreference("customfontStyle",
						"系统字体");
		boolean isUserSystemLight = AppContext
				.getBPreference("isUserSystemLight");
		// With system brightness in use, the stored value only moves the two bars; the window
		// brightness is not changed here.
		if (isUserSystemLight) {
			if (!isDay) {
				system_light_iv
						.setBackgroundResource(R.drawable.read_sys_btn_checked);
				system_light_day_iv
						.setBackgroundResource(R.drawable.read_sys_btn_checked);
			} else {
				system_light_iv
						.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
				system_light_day_iv
						.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
			}

			// The two bars are set before their listener is attached, so these restores do not
			// call onProgressChanged.
			int brightNess = AppContext.getIntPreference(
					"brightNess", 0);
			mlight_seekbar.setProgress(brightNess);
			mlight_day_seekbar.setProgress(brightNess);
		} else {
			if (!isDay) {
				system_light_iv
						.setBackgroundResource(R.drawable.read_sys_btn_normal);
				system_light_day_iv
						.setBackgroundResource(R.drawable.read_sys_btn_normal);
			} else {
				system_light_iv
						.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
				system_light_day_iv
						.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
			}
			int brightNess = AppContext.getIntPreference(
					"brightNess", 0);
			// A stored 0 counts as "never set". Then the current screen brightness is shown on
			// both bars and applied again.
			if (brightNess != 0) {
				mlight_seekbar.setProgress(brightNess);
				mlight_day_seekbar.setProgress(brightNess);
				SystemWorkUtils.setBrightness(this, brightNess);
			} else {
				// getScreenBrightness is read three times. The bars and the applied value match
				// only if the reading does not change in between.
				mlight_seekbar.setProgress(SystemWorkUtils
						.getScreenBrightness(this));
				mlight_day_seekbar.setProgress(SystemWorkUtils
						.getScreenBrightness(this));
				SystemWorkUtils.setBrightness(this,
						SystemWorkUtils.getScreenBrightness(this));
			}
		}

		initSystemBattery();

		btn_top_right1.setOnClickListener(this);
		btn_top_right2.setOnClickListener(this);
		btn_top_right3.setOnClickListener(this);
		btn_top_right4.setOnClickListener(this);
		btn_top_right5.setOnClickListener(this);
		pager_comment_iv.setOnClickListener(this);
		pager_share_iv.setOnClickListener(this);
		time_task_ll.setOnClickListener(this);
		backToStart_iv.setOnClickListener(this);

		btn_top_left.setOnClickListener(this);

		middle_rl.setOnClickListener(this);

		font_change_rl.setOnClickListener(this);
		light_change_rl.setOnClickListener(this);
		progress_change_rl.setOnClickListener(this);
		direction_change_rl.setOnClickListener(this);
		catalogu_change_rl.setOnClickListener(this);

		radio_day_rb_day.setOnCheckedChangeListener(this);
		radio_night_rb_day.setOnCheckedChangeListener(this);

		radio_day_rb.setOnCheckedChangeListener(this);
		radio_night_rb.setOnCheckedChangeListener(this);

		mlight_seekbar.setOnSeekBarChangeListener(this);
		mlight_day_seekbar.setOnSeekBarChangeListener(this);

		user_timer_task_cb.setOnCheckedChangeListener(this);

		// The listener is attached before setChecked, so restoring isPagerSkipWords calls
		// onCheckedChanged when the stored value is true.
		skip_words_cb.setOnCheckedChangeListener(this);
		skip_words_cb.setChecked(AppContext
				.getBPreference("isPagerSkipWords"));

		speak_only_wifi_cb.setOnCheckedChangeListener(this);
		// The label text follows the SpeakOnlyWIFI preference. It is set before the box is ever
		// toggled.
		if (AppContext.getBPreference("SpeakOnlyWIFI")) {
			speak_only_wifi_cb.setText("无wifi时用流量");
		} else {
			speak_only_wifi_cb.setText("无wifi时用离线");
		}

		advance_option_rl.setOnClickListener(this);
		font_ft_change_rl.setOnClickListener(this);

		// Only with isDay true is the menu background changed. Otherwise the layout's own
		// background stays.
		if (isDay) {
			setGlobalMenuBg(isDay);
		}
	}

    /**
     * Reads the stored preference (default 0) only while the field holds -1, then keeps the value
     * it read.
     */
    private int getChapterAutoDownloadCount() {
        if (chapterAutoDownloadCount == -1) {
            chapterAutoDownloadCount = AppContext.getIntPreference("chapterAutoDownloadCount", 0);
        }
        return chapterAutoDownloadCount;
    }

    /**
     * bgLength picks a preset pair: 0 to 14 are fixed background and font colours, each with its
     * own day and night pair. 15 opens the custom colour picker. Any other value changes nothing.
     */
    protected void setBgColorAndFontColor(boolean isNight, int bgLength) {
        switch (bgLength) {
            case 0:
                if (isNight) {
                    setDefualSelectColor(1044481, -3287405, isNight);
                } else {
                    setDefualSelectColor(1044486, -7311235, isNight);
                }
                break;
            case 1:
                if (isNight) {
                    setDefualSelectColor(1044482, -2754561, isNight);
                } else {
                    setDefualSelectColor(1044487, -15840897, isNight);
                }
                break;
            case 2:
                if (isNight) {
                    setDefualSelectColor(1044483, -12299689, isNight);
                } else {
                    setDefualSelectColor(1044488, -7961482, isNight);
                }
                break;
            case 3:
                if (isNight) {
                    setDefualSelectColor(1044484, -5197386, isNight);
                } else {
                    setDefualSelectColor(1044489, -10127751, isNight);
                }
                break;
            case 4:
                if (isNight) {
                    setDefualSelectColor(1044485, -3289651, isNight);
                } else {
                    setDefualSelectColor(1044496, -13421773, isNight);
                }
                break;
            case 5:
                if (isNight) {
                    setDefualSelectColor(-15460832, -12236965, isNight);
                } else {
                    setDefualSelectColor(-852228, -8684677, isNight);
                }
                break;
            case 6:
                if (isNight) {
                    setDefualSelectColor(-12432560, -9009012, isNight);
                } else {
                    setDefualSelectColor(-2560528, -9067607, isNight);
                }
                break;
            case 7:
                if (isNight) {
                    setDefualSelectColor(-13619152, -10527911, isNight);
                } else {
                    setDefualSelectColor(-856868, -5733276, isNight);
                }
                break;
            case 8:
                if (isNight) {
                    setDefualSelectColor(-12764336, -11509651, isNight);
                } else {
                    setDefualSelectColor(-472631, -8165510, isNight);
                }
                break;
            case 9:
                if (isNight) {
                    setDefualSelectColor(-12360346, -8876150, isNight);
                } else {
                    setDefualSelectColor(-135449, -9474193, isNight);
                }
                break;
            case 10:
                if (isNight) {
                    setDefualSelectColor(-12240835, -9343633, isNight);
                } else {
                    setDefualSelectColor(-1718835, -5737086, isNight);
                }
                break;
            case 11:
                if (isNight) {
                    setDefualSelectColor(-16777216, -12434878, isNight);
                } else {
                    setDefualSelectColor(-4088036, -16777216, isNight);
                }
                break;
            case 12:
                if (isNight) {
                    setDefualSelectColor(-14540254, -12434878, isNight);
                } else {
                    setDefualSelectColor(-3416337, -10000537, isNight);
                }
                break;
            case 13:
                if (isNight) {
                    setDefualSelectColor(-12429729, -9078921, isNight);
                } else {
                    setDefualSelectColor(-7754586, -12553881, isNight);
                }
                break;
            case 14:
                if (isNight) {
                    setDefualSelectColor(-11509651, -8487298, isNight);
                } else {
                    setDefualSelectColor(-1115410, -13227475, isNight);
                }
                break;
            case 15:
                showCustomColorPk();// 自定义背景与文字
                break;
        }
    }

    /**
     * Night and day pairs go to separate keys, so switching modes can restore each one. The plain
     * "fontColor" and "bgColor" keys always hold the pair applied last, whichever mode it came
     * from.
     */
    private void setDefualSelectColor(int bgColor, int fontColor,
                                      boolean isNight) {
        if (isNight) {
            AppContext.putIntPreference("nightBg", bgColor);
            AppContext.putIntPreference("nightFontColor", fontColor);
        } else {
            AppContext.putIntPreference("dayBg", bgColor);
            AppContext.putIntPreference("dayFontColor", fontColor);
        }
        AppContext.putIntPreference("fontColor", fontColor);

        AppContext.putIntPreference("bgColor", bgColor);
        this.setFontColor(fontColor);
        this.setGlobalBg(bgColor);
        this.setBackGroundBg(bgColor);
    }

    /**
     * Converts only when traditional script is on and a book name is known.
     */
    private void setContentBookName() {
        if (bookName != null) {
            if (fontStyleIsFt == true) {
                s2tOrt2s(fontStyleIsFt, bookName);
            }
        }
    }

    /**
     * durTimes is a number of seconds. The value 4 cancels a running countdown. When no task
     * exists, 4 falls through and starts a countdown like any other value.
     */
    private void startTimerTask(long durTimes) {
        if (durTimes == 4 && null != timerTask) {
            timerTask.cancel();
            timerTask = null;
            timer = null;
        } else {
            // Each tick sends TIMER_TASK_REFRESH carrying the seconds still left. For example, 1800 gives
            // 1740 after the first minute and 0 after the thirtieth.
            activeTimes = durTimes;
            // The old task is cancelled before the new one is made, so two tasks never lower
            // activeTimes at once.
            if (null != timerTask) {
                timerTask.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    activeTimes = activeTimes - 60;
                    Message message = Message.obtain();
                    message.what = TIMER_TASK_REFRESH;
                    Bundle bundle = new Bundle();
                    bundle.putLong("activeTime", activeTimes);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            };
            // The first tick comes after a full minute, then one every minute.
            timer.schedule(timerTask, 60000, 60 * 1000);
        }
    }

    /**
     * Shrinks the middle area to half the screen width and a third of its height, e.g. 1080x1920
     * becomes 540x640.
     */
    private void changeMiddleRlSize() {
        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) middle_rl
                .getLayoutParams();
        laParams.width = AppContext.SCREENWIDTH / 2;
        laParams.height = AppContext.SCREENHEIGHT / 3;
        middle_rl.setLayoutParams(laParams);
    }

    /**
     * Restores the middle area to the full screen size.
     */
    private void changeMiddleRlSize1() {
        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) middle_rl
                .getLayoutParams();
        laParams.width = AppContext.SCREENWIDTH;
        laParams.height = AppContext.SCREENHEIGHT;
        middle_rl.setLayoutParams(laParams);
    }

    @Override
    protected void onDestroy() {
        // A destroy within a second of the last pause writes no history entry.
        if (System.currentTimeMillis() - pauseTime > 1000 && pagefactory != null) {
            System.out.println("做记录");
            insertToReadHistory(novelId, bookName, authorname, cover, novelintro,
                    String.valueOf(itemChapterIdInt), chapterCounts);
        }
        // Set before the requests are cancelled.
        isStopSoundMsg = true;
        if (handler != null) {
            handler.cancel(true);
        }
        if (copyRightHandler != null) {
            copyRightHandler.cancel(true);
        }
        if (checkUpdateHandler != null) {
            checkUpdateHandler.cancel(true);
        }
        if (searchChapterHandler != null) {
            searchChapterHandler.cancel(true);
        }
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        if (getBottomInfoHandler != null) {
            getBottomInfoHandler.cancel(true);
        }
        // The bookshelf refreshes history; isFreshLocal tells it whether the book came from a
        // local file.
        Intent intent = new Intent(
                "NoticeBoookShelfToRefreshHistory");
        if (!isReadLocalFile) {
            intent.putExtra("isFreshLocal", false);
        } else {
            intent.putExtra("isFreshLocal", true);
        }
        sendBroadcast(intent);

        if (mTts != null || mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        destoryNotificationBar();
        // Clears the flag that marks this reader as open.
        AppContext.putPreference("pager_exist", false);
        // The page bitmaps are recycled after everything else that might still draw them, just
        // before super.
        recycleBitmap(mCurPageBitmap);
        recycleBitmap(mNextPageBitmap);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks the server whether a cached chapter has newer text. fileModifiedTime 0 means no local
     * time is known, and then no request is sent. Any earlier check still running is cancelled
     * first, so only one answer can reload the page.
     */
    protected void searchChapterUpdateAction(final int chapterIdx,
                                             final long fileModifiedTime) {
        if (null != searchChapterHandler) {
            searchChapterHandler.cancel(true);
        }
        String token = AppConfig.getAppConfig().getToken();
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("novelId", novelId);
        String isProtect = guardUpdateManager.queryIsGuard(novelId,
                String.valueOf(chapterIdx));
        // isProtect is sent only when the local guard table has an entry for this chapter.
        if (isProtect != null) {
            params.addBodyParameter("isProtect", isProtect);
        }
        if (0 != fileModifiedTime) {
            // 本地文件有最后修改时间
            String modifiedTime = SystemWorkUtils.changeTimeFormat(fileModifiedTime);
            params.addBodyParameter("updateTime", modifiedTime);
            params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this)));
            if (null != token) {
                params.addBodyParameter("token", token);
            }
            params.addBodyParameter("chapterId", String.valueOf(chapterIdx));
            searchChapterHandler = http
                    .send(HttpRequest.HttpMethod.POST,
                            AppConfig
                                    .getAppConfig()
                                    .getRequestUrl(
                                            AppConfig
                                                    .getAppConfig().NOVEL_CONTENT_PROTOCOL),
                            params, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    try {
                                        JSONObject searchjsonObject = new JSONObject(
                                                responseInfo.result);
                                        // A "code" key marks a lock, block or other refusal rather
                                        // than chapter text.
                                        if (searchjsonObject.has("code")) {
                                            // 锁章处理 禁章处理
                                            dealFingerMarkActions(novelId,
                                                    chapterIdx, responseInfo.result);
                                        } else {
                                            // A normal answer records code 1008080 for the
                                            // chapter, before the update check.
                                            checkAndUpdateFingerMark(
                                                    "1008080",
                                                    chapterIdx);
                                            String tempHasUpdate = searchjsonObject
                                                    .getString("update");
                                            // "0" means the local copy is current; nothing is
                                            // saved or reloaded.
                                            if (!"0".equals(tempHasUpdate)) {
                                                String decodeKeys;
                                                if ("".equals(AppContext.NEWREADENCODE_PWD)) {
                                                    AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
                                                }
                                                // A logged-in user's key is the stored password
                                                // followed by the token, so text fetched under one
                                                // login decodes only with the same token.
                                                if (null != AppConfig.getAppConfig().getToken()) {
                                                    decodeKeys = AppContext.NEWREADENCODE_PWD
                                                            + AppConfig.getAppConfig().getToken();
                                                } else {
                                                    decodeKeys = AppContext.NEWREADENCODE_PWD;
                                                }

                                                List<String> encryptField = null;
                                                // encryptField lists which of chapterName, content,
                                                // sayBody and upDown arrive encoded. When the key is
                                                // missing or the array is empty, all four are used
                                                // as they are.
                                                if (searchjsonObject
                                                        .has("encryptField")) {
                                                    JSONArray jsonArray2 = searchjsonObject
                                                            .getJSONArray("encryptField");
                                                    if (jsonArray2.length() > 0) {
                                                        encryptField = new ArrayList<String>();
                                                        for (int i = 0; i < jsonArray2
                                                                .length(); i++) {
                                                            encryptField
                                                                    .add(jsonArray2
                                                                            .getString(i));
                                                        }
                                                    }
                                                }
                                                String chapterName = searchjsonObject
                                                        .getString("chapterName");
                                                if (encryptField != null
                                                        && encryptField
                                                        .contains("chapterName")) {
                                                    chapterName = PhpDes
                                                            .decodeValue(
                                                                    decodeKeys,
                                                                    chapterName);
                                                }
                                                String content = searchjsonObject
                                                        .getString("content");
                                                if (encryptField != null
                                                        && encryptField
                                                        .contains("content")) {
                                                    content = PhpDes
                                                            .decodeValue(
                                                                    decodeKeys,
                                                                    content);
                                                }
                                                String sayBody = searchjsonObject
                                                        .getString("sayBody");
                                                if (encryptField != null
                                                        && encryptField
                                                        .contains("sayBody")) {
                                                    sayBody = PhpDes
                                                            .decodeValue(
                                                                    decodeKeys,
                                                                    sayBody);
                                                }
                                                String upDown = searchjsonObject
                                                        .getString("upDown");
                                                if (encryptField != null
                                                        && encryptField
                                                        .contains("upDown")) {
                                                    upDown = PhpDes
                                                            .decodeValue(
                                                                    decodeKeys,
                                                                    upDown);
                                                }

                                                final JSONObject finalSearchjsonObject = searchjsonObject;
                                                // The new protect flag is written to the guard table
                                                // on a separate thread. A missing "isProtect" key
                                                // prints the exception and leaves the table
                                                // unchanged.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String isProtect = null;
                                                        try {
                                                            isProtect = finalSearchjsonObject
                                                                    .getString("isProtect");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (isProtect != null) {
                                                            guardUpdateManager
                                                                    .update(novelId,
                                                                            String.valueOf(chapterIdx),
                                                                            isProtect);
                                                        }
                                                    }
                                                }).start();
                                                // Turns escaped markup in the author note into line
                                                // breaks and spaces before the text is saved.
                                                sayBody = sayBody
                                                        .replaceAll(
                                                                "&lt;br&gt;",
                                                                "\r\n");
                                                sayBody = sayBody
                                                        .replaceAll(
                                                                "&lt;br/&gt;&lt;br/&gt;",
                                                                "\r\n");
                                                sayBody = sayBody
                                                        .replaceAll(
                                                                "&nbsp;&nbsp;",
                                                                "  ");
                                                sayBody = sayBody
                                                        .replaceAll(
                                                                "&amp;#160;",
                                                                " ");
                                                // Same clean-up for the chapter body.
                                                content = content
                                                        .replaceAll(
                                                                "&lt;br/&gt;",
                                                                "\r\n");
                                                content = content
                                                        .replaceAll(
                                                                "&lt;br&gt;",
                                                                "\r\n");
                                                content = content
                                                        .replaceAll(
                                                                "&amp;#160;",
                                                                " ");
                                                // The cache folder for this novel is created on
                                                // first use.
                                                File file = new File(
                                                        FileUtil.getInstance()
                                                                .getDownloadFile()
                                                                + "novelcache/"
                                                                + novelId);
                                                if (!file.exists()) {
                                                    file.mkdirs();
                                                }
                                                // This path must equal the folder and file name
                                                // passed to save below, because initBookFactory
                                                // reopens it.
                                                String filePath = file + "/"
                                                        + chapterIdx
                                                        + FileUtil.BOOKFORMAT;

                                                String saveString;
                                                // upDown "0" puts the author note above the chapter
                                                // text; any other value puts it below. When sayBody
                                                // or upDown is empty, only the heading and text are
                                                // stored, e.g. "第12章      name" followed by a blank
                                                // line and the content.
                                                if (!"".equals(sayBody)
                                                        && !"".equals(upDown)) {
                                                    if ("0".equals(upDown)) {
                                                        saveString = "第"
                                                                + chapterIdx
                                                                + "章      "
                                                                + chapterName
                                                                + "\r\n\r\n作者有话要说:\r\n"
                                                                + sayBody
                                                                + "\r\n-----------------------\r\n\r\n"
                                                                + content;
                                                    } else {
                                                        saveString = "第"
                                                                + chapterIdx
                                                                + "章      "
                                                                + chapterName
                                                                + "\r\n\r\n"
                                                                + content
                                                                + "\r\n\r\n\r\n-----------------------\r\n作者有话要说:\r\n\r\n"
                                                                + sayBody;
                                                    }
                                                } else {
                                                    saveString = "第"
                                                            + chapterIdx
                                                            + "章      "
                                                            + chapterName
                                                            + "\r\n\r\n"
                                                            + content;
                                                }
                                                DiskCacheImpl
                                                        .getInstance()
                                                        .save(saveString,
                                                                file + "",
                                                                chapterIdx
                                                                        + FileUtil.BOOKFORMAT,
                                                                true);
                                                // 刷新阅读界面
                                                itemChapterIdInt = chapterIdx;
                                                initBookFactory(filePath, 0,
                                                        chapterIdx);
                                                T
                                                        .show(NovelPager_Act.this,
                                                                "检测到章节内容有更新，替换成功!",
                                                                Toast.LENGTH_SHORT);
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A failed request leaves the cached chapter as it is, with no
                                // message.
                                @Override
                                public void onFailure(HttpException error,
                                                      String msg) {
                                }
                            });
        }
    }

    /**
     * Handles a refusal code from the chapter request. 1059 shows the block message and then
     * deletes the whole novel cache. 1044 and 1062 record the code and cover the page with a lock
     * notice. 1049 shows the block message and deletes this chapter's downloaded and cached files.
     * 1025 acts only when "islock" is present and not "0". Other codes are ignored. A missing key
     * throws, is printed, and skips the steps after it, e.g. the cache delete in 1059.
     */
    protected void dealFingerMarkActions(final String novelId, int chapterIdx, String errorJson) {
        try {
            JSONObject jsonObject = new JSONObject(errorJson);
            String actionCode = jsonObject.getString("code");
            if ("1059".equals(actionCode)) {
                // 删除缓存
                String blockMsg = editBlockContent(chapterIdx,
                        jsonObject.getString("chapterName"),
                        jsonObject.getString("message"));
                // The block message is shown before the cache is deleted, using filePathCache.
                this.initBookFactory(filePathCache, 0, chapterIdx, blockMsg,
                        jsonObject.getString("chapterName"));
                FileUtil.getInstance().deleteTheNovelCache(novelId);
            } else if ("1044".equals(actionCode) || "1062".equals(actionCode)) {
                // 写finger mark 状态
                checkAndUpdateFingerMark(actionCode, chapterIdx);
                lockAction(jsonObject.getString("islock"), jsonObject.getString("message"));
            } else if ("1049".equals(actionCode)) {
                // 删除缓存
                String blockMsg = editBlockContent(chapterIdx,
                        jsonObject.getString("chapterName"),
                        jsonObject.getString("message"));
                this.initBookFactory(filePathCache, 0, chapterIdx, blockMsg,
                        jsonObject.getString("chapterName"));
                String filedownpath = FileUtil.getInstance().getDownloadFile()
                        + "noveldown/" + novelId + "/" + chapterIdx
                        + FileUtil.BOOKFORMAT;
                String filecachepath = FileUtil.getInstance().getDownloadFile()
                        + "novelcache/" + novelId + "/" + chapterIdx
                        + FileUtil.BOOKFORMAT;
                FileUtil.getInstance().deleteLocalFile(filedownpath);
                FileUtil.getInstance().deleteLocalFile(filecachepath);
            } else if ("1025".equals(actionCode)) {
                if (jsonObject.has("islock") && !"0".equals(jsonObject.getString("islock"))) {
                    String blockMsg = editBlockContent(chapterIdx,
                            jsonObject.getString("chapterName"),
                            jsonObject.getString("message"));
                    this.initBookFactory(filePathCache, 0, chapterIdx, blockMsg,
                            jsonObject.getString("chapterName"));
                    // 保存finger mark
                    checkAndUpdateFingerMark(actionCode, chapterIdx);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a lock overlay over the reading view. Its size comes from the stored screen width and
     * height preferences, which default to 0. An islock of "1" shows the grey icon and any other
     * value the red one. The back button closes the reader with the backward transition.
     */
    private void lockAction(String islock, String message) {
        RelativeLayout rootlayout = (RelativeLayout) findViewById(R.id.vertical_bg);
        View lock_view = View.inflate(this, R.layout.lock_error,
                null);
        LinearLayout lock_error_ll = (LinearLayout) lock_view
                .findViewById(R.id.lock_error);
        ImageView lock_error_iv = (ImageView) lock_view
                .findViewById(R.id.detail_locked_iv);
        TextView lock_error_tv = (TextView) lock_view
                .findViewById(R.id.detail_locked_tv);
        Button lock_error_btn = (Button) lock_view
                .findViewById(R.id.lock_err_back);
        rootlayout.addView(lock_view,
                AppContext.getIntPreference("android_screen_w", 0),
                AppContext.getIntPreference("android_screen_h", 0));
        if ("1".equals(islock)) {
            lock_error_iv.setBackgroundResource(R.drawable.grey_lock_icon);
        } else {
            lock_error_iv.setBackgroundResource(R.drawable.red_lock_icon);
        }
        lock_error_tv.setText(message);
        lock_error_ll.setVisibility(View.VISIBLE);
        lock_error_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NovelPager_Act.this.finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }

    /**
     * Saves the novel and chapter lock states as JSON in novelId.cp inside this novel's cache
     * folder.
     */
    private void writeFingerMark(String novel_status, String chaptersLocked) {
        try {
            JSONObject errorMsgJson = new JSONObject();
            errorMsgJson.put("novel_lock", novel_status);
            errorMsgJson.put("chapter_lock", chaptersLocked);
            WAFileUtil.wafSaveStrToFile(errorMsgJson.toString(),
                    FileUtil.getInstance().getDownloadFile() + "novelcache/" + novelId,
                    novelId + ".cp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
      }



    /**
     * 处理指纹标记
     * @param handlerType
     * @param currentChapter
     */
    private void checkAndUpdateFingerMark(String handlerType, int currentChapter) {
		try {
			if ("1044".equals(handlerType)) {
				String oldErrorRecord = WAFileUtil
						.wafGetSaveStrFromFile(FileUtil.getInstance()
                                .getDownloadFile()
                                        + "novelcache/"
                                        + novelId,
								novelId + ".cp");
				// 判断是否已经存在指纹标记
				if (!"".equals(oldErrorRecord)) {
					// An empty string read back means no record exists yet.
					JSONObject jsonObject = new JSONObject(oldErrorRecord);
					if (jsonObject.has("novel_lock")) {
						// Only an unlocked record is switched; its chapter list is kept, and a
						// record without novel_lock is left as it is.
						if ("0".equals(jsonObject.getString("novel_lock"))) {
							writeFingerMark("1",
                                    jsonObject.getString("chapter_lock"));
						}
					}
				} else {
					writeFingerMark("1", "");
				}
			} else if ("1025".equals(handlerType)) {// 单章执行
				String oldErrorRecord = WAFileUtil
						.wafGetSaveStrFromFile(FileUtil.getInstance()
                                .getDownloadFile()
                                        + "novelcache/"
                                        + novelId,
								novelId + ".cp");
				// 判断是否已经存在指纹标记
				if (!"".equals(oldErrorRecord)) {
					JSONObject jsonObject = new JSONObject(oldErrorRecord);
					if (jsonObject.has("chapter_lock")) {
						// Append only when the chapter is absent, for example "3,7" with chapter 9
						// becomes "3,7,9"; a chapter already listed returns without writing.
						String[] locksArrayd = jsonObject.getString(
								"chapter_lock").split(",");
						StringBuilder newLockChapters = new StringBuilder();
						for (int i = 0; i < locksArrayd.length; i++) {
							if (String.valueOf(currentChapter).equals(
									locksArrayd[i])) {
								return;
							} else {
								if (!"".equals(locksArrayd[i])) {
									newLockChapters.append(locksArrayd[i]
											+ ",");
								}
							}
						}
						newLockChapters.append(String.valueOf(currentChapter));
						writeFingerMark("0", newLockChapters
								.toString());// 生成新的章节封锁列表.
					}
				} else {
					writeFingerMark("0", String.valueOf(currentChapter));
				}
			} else if ("1008080".equals(handlerType)) {// 去除单章有封锁的情况
				String oldErrorRecord = WAFileUtil
						.wafGetSaveStrFromFile(FileUtil.getInstance()
                                .getDownloadFile()
                                        + "novelcache/"
                                        + novelId,
								novelId + ".cp");
				// 判断是否已经存在指纹标记
				if (!"".equals(oldErrorRecord)) {
					boolean isNovelLockChanged = false;
					boolean isChapterLockChange = false;
					JSONObject jsonObject = new JSONObject(oldErrorRecord);
					if (jsonObject.has("novel_lock")) {
						if ("1".equals(jsonObject.getString("novel_lock"))) {
							isNovelLockChanged = true;//全本封锁取消
						}
						// Throws JSONException when chapter_lock is missing; the catch below then
						// ends the method without writing.
						String[] locksArrayd = jsonObject.getString(
								"chapter_lock").split(",");
						StringBuilder newLockChapters = new StringBuilder();
						for (int i = 0; i < locksArrayd.length; i++) {
							if (String.valueOf(currentChapter).equals(
									locksArrayd[i])) {
								isChapterLockChange = true;
							} else {
								if (!"".equals(locksArrayd[i])) {
									newLockChapters.append(locksArrayd[i]
											+ ",");
								}
							}
						}
						// Written when the whole book was locked or the chapter was listed; the
						// chapter list is rewritten without the current chapter.
						if (isNovelLockChanged || isChapterLockChange) {
							// Removing the last listed chapter leaves a trailing comma to strip,
							// for example "3,7,9" minus 9 gives "3,7".
							if (newLockChapters.length() > 0
									&& ',' == newLockChapters.charAt(newLockChapters.length() - 1)) {
								newLockChapters.deleteCharAt(newLockChapters
										.length() - 1);
							}
							writeFingerMark("0", newLockChapters
									.toString());// 生成新的章节封锁列表.
						}
					}
				}
			} else if ("1008081".equals(handlerType)) {// 判断当下章节是否有封锁或者全本是否有封锁
				String oldErrorRecord = WAFileUtil
						.wafGetSaveStrFromFile(FileUtil.getInstance()
                                .getDownloadFile() + "novelcache/"
                                        + novelId,
								novelId + ".cp");
				// 判断是否已经存在指纹标记
				if (!"".equals(oldErrorRecord)) {
					JSONObject jsonObject = new JSONObject(oldErrorRecord);
					if (jsonObject.has("novel_lock")) {
						// A whole-book lock takes precedence, so the chapter list is only searched
						// when novel_lock is not "1".
						if (!"1".equals(jsonObject.getString("novel_lock"))) {
							String[] locksArrayd = jsonObject.getString(
									"chapter_lock").split(",");
							for (int i = 0; i < locksArrayd.length; i++) {
								// 需要遍历
								if (String.valueOf(currentChapter).equals(
										locksArrayd[i])) {
									String blockMsg = editBlockContent(
											currentChapter, "",
											"该章节已经被锁定!");
									initBookFactory(filePathCache,
											0, currentChapter,
											blockMsg, "");
									// The first matching chapter shows the block message and ends
									// the search.
									return;
								}
							}
						} else {
							String blockMsg = editBlockContent(
									currentChapter, "", "本文已经被锁定!");
							initBookFactory(filePathCache, 0,
									currentChapter, blockMsg, "");
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载指定章节内容；isPreLoad为真时表示预加载，isPreLoadNext表示向后加载
	 **/
	protected void loadNextPage(final int chapterIndex, final int arealitemChapterIdInt, final boolean isPreLoad, final boolean isPreLoadNext) {
		if (chapterIndex == 0) {
			getNovelCopyRight(isPreLoad, true, false);
			return;
		}

		if (isPreLoad) {
			String nextChapterPageCache = filePathCache + chapterIndex + FileUtil.BOOKFORMAT;
			if (FileUtil.getInstance().isFileExist(nextChapterPageCache)) {
				getChapterAutoDownloadCount();
				continueAutoDownLoad(chapterIndex, isPreLoadNext);
				return;
			} else {
				String nextChapterPagedown = filePathDown + chapterIndex + FileUtil.BOOKFORMAT; // 先查找文件是否存在
				if (FileUtil.getInstance().isFileExist(nextChapterPagedown)) {
					getChapterAutoDownloadCount();
					continueAutoDownLoad(chapterIndex, isPreLoadNext);
					return;
				}
			}
		}

		final String token = AppConfig.getAppConfig().getToken();
		if (!isPreLoad) {
			try {
				if (this.isFinishing()) {
					return;
				}
				this.loadingAnimDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override public void onCancel(DialogInterface dialog) {
					if (handler != null) {
						handler.cancel();
						handler = null;
						if (!isPreLoad) {
							httpTimeoutReConnection = 1;// 重置重连计数
							String blockMsg = editBlockContent(itemChapterIdInt,"", "获取章节失败,请检查网络连接!");
							initBookFactory(filePathCache, 0, itemChapterIdInt, blockMsg, "");
							content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
							content_refresh_bt.setVisibility(View.VISIBLE);
						}
						resetRecordDownloadCount();
					}
				}
			});
		}

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		HttpRequest.HttpMethod httpPostOrGet = HttpRequest.HttpMethod.POST;
		String reqUrl = AppConfig.getAppConfig().getRequestUrl(
				AppConfig.getAppConfig().NOVEL_CONTENT_PROTOCOL);

		final boolean isGoCdn = goCDN(chapterIndex);
		if (isGoCdn) {// 如果走CDN，获取参数的方式不同
			params.addQueryStringParameter("novelId", novelId);
			params.addQueryStringParameter("chapterId", String.valueOf(chapterIndex));
			reqUrl = AppConfig.getAppConfig()
					.getCDNRequestUrl( AppConfig.getAppConfig().NOVEL_CONTENT_PROTOCOL);
			httpPostOrGet = HttpRequest.HttpMethod.GET;
		} else {
			if (isPreLoad) {// 预加载标识
				params.addBodyParameter("readState", "readahead");
			}
			params.addBodyParameter("novelId", novelId);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));

			if (token != null) {
				params.addBodyParameter("token", token);
			}
			// 章节序号
			params.addBodyParameter("chapterId", String.valueOf(chapterIndex));
		}

		handler = http.send(httpPostOrGet, reqUrl, params,new RequestCallBack<String>() {
			@Override public void onSuccess(ResponseInfo<String> responseInfo) {
				closeLoadingDialog();
				handler = null;
				try {
					final JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("code")) {
						if (jsonObject.getString("code").equals(getResources().getString(R.string.token_permission_deny))) {
							vipStartChapterId = jsonObject.getString("vipChapterid");
							if (!isPreLoad) {
								itemChapterIdInt = chapterIndex;
								if(isGoCdn){
									loadNextPage(itemChapterIdInt, 0, false, true);
								} else {
									intent = new Intent(NovelPager_Act.this,UserLogin_Act.class);
									intent.putExtra("isRecharge", "novelpage");
									startActivityForResult(intent, 7001);
									T.show(NovelPager_Act.this,jsonObject.getString("message"),	Toast.LENGTH_SHORT);
								}
								chapter_num_tv.setText("第" + itemChapterIdInt + "章" + "  "+ jsonObject.getString("chapterName"));
								chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
								String blockMsg = editBlockContent(
										chapterIndex,jsonObject.getString("chapterName"),jsonObject.getString("message"));
								initBookFactory(filePathCache, 0,chapterIndex, blockMsg,	jsonObject.getString("chapterName"));
							}
							resetRecordDownloadCount();
							return;
						} else if (jsonObject.getString("code").equals(getResources().getString(R.string.read_permission_deny))) {
							if (!isPreLoad) {
								itemChapterIdInt = chapterIndex;
								if ("0".equals(jsonObject.getString("islock"))) {// 章节未被锁定
									intent = new Intent(NovelPager_Act.this,UnReadable_Act.class);
									intent.putExtra("novelId", novelId);
									intent.putExtra("bookName", bookName);
									intent.putExtra("point",jsonObject.getString("porint"));
									intent.putExtra("orignPoint",jsonObject.getString("originalPrice"));
									intent.putExtra("chapterCounts",chapterCounts);
									intent.putExtra("chapterId",String.valueOf(chapterIndex));
									Bundle bundle = new Bundle();
									bundle.putSerializable("novelObj",serializableNovel);
									intent.putExtras(bundle);

									String cpName = jsonObject.getString("chapterName");
									chapter_num_tv.setText("第" + chapterIndex
											+ "章" + "  " + cpName);
									chapterProcess_change_seekbar.setProgress(chapterIndex);
									String blockMsg = editBlockContent(
											chapterIndex,cpName,jsonObject.getString("message"));
									initBookFactory(filePathCache, 0,chapterIndex, blockMsg,jsonObject.getString("chapterName"));
									startActivity(intent);
									overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
								} else {// 章节已被锁定
									chapter_num_tv.setText("第"+ itemChapterIdInt + "章" + "  "+ jsonObject.getString("chapterName"));
									chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
									String blockMsg = editBlockContent(
											itemChapterIdInt,jsonObject.getString("chapterName"),jsonObject.getString("message"));
									initBookFactory(filePathCache, 0,itemChapterIdInt, blockMsg,jsonObject.getString("chapterName"));
									content_refresh_bt.setText(getString(R.string.pager_chapter_islocked_label));
									content_refresh_bt.setVisibility(View.VISIBLE);
									return;
								}
							}
							resetRecordDownloadCount();
							return;
						} else if (jsonObject.getString("code").equals("1049")) {
							if (!isPreLoad) {
								itemChapterIdInt = chapterIndex;
								T.show(NovelPager_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
								String blockMsg = editBlockContent(
										itemChapterIdInt,
										jsonObject.getString("chapterName"),
										jsonObject.getString("message"));
								initBookFactory(filePathCache, 0,itemChapterIdInt,blockMsg,
										jsonObject.getString("chapterName"));
							}
							continueAutoDownLoad(chapterIndex,isPreLoadNext);
							return;
						} else if (jsonObject.getString("code").equals("1044") ||"1062".equals(jsonObject.getString("code"))) {
							lockAction(jsonObject.getString("islock"),jsonObject.getString("message"));
							return;
						} else if (jsonObject.getString("code").equals("1013")) {
							Recharge_Notice_Dialog notice_Dialog = new Recharge_Notice_Dialog(NovelPager_Act.this,R.style.Dialog,jsonObject.getString("message"));
							notice_Dialog.setContentView(R.layout.dialog_delete_bookmark);
							notice_Dialog.show();
							if (!isPreLoad) {
								itemChapterIdInt = chapterIndex;
								String blockMsg = editBlockContent(itemChapterIdInt, jsonObject.getString("chapterName"), jsonObject.getString("message"));
								initBookFactory(filePathCache, 0,itemChapterIdInt, blockMsg,jsonObject.getString("chapterName"));
							}
							resetRecordDownloadCount();
							return;
						} else {
							if (!isPreLoad) {
								itemChapterIdInt = chapterIndex;
								T.show(NovelPager_Act.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
								String blockMsg = editBlockContent(itemChapterIdInt, jsonObject.getString("chapterName"), jsonObject.getString("message"));
								initBookFactory(filePathCache, 0,itemChapterIdInt, blockMsg,jsonObject.getString("chapterName"));
							}
							resetRecordDownloadCount();
							return;
						}
					}

					String tempHasUpdate = jsonObject.getString("update");
					if (!"0".equals(tempHasUpdate)) {
						// 初始化解密密码
						if ("".equals(AppContext.NEWREADENCODE_PWD)) {
							AppContext.NEWREADENCODE_PWD = new NativeReadPwd()
									.getNativeReadPwd();
						}
						String decodeKeys;
						if (AppConfig.getAppConfig().getToken() != null) {
							decodeKeys = AppContext.NEWREADENCODE_PWD
									+ AppConfig.getAppConfig().getToken();
						} else {
							decodeKeys = AppContext.NEWREADENCODE_PWD;
						}
						// 需要解密的字段
						List<String> encryptField = null;

						if (jsonObject.has("encryptField")) {
							JSONArray jsonArray2 = jsonObject.getJSONArray("encryptField");
							if (jsonArray2.length() > 0) {
								encryptField = new ArrayList<String>();
								for (int i = 0; i < jsonArray2.length(); i++) {
									encryptField.add(jsonArray2.getString(i));
								}
							}
						}

						String chapterName = jsonObject.getString("chapterName");
						if (encryptField != null
								&& encryptField.contains("chapterName")) {
							chapterName = PhpDes.decodeValue(decodeKeys,
									chapterName);
						}

						String content = jsonObject.getString("content");
						if (encryptField != null
								&& encryptField.contains("content")) {
							content = PhpDes.decodeValue(decodeKeys, content)
									.trim();
						}

						String sayBody = jsonObject.getString("sayBody");
						if (encryptField != null
								&& encryptField.contains("sayBody")) {
							sayBody = PhpDes.decodeValue(decodeKeys, sayBody);
						}

						String upDown = jsonObject.getString("upDown");
						if (encryptField != null
								&& encryptField.contains("upDown")) {
							upDown = PhpDes.decodeValue(decodeKeys, upDown);
						}
						// save is protect start
						new Thread(new Runnable() {
							@Override public void run() {
								try {
									String isProtect = jsonObject.getString("isProtect");
									if (isProtect != null) {
										String isProtect2 = guardUpdateManager.queryIsGuard(novelId,String.valueOf(chapterIndex));
										if (isProtect2 != null) {// 已有记录则更新
											guardUpdateManager.update(novelId,String.valueOf(chapterIndex),isProtect);
										} else {
											guardUpdateManager.insert(novelId,String.valueOf(chapterIndex),isProtect);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();
						// save is protect end
						sayBody = sayBody.replaceAll("&lt;br&gt;", "\r\n");
						sayBody = sayBody.replaceAll("&lt;br/&gt;&lt;br/&gt;","\r\n");
						sayBody = sayBody.replaceAll("&nbsp;&nbsp;", "  ");
						sayBody = sayBody.replaceAll("&amp;#160;", " ");
						content = content.replaceAll("&lt;br&gt;", "\r\n")
								.replaceAll("&lt;br/&gt;", "\r\n")
								.replaceAll("&quot;", "\"")
								.replaceAll("&amp;#160;", " ");

						File file = new File(FileUtil.getInstance()
								.getDownloadFile()
								+ "novelcache/"
								+ novelId);
						if (!file.exists()) {
							file.mkdirs();
						}
						String filePath = file + "/" + chapterIndex + FileUtil.BOOKFORMAT;
						String saveString;
						if (!"".equals(sayBody) && !"".equals(upDown)) {
							// 对作者有话要说进行解析，前后位置根据其标记
							if ("0".equals(upDown)) {// 表示作者说在前面
								saveString = "第" + chapterIndex + "章      "
										+ chapterName + "\r\n\r\n作者有话要说:\r\n"
										+ sayBody + "\r\n"
										+ "-----------------------" + "\r\n\r\n"
										+ content;
							} else {// 表示作者说在后面，显示在文章下面
								saveString = "第" + chapterIndex + "章      "
										+ chapterName + "\r\n\r\n" + content
										+ "\r\n\r\n\r\n" + "-----------------------"
										+ "\r\n作者有话要说:\r\n\r\n" + sayBody;
							}
						} else {// 没有作者说及标记的逻辑
							saveString = "第" + chapterIndex + "章      " + chapterName + "\r\n\r\n" + content;
						}

						getChapterAutoDownloadCount();

						if (chapterIndex - itemChapterIdInt >= 2) {// 超过两章以上，是自动下载预加载情况，文件保存在下载中
							File novelDownFile = new File(FileUtil.getInstance().getDownloadFile() + "noveldown/"+ novelId);
							if (!novelDownFile.exists()) {
								novelDownFile.mkdirs();
							}
							WAFileUtil.wafSaveStrWithDes(saveString,"" + novelDownFile, chapterIndex+ FileUtil.BOOKFORMAT);
						} else if (chapterIndex - itemChapterIdInt == 1 && chapterAutoDownloadCount > 0) {// 仅仅指下章且预加载次数大于零
							WAFileUtil.wafSaveStrWithDes(saveString,"" + file, chapterIndex + FileUtil.BOOKFORMAT);
							if (checkAutoDownloadUseable()) {// 自动下载可用时同时保存到下载目录
								File novelDownFile = new File(FileUtil.getInstance().getDownloadFile() + "noveldown/" + novelId);
								if (!novelDownFile.exists()) {
									novelDownFile.mkdirs();
								}
								WAFileUtil.wafSaveStrWithDes(saveString,"" + novelDownFile, chapterIndex+ FileUtil.BOOKFORMAT);
							}
						} else {
							WAFileUtil.wafSaveStrWithDes(saveString,"" + file, chapterIndex + FileUtil.BOOKFORMAT);
						}

						if (!isPreLoad) {// 针对界面的刷新
							itemChapterIdInt = chapterIndex;
							if (!isPreLoadNext) {
								resetSoundContentCounts();
							}
							initBookFactory(filePath,arealitemChapterIdInt,chapterIndex);

							if (itemChapterIdInt + 1 <= Integer.valueOf(chapterCounts)) {
								if (isPreLoadNext) {
									loadNextPage(itemChapterIdInt + 1, 0,true, isPreLoadNext);
								} else {
									loadNextPage(itemChapterIdInt - 1, 0,true, isPreLoadNext);
								}
							}
						} else if (chapterAutoDownloadCount != 0
								&& chapterAutoDownloadCount != 1) {// 对于预加载
							continueAutoDownLoad(chapterIndex,isPreLoadNext);
						}
					}
				} catch (Exception e) {
					if ("Error:No candidate servers found"
							.equals(responseInfo.result)) {
						T.show(NovelPager_Act.this,	"下一章被服务器不小心弄丢啦，暂时请先查看其他章节，技术小哥努力追回ing", Toast.LENGTH_SHORT);
					}

					if (itemChapterIdInt <= chapterIndex) {
						itemChapterIdInt = itemChapterIdInt - 1;
						if (itemChapterIdInt <= 0) {
							itemChapterIdInt = 1;
						}
					}

					resetRecordDownloadCount();
					e.printStackTrace();
				}
			}

			@Override public void onStart() {
				super.onStart();
				content_refresh_bt.setVisibility(View.GONE);
				Log.d("reader_dev", "onStart");
			}

			@Override public void onFailure(HttpException error,String msg) {
				if (AppContext.TIMEOUTRECONNECTIONCOUNT > httpTimeoutReConnection) {
					if (!isPreLoad) {
						httpTimeoutReConnection++;
						loadNextPage(chapterIndex,arealitemChapterIdInt,isPreLoad, isPreLoadNext);
					}
				} else {
					if (!isPreLoad) {
						String blockMsg = editBlockContent(itemChapterIdInt,"", "获取章节失败,请检查网络连接!");
						initBookFactory(filePathCache, 0,itemChapterIdInt, blockMsg, "");
						content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
						content_refresh_bt.setVisibility(View.VISIBLE);
					}
					closeLoadingDialog();
				}
				handler = null;
			}
		});
	}
	
	/**
	 * Returns true only when CDN is enabled, vipStartChapterId holds an integer, and the chapter
	 * comes before the VIP start or the VIP start is 0. With start "30", chapter 29 gives true and
	 * chapter 30 gives false. A null, empty or non-numeric id gives false.
	 */
	private boolean goCDN(int itemChapterIdInt) {
		if (AppConfig.getAppConfig().getCdnEnable() != 0
				&& !"".equals(vipStartChapterId)
				&& vipStartChapterId != null) {
			try {
				int vipChapId = Integer.valueOf(vipStartChapterId);
				if (itemChapterIdInt < vipChapId || vipChapId == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * 连续 请求 下载 功能(对 预加载 、 向前加载 有效)
	 * @param curDownloadChapterID 当前 下载 章节
	 * @param isPreLoadNext true:向后加载 ; false : 向前加载
	 * */
	protected void continueAutoDownLoad(int curDownloadChapterID,
			boolean isPreLoadNext) {
		if (checkAutoDownloadUseable()) {
			// Each call loads at most one more chapter. With chapterAutoDownloadCount 3 the
			// counter goes 1, 2, 3 over three calls and is then reset to 0. A count of 1 stops at
			// once.
			if (recordDownloadConut == chapterAutoDownloadCount || chapterAutoDownloadCount  == 1) {
				// 目前已连续下载 完 预制数
				resetRecordDownloadCount();
			} else {
				recordDownloadConut++;
				if (isPreLoadNext) {
					// 如果该章节已 为 最后一章 ，则停止 继续下一章 的 连续缓存下载
					if (curDownloadChapterID + 1 <= Integer.valueOf(chapterCounts)) {
						loadNextPage(curDownloadChapterID + 1, 0, true, isPreLoadNext);
					} else {
						resetRecordDownloadCount();
					}
				} else {
					// Loading backward stops at chapter 1, the lowest id.
					if (curDownloadChapterID - 1 >= 1) {
						loadNextPage(curDownloadChapterID - 1, 0, true, isPreLoadNext);
					} else {
						resetRecordDownloadCount();
					}
				}
			}
		}
	}	

	/** 判断是 否 可以进行后台 自动 下载 */
	private boolean checkAutoDownloadUseable() {
		// Auto download runs on any network when "isWifiStateDownLoad" is set; otherwise only when
		// the network type reads exactly "Wi-Fi".
		if (AppContext.getBPreference("isWifiStateDownLoad")
				|| "Wi-Fi".equals(NetworkUtil.getCurrentNetworkType(NovelPager_Act.this))) {
			return true;
		}
		return false;
	}
	
	private void resetRecordDownloadCount() {
		recordDownloadConut = 0;
	}
	
	//******************************************点击 事件处理**************************************************************	
	/** 切换 是否 使用系统亮度 */
	private void setReadbgSystemLight() {
		boolean isUserSystemLight = AppContext.getBPreference("isUserSystemLight");
		if (isUserSystemLight) {//当前使用系统亮度，切换为自定义亮度
			AppContext.putPreference("isUserSystemLight", false);
			// The night drawables are used only when isDay is true.
			if (!isDay) {
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_normal);
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_normal);
			} else {
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
			}
			int brightNess = AppContext.getIntPreference("brightNess", 0);
			// A stored brightness of 0 means none was saved, so the current screen brightness is
			// applied instead.
			if (brightNess != 0) {
				SystemWorkUtils.setBrightness(this, brightNess);
			} else {
				SystemWorkUtils.setBrightness(this, SystemWorkUtils.getScreenBrightness(this));
			}
		} else {
			AppContext.putPreference("isUserSystemLight", true);
			if (!isDay) {
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_checked);
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_checked);
			} else {
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
			}
			SystemWorkUtils.setAutoBrightness(this);

		}
	
	}
	
	private void setTextRgbColor(int color) {
		try {
			// Drops the two alpha digits of the ARGB hex string, so -852228 gives "fff2fefc" and
			// shows "f2fefc". A string shorter than two characters, such as "0" for color 0,
			// throws and shows "ffffff".
			String tempColor = Integer.toHexString(color);
			tempColor = tempColor.substring(2, tempColor.length());
			color_bg_color_tv.setText("" + tempColor);
		} catch (Exception e) {
			color_bg_color_tv.setText("ffffff");
			e.printStackTrace();
		}
	}
	
	private void finishSoundPlay() {
		if (mTts != null || mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			isNeedContinueSound = false;
			sound_bar_ll.setVisibility(View.GONE);
			isSoundStart = false;
			isReadToolLineShow = true;
			T.show(NovelPager_Act.this, "朗读结束!", Toast.LENGTH_SHORT);
			changeMiddleRlSize();
			if (soundbarNotificationManager != null) {
				// Notification id 11 is cancelled here when reading ends.
				soundbarNotificationManager.cancel(11);
			}
		}
		// The timer is reset even when no synthesizer exists.
		finishTimerTask();
	}
	private void finishTimerTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timer = null;
		}
		// The countdown display returns to "00:00" whenever the timer is finished.
		time_notice_tv.setText("00:00");
		
		resetTimerAdapter();
	}
	
	private void downloadXFYY() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(AppConfig.getAppConfig().DOWNLOAD_SOUND_PLAYER_PROTOCOL);
		intent.setData(content_url);
		// startActivity throws when no app handles the VIEW intent; a toast is shown instead.
		try {
			startActivity(intent);
		} catch (Exception e) {
			T.show(NovelPager_Act.this, "异常，请检查手机是否有浏览器!", Toast.LENGTH_SHORT);
		}
	}
	
/** 延迟 恢复 色彩拾取器 游标位置 */
	private void setContrPkDefaultColor(final int contrNum) {
		Handler leftHandler = new Handler();
		// Runs 200 ms later on the Handler of the calling thread's Looper.
		leftHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				float leftXpos;
				float leftYpos;
				float rightXpos;
				float rightYpos;
				// contrNum 1 reads the background cursor keys; any other value reads the font
				// keys.
				if (contrNum == 1) {
					leftXpos = AppContext.getFloatPreference("bg_leftX", -200f);
					leftYpos = AppContext.getFloatPreference("bg_leftY", -200f);
					rightXpos = AppContext.getFloatPreference("bg_rightX", -200f);
					rightYpos = AppContext.getFloatPreference("bg_rightY", -200f);
				} else {
					leftXpos = AppContext.getFloatPreference("font_leftX", -200f);
					leftYpos = AppContext.getFloatPreference("font_leftY", -200f);
					rightXpos = AppContext.getFloatPreference("font_rightX", -200f);
					rightYpos = AppContext.getFloatPreference("font_rightY", -200f);
				}

				// -200 marks a position that was never saved. All four values must be saved, or
				// only the right cursor is placed, at (0, 100).
				if (leftXpos != -200f && leftYpos != -200f && rightXpos != -200f
						&& rightYpos != -200) {
					custom_color_pkv.setCursor(leftXpos, leftYpos, rightXpos, rightYpos);
				} else {
					custom_color_pkv.onlySetRightCursor(0f, 100f);
				}
				
			}
		}, 200);
	}
	
	/** 自定义 颜色 背景按钮点击 */
	private void showCustomColorPk() {
		potrait_light_change_day_ll.setVisibility(View.GONE);
		potrait_light_change_night_ll.setVisibility(View.GONE);
		animation = AnimationUtils.loadAnimation(
				this, R.anim.bottom_view_slide_in);
		custom_bg_color_ll.startAnimation(animation);
		custom_bg_color_ll.setVisibility(View.VISIBLE);
		// The bottom margin equals the stored virtual key height (0 when unset), which lifts the
		// panel by that amount.
		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) custom_bg_color_ll.getLayoutParams();
		int virtualKeyHeight = AppContext.getIntPreference("android_virtualkeyhigh", 0);
		laParams.setMargins(0, 0, 0, virtualKeyHeight);
		custom_bg_color_ll.setLayoutParams(laParams);
		// colorPickStatus 1 shows the background color; any other value shows the font color, each
		// with its own default.
		if (colorPickStatus == 1) {
			setTextRgbColor(AppContext.getIntPreference("bgColor", -852228));
		} else {
			setTextRgbColor(AppContext.getIntPreference("fontColor", -8684677));
		}
		setContrPkDefaultColor(1);
	}
	
	/** 评论新  */
	private void showPayCommentViewDialog() {
		CommentWithPayDialog commentWithPayDialog = new CommentWithPayDialog(this, R.style.Dialog, novelId, String.valueOf(itemChapterIdInt), "NovelPager_Act",new CommentWithPayDialog.CommentCallBackListerner() {
					
					@Override
					public void commentSucess(Comment itemComment, String active, String activeTips,
							String isShare, String shareContent) {
						//评论成功回调
						if ("1".equals(isShare)) {
							// A share response takes precedence over the activity tips.
							showShareDialog(shareContent,cover);
						} else if ("1".equals(active)) {
							// The tips arrive with an HTML-escaped line break, so "a&lt;br/&gt;b"
							// becomes "a\nb".
							String s = activeTips.replaceAll("&lt;br/&gt;", "\n");
							ActiveTipsDialog activeTipsDialog = new ActiveTipsDialog(NovelPager_Act.this, R.style.Dialog, s, new ActiveTipsDialog.CloseDialogActionListener() {
										
										@Override
										public void closeDialogAction() {
											
										}
									});
							activeTipsDialog.setContentView(R.layout.dialog_active_tips);
							activeTipsDialog.show();
						}
						
					}
					
					@Override
					public void commentFail() {
						
						
					}
				});
		commentWithPayDialog.setContentView(R.layout.view_comment_score_coment_layout);
		commentWithPayDialog.show();
		
	}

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
			T.show(this, "没有更多关键字了", Toast.LENGTH_SHORT);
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
					T.show(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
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
											message, Toast.LENGTH_SHORT);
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

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.chapterProcess_change_seekbar:
			if (!isReadLocalFile) {
				hideBottomLayout();

				// For online books the seek bar progress is the chapter index, so the drag target
				// becomes the current chapter before it is loaded from its first page.
				itemChapterIdInt = itemProgress;
				turnToPosChapter(itemProgress, 0, false);

				// The two go-back slots shift only when the target differs from the last recorded
				// jump. Example: slots (3, 5), drag to 12 gives (5, 12); dragging to 12 again
				// leaves them unchanged.
				if (goBackPosTwo != itemProgress) {
					goBackPosOne = goBackPosTwo;
					goBackPosTwo = itemProgress;// 获取当前章节值
				}
			} else {
				if (localFileChapterCounts > 1) {

					// For local files the progress is a position, not a chapter. Values under 1500
					// load from the start; larger values load at that position. Files with one
					// chapter or none are ignored.
					if (itemProgress < 1500) {
						fastLoadToProcess(0);
					} else {
						fastLoadPager(itemProgress);
					}

					checkCurrPageIndex();
				}
			}
			break;

		case R.id.fontsize_change_seekbar:
			fontSizeChangeAction(fontProcess);
			break;

		case R.id.mlight_seekbar:
			brightContrFinal(seekBar.getProgress());
			break;
		case R.id.mlight_day_seekbar:
			brightContrFinal(seekBar.getProgress());
			break;

		case R.id.sound_speed_seekbar:
			if ((mTts != null) || (mSpeechSynthesizer != null)) {
				String soundProcess = String.valueOf(seekBar.getProgress());
				// Speed is progress / 10, so 57 is stored as "5". A progress of 100 would give 10,
				// so it is stored as 9 and the value stays within 0 to 9.
				if ((Integer.valueOf(soundProcess)) / 10 == 10) {
					AppContext.putPreference("BaiDuspeed_preference", "9");
				} else {
					String baiDuSpeed = String.valueOf(Integer
							.valueOf(soundProcess) / 10);
					AppContext.putPreference("BaiDuspeed_preference", baiDuSpeed);
				}

				mSpeechSynthesizer.stop();// 先停止朗读再设置语速
				// 设置百度语音语速
				mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,
						AppContext.getStringPreference("BaiDuspeed_preference", "5"));
				// The current paragraph is spoken again from its start so the new speed is heard
				// at once; an empty paragraph is not sent to the synthesizer.
				resetSoundContentCounts();

				if (!("").equals(baiduSpeakContent[speakingNumber])) {
					mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
				}

				showNotification();
			}
			break;

		}
	}
	// 字体改变后续操作
	private void fontSizeChangeAction(int currSize) {
		// Sizes of 6 or less store "6" and leave curFontSize unchanged.
		if (currSize <= 6) {
			T.show(this,"再小就看不见字啦",Toast.LENGTH_SHORT);
			AppContext.putPreference("fontSize", "6");
		} else {
			curFontSize = currSize;
			AppContext.putPreference("fontSize", String.valueOf(currSize));
		}
	}

	// 亮度最终处理和重置
	private void brightContrFinal(int brightness) {
		// Stored brightness is never below 1. Setting it by hand turns off the system-light option
		// and resets both light icons.
		AppContext.putIntPreference("brightNess", brightness < 1 ? 1 : brightness);
		AppContext.putPreference("isUserSystemLight", false);
		if (!isDay) {
			system_light_iv
					.setBackgroundResource(R.drawable.read_sys_btn_normal);
			system_light_day_iv
					.setBackgroundResource(R.drawable.read_sys_btn_normal);
		} else {
			system_light_iv
					.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
			system_light_day_iv
					.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int idRes = buttonView.getId();

		switch (idRes) {
		case R.id.radio_day_rb:
			// The night panel and the day panel each have a day and a night button. Checking one
			// also checks its partner in the other panel and unchecks the opposite pair.
			if (radio_day_rb.isChecked()) {
				radio_day_rb_day.setChecked(true);
				radio_night_rb.setChecked(false);
				radio_night_rb_day.setChecked(false);
				isDay = false;
				AppContext.putPreference("isDay", false);

				animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
						R.anim.bottom_view_slide_out);
				potrait_light_change_night_ll.startAnimation(animation);
				potrait_light_change_night_ll.setVisibility(View.GONE);

				animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
						R.anim.bottom_view_slide_in);
				potrait_light_change_day_ll.startAnimation(animation);
				potrait_light_change_day_ll.setVisibility(View.VISIBLE);

				// The chosen background and font color are copied to the shared "bgColor" and
				// "fontColor" keys.
				int day_bg = AppContext.getIntPreference("dayBg", -852228);
				setGlobalBg(day_bg);
				setBackGroundBg(day_bg);
				pagefactory.setDay(isDay);
				AppContext.putIntPreference("bgColor", day_bg);

				int day_fonts_color = AppContext.getIntPreference("dayFontColor", -8684677);
				setFontColor(day_fonts_color);
				AppContext.putIntPreference("dayFontColor", day_fonts_color);
				AppContext.putIntPreference("fontColor", day_fonts_color);

				saveDnMode(false);
				setGlobalMenuBg(false);
				// An empty stored value falls back to line space 3 and page gap 1; a non-numeric
				// value makes Integer.valueOf throw.
				if (("").equals(AppContext.getStringPreference("lineSpace", ""))) {
					setLineSpace(3);
				} else {
					setLineSpace(Integer.valueOf(AppContext.getStringPreference("lineSpace", "")));
				}

				if (("").equals(AppContext.getStringPreference("pageGap", ""))) {
					setPageGap(1);
				} else {
					setPageGap(Integer.valueOf(AppContext.getStringPreference("pageGap", "")));
				}

			}
			break;
		case R.id.radio_day_rb_day:
			if (radio_day_rb_day.isChecked()) {
				radio_day_rb.setChecked(true);
				radio_night_rb.setChecked(false);
				radio_night_rb_day.setChecked(false);
				AppContext.putPreference("isDay", true);
				isDay = true;
			}
			break;
		case R.id.radio_night_rb:
			if (radio_night_rb.isChecked()) {
				radio_night_rb_day.setChecked(true);
				radio_day_rb_day.setChecked(false);
				radio_day_rb.setChecked(false);
				AppContext.putPreference("isDay", false);
				isDay = false;
			}
			break;
		case R.id.radio_night_rb_day:
			if (radio_night_rb_day.isChecked()) {
				radio_day_rb.setChecked(false);
				radio_day_rb_day.setChecked(false);
				radio_night_rb.setChecked(true);
				isDay = true;
				pagefactory.setDay(isDay);
				AppContext.putPreference("isDay", true);

				animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
						R.anim.bottom_view_slide_out);
				potrait_light_change_day_ll.startAnimation(animation);
				potrait_light_change_day_ll.setVisibility(View.GONE);

				animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
						R.anim.bottom_view_slide_in);
				potrait_light_change_night_ll.startAnimation(animation);
				potrait_light_change_night_ll.setVisibility(View.VISIBLE);

				int night_bg = AppContext.getIntPreference("nightBg", -15460832);
				setGlobalBg(night_bg);
				setBackGroundBg(night_bg);
				AppContext.putIntPreference("bgColor", night_bg);

				int night_fonts_color = AppContext.getIntPreference("nightFontColor", -12236965);
				setFontColor(night_fonts_color);
				AppContext.putIntPreference("nightFontColor", night_fonts_color);
				AppContext.putIntPreference("fontColor", night_fonts_color);

				saveDnMode(true);
				setGlobalMenuBg(true);
				if (("").equals(AppContext.getStringPreference("lineSpace", ""))) {
					setLineSpace(3);
				} else {
					setLineSpace(Integer.valueOf(AppContext.getStringPreference("lineSpace", "")));
				}

				if (("").equals(AppContext.getStringPreference("pageGap", ""))) {
					setPageGap(1);
				} else {
					setPageGap(Integer.valueOf(AppContext.getStringPreference("pageGap", "")));
				}

			}
			break;
		case R.id.skip_words_cb:
			if (skip_words_cb.isChecked()) {
				AppContext.putPreference("isPagerSkipWords", true);
			} else {
				AppContext.putPreference("isPagerSkipWords", false);
			}
			break;
		case R.id.user_timer_task_cb:
			if (user_timer_task_cb.isChecked()) {

				int timerIndex = -1;// 未选择定时项

				for (int i = 0; i < timersInfos.size(); i++) {
					if (timersInfos.get(i).isSelect()) {
						timerIndex = i;
						break;
					}
				}

				// When no timer item is selected, the first one is selected, so timersInfos must
				// not be empty here. The list is static and keeps its selection across instances
				// of this activity.
				if (timerIndex == -1) {
					timerIndex = 0;//默认选第一项
					timersInfos.get(timerIndex).setSelect(true);

					if (timer_Task_Choose_Adapter != null) {
						timer_Task_Choose_Adapter.setDate(timersInfos);
						timer_task_hrlv.setAdapter(this, timer_Task_Choose_Adapter);
					}
				}

				long durTimes = initTaskTimer(timerIndex);

				// If reading had started, playback resumes so the timer runs alongside the speech.
				if (isSoundStart) {
					mSpeechSynthesizer.resume();
					isSoundBarPlay = true;
				}

				startTimerTask(durTimes);

			} else {
				finishTimerTask();
			}
			break;
		}

	}

	// 清除定时任务选项
	private void resetTimerAdapter() {

		for (int i = 0; i < timersInfos.size(); i++) {
			timersInfos.get(i).setSelect(false);
		}

		timer_Task_Choose_Adapter.setDate(timersInfos);
		timer_task_hrlv.setAdapter(this, timer_Task_Choose_Adapter);

		// Unchecking the box goes through onCheckedChanged when this activity is the box's
		// listener, which ends the timer task.
		user_timer_task_cb.setChecked(false);
	}
	
	
	
	
	//显示状态栏
	private void showStatusBar() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Only the fullscreen bit is cleared; the other window flags are kept.
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(lp);
	}
	//隐藏状态栏
	private void hideStatusBar() {
		// The fullscreen flag is added only while readpagefullsreeen is false.
		if (!readpagefullsreeen) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();	// 获取当前窗口的布局参数
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;			// 添加到布局参数中
			getWindow().setAttributes(lp);
		}
	}

	// 跳转到下一章
	private void turnToNextChapter() {

		cancelAutoDownload();

		try {
			// The index is advanced before any file is checked, and the seek bar is set to it at
			// the end.
			itemChapterIdInt++;

			String nextChapterPageCache = filePathCache + itemChapterIdInt
					+ FileUtil.BOOKFORMAT;

			String nextChapterPageDown = filePathDown + itemChapterIdInt
					+ FileUtil.BOOKFORMAT;
			// 判断本地是否有缓存
			if (FileUtil.getInstance().isFileExist(nextChapterPageCache)
					|| FileUtil.getInstance().isFileExist(nextChapterPageDown)) {

				// When a chapter exists both as cache and as download, the cache copy is used.
				if (FileUtil.getInstance().isFileExist(nextChapterPageCache)) {
					initBookFactory(nextChapterPageCache, 0, itemChapterIdInt);
					recordClickAction(itemChapterIdInt);

				} else if (FileUtil.getInstance().isFileExist(
						nextChapterPageDown)) {
					initBookFactory(nextChapterPageDown, 0, itemChapterIdInt);
					recordClickAction(itemChapterIdInt);
				}

				checkChapterSaveTime(nextChapterPageCache, nextChapterPageDown,
						itemChapterIdInt);

				// 预加载下一章
				String realnextChapterPageCache = filePathCache
						+ (itemChapterIdInt + 1) + FileUtil.BOOKFORMAT;

				String realnextChapterPageDown = filePathDown
						+ (itemChapterIdInt + 1) + FileUtil.BOOKFORMAT;

				// With no network and the following chapter not stored locally, only a notice is
				// shown and nothing is preloaded.
				if ((NetworkUtil.getNetworkType(this) == 0)
						&& (!FileUtil.getInstance().isFileExist(
								realnextChapterPageCache) && !FileUtil
								.getInstance()
								.isFileExist(realnextChapterPageDown))) {
					T.show(this, getResources()
							.getString(R.string.notice_to_connection),
							Toast.LENGTH_SHORT);
				} else {
					// Preloading needs a network and stays within chapterCounts. Integer.valueOf
					// throws on a non-numeric count; the catch below then skips the seek bar
					// update.
					if (NetworkUtil.getNetworkType(this) != 0
							&& itemChapterIdInt + 1 <= Integer.valueOf(chapterCounts)) {
						loadNextPage(itemChapterIdInt + 1, 0, true, true);
					}
				}

			} else {

				//判断无网络连接
				if ((NetworkUtil.getNetworkType(this) == 0)) {

					// With no network and no local file, a page holding the error message is built
					// in place of the chapter.
					String blockMsg = editBlockContent(itemChapterIdInt, "",
							"获取章节失败,请检查网络连接!");
					initBookFactory(filePathCache, 0, itemChapterIdInt,blockMsg, "");

				} else {

					// 加载下一章
					loadNextPage(itemChapterIdInt, 0, false, true);
					
				}
			}
			
			chapterProcess_change_seekbar.setProgress(itemChapterIdInt);

		} catch (Exception e) {

		}
	}

	//章节记录
	private void recordClickAction(int chapterId) {

		// Chapter clicks are recorded only for online books, keyed by novelId.
		if (!isReadLocalFile) {
			ChapterClickManager chapterClickManager = new ChapterClickManager(
					this);
			String clickInfo = chapterClickManager
					.queryChapterClickInfo(novelId);

			//章节记录table
			StringBuilder chapterSb = new StringBuilder();
			if (clickInfo == null) {
				// Click records are stored as "chapter:count" pairs joined by commas, and a
				// chapter seen for the first time gets count 0. Example: "3:0,5:2" becomes
				// "3:0,5:3" after visiting 5, or "3:0,5:2,7:0" after visiting 7.
				chapterClickManager.insert(novelId, chapterId + ":" + 0);
			} else {
				if (clickInfo.contains(",")) {
					String[] clickChapters = clickInfo.split(",");

					boolean hasSomeChapter = false;
					for (int i = 0; i < clickChapters.length; i++) {
						String[] curChapterInfoArray = clickChapters[i]
								.split(":");
						String curCpt = curChapterInfoArray[0];
						String curCpC = curChapterInfoArray[1];

						if (curCpt.equals(String.valueOf(chapterId))) {
							hasSomeChapter = true;
							chapterSb.append(curCpt + ":"
									+ (Integer.valueOf(curCpC) + 1) + ",");
						} else {
							chapterSb.append(clickChapters[i] + ",");
						}
					}

					if (!hasSomeChapter) {
						chapterSb.append(chapterId + ":" + 0);
					}
				} else {
					String[] curChapterInfoArray = clickInfo.split(":");
					String curCpt = curChapterInfoArray[0];
					String curCpC = curChapterInfoArray[1];

					if (curCpt.equals(String.valueOf(chapterId))) {
						// A single record for the same chapter gets a trailing comma here, so
						// "3:1" becomes "3:2,"; the check below trims it.
						curCpt = curCpt + ":" + (Integer.valueOf(curCpC) + 1);
						chapterSb.append(curCpt + ",");
					} else {
						chapterSb.append(clickInfo + "," + chapterId + ":" + 0);
					}
				}

				// Every branch above appends at least one entry, so the builder is never empty
				// when its last character is read.
				if (',' == (chapterSb.toString().charAt(chapterSb.length() - 1))) {
					chapterSb.deleteCharAt(chapterSb.length() - 1);
				}

				chapterClickManager.updateClickCount(chapterSb.toString(),
						novelId);
			}
		}
	}

	// 后退
	private void turnToPreChapter(boolean isAutoTurn) {

		cancelAutoDownload();

		try {
			// -1 表示定位到章节末页，0 表示章节首页
			int itemI = isAutoTurn ? -1 : 0;
			itemChapterIdInt--;

			if (itemChapterIdInt < 0) {
				itemChapterIdInt = 0;
			}
			String nextChapterPageCache = filePathCache + itemChapterIdInt
					+ FileUtil.BOOKFORMAT;

			String nextChapterPageDown = filePathDown + itemChapterIdInt
					+ FileUtil.BOOKFORMAT;

			// 判断本地是否有缓存
			if (FileUtil.getInstance().isFileExist(nextChapterPageCache)
					|| FileUtil.getInstance().isFileExist(nextChapterPageDown)) {

				if (FileUtil.getInstance().isFileExist(nextChapterPageCache)) {

					resetSoundContentCounts();

					if (itemChapterIdInt == 0) {
						getNovelCopyRight(false, true, false);

					} else {
						initBookFactory(nextChapterPageCache, itemI,
								itemChapterIdInt);
						recordClickAction(itemChapterIdInt);
					}
				} else if (FileUtil.getInstance().isFileExist(
						nextChapterPageDown)) {

					resetSoundContentCounts();

					initBookFactory(nextChapterPageDown, itemI,
							itemChapterIdInt);
					recordClickAction(itemChapterIdInt);
				}

				//跳转章节 记录时间
				checkChapterSaveTime(nextChapterPageCache, nextChapterPageDown,
						itemChapterIdInt);

				// 预加载上一章
				if (itemChapterIdInt > 1) {
					String preChapterPageCache = filePathCache
							+ (itemChapterIdInt - 1) + FileUtil.BOOKFORMAT;

					String preChapterPageDown = filePathDown
							+ (itemChapterIdInt - 1) + FileUtil.BOOKFORMAT;
					if ((NetworkUtil.getNetworkType(this) != 0
							|| FileUtil.getInstance().isFileExist(preChapterPageCache)
							|| FileUtil.getInstance().isFileExist(preChapterPageDown))
							&& (itemChapterIdInt - 1) >= 1
							&& NetworkUtil.getNetworkType(this) != 0) {
						loadNextPage(itemChapterIdInt - 1, 0, true,
								false);
					}
				}

			} else {

				//判断无网络连接
				if ((NetworkUtil.getNetworkType(this) == 0)) {

					if (itemChapterIdInt == 0) {
						getNovelCopyRight(false, false, false);

					} else {
						String blockMsg = editBlockContent(itemChapterIdInt,
								"", "获取章节失败,请检查网络连接!");
						initBookFactory(filePathCache, 0, itemChapterIdInt,
								blockMsg, "");
					}

				} else if (NetworkUtil.getNetworkType(this) != 0) {
					// 加载上一章
					if (itemChapterIdInt == 0) {
						getNovelCopyRight(false, false, false);
					} else {
						loadNextPage(itemChapterIdInt, itemI, false, false);
					}
				}
			}
			
			chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
		} catch (Exception e) {

		}

	}

	// 跳转到指定章节
	private void turnToPosChapter(int curPosChapter, int itemI,
			boolean jumpMainThread) {

		cancelAutoDownload();

		try {
			String nextChapterPageCache = filePathCache + curPosChapter
					+ FileUtil.BOOKFORMAT;

			String nextChapterPageDown = filePathDown + curPosChapter
					+ FileUtil.BOOKFORMAT;

			// 判断本地是否有缓存
			if (FileUtil.getInstance().isFileExist(nextChapterPageCache)
					|| FileUtil.getInstance().isFileExist(nextChapterPageDown)) {

				if (FileUtil.getInstance().isFileExist(nextChapterPageCache)) {
					if (curPosChapter == 0) {
						getNovelCopyRight(false, true, false);
					} else {
						initBookFactory(nextChapterPageCache, itemI,
								curPosChapter);
						recordClickAction(curPosChapter);
					}
				} else if (FileUtil.getInstance().isFileExist(
						nextChapterPageDown)) {
					initBookFactory(nextChapterPageDown, itemI, curPosChapter);
					recordClickAction(curPosChapter);
				}
				checkChapterSaveTime(nextChapterPageCache, nextChapterPageDown,
						curPosChapter);

			} else {

				// Unlike the next and previous moves, a jump calls loadNextPage without checking
				// the network first.
				if (curPosChapter == 0) {
					getNovelCopyRight(false, false, false);

				} else {
					loadNextPage(curPosChapter, itemI, false, true);
				}

			}
			
			chapterProcess_change_seekbar.setProgress(curPosChapter);
		} catch (Exception e) {

		}

	}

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
		int virtualKeyHeight = AppContext.getIntPreference("android_virtualkeyhigh", 0);

		((RelativeLayout.LayoutParams) readpage_bottom_line_rl
				.getLayoutParams()).setMargins(0, 0, 0, virtualKeyHeight);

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
			Bitmap bgbitBitmap;
			try {
				bgbitBitmap = BitmapFactory.decodeStream(is, null, opt);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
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


    /**
     * Both page slots get the same bitmap, so the widget shows the redrawn page without a turn
     * between two different pages. An IOException from prePage is only logged and the page is
     * still redrawn.
     */
    private void fastLoadPager(int tempReadPosition) {
        fastLoadToProcess(tempReadPosition);
        try {
            boolean isShowBottomToolsView = pagefactory.prePage();
            if (isShowBottomToolsView) {
                showBottomLayout();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        pagefactory.onDraw(mCurPageCanvas);
        mPageWidget.invalidate();
        mPageWidget.setBitmaps(this.mCurPageBitmap, this.mCurPageBitmap, false);

    }

    // 设置屏幕超时的时间
    private void setScreenOverTime(int pos) {
        // Positions 0 to 2 map to 2, 5 and 15 minutes in milliseconds, e.g. 1000 * 60 * 5 =
        // 300000. Position 3 keeps the screen on, and any other value does nothing.
        if (pos == 0) {
            SystemWorkUtils.setScreenOffTime(1000 * 60 * 2, this); // 2分钟
        } else if (pos == 1) {
            SystemWorkUtils.setScreenOffTime(1000 * 60 * 5, this);// 5分钟
        } else if (pos == 2) {
            SystemWorkUtils.setScreenOffTime(1000 * 60 * 15, this);// 15分钟
        } else if (pos == 3){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any action except ACTION_UP turns the page, so holding the key keeps turning pages on
        // repeats. Returning false when volume paging is off or reading aloud leaves the key to
        // volume handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() != KeyEvent.ACTION_UP) {
            if (!notUseSoundKey && !isSoundStart) { // 允许音量键翻页且未在朗读
                try {
                    boolean isShowBottomToolsView = pagefactory.nextPage();
                    if (isShowBottomToolsView) {
                        showBottomLayout();
                    }
                    if (isFingerTurn) {
                        pagefactory.onDraw(mCurPageCanvas);
                    } else {
                        pagefactory.onDraw(mCurPageCanvas);
                    }
                    mPageWidget.invalidate();
                    mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (pagefactory.islastPage()) { // 当前章末页
                    if (isReadLocalFile) {
                        T.show(this, getResources().getString(R.string.pager_at_last), Toast.LENGTH_SHORT);
                    } else {
                        // chapterCounts must hold a number here. A chapter index at or beyond it
                        // counts as the last chapter and shows the end dialog instead of loading
                        // the next chapter.
                        if(itemChapterIdInt >= Integer.parseInt(chapterCounts)){
                            showUpdateOrGoCommentDialog(); // 弹出最后一页的对话框
                        }else{
                            turnToNextChapter();
                        }
                    }
                }
                return true;
            }
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() != KeyEvent.ACTION_UP) {
            if (!notUseSoundKey && !isSoundStart) {
                try {
                    boolean isShowBottomToolsView = pagefactory.prePage();
                    if (isShowBottomToolsView) {
                        showBottomLayout();
                    }

                    if (isFingerTurn) {
                        pagefactory.onDraw(mCurPageCanvas);
                    } else {
                        pagefactory.onDraw(mCurPageCanvas);
                    }
                    mPageWidget.invalidate();
                    mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (pagefactory.isfirstPage()) { // 当前章是首页
                    if (isReadLocalFile) {
                        T.show(this, getResources().getString(R.string.pager_at_first), Toast.LENGTH_SHORT);
                    } else {
                        // Chapter index 0 is treated as the first chapter, so there is nothing
                        // earlier to load.
                        if (itemChapterIdInt == 0) {
                            T.show(this, getResources().getString(R.string.pager_at_first), Toast.LENGTH_SHORT);
                        } else {
                            turnToPreChapter(true);
                        }
                    }
                }
                return true;
            }
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() != KeyEvent.ACTION_UP) {
            if (isReadToolLineShow) {
                showTools();
            } else {
                hideTools();
            }
        }
        // getRepeatCount() == 0 means holding back closes one layer only. Each press closes the
        // top-most open layer in the order listed: sound settings, sound bar, playback, then tool
        // panels.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() != KeyEvent.ACTION_UP) {
            if (sound_install_ll.isShown()) {
                sound_install_ll.setVisibility(View.GONE);
                changeMiddleRlSize();
                isReadToolLineShow = true;
                hideStatusBar();
                return true;
            } else if (sound_bar_ll.isShown()) {
                sound_bar_ll.setVisibility(View.GONE);
                changeMiddleRlSize();
                isReadToolLineShow = true;
                hideStatusBar();
                // Closing the sound bar resumes speech playback.
                mSpeechSynthesizer.resume();
                return true;
            } else if (isSoundStart) { // 结束正在播放命令
                finishSoundPlay();
                return true;
            } else if (readpage_bottom_line_rl.isShown()
                    || readpage_top_line_rl.isShown()
                    || potrait_light_change_night_ll.isShown()
                    || potrait_font_change_night_ll.isShown()
                    || potrait_chapter_change_night_ll.isShown()
                    || potrait_light_change_day_ll.isShown()
                    || custom_bg_color_ll.isShown()) {
                custom_bg_color_ll.setVisibility(View.GONE);
                readpage_bottom_line_rl.setVisibility(View.GONE);
                readpage_top_line_rl.setVisibility(View.GONE);
                readpage_top_balckline.setVisibility(View.GONE);
                potrait_light_change_night_ll.setVisibility(View.GONE);
                potrait_font_change_night_ll.setVisibility(View.GONE);
                potrait_chapter_change_night_ll.setVisibility(View.GONE);
                potrait_light_change_day_ll.setVisibility(View.GONE);
                changeMiddleRlSize();
                isReadToolLineShow = true;
                hideStatusBar();
                pager_comment_iv.setVisibility(View.GONE);
                pager_share_iv.setVisibility(View.GONE);
                return false;
            } else {
                return checkShowFacDialog();
            }
        }
        // Every key event that reaches here, including ACTION_UP events and keys not handled
        // above, is reported as consumed. super.dispatchKeyEvent is never called, so no key gets
        // the default Activity handling.
        return true;
    }

    /**
     * Returns true when the activity finishes, and false when the favourite prompt is shown
     * instead. The prompt appears only for online books when the notice preference is off, the
     * book is not marked "yes", and a token exists.
     */
    private boolean checkShowFacDialog() {
        boolean isBackPressed = true;
        if (isReadLocalFile) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        } else {
            if (!AppContext.getBPreference("isnoticeNovelColl")) {
                isNovelFav = AppContext.getStringPreference("curBookFavStatus", null);
                // A missing favourite status counts the same as "no".
                if (isNovelFav == null || "no".equals(isNovelFav)) { // 如果没有收藏过
                    if (AppConfig.getAppConfig().getToken() != null) {
                        AddFavNoticeDialog addFavNoticeDialog = new AddFavNoticeDialog(this, R.style.Dialog, novelId);
                        addFavNoticeDialog.setContentView(R.layout.dialog_readpage_coll);
                        addFavNoticeDialog.show();
                        isBackPressed = false;
                    } else {
                        finish();
                        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                    }

                } else {
                    finish();
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                }
            } else {
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        }
        return isBackPressed;
    }

    /**
     * 简繁转换，Convert为true时简体转繁体，否则繁体转简体
     */
    private String s2tOrt2s(boolean Convert, String strToConvert) {
        JChineseConvertor jChineseConvertor = null;
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If getInstance failed, jChineseConvertor is null and the call throws, but the catch
        // below absorbs it. Any failure returns the input string unchanged.
        try {
            if (Convert) {
                strToConvert = jChineseConvertor.s2t(strToConvert);// 简体转繁体
            } else {
                strToConvert = jChineseConvertor.t2s(strToConvert);// 繁体转简体
            }
        } catch (Exception e) {
            e.printStackTrace();// 简繁转换出错异常
        }
        return strToConvert;
    }

    // 判断当前阅读的章节数是否是末章
    private boolean isNovelLastChapter(int chapternum) {
        // A null or non-numeric chapter count answers false rather than throwing.
        try {
            if (chapterCounts != null) {
                if (chapternum >= Integer.parseInt(chapterCounts)) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getMaxChapterCounts() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("sign", SignUtils.getSignedStrs(novelId));
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_MAX_CHAPTERCOUNTS_PROTOCOL), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.result);
                            if ("200".equals(jsonObject.getString("code"))) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                chapterCounts = dataObject.getString("maxChapterId");
                                // org.json's getString turns a JSON null into the text "null", so
                                // that text, null and the empty string all skip the seek bar
                                // update.
                                if (!"null".equals(chapterCounts) && chapterCounts != null && !"".equals(chapterCounts)) {
                                    chapterProcess_change_seekbar.setMax(Integer.valueOf(chapterCounts));
                                    BookUpdateCheck.checkBookChapterCounts(novelId, Integer.valueOf(chapterCounts), NovelPager_Act.this);
                                }
                            } else {
                                // A non-200 reply or a failed request leaves "1" as the chapter
                                // count, so later parseInt calls on it still get a number.
                                chapterCounts = "1";
                                T.show(NovelPager_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        chapterCounts = "1";
                    }
                });

    }

    // 设置更新章节的章节数和显示更新章节
    private void getTheLastChapter(final boolean isOpenDialog, final boolean isLoseCount) {
        // When getNetworkType reports 0 no request is sent, and the toast appears only if a dialog
        // was asked for.
        if (NetworkUtil.getNetworkType(this) == 0) {
            if (isOpenDialog) {
                T.show(this, getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        } else {
            if (isOpenDialog) {
                if (loadingAnimDialog == null) {
                    loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
                }
                loadingAnimDialog.show();
                // Cancelling the loading dialog cancels the request still in flight through
                // checkUpdateHandler.
                loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (checkUpdateHandler != null) {
                            checkUpdateHandler.cancel();
                            checkUpdateHandler = null;
                        }
                    }
                });
            }

            // 请求更新，获取更新数量
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            // The book is sent as "novelId:chapterCounts", e.g. book 123 with 45 chapters gives
            // "123:45".
            params.addBodyParameter("bookInfo", novelId + ":" + chapterCounts);
            String currContents = getCurrentPageContent(); // 获取当前页内容
            // A draft-chapter notice on the current page adds the current count as chapterId.
            if (currContents != null && currContents.contains("章节为存稿")) {
                params.addBodyParameter("chapterId", chapterCounts);
            }
            params.addBodyParameter("versionCode", String.valueOf((NetworkUtil.checkAppVersion(this))));
            checkUpdateHandler = http.send(HttpRequest.HttpMethod.POST,
                    AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL), params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            try {
                                JSONArray array = new JSONArray(response.result);
                                JSONObject object = array.getJSONObject(0);
                                Integer chapterCountChanged = object.getInt("chapterCountChanged");
                                // With isLoseCount, the server value replaces the chapter count
                                // outright. Otherwise it is added to the existing count.
                                if (isLoseCount) {
                                    chapterCounts = String.valueOf(chapterCountChanged);
                                    chapterProcess_change_seekbar.setMax(chapterCountChanged);
                                } else {
                                    if (chapterCountChanged != null && chapterCountChanged > 0) { // 更新多章
                                        // 更新后的章节数
                                        Integer tempChapterCounts = Integer
                                                .parseInt(chapterCounts);
                                        // The first new chapter is the old count plus one. With 45
                                        // chapters and 3 new ones, the count becomes 48 and
                                        // chapter 46 opens.
                                        Integer loadCurrChapter = tempChapterCounts + 1;
                                        tempChapterCounts += chapterCountChanged;
                                        chapterCounts = String.valueOf(tempChapterCounts);
                                        chapterProcess_change_seekbar
                                                .setMax(tempChapterCounts);
                                        if (isOpenDialog) {
                                            // 跳到指定章节
                                            closeLoadingDialog();
                                            turnToPosChapter(loadCurrChapter, 0, false);
                                        }
                                    } else if (chapterCountChanged != null && chapterCountChanged == -1) {
                                        Integer tempChapterCounts = Integer.parseInt(chapterCounts);
                                        if (isOpenDialog) {
                                            closeLoadingDialog();
                                        }
                                        turnToPosChapter(tempChapterCounts, 0, false);
                                    } else {
                                        if (isOpenDialog) {
                                            closeLoadingDialog();
                                            T.show(NovelPager_Act.this, "没有章节更新!", Toast.LENGTH_SHORT);
                                        }
                                    }
                                }
                                // 检查书籍的章节数
                                if (!"null".equals(chapterCounts)) {
                                    BookUpdateCheck.checkBookChapterCounts(novelId, Integer.valueOf(chapterCounts), NovelPager_Act.this);
                                }
                            } catch (JSONException e) {
                                if (isOpenDialog) {
                                    closeLoadingDialog();
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception,
                                              String message) {
                            if (isOpenDialog) {
                                closeLoadingDialog();
                            }
                        }
                    });
        }
    }

    // 阅读到最后一页的操作对话框
    private void showUpdateOrGoCommentDialog() {
        CommonDialog commonDialog;
        commonDialog = new CommonDialog(this, R.style.Dialog, "已经到最后一页了!", "去看评论", "查看更新",
                new CommonDialog.UserChooseListener() {
                    @Override
                    public void choose(boolean action) {
                        // true checks for updates and adds the reported chapters to the current
                        // count. false opens comments unless noRead is set, in which case
                        // noReadMessage is shown instead.
                        if (action) { // 查看更新
                            getTheLastChapter(true,false);
                        } else {
                            if (noRead) {
                                T.show(NovelPager_Act.this, noReadMessage, Toast.LENGTH_SHORT);
                            } else {
                                goToCommentAct();
                            }
                        }
                    }
                });
        commonDialog.setContentView(R.layout.dialog_delete_bookmark);
        commonDialog.show();
    }

    // 设置显示出错报错Content
    private String editBlockContent(int chapterIndex, String chapterName, String errMsg) {
        StringBuilder builder = new StringBuilder();
        builder.append("第");
        builder.append(chapterIndex);
        builder.append("章      ");
        builder.append(chapterName);
        builder.append("\r\n\r\n");
        builder.append(errMsg);
        builder.append("\r\n\r\n\r\n\r\n\r\n");
        return builder.toString();
    }

    // 根据阅读进度查找本地文件当前所在的章节
    private void checkCurrPageIndex() {
        if (localFileChapterInfo != null && localFileChapterInfo.size() > 0) {
            // Scans from the last chapter backwards, so the first chapter whose start position is
            // strictly below the read progress wins. With starts 0, 1000 and 5000, progress 1200
            // selects the chapter at 1000, and progress exactly 1000 selects the one at 0. If
            // nothing matches, the chapter falls back to 1; a null or empty list leaves
            // currFileChapter unchanged.
            for (int i = localFileChapterInfo.size() - 1; i >= 0; i--) {
                if (pagefactory.getLastReadProcess() > localFileChapterInfo.get(i).getChapterPos()) {
                    currFileChapter = localFileChapterInfo.get(i).getChapterId();
                    break;
                } else {
                    currFileChapter = 1;
                }
            }
        }
    }

    /**
     * 获取书签的内容
     */
    private String getBookMarkContents() {
        StringBuilder bookMarks = new StringBuilder();
        if (pagefactory != null) {
            Vector<String> bookmarkMess = pagefactory.getPageInfos();
            // Takes at most the first two page-info entries, joined by two spaces and trimmed. The
            // result is empty when pagefactory is null.
            for (int i = 0; i < bookmarkMess.size(); i++) {
                if (i == 2) {
                    break;
                }
                bookMarks.append(bookmarkMess.get(i) + "  ");
            }
        }
        return bookMarks.toString().trim();
    }

	private void sendMessageBySoundCompoentLoadSucc() {
		Message msg = Message.obtain();
		msg.what = READY_LOAD_SOUND_COMPONENT_OR_PAGE;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Builds the sentence list for the Baidu engine from the current page and resets
	 * speakingNumber to 0, so speech starts at the first sentence. An exception while trimming is
	 * swallowed, and the list is returned as built so far, or a single empty segment if none was
	 * built.
	 */
	private String[] getSpeekPageContent() {
		speakingNumber  =0;
		String[] newArrysoundContent = new String[0];
		List<String> ArrysoundlList = null;
		try {
			String soundContents = pagefactory.getCurrPageContent(pagefactory
					.getLastReadProcess());
			// Drops the first resetSoundContentCount characters, the count saved on the previous
			// call. The count is refreshed only after this trim.
			if (resetSoundContentCount > 0) {
				soundContents = soundContents.substring(resetSoundContentCount,
						soundContents.length());
			}
			// An empty page becomes one space, so the split below still yields a fragment and no
			// empty string is spoken.
			if ("".equals(soundContents)) {
				soundContents = " ";
			}
			if (skip_words_cb.isChecked()) {
				if (soundContents.contains("作者有话要说:")) {
					// On the page at read position 0 the chapter name is put back in front of the
					// text. The author note is cut or skipped using the dashed separator as a
					// marker. On other pages the text is cut at the note and skipAuthorWords is
					// set.
					if (pagefactory.getLastReadProcess() == 0) {
						skipAuthorWords = false;
						String pagerChapterNames = pagefactory.getChapterName();
						if (soundContents.contains("-----------------------")) {
							String skipedWords = soundContents.substring(soundContents
									.indexOf("-----------------------"),
									soundContents.length());
							if (skipedWords.contains("作者有话要说:")) {
								soundContents = soundContents.substring(0,
										soundContents.indexOf("作者有话要说:"));
							} else {
								soundContents = skipedWords;
								soundContents = pagerChapterNames + soundContents;
							}
						} else {
							// No separator on this page, so later pages are scanned for one. This
							// moves the reader forward.
							soundContents = scanContentSkipWords(soundContents);
							soundContents = pagerChapterNames + soundContents;
						}
					} else {
						skipAuthorWords = true;
						soundContents = soundContents.substring(0,
								soundContents.indexOf("作者有话要说:"));
						if ("".equals(soundContents)) {
							soundContents = " ";
						}
					}

				} else {
					skipAuthorWords = false;
				}
			}
			// Saved here and used twice: for the tail kept in subCounts below, and for the leading
			// trim on the next call.
			resetSoundContentCount = pagefactory.getDeleteSoundStr().length();
			// Pages showing a purchase, login or network-failure message set isStopSound, so that
			// message text is not read on into the next page.
			if (soundContents.contains("您还未购买该VIP章节")
					|| soundContents.contains("获取章节失败,请检查网络连接!")
					|| soundContents.contains("该章节为VIP章节，请登陆继续操作")) {
				isStopSound = true;
			}
			// Regex alternation: splits on the three full-width sentence marks. The marks
			// themselves are dropped and empty fragments are skipped below.
			String[] ArrysoundContent = soundContents.split("。|？|！");
			ArrysoundlList = new LinkedList<String>();
			for (int i = 0; i < ArrysoundContent.length; i++) {
				if (null != ArrysoundContent[i]
						&& !"".equals(ArrysoundContent[i])) {
					// The text kept from the previous page's tail is removed from the first
					// sentence, so it is not spoken twice.
					if (i == 0 && !"".equals(subCounts)) {
						if (ArrysoundContent[i].contains(subCounts)) {
							String content = ArrysoundContent[i].replace(
									subCounts, "");
							ArrysoundlList.add(content);
						} else {
							ArrysoundlList.add(ArrysoundContent[i]);
						}
					} else {
						ArrysoundlList.add(ArrysoundContent[i]);
					}
				}
			}
			// Keeps the last resetSoundContentCount characters. For example, with a count of 4 and
			// a page ending "…他说了再见", subCounts is "说了再见".
			subCounts = soundContents.substring(soundContents.length()
					- resetSoundContentCount, soundContents.length());
		} catch (Exception e) {
		}
		if (ArrysoundlList == null) {
			return new String[] { "" };
		}
		return ArrysoundlList.toArray(newArrysoundContent);
	}

	/**
	 * Same trimming and stop checks as getSpeekPageContent, but returns the whole string unsplit
	 * and leaves subCounts and speakingNumber alone. Returns null if the first page fetch throws.
	 */
	private String getCurrentPageContent() {
		String soundContents = null;
		try {
			soundContents = pagefactory.getCurrPageContent(pagefactory
					.getLastReadProcess());
			if (resetSoundContentCount > 0) {
				soundContents = soundContents.substring(resetSoundContentCount,
						soundContents.length());
			}
			if ("".equals(soundContents)) {
				soundContents = " ";
			}
			if (skip_words_cb.isChecked()) {
				if (soundContents.contains("作者有话要说:")) {
					if (pagefactory.getLastReadProcess() == 0) {
						skipAuthorWords = false;
						String pagerChapterNames = pagefactory.getChapterName();
						if (soundContents.contains("-----------------------")) {
							String skipedWords = soundContents.substring(soundContents
									.indexOf("-----------------------"),
									soundContents.length());
							if (skipedWords.contains("作者有话要说:")) {
								soundContents = soundContents.substring(0,
										soundContents.indexOf("作者有话要说:"));
							} else {
								soundContents = skipedWords;
								soundContents = pagerChapterNames + soundContents;
							}
						} else {
							soundContents = scanContentSkipWords(soundContents);
							soundContents = pagerChapterNames + soundContents;
						}
					} else {
						skipAuthorWords = true;
						soundContents = soundContents.substring(0,
								soundContents.indexOf("作者有话要说:"));
						if ("".equals(soundContents)) {
							soundContents = " ";
						}
					}

				} else {
					skipAuthorWords = false;
				}
			}
			resetSoundContentCount = pagefactory.getDeleteSoundStr().length();
			if (soundContents.contains("您还未购买该VIP章节")
					|| soundContents.contains("获取章节失败,请检查网络连接!")
					|| soundContents.contains("该章节为VIP章节，请登陆继续操作")) {
				isStopSound = true;
			}
		} catch (Exception e) {
		}
		return soundContents;
	}

	private String scanContentSkipWords(String soundContents) {
		try {
			// Turns pages until one contains the dashed separator or the last page is reached. The
			// returned text starts at the separator.
			while (!pagefactory.islastPage()) {
				boolean isShowBottomToolsView = pagefactory.nextPage();
				if(isShowBottomToolsView){
					showBottomLayout();
				}
				soundContents = pagefactory.getCurrPageContent(pagefactory
						.getLastReadProcess());
				if (soundContents.contains("-----------------------")) {
					soundContents = soundContents.substring(soundContents
							.indexOf("-----------------------"), soundContents
							.length());
					break;
				}
			}
			// The page has moved, so the current page is redrawn into the shared bitmap and passed
			// as both the current and the next page.
			pagefactory.onDraw(mCurPageCanvas);
			mPageWidget.invalidate();
			mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soundContents;
	}

	private void setXunFeiParam() {
		// Clears earlier parameters before setting new ones. Cloud mode uses voicer, local mode
		// uses the stored player name.
		mTts.setParameter("params", null);
		if (mEngineType.equals("cloud")) {
			mTts.setParameter("engine_type", "cloud");
			mTts.setParameter("voice_name", voicer);
		} else {
			mTts.setParameter("engine_type", "local");
			mTts.setParameter("voice_name", AppContext
					.getStringPreference("soundplayername", ""));
		}
		mTts.setParameter("speed", AppContext
				.getStringPreference("speed_preference", "50"));
		mTts.setParameter("pitch", AppContext
				.getStringPreference("pitch_preference", "50"));
		mTts.setParameter("volume", AppContext
				.getStringPreference("volume_preference", "50"));
		// Default "3" is AudioManager.STREAM_MUSIC.
		mTts.setParameter("stream_type", AppContext
				.getStringPreference("stream_preference", "3"));
		mTts.setParameter("request_audio_focus", "true");
	}

	private void setBaiDuParam() {
		mSpeechSynthesizer
				.setParam(SpeechSynthesizer.PARAM_VOLUME,
						"5");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, AppContext
				.getStringPreference("BaiDuspeed_preference",
						"5"));
		mSpeechSynthesizer
				.setParam(SpeechSynthesizer.PARAM_PITCH,
						"5");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, AppContext
				.getStringPreference("soundBaiDuplayername", "0"));
		// With SpeakOnlyWIFI set, the high-speed mix mode is chosen. Volume and pitch stay fixed
		// at "5".
		if (AppContext.getBPreference("SpeakOnlyWIFI")) {
			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
					SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
		} else {
			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
					SpeechSynthesizer.MIX_MODE_DEFAULT);
		}
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE,
				SpeechSynthesizer.AUDIO_ENCODE_AMR);
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE,
				SpeechSynthesizer.AUDIO_BITRATE_AMR_15K85);
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "0");
	}

	private void initLayout(){
		mEngineType = "local";
		mTts = com.iflytek.cloud.SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
	}
	
	/**
	 * actionCode 1 moves to the next book in the shelf list and 2 to the previous one, stopping at
	 * the first. The current book is saved to history before novelId is replaced.
	 */
	protected void playNextNovels(int actionCode) {
		insertToReadHistory(novelId, bookName, authorname, cover, novelintro, String.valueOf(itemChapterIdInt), chapterCounts);
		playPreAndNextTAG = true;
		isNeedContinueSound = true;
		List<Novel> preparePlayNovel = null;
		boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
		// An id containing "." is a local file path, listed from the native file table.
		if (novelId.contains(".")) {
			if (null == nativeFileInfoManager) {
				nativeFileInfoManager = new NativeFileInfoManager(this);
			}
			preparePlayNovel = nativeFileInfoManager.queryAll(1, false);
		} else {
			if (null == bookInfoManager) {
				bookInfoManager = new BookInfoManager(this);
			}
			String bookCateName = bookInfoManager
					.queryClassNameByNovelId(novelId);
			if (null != bookCateName) {
				preparePlayNovel = bookInfoManager.query(bookCateName, 1,isShowNativeBook);
			} else {
				if (null == tempBookShelfManager) {
					tempBookShelfManager = new TempBookShelfManager(this);
				}
				if (null == tempBookShelfManager
						.queryClassNameByNovelId(novelId)) {
					T.show(this, "没有可播放的小说！", Toast.LENGTH_SHORT);
					return;
				} else {
					preparePlayNovel = tempBookShelfManager.queryAll(1,isShowNativeBook);
				}
			}
		}

		if (null != preparePlayNovel && preparePlayNovel.size() > 0 && null != novelId) {
			int tempPlayPos = -10;
			for (int i = 0; i < preparePlayNovel.size(); i++) {
				if (novelId.equals(preparePlayNovel.get(i).getNovelId())) {
					tempPlayPos = i;
					break;
				}
			}
			if (actionCode == 1) {
				tempPlayPos++;
			} else if (actionCode == 2) {
				if (tempPlayPos > 0)
					tempPlayPos--;
			}
			// Moving past the last book does nothing. A switched book always restarts at chapter
			// 1.
			if (tempPlayPos < preparePlayNovel.size()) {
				Novel playNovels = preparePlayNovel.get(tempPlayPos);
				itemChapterId = "1";
				itemChapterIdInt = Integer.valueOf(itemChapterId);
				novelId = playNovels.getNovelId();
				bookName = playNovels.getNovelName();
				setContentBookName();
				if (playNovels.getNovelId().contains(".")) {
					chapterCounts = "1";
					isReadLocalFile = true;
					filePathCache = novelId;
				} else {
					filePathCache = FileUtil.getInstance().getDownloadFile()
							+ "novelcache/" + novelId + "/";
					filePathDown = filePathCache.replaceAll("novelcache/", "noveldown/");
					isReadLocalFile = false;
					chapterCounts = playNovels.getNovelChapterCount();
					if ("null".equals(chapterCounts) || null == chapterCounts
							|| "".equals(chapterCounts)) {
						// 获取最大章节数
						getMaxChapterCounts();
					}
				}
				cover = playNovels.getCover();
				authorname = playNovels.getAuthorName();
				novelintro = playNovels.getNovelIntro();
				loadFromHistoryRecord(true);
			}

		}
	}

	/**
	 * Fetches fresh sentences before stopping the engine. The offset is zeroed afterwards, so the
	 * next fetch reads the page from its start, while subCounts has already been taken with the
	 * page's own count.
	 */
	private void reStartPlaySound() {
		if (isSoundStart) {
			baiduSpeakContent = getSpeekPageContent();
			if (mSpeechSynthesizer != null) {
				mSpeechSynthesizer.stop();
				resetSoundContentCounts();
				if (!"".equals(baiduSpeakContent[speakingNumber])) {
					mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
				}
				showNotification();
			}
		}
	}

	private void stopPlaySound() {
			if (isSoundStart && mSpeechSynthesizer != null) {
				mSpeechSynthesizer.stop();
			}
	}

	/*--统计发音时长次数--*/
	private void countDurationTimeToUM() {
		try {
			// Nonzero soundDuration is taken as the start timestamp in ms. For example, 65,500 ms
			// elapsed is reported as 65 s (integer division), and the field then holds seconds. It
			// is static, so all instances share it.
			if(0 != soundDuration){
				soundDuration = System.currentTimeMillis() - soundDuration;
				soundDuration = soundDuration / 1000;
				int durationTimes = (int) soundDuration;
				Map<String, String> map_value = new HashMap<String, String>();
				map_value.put("novelId", novelId);
				map_value.put("novelName", bookName);
				CustomUMCount.onEvent(this, "sound_play_duration_times", map_value,durationTimes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*--每次开启次数统计--*/
	private void CountToUM(){
		CustomUMCount.onUMEvent(this, "sound_play_times");
	}

	private void showNotification() {
		soundbarNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		soundbarNotification = new Notification();
		soundbarNotification.icon = com.selrilio.kudemo.R.drawable.ic_launcher;
		soundbarNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.notification_sound_bar);
		// 接收通知栏的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("notification_sound_stop");
		filter.addAction("sound_cancel");
		filter.addAction("notification_sound_pre");
		filter.addAction("notification_sound_next");
		filter.addAction("notification_sound_bookmark");
		// Registers batteryReceiver for the five notification actions the first time this runs.
		if (!isSoundBarReceiverRegistered) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(batteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(batteryReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
			}
			isSoundBarReceiverRegistered = true;
		}
		Intent buttonIntent = new Intent("notification_sound_stop");
		Intent cancelIntent = new Intent("sound_cancel");
		Intent actionPreIntent = new Intent("notification_sound_pre");
		Intent actionNextIntent = new Intent("notification_sound_next");
		Intent actionBookmarkIntent = new Intent("notification_sound_bookmark");
		// All PendingIntents use request code 0. They stay distinct only because each Intent has a
		// different action.
		PendingIntent pendButtonIntent = PendingIntent.getBroadcast(this, 0,
				buttonIntent, 0);
		PendingIntent pendCancelButtonIntent = PendingIntent.getBroadcast(this,
				0, cancelIntent, 0);
		PendingIntent pendPreButtonIntent = PendingIntent.getBroadcast(this, 0,
				actionPreIntent, 0);
		PendingIntent pendNextPreIntentIntent = PendingIntent.getBroadcast(
				this, 0, actionNextIntent, 0);
		PendingIntent pendBookmarkPreIntentIntent = PendingIntent.getBroadcast(
				this, 0, actionBookmarkIntent, 0);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_stop_tv, pendButtonIntent);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_cancle_tv, pendCancelButtonIntent);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_pre_tv, pendPreButtonIntent);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_next_tv, pendNextPreIntentIntent);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_bookmark_tv, pendBookmarkPreIntentIntent);
		Intent mIntent = new Intent(this, NovelPager_Act.class);
		soundbarNotification.contentIntent = PendingIntent.getActivity(this, 0,
				mIntent, 0);
		soundbarNotification.contentView.setTextViewText(
				R.id.notification_soundbar_title, bookName);
		soundbarNotification.contentView.setTextViewText(
				R.id.notification_chaptername, pagefactory.getChapterName());
		// FLAG_NO_CLEAR keeps the bar from being swiped away. Id 11 must match
		// changeNotificationStatus.
		soundbarNotification.flags = Notification.FLAG_NO_CLEAR;
		soundbarNotificationManager.notify(11, soundbarNotification);
	}

	private void closeNotificationBar() {
		try {
			// cancelAll removes every notification this app has posted, not only id 11.
			if (soundbarNotificationManager != null) {
				soundbarNotificationManager.cancelAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void destoryNotificationBar() {
		try {
			if (soundbarNotificationManager != null) {
				soundbarNotificationManager.cancelAll();
			}else{
				soundbarNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				closeNotificationBar();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变通知栏播放状态
	 * 
	 * @param isPlay
	 */
	private void changeNotificationStatus(boolean isPlay) {
		// Does nothing until showNotification has built the bar. Each change reposts the same
		// notification under id 11 with the icon swapped.
		if (soundbarNotification != null && soundbarNotificationManager != null) {
			if (isPlay) {
				soundbarNotification.contentView.setImageViewResource(
						R.id.sound_stop_tv, R.drawable.widget_pause_icon);
				soundbarNotificationManager.notify(11, soundbarNotification);

			} else {
				soundbarNotification.contentView.setImageViewResource(
						R.id.sound_stop_tv, R.drawable.widget_play_icon);
				soundbarNotificationManager.notify(11, soundbarNotification);
			}
		}
	}

	/*---回到桌面--*/
	private void goBackgroundAction(){
		// Shows the home screen without finishing this activity.
		Intent goHomeAction = new Intent(Intent.ACTION_MAIN);
		goHomeAction.addCategory(Intent.CATEGORY_HOME);
		startActivity(goHomeAction);
	}
	
	private void resetSoundContentCounts() {
		resetSoundContentCount = 0;
	}
	

	private void showBookMarkSuccNotice(int actionStatus) {
		if(soundbarNotificationManager == null){
			soundbarNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setAutoCancel(true);
		String bookMarkNoticeMsg = "";
		// 1 = added, 2 = removed; any other value reports failure.
		if(actionStatus == 1){//添加书签
			bookMarkNoticeMsg = "成功加入书签";
		}else if(actionStatus == 2){//删除书签
			bookMarkNoticeMsg = "成功删除书签";
		}else{
			bookMarkNoticeMsg = "书签操作失败";
		}
		// 设置通知栏标题
		mBuilder.setContentTitle("书签管理")
				.setContentText(bookMarkNoticeMsg)
				.setSmallIcon(com.selrilio.kudemo.R.drawable.ic_launcher);
		// 设置通知栏点击意图
		Intent intent = new Intent(this,NovelPager_Act.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		mBuilder.setContentIntent(pendingIntent);
		// Fixed id 23, so each bookmark notice replaces the previous one.
		soundbarNotificationManager.notify(23,mBuilder.build());
	}

	//给所有view应用白天黑夜模式
	private void saveDnMode(boolean isNightMode){
		// Saved to the preference so later launches keep the mode, and broadcast so open screens
		// can switch.
		AppContext.setIsNightMode(isNightMode);
		AppContext.putPreference("whole_dn_mode", isNightMode);
		Intent dnModeIntent = new Intent("whole_day_night_mode_recevier");
		if(isNightMode){
			dnModeIntent.putExtra("isnight", true);
		}else{
			dnModeIntent.putExtra("isnight", false);
		}
		sendBroadcast(dnModeIntent);
	}
	
	private void closeLoadingDialog(){
		// Skips dismissing while the activity is finishing and its window may be gone.
		if(loadingAnimDialog != null && !isFinishing()){
			loadingAnimDialog.dismiss();
		}
	}


	private void setBottomToolsData(String commentCount,String favCount,String nutritionCount,String overlordCount){

		page_tool_comment_tv.setText("评论\n"+commentCount);
		page_tool_overlord_tv.setText("霸王票\n"+overlordCount);
		page_tool_yingyang_tv.setText("营养液\n"+nutritionCount);
		page_tool_bookmark_tv.setText("书签\n"+favCount);

	}

	private void setBottomToolsTvColor(int fontColors){
		page_tool_comment_tv.setTextColor(fontColors);
		page_tool_overlord_tv.setTextColor(fontColors);
		page_tool_yingyang_tv.setTextColor(fontColors);
		page_tool_bookmark_tv.setTextColor(fontColors);
		// Dividers take the same color as the labels.
		bottom_divide_three_view.setBackgroundColor(fontColors);
		bottom_divide_one_view.setBackgroundColor(fontColors);
		bottom_divide_two_view.setBackgroundColor(fontColors);
	}

	private void showBottomLayout() {
		// Shown only for online novels with counts loaded, and never on chapter 0. The bottom
		// margin lifts it above the stored virtual-key height (0 if unset).
		if(!isReadLocalFile && isGetBottomInfo && itemChapterIdInt != 0){
			animation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
			pager_bottom_tools_layout_ll.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) pager_bottom_tools_layout_ll.getLayoutParams(); 
			int virtualKeyHigh = AppContext.getIntPreference("android_virtualkeyhigh", 0);
			laParams.setMargins(0, 0, 0, virtualKeyHigh);
			pager_bottom_tools_layout_ll.setLayoutParams(laParams);
			pager_bottom_tools_layout_ll.startAnimation(animation);
		}
	}

	private void hideBottomLayout() {
		pager_bottom_tools_layout_ll.setVisibility(View.GONE);
	}
	
	//获取评论数评论，书签数等其他信息
	private void getNovelOtherInfos() {
		
		if(!isReadLocalFile){
			
			// Cancels the previous request so a stale response cannot overwrite newer counts.
			if(getBottomInfoHandler != null){
				getBottomInfoHandler.cancel(true);
			}
			
			if (NetworkUtil.getNetworkType(this) != 0) {
				
				HttpUtils httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("novelId", novelId);
				requestParams.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this)));
				getBottomInfoHandler = httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_NOVEL_OTHER_INFO_PROTOCOL),
						requestParams,
						new RequestCallBack<String>() {
	
							// Failure is silent; isGetBottomInfo stays false and showBottomLayout
							// does nothing.
							@Override
							public void onFailure(HttpException error, String msg) {
								
							}
	
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									String novelbefavoritedcount = jsonObject.getString("novelbefavoritedcount");
									String comment_count = jsonObject.getString("comment_count");
									nutrition_novel = jsonObject.getString("nutrition_novel");
									String ranking = jsonObject.getString("ranking");
									// Set only after every key was read; a missing key throws
									// first and leaves the bottom bar disabled.
									isGetBottomInfo = true;
									if(pagefactory != null){
										pagefactory.setHasBottomData(isGetBottomInfo);
									}
									// Argument order is comment, favorite, nutrition, overlord, so
									// "ranking" fills the overlord slot.
									setBottomToolsData(comment_count,novelbefavoritedcount,nutrition_novel,ranking);
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}
							}
						});
			}
		}
	}
	
	private void addChapterFavorite() {
		// Offline, the error is shown but the bookmark is still made locally.
		if(NetworkUtil.getNetworkType(this) == 0){
			T.show(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT);
			makeBookMark(true);
		}else{
			String currentChapterId = String.valueOf(itemChapterIdInt);
			if(currentChapterId == null){
				T.show(this, "章节id出现异常，请稍后再尝试!", Toast.LENGTH_SHORT);
			}else{
				
				loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,"正在加载");
				loadingAnimDialog.show();
				loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if(favChaptersHandler != null){
							favChaptersHandler.cancel();
							favChaptersHandler = null;
						}
					}
				});
				
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", SignUtils.getSignedStr(AppConfig.getAppConfig().getToken(), novelId));
				params.addQueryStringParameter("chapterId", currentChapterId);
				params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this)));
				favChaptersHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().ADDNOVEL_AS_FAVORITE_PROTOCOL), 
						params,
				        new RequestCallBack<String>(){
				            @Override
				            public void onSuccess(ResponseInfo<String> responseInfo) {
				               try {
				            	   JSONArray jSONArray = new JSONArray(responseInfo.result);
				            	   if(jSONArray.length() > 0){
				            		   JSONObject jsonObject = jSONArray.getJSONObject(0);
				            		   String message = jsonObject.getString("message");
				            		   String favStatus = jsonObject.getString("status");
				            		   // Statuses "1" and "2" both make the bookmark; the server
				            		   // message is shown for any status.
				            		   if("1".equals(favStatus) || "2".equals(favStatus)){
				            			   makeBookMark(true);
				            		   }
				            		   T.show(NovelPager_Act.this, message, Toast.LENGTH_SHORT);
				            	   }
							} catch (JSONException e) {
								// A non-array body is read as an error object by errorAction.
								errorAction(responseInfo.result);
							}
				            closeLoadingDialog();
				            }
				            @Override
				            public void onFailure(HttpException error, String msg) {
				                T.show(NovelPager_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
				                closeLoadingDialog();
							}
				         });
			}
		}
	}
	
	protected void errorAction(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.has("code")){
				String errorCode = jsonObject.getString("code");
				// Code "1004" opens the login screen; the message is still shown afterwards.
				if("1004".equals(errorCode)){
					LoginAction();
				}
				T.show(NovelPager_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void LoginAction() {
		Intent loginLogin = new Intent(this,UserLogin_Act.class);
		startActivity(loginLogin);
	}
	/**
	 * The listed values choose drawable backgrounds; any other value is used directly as a color.
	 */
	private void setGlobalBg(int itemBgColor){
		if(itemBgColor == -4088036){//白天日常背景
			setBackGroundImage(R.drawable.fugu,false);
		}else if(itemBgColor == 1044481){//夜间背景1
			setBackGroundImage(R.drawable.night_bg_green,true);
			
		}else if(itemBgColor == 1044482){//夜间背景2
			setBackGroundImage(R.drawable.night_bg_dpblue,true);
			
		}else if(itemBgColor == 1044483){//夜间背景3
			setBackGroundImage(R.drawable.night_bg_yueguang,false);
			
		}else if(itemBgColor == 1044484){//夜间背景4
			setBackGroundImage(R.drawable.night_bg_blackym,true);
			
		}else if(itemBgColor == 1044485){//夜间背景5
			setBackGroundImage(R.drawable.night_bg_blackdot,true);
			
		}else if(itemBgColor == 1044486){//白天非日常背景1
			setBackGroundImage(R.drawable.day_bg_yinghua,false);
			
		}else if(itemBgColor == 1044487){//白天非日常背景2
			setBackGroundImage(R.drawable.day_bg_lightblue,true);
			
		}else if(itemBgColor == 1044488){//白天非日常背景3
			setBackGroundImage(R.drawable.day_bg_shanshui,false);
			
		}else if(itemBgColor == 1044489){//白天非日常背景4
			setBackGroundImage(R.drawable.day_bg_muwen,false);
			
		}else if(itemBgColor == 1044496){//白天非日常背景5
			setBackGroundImage(R.drawable.day_bg_motie,true);
			
		}else{
			setBackGroundColor(itemBgColor);
		}
		
	}

	/**
	 * The recycled check avoids recycling a bitmap twice. Callers must not draw the bitmap
	 * afterwards.
	 */
	private void recycleBitmap(Bitmap bitmap){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		System.gc();
	}
	
	/**
	 * A response with "code" is an error reply. A missing or non-"0" "islock" locks the novel;
	 * otherwise its "message" is drawn as page text. isPreLoad callers never showed the dialog, so
	 * they never close it here.
	 */
	private void parseCopyRightJson(String json,boolean isPreLoad,boolean isBackgroundLoad) {
		try {
			
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("code")){
				String isLock = jsonObject.getString("islock");
				if(!"0".equals(isLock)){
					lockAction(isLock,jsonObject.getString("message"));
					if(!isPreLoad){
						 closeLoadingDialog();
					}
				}else{
					initBookFactory(filePathCache, 0,itemChapterIdInt, jsonObject.getString("message"),"");
					if(!isPreLoad){
						 closeLoadingDialog();
					}
				}
			}else{//当前小说可用！
				
				novelCopyRight.setNovelName(jsonObject.getString("novelName"));
				novelCopyRight.setAuthorName(jsonObject.getString("authorName"));
				novelCopyRight.setNovelType(jsonObject.getString("novelClass"));
				String novelStep = jsonObject.getString("novelStep");
				if("0".equals(novelStep)){
					novelStep = "暂停";
				}else if("1".equals(novelStep)){
					novelStep = "连载中";
				}else{
					novelStep = "已完成";
				}
				novelCopyRight.setNovelStep(novelStep);
				novelCopyRight.setNovelSize(jsonObject.getString("novelSize"));
				novelCopyRight.setNovelborndate(jsonObject.getString("novelborndate"));
				novelCopyRight.setIsLock(jsonObject.getString("islock"));
				if("1".equals(jsonObject.getString("noRead"))){
					noRead = true;
					noReadMessage = jsonObject.getString("noReadMessage");
				}
				
				// Assumes pagefactory is already built, unlike getNovelOtherInfos, which checks
				// for null.
				pagefactory.setNovelCopyRight(novelCopyRight);
				
				// Integer.valueOf throws on a null or non-numeric chapterCounts, and the outer
				// catch then skips the caching and drawing below.
				if(!isBackgroundLoad && (itemChapterIdInt + 1) <= Integer.valueOf(chapterCounts)){
					loadNextPage(itemChapterIdInt+1, 0,true,true);
				}
				//缓存当前小说的版权信息
				File file = new File(FileUtil.getInstance().getDownloadFile()+"novelcache/"+novelId);
				DiskCacheImpl.getInstance().save(json,file.toString(),"0"+FileUtil.BOOKFORMAT,true);
				
				if(itemChapterIdInt == 0){
					pagefactory.setChapterIndex(0);
					pagefactory.onDraw(mCurPageCanvas);
					mPageWidget.invalidate();
					mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap,false);
					if(!isPreLoad){
						 closeLoadingDialog();
					}
					setJumpChapterLineContent(0);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getNovelCopyRight(final boolean isPreLoad,final boolean fromCache,final boolean isBackgroundLoad) {
		if(fromCache){//从缓存中读取书籍的版权信息
			try {
				String json = WAFileUtil.wafGetSaveDesString(FileUtil.getInstance().getDownloadFile()+"novelcache/"+novelId, "0"+FileUtil.BOOKFORMAT);
				parseCopyRightJson(json,isPreLoad,isBackgroundLoad);
				// Must stay isPreLoad=true: the dialog's cancel listener is only installed on the
				// non-preload path.
				getNovelCopyRight(true, false,true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{					//从网络中读取书籍的版权信息
			
			if(!isPreLoad){
				try {
					if(isFinishing()){
						return;
					}
					// Showing a dialog on a finishing activity can throw, hence the isFinishing
					// check and the catch.
					loadingAnimDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if(copyRightHandler != null){
							copyRightHandler.cancel();
							copyRightHandler = null;
							
							if(!isPreLoad){
								initBookFactory(filePathCache, 0,itemChapterIdInt, "获取版权信息失败,请检查网络连接!","");
								content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
								content_refresh_bt.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
			
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("novelId", novelId);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this)));
			copyRightHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_NOVEL_COPYRIGHT_PROTOCOL), params,
			        new RequestCallBack<String>(){
			            @Override
			            public void onSuccess(ResponseInfo<String> responseInfo) {
			                String copyRightString = responseInfo.result;
			                parseCopyRightJson(copyRightString,isPreLoad,isBackgroundLoad);
			            }
			            
			            @Override
			            public void onStart(){
			            	// Hides the refresh button left by an earlier failure when a retry
			            	// starts.
			            	content_refresh_bt.setVisibility(View.GONE);
			            	super.onStart();
			            }
			            
			            @Override
			            public void onFailure(HttpException error, String msg) {
			                initBookFactory(filePathCache, 0,itemChapterIdInt, "获取版权信息失败,请检查网络连接!","");
							content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
							content_refresh_bt.setVisibility(View.VISIBLE);
			                closeLoadingDialog();
						}
			         });
		}
	}

	/**
	 * Every view recolored in one branch is also recolored in the other. A view added to only one
	 * branch keeps the previous mode's look after a switch.
	 */
	private void setGlobalMenuBg(boolean day_zero_night_one) { // false day, true night
        // The day color is the default. It is replaced only when the night flag is true.
        int globalBackground = 0xFF0D916D;
		if (day_zero_night_one == true) { // night
            // Alpha 0xCE is 206 of 255, so the night panels are about 81% opaque black and the
            // page behind them still shows slightly. The day value above stays opaque.
            globalBackground = 0xCE000000;

			 //头部title 的背景
			readpage_top_line_rl.setBackgroundColor(globalBackground);
			btn_top_right1.setTextColor(0xFF7C7D7F);
			btn_top_right1.setBackgroundResource(R.drawable.textview_border_white_bg_night);
			pager_comment_iv.setBackgroundResource(R.drawable.btn_style_pager_comment_night);
			pager_share_iv.setBackgroundResource(R.drawable.btn_style_pager_share_night);
			btn_top_left.setBackgroundResource(R.drawable.back_night_btn);
			btn_top_right2.setBackgroundResource(R.drawable.download_night_btn);
			btn_top_right3.setBackgroundResource(R.drawable.bookmark_night_btn);
			//自定义颜色
			define_bg_color_tv.setBackgroundColor(globalBackground);
			define_bg_color_tv.setTextColor(0xFF7C7D7F);
			define_font_color_tv.setTextColor(0xFF7C7D7F);
			define_bg_color_dv.setBackgroundColor(0xFF7C7D7F);
			color_bg_color_lab_tv.setTextColor(0xFF7C7D7F);
			define_font_color_tv.setBackgroundColor(globalBackground);
			menu_font_iv.setBackgroundResource(R.drawable.font_icon_night_new);
			menu_light_iv.setBackgroundResource(R.drawable.light_icon_night_new);
			menu_progress_iv.setBackgroundResource(R.drawable.progress_icon_night_new);
			menu_sound_player_iv.setBackgroundResource(R.drawable.sound_player_icon_new);
			menu_catalogue_iv.setBackgroundResource(R.drawable.catalogue_icon_night_new);
			menu_font_dv.setBackgroundColor(0xFF7C7D7F);
			menu_light_dv.setBackgroundColor(0xFF7C7D7F);
			menu_progress_dv.setBackgroundColor(0xFF7C7D7F);
			menu_sound_player_view.setBackgroundColor(0xFF7C7D7F);

			//字体、行间距、页边距
			zitidaxiao_tv.setTextColor(0xFF7C7D7F);
			hangbianju_tv.setTextColor(0xFF7C7D7F);
			yebianju_tv.setTextColor(0xFF7C7D7F);
        
			zitidaxiao_dv.setBackgroundColor(0xFF7C7D7F);
			hangbianju_dv.setBackgroundColor(0xFF7C7D7F);
			yebianju_dv.setBackgroundColor(0xFF7C7D7F);
        
			//高级，字体转换
			advance_option_tv.setTextColor(0xFF7C7D7F);
			turn_screen_tv.setTextColor(0xFF7C7D7F);
			advance_option_rl.setBackgroundResource(R.drawable.textview_border_white_bg_night);
        	turn_screen_rl.setBackgroundResource(R.drawable.textview_border_white_bg_night);
			font_ft_change_rl.setBackgroundResource(R.drawable.textview_border_white_bg_night);
        
			//章节换页
			goTo_lastChapter_iv.setBackgroundResource(R.drawable.lastchapter_night_btn);
			goTo_nestChapter_iv.setBackgroundResource(R.drawable.nextchapter_night_btn);
			backToStart_iv.setBackgroundResource(R.drawable.cancel_night_btn);
			chapter_change_dv.setBackgroundColor(0xFF7C7D7F);
			chapter_num_tv.setTextColor(0xFF7C7D7F);
			notice_download_xf_tv.setTextColor(0xFF7C7D7F);
			download_xf_tv.setTextColor(0xFF7C7D7F);
			download_xf_tv.setBackgroundResource(R.drawable.textview_border_white_bg_night);
        
			//声音播放
			sound_slow_tv.setTextColor(0xFF7C7D7F);
			sound_fast_tv.setTextColor(0xFF7C7D7F);
			auto_stop_tips_tv.setTextColor(0xFF7C7D7F);
			skip_words_tips_tv.setTextColor(0xFF7C7D7F);
			finish_read_novel_tv.setTextColor(0xFF7C7D7F);
			time_notice_tv.setTextColor(0xFF7C7D7F);
			sound_speed_tv.setTextColor(0xFF7C7D7F);
			time_clock_iv.setBackgroundResource(R.drawable.sound_clock_night);
			sound_contr_dv1.setBackgroundColor(0xFF7C7D7F);
			sound_contr_dv2.setBackgroundColor(0xFF7C7D7F);
			sound_contr_dv3.setBackgroundColor(0xFF7C7D7F);
			sound_bookmark_iv.setBackgroundResource(R.drawable.bookmark_night_btn);
        
			//亮度更改
			lightchange_tv.setTextColor(0xFF7C7D7F);
			light_change_night_dv1.setBackgroundColor(0xFF7C7D7F);
			light_change_night_dv2.setBackgroundColor(0xFF7C7D7F);
			light_change_night_dv3.setBackgroundColor(0xFF7C7D7F);
			radio_day_rb.setTextColor(0xFF7C7D7F);
			radio_day_rb.setButtonDrawable(R.drawable.radio_style_dayornight_button_night);
			radio_night_rb.setTextColor(0xFF7C7D7F);
			radio_night_rb.setButtonDrawable(R.drawable.radio_style_dayornight_button_night);
        
        
			lightchange_day_tv.setTextColor(0xFF7C7D7F);
			light_change_night_dv4.setBackgroundColor(0xFF7C7D7F);
			light_change_night_dv5.setBackgroundColor(0xFF7C7D7F);
			light_change_night_dv6.setBackgroundColor(0xFF7C7D7F);
			radio_day_rb_day.setTextColor(0xFF7C7D7F);
			radio_day_rb_day.setButtonDrawable(R.drawable.radio_style_dayornight_button_night);
			radio_night_rb_day.setTextColor(0xFF7C7D7F);
			radio_night_rb_day.setButtonDrawable(R.drawable.radio_style_dayornight_button_night);
			font_size_up_iv.setBackgroundResource(R.drawable.font_size_up_night_icon);
			font_size_down_iv.setBackgroundResource(R.drawable.font_size_down_night_icon);
			line_up_iv.setBackgroundResource(R.drawable.line_span_up_night_icon);
			line_down_iv.setBackgroundResource(R.drawable.line_span_down_night_icon);
        	page_span_down_iv.setBackgroundResource(R.drawable.page_span_down_night);
			page_span_up_iv.setBackgroundResource(R.drawable.page_span_up_night);
			// The icon depends on both the theme and fontStyleIsFt. After fontStyleIsFt changes,
			// this method has to run again or the icon shows the old style.
			if (fontStyleIsFt) {
				font_ft_change_iv.setBackgroundResource(R.drawable.complex_style_night_btn);
			} else {
				font_ft_change_iv.setBackgroundResource(R.drawable.familiar_style_night_btn);
			}

			// The same stored preference drives both system-light buttons, one in the night light
			// panel and one in the day light panel, so they always show the same state.
			if (AppContext.getBPreference("isUserSystemLight")) {
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
			} else {
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
			}


		} else {
			//头部title 的背景
			btn_top_right1.setTextColor(0xFFFFFFFF);
			// The day branch styles the top bar with transparent-border drawables and white text
			// instead of gray.
			btn_top_right1.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
			//热评，分享
			readpage_top_line_rl.setBackgroundResource(R.drawable.title_bg);
			pager_comment_iv.setBackgroundResource(R.drawable.btn_style_pager_comment_button);
			pager_share_iv.setBackgroundResource(R.drawable.btn_style_pager_share_button);
			btn_top_left.setBackgroundResource(R.drawable.btn_style_goback_button);
			btn_top_right2.setBackgroundResource(R.drawable.btn_style_download_button);
			btn_top_right3.setBackgroundResource(R.drawable.bookmark_btn);
			//自定义颜色
			define_bg_color_tv.setBackgroundResource(R.drawable.dialog_dpgreen2lgreen);
			define_bg_color_tv.setTextColor(0xFFFFFFFF);
			define_font_color_tv.setTextColor(0xFFFFFFFF);
			define_bg_color_dv.setBackgroundColor(0xFFCACACA);
			color_bg_color_lab_tv.setTextColor(0xFFFFFFFF);
			define_font_color_tv.setBackgroundResource(R.drawable.dialog_dpgreen2lgreen);
			menu_font_iv.setBackgroundResource(R.drawable.font_icon_night);
			menu_light_iv.setBackgroundResource(R.drawable.light_icon_night);
			menu_progress_iv.setBackgroundResource(R.drawable.progress_icon_night);
			menu_sound_player_iv.setBackgroundResource(R.drawable.sound_player_icon);
			menu_catalogue_iv.setBackgroundResource(R.drawable.catalogue_icon_night);
			menu_font_dv.setBackgroundColor(0xFFE8E8E8);
			menu_light_dv.setBackgroundColor(0xFFE8E8E8);
			menu_progress_dv.setBackgroundColor(0xFFE8E8E8);
			menu_sound_player_view.setBackgroundColor(0xFFE8E8E8);
			//字体大小
			zitidaxiao_tv.setTextColor(0xFFFFFFFF);
			hangbianju_tv.setTextColor(0xFFFFFFFF);
			yebianju_tv.setTextColor(0xFFFFFFFF);
			
			zitidaxiao_dv.setBackgroundColor(0xFFE8E8E8);
			hangbianju_dv.setBackgroundColor(0xFFE8E8E8);
			yebianju_dv.setBackgroundColor(0xFFE8E8E8);
			//高级选项，
			advance_option_tv.setTextColor(0xFFFFFFFF);
			turn_screen_tv.setTextColor(0xFFFFFFFF);
			advance_option_rl.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
        	turn_screen_rl.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
			font_ft_change_rl.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
			
			//章节切换
			goTo_lastChapter_iv.setBackgroundResource(R.drawable.btn_style_lastchapter_night_button);
			goTo_nestChapter_iv.setBackgroundResource(R.drawable.btn_style_nextchapter_night_button);
			backToStart_iv.setBackgroundResource(R.drawable.btn_style_process_cancel_night_button);
			chapter_change_dv.setBackgroundColor(0xFFE8E8E8);
			chapter_num_tv.setTextColor(0xFFFFFFFF);
			notice_download_xf_tv.setTextColor(0xFFFFFFFF);
			download_xf_tv.setTextColor(0xFFFFFFFF);
			download_xf_tv.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
			
			//声音播放
			sound_slow_tv.setTextColor(0xFFFFFFFF);
			sound_fast_tv.setTextColor(0xFFFFFFFF);



			auto_stop_tips_tv.setTextColor(0xFFFFFFFF);
			skip_words_tips_tv.setTextColor(0xFFFFFFFF);
			finish_read_novel_tv.setTextColor(0xFFFFFFFF);
			time_notice_tv.setTextColor(0xFFFFFFFF);
			sound_speed_tv.setTextColor(0xFFFFFFFF);
			time_clock_iv.setBackgroundResource(R.drawable.sound_clock);
			
			sound_contr_dv1.setBackgroundColor(0xFFE8E8E8);
			sound_contr_dv2.setBackgroundColor(0xFFE8E8E8);
			sound_contr_dv3.setBackgroundColor(0xFFE8E8E8);
			sound_bookmark_iv.setBackgroundResource(R.drawable.bookmark_btn);
			
			//亮度更改
			lightchange_tv.setTextColor(0xFFFFFFFF);
			light_change_night_dv1.setBackgroundColor(0xFFE8E8E8);
			light_change_night_dv2.setBackgroundColor(0xFFE8E8E8);
			light_change_night_dv3.setBackgroundColor(0xFFE8E8E8);
			radio_day_rb.setTextColor(0xFFFFFFFF);
			radio_day_rb.setButtonDrawable(R.drawable.radio_style_dayornight_button);
			radio_night_rb.setTextColor(0xFFFFFFFF);
			radio_night_rb.setButtonDrawable(R.drawable.radio_style_dayornight_button);
			
			lightchange_day_tv.setTextColor(0xFFFFFFFF);
			light_change_night_dv4.setBackgroundColor(0xFFE8E8E8);
			light_change_night_dv5.setBackgroundColor(0xFFE8E8E8);
			light_change_night_dv6.setBackgroundColor(0xFFE8E8E8);
			radio_day_rb_day.setTextColor(0xFFFFFFFF);
			radio_day_rb_day.setButtonDrawable(R.drawable.radio_style_dayornight_button);
			radio_night_rb_day.setTextColor(0xFFFFFFFF);
			radio_night_rb_day.setButtonDrawable(R.drawable.radio_style_dayornight_button);
			font_size_up_iv.setBackgroundResource(R.drawable.font_size_up_icon);
			font_size_down_iv.setBackgroundResource(R.drawable.font_size_down_icon);
			line_up_iv.setBackgroundResource(R.drawable.line_span_icon_up);
			line_down_iv.setBackgroundResource(R.drawable.line_span_icon_down);
			page_span_down_iv.setBackgroundResource(R.drawable.page_span_down);
			page_span_up_iv.setBackgroundResource(R.drawable.page_span_up);
			
			if (fontStyleIsFt) {
				font_ft_change_iv.setBackgroundResource(R.drawable.complex_style_btn);
			} else {
				font_ft_change_iv.setBackgroundResource(R.drawable.familiar_style_btn);
			}

			if (AppContext.getBPreference("isUserSystemLight")) {
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_checked);
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_checked);
			} else {
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_normal);
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_normal);
			}

		}
		// These panels take globalBackground in both modes, so this block must stay after the
		// if/else that picks the color. Moving it earlier would paint night panels green.
		readpage_bottom_line_rl.setBackgroundColor(globalBackground);
		potrait_light_change_night_ll.setBackgroundColor(globalBackground);
		potrait_light_change_day_ll.setBackgroundColor(globalBackground);
		potrait_font_change_night_ll.setBackgroundColor(globalBackground);
		potrait_chapter_change_night_ll.setBackgroundColor(globalBackground);
		sound_install_ll.setBackgroundColor(globalBackground);
		custom_bg_color_ll.setBackgroundColor(globalBackground);
		main_sound_bar_ll.setBackgroundColor(globalBackground);
		// Either adapter may still be null when the theme is applied. Each one is recolored only
		// if it exists, then handed to its scroll view again.
		if (timer_Task_Choose_Adapter!=null) {
			timer_Task_Choose_Adapter.setTextColors(day_zero_night_one);
			timer_task_hrlv.setAdapter(this,timer_Task_Choose_Adapter);
		}
		if (sounder_Choose_Adapter!=null) {
			sounder_Choose_Adapter.setTextColors(day_zero_night_one);
			sounder_scrollView.setAdapter(this,sounder_Choose_Adapter);
		}
	}

	/**
	 * Shows a two-button prompt with the share text. Confirming opens the share board for this
	 * novel.
	 */
	private void showShareDialog(final String shareContent,final String cover){
		OverlordShareDialog overlordShareDialog = new OverlordShareDialog(this,
				R.style.Dialog,shareContent, "关闭", "分享",
				new OverlordShareDialog.UserChooseCallBackListener() {
					@Override
					public void choose(boolean userchoose) {
						// Only the "分享" choice opens the share chooser. It receives novelId, the
						// share text and the cover. "关闭" just closes the dialog.
						if (userchoose) {//true yes , false no
							OverLordShareChooseDialog overLordShareChooseDialog = new OverLordShareChooseDialog(
									R.style.Dialog, NovelPager_Act.this,
									novelId, shareContent, cover);
							// The content view is set before show() on both dialogs.
							overLordShareChooseDialog.setContentView(R.layout.custom_share_board);
							overLordShareChooseDialog.show();
						}
					}
				});
		// 不可手动取消
		overlordShareDialog.setCancelable(false);
		overlordShareDialog.setContentView(R.layout.dialog_delete_bookmark);
		overlordShareDialog.show();
	}

	/**
	 * 获取目录
	 */
	private void generateDirectory() {
		// File reading and directory building run off the UI thread, so a large book does not
		// block the reading screen.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The charset is detected before DirectoryUtils is built because the encoding is
				// passed to its constructor. novelId is used here as a file path.
				String bookEncodedformat = FileUtil.getInstance().getCharset(
						new File(novelId));
				directoryUtils = new DirectoryUtils(novelId,
						bookEncodedformat, NovelPager_Act.this);
				directoryUtils.startProcess();
				// This runs only after startProcess returns, on the worker thread.
				// closeLoadingAniDialog moves the dismissal onto the UI thread.
				closeLoadingAniDialog();
			}
		}).start();
	}
	/**
	 * Safe to call from any thread, because the dismissal is posted to the UI thread. Clearing the
	 * field makes a second call do nothing, and a dialog that was never created is skipped.
	 */
	public void closeLoadingAniDialog() {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This field is read and cleared only on the UI thread, inside this Runnable.
				if (NovelPager_Act.this.loadingAnimDialogDir != null) {
					NovelPager_Act.this.loadingAnimDialogDir.dismiss();
					NovelPager_Act.this.loadingAnimDialogDir = null;
				}

			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
      // Re-initialises only when the intent carries extras and iFlytek speech is not playing; a
      // null mTts counts as not playing. Otherwise the whole intent is ignored and the current
      // page stays.
      if(intent.getExtras()!=null&&(mTts==null||!mTts.isSpeaking())){
    	  if(mSpeechSynthesizer != null){//百度朗读终止
				mSpeechSynthesizer.stop();
			}
    	  if(intent.getExtras().getBoolean("isBackHome")){
  			goBackgroundAction();
  		}
    	 String widgetAction = intent.getExtras().getString("widget_action");
    	 if(widgetAction != null){
    		 isNeedFastReadBook=true;
    	 }
    	 filePathCache = intent.getExtras().getString("filePath");
    	 if (filePathCache != null) {
    		 filePathDown = filePathCache.replaceAll("novelcache/", "noveldown/");
    	 }
    	 itemChapterId=intent.getExtras().getString("chapterId");
         try {
        	// A non-numeric or missing chapterId falls back to chapter 1, because Integer.valueOf
        	// throws NumberFormatException on both.
        	itemChapterIdInt= Integer.valueOf(itemChapterId);
		} catch (NumberFormatException e) {
			itemChapterIdInt=1;
			e.printStackTrace();
		}
         novelId = intent.getExtras().getString("novelId");
         // Any novelId containing a dot is treated as a local file path, not a server id.
         if(novelId!=null&&novelId.contains(".")){//如果novelid属性中包含“.”号，则判定为本地文件
 			isReadLocalFile=true;
 			setLocalNovelDiretory();
 		}else{
 			isReadLocalFile=false;
 		}
         bookName= intent.getExtras().getString("bookName");
         needPostion=intent.getExtras().getString("needPostion");
         bookMarkIndex= intent.getExtras().getString("bookmarkIndex");
         vipStartChapterId = intent.getExtras().getString("vipChapterid");
         serializableNovel=(SerializableNovel) intent.getSerializableExtra("novelObj");
         cover= intent.getExtras().getString("cover");
         authorname=intent.getExtras().getString("authorname");
         novelintro= intent.getExtras().getString("novelintro");
         if(bookMaxChapterCounts==null){
 			bookMaxChapterCounts=new BookMaxChapterCounts(NovelPager_Act.this);
 		}
 		if(novelId!=null&&!"".equals(novelId)){
 			chapterCounts= bookMaxChapterCounts.getChapterCounts(novelId);//根据小说id查询小说的最大章节总数
 		}else{
 			T.show(NovelPager_Act.this,"小说ID为空", Toast.LENGTH_SHORT);
 		}
 		// Stored counts of null, "0", the text "null" or an empty string all mean "unknown", so
 		// the count is rebuilt.
 		if(chapterCounts==null||"0".equals(chapterCounts)||"null".equals(chapterCounts)||"".equals(chapterCounts)){
 			getMaxChapterCounts();//获取本地章节总数
 		}
 		loadingAnimDialog=new LoadingAnimDialog(NovelPager_Act.this, R.style.Dialog,"正在加载");
 		// Both back positions start at the chapter just opened.
 		goBackPosOne=itemChapterIdInt;
 		goBackPosTwo=itemChapterIdInt;
 		bookInfoManager=new BookInfoManager(NovelPager_Act.this);
 		historyManager=new ReadHistoryManager(NovelPager_Act.this);
 		// A bookmark wins over a saved history position, which wins over the chapter start.
 		// bookmarkIndex must be numeric text, because unlike chapterId it has no fallback.
 		if(bookMarkIndex!=null){
 			turnToPosChapter(itemChapterIdInt,Integer.valueOf(bookMarkIndex),false);//跳转到书签指定的位置
 		}else if(needPostion!=null){
 			loadFromHistoryRecord(false);//是否需要根据历史记录位置，读取数据
 		}else{
			turnToPosChapter(itemChapterIdInt,0,false);//正常跳转到指定章节
 		}
         if(!isReadLocalFile){//如果是，网络小说，则走初始化处理
 			//根据小说id查询书籍的收藏状态
 			isNovelFav=bookInfoManager.queryFavStatus(novelId);//单机版获取收藏状态
 			AppContext.putPreference("curBookFavStatus", isNovelFav);
 			// A null local favourite status asks the server only when a login token exists.
 			if(isNovelFav==null){
 				if(AppConfig.getAppConfig().getToken()!=null){
 					getFavStatus();//联网版获取收藏状态
 				}
 			}
 			// The opened chapter is the last one in the known list, so the chapters after it are
 			// fetched over the network.
 			if(isNovelLastChapter(itemChapterIdInt)){
 				getTheLastChapter(false, false);//当前章节是最新列表的最后一章，则需要在网络获取后续的书籍内容
 			}
 			btn_top_right4.setVisibility(View.VISIBLE);
 		}else{//如果是本地文件，不走初始化处理流程
 			AppContext.putPreference("curBookFavStatus", "yes");
 			btn_top_right2.setVisibility(View.GONE);
 			btn_top_right1.setVisibility(View.GONE);
 			btn_top_right4.setVisibility(View.GONE);
 			btn_top_right5.setVisibility(View.VISIBLE);
 			reLoadLocalChapterDirectory();
 		}
      }
	}
	//功能：显示更多选项弹窗
	private void showPopUpWindow(View v) {
	     // The window is rebuilt on every show after a dismiss, because onDismiss clears it. This
	     // way the author-notes label is read again from the database each time.
	     if (NovelMorePopupWindow == null) {
	         mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_sort, null);
	         moreListView = (ListView) mContentView.findViewById(R.id.lv_group);    //获取页面组件listview，可在popup_alert_sort.xml中定义    
	         more_groups = new ArrayList<String>();
	         more_groups.add("文章详情");
	         if(mCancelAuthorSpeak==null){
	        	 mCancelAuthorSpeak=new CancelAuthorSpeak(NovelPager_Act.this);
	         }
	         // True means the notes are currently hidden, so the menu offers to show them.
	         if(mCancelAuthorSpeak.queryAll(novelId)){//为true表示隐藏属性;false表示显示属性
          		 more_groups.add("显示作者有话说");
	         }else{
          		 more_groups.add("隐藏作者有话说");
	         }
	         more_groups.add("举报色情反动");
	         more_groups.add("举报刷分");
	         sort_Pop_Adapter = new Sort_Pop_Adapter(NovelPager_Act.this,more_groups);
	         moreListView.setAdapter(sort_Pop_Adapter);
	         NovelMorePopupWindow = new PopupWindow(mContentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	         }
	     // Without a background drawable the popup does not close on outside touches or Back on
	     // older platforms.
	     NovelMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
	     NovelMorePopupWindow.setFocusable(true);
	     NovelMorePopupWindow.showAsDropDown(v,0, 0);
	     NovelMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				NovelMorePopupWindow=null;
			}
	    });
	     moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	       if(position == 0){//文章详情
	    	   goNovelDetailAct();
	       }else if(position == 1){//显示/隐藏作者有话说
	    	   // The label text, not a separate flag, decides whether to delete or insert the
	    	   // record. The label is then swapped so that it matches the new state.
	    	   if("显示作者有话说".equals(more_groups.get(position))){
		       		mCancelAuthorSpeak.delete(novelId);//删除记录，改为显示作者有话说
		       		more_groups.remove(position);
		       		more_groups.add(position,"隐藏作者有话说");
	    	   }else{//增加记录，改为隐藏作者有话说
	    		    mCancelAuthorSpeak.insert(novelId);//增加对这本小说的作者有话说属性
		       		more_groups.remove(position);
		       		more_groups.add(position,"显示作者有话说");
	    	   }
	    	   sort_Pop_Adapter.setData(more_groups);
	    	   sort_Pop_Adapter.notifyDataSetChanged();
	       		NovelMorePopupWindow.dismiss();//对作者有话说进行隐藏与显示处理，窗口消失
	       		hideTools();
	       }else if(position == 2){//举报色情反动
	    	   goReportCenter(0);
	       }else if(position == 3){//举报刷分
	    	   goReportCenter(1);
	       }
	      }
	      });
	}
	//功能：检测当前小说的自动订阅状态
	private void checkAutoSubscribe(){
		// The menu list and adapter must already exist, since onSuccess edits them directly.
		// Failures are ignored. A missing field throws JSONException, and then nothing is updated
		// and CheckAutoMessage keeps its old value.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this))); 
		params.addBodyParameter("sign",SignUtils.getSignedStr(AppConfig.getAppConfig().getToken(),novelId));
		http.send(HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_NOVEL_CHECKAUTO_SUBCRIBE),
			     params,	
				new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					String autoStatus=jsonObject.getString("autoSubscribeStatus");
					if("1".equals(autoStatus)){//1表示已自动订阅
						 more_groups.remove(1);
			       		 more_groups.add(1,"取消自动订阅");
					}
					CheckAutoMessage=jsonObject.getString("message");
					sort_Pop_Adapter.setData(more_groups);
		    	    sort_Pop_Adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	//功能：跳转至举报中心
	private void goReportCenter(int type){
		NovelMorePopupWindow.dismiss();
		hideTools();
		// A chapter id of 0 means no chapter is open, so reporting is refused.
		if(itemChapterIdInt!=0){//只有当前已经在阅读本书，才可以进行举报
			intent=new Intent(this,ReportCenter_Act.class);
			intent.putExtra("type", type);
			intent.putExtra("novelId", novelId);
			intent.putExtra("chapterId", String.valueOf(itemChapterIdInt));
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}else{
			T.show(NovelPager_Act.this,"请在问题章节页面进行举报",Toast.LENGTH_SHORT);
		}
	}
	//功能：跳转至小说详情界面
	private void goNovelDetailAct(){
		NovelMorePopupWindow.dismiss();
		hideTools();
		intent=new Intent(NovelPager_Act.this, Novel_Detail_Act.class);
		intent.putExtra("novelId",novelId);
		intent.putExtra("isSearchAct",false);
		intent.putExtra("source","NovelPager_Act");
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
	}
	//功能：弹出自动订阅与取消自动订阅对话框
	private void showDialog(boolean isCancel) {
		Automatically_Subscribe_Dialog dialog=new Automatically_Subscribe_Dialog(NovelPager_Act.this,R.style.Dialog, isCancel,CheckAutoMessage,novelId);
		dialog.setContentView(R.layout.dialog_automatically_subscribe);
		dialog.show();
	}
	//功能：通知主线程刷新下一页
	private void refreshNextPage(){
		// Sends NOTICE_TO_REFRESH_PAGEVIEW to mHandler, which does the page refresh on the handler's own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=Message.obtain();
				msg.what=NOTICE_TO_REFRESH_PAGEVIEW;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	//百度语音朗读完一页后，翻页并继续朗读
	private void BaiDuYuYinRefreshPage() {
		try {
			// The closed-state broadcast goes out before the next page is decided, so listeners
			// see playback as stopped, even if speaking resumes below.
			closeNotificationBar();//关闭已存在的通知栏
			isSoundStart=false;
			Intent intent=new Intent("com.fenreren.action.ControlSoundStatus");
			intent.putExtra("status", isSoundStart);
			sendBroadcast(intent);
			if(pagefactory!=null){
				if(isStopSound){
					finishSoundPlay();//停止语音播放
					isStopSound = false; 
				}else{
					// With skipping on and the author-notes point reached, the rest of the chapter
					// is dropped and reading jumps to the next chapter.
					if(skip_words_cb.isChecked()&&skipAuthorWords){
						skipAuthorWords=false;
						// chapterCounts must be numeric text here. A parse failure lands in the
						// outer catch, which ends the read-aloud chain silently.
						if (itemChapterIdInt >= Integer.parseInt(chapterCounts)) {//如果他是最后一章
	 						 if(AppContext.getBPreference("isContinueRead")){//连续阅读开关打开，播放下一章
	 							playNextNovels(1);
	 						 }else{
	 							finishTimerTask();//停止语音播放
	 						 }
	 					}else{//当前章节不是最后一章
	 						resetSoundContentCounts();
		 					turnToNextChapter();//继续播放下一章
	 					}
					}else{
						boolean flag=pagefactory.nextPage();//跳转至下一页,根据返回值判断是否显示底部工具栏
						if(flag){//显示上一章，下一章
							showBottomLayout();
						}
						pagefactory.onDraw(mCurPageCanvas);
						mPageWidget.invalidate();
						// The freshly drawn page bitmap is passed as both the current and the next
						// page.
						mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap,false);
						if(pagefactory.islastPage()){
							if(isReadLocalFile){
								T.show(this,getResources().getString(R.string.pager_at_last),Toast.LENGTH_SHORT);
								if(AppContext.getBPreference("isContinueRead")){//连续阅读开关打开，播放下一章
									playNextNovels(1);
								}else{
									finishTimerTask();//停止语音播放
								}
							}else{
								if (itemChapterIdInt >= Integer.parseInt(chapterCounts)) {//如果他是最后一章
		 							 if(AppContext.getBPreference("isContinueRead")){//连续阅读开关打开，播放下一章
		 								playNextNovels(1);
		 							 }else{
		 								finishTimerTask();//停止语音播放
		 							 }
		 						}else{//当前章节不是最后一章
		 							if(isNovelLastChapter(itemChapterIdInt+1)){//下一章是最新列表的最后一章
								    	getTheLastChapter(false,false);//获取后续章节数据
								    }
			 						turnToNextChapter();//继续播放下一章
		 						}
							}
						}else{//不是最后一页
							// Reading history is written on every second page turn, because the
							// flag flips each time. Starting from false, pages 1, 3 and 5 skip the
							// write, and pages 2 and 4 write it.
							if(saveReadHistoryFlag){
								insertToReadHistory(novelId,bookName,authorname,cover,novelintro,String.valueOf(itemChapterIdInt),chapterCounts);//插入上次阅读记录
							}
							saveReadHistoryFlag=!saveReadHistoryFlag;
							baiduSpeakContent = getSpeekPageContent();
							// An empty segment is not sent to the synthesizer, but the
							// notification is still shown.
							if(!"".equals(baiduSpeakContent[speakingNumber])){
								mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);//调用朗读文本方法
							}
							showNotification();//显示图片通知栏播放
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean baiduVoince;
		// Only the first permission result is checked, and 0 is PERMISSION_GRANTED. An empty
		// result array, as from a cancelled request, counts as denied.
		if(grantResults.length > 0 && grantResults[0] == 0){
			baiduVoince=true;
		}else{
			baiduVoince=false;
		}
		if(baiduVoince){
			initBaiDuTts(); 
			useSoundToPlay();//使用player播放
		}else{
			Permission_Dialog permission_dialog = new Permission_Dialog(NovelPager_Act.this, R.style.Dialog, 1, new Permission_Dialog.UserChooseListener() {
				@Override
				public void choose(boolean action) {
					if(action){
						// On denial the user may open this app's system settings page to grant the
						// permission manually.
						Uri packageURI = Uri.parse("package:" + getPackageName());
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
						startActivity(intent);
					}
				}
			});
			permission_dialog.setContentView(R.layout.dialog_permission2);
			permission_dialog.show();
		}
	}


	@SuppressLint("NewApi")
	private void initTitle() {

		// These static screen sizes are shared through AppContext and overwritten from
		// preferences. In full-screen mode the height is replaced by the device-specific
		// full-screen height.
		AppContext.SCREENWIDTH = AppContext.getIntPreference("android_screen_w",
				AppContext.SCREENWIDTH);
		AppContext.SCREENHEIGHT = AppContext.getIntPreference(
				"android_screen_h", AppContext.SCREENHEIGHT);
		AppContext.OTHERSCREENHEIGHT = AppContext.getIntPreference(
				"android_screen_temp_h", AppContext.OTHERSCREENHEIGHT);

		AppContext.MEIZUSCREENHEIGHT = AppContext.getIntPreference(
				"android_screen_meizu_h", AppContext.MEIZUSCREENHEIGHT);
		readpagefullsreeen = AppContext
				.getBPreference("readpagefullsreeen");
		isMeiZuM = AppContext.getBPreference("isMeiZu");
		itemReadpagefullsreeen = readpagefullsreeen;
		if (readpagefullsreeen) {
			if (isMeiZuM) {
				// 全屏
				AppContext.SCREENHEIGHT = AppContext.MEIZUSCREENHEIGHT;
			} else {
				// 全屏
				AppContext.SCREENHEIGHT = AppContext.OTHERSCREENHEIGHT;
			}
		}
		// 无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 表示全屏，状态栏被隐藏

		getSystemStatusHeight();// 获取状态栏高度

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// 若状态栏被隐藏，则会铺满整个界面
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		if (readpagefullsreeen) {
			// 显示状态栏
			showStatusBar();
		}

		mPageWidget = new PageWidget(this);
		// setLayerType exists only from API 11, so the version check keeps older devices from
		// calling it.
		if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
			mPageWidget.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

	}
}
