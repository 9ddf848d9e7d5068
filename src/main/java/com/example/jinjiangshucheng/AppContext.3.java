package com.example.jinjiangshucheng;

import android.support.multidex.MultiDexApplication;

/**
 * Extending MultiDexApplication loads the secondary dex files before other app code runs, which
 * older Android versions need once the app spans more than one dex file. Every field here is a
 * static final String literal, so the compiler copies its value into each class that reads it;
 * after changing a value, rebuild those classes too.
 */
public class AppContext extends MultiDexApplication {

    /**********
     * 排行榜
     */

    /**
     * 月度排行
     */
    public static final String NEW_SITE_BH_MONTH_RANK="22000004";
    /**
     * Month-rank ids share the suffix 000004 and differ only in the site prefix. For example,
     * 21000004 and 22000004 differ only in their first two digits.
     */
    public static final String NEW_SITE_GC_MONTH_RANK="21000004";
    public static final String NEW_SITE_TC_MONTH_RANK="23000004";
    public static final String NEW_SITE_TRYS_MONTH_RANK="24000004";
    /**
     * Index rank ids are six digits and step by 5: 700000, 700005, 700010, 700015, 700025 and
     * 700030.
     */
    public static final String NEW_INDEX_RANK_YB="700000";
    public static final String NEW_SITE_TRDM_MONTH_RANK="25000004";
    /**
     * This is the display name for NEW_INDEX_CHANNEL_TRYS ("9000007"), which is declared much
     * further down. If either value changes, check the other.
     */
    public static final String NEW_INDEX_CHANNEL_TRYS_NAME ="衍生言情";
    /**
     * At 9000011 this is the highest channel id, one past the 9000000 to 9000010 run declared
     * below.
     */
    public static final String NEW_INDEX_CHANNEL_CRCA ="9000011";
    public static final String NEW_INDEX_CHANNEL_CRCA_NAME ="衍生纯爱";

    /**
     * 月度排行
     */
    public static final String NEW_INDEX_RANK_YB_NAME ="月度排行";
    public static final String NEW_INDEX_RANK_JB ="700005";
    public static final String NEW_INDEX_RANK_JB_NAME ="季度排行";
    public static final String NEW_INDEX_RANK_BNB ="700010";
    public static final String NEW_INDEX_RANK_BNB_NAME ="半年排行";
    /**
     * 封面推荐
     */
    public static final String NEW_INDEX_BOOKSTORE_FMTJ="6000000";
    /**
     * Bookstore ids are seven-digit multiples of 100000: 2900000, 3000000, 4000000, 5000000 and
     * 6000000.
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
     * The same list name sits at a different suffix on each site, so an id cannot be built by
     * swapping the prefix. For example, QLTJ is 21000034 here, 22000017 for BH, 23000026 for TC,
     * 24000026 for TRYS and 25000018 for TRDM.
     */
    public static final String NEW_SITE_GC_QLTJ="21000034";
    public static final String NEW_SITE_GC_RDTJ="21000007";

    /**
     * JPZS ids have seven digits and do not carry the eight-digit site prefix: 1800003, 1600003,
     * 1900003, 1400003 and 2700003.
     */
    public static final String NEW_SITE_BH_JPZS="1800003";
    public static final String NEW_SITE_BH_VIPWX="22000002";
    public static final String NEW_SITE_BH_QLTJ="22000017";
    public static final String NEW_SITE_BH_VIPQT="22000018";
    public static final String NEW_SITE_BH_RDTJ="22000007";
    public static final String NEW_SITE_BH_VIPSX="22000008";

    public static final String NEW_SITE_GC_JPZS="1600003";

    public static final String NEW_SITE_GC_VIPWX="21000002";

    public static final String NEW_SITE_GC_XWSD="21000035";
    public static final String NEW_SITE_GC_VIPSX="21000008";
    /**
     * TWB ids sit outside the site prefixes: 30000008 here, and 40000001, 40000003 and 40000006
     * elsewhere.
     */
    public static final String NEW_SITE_GC_TWB="30000008";


    public static final String NEW_SITE_TC_JPZS="1900003";
    public static final String NEW_SITE_TC_VIPWX="23000002";
    public static final String NEW_SITE_TC_XXZP="23000027";
    public static final String NEW_SITE_TC_CPZZ="23000025";
    public static final String NEW_SITE_TC_QLTJ="23000026";
    public static final String NEW_SITE_TC_VIPSX="23000008";
    public static final String NEW_SITE_TC_RDTJ="23000007";


    /**
     * These ids run from 22000009 to 22000022 but are declared out of numeric order. Declaration
     * order carries no meaning, so place new entries by value.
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
     * Across all five site prefixes, suffix 000001 is BJTJ, 000002 VIPWX, 000003 XJZZ, 000005
     * season, 000006 year, 000007 RDTJ and 000008 VIPSX.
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
     * These suffixes, 26 for QLTJ and 25 for CPZZ, match TC and not GC or BH.
     */
    public static final String NEW_SITE_TRYS_QLTJ="24000026";
    public static final String NEW_SITE_TRYS_VIPSX="24000008";
    public static final String NEW_SITE_TRYS_CPZZ="24000025";
    public static final String NEW_SITE_TRYS_RDTJ="24000007";
    //季度最佳
    public static final String NEW_SITE_TRYS_SEASON_RANK="24000005";


    /**
     * These ids run from 24000009 to 24000016, declared out of numeric order.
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


    public static final String NEW_SITE_GC_BX_BYSH="21000009";
    public static final String NEW_SITE_GC_BX_BYSH_NAME="布衣生活";


    /**
     * These ids run from 16000017 to 16000034. 16000017 (ZSCS) is declared last, and the TWB entry
     * uses 40000003 instead.
     */
    public static final String NEW_HY_BX_CYSK="16000018";
    /**
     * Display names are not unique: "穿越时空" also labels NEW_SITE_BH_BX_CYSK and
     * NEW_SITE_GC_BX_CYSK, so a name cannot be mapped back to a single id.
     */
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

    public static final String NEW_HY_BX_TWB="40000003";
    /**
     * "运气淘文" labels three different ids: 40000001 (NEW_GY_BX_TWB), 40000003 (here) and 40000006
     * (NEW_KH_BX_TWB).
     */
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
     * These ids run from 21000009 (BYSH, declared above) to 21000020.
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


    public static final String NEW_SITE_TRDM_XJZZ="25000003";

    public static final String NEW_SITE_TRDM_JPZS="2700003";

     /**
      * VIPWX, XJZZ, RDTJ and VIPSX keep the shared suffixes 02, 03, 07 and 08, while CPZZ and QLTJ
      * use 17 and 18 here.
      */
     public static final String NEW_SITE_TRDM_VIPWX="25000002";
    public static final String NEW_SITE_TRDM_BX_WXL="25000009";
    public static final String NEW_SITE_TRDM_BX_WXL_NAME="无限流";
    public static final String NEW_SITE_TRDM_BX_JJM="25000010";
    public static final String NEW_SITE_TRDM_BX_JJM_NAME="少年漫";
    public static final String NEW_SITE_TRDM_BX_QTDM="25000012";
    public static final String NEW_SITE_TRDM_BX_QTDM_NAME="轻小说";
    public static final String NEW_SITE_TRDM_BX_SNM="25000011";
    public static final String NEW_SITE_TRDM_BX_SNM_NAME="其他动漫";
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
     * These ids run from 23000009 to 23000016, one per category, each followed by its display
     * name.
     */
    public static final String NEW_SITE_TC_BX_LSCQ="23000014";
    public static final String NEW_SITE_TC_BX_LSCQ_NAME="历史传奇";

    public static final String NEW_SITE_TC_BX_MZ="23000011";
    public static final String NEW_SITE_TC_BX_MZ_NAME="名著";

    public static final String NEW_SITE_TC_BX_QTDM="23000012";
    public static final String NEW_SITE_TC_BX_QTDM_NAME="二次元";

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
     * Channel ids run from 9000000 to 9000011, one per channel, each paired with a _NAME constant.
     * The name for 9000007 is declared at the top of the class.
     */
    public static final String NEW_INDEX_CHANNEL_BHXS_NAME="百合小说";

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
     * Its display name, NEW_INDEX_CHANNEL_TRYS_NAME, is declared near the top of the class.
     */
    public static final String NEW_INDEX_CHANNEL_TRYS="9000007";

    public static final String NEW_INDEX_CHANNEL_TRDM="9000006";
    public static final String NEW_INDEX_CHANNEL_TRDM_NAME="二次元言情";



    /**********
     * 新古言频道
     */

    public static final String NEW_GY_BX_GXGS="14000017";
    /**
     * These ids are 14000017 and 14000019 to 14000023, with TWB at 40000001.
     */
    public static final String NEW_GY_BX_GXGS_NAME="古香古色";

    public static final String NEW_GY_BX_WXXS="14000019";
    public static final String NEW_GY_BX_WXXS_NAME="天作之合";

    public static final String NEW_GY_BX_CQ_NAME="传奇武侠";

    public static final String NEW_GY_BX_JKLS="14000022";
    public static final String NEW_GY_BX_JKLS_NAME="架空历史";

    public static final String NEW_GY_BX_CS="14000021";
    public static final String NEW_GY_BX_CS_NAME="重生";

    public static final String NEW_GY_BX_GTHJ="14000020";
    public static final String NEW_GY_BX_GTHJ_NAME="宫廷侯爵";

    public static final String NEW_GY_BX_NZNQ="14000023";
    public static final String NEW_GY_BX_NZNQ_NAME="女尊女强";

    public static final String NEW_GY_BX_TWB="40000001";
    public static final String NEW_GY_BX_TWB_NAME="运气淘文";



    /**********
     * 科幻频道
     */

    public static final String NEW_KH_BX_KXHX="19000013";
    /**
     * These ids run from 19000013 to 19000016, with TWB at 40000006.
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

}
