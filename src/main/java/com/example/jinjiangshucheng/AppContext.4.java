package com.example.jinjiangshucheng;
import android.support.multidex.MultiDexApplication;

/**
 * 基类上下文
 */
public class AppContext extends MultiDexApplication {
    /**
     * Extending MultiDexApplication lets the app load its extra dex files before other app code
     * runs. This only happens if this class is the manifest's application class. Every value here
     * is a static final String literal, which the compiler copies into each class that reads it.
     * Changing a value means rebuilding those classes as well.
     */
    public static final String NEW_YQ_CHANNEL_GDYQ = "10000000";
    public static final String NEW_YQ_CHANNEL_DSQC = "10000001";
    public static final String NEW_YQ_CHANNEL_GDCY = "10000003";

    /**
     * The label 运气淘文 is also used by NEW_XH_BX_TWB and NEW_XC_BX_TWB under different ids. A label
     * therefore does not identify an id, and any reverse lookup must go from id to label, never
     * the other way.
     */
    public static final String NEW_XY_BX_TWB = "40000002";
    public static final String NEW_XY_BX_TWB_NAME = "运气淘文";

    /**
     * These labels have the same text as NEW_YC_CHANNEL_DSQC_NAME and NEW_YC_CHANNEL_GDCY_NAME,
     * but they belong to different ids. Java interns equal string literals, so == happens to hold
     * between two such constants. A value read from a response will not be interned, so compare
     * with equals.
     */
    public static final String NEW_YQ_CHANNEL_DSQC_NAME = "都市青春";
    public static final String NEW_YQ_CHANNEL_GDCY_NAME = "古代穿越";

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
     * NEW_XH_BX_TWB has its own id, distinct from NEW_XY_BX_TWB and NEW_XC_BX_TWB, even though all
     * three share a label.
     */
    public static final String NEW_XH_BX_TWB = "40000005";
    public static final String NEW_XH_BX_TWB_NAME = "运气淘文";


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
     * The NEW_XC_BX_ group and the NEW_SITE_XC_BX_ group further down give the same labels to two
     * separate id sets. For example, 穿越时空 is 20000026 here and 20000014 there, and 异能 is 20000064
     * here and 20000060 there. Merging or deduplicating by label would lose one of the ids.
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
    public static final String NEW_XC_BX_YN = "20000064";
    public static final String NEW_XC_BX_YN_NAME = "异能";
    public static final String NEW_XC_BX_KCSJ = "20000065";
    public static final String NEW_XC_BX_KCSJ_NAME = "快穿世界";
    public static final String NEW_XC_BX_SJNX = "20000067";
    public static final String NEW_XC_BX_SJNX_NAME = "升级逆袭";
    public static final String NEW_XC_BX_DSTW = "20000066";
    public static final String NEW_XC_BX_DSTW_NAME = "都市甜文";

    /**
     * In this group the labels are listed apart from their ids, so a label pairs with its id by
     * the shared prefix, not by position. Ids without a _NAME constant have no label in this
     * class.
     */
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

    public static final String NEW_XC_BX_TWB = "40000007";
    public static final String NEW_XC_BX_TWB_NAME = "运气淘文";
    /**
     * The ids here come in 6, 7 and 8 digits. Code handling them should treat them as opaque
     * strings, not as fixed-width numbers or one continuous numeric range.
     */
    public static final String NEW_SITE_XC_JPZS = "1700003";


    public static final String NEW_SITE_WCP_XJZZ = "29000003";
    public static final String NEW_SITE_WCP_JPZS = "29000008";
    public static final String NEW_SITE_WCP_VIPWX = "29000002";
    public static final String NEW_SUB_SITE_TRDM_JZTJ = "2700001";
    public static final String NEW_SUB_SITE_WCP_JZTJ = "29000007";
    public static final String NEW_SITE_XC_CPZZ = "20000033";
    public static final String NEW_SITE_XC_XWSD = "20000035";
    public static final String NEW_SITE_XC_QLTJ = "20000034";
    public static final String NEW_SITE_WCP_BJTJ = "29000001";
    public static final String NEW_SITE_WCP_YEAR_RANK = "29000006";
    public static final String NEW_SITE_WCP_SEASON_RANK = "29000005";
    public static final String NEW_SITE_WCP_MONTH_RANK = "29000004";

    /**
     * NEW_SITE_XC_BX_XDDS has its label in NEW_SITE_XC_BX_XDDS_NAME, declared further down next to
     * NEW_SITE_XC_BX_YN_NAME, not beside it.
     */
    public static final String NEW_SITE_XC_BX_XDDS = "20000020";
    public static final String NEW_SUB_SITE_XC_JZTJ = "1700001";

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


    public static final String NEW_SITE_XC_BX_YN_NAME = "异能";
    public static final String NEW_SITE_XC_BX_XDDS_NAME = "现代都市";
    public static final String NEW_SITE_XC_BX_YN = "20000060";

    public static final String NEW_SUB_SITE_TRYS_JZTJ = "1400001";
    public static final String NEW_SUB_SITE_BH_JZTJ = "1800001";
    public static final String NEW_SUB_SITE_GC_JZTJ = "1600001";
    public static final String NEW_SUB_SITE_TC_JZTJ = "1900001";

    public static final String NEW_SUB_CHANNEL_GC_JZTJ = "1100009";
    public static final String NEW_SUB_CHANNEL_GY_JZTJ = "1100001";
    public static final String NEW_SUB_CHANNEL_HY_JZTJ = "1300001";
    public static final String NEW_SUB_CHANNEL_KH_JZTJ = "1100011";
    public static final String NEW_SUB_CHANNEL_XH_JZTJ = "1100010";
    public static final String NEW_SUB_CHANNEL_XY_JZTJ = "1200001";


    public static final String NEW_SITE_XC_BX_YJJY = "20000012";
    public static final String NEW_SITE_XC_BX_YJJY_NAME = "业界精英";
    public static final String NEW_SITE_XC_BX_XZZT = "20000011";
    public static final String NEW_SITE_XC_BX_XZZT_NAME = "修真种田";
    public static final String NEW_SITE_XC_BX_LZRS = "20000009";
    public static final String NEW_SITE_XC_BX_LZRS_NAME = "励志人生";
    public static final String NEW_SITE_XC_VIPSX = "20000008";
    public static final String NEW_SITE_XC_MONTH_RANK = "20000004";
    public static final String NEW_SITE_XC_SEASON_RANK = "20000005";
    public static final String NEW_SITE_XC_YEAR_RANK = "20000006";
    public static final String NEW_SITE_XC_RDTJ = "20000007";
    public static final String NEW_SITE_XC_BJTJ = "20000001";
    public static final String NEW_SITE_XC_VIPWX = "20000002";
    public static final String NEW_SITE_XC_XJZZ = "20000003";


    public static final String NEW_SITE_TRYS_YEAR_RANK = "24000006";
    public static final String NEW_SITE_TRYS_XJZZ = "24000003";
    public static final String NEW_SITE_TRYS_XXZP = "24000027";
    public static final String NEW_SITE_TRYS_VIPWX = "24000002";


    //      月度
    public static final String NEW_YC_RANK_YB = "700003";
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
     * The YC channel ids run in steps of one from 11000000 to 11000011, each followed by its
     * label.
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
     * This group repeats the twelve NEW_YC_CHANNEL_ labels in the same order, with ids continuing
     * from 11000012 to 11000023. For example, 古代言情 is 11000000 above and 11000012 here. A list
     * built from both groups shows each label twice, so the id is what tells the entries apart.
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
     * Each NEW_YQ_BOOKSTORE_ id has a NEW_YC_BOOKSTORE_ counterpart with the identical label and a
     * different id. For example, vip金榜 is 2900001 here and 2900003 below. A label alone cannot
     * select between the two sets.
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



}
