package com.example.jinjiangshucheng;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import com.example.jinjiangshucheng.bean.ImgList;
import com.example.jinjiangshucheng.bean.Novel;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends MultiDexApplication so that MultiDex installs the extra dex files before any other
 * application code runs. Every field below is static and mutable, and lives as long as the process
 * does. Values survive activity recreation, and nothing here resets them.
 */
public class AppContext extends MultiDexApplication {

	/**
	 * This holds a String, not a number, so compare it with equals rather than ==.
	 */
	public static String isUpdateBook = "5";
	/**
	 * This stays null until some code assigns it, so any read before that gets null.
	 */
	public static Context _context = null;
	/**
	 * 用户相关属性参数
	 */
	public static String READERID = "";
	public static String NICKNAME = "";
	public static String AUTHORNAME = "";
	public static String ISBINDPHONE = "";
	public static String BINDPHONEURL = "";
	public static String AUTHENURL = "";
	/**
	 * This starts as null while the other user fields start as "", so readers must null-check it.
	 */
	public static String AUTHORID = null;
	/**
	 * These amounts are kept as strings with a default of "0", so parsing them before they are
	 * filled still gives zero instead of failing on an empty string.
	 */
	public static String BALANCE = "0";
	public static String NUTRITION = "0";
	public static String BORAX = "0";
	public static String BACKPOINT = "0";
	public static String EMAIL = "";// 保存用户的邮箱
	public static String PHONE = "";// 保存用户的手机
	public static String LOGINNAME = "";
	public static String READERGRADE = "";
	/**
	 * 是否升级数据库
	 */
	public static boolean isUpadateDatabase;
	/**
	 * 屏幕(分辨率)参数
	 */
	public static int SCREENWIDTH = 0;
	/**
	 * The value -1 lies outside any array index, so it cannot be mistaken for the first entry.
	 */
	public static int CDN_BOOKSTORE_TYPE = -1;
	/**
	 * The screen sizes stay 0 until measured. Integer division by any of them before then throws
	 * ArithmeticException.
	 */
	public static int SCREENHEIGHT = 0;
	public static int MEIZUSCREENHEIGHT = 0;
	public static int OTHERSCREENHEIGHT = 0;
	/**
	 * 请求连接超时后再一次请求次数
	 */
	public static int TIMEOUTRECONNECTIONCOUNT = 2;
	/**
	 * 加密密文密码
	 */
	public static String NEWENCODE_PWD = "";
	/**
	 * 阅读网加密密文密码
	 */
	public static String NEWREADENCODE_PWD = "";
	/**
	 * 我的小说分类标题
	 */
	public static String NOVEL_DEFAULT_CLASSNAME = "尚未分类";
	/**
	 * 广告
	 */
	public static final String ZHONGMENG_AD = "4";
	/**
	 * 强制升级下载文件名称
	 */
	public static String FORCE_UPGRADE_FILE_NAME = "jj_v_file.log";
	/******
	 * 上次同部时间,本地同步
	 */
	public static String TONGBUTIME = "";
	/*******
	 * 选中章节的小说
	 */
	public static List<Novel> checkbox_select = new ArrayList<Novel>();
	/**
	 * This starts as null, unlike the empty-string defaults, so check for null before use.
	 */
	public static String MaxChapterCounts = null;
	/*******
	 * 点击小说后的小说所属的分类名称
	 */
	public static String itemCate = "";
	/*
	* 获取到小说的章节费用
	*/
	public static int money = 0;
	//选中的章节id
	public static List<Integer> chapterIds = new ArrayList<Integer>();
	//M - 默认配置的对象
	public static SharedPreferences sharedPreferences = null;
	//订单号
	public static String payToken = "";
	//打折前的金额
	public static int orignMoney = 0;
	/**
	 * 书库女生出版频道
	 */
	public static int BOOKSTORE_CHANNEL = 0;
	/**
	 * 女生出版频道类型
	 */
	public static boolean BOOKCHANNELHASCHANGED = false;
	/**
	 * Each flag is a separate boolean. Setting or clearing one never touches the others.
	 */
	public static boolean BOOKCHANNELHASCHANGED_HONE = false;
	public static boolean BOOKCHANNELHASCHANGED_HTWO = false;
	public static boolean BOOKCHANNELHASCHANGED_HTHREE = false;
	public static boolean BOOKCHANNELHASCHANGED_HFOUR = false;
	public static boolean BOOKCHANNELHASCHANGED_HFIVE = false;
	public static boolean BOOKCHANNELHASCHANGED_HSIX = false;
	public static boolean BOOKCHANNELHASCHANGED_HSENVEN = false;
	public static boolean BOOKCHANNELHASCHANGED_HEIGHT = false;
	public static boolean BOOKCHANNELHASCHANGED_HNINE = false;
	public static boolean BOOKCHANNELHASCHANGED_HTEN = false;
	/**
	 * 论坛频道转化类型
	 */
	public static boolean FORUMCHANNELHASCHANGED_HONE = false;
	public static boolean FORUMCHANNELHASCHANGED_HTWO = false;
	public static boolean FORUMCHANNELHASCHANGED_HTHREE = false;
	public static boolean FORUMCHANNELHASCHANGED_HFOUR = false;
	public static boolean FORUMCHANNELHASCHANGED_HFIVE = false;
	public static boolean FORUMCHANNELHASCHANGED_HSIX = false;
	public static boolean FORUMCHANNELHASCHANGED_HSENVEN = false;
	/**
	 * The array reference is final, but its elements can still be overwritten.
	 */
	public static final String CLIENT_INNER_BOOKS[] = { "2978738", "3346178",
			"3336234", "2892217", "3334289" };
	/**
	 * The first five entries repeat CLIENT_INNER_BOOKS in the same order, so changes to that array
	 * need matching changes here.
	 */
	public static final String CLIENT_FILTER_INNER_BOOKS[] = { "2978738",
			"3346178", "3336234", "2892217", "3334289", "3006342", "3185016",
			"3334794", "2537977", "3278715", "3299941", "3229007", "3311048",
			"3223372", "3247200", "3194253", "3198681", "2419670", "2967257",
			"3132729", "3142278", "3121357", "3087099", "3137055", "3145450",
			"2734828", "3043526", "2995809", "2766439", "2950794", "3054119",
			"2973352", "2965103", "2876769", "2911685", "2487981", "2362272",
			"2563360", "2158336", "2554000", "2440617", "1640353", "2070156",
			"2724802", "2710871", "2785760", "2872564" };

	/**
	 * The value -1 means no index has been stored yet, since 0 is a valid position.
	 */
	public static int mainFragmentIndex = -1;
	/**
	 * Being a static int, this starts at 0 without an initializer.
	 */
	public static int pushNum;

	/**
	 * ArrayList is not synchronized, so any access from several threads needs outside locking. The
	 * same holds for checkbox_select and chapterIds. Entries stay until they are removed, which
	 * means a previous selection remains visible to the next reader.
	 */
	public static ArrayList<ImgList> imageLists = new ArrayList<ImgList>();

	/**
	 * Entries pair with NEW_INDEX_CHANNEL_NAMES by position, so both arrays must keep the same
	 * length (12) and order. The order is not numeric: "9000008" sits at index 6 and "9000006" is
	 * last. Sorting one array alone would mismatch the labels.
	 */
	public static final String NEW_INDEX_CHANNEL_IDS[] = { "9000000",
			"9000001", "9000002", "9000003", "9000004", "9000005", "9000008",
			"9000009", "9000010", "9000011", "9000007", "9000006" };

	public static final String NEW_INDEX_CHANNEL_NAMES[] = { "古代言情", "都市青春",
			"幻想现言", "古代穿越", "玄幻奇幻", "科幻网游", "现代纯爱", "古代纯爱", "百合小说", "衍生纯爱",
			"衍生言情", "二次元言情" };

	/**
	 * This array pairs by position with NEW_INDEX_TOTAL_NAMES (5 each). The same five labels recur
	 * in the YQ and YC groups, where only the last digit of each id changes: "2900000", "2900001",
	 * "2900003".
	 */
	public static final String NEW_INDEX_TOTAL_IDS[] = { "2900000", "5000000",
			"6000000", "3000000", "4000000" };
	public static final String NEW_INDEX_TOTAL_NAMES[] = { "vip金榜",
			"vip强推", "封面推荐", "霸王票周榜", "读者栽培榜" };
	/**
	 * The ids step by 5 but skip "700020", so they cannot be computed from an index. They pair by
	 * position with the six names below.
	 */
	public static final String NEW_INDEX_OTHER_RANKS_IDS[] = { "700000",
			"700005", "700010", "700015", "700025", "700030" };
	public static final String NEW_INDEX_OTHER_RANKS_NAMES[] = { "月度排行",
			"季度排行", "半年排行", "长生殿", "新晋作者", "驻站排行" };

	public static final String NEW_YQ_TOTAL_IDS[] = { "2900001", "5000001",
			"6000001", "3000001", "4000001" };
	public static final String NEW_YQ_TOTAL_NAMES[] = { "vip金榜", "vip强推",
			"封面推荐", "霸王票周榜", "读者栽培榜" };
	/**
	 * Each id here is the matching NEW_INDEX_OTHER_RANKS_IDS value plus 1, for example 700000 to
	 * 700001. In the YC group the offset is 3 instead.
	 */
	public static final String NEW_YQ_OTHER_RANKS_IDS[] = { "700001",
			"700006", "700011", "700016", "700026", "700031" };
	public static final String NEW_YQ_OTHER_RANKS_NAMES[] = { "月度排行", "季度排行",
			"半年排行", "长生殿", "新晋作者", "驻站排行" };
	/**
	 * This array pairs with NEW_YQ_CHANNEL_NAMES by position. Index 6 is "10000007" ("衍生言情") and
	 * index 7 is "10000006" ("二次元言情"), so the ids are not ascending.
	 */
	public static final String NEW_YQ_CHANNEL_IDS[] = { "10000000",
			"10000001", "10000002", "10000003", "10000004", "10000005",
			"10000007", "10000006", "10000008", "10000009", "10000010",
			"10000011" };
	public static final String NEW_YQ_CHANNEL_NAMES[] = { "古代言情", "都市青春",
			"幻想现言", "古代穿越", "玄幻奇幻", "科幻网游", "衍生言情", "二次元言情",
			"古言完结", "现言完结", "衍生言情完结", "完结半价包月" };

	public static final String NEW_YC_TOTAL_IDS[] = { "2900003", "5000003",
			"6000003", "3000003", "4000003" };
	public static final String NEW_YC_TOTAL_NAMES[] = { "vip金榜", "vip强推",
			"封面推荐", "霸王票周榜", "读者栽培榜" };
	public static final String NEW_YC_OTHER_RANKS_IDS[] = { "700003",
			"700008", "700013", "700018", "700028", "700033" };
	public static final String NEW_YC_OTHER_RANKS_NAMES[] = { "月度排行", "季度排行",
			"半年排行", "长生殿", "新晋作者", "驻站排行" };
	/**
	 * This array holds 12 ids in ascending order, from "11000000" to "11000011".
	 */
	public static final String NEW_YC_CHANNEL_IDS[] = { "11000000",
			"11000001", "11000002", "11000003", "11000004", "11000005",
			"11000006", "11000007", "11000008", "11000009", "11000010",
			"11000011" };

	/**
	 * These ids are strings, so compare them with equals. Within a prefix the ids are not
	 * contiguous and are not declared in numeric order.
	 */
	public static final String WJ_NEW_GC_BX_XHLY = "21000059";
	public static final String WJ_NEW_GC_BX_TZZH = "21000058";
	public static final String WJ_NEW_GC_BX_XT = "21000057";
	public static final String WJ_NEW_GC_BX_GTJX = "21000052";
	public static final String WJ_NEW_GC_BX_WXXX = "21000051";
	public static final String WJ_NEW_GC_BX_XFJK = "21000050";

	public static final String WJ_NEW_HY_BX_CYSK = "16000045";
	public static final String WJ_NEW_HY_BX_ZSCS = "16000044";
	public static final String WJ_NEW_HY_BX_LZRS = "16000046";
	public static final String WJ_NEW_HY_BX_SDQY = "16000047";
	public static final String WJ_NEW_HY_BX_KCXT = "16000048";
	public static final String WJ_NEW_HY_BX_YYSL = "16000049";
	public static final String WJ_NEW_HY_BX_HXQY = "16000050";
	public static final String WJ_NEW_HY_BX_ZTRC = "16000051";
	public static final String WJ_NEW_HY_BX_SJNX = "16000056";
	public static final String WJ_NEW_HY_BX_DSJK = "16000057";
	public static final String WJ_NEW_HY_BX_TSNL = "16000058";
	public static final String WJ_NEW_HY_BX_XTKJ = "16000059";

	public static final String WJ_NEW_GDCY_BX_NZNQ = "17000036";
	public static final String WJ_NEW_GDCY_BX_QC = "17000037";
	public static final String WJ_NEW_GDCY_BX_YSCQ = "17000038";
	public static final String WJ_NEW_GDCY_BX_BYSH = "17000039";
	public static final String WJ_NEW_GDCY_BX_GTHJ = "17000040";
	public static final String WJ_NEW_GDCY_BX_QSJS = "17000041";
	public static final String WJ_NEW_GDCY_BX_LSCY = "17000042";
	public static final String WJ_NEW_GDCY_BX_JKCY = "17000043";

	public static final String WJ_NEW_GY_BX_GXGS = "14000036";
	public static final String WJ_NEW_GY_BX_BYSH = "14000037";
	public static final String WJ_NEW_GY_BX_WXXS = "14000038";
	public static final String WJ_NEW_GY_BX_GTHJ = "14000039";
	public static final String WJ_NEW_GY_BX_CS = "14000040";
	public static final String WJ_NEW_GY_BX_JKLS = "14000041";
	public static final String WJ_NEW_GY_BX_NZNQ = "14000042";
	public static final String WJ_NEW_GY_BX_CQ = "14000043";

	public static final String WJ_NEW_XH_BX_DFCQ = "18000034";
	public static final String WJ_NEW_XH_BX_XXQY = "18000035";
	public static final String WJ_NEW_XH_BX_HXWL = "18000036";
	public static final String WJ_NEW_XH_BX_DSQH = "18000037";
	public static final String WJ_NEW_XH_BX_XZSJ = "18000038";
	public static final String WJ_NEW_XH_BX_LYSG = "18000039";
	public static final String WJ_NEW_XH_BX_XFHX = "18000040";
	public static final String WJ_NEW_XH_BX_YSCS = "18000041";

	public static final String WJ_NEW_XC_BX_LZRS = "20000048";
	public static final String WJ_NEW_XC_BX_XTWY = "20000049";
	public static final String WJ_NEW_XC_BX_XZZT = "20000050";
	public static final String WJ_NEW_XC_BX_YJJY = "20000051";
	public static final String WJ_NEW_XC_BX_BYLQ = "20000052";
	public static final String WJ_NEW_XC_BX_CYSK = "20000053";
	public static final String WJ_NEW_XC_BX_QHLY = "20000054";
	public static final String WJ_NEW_XC_BX_HMSJ = "20000055";
	public static final String WJ_NEW_XC_BX_SSYL = "20000056";
	public static final String WJ_NEW_XC_BX_KHWL = "20000057";
	public static final String WJ_NEW_XC_BX_CS = "20000058";
	public static final String WJ_NEW_XC_BX_XDDU = "20000059";
	/**
	 * The ids jump from "20000059" to "20000072". The range between them is taken by the
	 * WJ_NEW_SITE_XC group.
	 */
	public static final String WJ_NEW_XC_BX_YN = "20000072";
	public static final String WJ_NEW_XC_BX_KCSJ = "20000073";
	public static final String WJ_NEW_XC_BX_DSTW = "20000074";
	public static final String WJ_NEW_XC_BX_SJNX = "20000075";

	public static final String WJ_NEW_XY_BX_HMEY = "15000044";
	public static final String WJ_NEW_XY_BX_YJJY = "15000045";
	public static final String WJ_NEW_XY_BX_RSYJ = "15000046";
	public static final String WJ_NEW_XY_BX_HQHH = "15000047";
	public static final String WJ_NEW_XY_BX_DSQY = "15000048";
	public static final String WJ_NEW_XY_BX_TZZH = "15000049";
	public static final String WJ_NEW_XY_BX_AQZZ = "15000050";
	public static final String WJ_NEW_XY_BX_BYLQ = "15000051";
	public static final String WJ_NEW_XY_BX_TZJZ = "15000056";
	public static final String WJ_NEW_XY_BX_YLJJ = "15000057";
	public static final String WJ_NEW_XY_BX_HXYJ = "15000058";
	public static final String WJ_NEW_XY_BX_YYXH = "15000059";
	
	public static final String WJ_NEW_KH_BX_KXHX = "19000023";
	public static final String WJ_NEW_KH_BX_XJJJ = "19000024";
	public static final String WJ_NEW_KH_BX_YSQW = "19000025";
	public static final String WJ_NEW_KH_BX_YXWY = "19000026";
	/**
	 * This group shares the "21" prefix with WJ_NEW_GC_BX but uses 21000036–21000047, which stays
	 * clear of 21000050–21000059. Keep the two ranges disjoint.
	 */
	public static final String WJ_NEW_SITE_GC_BX_BYSH = "21000036";
	public static final String WJ_NEW_SITE_GC_BX_CSQC = "21000037";
	public static final String WJ_NEW_SITE_GC_BX_GTJX = "21000040";
	public static final String WJ_NEW_SITE_GC_BX_WXXX = "21000039";
	public static final String WJ_NEW_SITE_GC_BX_XFJK = "21000038";
	public static final String WJ_NEW_SITE_GC_BX_CYSK = "21000041";
	public static final String WJ_NEW_SITE_GC_BX_DFJK = "21000042";
	public static final String WJ_NEW_SITE_GC_BX_GSGX = "21000043";
	public static final String WJ_NEW_SITE_GC_BX_CQRS = "21000044";
	public static final String WJ_NEW_SITE_GC_BX_XT = "21000045";
	public static final String WJ_NEW_SITE_GC_BX_TZZH = "21000046";
	public static final String WJ_NEW_SITE_GC_BX_XHLY = "21000047";
	public static final String WJ_NEW_SITE_BH_BX_CSCY = "22000027";
	public static final String WJ_NEW_SITE_BH_BX_GSGX = "22000029";
	public static final String WJ_NEW_SITE_BH_BX_CQRS = "22000028";
	public static final String WJ_NEW_SITE_BH_BX_CYSK = "22000030";
	public static final String WJ_NEW_SITE_BH_BX_HXWL = "22000035";
	public static final String WJ_NEW_SITE_BH_BX_DSQY = "22000036";
	public static final String WJ_NEW_SITE_BH_BX_TCLY = "22000037";
	public static final String WJ_NEW_SITE_BH_BX_SSYL = "22000038";
	public static final String WJ_NEW_SITE_XC_BX_LZRS = "20000036";
	public static final String WJ_NEW_SITE_XC_BX_XXWY = "20000037";
	public static final String WJ_NEW_SITE_XC_BX_XZZT = "20000038";
	public static final String WJ_NEW_SITE_XC_BX_YJJY = "20000039";
	public static final String WJ_NEW_SITE_XC_BX_BYLQ = "20000040";
	public static final String WJ_NEW_SITE_XC_BX_QHLY = "20000042";
	public static final String WJ_NEW_SITE_XC_BX_CYSK = "20000041";
	public static final String WJ_NEW_SITE_XC_BX_SSYL = "20000044";
	public static final String WJ_NEW_SITE_XC_BX_XDDS = "20000047";
	public static final String WJ_NEW_SITE_XC_BX_HMSJ = "20000043";
	public static final String WJ_NEW_SITE_XC_BX_KHWL = "20000045";
	public static final String WJ_NEW_SITE_XC_BX_CS = "20000046";
	public static final String WJ_NEW_SITE_XC_BX_DSTW = "20000070";
	public static final String WJ_NEW_SITE_XC_BX_KCSJ = "20000069";
	public static final String WJ_NEW_SITE_XC_BX_YN = "20000068";
	public static final String WJ_NEW_SITE_XC_BX_SJNX = "20000071";
	public static final String WJ_NEW_SITE_TC_BX_ZM = "23000028";
	public static final String WJ_NEW_SITE_TC_BX_YS = "23000029";
	public static final String WJ_NEW_SITE_TC_BX_MZ = "23000030";
	public static final String WJ_NEW_SITE_TC_BX_QTDM = "23000031";
	public static final String WJ_NEW_SITE_TC_BX_WXL = "23000032";
	public static final String WJ_NEW_SITE_TC_BX_LSCQ = "23000033";
	public static final String WJ_NEW_SITE_TC_BX_WCP = "23000034";
	public static final String WJ_NEW_SITE_TC_BX_XS = "23000035";
	public static final String WJ_NEW_SITE_TRYS_BX_GDMZ = "24000028";
	public static final String WJ_NEW_SITE_TRYS_BX_DFYS = "24000029";
	public static final String WJ_NEW_SITE_TRYS_BX_XFYS = "24000030";
	public static final String WJ_NEW_SITE_TRYS_BX_QTXS = "24000031";
	public static final String WJ_NEW_SITE_TRYS_BX_WXL = "24000032";
	public static final String WJ_NEW_SITE_TRYS_BX_LSCQ = "24000033";
	public static final String WJ_NEW_SITE_TRYS_BX_QT = "24000035";
	public static final String WJ_NEW_SITE_TRYS_BX_XFMZ = "24000034";
	public static final String WJ_NEW_SITE_TRDM_BX_WXL = "25000019";
	public static final String WJ_NEW_SITE_TRDM_BX_QTDM = "25000020";
	public static final String WJ_NEW_SITE_TRDM_BX_JJM = "25000021";
	public static final String WJ_NEW_SITE_TRDM_BX_SNM = "25000022";

	/**
	 * This group continues the WJ_NEW_SITE_TC_BX range (23000028–23000035) from 23000036 upward,
	 * so new ids in either group must avoid the other's.
	 */
	public static final String WJ_NEW_YSCA_BX_ZM = "23000036";
	public static final String WJ_NEW_YSCA_BX_YS = "23000037";
	public static final String WJ_NEW_YSCA_BX_MZ = "23000038";
	public static final String WJ_NEW_YSCA_BX_ECY = "23000039";
	public static final String WJ_NEW_YSCA_BX_WXL = "23000040";
	public static final String WJ_NEW_YSCA_BX_LSCQ = "23000041";
	public static final String WJ_NEW_YSCA_BX_WCP = "23000042";
	public static final String WJ_NEW_YSCA_BX_XS = "23000043";

	/**
	 * This group continues the WJ_NEW_SITE_TRYS_BX range (24000028–24000035) from 24000036 upward.
	 */
	public static final String WJ_NEW_YSYQ_BX_GDMZ = "24000036";
	public static final String WJ_NEW_YSYQ_BX_DFYS = "24000037";
	public static final String WJ_NEW_YSYQ_BX_XFYS = "24000038";
	public static final String WJ_NEW_YSYQ_BX_QTXS = "24000039";
	public static final String WJ_NEW_YSYQ_BX_WXL = "24000040";
	public static final String WJ_NEW_YSYQ_BX_LSCQ = "24000041";
	public static final String WJ_NEW_YSYQ_BX_XFMQ = "24000042";
	public static final String WJ_NEW_YSYQ_BX_QT = "24000043";
}
