package com.example.jinjiangshucheng;

import android.support.multidex.MultiDexApplication;

/**
 * application, to save global status
 */
public class AppContext extends MultiDexApplication{

	/**
	 * Unlike every other field here, these are mutable and not final. Until some code assigns
	 * them, VersionCode reads 0 and VersionName reads null.
	 */
	public static int VersionCode;
	public static String VersionName;

	/**
	 * Broadcast action strings. Sender and receiver must use identical text, so changing a value
	 * here breaks any registration still built with the old text.
	 */
	public static final String WHOLE_DAY_NIGHT_MODE = "whole_day_night_mode_recevier";//昼夜模式变更广播
	public static final String REFRESH_USER_CENTER_RECEIVER_ACTION = "refresh_user_center_receiver_action";//刷新个人中心界面
	/**
	 * These three carry a dotted prefix and the others do not. Matching is on the whole string, so
	 * the prefix is part of the action.
	 */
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
	 * 100*1024 evaluates to 102400. As a static final int it is a compile-time constant, so other
	 * classes compile the value in and must be rebuilt to see a change; the same holds for every
	 * static final String here.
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
	 * Ad parameters are strings, not numbers. Compare them with equals(), since == on strings
	 * tests identity.
	 */
	public static final String S2S_AD = "5";


	/**
	 * These rank IDs step by 5 from 700001 to 700016, then jump to 700026, so no ID can be
	 * computed from its neighbour. The YS set below follows the same pattern offset by 3 (700004
	 * to 700034).
	 */
	public static final String NEW_YQ_RANK_YB = "700001";//月榜
	public static final String NEW_YQ_RANK_JB = "700006";//季榜
	public static final String NEW_YQ_RANK_BNB = "700011";//半年榜
	public static final String NEW_YQ_RANK_CSD = "700016";//长生殿
	public static final String NEW_YQ_RANK_XJZZ = "700026";//新晋作者
	public static final String NEW_YQ_RANK_ZZPH = "700031";//驻站排行

	/**
	 * The display names match the YS ones below but are held in separate fields, so editing one
	 * set leaves the other unchanged.
	 */
	public static final String NEW_YQ_RANK_YB_NAME = "月度排行";//月榜
	public static final String NEW_YQ_RANK_JB_NAME = "季度排行";//季榜
	public static final String NEW_YQ_RANK_BNB_NAME = "半年排行";//半年榜
	public static final String NEW_YQ_RANK_CSD_NAME = "长生殿";//长生殿
	public static final String NEW_YQ_RANK_XJZZ_NAME = "新晋作者";//新晋作者
	public static final String NEW_YQ_RANK_ZZPH_NAME = "驻站排行";//驻站排行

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
	public static final String NEW_YSYQ_BX_GDMZ = "24000017";//古典名著
	public static final String NEW_YSYQ_BX_DFYS = "24000018";//东方影视
	public static final String NEW_YSYQ_BX_XFYS = "24000019";//西方影视
	public static final String NEW_YSYQ_BX_QTXS = "24000020";//其他小说
	public static final String NEW_YSYQ_BX_WXL = "24000021";//无限流
	public static final String NEW_YSYQ_BX_LSCQ = "24000022";//历史传奇
	public static final String NEW_YSYQ_BX_XFMQ = "24000023";//西方名著
	public static final String NEW_YSYQ_BX_QT = "24000024";//其他

	public static final String NEW_YSYQ_BX_TWB_NAME = "运气淘文";
	public static final String NEW_YSYQ_BX_GDMZ_NAME = "古典名著";
	public static final String NEW_YSYQ_BX_DFYS_NAME = "东方影视";
	public static final String NEW_YSYQ_BX_XFYS_NAME = "西方影视";
	public static final String NEW_YSYQ_BX_QTXS_NAME = "其他小说";
	public static final String NEW_YSYQ_BX_WXL_NAME = "无限流";
	public static final String NEW_YSYQ_BX_LSCQ_NAME = "历史传奇";
	/**
	 * The ID field for this tag ends in XFMQ while this display-name field ends in XFMZ, so the
	 * pair cannot be matched by a shared suffix.
	 */
	public static final String NEW_YSYQ_BX_XFMZ_NAME = "西方名著";
	public static final String NEW_YSYQ_BX_QT_NAME = "其他";

	//==========================================衍生频道=============================================
	public static final String NEW_YS_CHANNEL_TRDM = "13000000";//二次元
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
	/**
	 * Pairs with NEW_YS_CHANNEL_YSCAWJ even though the middle letters of the two field names
	 * differ.
	 */
	public static final String NEW_YS_CHANNEL_YACAWJ_NAME = "衍生纯爱完结";//衍生纯爱完结

	//==========================================衍生大类=============================================
	public static final String NEW_YS_GC_ECYYQ = "13000006";//二次元
	public static final String NEW_YS_GC_YSYQ = "13000007 ";//衍生言情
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
	public static final String NEW_YS_BOOKSTORE_BWP = "3000004";//霸王票周榜
	public static final String NEW_YS_BOOKSTORE_DZZP = "4000004";//读者栽培榜
	public static final String NEW_YS_BOOKSTORE_QLTJ = "5000004";//强力推荐
	public static final String NEW_YS_BOOKSTORE_FMTJ = "6000004";//封面推荐

	public static final String NEW_YS_BOOKSTORE_VIP_NAME = "vip金榜";//VIP金榜
	public static final String NEW_YS_BOOKSTORE_BWP_NAME = "霸王票周榜";//霸王票周榜
	public static final String NEW_YS_BOOKSTORE_DZZP_NAME = "读者栽培榜";//读者栽培榜
	/**
	 * The label shown to users is the field value, not the trailing comment. This one reads vip强推,
	 * and the VIP list label above is in lower case.
	 */
	public static final String NEW_YS_BOOKSTORE_QLTJ_NAME = "vip强推";//强力推荐
	public static final String NEW_YS_BOOKSTORE_FMTJ_NAME = "封面推荐";//封面推荐

	//==============================================衍生纯爱标签===================================================
	public static final String NEW_YSCA_BX_YS = "23000018";//影视
	public static final String NEW_YSCA_BX_MZ = "23000019";//名著
	public static final String NEW_YSCA_BX_ECY = "23000020";//二次元
	public static final String NEW_YSCA_BX_WXL = "23000021";//无限流
	public static final String NEW_YSCA_BX_LSCQ = "23000022";//历史传奇
	public static final String NEW_YSCA_BX_WCP = "23000023";//无cp
	public static final String NEW_YSCA_BX_XS = "23000024";//小说
	/**
	 * Declared last but numerically the lowest of this tag set, so declaration order does not
	 * follow ID order.
	 */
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
	/**
	 * The channel block has no ID field for this name; its ID appears only in the category block
	 * below as NEW_YQ_GC_GDYQ.
	 */
	public static final String NEW_YQ_CHANNEL_GDYQ_NAME = "古代言情";
	public static final String NEW_YQ_CHANNEL_XYWJ_NAME = "现言完结";
	public static final String NEW_YQ_CHANNEL_YSYQWJ_NAME = "衍生言情完结";
	public static final String NEW_YQ_CHANNEL_GYWJ_NAME = "古言完结";
	public static final String NEW_YQ_CHANNEL_WJBJBY_NAME = "完结半价包月";

	//==========================================言情大类=============================================
	public static final String NEW_YQ_GC_GDYQ = "10000012";//古代言情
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
	public static final String WJ_NEW_GC_BX_DFJK = "21000054";
	public static final String WJ_NEW_GC_BX_GSGX = "21000055";
	public static final String WJ_NEW_GC_BX_CQRS = "21000056";
	public static final String WJ_NEW_GC_BX_BYSH = "21000048";
	public static final String WJ_NEW_GC_BX_CSQC = "21000049";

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

	public static final String WJ_NEW_CHANNEL_XH_BX_DFCQ = "18000026";
	public static final String WJ_NEW_CHANNEL_XH_BX_XXQY = "18000027";
	public static final String WJ_NEW_CHANNEL_XH_BX_HXWL = "18000028";
	public static final String WJ_NEW_CHANNEL_XH_BX_DSQH = "18000029";
	public static final String WJ_NEW_CHANNEL_XH_BX_XZSJ = "18000030";
	public static final String WJ_NEW_CHANNEL_XH_BX_LYSG = "18000031";
	public static final String WJ_NEW_CHANNEL_XH_BX_XFHX = "18000032";
	public static final String WJ_NEW_CHANNEL_XH_BX_YSCS = "18000033";

	public static final String WJ_NEW_CHANNEL_KH_BX_DFCQ = "19000019";
	public static final String WJ_NEW_CHANNEL_KH_BX_XXQY = "19000020";
	public static final String WJ_NEW_CHANNEL_KH_BX_LZRS = "19000021";
	public static final String WJ_NEW_CHANNEL_KH_BX_SDQY = "19000022";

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

	public static final String WJ_NEW_BH_BX_CSCY = "22000031";
	public static final String WJ_NEW_BH_BX_CQRS = "22000032";
	public static final String WJ_NEW_BH_BX_GSGX = "22000033";
	public static final String WJ_NEW_BH_BX_CYSK = "22000034";
	public static final String WJ_NEW_BH_BX_DSQY = "22000040";
	public static final String WJ_NEW_BH_BX_TCLY = "22000041";
	public static final String WJ_NEW_BH_BX_SSYL = "22000042";
	public static final String WJ_NEW_BH_BX_HXWL = "22000039";

	public static final String WJ_NEW_CHANNEL_GC_BX_ZSCS = "17000028";
	public static final String WJ_NEW_CHANNEL_GC_BX_CYSK = "17000029";
	public static final String WJ_NEW_CHANNEL_GC_BX_LZRS = "17000030";
	public static final String WJ_NEW_CHANNEL_GC_BX_SDQY = "17000031";
	public static final String WJ_NEW_CHANNEL_GC_BX_KCXT = "17000032";
	public static final String WJ_NEW_CHANNEL_GC_BX_YYSL = "17000033";
	public static final String WJ_NEW_CHANNEL_GC_BX_HXCQ = "17000034";
	public static final String WJ_NEW_CHANNEL_GC_BX_ZTRC = "17000035";

	public static final String WJ_NEW_CHANNEL_GY_BX_GXGS = "14000028";
	public static final String WJ_NEW_CHANNEL_GY_BX_BYSH = "14000029";
	public static final String WJ_NEW_CHANNEL_GY_BX_CQ = "14000030";
	public static final String WJ_NEW_CHANNEL_GY_BX_GTHJ = "14000031";
	public static final String WJ_NEW_CHANNEL_GY_BX_CS = "14000032";
	public static final String WJ_NEW_CHANNEL_GY_BX_JKLS = "14000033";
	public static final String WJ_NEW_CHANNEL_GY_BX_NZNQ = "14000034";
	public static final String WJ_NEW_CHANNEL_GY_BX_WXXS = "14000035";

	public static final String WJ_NEW_ECYYQ_BX_WXL = "25000023";
	public static final String WJ_NEW_ECYYQ_BX_QXS = "25000024";
	public static final String WJ_NEW_ECYYQ_BX_SNM = "25000025";
	public static final String WJ_NEW_ECYYQ_BX_QTDM = "25000026";

}
