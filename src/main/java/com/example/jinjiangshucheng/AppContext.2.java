package com.example.jinjiangshucheng;

import android.support.multidex.MultiDexApplication;

/**
 * Application subclass for the whole process. Extending MultiDexApplication makes the support
 * library install the secondary dex files when the base context is attached, so the app can go
 * past the single-dex method limit. This class also holds the channel and category ids below. They
 * are all String values, so compare them with equals, never with ==.
 */
public class AppContext extends MultiDexApplication {
    /**
     * 新频道标识.
     */
    public static final String NEW_CHANNEL_HXXY = "1300000";
    public static final String NEW_CHANNEL_HXXY_NAME = "幻想现言";
    public static final String NEW_CHANNEL_KHWY = "1100008";
    public static final String NEW_CHANNEL_KHWY_NAME = "科幻网游";
    public static final String NEW_CHANNEL_XHQH = "1100007";
    public static final String NEW_CHANNEL_XHQH_NAME = "玄幻奇幻";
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
     * The JPZS ids also have seven digits: 1200003 here, and 1300003, 1100003, 1100013 and 1100014
     * further down. They sit apart from the eight-digit per-channel ranges.
     */
    public static final String NEW_CHANNEL_XY_JPZS = "1200003";

    /**
     * The TWB ids share the 3000000x range, one suffix per channel: GY 1, XY 2, HX 3, XH 5, KH 6,
     * XC 7, TC 10, TRDM 11, TRYS 12. A new entry must not reuse a suffix that is already taken
     * here.
     */
    public static final String NEW_CHANNEL_XY_TWB = "30000002";
    public static final String NEW_CHANNEL_XC_TWB=  "30000007";
    public static final String NEW_CHANNEL_TC_TWB=  "30000010";
    public static final String NEW_CHANNEL_TRYS_TWB=  "30000012";
    public static final String NEW_CHANNEL_HX_TWB = "30000003";
    public static final String NEW_CHANNEL_GY_TWB = "30000001";
    /**
     * The three BX_TWB ids (40000004, 40000008, 40000011) all carry the same name 运气淘文. A display
     * name therefore does not pick out a single id, so map from id to name and never the other
     * way.
     */
    public static final String NEW_GDCY_BX_TWB = "40000004";
    public static final String NEW_GDCY_BX_TWB_NAME = "运气淘文";
    public static final String NEW_CHANNEL_KH_TWB = "30000006";
    public static final String NEW_CHANNEL_XH_TWB = "30000005";
    public final static String NEW_ECYYQ_BX_TWB="40000011";
    public static final String NEW_ECYYQ_BX_TWB_NAME = "运气淘文";
    public final static String NEW_CHANNEL_TRDM_TWB="30000011";

    public  final  static  String NEW_GC_BX_TWB="40000008";
    public static final String NEW_GC_BX_TWB_NAME = "运气淘文";

    /**
     * Each eight-digit group starts with a two-digit channel prefix: HY 16, XY 15, GY 14, GDCY 17,
     * XH 18, KH 19, GC 21, ECYYQ 25. Low suffixes mostly line up across groups. In HY, GY, XH, KH
     * and XY, suffixes 04, 05 and 06 are the month, season and year ranks, for example 16000004,
     * 14000004 and 18000004.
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
    public static final String NEW_CHANNEL_HY_RDTJ = "16000007";

    public static final String NEW_CHANNEL_HY_VIPSX = "16000008";

    /**
     * The XWSD suffix is not the same in every group: it is 35 here and in XY, 27 in GY and 25 in
     * XH. Refer to each id by its constant, not by joining a prefix to a fixed suffix.
     */
    public static final String NEW_CHANNEL_HY_XWSD="16000035";
    /**
     * The BX ids here run from 09 to 16 and then from 27 to 30. CPZZ (25) and QLTJ (26) sit
     * between those two runs.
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
    public  static final  String NEW_CHANNEL_HY_CPZZ="16000025";
    public static final  String NEW_CHANNEL_HY_QLTJ="16000026";
    public static final  String NEW_CHANNEL_HY_BX_DSJK="16000028";
    public static final  String NEW_CHANNEL_HY_BX_DSJK_NAME="都市架空";
    public static final  String NEW_CHANNEL_HY_BX_SJNX="16000027";
    public static final  String NEW_CHANNEL_HY_BX_SJNX_NAME="升级逆袭";
    public static final  String NEW_CHANNEL_HY_BX_TSNL="16000029";
    public static final  String NEW_CHANNEL_HY_BX_TSNL_NAME="特殊能力";
    public static final  String NEW_CHANNEL_HY_BX_XTKJ="16000030";
    public static final  String NEW_CHANNEL_HY_BX_XTKJ_NAME="系统空间";
    /**
     * This is a seven-digit value among the eight-digit 16 group.
     */
    public static final String NEW_CHANNEL_HY_JPZS = "1300003";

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
     * This id is in the 25 range of the ECYYQ group, even though it is declared among the GY
     * constants.
     */
    public final static String NEW_ECYYQ_BX_QXS="25000014";
    public final static String NEW_ECYYQ_BX_QXS_NAME="轻小说";
    public final static String NEW_GY_BX_BYSH="14000018";
    public final static String NEW_GY_BX_BYSH_NAME="布衣生活";
    /**
     * This holds 14000024, while NEW_CHANNEL_GY_BX_CQ above holds 14000016. They are different
     * ids, and only the latter has a _NAME constant.
     */
    public final static String NEW_GY_BX_CQ="14000024";
    public static final  String NEW_CHANNEL_GY_QLTJ="14000026";
    public static final  String NEW_CHANNEL_GY_CPZZ="14000025";

    public static final  String NEW_CHANNEL_GY_XWSD="14000027";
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
    public static final String NEW_CHANNEL_GY_RDTJ = "14000007";
    public static final String NEW_CHANNEL_GY_VIPSX = "14000008";

    /**
     * The GDCY names repeat several GY names (女尊女强, 天作之合, 布衣生活, 宫廷侯爵) under different ids. A name
     * alone does not tell which channel an item belongs to.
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
     * These are not in numeric order: HXWL is 18000011, while DSQH above it is 18000012.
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
    public static final String NEW_CHANNEL_XH_XWSD="18000025";
    public static final String NEW_CHANNEL_XH_JPZS = "1100013";
    public final static String NEW_CHANNEL_KH_JPZS="1100014";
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
     * These KH constants reuse constant names from other groups, but their _NAME values differ
     * (科幻世界, 星际机甲, 异世奇谭, 网游侦探). Go by the value, not by the constant name.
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
     * KH puts QLTJ at 17 rather than the 26 used in HY, GY and XY, and RDTT takes 18.
     */
    public static final String NEW_CHANNEL_KH_QLTJ="19000017";
    public static final  String NEW_CHANNEL_KH_RDTT="19000018";

    /**
     * The GC ids run from 21000021 to 21000032 with no gaps. 布衣生活 and 天作之合 also appear as names in
     * GY and GDCY under other ids.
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

    public final static  String NEW_ECYYQ_BX_QTDM="25000016";
    public final static  String NEW_ECYYQ_BX_QTDM_NAME="其他动漫";
    public final static  String NEW_ECYYQ_BX_SNM="25000015";
    public final static  String NEW_ECYYQ_BX_SNM_NAME="少年漫";
    public final static   String NEW_ECYYQ_BX_WXL="25000013";
    public final static   String NEW_ECYYQ_BX_WXL_NAME="无限流";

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
    public static final String NEW_CHANNEL_XY_RDTJ = "15000007";
    public static final String NEW_CHANNEL_XY_VIPSX = "15000008";
    public static final String NEW_CHANNEL_XY_CPZZ = "15000025";
    public static final String NEW_CHANNEL_XY_QLTJ = "15000026";
    public static final String NEW_CHANNEL_XY_XWSD = "15000035";
    /**
     * The XY BX ids run from 09 to 16 and then from 27 to 30. The suffixes 25, 26 and 35 in
     * between are CPZZ, QLTJ and XWSD, so a new BX entry needs a free suffix outside those.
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
}
