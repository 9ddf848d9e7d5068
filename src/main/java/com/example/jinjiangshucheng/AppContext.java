package com.example.jinjiangshucheng;

import android.support.multidex.MultiDexApplication;

/**
 * Extending MultiDexApplication lets the app load classes from more than one dex file on devices
 * before Android 5.0, where one dex is limited to 65,536 method references. Every field here is a
 * static final compile-time constant, so other classes inline the values, and changing one needs a
 * rebuild of every class that uses it.
 */
public class AppContext extends MultiDexApplication {

	/**
	 * A broadcast reaches a receiver only when the action string matches exactly. Renaming the
	 * constant changes nothing at runtime, but changing its value breaks any sender or receiver
	 * built against the old value.
	 */
	public static final String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";
	
	public static final String ALIAS_TYPE_FENREREN = "FENREREN_READER";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APPSECRET = "YOUR_APP_SECRET";
	public static final String GAME173_APP_ID = "YOUR_GAME173_APP_ID";
	public static final String GAME173_APPSECRET = "YOUR_GAME173_APP_SECRET";
    public static final String COINS_PAYTYPE_18_ANDROID_KING = "18";
	/**
	 * FORUM_FINISH_SELECT_IMAGE_RECEIVER repeats this prefix as its own literal and does not
	 * reference DESCRIPTOR, so editing this value leaves that action unchanged.
	 */
	public static final String DESCRIPTOR = "com.fenreren.reader";
	
	/**
	 * The code paired with this name, INDEX_SCORE_TOP_END_NOVEL_MORE, is declared further down
	 * with the other MORE entries.
	 */
	public final static String IINDEX_SCORE_TOP_END_NOVEL_MORE_NAME = "完结高分 MORE";
	// 广告
	public static final String AFP_AD = "1";
	public static final String JIEKU_AD = "2";
	public static final String JINJIANG_OWNER_AD = "3";
	public static final String AFD_AID = "YOUR_AFD_AID";
	
	public static final int DB_BOOK_READ_HISTORY_MAXIMUM_SIZE = 1000;
	
	public static final String CHECK_APP_UPDATE_RECEIVER_ACTION = "check_app_update_receiver_action";	// 检查更新广播
	public static final String FORUM_FINISH_SELECT_IMAGE_RECEIVER = "com.fenreren.reader"
			+ ".forumFinishSelectImage";
	public static final String CLOSE_FORUM_RECEIVER_ACTION = "callback_receiver_close_forum_index_action";
	public static final String CLOSE_LOGIN_ACT_RECEIVER_ACTION = "callback_receiver_close_act_action";

	public static final int DB_FAVORITE_MAXIMUM_SIZE = 100;

    public static final int DB_HISTORY_VISIT_MAXIMUM_SIZE = 5;
	/**
	 * Error codes are held as strings, so compare them with equals. Using == on a string read from
	 * a response compares references, not contents. The two fingerprint codes differ only in the
	 * last digit, 1008080 against 1008081.
	 */
	public static final String CLIENT_ERRORCODE_CHECK_FINGERMARK = "1008080";
	public static final String CLIENT_ERRORCODE_NONET_CHECK_FINGERMARK = "1008081";
	public static final String ERRORCODE_NOT_AUTHOR = "3012";   // 标记无权限
	/**
	 * This code, 1061, and ERRORCODE_COLUMN_LOCKED_CODE, 1062, carry the same comment but are
	 * distinct values, and a check against one does not match the other.
	 */
	public static final String ERRORCODE_AUTHOR_COLUMN_LOCK = "1061";           // 专栏文禁止访问时返回的错误码
	public static final String ERRORCODE_TOKEN_TIMEOUT = "1004";			//接口失败 应该重新登录
	public static final String ERRORCODE_NOVEL_LOCKED = "1044"; // 作品锁定
	public static final String ERRORCODE_CHAPTER_LOCKED = "1025";   // 章节锁定
	public static final String ERRORCODE_CHAPTER_ISDFAFT = "1045";
	public static final String ERRORCODE_NOVEL_CHECKAUTO = "1013";
	public static final String ERRORCODE_NOVEL_DRAFT = "1048"; // 文属于草稿
	public static final String ERRORCODE_CHAPTER_UNFOUND = "1049"; // 章节不存在
	public static final String ERRORCODE_COLUMN_LOCKED_CODE = "1062"; // 专栏文禁止访问时返回的错误码
	public static final String ERRORCODE_NOVEL_UNFOUND = "1059";        // 作品不存在
	public static final String ERRORCODE_COMMENT_NEED_LOGIN_UNFOUND = "6008";   // 评论时需要登录
	/**
	 * Shares the comment of ERRORCODE_NOT_AUTHOR but is a separate code, 11001 against 3012.
	 */
	public static final String ERRORCODE_KINGTICKET_NOT_AUTHOR = "11001";   // 标记无权限
	public static final String BOOKVALUE1 = "YOUR_BOOKVALUE_1";
	public static final String BOOKVALUE2 = "YOUR_BOOKVALUE_2";
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	public static final String COUNT_BAD_RESPONSE_SUCC_INFO = "badRepBySucc";
	public static final String COUNT_BAD_RESPONSE_FAIL_INFO = "badRepByFail";
	
	public static final String INDEX_RANK_JB = "700005";
	public static final String INDEX_RANK_JB_NAME = "季榜";
	public static final String INDEX_RANK_YB = "700000";
	public static final String INDEX_RANK_YB_NAME = "月榜";
	public static final String INDEX_RANK_BNB = "700010";
	public static final String INDEX_RANK_BNB_NAME = "半年榜";
	public static final String INDEX_RANK_QFZS = "600005";
	public static final String INDEX_RANK_QFZS_NAME = "勤奋指数榜";
	public static final String INDEX_RANK_ZF = "700020";
	public static final String INDEX_RANK_ZF_NAME = "总分榜";
	public static final String INDEX_RANK_ZZJF = "";
	public static final String INDEX_RANK_ZZJF_NAME = "作者积分榜";
	public static final String INDEX_RANK_CSD = "700015";
	public static final String INDEX_RANK_CSD_NAME = "长生殿";
	public static final String INDEX_RANK_ZZZZ = "700030";
	public static final String INDEX_RANK_ZZZZ_NAME = "驻站作者榜";
	/**
	 * Codes are not unique across groups. This value, 800000, is also INDEX_BOOKSTORE_BWP, and
	 * 600000 is both INDEX_RANK_DZZP and INDEX_BOOKSTORE_VIP. A map or switch keyed by the code
	 * cannot tell such pairs apart.
	 */
	public static final String INDEX_RANK_BWP = "800000";
	public static final String INDEX_RANK_BWP_NAME = "霸王票总榜";
	public static final String INDEX_RANK_WJ = "100005";
	public static final String INDEX_RANK_WJ_NAME = "完结金榜";
	public static final String INDEX_RANK_XJZZ = "700025";
	public static final String INDEX_RANK_XJZZ_NAME = "新晋作者榜";
	public static final String INDEX_RANK_DZZP = "600000";
	public static final String INDEX_RANK_DZZP_NAME = "读者栽培总榜";


	//完结金榜 MORE
	public final static String INDEX_VIP_END_NOVEL_MORE= "70000105";
	/**
	 * The finished-book codes run in sequence. 70000100 to 70000104 are the lists declared further
	 * down, and 70000105 to 70000108 are their MORE variants.
	 */
	public final static String INDEX_VIP_END_NOVEL_MORE_NAME= "完结金榜MORE";

	//完结高分 MORE
	public final static String INDEX_SCORE_TOP_END_NOVEL_MORE= "70000106";
	//vip最新完结
	public final static String INDEX_VIP_LAST_END_NOVEL_MORE= "70000107";
	public final static String INDEX_VIP_LAST_END_NOVEL_MORE_NAME= "最新完结 MORE";
	//vip最新半价
	public final static String INDEX_VIP_LAST_HALF_NOVEL_MORE= "70000108";
	public final static String INDEX_VIP_LAST_HALF_NOVEL_MORE_NAME= "最新半价 MORE";
	// 书城新渠道
	public static final String NEW_CHANNEL_GY_BJTJ = "14000001";
	/**
	 * Display names are not unique either. 布衣生活 names both this code, 14000010, and
	 * NEW_CHANNEL_GC_BX_SDQY, 17000012, so entries have to be told apart by code, not by name.
	 */
	public static final String NEW_CHANNEL_GY_BX_BYSH = "14000010";
	public static final String NEW_CHANNEL_GY_BX_BYSH_NAME = "布衣生活";
	/**
	 * Codes differ in length, seven digits in the 1100000 series against eight in the 17000000
	 * series, so treat them as opaque strings and compare the whole value.
	 */
	public static final String NEW_CHANNEL_GC_BJTJ = "17000001";
	// 古穿主界面
	public static final String NEW_CHANNEL_GC_VIPWX = "17000002";
	public static final String NEW_CHANNEL_GC_XJZZ = "17000003";
	public static final String NEW_CHANNEL_GC_MONTH_RANK = "17000004";
	public static final String NEW_CHANNEL_GC_SEASON_RANK = "17000005";
	public static final String NEW_CHANNEL_GC_YEAR_RANK = "17000006";
	public static final String NEW_CHANNEL_GC_RDTJ = "17000007";
	public static final String NEW_CHANNEL_GC_VIPSX = "17000008";
	// 古穿八荒
	public static final String NEW_CHANNEL_GC_BX_ZSCS = "17000009";
	public static final String NEW_CHANNEL_GC_BX_ZSCS_NAME = "女尊女强";
	public static final String NEW_CHANNEL_GC_BX_CYSK = "17000010";
	public static final String NEW_CHANNEL_GC_BX_CYSK_NAME = "天作之合";
	public static final String NEW_CHANNEL_GC_BX_LZRS = "17000011";
	public static final String NEW_CHANNEL_GC_BX_LZRS_NAME = "异世传奇";
	public static final String NEW_CHANNEL_GC_BX_SDQY = "17000012";
	public static final String NEW_CHANNEL_GC_BX_SDQY_NAME = "布衣生活";
	public static final String NEW_CHANNEL_GC_BX_KCXT = "17000013";
	public static final String NEW_CHANNEL_GC_BX_KCXT_NAME = "宫廷侯爵";
	public static final String NEW_CHANNEL_GC_BX_YYSL = "17000014";
	public static final String NEW_CHANNEL_GC_BX_YYSL_NAME = "前世今生";
	public static final String NEW_CHANNEL_GC_BX_HXCQ = "17000015";
	public static final String NEW_CHANNEL_GC_BX_HXCQ_NAME = "历史穿越";
	public static final String NEW_CHANNEL_GC_BX_ZTRC = "17000016";
	public static final String NEW_CHANNEL_GC_BX_ZTRC_NAME = "架空穿越";
	//古穿强力推荐
	public static final String NEW_CHANNEL_GC_QLTJ = "17000026";
	public static final String NEW_CHANNEL_GC_XWSD = "17000027";

	public static final String NEW_CHANNEL_GC_CPZZ = "17000025";

	public static final String NEW_CHANNEL_GC_TWB = "30000004";
	public static final String NEW_CHANNEL_BH_TWB = "30000009";

	// 古代穿越
	public static final String NEW_CHANNEL_GDCY = "1100006";
	public static final String NEW_CHANNEL_GDCY_NAME = "古代穿越";
	// 百合小说
	public static final String NEW_CHANNEL_BHXS = "1800000";
	public static final String NEW_CHANNEL_BHXS_NAME = "百合小说";

	/**
	 * Code 12000006 belongs to the 12000000 CA channel series declared below, between
	 * NEW_CA_CHANNEL_GDCAWJ at 12000005 and NEW_CA_CHANNEL_YSCAWJ at 12000007.
	 */
	public static final String NEW_CA_CHANNEL_WCP = "12000006";
	public static final String NEW_CA_CHANNEL_WCP_NAME = "无CP";

	public static final String INDEX_BOOKSTORE_VIP = "600000";
	public static final String INDEX_BOOKSTORE_VIP_NAME = "vip金榜";
	public static final String INDEX_BOOKSTORE_QLTJ = "300000";
	public static final String INDEX_BOOKSTORE_QLTJ_NAME = "强力推荐";
	public static final String INDEX_BOOKSTORE_BWP = "800000";
	public static final String INDEX_BOOKSTORE_BWP_NAME = "霸王票周榜";
	public static final String INDEX_BOOKSTORE_DZZP = "100004";
	public static final String INDEX_BOOKSTORE_DZZP_NAME = "读者栽培榜";
	public static final String INDEX_BOOKSTORE_FMTJ = "200000";
	public static final String INDEX_BOOKSTORE_FMTJ_NAME = "封面推荐";
	public static final String INDEX_BOOKSTORE_YC = "100001";
	public static final String INDEX_BOOKSTORE_YC_NAME = "原创";
	public static final String INDEX_BOOKSTORE_CA = "100002";
	public static final String INDEX_BOOKSTORE_CA_NAME = "纯爱";
	public static final String INDEX_BOOKSTORE_YS = "100000";
	public static final String INDEX_BOOKSTORE_YS_NAME = "衍生";
	public static final String INDEX_BOOKSTORE_YQ = "100003";
	public static final String INDEX_BOOKSTORE_YQ_NAME = "言情";

	// 纯爱书城新渠道
	public static final String NEW_CA_BOOKSTORE_VIP = "2900002";
	public static final String NEW_CA_BOOKSTORE_VIP_NAME = "vip金榜";
	public static final String NEW_CA_BOOKSTORE_QLTJ = "5000002";
	public static final String NEW_CA_BOOKSTORE_QLTJ_NAME = "vip强推";
	public static final String NEW_CA_BOOKSTORE_BWP = "3000002";
	public static final String NEW_CA_BOOKSTORE_BWP_NAME = "霸王票周榜";
	public static final String NEW_CA_BOOKSTORE_DZZP = "4000002";
	public static final String NEW_CA_BOOKSTORE_DZZP_NAME = "读者栽培榜";
	public static final String NEW_CA_BOOKSTORE_FMTJ = "6000002";
	public static final String NEW_CA_BOOKSTORE_FMTJ_NAME = "封面推荐";
	// CA频道
	public static final String NEW_CA_CHANNEL_XDCA = "12000000";
	public static final String NEW_CA_CHANNEL_XDCA_NAME = "现代纯爱";
	public static final String NEW_CA_CHANNEL_GDCA = "12000001";	
	public static final String NEW_CA_CHANNEL_GDCA_NAME = "古代纯爱";
	public static final String NEW_CA_CHANNEL_BHXS = "12000002";
	public static final String NEW_CA_CHANNEL_BHXS_NAME = "百合小说";
	public static final String NEW_CA_CHANNEL_CRCA = "12000003";
	public static final String NEW_CA_CHANNEL_CRCA_NAME = "衍生纯爱";
	public static final String NEW_CA_CHANNEL_XDCAWJ = "12000004";
	public static final String NEW_CA_CHANNEL_XDCAWJ_NAME = "现代纯爱完结";
	public static final String NEW_CA_CHANNEL_GDCAWJ = "12000005";
	public static final String NEW_CA_CHANNEL_GDCAWJ_NAME = "古代纯爱完结";
	public static final String NEW_CA_CHANNEL_YSCAWJ = "12000007";
	public static final String NEW_CA_CHANNEL_YSCAWJ_NAME = "衍生纯爱完结";
	public static final String NEW_CA_GC_XDCA = "12000008";
	public static final String NEW_CA_GC_XDCA_NAME = "现代纯爱";
	public static final String NEW_CA_GC_GDCA = "12000009";
	public static final String NEW_CA_GC_GDCA_NAME = "古代纯爱";
	/**
	 * The display name for this code is declared as NEW_CA_GC_BH_NAME.
	 */
	public static final String NEW_CA_BH = "12000010";
	public static final String NEW_CA_GC_BH_NAME = "百合小说";
	public static final String NEW_CA_GC_YSCA = "12000011";
	public static final String NEW_CA_GC_YSCA_NAME = "衍生纯爱";
	public static final String NEW_CA_GC_XDCAWJ = "12000012";
	public static final String NEW_CA_GC_XDCAWJ_NAME = "现代纯爱完结";
	public static final String NEW_CA_GC_GDCAWJ = "12000013";
	public static final String NEW_CA_GC_GDCAWJ_NAME = "古代纯爱完结";
	public static final String NEW_CA_GC_WCP = "12000014";
	public static final String NEW_CA_GC_WCP_NAME = "无CP";
	public static final String NEW_CA_GC_YSCAWJ = "12000015";
	public static final String NEW_CA_GC_YSCAWJ_NAME = "衍生纯爱完结";
	
	public static final String NEW_CA_RANK_JB = "700007";
	public static final String NEW_CA_RANK_JB_NAME = "季度排行";
	public static final String NEW_CA_RANK_YB = "700002";
	public static final String NEW_CA_RANK_YB_NAME = "月度排行";
	public static final String NEW_CA_RANK_BNB = "700012";
	public static final String NEW_CA_RANK_BNB_NAME = "半年排行";
	public static final String NEW_CA_RANK_CSD = "700017";
	public static final String NEW_CA_RANK_CSD_NAME = "长生殿";
	public static final String NEW_CA_RANK_ZZPH = "700032";
	public static final String NEW_CA_RANK_ZZPH_NAME = "驻站排行";
	public static final String NEW_CA_RANK_XJZZ = "700027";
	public static final String NEW_CA_RANK_XJZZ_NAME = "新晋作者";

	public static final String NEW_CHANNEL_GDYQ = "1100000";
	public static final String NEW_CHANNEL_GDYQ_NAME = "古代言情";
	public static final String NEW_CHANNEL_DSQC = "1200000";
	public static final String NEW_CHANNEL_DSQC_NAME = "都市青春";
	public static final String NEW_CHANNEL_GDCA = "1600000";
	public static final String NEW_CHANNEL_GDCA_NAME = "古代纯爱";

	public static final String INDEX_COPYRIGHT_YSQY = "70000001";
	public static final String INDEX_COPYRIGHT_YSQY_NAME = "百万级影视签约作品";

	public static final String INDEX_COPYRIGHT_NEWSIMPLIFIED = "70000002";
	public static final String INDEX_COPYRIGHT_NEWSIMPLIFIED_NAME = "最新简体出版";

	public static final String INDEX_COPYRIGHT_NEWOVERSEAS = "70000003";
	public static final String INDEX_COPYRIGHT_NEWOVERSEASNAME = "最新海外及繁体出版";

	public static final String INDEX_COPYRIGHT_WIRELESS = "70000004";
	public static final String INDEX_COPYRIGHT_WIRELESS_NAME = "无线人气作品";

	public static final String INDEX_COPYRIGHT_NEWMOVIES = "70000005";
	public static final String INDEX_COPYRIGHT_NEWMOVIES_NAME = "最新影视改版签约";


	/** 完结金榜 */
	public static final String INDEX_FINISHED_WJJB = "70000100";
	public static final String INDEX_FINISHED_WJJB_NAME = "完结金榜";
	/** 完结高分 */
	public static final String INDEX_FINISHED_WJGF = "70000101";
	public static final String INDEX_FINISHED_WJGF_NAME = "完结高分";
	/** 名品推荐 */
	public static final String INDEX_FINISHED_MPTJ = "70000102";
	public static final String INDEX_FINISHED_MPTJ_NAME = "名品推荐";
	/** 精品推荐 */
	public static final String INDEX_FINISHED_JPTJ = "70000103";
	public static final String INDEX_FINISHED_JPTJ_NAME = "精品推荐";
	/** 最新完结 */
	public static final String INDEX_FINISHED_ZXWJ = "70000104";
	public static final String INDEX_FINISHED_ZXWJ_NAME = "最新完结";

	
	public static final String NEW_BH_BX_CSCY = "22000013";
	public static final String NEW_BH_BX_CSCY_NAME = "重生";

	public static final String NEW_BH_BX_CQRS = "22000014";
	public static final String NEW_BH_BX_CQRS_NAME = "传奇人生";

	public static final String NEW_BH_BX_GSGX = "22000015";
	public static final String NEW_BH_BX_GSGX_NAME = "古色古香";

	public static final String NEW_BH_BX_CYSK = "22000016";
	public static final String NEW_BH_BX_CYSK_NAME = "穿越时空";

	public static final String NEW_BH_BX_HXWL = "22000023";
	public static final String NEW_BH_BX_HXWL_NAME = "幻想未来";

	public static final String NEW_BH_BX_DSQY = "22000024";
	public static final String NEW_BH_BX_DSQY_NAME ="都市情缘";

	public static final String NEW_BH_BX_TCLY = "22000025";
	public static final String NEW_BH_BX_TCLY_NAME ="天赐良缘";

	public static final String NEW_BH_BX_SSYL = "22000026";
	public static final String NEW_BH_BX_SSYL_NAME ="时尚娱乐";

	public static final String NEW_BH_BX_TWB = "40000009";
	public static final String NEW_BH_BX_TWB_NAME = "运气淘文";

	public final static String NEW_CHANNEL_GC_JPZS = "1100012"; //精品展示
	
	/**
	 * Unlike the response error codes above, this one is an int, so it is compared numerically and
	 * not against a string.
	 */
	public static final int KDXF_SOUND_ERROR = 21003; // 讯飞语音返回的错误码
	
}
