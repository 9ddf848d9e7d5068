package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.NovelCopyRight;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.db.GuardUpdateManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.speech.bean.SounderInfo;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.example.jinjiangshucheng.utils.WAStringUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.fenreren.reader.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener,CompoundButton.OnCheckedChangeListener,SpeechSynthesizerListener {
	private ImageButton btn_top_right2,btn_top_right4,btn_top_right5;
	/**
	 * When true, READY_LOAD_SOUND_COMPONENT_OR_PAGE messages are ignored.
	 */
	private boolean isStopSoundMsg=false;//控制停止发送准备朗读小说的消息
	/**
	 * goBackPosOne also starts at 0 until onCreate sets both to the opening chapter.
	 */
	private int goBackPosOne,goBackPosTwo=0;
	// 和操作数据库相关
	private ReadHistoryManager historyManager;
	private BookInfoManager bookInfoManager;
	private BookMaxChapterCounts bookMaxChapterCounts;
    private String isNovelFav="yes";

	private String bookMarkIndex;
	private String cover, novelintro;
	private TextView btn_top_right1;
	BookPageFactory pagefactory;
	private SeekBar chapterProcess_change_seekbar;


	// 判断时间的
	private TimerTask timerTask;


	private String filePathDown;
	private String filePathCache;

	 private int itemChapterIdInt;//合并成整型
	 private String chapterCounts;//小说的总章节数
	 private GuardUpdateManager guardUpdateManager;//操作检测小说章节列表是否更新的表
	private String itemChapterId;
	private SerializableNovel serializableNovel=null;

	
	// 判断检测小说章节是否有更新的常量
	private final int CHECK_CHAPTER_IF_UPDATE = 11;
	// 判断是否需要刷新界面
	private final int NOTICE_TO_REFRESH_PAGEVIEW = 10;
	private final int NOTICE_TO_FIND_CHAPTERCOUNT = 12;
	//设置
    private final int NOTICE_TO_SET_CHAPTERCOUNTS=13;
    //是否准备加载朗读组件
    private final int READY_LOAD_SOUND_COMPONENT_OR_PAGE=15;
    //是否准备更新当前的倒计时使用时间
    private final int TIMER_TASK_REFRESH = 16;
    //小说的ID，内容,作者名称
	private String novelId;
	private String bookName, needPostion,authorname;
	//判断朗读组件是否加载成功
	private boolean isSoundComponentLoadSucc=false;
	//是否点击了播放操作
	private boolean isClickBtnToPlay=false;
	//判断是否为本地文件模式
	private boolean isReadLocalFile=false;
	private boolean isStopSound=false;  //控制暂停
	//控制本地文件为一个文件章节
	private int localFileChapterCounts=1;
	//当前文件章节索引
	private int currFileChapter=1;
	//判断sd卡是否有效
	private boolean isSdCardCanUser = true;
	//控制朗读操作
	private boolean isSoundStart = false;
	private boolean isNeedContinueSound=false;
	private List<SounderInfo> soundPlayers = new ArrayList<SounderInfo>();
// 合成对象.
	private com.iflytek.cloud.SpeechSynthesizer mTts;
	//发音人（小燕）
    private String voicer = "xiaoyan";
    // 引擎类型
    private String mEngineType = "cloud";
  //通知栏按钮所需的常量
    private final String STATUS_BAR_SOUND_STOP="notification_sound_stop";
    private final String STATUS_BAR_SOUND_PRE="notification_sound_pre";	
    private final String STATUS_BAR_SOUND_NEXT="notification_sound_next";	
    private final String STATUS_BAR_SOUND_BOOKMARK="notification_sound_bookmark";
    //通知栏关闭的
    private final String STATUS_BAR_SOUND_CANCEL="sound_cancel";

	//控制系统朗读栏通知的管理者
	private NotificationManager soundbarNotificationManager=null;
	private Notification soundbarNotification=null;

	//记录通知是否播放成功
	private boolean isSoundBarPlay=false;

	//重置当前朗读文本的次数
		private int resetSoundContentCount=0;

	// 控制上次下次朗读操作的变量
	private boolean playPreAndNextTAG=false;

	//从桌面小部件点击阅读进入
	private boolean isNeedFastReadBook=false;

	//自定义的字体样式，只是一个名字,用来默认显示当前使用的字体名称
	private String customFontStyle="系统字体";


	//分段朗读的文本
	private String[] baiduSpeakContent;
	//播放时间的class相关
	private String[] soundPlayTimes = {"15分钟","30分钟","60分钟","90分钟"};
	private TextView time_notice_tv;
	private ImageView read_cover_bg_iv;
	private View readpage_bottom_balckline;
	 private LoadingAnimDialog loadingAnimDialog;
    //从数据库中拿到存储的当前书架对象
	private TempBookShelfManager tempBookShelfManager=null;
	private Timer timer = null;
	private long activeTimes = 0;

	//是否跳过章节作者的话
	private boolean skipAuthorWords=false;

	//控制添加夜间模式颜色选取的状态码
	private int colorPickStatus=1;

	//断网状态下点击重试的次数
	private int httpTimeoutReConnection=1;
	
	//操作百度语音重新播放的参数
	private int speakingNumber=0;
	 //控制获取小说vip章节id是否获取到了
	private boolean isGetBottomInfo=false;

	private LoadingAnimDialog loadingAnimDialogDir;

	//全局分享对象
	private NovelCopyRight novelCopyRight = new NovelCopyRight();

	//阅读界面自动下载的章节条数，加入服务器控制的功能
	private int chapterAutoDownloadCount=-1;;
	//记录刚开始下载，能够快速操作自动下载下一章.设置初始量为0。
	private int recordDownloadConut=0;

	private boolean saveReadHistoryFlag =false;
	private String vipStartChapterId=null;
	private long pauseTime=0;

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

	// 合成回调监听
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
		public void onCompleted(SpeechError error) {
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

	// 初始化监听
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
}
