/*
 * Serves as the app's Application object and as one large store of constants and process-wide
 * static state. Most of the class is string ids paired with display-name constants, plus parallel
 * ID and NAME arrays that callers read by the same index; the rest is mutable static fields for
 * the current user, the purchase selection, screen sizes and channel-change flags. onCreate stores
 * the context, opens the default SharedPreferences, then starts the image loader, speech engine,
 * push, share and crash-report libraries in that order. Every static preference helper, and
 * getREADERID through them, reads sharedPreferences, which stays null until onCreate has run, so
 * none of them may be called earlier. getREADERID and getMainPageIndex keep what they read in
 * static fields, so later reads skip storage.
 */
package com.example.jinjiangshucheng;

import android.support.multidex.MultiDexApplication;
import android.content.Context;
import android.content.SharedPreferences;
import com.example.jinjiangshucheng.bean.ImgList;
import com.example.jinjiangshucheng.bean.Novel;
import java.util.ArrayList;
import java.util.List;
import android.preference.PreferenceManager;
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
 * Extends MultiDexApplication, so the platform creates one instance per process and runs its
 * onCreate before any activity starts; that is why every static dependency below is wired there.
 * Apart from mPushAgent, onCreate and setUmPush, every member is static and is reached through the
 * class name.
 */
public class AppContext extends MultiDexApplication {

	/**
	 * A compile-time String constant. Like every static final String or int here with a literal
	 * initializer, javac copies its value into each class that reads it, so changing a value means
	 * rebuilding those readers, not just this class.
	 */
	public static final String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";
	
	/**
	 * Holds the same text as the alias-type literal that setUmPush passes to addAlias; that call
	 * spells the string out instead of reading this field, so editing the value here does not
	 * change the alias type the push agent receives.
	 */
	public static final String ALIAS_TYPE_FENREREN = "FENREREN_READER";
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APPSECRET = "YOUR_APP_SECRET";
	public static final String GAME173_APP_ID = "YOUR_GAME173_APP_ID";
	public static final String GAME173_APPSECRET = "YOUR_GAME173_APP_SECRET";
    public static final String COINS_PAYTYPE_18_ANDROID_KING = "18";
	/**
	 * The same package-style string prefixes FORUM_FINISH_SELECT_IMAGE_RECEIVER, three of the
	 * REFRESH_* receiver strings further down, and the package name onCreate hands to the
	 * crash-report strategy. None of those places read this field, so all of them have to be
	 * changed together by hand.
	 */
	public static final String DESCRIPTOR = "com.fenreren.reader";
	
	/**
	 * Label for INDEX_SCORE_TOP_END_NOVEL_MORE, which is declared with the other MORE ids further
	 * down rather than beside this name; look there when changing either half of the pair.
	 */
	public final static String IINDEX_SCORE_TOP_END_NOVEL_MORE_NAME = "完结高分 MORE";
	// 广告
	public static final String AFP_AD = "1";
	/**
	 * Ad-type codes are one-character strings spread through the class: AFP_AD above, this line
	 * and the next hold "1" to "3", ZHONGMENG_AD holds "4", S2S_AD "5" and NO_AD "0". A new type
	 * needs a value none of these already uses, since a match on the string cannot tell two equal
	 * codes apart.
	 */
	public static final String JIEKU_AD = "2";
	public static final String JINJIANG_OWNER_AD = "3";
	public static final String AFD_AID = "YOUR_AFD_AID";
	
	/**
	 * An upper bound of 1000 stored as a plain int. Nothing in this class reads or enforces it,
	 * and it is independent of DB_FAVORITE_MAXIMUM_SIZE and DB_HISTORY_VISIT_MAXIMUM_SIZE, so
	 * changing one limit leaves the others as they were.
	 */
	public static final int DB_BOOK_READ_HISTORY_MAXIMUM_SIZE = 1000;
	
	/**
	 * Matching on these action strings compares the exact text, so it is the value, not the
	 * constant name, that a sender and a listener must agree on; two constants with equal text
	 * would be indistinguishable to them.
	 */
	public static final String CHECK_APP_UPDATE_RECEIVER_ACTION = "check_app_update_receiver_action";	// 检查更新广播
	/**
	 * The two literals are joined at compile time, so the field is still a constant: its value is
	 * DESCRIPTOR's text followed by ".forumFinishSelectImage", even though DESCRIPTOR is not
	 * referenced.
	 */
	public static final String FORUM_FINISH_SELECT_IMAGE_RECEIVER = "com.fenreren.reader"
			+ ".forumFinishSelectImage";
	public static final String CLOSE_FORUM_RECEIVER_ACTION = "callback_receiver_close_forum_index_action";
	public static final String CLOSE_LOGIN_ACT_RECEIVER_ACTION = "callback_receiver_close_act_action";

	/**
	 * Limit of 100, declared like the other size limits with no check in this class;
	 * DB_HISTORY_VISIT_MAXIMUM_SIZE on the next line is a separate, much smaller bound of 5.
	 */
	public static final int DB_FAVORITE_MAXIMUM_SIZE = 100;

    public static final int DB_HISTORY_VISIT_MAXIMUM_SIZE = 5;
	/**
	 * The two CLIENT_ERRORCODE values differ only in their last digit ("1008080" and "1008081"),
	 * so any prefix or trimmed comparison would confuse them; whole strings have to be compared.
	 */
	public static final String CLIENT_ERRORCODE_CHECK_FINGERMARK = "1008080";
	public static final String CLIENT_ERRORCODE_NONET_CHECK_FINGERMARK = "1008081";
	/**
	 * Error codes here are Strings, not ints, so a response code must be compared with equals; ==
	 * compares references and can be false for a code parsed out of a response even when the text
	 * is identical.
	 */
	public static final String ERRORCODE_NOT_AUTHOR = "3012";   // 标记无权限
	/**
	 * Shares its Chinese comment with ERRORCODE_COLUMN_LOCKED_CODE ("1062"), but the two values
	 * differ, so a handler that should react to both has to test each one separately.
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
	 * Carries the same Chinese comment as ERRORCODE_NOT_AUTHOR, yet its value is "11001" where
	 * that one is "3012"; the two are distinct codes and one cannot stand in for the other.
	 */
	public static final String ERRORCODE_KINGTICKET_NOT_AUTHOR = "11001";   // 标记无权限
	public static final String BOOKVALUE1 = "YOUR_BOOKVALUE_1";
	public static final String BOOKVALUE2 = "YOUR_BOOKVALUE_2";
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	public static final String COUNT_BAD_RESPONSE_SUCC_INFO = "badRepBySucc";
	public static final String COUNT_BAD_RESPONSE_FAIL_INFO = "badRepByFail";
	
	/**
	 * The INDEX_RANK_* ids pair with their _NAME strings by identifier, not by position. Several
	 * values reappear under other names: INDEX_RANK_JB equals NEW_INDEX_RANK_JB ("700005",
	 * labelled 季榜 here and 季度排行 there), so a map keyed by id keeps only one of the two labels.
	 */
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
	 * Same value "800000" as INDEX_BOOKSTORE_BWP below, which is labelled 霸王票周榜 while this one is
	 * 霸王票总榜; code that turns the id back into a label cannot know which was meant.
	 */
	public static final String INDEX_RANK_BWP = "800000";
	public static final String INDEX_RANK_BWP_NAME = "霸王票总榜";
	public static final String INDEX_RANK_WJ = "100005";
	public static final String INDEX_RANK_WJ_NAME = "完结金榜";
	public static final String INDEX_RANK_XJZZ = "700025";
	public static final String INDEX_RANK_XJZZ_NAME = "新晋作者榜";
	/**
	 * Equal to INDEX_BOOKSTORE_VIP ("600000"), whose label is vip金榜, so this single id maps to two
	 * unrelated names depending on which constant the caller used.
	 */
	public static final String INDEX_RANK_DZZP = "600000";
	public static final String INDEX_RANK_DZZP_NAME = "读者栽培总榜";


	//完结金榜 MORE
	public final static String INDEX_VIP_END_NOVEL_MORE= "70000105";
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
	 * This id is index 3 of NEW_SUB_CHANNEL_GY_BX_IDS, where NEW_SUB_CHANNEL_GY_BX_NAMES[3] gives
	 * the same 布衣生活 label; NEW_GY_BX_BYSH ("14000018") carries that label under a different id for
	 * the MORE list.
	 */
	public static final String NEW_CHANNEL_GY_BX_BYSH = "14000010";
	public static final String NEW_CHANNEL_GY_BX_BYSH_NAME = "布衣生活";
	/**
	 * First of the six ids 17000001 to 17000006 that make up NEW_SUB_CHANNEL_GC_RAKNS_IDS in
	 * ascending order: BJTJ, VIPWX, XJZZ, then the month, season and year ranks declared below.
	 */
	public static final String NEW_CHANNEL_GC_BJTJ = "17000001";
	// 古穿主界面
	public static final String NEW_CHANNEL_GC_VIPWX = "17000002";
	public static final String NEW_CHANNEL_GC_XJZZ = "17000003";
	public static final String NEW_CHANNEL_GC_MONTH_RANK = "17000004";
	public static final String NEW_CHANNEL_GC_SEASON_RANK = "17000005";
	public static final String NEW_CHANNEL_GC_YEAR_RANK = "17000006";
	/**
	 * RDTJ and VIPSX on the next line are indexes 3 and 4 of NEW_SUB_CHANNEL_GC_IDS, after the
	 * channel id "1100006", NEW_SUB_CHANNEL_GC_JZTJ and NEW_CHANNEL_GC_JPZS.
	 */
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
	/**
	 * The label 布衣生活 is shared by GY, GC, GDCY and site constants with different ids, so a label
	 * alone never identifies a tag; code has to carry the id and only use the label for display.
	 */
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

	/**
	 * In every sub-channel ID array except NEW_SUB_SITE_WCP_IDS, index 5 holds one of these TWB
	 * ids: this one in NEW_SUB_CHANNEL_GC_IDS and NEW_CHANNEL_BH_TWB on the next line in
	 * NEW_SUB_SITE_BH_IDS.
	 */
	public static final String NEW_CHANNEL_GC_TWB = "30000004";
	public static final String NEW_CHANNEL_BH_TWB = "30000009";

	// 古代穿越
	public static final String NEW_CHANNEL_GDCY = "1100006";
	/**
	 * The id above, "1100006", is both index 0 of NEW_SUB_CHANNEL_GC_IDS and index 3 of
	 * NEW_CATEGORY_CHANNEL_IDS, where NEW_CATEGORY_CHANNE_NAMES[3] has the same 古代穿越 text as this
	 * label.
	 */
	public static final String NEW_CHANNEL_GDCY_NAME = "古代穿越";
	// 百合小说
	public static final String NEW_CHANNEL_BHXS = "1800000";
	/**
	 * The id above, "1800000", is index 0 of NEW_SUB_SITE_BH_IDS and index 8 of
	 * NEW_CATEGORY_CHANNEL_IDS, paired there with 百合小说.
	 */
	public static final String NEW_CHANNEL_BHXS_NAME = "百合小说";

	/**
	 * Declared apart from the other NEW_CA_CHANNEL ids but still sits at index 6 of
	 * NEW_CA_CHANNEL_IDS, between 古代纯爱完结 and 衍生纯爱完结 in NEW_CA_CHANNEL_NAMES.
	 */
	public static final String NEW_CA_CHANNEL_WCP = "12000006";
	public static final String NEW_CA_CHANNEL_WCP_NAME = "无CP";

	/**
	 * These labels coincide with the NEW_INDEX_BOOKSTORE_* ones (vip金榜, 封面推荐, 霸王票周榜, 读者栽培榜) while
	 * the ids differ, so a label on screen never reveals which of the two sets its id came from.
	 */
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
	/**
	 * The four category ids "100000" to "100003" are consecutive but declared out of order (YC,
	 * CA, YS, YQ); look each up by its constant rather than by adding an offset to a base.
	 */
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
	/**
	 * NEW_CA_TOTAL_IDS lists these five CA ids in the order VIP, QLTJ, FMTJ, BWP, DZZP, unlike
	 * their declaration order; NEW_CA_TOTAL_NAMES follows the array, so index 1 is "5000002" with
	 * vip强推.
	 */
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
	/**
	 * NEW_CA_CHANNEL_IDS and NEW_CA_CHANNEL_NAMES hold 8 entries each, and every index matches an
	 * id/label pair declared in this group, e.g. index 4 is "12000004" with 现代纯爱完结.
	 */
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
	/**
	 * The GC group 12000008 to 12000015 repeats the channel group's labels in the same order;
	 * NEW_CA_GC_MORE_ID lists these eight ids in ascending order and NEW_CA_GC_MORE_NAME holds
	 * their labels at the same indexes.
	 */
	public static final String NEW_CA_GC_XDCA = "12000008";
	public static final String NEW_CA_GC_XDCA_NAME = "现代纯爱";
	public static final String NEW_CA_GC_GDCA = "12000009";
	public static final String NEW_CA_GC_GDCA_NAME = "古代纯爱";
	/**
	 * Named without the GC part, yet its label constant is NEW_CA_GC_BH_NAME and it is index 2 of
	 * NEW_CA_GC_MORE_ID, so search for it under both spellings.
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
	
	/**
	 * NEW_CA_OTHER_RANKS_IDS orders these six as YB, JB, BNB, CSD, XJZZ, ZZPH, so its index 0 is
	 * "700002" (月度排行) even though JB is declared first here.
	 */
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

	/**
	 * Index 0 of both NEW_CATEGORY_CHANNEL_IDS and NEW_SUB_CHANNEL_GY_IDS; the 古代言情 label below is
	 * the same text as NEW_CATEGORY_CHANNE_NAMES[0].
	 */
	public static final String NEW_CHANNEL_GDYQ = "1100000";
	public static final String NEW_CHANNEL_GDYQ_NAME = "古代言情";
	/**
	 * "1200000" is index 1 of NEW_CATEGORY_CHANNEL_IDS and index 0 of NEW_SUB_CHANNEL_XY_IDS.
	 */
	public static final String NEW_CHANNEL_DSQC = "1200000";
	public static final String NEW_CHANNEL_DSQC_NAME = "都市青春";
	/**
	 * "1600000" is index 7 of NEW_CATEGORY_CHANNEL_IDS (after 现代纯爱 at 6) and index 0 of
	 * NEW_SUB_SITE_GC_IDS.
	 */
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
	/**
	 * The finished-list ids 70000100 to 70000104 continue into the MORE ids 70000105 to 70000108
	 * declared near the top. The same 完结金榜 text is also INDEX_RANK_WJ_NAME, attached to a
	 * different id.
	 */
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

	
	/**
	 * NEW_BHXS_BX_MORE_ID lists these BH tags in a different order, with NEW_BHXS_BX_MORE_NAME
	 * aligned to it: index 0 is this "22000013" (重生), index 1 "22000023" (幻想未来), and the list ends
	 * with NEW_BH_BX_TWB.
	 */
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

	/**
	 * Each 400000xx TWB id appears only as the last entry of a *_BX_MORE_ID array and never in the
	 * matching WJ_ array, so the WJ list is one shorter. NEW_BHXS_BX_MORE_ID has index 8 (运气淘文)
	 * while WJ_NEW_BHXS_BX_MORE_ID stops at 7, so walking both at one index needs a bounds check.
	 */
	public static final String NEW_BH_BX_TWB = "40000009";
	public static final String NEW_BH_BX_TWB_NAME = "运气淘文";

	/**
	 * Index 2 of NEW_SUB_CHANNEL_GC_IDS, the slot every ID array with three or more entries fills
	 * with its JPZS id.
	 */
	public final static String NEW_CHANNEL_GC_JPZS = "1100012"; //精品展示
	
	/**
	 * The one error code stored as an int, so it can be compared with == directly, unlike the
	 * String ERRORCODE_* values above.
	 */
	public static final int KDXF_SOUND_ERROR = 21003; // 讯飞语音返回的错误码
	
    /**
     * 新频道标识.
     */
    public static final String NEW_CHANNEL_HXXY = "1300000";
    /**
     * The id above, "1300000", is index 2 of NEW_CATEGORY_CHANNEL_IDS and index 0 of
     * NEW_SUB_CHANNEL_HY_IDS.
     */
    public static final String NEW_CHANNEL_HXXY_NAME = "幻想现言";
    /**
     * KHWY ("1100008") and XHQH ("1100007") on the next pair are indexes 5 and 4 of
     * NEW_CATEGORY_CHANNEL_IDS, and index 0 of NEW_SUB_CHANNEL_KH_IDS and NEW_SUB_CHANNEL_XH_IDS
     * respectively.
     */
    public static final String NEW_CHANNEL_KHWY = "1100008";
    public static final String NEW_CHANNEL_KHWY_NAME = "科幻网游";
    public static final String NEW_CHANNEL_XHQH = "1100007";
    public static final String NEW_CHANNEL_XHQH_NAME = "玄幻奇幻";
    /**
     * XDCA, TRCA, TRYS, TRDM and WCP here are indexes 6, 10, 11, 12 and 9 of
     * NEW_CATEGORY_CHANNEL_IDS, and each is index 0 of its own NEW_SUB_SITE_*_IDS array (XC, TC,
     * TRYS, TRDM, WCP).
     */
    public static final String NEW_CHANNEL_XDCA= "1700000";
    public static final String NEW_CHANNEL_XDCA_NAME = "现代纯爱";
    public static final String NEW_CHANNEL_TRCA = "1900000";
    public static final String NEW_CHANNEL_TRCA_NAME = "衍生纯爱";
    public static final String NEW_CHANNEL_TRYS = "1400000";
    public static final String NEW_CHANNEL_TRYS_NAME = "衍生言情";
    public final static String NEW_CHANNEL_TRDM="2700000";
    public static final String NEW_CHANNEL_TRDM_NAME = "二次元言情";
    public static final String NEW_CHANNEL_WCP = "2800000";
    public static final String NEW_CHANNEL_WCP_NAME  = "无CP";

    /**
     * Index 2 of NEW_SUB_CHANNEL_XY_IDS, after "1200000" and NEW_SUB_CHANNEL_XY_JZTJ.
     */
    public static final String NEW_CHANNEL_XY_JPZS = "1200003";

    /**
     * Each of these TWB ids is index 5 of one sub-channel ID array: XY in NEW_SUB_CHANNEL_XY_IDS,
     * XC in NEW_SUB_SITE_XC_IDS, TC in NEW_SUB_SITE_TC_IDS, TRYS in NEW_SUB_SITE_TRYS_IDS, HX in
     * NEW_SUB_CHANNEL_HY_IDS and GY in NEW_SUB_CHANNEL_GY_IDS.
     */
    public static final String NEW_CHANNEL_XY_TWB = "30000002";
    public static final String NEW_CHANNEL_XC_TWB=  "30000007";
    public static final String NEW_CHANNEL_TC_TWB=  "30000010";
    public static final String NEW_CHANNEL_TRYS_TWB=  "30000012";
    public static final String NEW_CHANNEL_HX_TWB = "30000003";
    public static final String NEW_CHANNEL_GY_TWB = "30000001";
    /**
     * Last entry (index 8) of NEW_GDCY_BX_MORE_ID; WJ_NEW_GDCY_BX_MORE_ID has no entry at that
     * index.
     */
    public static final String NEW_GDCY_BX_TWB = "40000004";
    public static final String NEW_GDCY_BX_TWB_NAME = "运气淘文";
    public static final String NEW_CHANNEL_KH_TWB = "30000006";
    public static final String NEW_CHANNEL_XH_TWB = "30000005";
    /**
     * This id closes NEW_ECYYQ_BX_MORE_ID at index 4, while NEW_CHANNEL_TRDM_TWB two lines down is
     * index 5 of NEW_SUB_SITE_TRDM_IDS.
     */
    public final static String NEW_ECYYQ_BX_TWB="40000011";
    public static final String NEW_ECYYQ_BX_TWB_NAME = "运气淘文";
    public final static String NEW_CHANNEL_TRDM_TWB="30000011";

    /**
     * Although named GC, this is the last entry of NEW_GDCA_BX_MORE_ID (index 12), after the
     * twelve NEW_GC_BX_* tags.
     */
    public  final  static  String NEW_GC_BX_TWB="40000008";
    public static final String NEW_GC_BX_TWB_NAME = "运气淘文";

    /**
     * BJTJ, VIPWX and XJZZ (16000001 to 16000003) open NEW_SUB_CHANNEL_HY_RAKNS_IDS, followed by
     * the month, season and year ranks 16000004 to 16000006 declared below.
     */
    public static final String NEW_CHANNEL_HY_BJTJ = "16000001";
    public static final String NEW_CHANNEL_HY_VIPWX = "16000002";
    public static final String NEW_CHANNEL_HY_XJZZ = "16000003";
    /**
     * 月榜.
     */
    public static final String NEW_CHANNEL_HY_MONTH_RANK = "16000004";
    /**
     * 季榜.
     */
    public static final String NEW_CHANNEL_HY_SEASON_RANK = "16000005";
    /**
     * 年榜.
     */
    public static final String NEW_CHANNEL_HY_YEAR_RANK = "16000006";
    /**
     * RDTJ and VIPSX are indexes 3 and 4 of NEW_SUB_CHANNEL_HY_IDS; XWSD ("16000035") two lines
     * down is its last entry, index 8.
     */
    public static final String NEW_CHANNEL_HY_RDTJ = "16000007";

    public static final String NEW_CHANNEL_HY_VIPSX = "16000008";

    public static final String NEW_CHANNEL_HY_XWSD="16000035";
    /**
     * NEW_SUB_CHANNEL_HY_BX_IDS interleaves the older tags 16000009 to 16000016 with the later
     * 16000027 to 16000030: index 3 is "16000027" (升级逆袭) between 励志人生 and 时代奇缘. Its NAMES and WJ
     * arrays repeat that interleaving.
     */
    public static final String NEW_CHANNEL_HY_BX_ZSCS = "16000009";

    public static final String NEW_CHANNEL_HY_BX_ZSCS_NAME = "再世重生";
    public static final String NEW_CHANNEL_HY_BX_CYSK = "16000010";
    public static final String NEW_CHANNEL_HY_BX_CYSK_NAME = "穿越时空";
    public static final String NEW_CHANNEL_HY_BX_LZRS = "16000011";
    public static final String NEW_CHANNEL_HY_BX_LZRS_NAME = "励志人生";
    public static final String NEW_CHANNEL_HY_BX_SDQY = "16000012";
    public static final String NEW_CHANNEL_HY_BX_SDQY_NAME = "时代奇缘";
    public static final String NEW_CHANNEL_HY_BX_KCXT = "16000013";
    public static final String NEW_CHANNEL_HY_BX_KCXT_NAME = "快穿世界";
    public static final String NEW_CHANNEL_HY_BX_YYSL = "16000014";
    public static final String NEW_CHANNEL_HY_BX_YYSL_NAME = "时空恋曲";
    public static final String NEW_CHANNEL_HY_BX_HXCQ = "16000015";
    public static final String NEW_CHANNEL_HY_BX_HXCQ_NAME = "幻想传奇";
    public static final String NEW_CHANNEL_HY_BX_ZTRC = "16000016";
    public static final String NEW_CHANNEL_HY_BX_ZTRC_NAME = "普通日常";
    /**
     * CPZZ and QLTJ are indexes 6 and 7 of NEW_SUB_CHANNEL_HY_IDS, just before XWSD.
     */
    public  static final  String NEW_CHANNEL_HY_CPZZ="16000025";
    public static final  String NEW_CHANNEL_HY_QLTJ="16000026";
    /**
     * DSJK ("16000028") is declared before SJNX ("16000027") here, but in
     * NEW_SUB_CHANNEL_HY_BX_IDS SJNX comes first at index 3 and DSJK follows at index 5.
     */
    public static final  String NEW_CHANNEL_HY_BX_DSJK="16000028";
    public static final  String NEW_CHANNEL_HY_BX_DSJK_NAME="都市架空";
    public static final  String NEW_CHANNEL_HY_BX_SJNX="16000027";
    public static final  String NEW_CHANNEL_HY_BX_SJNX_NAME="升级逆袭";
    public static final  String NEW_CHANNEL_HY_BX_TSNL="16000029";
    public static final  String NEW_CHANNEL_HY_BX_TSNL_NAME="特殊能力";
    public static final  String NEW_CHANNEL_HY_BX_XTKJ="16000030";
    public static final  String NEW_CHANNEL_HY_BX_XTKJ_NAME="系统空间";
    /**
     * Index 2 of NEW_SUB_CHANNEL_HY_IDS.
     */
    public static final String NEW_CHANNEL_HY_JPZS = "1300003";

    /**
     * The GY tags 14000009 to 14000016 are declared here out of numeric order;
     * NEW_SUB_CHANNEL_GY_BX_IDS uses yet another order, starting with "14000011" (天作之合), and its
     * NAMES and WJ arrays must keep exactly that order.
     */
    public final static String NEW_CHANNEL_GY_BX_CS="14000013";
    public final static String NEW_CHANNEL_GY_BX_CS_NAME="重生";
    public final static String NEW_CHANNEL_GY_BX_CQ="14000016";
    public final static String NEW_CHANNEL_GY_BX_CQ_NAME="传奇武侠";
    public final static String NEW_CHANNEL_GY_BX_WXXS="14000011";
    public final static String NEW_CHANNEL_GY_BX_WXXS_NAME="天作之合";
    public final static String NEW_CHANNEL_GY_BX_GTHJ="14000012";
    public final static String NEW_CHANNEL_GY_BX_GTHJ_NAME="宫廷侯爵";
    public final static String NEW_CHANNEL_GY_BX_JKLS="14000014";
    public final static String NEW_CHANNEL_GY_BX_JKLS_NAME="架空历史";
    public final static String NEW_CHANNEL_GY_BX_NZNQ="14000015";
    public final static String NEW_CHANNEL_GY_BX_NZNQ_NAME="女尊女强";
    public final static String NEW_CHANNEL_GY_BX_GXGS="14000009";
    public final static String NEW_CHANNEL_GY_BX_GXGS_NAME="古香古色";
    /**
     * Index 3 of NEW_ECYYQ_BX_MORE_ID, after WXL, SNM and QTDM, even though its id is numerically
     * second.
     */
    public final static String NEW_ECYYQ_BX_QXS="25000014";
    public final static String NEW_ECYYQ_BX_QXS_NAME="轻小说";
    /**
     * Index 3 of NEW_GDYQ_BX_MORE_ID. NEW_GY_BX_CQ on the next pair is index 7, and its label
     * NEW_GY_BX_CQ_NAME is declared much further down with the other NEW_GY_BX_* constants.
     */
    public final static String NEW_GY_BX_BYSH="14000018";
    public final static String NEW_GY_BX_BYSH_NAME="布衣生活";
    public final static String NEW_GY_BX_CQ="14000024";
    /**
     * QLTJ ("14000026") and CPZZ ("14000025") are indexes 7 and 6 of NEW_SUB_CHANNEL_GY_IDS, so
     * they sit there in the reverse of their declaration order here.
     */
    public static final  String NEW_CHANNEL_GY_QLTJ="14000026";
    public static final  String NEW_CHANNEL_GY_CPZZ="14000025";

    public static final  String NEW_CHANNEL_GY_XWSD="14000027";
    /**
     * Index 2 of NEW_SUB_CHANNEL_GY_IDS; VIPWX and XJZZ below are indexes 1 and 2 of
     * NEW_SUB_CHANNEL_GY_RAKNS_IDS.
     */
    public static final String NEW_CHANNEL_GY_JPZS = "1100003";
    public static final String NEW_CHANNEL_GY_VIPWX = "14000002";
    public static final String NEW_CHANNEL_GY_XJZZ = "14000003";
    /**
     * 月榜.
     */
    public static final String NEW_CHANNEL_GY_MONTH_RANK = "14000004";
    /**
     * 季榜.
     */
    public static final String NEW_CHANNEL_GY_SEASON_RANK = "14000005";
    /**
     * 年榜.
     */
    public static final String NEW_CHANNEL_GY_YEAR_RANK = "14000006";
    /**
     * RDTJ and VIPSX are indexes 3 and 4 of NEW_SUB_CHANNEL_GY_IDS.
     */
    public static final String NEW_CHANNEL_GY_RDTJ = "14000007";
    public static final String NEW_CHANNEL_GY_VIPSX = "14000008";

    /**
     * The GDCY tags 17000017 to 17000024 reuse the GC labels under new ids. NEW_GDCY_BX_MORE_ID
     * starts with "17000018" (天作之合), and WJ_NEW_GDCY_BX_MORE_ID keeps that order using 17000036 to
     * 17000043, e.g. its index 0 is "17000037".
     */
    public static final String NEW_GDCY_BX_NZNQ = "17000017";
    public static final String NEW_GDCY_BX_NZNQ_NAME = "女尊女强";
    public static final String NEW_GDCY_BX_QC = "17000018";
    public static final String NEW_GDCY_BX_QC_NAME = "天作之合";
    public static final String NEW_GDCY_BX_YSCQ = "17000019";
    public static final String NEW_GDCY_BX_YSCQ_NAME = "异世传奇";
    public static final String NEW_GDCY_BX_BYSH = "17000020";
    public static final String NEW_GDCY_BX_BYSH_NAME = "布衣生活";
    public static final String NEW_GDCY_BX_GTHJ = "17000021";
    public static final String NEW_GDCY_BX_GTHJ_NAME = "宫廷侯爵";
    public static final String  NEW_GDCY_BX_QSJS ="17000022";
    public static final String NEW_GDCY_BX_QSJS_NAME = "前世今生";
    public static final String  NEW_GDCY_BX_LSCY ="17000023";
    public static final String NEW_GDCY_BX_LSCY_NAME = "历史穿越";
    public static final String  NEW_GDCY_BX_JKCY ="17000024";
    public static final String NEW_GDCY_BX_JKCY_NAME = "架空穿越";

    /**
     * 18000009 to 18000016 are the older XH tags behind NEW_SUB_CHANNEL_XH_BX_IDS, where DFCQ sits
     * at index 1 after XXQY. The NEW_XH_BX_* set (18000017 to 18000024) carries the same labels in
     * the same order for NEW_XHQH_BX_MORE_ID.
     */
    public static final String NEW_CHANNEL_XH_BX_DFCQ = "18000009";
    public static final String  NEW_CHANNEL_XH_BX_DFCQ_NAME ="东方传奇";
    public static final String NEW_CHANNEL_XH_BX_XXQY = "18000010";
    public static final String NEW_CHANNEL_XH_BX_XXQY_NAME = "仙侠情缘";
    public static final String NEW_CHANNEL_XH_BX_DSQH = "18000012";
    public static final String NEW_CHANNEL_XH_BX_DSQH_NAME = "都市奇幻";
    public static final String NEW_CHANNEL_XH_BX_HXWL = "18000011";
    public static final String  NEW_CHANNEL_XH_BX_HXWL_NAME ="幻想未来";
    public static final String NEW_CHANNEL_XH_BX_XZSJ = "18000013";
    public static final String  NEW_CHANNEL_XH_BX_XZSJ_NAME ="修真升级";
    public static final String NEW_CHANNEL_XH_BX_LYSG = "18000014";
    public static final String   NEW_CHANNEL_XH_BX_LYSG_NAME ="灵异神怪";
    public static final String NEW_CHANNEL_XH_BX_XFHX = "18000015";
    public static final String   NEW_CHANNEL_XH_BX_XFHX_NAME="西方幻想";
    public static final String NEW_CHANNEL_XH_BX_YSCS = "18000016";
    public static final String NEW_CHANNEL_XH_BX_YSCS_NAME = "异世穿书";

    /**
     * NEW_CHANNEL_XH_BJTJ (declared a few lines down), VIPWX and XJZZ open
     * NEW_SUB_CHANNEL_XH_RAKNS_IDS, ahead of the month, season and year ranks.
     */
    public static final  String NEW_CHANNEL_XH_VIPWX="18000002";
    public static final  String NEW_CHANNEL_XH_XJZZ="18000003";
    /**
     * 排行榜-月榜
     */
    public static final String NEW_CHANNEL_XH_MONTH_RANK = "18000004";
    /**
     * 排行榜-季榜
     */
    public static final String NEW_CHANNEL_XH_SEASON_RANK = "18000005";
    /**
     * 排行榜-年榜
     */
    public static final String NEW_CHANNEL_XH_YEAR_RANK = "18000006";
    public static final String NEW_CHANNEL_XH_RDTJ = "18000007";
    public static final String NEW_CHANNEL_XH_VIPSX="18000008";
    public static final String NEW_CHANNEL_XH_BJTJ = "18000001";
    /**
     * NEW_SUB_CHANNEL_XH_IDS has seven entries: after RDTJ, VIPSX and the TWB id it ends with this
     * XWSD id at index 6, whereas GY puts CPZZ at index 6. Slots past index 5 do not hold the same
     * kind of entry across channels.
     */
    public static final String NEW_CHANNEL_XH_XWSD="18000025";
    /**
     * Index 2 of NEW_SUB_CHANNEL_XH_IDS; the KH JPZS on the next line is index 2 of
     * NEW_SUB_CHANNEL_KH_IDS.
     */
    public static final String NEW_CHANNEL_XH_JPZS = "1100013";
    public final static String NEW_CHANNEL_KH_JPZS="1100014";
    /**
     * KH ids here run XJZZ, VIPWX, VIPSX, RDTJ, then the ranks from year back to month;
     * NEW_SUB_CHANNEL_KH_RAKNS_IDS still lists 19000001 to 19000006 in ascending order.
     */
    public static final String NEW_CHANNEL_KH_XJZZ = "19000003";
    public static final String NEW_CHANNEL_KH_VIPWX = "19000002";
    public static final String NEW_CHANNEL_KH_VIPSX = "19000008";
    public static final String NEW_CHANNEL_KH_RDTJ = "19000007";
    /**
     * 年榜
     */
    public static final String NEW_CHANNEL_KH_YEAR_RANK = "19000006";
    /**
     * 季榜
     */
    public static final String NEW_CHANNEL_KH_SEASON_RANK = "19000005";
    /**
     * 月榜
     */
    public final static  String NEW_CHANNEL_KH_MONTH_RANK="19000004";
    /**
     * NEW_SUB_CHANNEL_KH_BX_IDS puts XXQY ("19000010", 星际机甲) first and this DFCQ id ("19000009",
     * 科幻世界) second; its NAMES and WJ arrays follow that order, so WJ index 1 is "19000019".
     */
    public static final String NEW_CHANNEL_KH_BX_DFCQ = "19000009";
    public static final String NEW_CHANNEL_KH_BX_DFCQ_NAME = "科幻世界";

    public static final String NEW_CHANNEL_KH_BX_XXQY = "19000010";
    public static final String NEW_CHANNEL_KH_BX_XXQY_NAME = "星际机甲";

    public static final String NEW_CHANNEL_KH_BX_LZRS = "19000011";
    public static final String NEW_CHANNEL_KH_BX_LZRS_NAME = "异世奇谭";

    public static final String NEW_CHANNEL_KH_BX_SDQY = "19000012";
    public static final String NEW_CHANNEL_KH_BX_SDQY_NAME = "网游侦探";

    public static final String NEW_CHANNEL_KH_BJTJ = "19000001";
    /**
     * QLTJ and RDTT are indexes 6 and 7, the last two slots, of NEW_SUB_CHANNEL_KH_IDS; that array
     * has eight entries and no CPZZ or XWSD id.
     */
    public static final String NEW_CHANNEL_KH_QLTJ="19000017";
    public static final  String NEW_CHANNEL_KH_RDTT="19000018";

    /**
     * The NEW_GC_BX_* tags 21000021 to 21000032 feed NEW_GDCA_BX_MORE_ID, whose first entry is
     * "21000025" (宫廷将相); the label order there is the same as NEW_SUB_SITE_GC_BX_NAMES.
     */
    public final static String NEW_GC_BX_BYSH="21000021";
    public final static String NEW_GC_BX_BYSH_NAME="布衣生活";
    public final static String NEW_GC_BX_CSQC="21000022";
    public final static String NEW_GC_BX_CSQC_NAME="重生清穿";
    public final static String NEW_GC_BX_XFJK="21000023";
    public final static String NEW_GC_BX_XFJK_NAME="西方架空";
    public final static String NEW_GC_BX_WXXX="21000024";
    public final static String NEW_GC_BX_WXXX_NAME="武侠仙侠";
    public final static String NEW_GC_BX_GTJX="21000025";
    public final static String NEW_GC_BX_GTJX_NAME="宫廷将相";
    public final static String NEW_GC_BX_CYSK="21000026";
    public final static String NEW_GC_BX_CYSK_NAME="穿越时空";
    public final static  String NEW_GC_BX_DFJK="21000027";
    public final static  String NEW_GC_BX_DFJK_NAME="东方架空";
    public final static  String NEW_GC_BX_GSGX="21000028";
    public final static  String NEW_GC_BX_GSGX_NAME="古色古香";
    public final static  String NEW_GC_BX_CQRS="21000029";
    public final static  String NEW_GC_BX_CQRS_NAME="传奇人生";
    public final static  String NEW_GC_BX_XT="21000030";
    public final static  String NEW_GC_BX_XT_NAME="系统";
    public final static  String NEW_GC_BX_TZZH="21000031";
    public final static  String NEW_GC_BX_TZZH_NAME="天作之合";
    public final static  String NEW_GC_BX_XHLY="21000032";
    public final static  String NEW_GC_BX_XHLY_NAME="玄幻灵异";

    /**
     * NEW_ECYYQ_BX_MORE_ID orders these as WXL, SNM, QTDM, then QXS ("25000014", declared earlier)
     * and the TWB id, five entries against four in its WJ array.
     */
    public final static  String NEW_ECYYQ_BX_QTDM="25000016";
    public final static  String NEW_ECYYQ_BX_QTDM_NAME="其他动漫";
    public final static  String NEW_ECYYQ_BX_SNM="25000015";
    public final static  String NEW_ECYYQ_BX_SNM_NAME="少年漫";
    public final static   String NEW_ECYYQ_BX_WXL="25000013";
    public final static   String NEW_ECYYQ_BX_WXL_NAME="无限流";

    /**
     * With VIPWX and XJZZ below, this opens NEW_SUB_CHANNEL_XY_RAKNS_IDS; the month, season and
     * year ranks fill indexes 3 to 5.
     */
    public static final String NEW_CHANNEL_XY_BJTJ = "15000001";
    public static final String NEW_CHANNEL_XY_VIPWX = "15000002";
    public static final String NEW_CHANNEL_XY_XJZZ = "15000003";
    /**
     * 月榜
     */
    public static final String NEW_CHANNEL_XY_MONTH_RANK = "15000004";
    /**
     * 季榜
     */
    public static final String NEW_CHANNEL_XY_SEASON_RANK = "15000005";
    /**
     * 年榜
     */
    public static final String NEW_CHANNEL_XY_YEAR_RANK = "15000006";
    /**
     * RDTJ, VIPSX, CPZZ, QLTJ and XWSD here fill indexes 3, 4, 6, 7 and 8 of
     * NEW_SUB_CHANNEL_XY_IDS, with the TWB id at 5.
     */
    public static final String NEW_CHANNEL_XY_RDTJ = "15000007";
    public static final String NEW_CHANNEL_XY_VIPSX = "15000008";
    public static final String NEW_CHANNEL_XY_CPZZ = "15000025";
    public static final String NEW_CHANNEL_XY_QLTJ = "15000026";
    public static final String NEW_CHANNEL_XY_XWSD = "15000035";
    /**
     * NEW_SUB_CHANNEL_XY_BX_IDS starts with RSYJ ("15000011", 人生赢家), not with HMEY, which sits at
     * index 5. The WJ and NAMES arrays use that same order and hold 12 entries each.
     */
    public static final String NEW_CHANNEL_XY_BX_HMEY = "15000009";
    public static final String NEW_CHANNEL_XY_BX_HMEY_NAME = "豪门恩怨";
    public static final String NEW_CHANNEL_XY_BX_YJJY = "15000010";
    public static final String NEW_CHANNEL_XY_BX_YJJY_NAME = "业界精英";
    public static final String NEW_CHANNEL_XY_BX_RSYJ = "15000011";
    public static final String NEW_CHANNEL_XY_BX_RSYJ_NAME = "人生赢家";
    public static final String NEW_CHANNEL_XY_BX_HQHH = "15000012";
    public static final String NEW_CHANNEL_XY_BX_HQHH_NAME = "婚前婚后";
    public static final String NEW_CHANNEL_XY_BX_DSQY = "15000013";
    public static final String NEW_CHANNEL_XY_BX_DSQY_NAME = "都市情缘";
    public static final String NEW_CHANNEL_XY_BX_TZZH = "15000014";
    public static final String NEW_CHANNEL_XY_BX_TZZH_NAME = "天作之合";
    public static final String NEW_CHANNEL_XY_BX_AQZZ = "15000015";
    public static final String NEW_CHANNEL_XY_BX_AQZZ_NAME = "爱情战争";
    public static final String NEW_CHANNEL_XY_BX_BYLQ = "15000016";
    public static final String NEW_CHANNEL_XY_BX_BYLQ_NAME = "竞技竞赛";
    public static final String NEW_CHANNEL_XY_BX_TZJZ = "15000027";
    public static final String NEW_CHANNEL_XY_BX_TZJZ_NAME = "天之骄子";
    public static final String NEW_CHANNEL_XY_BX_YLJJ = "15000028";
    public static final String NEW_CHANNEL_XY_BX_YLJJ_NAME = "娱乐飨宴";
    public static final String NEW_CHANNEL_XY_BX_HXYJ = "15000029";
    public static final String NEW_CHANNEL_XY_BX_HXYJ_NAME = "欢喜冤家";
    public static final String NEW_CHANNEL_XY_BX_YYXH = "15000030";
    public static final String NEW_CHANNEL_XY_BX_YYXH_NAME = "因缘邂逅";

    /**********
     * 排行榜
     */

    /**
     * 月度排行
     */
    public static final String NEW_SITE_BH_MONTH_RANK="22000004";
    /**
     * Month-rank ids for the site groups, each index 3 of its *_RAKNS_IDS array: BH "22000004"
     * above, then GC, TC, TRYS and TRDM on the following lines.
     */
    public static final String NEW_SITE_GC_MONTH_RANK="21000004";
    public static final String NEW_SITE_TC_MONTH_RANK="23000004";
    public static final String NEW_SITE_TRYS_MONTH_RANK="24000004";
    /**
     * Same value as INDEX_RANK_YB; its label NEW_INDEX_RANK_YB_NAME is declared a few lines down,
     * after the CRCA channel constants.
     */
    public static final String NEW_INDEX_RANK_YB="700000";
    public static final String NEW_SITE_TRDM_MONTH_RANK="25000004";
    public static final String NEW_INDEX_CHANNEL_TRYS_NAME ="衍生言情";
    /**
     * Index 9 of NEW_INDEX_CHANNEL_IDS, paired with 衍生纯爱 at NEW_INDEX_CHANNEL_NAMES[9].
     */
    public static final String NEW_INDEX_CHANNEL_CRCA ="9000011";
    public static final String NEW_INDEX_CHANNEL_CRCA_NAME ="衍生纯爱";

    /**
     * 月度排行
     */
    public static final String NEW_INDEX_RANK_YB_NAME ="月度排行";
    /**
     * With BNB below and CSD, XJZZ and ZZPH further down, these fill NEW_INDEX_OTHER_RANKS_IDS in
     * the order YB, JB, BNB, CSD, XJZZ, ZZPH, and NEW_INDEX_OTHER_RANKS_NAMES[i] equals each
     * _NAME.
     */
    public static final String NEW_INDEX_RANK_JB ="700005";
    public static final String NEW_INDEX_RANK_JB_NAME ="季度排行";
    public static final String NEW_INDEX_RANK_BNB ="700010";
    public static final String NEW_INDEX_RANK_BNB_NAME ="半年排行";
    /**
     * 封面推荐
     */
    public static final String NEW_INDEX_BOOKSTORE_FMTJ="6000000";
    /**
     * Index 2 of NEW_INDEX_TOTAL_IDS; the VIP, BWP, DZZP and QLTJ ids below are indexes 0, 3, 4
     * and 1.
     */
    public static final String NEW_INDEX_BOOKSTORE_FMTJ_NAME ="封面推荐";
    /**
     * vip金榜
     */
    public static final String NEW_INDEX_BOOKSTORE_VIP="2900000";
    public static final String NEW_INDEX_BOOKSTORE_VIP_NAME ="vip金榜";
    /**
     * 推荐榜单
     */
    public static final String NEW_INDEX_BOOKSTORE_BWP="3000000";
    public static final String NEW_INDEX_BOOKSTORE_BWP_NAME ="霸王票周榜";
    public static final String NEW_INDEX_BOOKSTORE_DZZP="4000000";
    public static final String NEW_INDEX_BOOKSTORE_DZZP_NAME ="读者栽培榜";
    /**
     * VIP强推
     */
    public static final String NEW_INDEX_BOOKSTORE_QLTJ="5000000";
    public static final String NEW_INDEX_BOOKSTORE_QLTJ_NAME ="vip强推";
    /**
     * 长生殿
     */
    public static final String NEW_INDEX_RANK_CSD="700015";
    /**
     * CSD, XJZZ and ZZPH below are indexes 3, 4 and 5 of NEW_INDEX_OTHER_RANKS_IDS.
     */
    public static final String NEW_INDEX_RANK_CSD_NAME ="长生殿";
    /**
     * 新晋作者
     */
    public static final String NEW_INDEX_RANK_XJZZ="700025";
    public static final String NEW_INDEX_RANK_XJZZ_NAME ="新晋作者";
    /**
     * 驻站排行
     */
    public static final String NEW_INDEX_RANK_ZZPH="700030";
    public static final String NEW_INDEX_RANK_ZZPH_NAME ="驻站排行";


    /************
     * 排行推荐
     * *******/
    public static final String NEW_SITE_GC_CPZZ="21000033";
    /**
     * QLTJ and CPZZ above are indexes 7 and 6 of NEW_SUB_SITE_GC_IDS, and RDTJ on this line is
     * index 3.
     */
    public static final String NEW_SITE_GC_QLTJ="21000034";
    public static final String NEW_SITE_GC_RDTJ="21000007";

    /**
     * Index 2 of NEW_SUB_SITE_BH_IDS. QLTJ and VIPQT two and three lines down fill indexes 6 and
     * 7, the last slots of that eight-entry array, and RDTJ and VIPSX fill 3 and 4.
     */
    public static final String NEW_SITE_BH_JPZS="1800003";
    public static final String NEW_SITE_BH_VIPWX="22000002";
    public static final String NEW_SITE_BH_QLTJ="22000017";
    public static final String NEW_SITE_BH_VIPQT="22000018";
    public static final String NEW_SITE_BH_RDTJ="22000007";
    public static final String NEW_SITE_BH_VIPSX="22000008";

    /**
     * Index 2 of NEW_SUB_SITE_GC_IDS; XWSD, VIPSX and TWB below are indexes 8, 4 and 5.
     */
    public static final String NEW_SITE_GC_JPZS="1600003";

    public static final String NEW_SITE_GC_VIPWX="21000002";

    public static final String NEW_SITE_GC_XWSD="21000035";
    public static final String NEW_SITE_GC_VIPSX="21000008";
    public static final String NEW_SITE_GC_TWB="30000008";


    /**
     * Index 2 of NEW_SUB_SITE_TC_IDS. The TC array ends with CPZZ, QLTJ and XXZP at indexes 6 to
     * 8; RDTJ and VIPSX are 3 and 4.
     */
    public static final String NEW_SITE_TC_JPZS="1900003";
    public static final String NEW_SITE_TC_VIPWX="23000002";
    public static final String NEW_SITE_TC_XXZP="23000027";
    public static final String NEW_SITE_TC_CPZZ="23000025";
    public static final String NEW_SITE_TC_QLTJ="23000026";
    public static final String NEW_SITE_TC_VIPSX="23000008";
    public static final String NEW_SITE_TC_RDTJ="23000007";


    /**
     * The older BH tags 22000009 to 22000012 and 22000019 to 22000022 feed NEW_SUB_SITE_BH_BX_IDS;
     * this one is its last entry, index 7 (传奇人生), and WJ_NEW_SUB_SITE_BH_BX_IDS[7] is "22000028".
     */
    public static final String NEW_SITE_BH_BX_CQRS="22000010";
    public static final String NEW_SITE_BH_BX_CQRS_NAME ="传奇人生";

    public static final String NEW_SITE_BH_BX_CSCY="22000009";
    public static final String NEW_SITE_BH_BX_CSCY_NAME ="重生";

    public static final String NEW_SITE_BH_BX_CYSK="22000012";
    public static final String NEW_SITE_BH_BX_CYSK_NAME ="穿越时空";

    public static final String NEW_SITE_BH_BX_DSQY="22000020";
    public static final String NEW_SITE_BH_BX_DSQY_NAME ="都市情缘";


    public static final String NEW_SITE_BH_BX_GSGX="22000011";
    public static final String NEW_SITE_BH_BX_GSGX_NAME ="古色古香";

    public static final String NEW_SITE_BH_BX_HXWL="22000019";
    public static final String NEW_SITE_BH_BX_HXWL_NAME ="幻想未来";

    public static final String NEW_SITE_BH_BX_SSYL="22000022";
    public static final String NEW_SITE_BH_BX_SSYL_NAME ="时尚娱乐";

    public static final String NEW_SITE_BH_BX_TCLY="22000021";
    public static final String NEW_SITE_BH_BX_TCLY_NAME ="天赐良缘";

    /**
     * Each BJTJ id here is index 0 of its site's *_RAKNS_IDS array: BH, GC, TC, TRYS and TRDM.
     */
    public static final String NEW_SITE_BH_BJTJ="22000001";
    public static final String NEW_SITE_GC_BJTJ="21000001";
    public static final String NEW_SITE_TC_BJTJ="23000001";
    public static final String NEW_SITE_TRYS_BJTJ="24000001";
    public static final String NEW_SITE_TRDM_BJTJ="25000001";


    //季度最佳
    public static final String NEW_SITE_BH_SEASON_RANK="22000005";
    //年度最佳
    public static final String NEW_SITE_BH_YEAR_RANK="22000006";
    //新晋作者
    public static final String NEW_SITE_BH_XJZZ="22000003";


    /******
     * 古言首页排行榜
     */


    //季度最佳
    public static final String NEW_SITE_GC_SEASON_RANK="21000005";
    //年度最佳
    public static final String NEW_SITE_GC_YEAR_RANK="21000006";
    //新晋作者
    public static final String NEW_SITE_GC_XJZZ="21000003";


    /*****
     * 衍生首页排行榜
     */

    public static final String NEW_SITE_TRYS_JPZS="1400003";
    /**
     * QLTJ, VIPSX, CPZZ and RDTJ are indexes 7, 4, 6 and 3 of NEW_SUB_SITE_TRYS_IDS; JPZS above is
     * index 2.
     */
    public static final String NEW_SITE_TRYS_QLTJ="24000026";
    public static final String NEW_SITE_TRYS_VIPSX="24000008";
    public static final String NEW_SITE_TRYS_CPZZ="24000025";
    public static final String NEW_SITE_TRYS_RDTJ="24000007";
    //季度最佳
    public static final String NEW_SITE_TRYS_SEASON_RANK="24000005";


    /**
     * NEW_SUB_SITE_TRYS_BX_IDS starts with GDMZ ("24000009", 古典名著) and puts DFYS at index 4;
     * WJ_NEW_SUB_SITE_TRYS_BX_IDS and the NAMES array keep that order, so WJ index 4 is
     * "24000029".
     */
    public static final String NEW_SITE_TRYS_BX_DFYS="24000010";
    public static final String NEW_SITE_TRYS_BX_DFYS_NAME ="东方影视";

    public static final String NEW_SITE_TRYS_BX_GDMZ="24000009";
    public static final String NEW_SITE_TRYS_BX_GDMZ_NAME ="古典名著";

    public static final String NEW_SITE_TRYS_BX_LSCQ="24000014";
    public static final String NEW_SITE_TRYS_BX_LSCQ_NAME ="历史传奇";

    public static final String NEW_SITE_TRYS_BX_WXL="24000013";
    public static final String NEW_SITE_TRYS_BX_WXL_NAME ="无限流";

    public static final String NEW_SITE_TRYS_BX_QTXS="24000012";
    public static final String NEW_SITE_TRYS_BX_QTXS_NAME ="其他小说";

    public static final String NEW_SITE_TRYS_BX_QT="24000016";
    public static final String NEW_SITE_TRYS_BX_QT_NAME ="其他";

    public static final String NEW_SITE_TRYS_BX_XFMZ="24000015";
    public static final String NEW_SITE_TRYS_BX_XFMZ_NAME ="西方名著";

    public static final String NEW_SITE_TRYS_BX_XFYS="24000011";
    public static final String NEW_SITE_TRYS_BX_XFYS_NAME ="西方影视";


    /**
     * Index 1 of NEW_SUB_SITE_GC_BX_IDS, after GTJX ("21000013"); the rest of that set is declared
     * further down among the NEW_SITE_GC_BX_* constants.
     */
    public static final String NEW_SITE_GC_BX_BYSH="21000009";
    public static final String NEW_SITE_GC_BX_BYSH_NAME="布衣生活";


    /**
     * The NEW_HY_BX_* set (16000017 to 16000024 and 16000031 to 16000034) feeds
     * NEW_HXXY_BX_MORE_ID, which starts with ZSCS ("16000017", declared last in this group) and
     * interleaves the later four exactly as NEW_SUB_CHANNEL_HY_BX_IDS does.
     */
    public static final String NEW_HY_BX_CYSK="16000018";
    public static final String NEW_HY_BX_CYSK_NAME="穿越时空";

    public static final String NEW_HY_BX_LZRS="16000019";
    public static final String NEW_HY_BX_LZRS_NAME="励志人生";

    public static final String NEW_HY_BX_SDQY="16000020";
    public static final String NEW_HY_BX_SDQY_NAME="时代奇缘";

    public static final String NEW_HY_BX_KCXT="16000021";
    public static final String NEW_HY_BX_KCXT_NAME="快穿世界";

    public static final String NEW_HY_BX_YYSL="16000022";
    public static final String NEW_HY_BX_YYSL_NAME="时空恋曲";

    public static final String NEW_HY_BX_HXQY="16000023";
    public static final String NEW_HY_BX_HXQY_NAME="幻想传奇";

    public static final String NEW_HY_BX_ZTRC="16000024";
    public static final String NEW_HY_BX_ZTRC_NAME="普通日常";

    /**
     * Last entry of NEW_HXXY_BX_MORE_ID, index 12; WJ_NEW_HXXY_BX_MORE_ID has only 12 entries, so
     * nothing matches it there.
     */
    public static final String NEW_HY_BX_TWB="40000003";
    public static final String NEW_HY_BX_TWB_NAME="运气淘文";

    public static final String NEW_HY_BX_SJNX="16000031";
    public static final String NEW_HY_BX_SJNX_NAME="升级逆袭";

    public static final String NEW_HY_BX_DSJK="16000032";
    public static final String NEW_HY_BX_DSJK_NAME="都市架空";

    public static final String NEW_HY_BX_TSNL="16000033";
    public static final String NEW_HY_BX_TSNL_NAME="特殊能力";

    public static final String NEW_HY_BX_XTKJ="16000034";
    public static final String NEW_HY_BX_XTKJ_NAME="系统空间";

    public static final String NEW_HY_BX_ZSCS="16000017";
    public static final String NEW_HY_BX_ZSCS_NAME="再世重生";


    /************
     * 男生频道
     */

    public static final String NEW_SITE_GC_BX_WXXX="21000012";
    /**
     * These NEW_SITE_GC_BX_* tags (21000010 to 21000020) plus BYSH ("21000009") above are what
     * NEW_SUB_SITE_GC_BX_IDS lists; the NEW_GC_BX_* set with the same labels feeds the MORE list
     * instead.
     */
    public static final String NEW_SITE_GC_BX_WXXX_NAME="武侠仙侠";
    public static final String NEW_SITE_GC_BX_XFJK="21000011";
    public static final String NEW_SITE_GC_BX_XFJK_NAME="西方架空";
    public static final String NEW_SITE_GC_BX_CSQC="21000010";
    public static final String NEW_SITE_GC_BX_CSQC_NAME="重生清穿";
    public static final String NEW_SITE_GC_BX_XHLY="21000020";
    public static final String NEW_SITE_GC_BX_XHLY_NAME="玄幻灵异";
    public static final String NEW_SITE_GC_BX_TZZH="21000019";
    public static final String NEW_SITE_GC_BX_TZZH_NAME="天作之合";
    public static final String NEW_SITE_GC_BX_XT="21000018";
    public static final String NEW_SITE_GC_BX_XT_NAME="系统";
    public static final String NEW_SITE_GC_BX_CQRS="21000017";
    public static final String NEW_SITE_GC_BX_CQRS_NAME="传奇人生";
    public static final String NEW_SITE_GC_BX_GSGX="21000016";
    public static final String NEW_SITE_GC_BX_GSGX_NAME="古色古香";
    public static final String NEW_SITE_GC_BX_DFJK="21000015";
    public static final String NEW_SITE_GC_BX_DFJK_NAME="东方架空";
    public static final String NEW_SITE_GC_BX_CYSK="21000014";
    public static final String NEW_SITE_GC_BX_CYSK_NAME="穿越时空";
    public static final String NEW_SITE_GC_BX_GTJX="21000013";
    public static final String NEW_SITE_GC_BX_GTJX_NAME="宫廷将相";


    /**
     * Index 2 of NEW_SUB_SITE_TRDM_RAKNS_IDS; JPZS and VIPWX below are index 2 of
     * NEW_SUB_SITE_TRDM_IDS and index 1 of the ranks array.
     */
    public static final String NEW_SITE_TRDM_XJZZ="25000003";

    public static final String NEW_SITE_TRDM_JPZS="2700003";

     public static final String NEW_SITE_TRDM_VIPWX="25000002";
    /**
     * NEW_SUB_SITE_TRDM_BX_IDS lists these four in numeric order 25000009 to 25000012, and
     * NEW_SUB_SITE_TRDM_BX_NAMES matches the labels here (JJM 少年漫, SNM 其他动漫, QTDM 轻小说). The WJ
     * array is not numeric: index 1 is "25000021" and index 3 "25000020".
     */
    public static final String NEW_SITE_TRDM_BX_WXL="25000009";
    public static final String NEW_SITE_TRDM_BX_WXL_NAME="无限流";
    public static final String NEW_SITE_TRDM_BX_JJM="25000010";
    public static final String NEW_SITE_TRDM_BX_JJM_NAME="少年漫";
    public static final String NEW_SITE_TRDM_BX_QTDM="25000012";
    public static final String NEW_SITE_TRDM_BX_QTDM_NAME="轻小说";
    public static final String NEW_SITE_TRDM_BX_SNM="25000011";
    public static final String NEW_SITE_TRDM_BX_SNM_NAME="其他动漫";
    /**
     * CPZZ and QLTJ are indexes 6 and 7 of NEW_SUB_SITE_TRDM_IDS, its last two slots; RDTJ and
     * VIPSX are 3 and 4.
     */
    public static final String NEW_SITE_TRDM_CPZZ="25000017";

    public static final String NEW_SITE_TRDM_QLTJ="25000018";
    public static final String NEW_SITE_TRDM_RDTJ="25000007";
    public static final String NEW_SITE_TRDM_VIPSX="25000008";
    //季度最佳
    public static final String NEW_SITE_TRDM_SEASON_RANK="25000005";
    //年度最佳
    public static final String NEW_SITE_TRDM_YEAR_RANK="25000006";


    //季度最佳
    public static final String NEW_SITE_TC_SEASON_RANK="23000005";
    //年度最佳
    public static final String NEW_SITE_TC_YEAR_RANK="23000006";
    //新晋作者
    public static final String NEW_SITE_TC_XJZZ="23000003";

    /**
     * NEW_SUB_SITE_TC_BX_IDS begins with MZ ("23000011", 名著) and has LSCQ at index 1;
     * WJ_NEW_SUB_SITE_TC_BX_IDS follows the same order, starting "23000030", "23000033".
     */
    public static final String NEW_SITE_TC_BX_LSCQ="23000014";
    public static final String NEW_SITE_TC_BX_LSCQ_NAME="历史传奇";

    public static final String NEW_SITE_TC_BX_MZ="23000011";
    public static final String NEW_SITE_TC_BX_MZ_NAME="名著";

    public static final String NEW_SITE_TC_BX_QTDM="23000012";
    public static final String NEW_SITE_TC_BX_QTDM_NAME="二次元";

    /**
     * This label is lower-case 无cp, as are the YSCA labels, while the channel labels use 无CP;
     * string comparison is case-sensitive, so the two spellings never match each other.
     */
    public static final String NEW_SITE_TC_BX_WCP="23000015";
    public static final String NEW_SITE_TC_BX_WCP_NAME="无cp";

    public static final String NEW_SITE_TC_BX_WXL="23000013";
    public static final String NEW_SITE_TC_BX_WXL_NAME="无限流";

    public static final String NEW_SITE_TC_BX_XS="23000016";
    public static final String NEW_SITE_TC_BX_XS_NAME="小说";

    public static final String NEW_SITE_TC_BX_YS="23000010";
    public static final String NEW_SITE_TC_BX_YS_NAME="影视";

    public static final String NEW_SITE_TC_BX_ZM="23000009";
    public static final String NEW_SITE_TC_BX_ZM_NAME="综漫";


/***********
 * 新首页频道id
 */
    public static final String NEW_INDEX_CHANNEL_BHXS="9000010";
    /**
     * The id above is index 8 of NEW_INDEX_CHANNEL_IDS, paired with 百合小说 at
     * NEW_INDEX_CHANNEL_NAMES[8].
     */
    public static final String NEW_INDEX_CHANNEL_BHXS_NAME="百合小说";

    /**
     * These channel ids map to NEW_INDEX_CHANNEL_IDS indexes as follows: DSQC 1, GDCA 7, GDCY 3,
     * GDYQ 0, HXXY 2, KHWY 5, XXQX 4, XDCA 6.
     */
    public static final String NEW_INDEX_CHANNEL_DSQC="9000001";
    public static final String NEW_INDEX_CHANNEL_DSQC_NAME="都市青春";

    public static final String NEW_INDEX_CHANNEL_GDCA="9000009";
    public static final String NEW_INDEX_CHANNEL_GDCA_NAME="古代纯爱";

    public static final String NEW_INDEX_CHANNEL_GDCY="9000003";
    public static final String NEW_INDEX_CHANNEL_GDCY_NAME="古代穿越";

    public static final String NEW_INDEX_CHANNEL_GDYQ="9000000";
    public static final String NEW_INDEX_CHANNEL_GDYQ_NAME="古代言情";


    public static final String NEW_INDEX_CHANNEL_HXXY="9000002";
    public static final String NEW_INDEX_CHANNEL_HXXY_NAME="幻想现言";

    public static final String NEW_INDEX_CHANNEL_KHWY="9000005";
    public static final String NEW_INDEX_CHANNEL_KHWY_NAME="科幻网游";

    public static final String NEW_INDEX_CHANNEL_XXQX="9000004";
    public static final String NEW_INDEX_CHANNEL_XXQX_NAME="玄幻奇幻";

    public static final String NEW_INDEX_CHANNEL_XDCA="9000008";
    public static final String NEW_INDEX_CHANNEL_XDCA_NAME="现代纯爱";

    /**
     * Index 10 of NEW_INDEX_CHANNEL_IDS; it has no _NAME beside it, its label being
     * NEW_INDEX_CHANNEL_TRYS_NAME declared with the CRCA constants above. TRDM below is index 11.
     */
    public static final String NEW_INDEX_CHANNEL_TRYS="9000007";

    public static final String NEW_INDEX_CHANNEL_TRDM="9000006";
    public static final String NEW_INDEX_CHANNEL_TRDM_NAME="二次元言情";



    /**********
     * 新古言频道
     */

    public static final String NEW_GY_BX_GXGS="14000017";
    /**
     * The id above belongs to NEW_GY_BX_* (14000017 to 14000024), the tags behind
     * NEW_GDYQ_BX_MORE_ID; that array opens with WXXS ("14000019", 天作之合) and GXGS is its index 4.
     */
    public static final String NEW_GY_BX_GXGS_NAME="古香古色";

    public static final String NEW_GY_BX_WXXS="14000019";
    public static final String NEW_GY_BX_WXXS_NAME="天作之合";

    /**
     * Label for NEW_GY_BX_CQ ("14000024"), which is declared earlier next to NEW_GY_BX_BYSH rather
     * than in this group.
     */
    public static final String NEW_GY_BX_CQ_NAME="传奇武侠";

    public static final String NEW_GY_BX_JKLS="14000022";
    public static final String NEW_GY_BX_JKLS_NAME="架空历史";

    public static final String NEW_GY_BX_CS="14000021";
    public static final String NEW_GY_BX_CS_NAME="重生";

    public static final String NEW_GY_BX_GTHJ="14000020";
    public static final String NEW_GY_BX_GTHJ_NAME="宫廷侯爵";

    public static final String NEW_GY_BX_NZNQ="14000023";
    public static final String NEW_GY_BX_NZNQ_NAME="女尊女强";

    /**
     * Last entry of NEW_GDYQ_BX_MORE_ID, index 8.
     */
    public static final String NEW_GY_BX_TWB="40000001";
    public static final String NEW_GY_BX_TWB_NAME="运气淘文";



    /**********
     * 科幻频道
     */

    public static final String NEW_KH_BX_KXHX="19000013";
    /**
     * NEW_KHWY_BX_MORE_ID lists XJJJ ("19000014") first and the KXHX id above ("19000013") second,
     * then YSQW, YXWY and NEW_KH_BX_TWB; NEW_KHWY_BX_MORE_NAME follows the same order.
     */
    public static final String NEW_KH_BX_KXHX_NAME="科幻世界";

    public static final String NEW_KH_BX_TWB="40000006";
    public static final String NEW_KH_BX_TWB_NAME="运气淘文";

    public static final String NEW_KH_BX_XJJJ="19000014";
    public static final String NEW_KH_BX_XJJJ_NAME="星际机甲";

    public static final String NEW_KH_BX_YSQW="19000015";
    public static final String NEW_KH_BX_YSQW_NAME="异世奇谭";

    public static final String NEW_KH_BX_YXWY="19000016";
    public static final String NEW_KH_BX_YXWY_NAME="网游侦探";

    /**
     * Index 0 of NEW_YQ_CHANNEL_IDS. Its label NEW_YQ_CHANNEL_GDYQ_NAME sits much later with the
     * other YQ channel names, while DSQC and GDCY below have theirs a few lines on.
     */
    public static final String NEW_YQ_CHANNEL_GDYQ = "10000000";
    public static final String NEW_YQ_CHANNEL_DSQC = "10000001";
    public static final String NEW_YQ_CHANNEL_GDCY = "10000003";

    /**
     * Index 12, the last entry, of NEW_XDYQ_BX_MORE_ID.
     */
    public static final String NEW_XY_BX_TWB = "40000002";
    public static final String NEW_XY_BX_TWB_NAME = "运气淘文";

    public static final String NEW_YQ_CHANNEL_DSQC_NAME = "都市青春";
    public static final String NEW_YQ_CHANNEL_GDCY_NAME = "古代穿越";

    /**
     * These NEW_XY_BX_* ids pair with the _NAME block below by suffix (AQZZ with AQZZ_NAME).
     * NEW_XDYQ_BX_MORE_ID uses another order, starting with RSYJ ("15000019"), and
     * WJ_NEW_XDYQ_BX_MORE_ID repeats it with 15000044 to 15000059.
     */
    public static final String NEW_XY_BX_AQZZ = "15000023";
    public static final String NEW_XY_BX_BYLQ = "15000024";
    public static final String NEW_XY_BX_DSQY = "15000021";
    public static final String NEW_XY_BX_HMEY = "15000017";
    public static final String NEW_XY_BX_HQHH = "15000020";
    public static final String NEW_XY_BX_HXYJ = "15000033";
    public static final String NEW_XY_BX_RSYJ = "15000019";
    public static final String NEW_XY_BX_TZJZ = "15000031";
    public static final String NEW_XY_BX_TZZH = "15000022";
    public static final String NEW_XY_BX_YJJY = "15000018";
    public static final String NEW_XY_BX_YLJJ = "15000032";
    public static final String NEW_XY_BX_YYXH = "15000034";

    public static final String NEW_XY_BX_AQZZ_NAME = "爱情战争";
    public static final String NEW_XY_BX_BYLQ_NAME = "竞技竞赛";
    public static final String NEW_XY_BX_DSQY_NAME = "都市情缘";
    public static final String NEW_XY_BX_HMEY_NAME = "豪门恩怨";
    public static final String NEW_XY_BX_HQHH_NAME = "婚前婚后";
    public static final String NEW_XY_BX_HXYJ_NAME = "欢喜冤家";
    public static final String NEW_XY_BX_RSYJ_NAME = "人生赢家";
    public static final String NEW_XY_BX_TZJZ_NAME = "天之骄子";
    public static final String NEW_XY_BX_TZZH_NAME = "天作之合";
    public static final String NEW_XY_BX_YJJY_NAME = "业界精英";
    public static final String NEW_XY_BX_YLJJ_NAME = "娱乐飨宴";
    public static final String NEW_XY_BX_YYXH_NAME = "因缘邂逅";

    /**
     * Index 8, the last entry, of NEW_XHQH_BX_MORE_ID.
     */
    public static final String NEW_XH_BX_TWB = "40000005";
    public static final String NEW_XH_BX_TWB_NAME = "运气淘文";


    /**
     * WJ_NEW_XHQH_BX_MORE_ID lists the WJ ids 18000034 to 18000041 in the same order as
     * NEW_XHQH_BX_MORE_ID minus its TWB entry, e.g. index 0 is "18000035" for 仙侠情缘.
     */
    public static final String NEW_XH_BX_DFCQ = "18000017";
    public static final String NEW_XH_BX_DFCQ_NAME = "东方传奇";
    public static final String NEW_XH_BX_DSQH = "18000020";
    public static final String NEW_XH_BX_DSQH_NAME = "都市奇幻";
    public static final String NEW_XH_BX_HXWL = "18000019";
    public static final String NEW_XH_BX_HXWL_NAME = "幻想未来";
    public static final String NEW_XH_BX_LYSG = "18000022";
    public static final String NEW_XH_BX_LYSG_NAME = "灵异神怪";
    public static final String NEW_XH_BX_XFHX = "18000023";
    public static final String NEW_XH_BX_XFHX_NAME = "西方幻想";
    public static final String NEW_XH_BX_XXQY = "18000018";
    public static final String NEW_XH_BX_XXQY_NAME = "仙侠情缘";
    public static final String NEW_XH_BX_XZSJ = "18000021";
    public static final String NEW_XH_BX_XZSJ_NAME = "修真升级";
    public static final String NEW_XH_BX_YSCS = "18000024";
    public static final String NEW_XH_BX_YSCS_NAME = "异世穿书";

    /**
     * The NEW_XC_BX_* ids are grouped apart from their labels, so pair them by suffix.
     * NEW_XDCA_BX_MORE_NAME puts 现代都市 at index 3, beside NEW_XC_BX_XDDU ("20000032"), whose label
     * constant is spelled NEW_XC_BX_XDDS_NAME.
     */
    public static final String NEW_XC_BX_BYLQ = "20000025";
    public static final String NEW_XC_BX_CYSK = "20000026";
    public static final String NEW_XC_BX_CS = "20000031";
    public static final String NEW_XC_BX_HMSJ = "20000028";
    public static final String NEW_XC_BX_KHWL = "20000030";
    public static final String NEW_XC_BX_LZRS = "20000021";
    public static final String NEW_XC_BX_QHLY = "20000027";
    public static final String NEW_XC_BX_SSYL = "20000029";
    public static final String NEW_XC_BX_XDDU = "20000032";
    public static final String NEW_XC_BX_XTWY = "20000022";
    public static final String NEW_XC_BX_XZZT = "20000023";
    public static final String NEW_XC_BX_YJJY = "20000024";
    /**
     * YN, KCSJ, SJNX and DSTW (20000064 to 20000067) fill indexes 12 to 15 of NEW_XDCA_BX_MORE_ID
     * in numeric order, so DSTW ("20000066") comes before SJNX even though SJNX is declared first
     * here.
     */
    public static final String NEW_XC_BX_YN = "20000064";
    public static final String NEW_XC_BX_YN_NAME = "异能";
    public static final String NEW_XC_BX_KCSJ = "20000065";
    public static final String NEW_XC_BX_KCSJ_NAME = "快穿世界";
    public static final String NEW_XC_BX_SJNX = "20000067";
    public static final String NEW_XC_BX_SJNX_NAME = "升级逆袭";
    public static final String NEW_XC_BX_DSTW = "20000066";
    public static final String NEW_XC_BX_DSTW_NAME = "都市甜文";

    public static final String NEW_XC_BX_BYLQ_NAME = "边缘恋曲";
    public static final String NEW_XC_BX_CYSK_NAME = "穿越时空";
    public static final String NEW_XC_BX_CS_NAME = "重生";
    public static final String NEW_XC_BX_XDDS_NAME = "现代都市";
    public static final String NEW_XC_BX_HMSJ_NAME = "豪门世家";
    public static final String NEW_XC_BX_KHWL_NAME = "科幻未来";
    public static final String NEW_XC_BX_LZRS_NAME = "励志人生";
    public static final String NEW_XC_BX_QHLY_NAME = "奇幻灵异";
    public static final String NEW_XC_BX_SSYL_NAME = "时尚娱乐";
    public static final String NEW_XC_BX_XTWY_NAME = "系统网游";
    public static final String NEW_XC_BX_XZZT_NAME = "修真种田";
    public static final String NEW_XC_BX_YJJY_NAME = "业界精英";

    /**
     * Index 16, the last entry, of NEW_XDCA_BX_MORE_ID; NEW_SITE_XC_JPZS on the next line is index
     * 2 of NEW_SUB_SITE_XC_IDS.
     */
    public static final String NEW_XC_BX_TWB = "40000007";
    public static final String NEW_XC_BX_TWB_NAME = "运气淘文";
    public static final String NEW_SITE_XC_JPZS = "1700003";


    /**
     * The WCP ids 29000001 to 29000006 form NEW_SUB_SITE_WCP_RAKNS_IDS in ascending order;
     * NEW_SUB_SITE_WCP_IDS holds only three entries: "2800000", the JZTJ id "29000007" and the
     * JPZS id "29000008".
     */
    public static final String NEW_SITE_WCP_XJZZ = "29000003";
    public static final String NEW_SITE_WCP_JPZS = "29000008";
    public static final String NEW_SITE_WCP_VIPWX = "29000002";
    /**
     * Index 1 of NEW_SUB_SITE_TRDM_IDS, the slot every sub-channel array fills with its JZTJ id.
     */
    public static final String NEW_SUB_SITE_TRDM_JZTJ = "2700001";
    public static final String NEW_SUB_SITE_WCP_JZTJ = "29000007";
    /**
     * CPZZ, XWSD and QLTJ are indexes 6, 8 and 7 of NEW_SUB_SITE_XC_IDS.
     */
    public static final String NEW_SITE_XC_CPZZ = "20000033";
    public static final String NEW_SITE_XC_XWSD = "20000035";
    public static final String NEW_SITE_XC_QLTJ = "20000034";
    public static final String NEW_SITE_WCP_BJTJ = "29000001";
    public static final String NEW_SITE_WCP_YEAR_RANK = "29000006";
    public static final String NEW_SITE_WCP_SEASON_RANK = "29000005";
    public static final String NEW_SITE_WCP_MONTH_RANK = "29000004";

    public static final String NEW_SITE_XC_BX_XDDS = "20000020";
    public static final String NEW_SUB_SITE_XC_JZTJ = "1700001";

    /**
     * NEW_SUB_SITE_XC_BX_IDS holds 16 ids starting 重生, 科幻未来, 奇幻灵异; CYSK ("20000014") is index 10
     * and BYLQ ("20000013") index 7, with WJ_NEW_SUB_SITE_XC_BX_IDS[10] being "20000041".
     */
    public static final String NEW_SITE_XC_BX_CYSK = "20000014";
    public static final String NEW_SITE_XC_BX_CYSK_NAME = "穿越时空";
    public static final String NEW_SITE_XC_BX_BYLQ = "20000013";
    public static final String NEW_SITE_XC_BX_BYLQ_NAME = "边缘恋曲";

    public static final String NEW_SITE_XC_BX_QHLY = "20000015";
    public static final String NEW_SITE_XC_BX_QHLY_NAME = "奇幻灵异";
    public static final String NEW_SITE_XC_BX_SSYL = "20000017";
    public static final String NEW_SITE_XC_BX_SSYL_NAME = "时尚娱乐";
    public static final String NEW_SITE_XC_BX_KHWL = "20000018";
    public static final String NEW_SITE_XC_BX_KHWL_NAME = "科幻未来";
    public static final String NEW_SITE_XC_BX_HMSJ = "20000016";
    public static final String NEW_SITE_XC_BX_HMSJ_NAME = "豪门世家";


    /**
     * Index 8 of NEW_SUB_SITE_XC_BX_IDS, labelled 系统网游.
     */
    public static final String NEW_SITE_XC_BX_XXWY = "20000010";
    public static final String NEW_SITE_XC_BX_XXWY_NAME = "系统网游";


    public static final String NEW_SITE_XC_BX_CS = "20000019";
    public static final String NEW_SITE_XC_BX_CS_NAME = "重生";

    public static final String NEW_SITE_XC_BX_DSTW = "20000062";
    public static final String NEW_SITE_XC_BX_DSTW_NAME = "都市甜文";


    public static final String NEW_SITE_XC_BX_KCSJ = "20000061";
    public static final String NEW_SITE_XC_BX_KCSJ_NAME = "快穿世界";


    public static final String NEW_SITE_XC_BX_SJNX = "20000063";
    public static final String NEW_SITE_XC_BX_SJNX_NAME = "升级逆袭";


    /**
     * Both labels here precede the YN id two lines down; XDDS's id ("20000020") is declared
     * further up beside NEW_SUB_SITE_XC_JZTJ.
     */
    public static final String NEW_SITE_XC_BX_YN_NAME = "异能";
    public static final String NEW_SITE_XC_BX_XDDS_NAME = "现代都市";
    public static final String NEW_SITE_XC_BX_YN = "20000060";

    /**
     * Each of these JZTJ ids is index 1 of its site array: TRYS, BH, GC and TC.
     */
    public static final String NEW_SUB_SITE_TRYS_JZTJ = "1400001";
    public static final String NEW_SUB_SITE_BH_JZTJ = "1800001";
    public static final String NEW_SUB_SITE_GC_JZTJ = "1600001";
    public static final String NEW_SUB_SITE_TC_JZTJ = "1900001";

    /**
     * Likewise index 1 of the channel arrays: NEW_SUB_CHANNEL_GC_IDS, GY, HY, KH, XH and XY.
     */
    public static final String NEW_SUB_CHANNEL_GC_JZTJ = "1100009";
    public static final String NEW_SUB_CHANNEL_GY_JZTJ = "1100001";
    public static final String NEW_SUB_CHANNEL_HY_JZTJ = "1300001";
    public static final String NEW_SUB_CHANNEL_KH_JZTJ = "1100011";
    public static final String NEW_SUB_CHANNEL_XH_JZTJ = "1100010";
    public static final String NEW_SUB_CHANNEL_XY_JZTJ = "1200001";


    /**
     * YJJY, XZZT and LZRS are indexes 5, 9 and 11 of NEW_SUB_SITE_XC_BX_IDS.
     */
    public static final String NEW_SITE_XC_BX_YJJY = "20000012";
    public static final String NEW_SITE_XC_BX_YJJY_NAME = "业界精英";
    public static final String NEW_SITE_XC_BX_XZZT = "20000011";
    public static final String NEW_SITE_XC_BX_XZZT_NAME = "修真种田";
    public static final String NEW_SITE_XC_BX_LZRS = "20000009";
    public static final String NEW_SITE_XC_BX_LZRS_NAME = "励志人生";
    /**
     * NEW_SUB_SITE_XC_RAKNS_IDS lists BJTJ, VIPWX, XJZZ and the three ranks as 20000001 to
     * 20000006 ascending, not in the order they are declared from here down; VIPSX and RDTJ are
     * indexes 4 and 3 of NEW_SUB_SITE_XC_IDS.
     */
    public static final String NEW_SITE_XC_VIPSX = "20000008";
    public static final String NEW_SITE_XC_MONTH_RANK = "20000004";
    public static final String NEW_SITE_XC_SEASON_RANK = "20000005";
    public static final String NEW_SITE_XC_YEAR_RANK = "20000006";
    public static final String NEW_SITE_XC_RDTJ = "20000007";
    public static final String NEW_SITE_XC_BJTJ = "20000001";
    public static final String NEW_SITE_XC_VIPWX = "20000002";
    public static final String NEW_SITE_XC_XJZZ = "20000003";


    /**
     * YEAR and XJZZ are indexes 5 and 2 of NEW_SUB_SITE_TRYS_RAKNS_IDS; XXZP ("24000027") is the
     * last entry, index 8, of NEW_SUB_SITE_TRYS_IDS.
     */
    public static final String NEW_SITE_TRYS_YEAR_RANK = "24000006";
    public static final String NEW_SITE_TRYS_XJZZ = "24000003";
    public static final String NEW_SITE_TRYS_XXZP = "24000027";
    public static final String NEW_SITE_TRYS_VIPWX = "24000002";


    //      月度
    public static final String NEW_YC_RANK_YB = "700003";
    /**
     * NEW_YC_OTHER_RANKS_IDS lists these YC ranks as YB, JB, BNB, CSD, XJZZ, ZZPH, matching their
     * declaration order here.
     */
    public static final String NEW_YC_RANK_YB_NAME = "月度排行";
//    季度
    public static final String NEW_YC_RANK_JB = "700008";
    public static final String NEW_YC_RANK_JB_NAME = "季度排行";
//    半年
    public static final String NEW_YC_RANK_BNB = "700013";
    public static final String NEW_YC_RANK_BNB_NAME = "半年排行";
//    长生殿
    public static final String NEW_YC_RANK_CSD  ="700018";
    public static final String NEW_YC_RANK_CSD_NAME  ="长生殿";
//   新晋作者
    public static final String NEW_YC_RANK_XJZZ = "700028";
    public static final String NEW_YC_RANK_XJZZ_NAME = "新晋作者";

    //  驻站排行
    public static final String NEW_YC_RANK_ZZPH = "700033";
    public static final String NEW_YC_RANK_ZZPH_NAME = "驻站排行";


    /**
     * NEW_YC_CHANNEL_IDS takes 11000000 to 11000011 in the declaration order here, and
     * NEW_YC_CHANNEL_NAMES, declared much later, lines up with it: index 9 is "11000009" with 无CP.
     */
    public static final String NEW_YC_CHANNEL_GDYQ = "11000000";
    public static final String NEW_YC_CHANNEL_GDYQ_NAME = "古代言情";
    public static final String NEW_YC_CHANNEL_DSQC = "11000001";
    public static final String NEW_YC_CHANNEL_DSQC_NAME = "都市青春";
    public static final String NEW_YC_CHANNEL_HXXY = "11000002";
    public static final String NEW_YC_CHANNEL_HXXY_NAME = "幻想现言";
    public static final String NEW_YC_CHANNEL_GDCY= "11000003";
    public static final String NEW_YC_CHANNEL_GDCY_NAME = "古代穿越";
    public static final String NEW_YC_CHANNEL_XXQX= "11000004";
    public static final String NEW_YC_CHANNEL_XXQX_NAME = "玄幻奇幻";
    public static final String NEW_YC_CHANNEL_KHWY = "11000005";
    public static final String NEW_YC_CHANNEL_KHWY_NAME = "科幻网游";
    public static final String NEW_YC_CHANNEL_XDCA = "11000006";
    public static final String NEW_YC_CHANNEL_XDCA_NAME = "现代纯爱";
    public static final String NEW_YC_CHANNEL_GDCA = "11000007";
    public static final String NEW_YC_CHANNEL_GDCA_NAME = "古代纯爱";
    public static final String NEW_YC_CHANNEL_BHXS = "11000008";
    public static final String NEW_YC_CHANNEL_BHXS_NAME = "百合小说";
    public static final String NEW_YC_CHANNEL_WCP = "11000009";
    public static final String NEW_YC_CHANNEL_WCP_NAME = "无CP";
    public static final String NEW_YC_CHANNEL_YQWJ= "11000010";
    public static final String NEW_YC_CHANNEL_YQWJ_NAME = "言情完结";
    public static final String NEW_YC_CHANNEL_CAWJ = "11000011";
    public static final String NEW_YC_CHANNEL_CAWJ_NAME = "纯爱完结";

    /**
     * NEW_YC_GC_MORE_ID lists 11000012 to 11000023 in this order and NEW_YC_GC_MORE_NAME holds the
     * same labels as these _NAME constants, index for index.
     */
    public static final String NEW_YC_GC_GDYQ = "11000012";
    public static final String NEW_YC_GC_GDYQ_NAME = "古代言情";
    public static final String NEW_YC_GC_DSQC = "11000013";
    public static final String NEW_YC_GC_DSQC_NAME = "都市青春";
    public static final String NEW_YC_GC_HXXY = "11000014";
    public static final String NEW_YC_GC_HXXY_NAME = "幻想现言";
    public static final String NEW_YC_GC_GDCY= "11000015";
    public static final String NEW_YC_GC_GDCY_NAME = "古代穿越";
    public static final String NEW_YC_GC_XHQH= "11000016";
    public static final String NEW_YC_GC_XHQH_NAME = "玄幻奇幻";
    public static final String NEW_YC_GC_KHXY = "11000017";
    public static final String NEW_YC_GC_KHXY_NAME = "科幻网游";
    public static final String NEW_YC_GC_XDCA = "11000018";
    public static final String NEW_YC_GC_XDCA_NAME = "现代纯爱";
    public static final String NEW_YC_GC_GDCA = "11000019";
    public static final String NEW_YC_GC_GDCA_NAME = "古代纯爱";
    public static final String NEW_YC_GC_BH = "11000020";
    public static final String NEW_YC_GC_BH_NAME = "百合小说";
    public static final String NEW_YC_GC_WCP = "11000021";
    public static final String NEW_YC_GC_WCP_NAME = "无CP";
    public static final String NEW_YC_GC_YQWJ= "11000022";
    public static final String NEW_YC_GC_YQWJ_NAME = "言情完结";
    public static final String NEW_YC_GC_CAWJ = "11000023";
    public static final String NEW_YC_GC_CAWJ_NAME = "纯爱完结";


    /**
     * NEW_YQ_TOTAL_IDS orders these as VIP, QLTJ, FMTJ, BWP, DZZP, so its index 2 is "6000001"
     * with 封面推荐.
     */
    public static final String NEW_YQ_BOOKSTORE_VIP= "2900001";
    public static final String NEW_YQ_BOOKSTORE_VIP_NAME = "vip金榜";
    public static final String NEW_YQ_BOOKSTORE_BWP = "3000001";
    public static final String NEW_YQ_BOOKSTORE_BWP_NAME = "霸王票周榜";
    public static final String NEW_YQ_BOOKSTORE_DZZP = "4000001";
    public static final String NEW_YQ_BOOKSTORE_DZZP_NAME = "读者栽培榜";
    public static final String NEW_YQ_BOOKSTORE_QLTJ = "5000001";
    public static final String NEW_YQ_BOOKSTORE_QLTJ_NAME = "vip强推";
    public static final String NEW_YQ_BOOKSTORE_FMTJ= "6000001";
    public static final String NEW_YQ_BOOKSTORE_FMTJ_NAME = "封面推荐";

/**
 * Same five-slot order in NEW_YC_TOTAL_IDS, starting "2900003".
 */
public static final String NEW_YC_BOOKSTORE_VIP= "2900003";
    public static final String NEW_YC_BOOKSTORE_VIP_NAME = "vip金榜";
    public static final String NEW_YC_BOOKSTORE_BWP = "3000003";
    public static final String NEW_YC_BOOKSTORE_BWP_NAME = "霸王票周榜";
    public static final String NEW_YC_BOOKSTORE_DZZP = "4000003";
    public static final String NEW_YC_BOOKSTORE_DZZP_NAME = "读者栽培榜";
    public static final String NEW_YC_BOOKSTORE_QLTJ = "5000003";
    public static final String NEW_YC_BOOKSTORE_QLTJ_NAME = "vip强推";
    public static final String NEW_YC_BOOKSTORE_FMTJ= "6000003";
    public static final String NEW_YC_BOOKSTORE_FMTJ_NAME = "封面推荐";




	/**
	 * This class never writes VersionCode or VersionName, so they hold 0 and null until assigned;
	 * onCreate takes the crash-report version from NetworkUtil instead of from these fields.
	 */
	public static int VersionCode;
	public static String VersionName;

	/**
	 * This action string is separate from the "whole_dn_mode" preference key that isNightMode
	 * reads; changing one affects neither the other nor what isNightMode returns.
	 */
	public static final String WHOLE_DAY_NIGHT_MODE = "whole_day_night_mode_recevier";//昼夜模式变更广播
	public static final String REFRESH_USER_CENTER_RECEIVER_ACTION = "refresh_user_center_receiver_action";//刷新个人中心界面
	public static final String REFRESH_BOOKSHELF_AUTHOR_FAV_RECEIVER = "com.fenreren.reader.noticeRefreshBookshelfAuthorFav";//刷新书架作者收藏
	public static final String REFRESH_AUTHOR_BOOKSHELF_RECEIVER = "com.fenreren.reader.noticeRefreshAuthorBookShelf";//需要刷新作者的主页书架
	public static final String REFRESH_USER_CENTER_BALANCE_RECEIVER = "com.fenreren.reader.noticeRefreshUserCenterBalance";//刷新个人中心余额
	public static final String NOVEL_DETAIL_FAV_ACTION = "novel_detail_fav_receiver_action";

	public static final String SAMPLE_DIR_NAME = "baiduTTS"; // 示例样本文件存储文件夹名称

	public static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat"; // 离线女声发音
	public static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";	// 离线男声发音

	public static final String TEXT_MODEL_NAME = "bd_etts_text.dat"; // 文本模型文件名称

	public static final int SelectVoiceType = 1; // 选择的离线音色

	public static final String PARTNER_ID = "YOUR_PARTNER_ID";

	/**
	 * Evaluates at compile time to 102400 (100 × 1024), computed in int arithmetic well below the
	 * int limit.
	 */
	public static final int UPLOAD_IMG_FILESIZE = 100*1024;


	public static final String SERVICE_PHONE = "400-000-0000";
	public static final String SERVICE_QQ_GROUP_PHONE = "000000000";
	public static final String SERVICE_GLOBAL_PHONE = "010-00000000";

	/**
	 * 广告参数
	 */
	public static final String NO_AD = "0";
	/**
	 * Together with NO_AD above this completes the ad codes "0" to "5" spread through the class;
	 * ZHONGMENG_AD, declared with the user fields, holds "4".
	 */
	public static final String S2S_AD = "5";


	/**
	 * NEW_YQ_OTHER_RANKS_IDS holds these six ids in this order and NEW_YQ_OTHER_RANKS_NAMES the
	 * six labels below, so index 3 is "700016" with 长生殿.
	 */
	public static final String NEW_YQ_RANK_YB = "700001";//月榜
	public static final String NEW_YQ_RANK_JB = "700006";//季榜
	public static final String NEW_YQ_RANK_BNB = "700011";//半年榜
	public static final String NEW_YQ_RANK_CSD = "700016";//长生殿
	public static final String NEW_YQ_RANK_XJZZ = "700026";//新晋作者
	public static final String NEW_YQ_RANK_ZZPH = "700031";//驻站排行

	public static final String NEW_YQ_RANK_YB_NAME = "月度排行";//月榜
	public static final String NEW_YQ_RANK_JB_NAME = "季度排行";//季榜
	public static final String NEW_YQ_RANK_BNB_NAME = "半年排行";//半年榜
	public static final String NEW_YQ_RANK_CSD_NAME = "长生殿";//长生殿
	public static final String NEW_YQ_RANK_XJZZ_NAME = "新晋作者";//新晋作者
	public static final String NEW_YQ_RANK_ZZPH_NAME = "驻站排行";//驻站排行

	/**
	 * NEW_YS_OTHER_RANKS_IDS holds these six in this order, starting "700004".
	 */
	public static final String NEW_YS_RANK_YB = "700004";//月榜
	public static final String NEW_YS_RANK_JB = "700009";//季榜
	public static final String NEW_YS_RANK_BNB = "700014";//半年榜
	public static final String NEW_YS_RANK_CSD = "700019";//长生殿
	public static final String NEW_YS_RANK_XJZZ = "700029";//新晋作者
	public static final String NEW_YS_RANK_ZZPH = "700034";//驻站排行

	public static final String NEW_YS_RANK_YB_NAME = "月度排行";//月榜
	public static final String NEW_YS_RANK_JB_NAME = "季度排行";//季榜
	public static final String NEW_YS_RANK_BNB_NAME = "半年排行";//半年榜
	public static final String NEW_YS_RANK_CSD_NAME = "长生殿";//长生殿
	public static final String NEW_YS_RANK_XJZZ_NAME = "新晋作者";//新晋作者
	public static final String NEW_YS_RANK_ZZPH_NAME = "驻站排行";//驻站排行

	//=========================================衍生言情标签=================================================================
	public static final String NEW_YSYQ_BX_TWB = "40000012";//运气淘文
	/**
	 * NEW_YSYQ_BX_MORE_ID orders these as GDMZ, XFMQ, LSCQ, WXL, DFYS, XFYS, QTXS, QT, then the
	 * TWB id "40000012"; NEW_YSYQ_BX_MORE_NAME follows, so index 1 is "24000023" with 西方名著.
	 */
	public static final String NEW_YSYQ_BX_GDMZ = "24000017";//古典名著
	public static final String NEW_YSYQ_BX_DFYS = "24000018";//东方影视
	public static final String NEW_YSYQ_BX_XFYS = "24000019";//西方影视
	public static final String NEW_YSYQ_BX_QTXS = "24000020";//其他小说
	public static final String NEW_YSYQ_BX_WXL = "24000021";//无限流
	public static final String NEW_YSYQ_BX_LSCQ = "24000022";//历史传奇
	/**
	 * Its label is NEW_YSYQ_BX_XFMZ_NAME; the id and label suffixes differ, so pair these two by
	 * label rather than by suffix.
	 */
	public static final String NEW_YSYQ_BX_XFMQ = "24000023";//西方名著
	public static final String NEW_YSYQ_BX_QT = "24000024";//其他

	public static final String NEW_YSYQ_BX_TWB_NAME = "运气淘文";
	public static final String NEW_YSYQ_BX_GDMZ_NAME = "古典名著";
	public static final String NEW_YSYQ_BX_DFYS_NAME = "东方影视";
	public static final String NEW_YSYQ_BX_XFYS_NAME = "西方影视";
	public static final String NEW_YSYQ_BX_QTXS_NAME = "其他小说";
	public static final String NEW_YSYQ_BX_WXL_NAME = "无限流";
	public static final String NEW_YSYQ_BX_LSCQ_NAME = "历史传奇";
	public static final String NEW_YSYQ_BX_XFMZ_NAME = "西方名著";
	public static final String NEW_YSYQ_BX_QT_NAME = "其他";

	//==========================================衍生频道=============================================
	public static final String NEW_YS_CHANNEL_TRDM = "13000000";//二次元
	/**
	 * NEW_YS_CHANNEL_IDS lists these as CRCA, TRYS, TRDM, WCP, YSYQWJ, YSCAWJ, not in declaration
	 * order, and NEW_YS_CHANNEL_NAMES matches it, index 0 being "13000002" with 衍生纯爱.
	 */
	public static final String NEW_YS_CHANNEL_TRYS = "13000001";//衍生言情
	public static final String NEW_YS_CHANNEL_CRCA = "13000002";//衍生纯爱
	public static final String NEW_YS_CHANNEL_WCP = "13000003";//无cp
	public static final String NEW_YS_CHANNEL_YSYQWJ = "13000004";//衍生言情完结
	public static final String NEW_YS_CHANNEL_YSCAWJ = "13000005";//衍生纯爱完结

	public static final String NEW_YS_CHANNEL_TRDM_NAME = "二次元言情";//二次元
	public static final String NEW_YS_CHANNEL_TRYS_NAME = "衍生言情";//衍生言情
	public static final String NEW_YS_CHANNEL_CRCA_NAME = "衍生纯爱";//衍生纯爱
	public static final String NEW_YS_CHANNEL_WCP_NAME = "无CP";//无cp
	public static final String NEW_YS_CHANNEL_YSYQWJ_NAME = "衍生言情完结";//衍生言情完结
	public static final String NEW_YS_CHANNEL_YACAWJ_NAME = "衍生纯爱完结";//衍生纯爱完结

	//==========================================衍生大类=============================================
	public static final String NEW_YS_GC_ECYYQ = "13000006";//二次元
	public static final String NEW_YS_GC_YSYQ = "13000007 ";//衍生言情
	/**
	 * NEW_YS_GC_MORE_ID orders this group as YSCA, YSYQ, ECYYQ, YSWCP, YSYQWJ, YSCAWJ, and
	 * NEW_YS_GC_MORE_NAME matches, index 0 being 衍生纯爱.
	 */
	public static final String NEW_YS_GC_YSCA = "13000008";//衍生纯爱
	public static final String NEW_YS_GC_YSWCP = "13000009";//无cp
	public static final String NEW_YS_GC_YSYQWJ = "13000010";//衍生言情完结
	public static final String NEW_YS_GC_YSCAWJ = "13000011";//衍生纯爱完结

	public static final String NEW_YS_GC_ECYYQ_NAME = "二次元言情";//二次元
	public static final String NEW_YS_GC_YSYQ_NAME = "衍生言情";//衍生言情
	public static final String NEW_YS_GC_YSCA_NAME = "衍生纯爱";//衍生纯爱
	public static final String NEW_YS_GC_YSWCP_NAME = "无CP";//无cp
	public static final String NEW_YS_GC_YSYQWJ_NAME = "衍生言情完结";//衍生言情完结
	public static final String NEW_YS_GC_YSCAWJ_NAME = "衍生纯爱完结";//衍生纯爱完结

	//==========================================书库榜单=============================================
	public static final String NEW_YS_BOOKSTORE_VIP = "2900004";//VIP金榜
	/**
	 * NEW_YS_TOTAL_IDS orders these ids as VIP, QLTJ, FMTJ, BWP, DZZP, the same five-slot order as
	 * every other *_TOTAL_IDS array.
	 */
	public static final String NEW_YS_BOOKSTORE_BWP = "3000004";//霸王票周榜
	public static final String NEW_YS_BOOKSTORE_DZZP = "4000004";//读者栽培榜
	public static final String NEW_YS_BOOKSTORE_QLTJ = "5000004";//强力推荐
	public static final String NEW_YS_BOOKSTORE_FMTJ = "6000004";//封面推荐

	public static final String NEW_YS_BOOKSTORE_VIP_NAME = "vip金榜";//VIP金榜
	public static final String NEW_YS_BOOKSTORE_BWP_NAME = "霸王票周榜";//霸王票周榜
	public static final String NEW_YS_BOOKSTORE_DZZP_NAME = "读者栽培榜";//读者栽培榜
	public static final String NEW_YS_BOOKSTORE_QLTJ_NAME = "vip强推";//强力推荐
	public static final String NEW_YS_BOOKSTORE_FMTJ_NAME = "封面推荐";//封面推荐

	//==============================================衍生纯爱标签===================================================
	public static final String NEW_YSCA_BX_YS = "23000018";//影视
	/**
	 * NEW_YSCA_BX_MORE_ID orders these as MZ, LSCQ, WCP, WXL, YS, XS, ZM, ECY, then TWB, the same
	 * label order as NEW_SUB_SITE_TC_BX_NAMES; WJ_NEW_YSCA_BX_MORE_ID keeps it with 23000036 to
	 * 23000043.
	 */
	public static final String NEW_YSCA_BX_MZ = "23000019";//名著
	public static final String NEW_YSCA_BX_ECY = "23000020";//二次元
	public static final String NEW_YSCA_BX_WXL = "23000021";//无限流
	public static final String NEW_YSCA_BX_LSCQ = "23000022";//历史传奇
	public static final String NEW_YSCA_BX_WCP = "23000023";//无cp
	public static final String NEW_YSCA_BX_XS = "23000024";//小说
	public static final String NEW_YSCA_BX_ZM = "23000017";//综漫


	public static final String NEW_YSCA_BX_YS_NAME = "影视";//影视
	public static final String NEW_YSCA_BX_MZ_NAME = "名著";//名著
	public static final String NEW_YSCA_BX_ECY_NAME = "二次元";//二次元
	public static final String NEW_YSCA_BX_WXL_NAME = "无限流";//无限流
	public static final String NEW_YSCA_BX_LSCQ_NAME = "历史传奇";//历史传奇
	public static final String NEW_YSCA_BX_WCP_NAME = "无cp";//无cp
	public static final String NEW_YSCA_BX_XS_NAME = "小说";//小说
	public static final String NEW_YSCA_BX_ZM_NAME = "综漫";//综漫
	public static final String NEW_YSCA_BX_TWB = "40000010";//运气淘文
	public static final String NEW_YSCA_BX_TWB_NAME = "运气淘文";

	//==========================================言情频道=============================================
	public static final String NEW_YQ_CHANNEL_HXXY = "10000002";//幻想现言
	/**
	 * With GDYQ, DSQC and GDCY declared earlier these fill NEW_YQ_CHANNEL_IDS; TRYS ("10000007")
	 * comes before TRDM ("10000006") there, at indexes 6 and 7.
	 */
	public static final String NEW_YQ_CHANNEL_XXQX = "10000004";//玄幻奇幻
	public static final String NEW_YQ_CHANNEL_KHWY = "10000005";//科幻网游
	public static final String NEW_YQ_CHANNEL_TRDM = "10000006";//二次元言情
	public static final String NEW_YQ_CHANNEL_TRYS = "10000007";//衍生言情
	public static final String NEW_YQ_CHANNEL_GYWJ = "10000008";//古言完结
	public static final String NEW_YQ_CHANNEL_XYWJ = "10000009";//现言完结
	public static final String NEW_YQ_CHANNEL_YSYQWJ = "10000010";//衍生言情完结
	public static final String NEW_YQ_CHANNEL_WJBJBY = "10000011";//完结半价包月

	public static final String NEW_YQ_CHANNEL_HXXY_NAME = "幻想现言";
	public static final String NEW_YQ_CHANNEL_XXQX_NAME = "玄幻奇幻";
	public static final String NEW_YQ_CHANNEL_KHWY_NAME = "科幻网游";
	public static final String NEW_YQ_CHANNEL_TRDM_NAME = "二次元言情";
	public static final String NEW_YQ_CHANNEL_TRYS_NAME = "衍生言情";
	public static final String NEW_YQ_CHANNEL_GDYQ_NAME = "古代言情";
	public static final String NEW_YQ_CHANNEL_XYWJ_NAME = "现言完结";
	public static final String NEW_YQ_CHANNEL_YSYQWJ_NAME = "衍生言情完结";
	public static final String NEW_YQ_CHANNEL_GYWJ_NAME = "古言完结";
	public static final String NEW_YQ_CHANNEL_WJBJBY_NAME = "完结半价包月";

	//==========================================言情大类=============================================
	public static final String NEW_YQ_GC_GDYQ = "10000012";//古代言情
	/**
	 * NEW_YQ_GC_MORE_ID lists this group from GDYQ, with YSYQ ("10000019") at index 6 ahead of
	 * ECYYQ ("10000018") at 7, and NEW_YQ_GC_MORE_NAME follows that order.
	 */
	public static final String NEW_YQ_GC_GDCY = "10000015";//古代穿越
	public static final String NEW_YQ_GC_HXXY = "10000014";//幻想现言
	public static final String NEW_YQ_GC_DSQC = "10000013";//都市青春
	public static final String NEW_YQ_GC_XHQH = "10000016";//玄幻奇幻
	public static final String NEW_YQ_GC_KHXY = "10000017";//科幻网游
	public static final String NEW_YQ_GC_ECYYQ = "10000018";//二次元言情
	public static final String NEW_YQ_GC_YSYQ = "10000019";//衍生言情
	public static final String NEW_YQ_GC_GDWJ = "10000020";//古言完结
	public static final String NEW_YQ_GC_XYWJ = "10000021";//现言完结
	public static final String NEW_YQ_GC_YSYQWJ = "10000022";//衍生言情完结
	public static final String NEW_YQ_GC_WJBJBY = "10000023";//完结半价包月

	public static final String NEW_YQ_GC_GDYQ_NAME = "古代言情";
	public static final String NEW_YQ_GC_GDCY_NAME = "古代穿越";
	public static final String NEW_YQ_GC_HXXY_NAME = "幻想现言";
	public static final String NEW_YQ_GC_DSQC_NAME = "都市青春";
	public static final String NEW_YQ_GC_XHQH_NAME = "玄幻奇幻";
	public static final String NEW_YQ_GC_KHXY_NAME = "科幻网游";
	public static final String NEW_YQ_GC_ECYYQ_NAME = "二次元言情";
	public static final String NEW_YQ_GC_YSYQ_NAME = "衍生言情";
	public static final String NEW_YQ_GC_GDWJ_NAME = "古言完结";
	public static final String NEW_YQ_GC_XYWJ_NAME = "现言完结";
	public static final String NEW_YQ_GC_YSYQWJ_NAME = "衍生言情完结";
	public static final String NEW_YQ_GC_WJBJBY_NAME = "完结半价包月";

	//==========================================完结标签==========================================
	public static final String WJ_NEW_GC_BX_CYSK = "21000053";
	/**
	 * The WJ GC ids pair with NEW_GC_BX_* by suffix; the rest (XHLY, TZZH, XT, GTJX, WXXX, XFJK)
	 * are declared further down. WJ_NEW_GDCA_BX_MORE_ID uses NEW_GDCA_BX_MORE_ID's order minus
	 * TWB, so index 0 is "21000052" for 宫廷将相.
	 */
	public static final String WJ_NEW_GC_BX_DFJK = "21000054";
	public static final String WJ_NEW_GC_BX_GSGX = "21000055";
	public static final String WJ_NEW_GC_BX_CQRS = "21000056";
	public static final String WJ_NEW_GC_BX_BYSH = "21000048";
	public static final String WJ_NEW_GC_BX_CSQC = "21000049";

	/**
	 * WJ_NEW_SUB_CHANNEL_HY_BX_IDS uses these in the NEW_SUB_CHANNEL_HY_BX_IDS order, so index 3
	 * is "16000052", the WJ partner of SJNX (升级逆袭).
	 */
	public static final String WJ_NEW_CHANNEL_HY_BX_ZSCS = "16000036";
	public static final String WJ_NEW_CHANNEL_HY_BX_CYSK = "16000037";
	public static final String WJ_NEW_CHANNEL_HY_BX_LZRS = "16000038";
	public static final String WJ_NEW_CHANNEL_HY_BX_SDQY = "16000039";
	public static final String WJ_NEW_CHANNEL_HY_BX_KCXT = "16000040";
	public static final String WJ_NEW_CHANNEL_HY_BX_YYSL = "16000041";
	public static final String WJ_NEW_CHANNEL_HY_BX_HXCQ = "16000042";
	public static final String WJ_NEW_CHANNEL_HY_BX_ZTRC = "16000043";
	public static final String WJ_NEW_CHANNEL_HY_BX_SJNX = "16000052";
	public static final String WJ_NEW_CHANNEL_HY_BX_DSJK = "16000053";
	public static final String WJ_NEW_CHANNEL_HY_BX_TSNL = "16000054";
	public static final String WJ_NEW_CHANNEL_HY_BX_XTKJ = "16000055";

	/**
	 * WJ_NEW_SUB_CHANNEL_XH_BX_IDS uses these in the XH tag order, so index 0 is "18000027" for
	 * XXQY (仙侠情缘).
	 */
	public static final String WJ_NEW_CHANNEL_XH_BX_DFCQ = "18000026";
	public static final String WJ_NEW_CHANNEL_XH_BX_XXQY = "18000027";
	public static final String WJ_NEW_CHANNEL_XH_BX_HXWL = "18000028";
	public static final String WJ_NEW_CHANNEL_XH_BX_DSQH = "18000029";
	public static final String WJ_NEW_CHANNEL_XH_BX_XZSJ = "18000030";
	public static final String WJ_NEW_CHANNEL_XH_BX_LYSG = "18000031";
	public static final String WJ_NEW_CHANNEL_XH_BX_XFHX = "18000032";
	public static final String WJ_NEW_CHANNEL_XH_BX_YSCS = "18000033";

	/**
	 * WJ_NEW_SUB_CHANNEL_KH_BX_IDS lists these as XXQY, DFCQ, LZRS, SDQY, index 0 being
	 * "19000020".
	 */
	public static final String WJ_NEW_CHANNEL_KH_BX_DFCQ = "19000019";
	public static final String WJ_NEW_CHANNEL_KH_BX_XXQY = "19000020";
	public static final String WJ_NEW_CHANNEL_KH_BX_LZRS = "19000021";
	public static final String WJ_NEW_CHANNEL_KH_BX_SDQY = "19000022";

	/**
	 * WJ_NEW_SUB_CHANNEL_XY_BX_IDS starts with RSYJ ("15000038"), mirroring
	 * NEW_SUB_CHANNEL_XY_BX_IDS index for index.
	 */
	public static final String WJ_NEW_CHANNEL_XY_BX_RSYJ = "15000038";
	public static final String WJ_NEW_CHANNEL_XY_BX_HQHH = "15000039";
	public static final String WJ_NEW_CHANNEL_XY_BX_DSQY = "15000040";
	public static final String WJ_NEW_CHANNEL_XY_BX_TZZH = "15000041";
	public static final String WJ_NEW_CHANNEL_XY_BX_AQZZ = "15000042";
	public static final String WJ_NEW_CHANNEL_XY_BX_BYLQ = "15000043";
	public static final String WJ_NEW_CHANNEL_XY_BX_HMEY = "15000036";
	public static final String WJ_NEW_CHANNEL_XY_BX_YJJY = "15000037";
	public static final String WJ_NEW_CHANNEL_XY_BX_TZJZ = "15000052";
	public static final String WJ_NEW_CHANNEL_XY_BX_YLJJ = "15000053";
	public static final String WJ_NEW_CHANNEL_XY_BX_HXYJ = "15000054";
	public static final String WJ_NEW_CHANNEL_XY_BX_YYXH = "15000055";

	/**
	 * WJ_NEW_BHXS_BX_MORE_ID uses these in the NEW_BHXS_BX_MORE_ID order without TWB: CSCY, HXWL,
	 * GSGX, DSQY, CYSK, TCLY, SSYL, CQRS.
	 */
	public static final String WJ_NEW_BH_BX_CSCY = "22000031";
	public static final String WJ_NEW_BH_BX_CQRS = "22000032";
	public static final String WJ_NEW_BH_BX_GSGX = "22000033";
	public static final String WJ_NEW_BH_BX_CYSK = "22000034";
	public static final String WJ_NEW_BH_BX_DSQY = "22000040";
	public static final String WJ_NEW_BH_BX_TCLY = "22000041";
	public static final String WJ_NEW_BH_BX_SSYL = "22000042";
	public static final String WJ_NEW_BH_BX_HXWL = "22000039";

	/**
	 * WJ_NEW_SUB_CHANNEL_GC_BX_IDS uses these in the NEW_SUB_CHANNEL_GC_BX_IDS order, starting
	 * "17000029" for CYSK.
	 */
	public static final String WJ_NEW_CHANNEL_GC_BX_ZSCS = "17000028";
	public static final String WJ_NEW_CHANNEL_GC_BX_CYSK = "17000029";
	public static final String WJ_NEW_CHANNEL_GC_BX_LZRS = "17000030";
	public static final String WJ_NEW_CHANNEL_GC_BX_SDQY = "17000031";
	public static final String WJ_NEW_CHANNEL_GC_BX_KCXT = "17000032";
	public static final String WJ_NEW_CHANNEL_GC_BX_YYSL = "17000033";
	public static final String WJ_NEW_CHANNEL_GC_BX_HXCQ = "17000034";
	public static final String WJ_NEW_CHANNEL_GC_BX_ZTRC = "17000035";

	/**
	 * WJ_NEW_SUB_CHANNEL_GY_BX_IDS uses these in the NEW_SUB_CHANNEL_GY_BX_IDS order, starting
	 * "14000035" for WXXS (天作之合).
	 */
	public static final String WJ_NEW_CHANNEL_GY_BX_GXGS = "14000028";
	public static final String WJ_NEW_CHANNEL_GY_BX_BYSH = "14000029";
	public static final String WJ_NEW_CHANNEL_GY_BX_CQ = "14000030";
	public static final String WJ_NEW_CHANNEL_GY_BX_GTHJ = "14000031";
	public static final String WJ_NEW_CHANNEL_GY_BX_CS = "14000032";
	public static final String WJ_NEW_CHANNEL_GY_BX_JKLS = "14000033";
	public static final String WJ_NEW_CHANNEL_GY_BX_NZNQ = "14000034";
	public static final String WJ_NEW_CHANNEL_GY_BX_WXXS = "14000035";

	/**
	 * WJ_NEW_ECYYQ_BX_MORE_ID orders these as WXL, SNM, QTDM, QXS, matching the first four of
	 * NEW_ECYYQ_BX_MORE_ID.
	 */
	public static final String WJ_NEW_ECYYQ_BX_WXL = "25000023";
	public static final String WJ_NEW_ECYYQ_BX_QXS = "25000024";
	public static final String WJ_NEW_ECYYQ_BX_SNM = "25000025";
	public static final String WJ_NEW_ECYYQ_BX_QTDM = "25000026";


	/**
	 * A mutable String starting at "5"; unlike the constants above it is not final or inlined, so
	 * any class can reassign it and every later reader in the process sees the new value.
	 */
	public static String isUpdateBook = "5";
	/**
	 * Per-user profile fields shared across the process. They start empty (the amounts below at
	 * "0") and this class never fills or clears them, so whatever logs a user in or out has to set
	 * every one itself.
	 */
	public static String NICKNAME = "";
	public static String AUTHORNAME = "";
	public static String ISBINDPHONE = "";
	public static String BINDPHONEURL = "";
	public static String AUTHENURL = "";
	/**
	 * Starts as null, unlike the neighbouring "" fields, so AUTHORID.equals(...) throws
	 * NullPointerException until it is assigned; put a literal or a known non-null value on the
	 * left of the comparison.
	 */
	public static String AUTHORID = null;
	/**
	 * Amounts are held as Strings, so arithmetic on them needs parsing first, and a non-numeric
	 * value makes Integer.parseInt throw NumberFormatException.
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
	 * Starts at -1 rather than 0, so 0 can be a real value; this class never assigns it.
	 */
	public static int CDN_BOOKSTORE_TYPE = -1;
	/**
	 * The screen fields start at 0 and are never assigned in this class; integer division by any
	 * of them before they are filled throws ArithmeticException.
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
	 * MaxChapterCounts and the purchase fields around it (checkbox_select, itemCate, money,
	 * chapterIds, payToken, orignMoney) are one static selection shared by all screens; starting a
	 * new purchase without resetting them carries over the previous ids and amounts.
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
	 * Ten per-slot flags plus BOOKCHANNELHASCHANGED above, all false at start and never set in
	 * this class; each is independent, so resetting one leaves the others unchanged.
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
	/**
	 * Seven forum flags alongside FORUMCHANNELHASCHANGED_HONE above, all false at start and never
	 * set in this class.
	 */
	public static boolean FORUMCHANNELHASCHANGED_HTWO = false;
	public static boolean FORUMCHANNELHASCHANGED_HTHREE = false;
	public static boolean FORUMCHANNELHASCHANGED_HFOUR = false;
	public static boolean FORUMCHANNELHASCHANGED_HFIVE = false;
	public static boolean FORUMCHANNELHASCHANGED_HSIX = false;
	public static boolean FORUMCHANNELHASCHANGED_HSENVEN = false;
	/**
	 * final fixes only the array reference; its elements can still be overwritten by any caller,
	 * changing the list for the whole process. These five ids are also the first five entries of
	 * CLIENT_FILTER_INNER_BOOKS, so each of them matches that list as well.
	 */
	public static final String CLIENT_INNER_BOOKS[] = { "2978738", "3346178",
			"3336234", "2892217", "3334289" };
	/**
	 * 47 ids, not sorted, so Arrays.binarySearch on it would give wrong answers; membership needs
	 * a linear scan or a Set built from it.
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
	 * Static int counter, 0 at start and not touched in this class.
	 */
	public static int pushNum;

	/**
	 * One list instance shared by every reader; additions and removals from any screen are visible
	 * to all others.
	 */
	public static ArrayList<ImgList> imageLists = new ArrayList<ImgList>();

	/**
	 * Read with NEW_INDEX_CHANNEL_NAMES by index; both hold 12 entries and "9000007", "9000006"
	 * come last, so index 10 is 衍生言情 and index 11 二次元言情.
	 */
	public static final String NEW_INDEX_CHANNEL_IDS[] = { "9000000",
			"9000001", "9000002", "9000003", "9000004", "9000005", "9000008",
			"9000009", "9000010", "9000011", "9000007", "9000006" };

	public static final String NEW_INDEX_CHANNEL_NAMES[] = { "古代言情", "都市青春",
			"幻想现言", "古代穿越", "玄幻奇幻", "科幻网游", "现代纯爱", "古代纯爱", "百合小说", "衍生纯爱",
			"衍生言情", "二次元言情" };

	/**
	 * Five ids in the order VIP, QLTJ, FMTJ, BWP, DZZP, which every *_TOTAL_IDS array repeats;
	 * between the sets only the last digit changes (0 here, 1 for YQ, 2 CA, 3 YC, 4 YS).
	 */
	public static final String NEW_INDEX_TOTAL_IDS[] = { "2900000", "5000000",
			"6000000", "3000000", "4000000" };
	public static final String NEW_INDEX_TOTAL_NAMES[] = { "vip金榜",
			"vip强推", "封面推荐", "霸王票周榜", "读者栽培榜" };
	/**
	 * Six ids in the order month, season, half-year, CSD, XJZZ, ZZPH. Within every OTHER_RANKS set
	 * the ids step by 5 except after CSD, where the step is 10: here 700000, 700005, 700010,
	 * 700015, then 700025, 700030.
	 */
	public static final String NEW_INDEX_OTHER_RANKS_IDS[] = { "700000",
			"700005", "700010", "700015", "700025", "700030" };
	public static final String NEW_INDEX_OTHER_RANKS_NAMES[] = { "月度排行",
			"季度排行", "半年排行", "长生殿", "新晋作者", "驻站排行" };

	/**
	 * The YQ set: same slot order as NEW_INDEX_TOTAL_IDS with last digit 1, and NEW_YQ_TOTAL_NAMES
	 * holds the same five labels.
	 */
	public static final String NEW_YQ_TOTAL_IDS[] = { "2900001", "5000001",
			"6000001", "3000001", "4000001" };
	public static final String NEW_YQ_TOTAL_NAMES[] = { "vip金榜", "vip强推",
			"封面推荐", "霸王票周榜", "读者栽培榜" };
	public static final String NEW_YQ_OTHER_RANKS_IDS[] = { "700001",
			"700006", "700011", "700016", "700026", "700031" };
	public static final String NEW_YQ_OTHER_RANKS_NAMES[] = { "月度排行", "季度排行",
			"半年排行", "长生殿", "新晋作者", "驻站排行" };
	/**
	 * 12 ids read with NEW_YQ_CHANNEL_NAMES by index; "10000007" precedes "10000006", so index 6
	 * is 衍生言情 and index 7 二次元言情.
	 */
	public static final String NEW_YQ_CHANNEL_IDS[] = { "10000000",
			"10000001", "10000002", "10000003", "10000004", "10000005",
			"10000007", "10000006", "10000008", "10000009", "10000010",
			"10000011" };
	public static final String NEW_YQ_CHANNEL_NAMES[] = { "古代言情", "都市青春",
			"幻想现言", "古代穿越", "玄幻奇幻", "科幻网游", "衍生言情", "二次元言情",
			"古言完结", "现言完结", "衍生言情完结", "完结半价包月" };

	/**
	 * The YC set, last digit 3; NEW_YC_OTHER_RANKS_IDS below starts at "700003".
	 */
	public static final String NEW_YC_TOTAL_IDS[] = { "2900003", "5000003",
			"6000003", "3000003", "4000003" };
	public static final String NEW_YC_TOTAL_NAMES[] = { "vip金榜", "vip强推",
			"封面推荐", "霸王票周榜", "读者栽培榜" };
	public static final String NEW_YC_OTHER_RANKS_IDS[] = { "700003",
			"700008", "700013", "700018", "700028", "700033" };
	public static final String NEW_YC_OTHER_RANKS_NAMES[] = { "月度排行", "季度排行",
			"半年排行", "长生殿", "新晋作者", "驻站排行" };
	/**
	 * Paired with NEW_YC_CHANNEL_NAMES, which is declared far below beside the CA arrays; both
	 * hold 12 entries in ascending id order.
	 */
	public static final String NEW_YC_CHANNEL_IDS[] = { "11000000",
			"11000001", "11000002", "11000003", "11000004", "11000005",
			"11000006", "11000007", "11000008", "11000009", "11000010",
			"11000011" };

	/**
	 * The remaining WJ GC ids; with the first six above they cover 21000048 to 21000059, all of
	 * which appear in WJ_NEW_GDCA_BX_MORE_ID.
	 */
	public static final String WJ_NEW_GC_BX_XHLY = "21000059";
	public static final String WJ_NEW_GC_BX_TZZH = "21000058";
	public static final String WJ_NEW_GC_BX_XT = "21000057";
	public static final String WJ_NEW_GC_BX_GTJX = "21000052";
	public static final String WJ_NEW_GC_BX_WXXX = "21000051";
	public static final String WJ_NEW_GC_BX_XFJK = "21000050";

	/**
	 * WJ_NEW_HXXY_BX_MORE_ID uses these in the NEW_HXXY_BX_MORE_ID order without TWB, starting
	 * with ZSCS ("16000044") even though CYSK is declared first here.
	 */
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

	/**
	 * WJ_NEW_GDCY_BX_MORE_ID starts with QC ("17000037"), following NEW_GDCY_BX_MORE_ID.
	 */
	public static final String WJ_NEW_GDCY_BX_NZNQ = "17000036";
	public static final String WJ_NEW_GDCY_BX_QC = "17000037";
	public static final String WJ_NEW_GDCY_BX_YSCQ = "17000038";
	public static final String WJ_NEW_GDCY_BX_BYSH = "17000039";
	public static final String WJ_NEW_GDCY_BX_GTHJ = "17000040";
	public static final String WJ_NEW_GDCY_BX_QSJS = "17000041";
	public static final String WJ_NEW_GDCY_BX_LSCY = "17000042";
	public static final String WJ_NEW_GDCY_BX_JKCY = "17000043";

	/**
	 * WJ_NEW_GDYQ_BX_MORE_ID starts with WXXS ("14000038"), following NEW_GDYQ_BX_MORE_ID.
	 */
	public static final String WJ_NEW_GY_BX_GXGS = "14000036";
	public static final String WJ_NEW_GY_BX_BYSH = "14000037";
	public static final String WJ_NEW_GY_BX_WXXS = "14000038";
	public static final String WJ_NEW_GY_BX_GTHJ = "14000039";
	public static final String WJ_NEW_GY_BX_CS = "14000040";
	public static final String WJ_NEW_GY_BX_JKLS = "14000041";
	public static final String WJ_NEW_GY_BX_NZNQ = "14000042";
	public static final String WJ_NEW_GY_BX_CQ = "14000043";

	/**
	 * WJ_NEW_XHQH_BX_MORE_ID starts with XXQY ("18000035"), then DFCQ ("18000034").
	 */
	public static final String WJ_NEW_XH_BX_DFCQ = "18000034";
	public static final String WJ_NEW_XH_BX_XXQY = "18000035";
	public static final String WJ_NEW_XH_BX_HXWL = "18000036";
	public static final String WJ_NEW_XH_BX_DSQH = "18000037";
	public static final String WJ_NEW_XH_BX_XZSJ = "18000038";
	public static final String WJ_NEW_XH_BX_LYSG = "18000039";
	public static final String WJ_NEW_XH_BX_XFHX = "18000040";
	public static final String WJ_NEW_XH_BX_YSCS = "18000041";

	/**
	 * WJ_NEW_XDCA_BX_MORE_ID holds all sixteen of these in the NEW_XDCA_BX_MORE_ID order, starting
	 * with CS ("20000058"), with YN to SJNX (20000072 to 20000075) last.
	 */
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
	public static final String WJ_NEW_XC_BX_YN = "20000072";
	public static final String WJ_NEW_XC_BX_KCSJ = "20000073";
	public static final String WJ_NEW_XC_BX_DSTW = "20000074";
	public static final String WJ_NEW_XC_BX_SJNX = "20000075";

	/**
	 * WJ_NEW_XDYQ_BX_MORE_ID starts with RSYJ ("15000046"), following NEW_XDYQ_BX_MORE_ID.
	 */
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
	
	/**
	 * WJ_NEW_KHWY_BX_MORE_ID lists XJJJ ("19000024") before KXHX ("19000023"). The
	 * WJ_NEW_SITE_GC_BX_* ids that follow feed WJ_NEW_SUB_SITE_GC_BX_IDS, starting with GTJX
	 * ("21000040").
	 */
	public static final String WJ_NEW_KH_BX_KXHX = "19000023";
	public static final String WJ_NEW_KH_BX_XJJJ = "19000024";
	public static final String WJ_NEW_KH_BX_YSQW = "19000025";
	public static final String WJ_NEW_KH_BX_YXWY = "19000026";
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
	/**
	 * WJ_NEW_SUB_SITE_BH_BX_IDS starts with CSCY ("22000027") and HXWL ("22000035"), mirroring
	 * NEW_SUB_SITE_BH_BX_IDS.
	 */
	public static final String WJ_NEW_SITE_BH_BX_CSCY = "22000027";
	public static final String WJ_NEW_SITE_BH_BX_GSGX = "22000029";
	public static final String WJ_NEW_SITE_BH_BX_CQRS = "22000028";
	public static final String WJ_NEW_SITE_BH_BX_CYSK = "22000030";
	public static final String WJ_NEW_SITE_BH_BX_HXWL = "22000035";
	public static final String WJ_NEW_SITE_BH_BX_DSQY = "22000036";
	public static final String WJ_NEW_SITE_BH_BX_TCLY = "22000037";
	public static final String WJ_NEW_SITE_BH_BX_SSYL = "22000038";
	/**
	 * WJ_NEW_SUB_SITE_XC_BX_IDS holds these sixteen in the NEW_SUB_SITE_XC_BX_IDS order, starting
	 * with CS ("20000046").
	 */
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
	/**
	 * WJ_NEW_SUB_SITE_TC_BX_IDS starts with MZ ("23000030"), mirroring NEW_SUB_SITE_TC_BX_IDS.
	 */
	public static final String WJ_NEW_SITE_TC_BX_ZM = "23000028";
	public static final String WJ_NEW_SITE_TC_BX_YS = "23000029";
	public static final String WJ_NEW_SITE_TC_BX_MZ = "23000030";
	public static final String WJ_NEW_SITE_TC_BX_QTDM = "23000031";
	public static final String WJ_NEW_SITE_TC_BX_WXL = "23000032";
	public static final String WJ_NEW_SITE_TC_BX_LSCQ = "23000033";
	public static final String WJ_NEW_SITE_TC_BX_WCP = "23000034";
	public static final String WJ_NEW_SITE_TC_BX_XS = "23000035";
	/**
	 * WJ_NEW_SUB_SITE_TRYS_BX_IDS starts with GDMZ ("24000028") and puts XFMZ ("24000034") second.
	 */
	public static final String WJ_NEW_SITE_TRYS_BX_GDMZ = "24000028";
	public static final String WJ_NEW_SITE_TRYS_BX_DFYS = "24000029";
	public static final String WJ_NEW_SITE_TRYS_BX_XFYS = "24000030";
	public static final String WJ_NEW_SITE_TRYS_BX_QTXS = "24000031";
	public static final String WJ_NEW_SITE_TRYS_BX_WXL = "24000032";
	public static final String WJ_NEW_SITE_TRYS_BX_LSCQ = "24000033";
	public static final String WJ_NEW_SITE_TRYS_BX_QT = "24000035";
	public static final String WJ_NEW_SITE_TRYS_BX_XFMZ = "24000034";
	/**
	 * WJ_NEW_SUB_SITE_TRDM_BX_IDS orders these as WXL, JJM, SNM, QTDM, i.e. "25000019",
	 * "25000021", "25000022", "25000020".
	 */
	public static final String WJ_NEW_SITE_TRDM_BX_WXL = "25000019";
	public static final String WJ_NEW_SITE_TRDM_BX_QTDM = "25000020";
	public static final String WJ_NEW_SITE_TRDM_BX_JJM = "25000021";
	public static final String WJ_NEW_SITE_TRDM_BX_SNM = "25000022";

	/**
	 * WJ_NEW_YSCA_BX_MORE_ID starts with MZ ("23000038"), following NEW_YSCA_BX_MORE_ID.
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
	 * WJ_NEW_YSYQ_BX_MORE_ID starts with GDMZ ("24000036") and then XFMQ ("24000042").
	 */
	public static final String WJ_NEW_YSYQ_BX_GDMZ = "24000036";
	public static final String WJ_NEW_YSYQ_BX_DFYS = "24000037";
	public static final String WJ_NEW_YSYQ_BX_XFYS = "24000038";
	public static final String WJ_NEW_YSYQ_BX_QTXS = "24000039";
	public static final String WJ_NEW_YSYQ_BX_WXL = "24000040";
	public static final String WJ_NEW_YSYQ_BX_LSCQ = "24000041";
	public static final String WJ_NEW_YSYQ_BX_XFMQ = "24000042";
	public static final String WJ_NEW_YSYQ_BX_QT = "24000043";
    /**
     * Labels for NEW_YC_CHANNEL_IDS, index for index; 12 entries, index 10 言情完结 and index 11 纯爱完结.
     */
    public static final String[] NEW_YC_CHANNEL_NAMES = {"古代言情", "都市青春", "幻想现言", "古代穿越", "玄幻奇幻", "科幻网游", "现代纯爱", "古代纯爱", "百合小说", "无CP", "言情完结", "纯爱完结"};

    /**
     * The CA total and rank arrays follow the same slot orders as the other sets, ids ending in 2
     * and starting at "700002" for ranks.
     */
    public static final String[] NEW_CA_TOTAL_IDS = {"2900002", "5000002", "6000002", "3000002", "4000002"};
    public static final String[] NEW_CA_TOTAL_NAMES = {"vip金榜", "vip强推", "封面推荐", "霸王票周榜", "读者栽培榜"};
    public static final String[] NEW_CA_OTHER_RANKS_IDS = {"700002", "700007", "700012", "700017", "700027", "700032"};
    public static final String[] NEW_CA_OTHER_RANKS_NAMES = {"月度排行", "季度排行", "半年排行", "长生殿", "新晋作者", "驻站排行"};
    /**
     * 8 ids read with NEW_CA_CHANNEL_NAMES by index; "12000006" (无CP) is index 6, between 古代纯爱完结
     * and 衍生纯爱完结.
     */
    public static final String[] NEW_CA_CHANNEL_IDS = {"12000000", "12000001", "12000002", "12000003", "12000004", "12000005", "12000006", "12000007"};
    public static final String[] NEW_CA_CHANNEL_NAMES = {"现代纯爱", "古代纯爱", "百合小说", "衍生纯爱", "现代纯爱完结", "古代纯爱完结", "无CP", "衍生纯爱完结"};

    /**
     * The YS total and rank arrays, ids ending in 4 and ranks starting at "700004", in the shared
     * slot orders.
     */
    public static final String[] NEW_YS_TOTAL_IDS = {"2900004", "5000004", "6000004", "3000004", "4000004"};
    public static final String[] NEW_YS_TOTAL_NAMES = {"vip金榜", "vip强推", "封面推荐", "霸王票周榜", "读者栽培榜"};
    public static final String[] NEW_YS_OTHER_RANKS_IDS = {"700004", "700009", "700014", "700019", "700029", "700034"};
    public static final String[] NEW_YS_OTHER_RANKS_NAMES = {"月度排行", "季度排行", "半年排行", "长生殿", "新晋作者", "驻站排行"};
    /**
     * 6 ids read with NEW_YS_CHANNEL_NAMES; CRCA "13000002" comes first, not the lowest id.
     */
    public static final String[] NEW_YS_CHANNEL_IDS = {"13000002", "13000001", "13000000", "13000003","13000004","13000005"};
    public static final String[] NEW_YS_CHANNEL_NAMES = {"衍生纯爱", "衍生言情", "二次元言情", "无CP", "衍生言情完结", "衍生纯爱完结"};
    /**
     * 13 channel-root ids read with NEW_CATEGORY_CHANNE_NAMES (spelled without the L) by index;
     * index 9 is "2800000" (无CP) and index 12 "2700000" (二次元言情).
     */
    public static final String[] NEW_CATEGORY_CHANNEL_IDS = {"1100000", "1200000", "1300000", "1100006", "1100007", "1100008", "1700000", "1600000", "1800000", "2800000", "1900000", "1400000", "2700000"};
    public static final String[] NEW_CATEGORY_CHANNE_NAMES = {"古代言情", "都市青春", "幻想现言", "古代穿越", "玄幻奇幻", "科幻网游", "现代纯爱", "古代纯爱", "百合小说", "无CP", "衍生纯爱", "衍生言情", "二次元言情"};
    //子频道  古言
    public static final String[] NEW_SUB_CHANNEL_GY_IDS = {"1100000", "1100001", "1100003", "14000007", "14000008", "30000001", "14000025", "14000026", "14000027"};
    /**
     * NEW_SUB_CHANNEL_GY_IDS above follows the common layout: 0 channel root, 1 JZTJ, 2 JPZS, 3
     * RDTJ, 4 VIPSX, 5 TWB, then CPZZ, QLTJ, XWSD. This ranks array holds BJTJ, VIPWX, XJZZ,
     * month, season and year, 14000001 to 14000006.
     */
    public static final String[] NEW_SUB_CHANNEL_GY_RAKNS_IDS = {"14000001", "14000002", "14000003", "14000004", "14000005", "14000006"};
    /**
     * This, WJ_NEW_SUB_CHANNEL_GY_BX_IDS and NEW_SUB_CHANNEL_GY_BX_NAMES are parallel, 8 entries
     * each: index 0 is "14000011", WJ "14000035", label 天作之合. Reordering one without the others
     * pairs wrong ids and labels.
     */
    public static final String[] NEW_SUB_CHANNEL_GY_BX_IDS = {"14000011", "14000015", "14000014", "14000010", "14000009", "14000012", "14000013", "14000016"};
    public static final String[] WJ_NEW_SUB_CHANNEL_GY_BX_IDS = {"14000035", "14000034", "14000033", "14000029", "14000028", "14000031", "14000032", "14000030"};

    public static final String[] NEW_SUB_CHANNEL_GY_BX_NAMES = {"天作之合", "女尊女强", "架空历史", "布衣生活", "古香古色", "宫廷侯爵", "重生", "传奇武侠"};
    //子频道  都市
    public static final String[] NEW_SUB_CHANNEL_XY_IDS = {"1200000", "1200001", "1200003", "15000007", "15000008", "30000002", "15000025", "15000026", "15000035"};
    /**
     * Same nine-slot layout as GY for NEW_SUB_CHANNEL_XY_IDS above (XWSD "15000035" at index 8);
     * the three XY tag arrays below hold 12 parallel entries.
     */
    public static final String[] NEW_SUB_CHANNEL_XY_RAKNS_IDS = {"15000001", "15000002", "15000003", "15000004", "15000005", "15000006"};
    public static final String[] NEW_SUB_CHANNEL_XY_BX_IDS = {"15000011", "15000010", "15000028", "15000016", "15000013", "15000009", "15000027", "15000012", "15000014", "15000029", "15000015", "15000030"};
    public static final String[] WJ_NEW_SUB_CHANNEL_XY_BX_IDS = {"15000038", "15000037", "15000053", "15000043", "15000040", "15000036", "15000052", "15000039","15000041","15000054","15000042","15000055"};
    public static final String[] NEW_SUB_CHANNEL_XY_BX_NAMES = {"人生赢家", "业界精英", "娱乐飨宴", "竞技竞赛", "都市情缘", "豪门恩怨", "天之骄子", "婚前婚后", "天作之合", "欢喜冤家", "爱情战争", "因缘邂逅"};
    //子频道   幻言
    public static final String[] NEW_SUB_CHANNEL_HY_IDS = {"1300000", "1300001", "1300003", "16000007", "16000008", "30000003", "16000025", "16000026", "16000035"};
    /**
     * NEW_SUB_CHANNEL_HY_IDS above has the nine-slot layout too; the three HY tag arrays below
     * hold 12 parallel entries each.
     */
    public static final String[] NEW_SUB_CHANNEL_HY_RAKNS_IDS = {"16000001", "16000002", "16000003", "16000004", "16000005", "16000006"};
    public static final String[] NEW_SUB_CHANNEL_HY_BX_IDS = {"16000009", "16000010", "16000011", "16000027", "16000012", "16000028", "16000015", "16000029", "16000013", "16000030", "16000016", "16000014"};
    public static final String[] WJ_NEW_SUB_CHANNEL_HY_BX_IDS = {"16000036", "16000037", "16000038", "16000052", "16000039", "16000053", "16000042", "16000054","16000040","16000055","16000043","16000041"};
    public static final String[] NEW_SUB_CHANNEL_HY_BX_NAMES = {"再世重生", "穿越时空", "励志人生", "升级逆袭", "时代奇缘", "都市架空", "幻想传奇", "特殊能力", "快穿世界", "系统空间", "普通日常", "时空恋曲"};
    //子频道   古穿
    public static final String[] NEW_SUB_CHANNEL_GC_IDS = {"1100006", "1100009", "1100012", "17000007", "17000008", "30000004", "17000025", "17000026", "17000027"};
    /**
     * NEW_SUB_CHANNEL_GC_IDS above has the nine-slot layout; the GC tag arrays below hold 8
     * parallel entries, index 0 being "17000010", WJ "17000029", 天作之合.
     */
    public static final String[] NEW_SUB_CHANNEL_GC_RAKNS_IDS = {"17000001", "17000002", "17000003", "17000004", "17000005", "17000006"};
    public static final String[] NEW_SUB_CHANNEL_GC_BX_IDS = {"17000010", "17000015", "17000009", "17000016", "17000012",  "17000013", "17000014", "17000011"};
    public static final String[] WJ_NEW_SUB_CHANNEL_GC_BX_IDS = {"17000029", "17000034", "17000028", "17000035", "17000031",  "17000032", "17000033", "17000030"};

    public static final String[] NEW_SUB_CHANNEL_GC_BX_NAMES = {"天作之合", "历史穿越", "女尊女强", "架空穿越", "布衣生活",  "宫廷侯爵", "前世今生", "异世传奇"};

    //子频道  玄幻
    public static final String[] NEW_SUB_CHANNEL_XH_IDS = {"1100007", "1100010", "1100013", "18000007", "18000008", "30000005", "18000025"};
    /**
     * NEW_SUB_CHANNEL_XH_IDS above has only seven entries, ending with XWSD at index 6; code must
     * use each array's length rather than assume nine.
     */
    public static final String[] NEW_SUB_CHANNEL_XH_RAKNS_IDS = {"18000001", "18000002", "18000003", "18000004", "18000005", "18000006"};
    public static final String[] NEW_SUB_CHANNEL_XH_BX_IDS = {"18000010", "18000009", "18000013", "18000014", "18000011", "18000012", "18000015", "18000016"};
    public static final String[] WJ_NEW_SUB_CHANNEL_XH_BX_IDS = {"18000027", "18000026", "18000030", "18000031", "18000028", "18000029", "18000032", "18000033"};
    public static final String[] NEW_SUB_CHANNEL_XH_BX_NAMES = {"仙侠情缘", "东方传奇", "修真升级", "灵异神怪", "幻想未来", "都市奇幻", "西方幻想", "异世穿书"};
    //子频道  科幻
    public static final String[] NEW_SUB_CHANNEL_KH_IDS = {"1100008", "1100011", "1100014", "19000007", "19000008", "30000006", "19000017", "19000018"};
    /**
     * NEW_SUB_CHANNEL_KH_IDS above has eight entries ending with QLTJ and RDTT; the KH tag arrays
     * below are 4 long, index 0 "19000010", WJ "19000020", 星际机甲.
     */
    public static final String[] NEW_SUB_CHANNEL_KH_RAKNS_IDS = {"19000001", "19000002", "19000003", "19000004", "19000005", "19000006"};
    public static final String[] NEW_SUB_CHANNEL_KH_BX_IDS = {"19000010", "19000009", "19000011", "19000012"};
    public static final String[] WJ_NEW_SUB_CHANNEL_KH_BX_IDS = {"19000020", "19000019", "19000021", "19000022"};
    public static final String[] NEW_SUB_CHANNEL_KH_BX_NAMES = {"星际机甲", "科幻世界", "异世奇谭", "网游侦探"};
    //子频道  现代纯爱
    public static final String[] NEW_SUB_SITE_XC_IDS = {"1700000", "1700001", "1700003", "20000007", "20000008", "30000007", "20000033", "20000034", "20000035"};
    /**
     * NEW_SUB_SITE_XC_IDS above uses the nine-slot layout; the XC tag arrays below hold 16
     * parallel entries each, the largest tag set here.
     */
    public static final String[] NEW_SUB_SITE_XC_RAKNS_IDS = {"20000001", "20000002", "20000003", "20000004", "20000005", "20000006"};
    public static final String[] NEW_SUB_SITE_XC_BX_IDS = {"20000019", "20000018", "20000015", "20000020", "20000016",  "20000012", "20000017", "20000013", "20000010", "20000011", "20000014", "20000009", "20000060", "20000061", "20000062", "20000063"};
    public static final String[] WJ_NEW_SUB_SITE_XC_BX_IDS = {"20000046", "20000045", "20000042", "20000047", "20000043",  "20000039", "20000044", "20000040", "20000037", "20000038", "20000041", "20000036", "20000068", "20000069", "20000070", "20000071"};

    public static final String[] NEW_SUB_SITE_XC_BX_NAMES = {"重生", "科幻未来", "奇幻灵异", "现代都市", "豪门世家", "业界精英","时尚娱乐","边缘恋曲","系统网游","修真种田","穿越时空","励志人生","异能","快穿世界","都市甜文","升级逆袭"};

    //子频道  古代纯爱
    public static final String[] NEW_SUB_SITE_GC_IDS = {"1600000", "1600001", "1600003","21000007","21000008","30000008","21000033","21000034","21000035"};
    /**
     * NEW_SUB_SITE_GC_IDS above uses the nine-slot layout; the GC site tag arrays below hold 12
     * parallel entries, index 0 "21000013", WJ "21000040", 宫廷将相.
     */
    public static final String[] NEW_SUB_SITE_GC_RAKNS_IDS = {"21000001", "21000002", "21000003", "21000004", "21000005", "21000006"};
    public static final String[] NEW_SUB_SITE_GC_BX_IDS = {"21000013", "21000009", "21000012", "21000016", "21000015",  "21000011", "21000010", "21000014", "21000018", "21000020", "21000019", "21000017"};
    public static final String[] WJ_NEW_SUB_SITE_GC_BX_IDS = {"21000040", "21000036", "21000039", "21000043", "21000042",  "21000038", "21000037", "21000041", "21000045", "21000047", "21000046", "21000044"};

    public static final String[] NEW_SUB_SITE_GC_BX_NAMES = {"宫廷将相", "布衣生活", "武侠仙侠", "古色古香", "东方架空",  "西方架空", "重生清穿", "穿越时空", "系统", "玄幻灵异", "天作之合", "传奇人生"};

    //子频道   百合
    public static final String[] NEW_SUB_SITE_BH_IDS = {"1800000", "1800001", "1800003","22000007","22000008", "30000009","22000017","22000018"};
    /**
     * NEW_SUB_SITE_BH_IDS above has eight entries ending QLTJ, VIPQT; the BH tag arrays below hold
     * 8 parallel entries.
     */
    public static final String[] NEW_SUB_SITE_BH_RAKNS_IDS = {"22000001", "22000002", "22000003", "22000004", "22000005", "22000006"};
    public static final String[] NEW_SUB_SITE_BH_BX_IDS = {"22000009", "22000019", "22000011", "22000020", "22000012",  "22000021", "22000022", "22000010"};
    public static final String[] WJ_NEW_SUB_SITE_BH_BX_IDS = {"22000027", "22000035", "22000029", "22000036", "22000030",  "22000037", "22000038", "22000028"};

    public static final String[] NEW_SUB_SITE_BH_BX_NAMES = {"重生", "幻想未来", "古色古香", "都市情缘", "穿越时空",  "天赐良缘", "时尚娱乐", "传奇人生"};
    //子频道  无CP

    public static final String[] NEW_SUB_SITE_WCP_IDS = {"2800000", "29000007", "29000008"};
    /**
     * NEW_SUB_SITE_WCP_IDS above has only three entries, so any index from 3 up, including the TWB
     * slot 5 other arrays use, throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] NEW_SUB_SITE_WCP_RAKNS_IDS = {"29000001", "29000002", "29000003", "29000004", "29000005", "29000006"};
    /**
     * Both WCP tag arrays are empty: a loop over them does nothing and reading index 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] NEW_SUB_SITE_WCP_BX_IDS = {};
    public static final String[] NEW_SUB_SITE_WCP_BX_NAMES = {};


    /**
     * Nine-slot layout ending with CPZZ, QLTJ and XXZP; the TC tag arrays below hold 8 parallel
     * entries, index 0 "23000011", WJ "23000030", 名著.
     */
    public static final String[] NEW_SUB_SITE_TC_IDS = {"1900000", "1900001", "1900003","23000007","23000008", "30000010","23000025","23000026","23000027"};
    public static final String[] NEW_SUB_SITE_TC_RAKNS_IDS = {"23000001", "23000002", "23000003", "23000004", "23000005", "23000006"};
    public static final String[] NEW_SUB_SITE_TC_BX_IDS = {"23000011", "23000014", "23000015", "23000013", "23000010", "23000016",  "23000009", "23000012"};
    public static final String[] WJ_NEW_SUB_SITE_TC_BX_IDS = {"23000030", "23000033", "23000034", "23000032", "23000029", "23000035",  "23000028", "23000031"};


    public static final String[] NEW_SUB_SITE_TC_BX_NAMES = {"名著", "历史传奇", "无cp", "无限流","影视","小说","综漫","二次元"};


    /**
     * Nine-slot layout like TC, ending with XXZP "24000027"; the TRYS tag arrays below hold 8
     * parallel entries.
     */
    public static final String[] NEW_SUB_SITE_TRYS_IDS = {"1400000", "1400001", "1400003","24000007","24000008","30000012","24000025","24000026","24000027"};
    public static final String[] NEW_SUB_SITE_TRYS_RAKNS_IDS = {"24000001", "24000002", "24000003", "24000004", "24000005", "24000006"};
    public static final String[] NEW_SUB_SITE_TRYS_BX_IDS = {"24000009", "24000015", "24000014", "24000013", "24000010",  "24000011", "24000012", "24000016"};
    public static final String[] WJ_NEW_SUB_SITE_TRYS_BX_IDS = {"24000028", "24000034", "24000033", "24000032", "24000029",  "24000030", "24000031", "24000035"};


    public static final String[] NEW_SUB_SITE_TRYS_BX_NAMES = {"古典名著", "西方名著", "历史传奇", "无限流", "东方影视",  "西方影视", "其他小说", "其他"};

    /**
     * Eight entries ending with CPZZ and QLTJ; the TRDM tag arrays hold 4 entries, with their
     * NAMES array declared after mPushAgent.
     */
    public static final String[] NEW_SUB_SITE_TRDM_IDS = {"2700000", "2700001", "2700003","25000007","25000008","30000011","25000017","25000018"};
    public static final String[] NEW_SUB_SITE_TRDM_RAKNS_IDS = {"25000001", "25000002", "25000003", "25000004", "25000005", "25000006"};
    public static final String[] NEW_SUB_SITE_TRDM_BX_IDS = {"25000009", "25000010", "25000011", "25000012"};
    public static final String[] WJ_NEW_SUB_SITE_TRDM_BX_IDS = {"25000019", "25000021", "25000022", "25000020"};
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

	/**
	 * Instance field used only by onCreate and setUmPush; onCreate assigns it before calling
	 * setUmPush, which dereferences it. _context and sharedPreferences above are the static
	 * handles onCreate fills first.
	 */
	private PushAgent mPushAgent;


	/**
	 * Read with NEW_SUB_SITE_TRDM_BX_IDS and WJ_NEW_SUB_SITE_TRDM_BX_IDS by index, 4 entries each;
	 * index 1 is 少年漫 for "25000010" and WJ "25000021".
	 */
	public static final String[] NEW_SUB_SITE_TRDM_BX_NAMES = new String[]{"无限流", "少年漫", "其他动漫", "轻小说"};

	/**
	 * 12 ids read with NEW_YQ_GC_MORE_NAME by index; "10000019" precedes "10000018", so index 6 is
	 * 衍生言情.
	 */
	public static final String[] NEW_YQ_GC_MORE_ID = {"10000012", "10000013", "10000014", "10000015", "10000016",
			"10000017", "10000019", "10000018", "10000020", "10000021", "10000022", "10000023"};
	public static final String[] NEW_YQ_GC_MORE_NAME = {"古代言情", "都市青春", "幻想现言", "古代穿越", "玄幻奇幻",
			"科幻网游", "衍生言情", "二次元言情", "古言完结", "现言完结", "衍生言情完结", "完结半价包月"};

	/**
	 * 12 ids in ascending order read with NEW_YC_GC_MORE_NAME, index 11 being "11000023" with
	 * 纯爱完结.
	 */
	public static final String[] NEW_YC_GC_MORE_ID = {"11000012", "11000013", "11000014", "11000015", "11000016",
			"11000017", "11000018", "11000019", "11000020", "11000021", "11000022", "11000023"};
	public static final String[] NEW_YC_GC_MORE_NAME = {"古代言情", "都市青春", "幻想现言", "古代穿越", "玄幻奇幻",
			"科幻网游", "现代纯爱", "古代纯爱", "百合小说", "无CP", "言情完结", "纯爱完结"};

	/**
	 * 8 ids read with NEW_CA_GC_MORE_NAME; the trailing comma in the initializer adds no element.
	 */
	public static final String[] NEW_CA_GC_MORE_ID = {"12000008", "12000009", "12000010", "12000011","12000012","12000013",
			"12000014","12000015",};
	public static final String[] NEW_CA_GC_MORE_NAME = {"现代纯爱","古代纯爱","百合小说","衍生纯爱","现代纯爱完结",
			"古代纯爱完结","无CP","衍生纯爱完结"};

	/**
	 * 6 ids read with NEW_YS_GC_MORE_NAME in the order 衍生纯爱, 衍生言情, 二次元言情, 无CP and the two 完结
	 * lists.
	 */
	public static final String[] NEW_YS_GC_MORE_ID = {"13000008", "13000007 ", "13000006", "13000009","13000010",
			"13000011"};
	public static final String[] NEW_YS_GC_MORE_NAME = {"衍生纯爱", "衍生言情", "二次元言情","无CP","衍生言情完结",
			"衍生纯爱完结"};
	/**
	 * The MORE arrays come in threes: ids, WJ ids and labels. The id and label arrays are equal
	 * length, 9 here, while the WJ array is one shorter (8) because the final TWB id "40000001"
	 * has no WJ partner.
	 */
	public static final String[] NEW_GDYQ_BX_MORE_ID = {"14000019", "14000023", "14000022", "14000018", "14000017",
			"14000020", "14000021", "14000024", "40000001"};
	public static final String[] WJ_NEW_GDYQ_BX_MORE_ID = {"14000038", "14000042", "14000041", "14000037", "14000036",
			"14000039", "14000040", "14000043"};
	public static final String[] NEW_GDYQ_BX_MORE_NAME = {"天作之合", "女尊女强", "架空历史", "布衣生活", "古香古色",
			"宫廷侯爵", "重生", "传奇武侠", "运气淘文"};

	/**
	 * 13 ids and labels against 12 WJ ids; index 0 is "15000019", WJ "15000046", 人生赢家.
	 */
	public static final String[] NEW_XDYQ_BX_MORE_ID = {"15000019", "15000018", "15000032", "15000024", "15000021",
			"15000017", "15000031", "15000020", "15000022", "15000033", "15000023", "15000034", "40000002"};
	public static final String[] WJ_NEW_XDYQ_BX_MORE_ID = {"15000046", "15000045", "15000057", "15000051", "15000048",
			"15000044", "15000056", "15000047", "15000049", "15000058", "15000050", "15000059"};
	public static final String[] NEW_XDYQ_BX_MORE_NAME = {"人生赢家", "业界精英", "娱乐飨宴", "竞技竞赛", "都市情缘",
			"豪门恩怨", "天之骄子", "婚前婚后", "天作之合", "欢喜冤家", "爱情战争", "因缘邂逅", "运气淘文"};

	/**
	 * 13 ids and labels against 12 WJ ids; index 3 is "16000031", WJ "16000056", 升级逆袭.
	 */
	public static final String[] NEW_HXXY_BX_MORE_ID = {"16000017", "16000018", "16000019", "16000031", "16000020",
			"16000032", "16000023", "16000033", "16000021", "16000034", "16000024", "16000022", "40000003"};
	public static final String[] WJ_NEW_HXXY_BX_MORE_ID = {"16000044", "16000045", "16000046", "16000056", "16000047",
			"16000057", "16000050", "16000058", "16000048", "16000059", "16000051", "16000049"};
	public static final String[] NEW_HXXY_BX_MORE_NAME = {"再世重生", "穿越时空", "励志人生", "升级逆袭", "时代奇缘",
			"都市架空", "幻想传奇", "特殊能力", "快穿世界", "系统空间", "普通日常", "时空恋曲", "运气淘文"};

	/**
	 * 9 ids and labels against 8 WJ ids; index 0 is "17000018", WJ "17000037", 天作之合.
	 */
	public static final String[] NEW_GDCY_BX_MORE_ID = {"17000018", "17000023", "17000017", "17000024", "17000020",
			"17000021", "17000022", "17000019", "40000004"};
	public static final String[] WJ_NEW_GDCY_BX_MORE_ID = {"17000037", "17000042", "17000036", "17000043", "17000039",
			"17000040", "17000041", "17000038"};
	public static final String[] NEW_GDCY_BX_MORE_NAME = {"天作之合", "历史穿越", "女尊女强", "架空穿越", "布衣生活",
			"宫廷侯爵", "前世今生", "异世传奇", "运气淘文"};

	/**
	 * 9 ids and labels against 8 WJ ids; index 0 is "18000018", WJ "18000035", 仙侠情缘.
	 */
	public static final String[] NEW_XHQH_BX_MORE_ID = {"18000018", "18000017", "18000021", "18000022", "18000019",
			"18000020", "18000023", "18000024", "40000005"};
	public static final String[] WJ_NEW_XHQH_BX_MORE_ID = {"18000035", "18000034", "18000038", "18000039", "18000036",
			"18000037", "18000040", "18000041"};
	public static final String[] NEW_XHQH_BX_MORE_NAME = {"仙侠情缘", "东方传奇", "修真升级", "灵异神怪", "幻想未来",
			"都市奇幻", "西方幻想", "异世穿书", "运气淘文"};

	/**
	 * 5 ids and labels against 4 WJ ids; index 1 is "19000013", WJ "19000023", 科幻世界.
	 */
	public static final String[] NEW_KHWY_BX_MORE_ID = {"19000014", "19000013", "19000015", "19000016", "40000006"};
	public static final String[] WJ_NEW_KHWY_BX_MORE_ID = {"19000024", "19000023", "19000025", "19000026"};
	public static final String[] NEW_KHWY_BX_MORE_NAME = {"星际机甲", "科幻世界", "异世奇谭", "网游侦探", "运气淘文"};

	/**
	 * 17 ids and labels against 16 WJ ids; index 3 is "20000032", WJ "20000059", 现代都市.
	 */
	public static final String[] NEW_XDCA_BX_MORE_ID = {"20000031", "20000030", "20000027", "20000032", "20000028",
			"20000024", "20000029", "20000025", "20000022", "20000023", "20000026", "20000021", "20000064", "20000065", "20000066", "20000067", "40000007"};
	public static final String[] WJ_NEW_XDCA_BX_MORE_ID = {"20000058", "20000057", "20000054", "20000059", "20000055",
			"20000051", "20000056", "20000052", "20000049", "20000050", "20000053", "20000048", "20000072", "20000073", "20000074", "20000075"};
	public static final String[] NEW_XDCA_BX_MORE_NAME = {"重生", "科幻未来", "奇幻灵异", "现代都市", "豪门世家",
			"业界精英", "时尚娱乐", "边缘恋曲", "系统网游", "修真种田", "穿越时空", "励志人生", "异能", "快穿世界", "都市甜文", "升级逆袭", "运气淘文"};

	/**
	 * 13 ids and labels against 12 WJ ids; index 0 is "21000025", WJ "21000052", 宫廷将相.
	 */
	public static final String[] NEW_GDCA_BX_MORE_ID = {"21000025", "21000021", "21000024", "21000028", "21000027",
			"21000023", "21000022", "21000026", "21000030", "21000032", "21000031", "21000029", "40000008"};
	public static final String[] WJ_NEW_GDCA_BX_MORE_ID = {"21000052", "21000048", "21000051", "21000055", "21000054",
			"21000050", "21000049", "21000053", "21000057", "21000059", "21000058", "21000056"};
	public static final String[] NEW_GDCA_BX_MORE_NAME = {"宫廷将相", "布衣生活", "武侠仙侠", "古色古香", "东方架空",
			"西方架空", "重生清穿", "穿越时空", "系统", "玄幻灵异", "天作之合", "传奇人生", "运气淘文"};

	/**
	 * 9 ids and labels against 8 WJ ids; index 1 is "22000023", WJ "22000039", 幻想未来.
	 */
	public static final String[] NEW_BHXS_BX_MORE_ID = {"22000013", "22000023", "22000015", "22000024", "22000016",
			"22000025", "22000026", "22000014", "40000009"};
	public static final String[] WJ_NEW_BHXS_BX_MORE_ID = {"22000031", "22000039", "22000033", "22000040", "22000034",
			"22000041", "22000042", "22000032"};
	public static final String[] NEW_BHXS_BX_MORE_NAME = {"重生", "幻想未来", "古色古香", "都市情缘", "穿越时空",
			"天赐良缘", "时尚娱乐", "传奇人生", "运气淘文"};

	/**
	 * 9 ids and labels against 8 WJ ids; index 0 is "23000019", WJ "23000038", 名著.
	 */
	public static final String[] NEW_YSCA_BX_MORE_ID = {"23000019", "23000022", "23000023", "23000021", "23000018",
			"23000024", "23000017", "23000020", "40000010"};
	public static final String[] WJ_NEW_YSCA_BX_MORE_ID = {"23000038", "23000041", "23000042", "23000040", "23000037",
			"23000043", "23000036", "23000039"};
	public static final String[] NEW_YSCA_BX_MORE_NAME = {"名著", "历史传奇", "无cp", "无限流", "影视", "小说", "综漫", "二次元", "运气淘文"};

	/**
	 * 9 ids and labels against 8 WJ ids; index 1 is "24000023", WJ "24000042", 西方名著.
	 */
	public static final String[] NEW_YSYQ_BX_MORE_ID = {"24000017", "24000023", "24000022", "24000021", "24000018",
			"24000019", "24000020", "24000024", "40000012"};
	public static final String[] WJ_NEW_YSYQ_BX_MORE_ID = {"24000036", "24000042", "24000041", "24000040", "24000037",
			"24000038", "24000039", "24000043"};
	public static final String[] NEW_YSYQ_BX_MORE_NAME = {"古典名著", "西方名著", "历史传奇", "无限流", "东方影视", "西方影视", "其他小说", "其他", "运气淘文"};

	/**
	 * 5 ids and labels against 4 WJ ids; index 3 is "25000014", WJ "25000024", 轻小说.
	 */
	public static final String[] NEW_ECYYQ_BX_MORE_ID = {"25000013", "25000015", "25000016", "25000014", "40000011"};
	public static final String[] WJ_NEW_ECYYQ_BX_MORE_ID = {"25000023", "25000025", "25000026", "25000024"};
	public static final String[] NEW_ECYYQ_BX_MORE_NAME = {"无限流", "少年漫", "其他动漫", "轻小说", "运气淘文"};


	/**
	 * Runs once when the process starts. Order matters: context first, then SharedPreferences,
	 * then the image loader and speech engine, then the push agent and its alias/tag setup (which
	 * reads preferences), then share-platform keys, and finally crash reporting with a strategy
	 * built from channel, version and package name.
	 */
	@Override
	public void onCreate() {

		// 程序创建的时候执行
		if(_context == null){
			// Stored before super.onCreate() so getAppContext() already returns this Application
			// during the rest of startup; the null check keeps the first stored instance if
			// onCreate is ever entered again in the same process.
			_context = this;
			// Both branches log at error level under the same tag, so only the message text tells
			// them apart in the log.
			Log.e("applicationInfos", "appcontext is null, init...");
		}else{
			Log.e("applicationInfos", "appcontext not null");
		}


		// MultiDexApplication has already installed the secondary dex files in attachBaseContext,
		// so the library classes used below are loadable by now.
		super.onCreate();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		//初始化imageloader
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		//讯飞语音
		SpeechUtility.createUtility(this, "appid=" + getString(R.string.kdxf_app_id));

		// Assigned before setUmPush, which dereferences mPushAgent; debug mode is switched off
		// before registration starts.
		mPushAgent = PushAgent.getInstance(this);
		//开启推送并设置注册的回调处理
		mPushAgent.setDebugMode(false);
		// setUmPush is called right after register returns, without waiting for either callback,
		// so the alias and tag requests do not depend on registration having succeeded.
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String s) {
			}

			@Override
			public void onFailure(String s, String s1) {

			}
		});
		// Uses the reader id known at launch. setUmPush is private and this is its only call, so a
		// user who logs in later is not aliased or tagged by this class.
		setUmPush();

		// These three calls set static share-platform keys before UMShareAPI.get(this) obtains the
		// share API for this context.
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
		UMShareAPI.get(this);

		//腾讯bugly
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
		// The crash-report strategy takes its channel from the manifest metadata read by
		// ApplicationUtils; the version and package name are added next, and initCrashReport below
		// registers the finished strategy with the debug flag off.
		strategy.setAppChannel(ApplicationUtils.getChannelFromMeta(this));

		//设置app的版本信息，改版本信息只是方便开发者查看crashlog
		String appVersionName = NetworkUtil.checkAppVersionName(this);
		// The version name comes from NetworkUtil at each launch, not from VersionName, which this
		// class never fills.
		strategy.setAppVersion(appVersionName);
		//设置app的包名
		strategy.setAppPackageName("com.fenreren.reader");

		//上报错误信息
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
	}

	/**
	 * Links this device's push registration to the current reader id twice: as an alias with the
	 * fixed alias-type literal, and as a tag. Both take getREADERID(), so both rely on
	 * sharedPreferences having been loaded in onCreate first.
	 */
	private void setUmPush() {
		// The literal type string equals ALIAS_TYPE_FENREREN's value but is written out here, so
		// the two must be kept in step by hand.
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


	/**
	 * Returns the _context stored by onCreate, and null for any call made before onCreate has run.
	 */
	public static Context getAppContext(){
		return AppContext._context;
	}

	//boolean类存储
	public static void putPreference(String key, boolean value) {
		// Each put helper opens a fresh editor and calls commit(), which writes to disk
		// synchronously on the calling thread; its success flag is not passed back to the caller.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	//int类存储
	public static void putIntPreference(String key, int value) {
		// Same commit path as the boolean version; setMainPageIndex relies on it to persist the
		// page index under "mainPageIndex".
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putFloatPreference(String key, float value) {
		// Stores a float under the key; reading the same key back with another typed getter throws
		// ClassCastException.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public static float getFloatPreference(String key, float defValue) {
		// Returns defValue when the key is absent; if the key holds a non-float value,
		// SharedPreferences throws ClassCastException instead.
		return sharedPreferences.getFloat(key, defValue);
	}

	/**
	 * get boolean preference
	 *
	 * @param key Preference Key
	 * @return BPreference
	 */
	public static boolean getBPreference(String key) {
		// Defaults to false for a missing key, which is why isNightMode reports false until
		// "whole_dn_mode" has been stored.
		return sharedPreferences.getBoolean(key, false);
	}

	//string类存储
	public static void putPreference(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The overload is picked by the argument's static type: a String lands here and a boolean
		// in the version above. Writing one key through both switches its stored type and makes
		// the other getter throw ClassCastException.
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
		// getREADERID calls this with "" as the default for "login_back_userid".
		return sharedPreferences.getString(key, defValue);
	}

	/**
	 * get Int Preference
	 *
	 * @param key Preference Key
	 * @return Int Preference
	 */
	public static int getIntPreference(String key, int defValue) {
		// getMainPageIndex passes -1, so a missing key yields the same -1 sentinel that
		// mainFragmentIndex starts with.
		return sharedPreferences.getInt(key, defValue);
	}

	/**
	 * get String preference
	 *
	 * @param key Preference Key
	 * @return String Preference
	 */
	public static String getPreference(String key) {
		// Unlike getStringPreference this always defaults to null, so callers must null-check the
		// result before using it.
		return sharedPreferences.getString(key, null);
	}


	/**
	 * 保存long本地数据
	 *
	 */
	public static void putLongPreference(String key, long time) {
		// A key written here must be read with getLongPreference; reading it as int or String
		// throws ClassCastException.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, time);
		editor.commit();
	}

	/**
	 * get long Preference
	 *
	 * @param key Preference Key
	 * @return long Preference
	 */
	public static long getLongPreference(String key) {
		// A missing key returns -1, so a stored -1 and an absent value look the same to the
		// caller.
		return sharedPreferences.getLong(key, -1);
	}
	/**
	 * Cache for getREADERID; "" means the id has not been loaded yet or none was stored.
	 */
	public static String READERID = "";

	/**
	 * 当前登录用户id，为空时从本地存储读取
	 */
	public static String getREADERID() {
		// Reads storage only while the cache is empty. If "login_back_userid" holds "12345", the
		// first call caches "12345" and later calls return it without reading; a later change in
		// storage is not seen until READERID is reset to "". While nothing is stored, every call
		// reads again.
		if ("".equals(READERID)) {
			READERID = getStringPreference("login_back_userid", "");
		}
		return READERID;
	}

	/**
	 * 黑夜模式
	 */
	public static boolean isNightMode(){
		// Reads the "whole_dn_mode" key, false when absent.
		return getBPreference("whole_dn_mode");
	}

	public static void setIsNightMode(boolean isNightMode){
	}

	public static int getMainPageIndex(){
		// -1 marks "not loaded": the first call reads "mainPageIndex", defaulting to -1. If
		// nothing was stored the field stays -1 and each call reads storage again; once
		// setMainPageIndex has run, the field answers directly.
		if(mainFragmentIndex == -1){
			mainFragmentIndex =  getIntPreference("mainPageIndex",-1);
		}
		return mainFragmentIndex;
	}
	public static void setMainPageIndex(int idx){
		// Updates the in-memory index first, then commits it, so getMainPageIndex returns the new
		// value in this process and after a restart; storing -1 makes the next read go back to
		// storage.
		mainFragmentIndex = idx;
		putIntPreference("mainPageIndex",idx);
	}
}
