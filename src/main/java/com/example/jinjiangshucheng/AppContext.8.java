package com.example.jinjiangshucheng;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import com.example.jinjiangshucheng.utils.ApplicationUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.iflytek.cloud.SpeechUtility;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

/**
 * Application entry point, extending MultiDexApplication so secondary dex files are installed
 * before onCreate runs. Holds the process-wide context, the shared preferences and the id/name
 * tables for category lists.
 */
public class AppContext extends MultiDexApplication {
	/**
	 * 整个程序的Context
	 */
	public static Context _context = null;
	/**
	 * 整个程序共享的sharedPreferences
	 */
	public static SharedPreferences sharedPreferences = null;
	/**
	 * 当前的Main页面位置idx
	 */
	public static int mainFragmentIndex=-1;

	private PushAgent mPushAgent;


	/**
	 * Same four names as the first four of NEW_ECYYQ_BX_MORE_NAME, without the trailing "运气淘文"
	 * entry.
	 */
	public static final String[] NEW_SUB_SITE_TRDM_BX_NAMES = new String[]{"无限流", "少年漫", "其他动漫", "轻小说"};

	/**
	 * Each *_ID array is index-aligned with its *_NAME array, so the id at position i belongs to
	 * the name at position i. Add or reorder entries in both arrays together and keep their
	 * lengths equal (here 12 and 12).
	 */
	public static final String[] NEW_YQ_GC_MORE_ID = {"10000012", "10000013", "10000014", "10000015", "10000016",
			"10000017", "10000019", "10000018", "10000020", "10000021", "10000022", "10000023"};
	public static final String[] NEW_YQ_GC_MORE_NAME = {"古代言情", "都市青春", "幻想现言", "古代穿越", "玄幻奇幻",
			"科幻网游", "衍生言情", "二次元言情", "古言完结", "现言完结", "衍生言情完结", "完结半价包月"};

	public static final String[] NEW_YC_GC_MORE_ID = {"11000012", "11000013", "11000014", "11000015", "11000016",
			"11000017", "11000018", "11000019", "11000020", "11000021", "11000022", "11000023"};
	public static final String[] NEW_YC_GC_MORE_NAME = {"古代言情", "都市青春", "幻想现言", "古代穿越", "玄幻奇幻",
			"科幻网游", "现代纯爱", "古代纯爱", "百合小说", "无CP", "言情完结", "纯爱完结"};

	public static final String[] NEW_CA_GC_MORE_ID = {"12000008", "12000009", "12000010", "12000011","12000012","12000013",
			"12000014","12000015",};
	public static final String[] NEW_CA_GC_MORE_NAME = {"现代纯爱","古代纯爱","百合小说","衍生纯爱","现代纯爱完结",
			"古代纯爱完结","无CP","衍生纯爱完结"};

	public static final String[] NEW_YS_GC_MORE_ID = {"13000008", "13000007 ", "13000006", "13000009","13000010",
			"13000011"};
	public static final String[] NEW_YS_GC_MORE_NAME = {"衍生纯爱", "衍生言情", "二次元言情","无CP","衍生言情完结",
			"衍生纯爱完结"};
	/**
	 * The WJ_ variant lists the same categories in the same order but drops the final "运气淘文"
	 * entry. Here that gives 8 ids against 9 names, so WJ index i still matches name index i for
	 * every index it has.
	 */
	public static final String[] NEW_GDYQ_BX_MORE_ID = {"14000019", "14000023", "14000022", "14000018", "14000017",
			"14000020", "14000021", "14000024", "40000001"};
	public static final String[] WJ_NEW_GDYQ_BX_MORE_ID = {"14000038", "14000042", "14000041", "14000037", "14000036",
			"14000039", "14000040", "14000043"};
	public static final String[] NEW_GDYQ_BX_MORE_NAME = {"天作之合", "女尊女强", "架空历史", "布衣生活", "古香古色",
			"宫廷侯爵", "重生", "传奇武侠", "运气淘文"};

	public static final String[] NEW_XDYQ_BX_MORE_ID = {"15000019", "15000018", "15000032", "15000024", "15000021",
			"15000017", "15000031", "15000020", "15000022", "15000033", "15000023", "15000034", "40000002"};
	public static final String[] WJ_NEW_XDYQ_BX_MORE_ID = {"15000046", "15000045", "15000057", "15000051", "15000048",
			"15000044", "15000056", "15000047", "15000049", "15000058", "15000050", "15000059"};
	public static final String[] NEW_XDYQ_BX_MORE_NAME = {"人生赢家", "业界精英", "娱乐飨宴", "竞技竞赛", "都市情缘",
			"豪门恩怨", "天之骄子", "婚前婚后", "天作之合", "欢喜冤家", "爱情战争", "因缘邂逅", "运气淘文"};

	public static final String[] NEW_HXXY_BX_MORE_ID = {"16000017", "16000018", "16000019", "16000031", "16000020",
			"16000032", "16000023", "16000033", "16000021", "16000034", "16000024", "16000022", "40000003"};
	public static final String[] WJ_NEW_HXXY_BX_MORE_ID = {"16000044", "16000045", "16000046", "16000056", "16000047",
			"16000057", "16000050", "16000058", "16000048", "16000059", "16000051", "16000049"};
	public static final String[] NEW_HXXY_BX_MORE_NAME = {"再世重生", "穿越时空", "励志人生", "升级逆袭", "时代奇缘",
			"都市架空", "幻想传奇", "特殊能力", "快穿世界", "系统空间", "普通日常", "时空恋曲", "运气淘文"};

	public static final String[] NEW_GDCY_BX_MORE_ID = {"17000018", "17000023", "17000017", "17000024", "17000020",
			"17000021", "17000022", "17000019", "40000004"};
	public static final String[] WJ_NEW_GDCY_BX_MORE_ID = {"17000037", "17000042", "17000036", "17000043", "17000039",
			"17000040", "17000041", "17000038"};
	public static final String[] NEW_GDCY_BX_MORE_NAME = {"天作之合", "历史穿越", "女尊女强", "架空穿越", "布衣生活",
			"宫廷侯爵", "前世今生", "异世传奇", "运气淘文"};

	public static final String[] NEW_XHQH_BX_MORE_ID = {"18000018", "18000017", "18000021", "18000022", "18000019",
			"18000020", "18000023", "18000024", "40000005"};
	public static final String[] WJ_NEW_XHQH_BX_MORE_ID = {"18000035", "18000034", "18000038", "18000039", "18000036",
			"18000037", "18000040", "18000041"};
	public static final String[] NEW_XHQH_BX_MORE_NAME = {"仙侠情缘", "东方传奇", "修真升级", "灵异神怪", "幻想未来",
			"都市奇幻", "西方幻想", "异世穿书", "运气淘文"};

	public static final String[] NEW_KHWY_BX_MORE_ID = {"19000014", "19000013", "19000015", "19000016", "40000006"};
	public static final String[] WJ_NEW_KHWY_BX_MORE_ID = {"19000024", "19000023", "19000025", "19000026"};
	public static final String[] NEW_KHWY_BX_MORE_NAME = {"星际机甲", "科幻世界", "异世奇谭", "网游侦探", "运气淘文"};

	public static final String[] NEW_XDCA_BX_MORE_ID = {"20000031", "20000030", "20000027", "20000032", "20000028",
			"20000024", "20000029", "20000025", "20000022", "20000023", "20000026", "20000021", "20000064", "20000065", "20000066", "20000067", "40000007"};
	public static final String[] WJ_NEW_XDCA_BX_MORE_ID = {"20000058", "20000057", "20000054", "20000059", "20000055",
			"20000051", "20000056", "20000052", "20000049", "20000050", "20000053", "20000048", "20000072", "20000073", "20000074", "20000075"};
	public static final String[] NEW_XDCA_BX_MORE_NAME = {"重生", "科幻未来", "奇幻灵异", "现代都市", "豪门世家",
			"业界精英", "时尚娱乐", "边缘恋曲", "系统网游", "修真种田", "穿越时空", "励志人生", "异能", "快穿世界", "都市甜文", "升级逆袭", "运气淘文"};

	public static final String[] NEW_GDCA_BX_MORE_ID = {"21000025", "21000021", "21000024", "21000028", "21000027",
			"21000023", "21000022", "21000026", "21000030", "21000032", "21000031", "21000029", "40000008"};
	public static final String[] WJ_NEW_GDCA_BX_MORE_ID = {"21000052", "21000048", "21000051", "21000055", "21000054",
			"21000050", "21000049", "21000053", "21000057", "21000059", "21000058", "21000056"};
	public static final String[] NEW_GDCA_BX_MORE_NAME = {"宫廷将相", "布衣生活", "武侠仙侠", "古色古香", "东方架空",
			"西方架空", "重生清穿", "穿越时空", "系统", "玄幻灵异", "天作之合", "传奇人生", "运气淘文"};

	public static final String[] NEW_BHXS_BX_MORE_ID = {"22000013", "22000023", "22000015", "22000024", "22000016",
			"22000025", "22000026", "22000014", "40000009"};
	public static final String[] WJ_NEW_BHXS_BX_MORE_ID = {"22000031", "22000039", "22000033", "22000040", "22000034",
			"22000041", "22000042", "22000032"};
	public static final String[] NEW_BHXS_BX_MORE_NAME = {"重生", "幻想未来", "古色古香", "都市情缘", "穿越时空",
			"天赐良缘", "时尚娱乐", "传奇人生", "运气淘文"};

	public static final String[] NEW_YSCA_BX_MORE_ID = {"23000019", "23000022", "23000023", "23000021", "23000018",
			"23000024", "23000017", "23000020", "40000010"};
	public static final String[] WJ_NEW_YSCA_BX_MORE_ID = {"23000038", "23000041", "23000042", "23000040", "23000037",
			"23000043", "23000036", "23000039"};
	public static final String[] NEW_YSCA_BX_MORE_NAME = {"名著", "历史传奇", "无cp", "无限流", "影视", "小说", "综漫", "二次元", "运气淘文"};

	public static final String[] NEW_YSYQ_BX_MORE_ID = {"24000017", "24000023", "24000022", "24000021", "24000018",
			"24000019", "24000020", "24000024", "40000012"};
	public static final String[] WJ_NEW_YSYQ_BX_MORE_ID = {"24000036", "24000042", "24000041", "24000040", "24000037",
			"24000038", "24000039", "24000043"};
	public static final String[] NEW_YSYQ_BX_MORE_NAME = {"古典名著", "西方名著", "历史传奇", "无限流", "东方影视", "西方影视", "其他小说", "其他", "运气淘文"};

	public static final String[] NEW_ECYYQ_BX_MORE_ID = {"25000013", "25000015", "25000016", "25000014", "40000011"};
	public static final String[] WJ_NEW_ECYYQ_BX_MORE_ID = {"25000023", "25000025", "25000026", "25000024"};
	public static final String[] NEW_ECYYQ_BX_MORE_NAME = {"无限流", "少年漫", "其他动漫", "轻小说", "运气淘文"};


	@Override
	public void onCreate() {

		// 程序创建的时候执行
		if(_context == null){
			// Only the first onCreate in a process sets this, and it is set before super.onCreate.
			// getAppContext() returns null until then.
			_context = this;
			Log.e("applicationInfos", "appcontext is null, init...");
		}else{
			Log.e("applicationInfos", "appcontext not null");
		}


		super.onCreate();
		// Every static get/put helper below reads this field. Calling one before onCreate reaches
		// this line throws a NullPointerException.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		//初始化imageloader
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		//讯飞语音
		SpeechUtility.createUtility(this, "appid=" + getString(R.string.kdxf_app_id));

		mPushAgent = PushAgent.getInstance(this);
		//开启推送并设置注册的回调处理
		mPushAgent.setDebugMode(false);
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String s) {
			}

			@Override
			public void onFailure(String s, String s1) {

			}
		});
		// Runs once at start-up with whatever user id is stored at that moment. A user who logs in
		// later gets no alias or tag from this call.
		setUmPush();

		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
		UMShareAPI.get(this);

		//腾讯bugly
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
		strategy.setAppChannel(ApplicationUtils.getChannelFromMeta(this));

		//设置app的版本信息，改版本信息只是方便开发者查看crashlog
		String appVersionName = NetworkUtil.checkAppVersionName(this);
		strategy.setAppVersion(appVersionName);
		//设置app的包名
		strategy.setAppPackageName("com.fenreren.reader");

		//上报错误信息
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	private void setUmPush() {
		// Alias and tag both use the reader id from getREADERID(), which is "" when no login id is
		// stored.
		mPushAgent.addAlias(getREADERID(), "FENREREN_READER", new UTrack.ICallBack(){

			@Override
			public void onMessage(boolean isSuccess, String message) {

			}
		});

		// 以用户id作为推送标签
		mPushAgent.getTagManager().add(new TagManager.TCallBack(){
			@Override
			public void onMessage(boolean isSuccess, ITagManager.Result result) {

			}
		}, getREADERID());
	}


	public static Context getAppContext(){
		return AppContext._context;
	}

	//boolean类存储
	public static void putPreference(String key, boolean value) {
		// commit() writes to disk synchronously on the calling thread, and its boolean result is
		// ignored here. The same holds for every put helper below.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	//int类存储
	public static void putIntPreference(String key, int value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putFloatPreference(String key, float value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public static float getFloatPreference(String key, float defValue) {
		return sharedPreferences.getFloat(key, defValue);
	}

	/**
	 * get boolean preference
	 *
	 * @param key Preference Key
	 * @return BPreference
	 */
	public static boolean getBPreference(String key) {
		// A key that was never stored reads as false.
		return sharedPreferences.getBoolean(key, false);
	}

	//string类存储
	public static void putPreference(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * get String preference
	 *
	 * @param key Preference Key
	 * @return String Preference
	 */
	public static String getStringPreference(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	/**
	 * get Int Preference
	 *
	 * @param key Preference Key
	 * @return Int Preference
	 */
	public static int getIntPreference(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	/**
	 * get String preference
	 *
	 * @param key Preference Key
	 * @return String Preference
	 */
	public static String getPreference(String key) {
		// A key that was never stored returns null, unlike getStringPreference, which returns the
		// caller's default.
		return sharedPreferences.getString(key, null);
	}


	/**
	 * 保存long本地数据
	 *
	 */
	public static void putLongPreference(String key, long time) {
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		localEditor.putLong(key, time);
		localEditor.commit();
	}

	/**
	 * get long Preference
	 *
	 * @param key Preference Key
	 * @return long Preference
	 */
	public static long getLongPreference(String key) {
		// -1 marks a missing value, so a stored -1 cannot be told apart from an absent key.
		return sharedPreferences.getLong(key, -1);
	}
	/**
	 * An empty string means "not loaded yet", not just "no user".
	 */
	public static String READERID = "";

	/**
	 * 当前登录用户id，为空时从本地存储读取
	 */
	public static String getREADERID() {
		// The stored id is read only while the cache is empty. Once it holds a non-empty id it is
		// never re-read, so a logout or account switch must reset READERID as well as the
		// preference.
		if ("".equals(READERID)) {
			READERID = getStringPreference("login_back_userid", "");
		}
		return READERID;
	}

	/**
	 * 黑夜模式
	 */
	public static boolean isNightMode(){
		return getBPreference("whole_dn_mode");
	}

	public static void setIsNightMode(boolean isNightMode){
	}

	public static int getMainPageIndex(){
		// -1 is the "not loaded" marker. If nothing is stored the read gives -1 again, so the
		// preference is re-read on every call until setMainPageIndex stores a real index.
		if(mainFragmentIndex == -1){
			mainFragmentIndex =  getIntPreference("mainPageIndex",-1);
		}
		return mainFragmentIndex;
	}
	public static void setMainPageIndex(int idx){
		// Updates the in-memory cache and the stored preference together, so getMainPageIndex
		// stays consistent after a restart.
		mainFragmentIndex = idx;
		putIntPreference("mainPageIndex",idx);
	}
}
