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
	private String vipStartChapterId;
	private String isNovelFav = "yes";
	private String customFontStyle;
	private BookInfoManager bookInfoManager;
	
	private static final String NOTICE_REFRESH_MAXCHAPTER = "notice_refresh_maxchapter";  // 本地书籍的最大章节更新通知刷新界面的广播
	private HttpHandler<String> checkUpdateHandler;
	private ReadHistoryManager historyManager;
	private TextView btn_top_right1;
	private TempBookShelfManager tempBookShelfManager;
	/**
	 * An intent action only matches when the string is identical on both sides. Changing it here
	 * means sender and receiver no longer meet.
	 */
	private static final String NOTICE_NOVELPAGER_BOOKMARK_ACTION = "com.fenreren.action.novelpager.bookMark";

	/**
	 * These are blank finals. Java requires each constructor to assign every one of them exactly
	 * once, and after that they can't change.
	 */
	private final int CHECK_CHAPTER_IF_UPDATE;
	private final int NOTICE_TO_REFRESH_PAGEVIEW;
	private final int NOTICE_TO_FIND_CHAPTERCOUNT;
	private final int NOTICE_TO_SET_CHAPTERCOUNTS;
	private final int READY_LOAD_SOUND_COMPONENT_OR_PAGE;
	private final int TIMER_TASK_REFRESH;
	private boolean isSoundComponentLoadSucc;
	private boolean isClickBtnToPlay;
	private boolean isReadLocalFile;
	private boolean isStopSound;
	private int localFileChapterCounts;
	private int currFileChapter;
	private boolean isSdCardCanUser;
	private boolean isSoundStart;
	private boolean isNeedContinueSound;
	private List<SounderInfo> soundPlayers;
	private String voicer;
	private String mEngineType;
	/**
	 * Blank finals as well: each constructor must assign them once, and they're fixed afterwards.
	 */
	private final String STATUS_BAR_SOUND_STOP;
	private final String STATUS_BAR_SOUND_PRE;
	private final String STATUS_BAR_SOUND_NEXT;
	private final String STATUS_BAR_SOUND_BOOKMARK;
	private final String STATUS_BAR_SOUND_CANCEL;
	private NotificationManager soundbarNotificationManager;
	private Notification soundbarNotification;
	private NotificationCompat.Builder mBuilder;
	private boolean isSoundBarPlay;
	private int resetSoundContentCount;
	private boolean playPreAndNextTAG;
	private boolean isNeedFastReadBook;
	private String[] soundPlayTimes;
	private String[] baiduSpeakContent;
	private SpeechSynthesizer mSpeechSynthesizer;
	/**
	 * Written with the full package name because the imported SpeechSynthesizer already means the
	 * Baidu class. This field holds the iFlytek synthesizer, so the two engines can sit side by
	 * side without a name clash.
	 */
	private com.iflytek.cloud.SpeechSynthesizer mTts;
	private Timer timer;
	private long activeTimes;
	private boolean skipAuthorWords;
	private int colorPickStatus;
	private int httpTimeoutReConnection;
	private int speakingNumber;
	private NovelCopyRight novelCopyRight;
	
	private int chapterAutoDownloadCount;
	private int recordDownloadConut;
	/************** 标记阅读记录 **************/
	private boolean saveReadHistoryFlag;
	private long pauseTime;
	private RelativeLayout readpage_top_line_rl;
	private CancelAuthorSpeak mCancelAuthorSpeak;
	/**
	 * Action strings are matched exactly. Whatever sends or listens for these must use the same
	 * text.
	 */
	private static final String SOUND_STATUS_CHANGE_WIDGET = "com.fenreren.action.ControlSoundStatus";
	private static final String SOUND_START_WIDGET = "com.fenreren.action.ControlSoundStart";
	private Handler mHandler;
	private SynthesizerListener mTtsListener;
	private InitListener mTtsInitListener;
}
