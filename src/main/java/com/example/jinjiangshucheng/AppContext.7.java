package com.example.jinjiangshucheng;

import android.support.multidex.MultiDexApplication;

/**
 * Holds static lookup tables of channel, rank, and sub-channel IDs and their display names.
 */
public class AppContext extends MultiDexApplication {
    /**
     * Display names with no ID array in this class. The first ten match NEW_CATEGORY_CHANNE_NAMES
     * in order; the last two are completed-work lists.
     */
    public static final String[] NEW_YC_CHANNEL_NAMES = {"古代言情", "都市青春", "幻想现言", "古代穿越", "玄幻奇幻", "科幻网游", "现代纯爱", "古代纯爱", "百合小说", "无CP", "言情完结", "纯爱完结"};

    /**
     * Index-aligned with NEW_CA_TOTAL_NAMES (5 entries each).
     */
    public static final String[] NEW_CA_TOTAL_IDS = {"2900002", "5000002", "6000002", "3000002", "4000002"};
    public static final String[] NEW_CA_TOTAL_NAMES = {"vip金榜", "vip强推", "封面推荐", "霸王票周榜", "读者栽培榜"};
    /**
     * Index-aligned with NEW_CA_OTHER_RANKS_NAMES (6 entries each).
     */
    public static final String[] NEW_CA_OTHER_RANKS_IDS = {"700002", "700007", "700012", "700017", "700027", "700032"};
    public static final String[] NEW_CA_OTHER_RANKS_NAMES = {"月度排行", "季度排行", "半年排行", "长生殿", "新晋作者", "驻站排行"};
    /**
     * Index-aligned with NEW_CA_CHANNEL_NAMES (8 each).
     */
    public static final String[] NEW_CA_CHANNEL_IDS = {"12000000", "12000001", "12000002", "12000003", "12000004", "12000005", "12000006", "12000007"};
    public static final String[] NEW_CA_CHANNEL_NAMES = {"现代纯爱", "古代纯爱", "百合小说", "衍生纯爱", "现代纯爱完结", "古代纯爱完结", "无CP", "衍生纯爱完结"};

    /**
     * Mirrors the CA totals: the same names at the same positions, with each ID ending in 4
     * instead of 2 (2900002 becomes 2900004).
     */
    public static final String[] NEW_YS_TOTAL_IDS = {"2900004", "5000004", "6000004", "3000004", "4000004"};
    public static final String[] NEW_YS_TOTAL_NAMES = {"vip金榜", "vip强推", "封面推荐", "霸王票周榜", "读者栽培榜"};
    /**
     * The CA IDs plus 2 (700002 becomes 700004), paired with the same six names.
     */
    public static final String[] NEW_YS_OTHER_RANKS_IDS = {"700004", "700009", "700014", "700019", "700029", "700034"};
    public static final String[] NEW_YS_OTHER_RANKS_NAMES = {"月度排行", "季度排行", "半年排行", "长生殿", "新晋作者", "驻站排行"};
    /**
     * Listed in display order, not numeric order (13000002 first). Keep it aligned with
     * NEW_YS_CHANNEL_NAMES (6 each).
     */
    public static final String[] NEW_YS_CHANNEL_IDS = {"13000002", "13000001", "13000000", "13000003","13000004","13000005"};
    public static final String[] NEW_YS_CHANNEL_NAMES = {"衍生纯爱", "衍生言情", "二次元言情", "无CP", "衍生言情完结", "衍生纯爱完结"};
    /**
     * Each entry here is the first ID of one sub-channel array below, in the same order as its
     * name. For example, 1900000 opens NEW_SUB_SITE_TC_IDS and 2700000 opens
     * NEW_SUB_SITE_TRDM_IDS. This array and NEW_CATEGORY_CHANNE_NAMES must both stay at 13
     * entries.
     */
    public static final String[] NEW_CATEGORY_CHANNEL_IDS = {"1100000", "1200000", "1300000", "1100006", "1100007", "1100008", "1700000", "1600000", "1800000", "2800000", "1900000", "1400000", "2700000"};
    public static final String[] NEW_CATEGORY_CHANNE_NAMES = {"古代言情", "都市青春", "幻想现言", "古代穿越", "玄幻奇幻", "科幻网游", "现代纯爱", "古代纯爱", "百合小说", "无CP", "衍生纯爱", "衍生言情", "二次元言情"};
    //子频道  古言
    public static final String[] NEW_SUB_CHANNEL_GY_IDS = {"1100000", "1100001", "1100003", "14000007", "14000008", "30000001", "14000025", "14000026", "14000027"};
    /**
     * Six rank IDs running 14000001 to 14000006. Each RAKNS array below follows the same six-step
     * pattern under its own prefix.
     */
    public static final String[] NEW_SUB_CHANNEL_GY_RAKNS_IDS = {"14000001", "14000002", "14000003", "14000004", "14000005", "14000006"};
    /**
     * Order follows the names array, not numeric order: 14000011 comes before 14000009. Reordering
     * one array without the others pairs IDs with the wrong names.
     */
    public static final String[] NEW_SUB_CHANNEL_GY_BX_IDS = {"14000011", "14000015", "14000014", "14000010", "14000009", "14000012", "14000013", "14000016"};
    /**
     * Same length as NEW_SUB_CHANNEL_GY_BX_IDS and NEW_SUB_CHANNEL_GY_BX_NAMES (8 each). Keep the
     * three arrays in the same order so one index selects a matching ID, WJ_ ID and name.
     */
    public static final String[] WJ_NEW_SUB_CHANNEL_GY_BX_IDS = {"14000035", "14000034", "14000033", "14000029", "14000028", "14000031", "14000032", "14000030"};

    public static final String[] NEW_SUB_CHANNEL_GY_BX_NAMES = {"天作之合", "女尊女强", "架空历史", "布衣生活", "古香古色", "宫廷侯爵", "重生", "传奇武侠"};
    //子频道  都市
    public static final String[] NEW_SUB_CHANNEL_XY_IDS = {"1200000", "1200001", "1200003", "15000007", "15000008", "30000002", "15000025", "15000026", "15000035"};
    public static final String[] NEW_SUB_CHANNEL_XY_RAKNS_IDS = {"15000001", "15000002", "15000003", "15000004", "15000005", "15000006"};
    public static final String[] NEW_SUB_CHANNEL_XY_BX_IDS = {"15000011", "15000010", "15000028", "15000016", "15000013", "15000009", "15000027", "15000012", "15000014", "15000029", "15000015", "15000030"};
    /**
     * Must stay index-aligned with NEW_SUB_CHANNEL_XY_BX_IDS. Both arrays and the names array hold
     * 12 entries.
     */
    public static final String[] WJ_NEW_SUB_CHANNEL_XY_BX_IDS = {"15000038", "15000037", "15000053", "15000043", "15000040", "15000036", "15000052", "15000039","15000041","15000054","15000042","15000055"};
    public static final String[] NEW_SUB_CHANNEL_XY_BX_NAMES = {"人生赢家", "业界精英", "娱乐飨宴", "竞技竞赛", "都市情缘", "豪门恩怨", "天之骄子", "婚前婚后", "天作之合", "欢喜冤家", "爱情战争", "因缘邂逅"};
    //子频道   幻言
    public static final String[] NEW_SUB_CHANNEL_HY_IDS = {"1300000", "1300001", "1300003", "16000007", "16000008", "30000003", "16000025", "16000026", "16000035"};
    public static final String[] NEW_SUB_CHANNEL_HY_RAKNS_IDS = {"16000001", "16000002", "16000003", "16000004", "16000005", "16000006"};
    public static final String[] NEW_SUB_CHANNEL_HY_BX_IDS = {"16000009", "16000010", "16000011", "16000027", "16000012", "16000028", "16000015", "16000029", "16000013", "16000030", "16000016", "16000014"};
    public static final String[] WJ_NEW_SUB_CHANNEL_HY_BX_IDS = {"16000036", "16000037", "16000038", "16000052", "16000039", "16000053", "16000042", "16000054","16000040","16000055","16000043","16000041"};
    public static final String[] NEW_SUB_CHANNEL_HY_BX_NAMES = {"再世重生", "穿越时空", "励志人生", "升级逆袭", "时代奇缘", "都市架空", "幻想传奇", "特殊能力", "快穿世界", "系统空间", "普通日常", "时空恋曲"};
    //子频道   古穿
    public static final String[] NEW_SUB_CHANNEL_GC_IDS = {"1100006", "1100009", "1100012", "17000007", "17000008", "30000004", "17000025", "17000026", "17000027"};
    public static final String[] NEW_SUB_CHANNEL_GC_RAKNS_IDS = {"17000001", "17000002", "17000003", "17000004", "17000005", "17000006"};
    public static final String[] NEW_SUB_CHANNEL_GC_BX_IDS = {"17000010", "17000015", "17000009", "17000016", "17000012",  "17000013", "17000014", "17000011"};
    public static final String[] WJ_NEW_SUB_CHANNEL_GC_BX_IDS = {"17000029", "17000034", "17000028", "17000035", "17000031",  "17000032", "17000033", "17000030"};

    public static final String[] NEW_SUB_CHANNEL_GC_BX_NAMES = {"天作之合", "历史穿越", "女尊女强", "架空穿越", "布衣生活",  "宫廷侯爵", "前世今生", "异世传奇"};

    //子频道  玄幻
    public static final String[] NEW_SUB_CHANNEL_XH_IDS = {"1100007", "1100010", "1100013", "18000007", "18000008", "30000005", "18000025"};
    public static final String[] NEW_SUB_CHANNEL_XH_RAKNS_IDS = {"18000001", "18000002", "18000003", "18000004", "18000005", "18000006"};
    public static final String[] NEW_SUB_CHANNEL_XH_BX_IDS = {"18000010", "18000009", "18000013", "18000014", "18000011", "18000012", "18000015", "18000016"};
    public static final String[] WJ_NEW_SUB_CHANNEL_XH_BX_IDS = {"18000027", "18000026", "18000030", "18000031", "18000028", "18000029", "18000032", "18000033"};
    public static final String[] NEW_SUB_CHANNEL_XH_BX_NAMES = {"仙侠情缘", "东方传奇", "修真升级", "灵异神怪", "幻想未来", "都市奇幻", "西方幻想", "异世穿书"};
    //子频道  科幻
    public static final String[] NEW_SUB_CHANNEL_KH_IDS = {"1100008", "1100011", "1100014", "19000007", "19000008", "30000006", "19000017", "19000018"};
    public static final String[] NEW_SUB_CHANNEL_KH_RAKNS_IDS = {"19000001", "19000002", "19000003", "19000004", "19000005", "19000006"};
    public static final String[] NEW_SUB_CHANNEL_KH_BX_IDS = {"19000010", "19000009", "19000011", "19000012"};
    public static final String[] WJ_NEW_SUB_CHANNEL_KH_BX_IDS = {"19000020", "19000019", "19000021", "19000022"};
    public static final String[] NEW_SUB_CHANNEL_KH_BX_NAMES = {"星际机甲", "科幻世界", "异世奇谭", "网游侦探"};
    //子频道  现代纯爱
    public static final String[] NEW_SUB_SITE_XC_IDS = {"1700000", "1700001", "1700003", "20000007", "20000008", "30000007", "20000033", "20000034", "20000035"};
    public static final String[] NEW_SUB_SITE_XC_RAKNS_IDS = {"20000001", "20000002", "20000003", "20000004", "20000005", "20000006"};
    public static final String[] NEW_SUB_SITE_XC_BX_IDS = {"20000019", "20000018", "20000015", "20000020", "20000016",  "20000012", "20000017", "20000013", "20000010", "20000011", "20000014", "20000009", "20000060", "20000061", "20000062", "20000063"};
    /**
     * All three XC_BX arrays hold 16 entries. The last four IDs here (20000068 to 20000071) pair
     * with 20000060 to 20000063 in NEW_SUB_SITE_XC_BX_IDS.
     */
    public static final String[] WJ_NEW_SUB_SITE_XC_BX_IDS = {"20000046", "20000045", "20000042", "20000047", "20000043",  "20000039", "20000044", "20000040", "20000037", "20000038", "20000041", "20000036", "20000068", "20000069", "20000070", "20000071"};

    public static final String[] NEW_SUB_SITE_XC_BX_NAMES = {"重生", "科幻未来", "奇幻灵异", "现代都市", "豪门世家", "业界精英","时尚娱乐","边缘恋曲","系统网游","修真种田","穿越时空","励志人生","异能","快穿世界","都市甜文","升级逆袭"};

    //子频道  古代纯爱
    public static final String[] NEW_SUB_SITE_GC_IDS = {"1600000", "1600001", "1600003","21000007","21000008","30000008","21000033","21000034","21000035"};
    public static final String[] NEW_SUB_SITE_GC_RAKNS_IDS = {"21000001", "21000002", "21000003", "21000004", "21000005", "21000006"};
    public static final String[] NEW_SUB_SITE_GC_BX_IDS = {"21000013", "21000009", "21000012", "21000016", "21000015",  "21000011", "21000010", "21000014", "21000018", "21000020", "21000019", "21000017"};
    public static final String[] WJ_NEW_SUB_SITE_GC_BX_IDS = {"21000040", "21000036", "21000039", "21000043", "21000042",  "21000038", "21000037", "21000041", "21000045", "21000047", "21000046", "21000044"};

    public static final String[] NEW_SUB_SITE_GC_BX_NAMES = {"宫廷将相", "布衣生活", "武侠仙侠", "古色古香", "东方架空",  "西方架空", "重生清穿", "穿越时空", "系统", "玄幻灵异", "天作之合", "传奇人生"};

    //子频道   百合
    public static final String[] NEW_SUB_SITE_BH_IDS = {"1800000", "1800001", "1800003","22000007","22000008", "30000009","22000017","22000018"};
    public static final String[] NEW_SUB_SITE_BH_RAKNS_IDS = {"22000001", "22000002", "22000003", "22000004", "22000005", "22000006"};
    public static final String[] NEW_SUB_SITE_BH_BX_IDS = {"22000009", "22000019", "22000011", "22000020", "22000012",  "22000021", "22000022", "22000010"};
    public static final String[] WJ_NEW_SUB_SITE_BH_BX_IDS = {"22000027", "22000035", "22000029", "22000036", "22000030",  "22000037", "22000038", "22000028"};

    public static final String[] NEW_SUB_SITE_BH_BX_NAMES = {"重生", "幻想未来", "古色古香", "都市情缘", "穿越时空",  "天赐良缘", "时尚娱乐", "传奇人生"};
    //子频道  无CP

    public static final String[] NEW_SUB_SITE_WCP_IDS = {"2800000", "29000007", "29000008"};
    public static final String[] NEW_SUB_SITE_WCP_RAKNS_IDS = {"29000001", "29000002", "29000003", "29000004", "29000005", "29000006"};
    /**
     * Empty, as is the names array below. A loop over either does nothing, and reading index 0
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] NEW_SUB_SITE_WCP_BX_IDS = {};
    public static final String[] NEW_SUB_SITE_WCP_BX_NAMES = {};


    public static final String[] NEW_SUB_SITE_TC_IDS = {"1900000", "1900001", "1900003","23000007","23000008", "30000010","23000025","23000026","23000027"};
    public static final String[] NEW_SUB_SITE_TC_RAKNS_IDS = {"23000001", "23000002", "23000003", "23000004", "23000005", "23000006"};
    public static final String[] NEW_SUB_SITE_TC_BX_IDS = {"23000011", "23000014", "23000015", "23000013", "23000010", "23000016",  "23000009", "23000012"};
    public static final String[] WJ_NEW_SUB_SITE_TC_BX_IDS = {"23000030", "23000033", "23000034", "23000032", "23000029", "23000035",  "23000028", "23000031"};


    public static final String[] NEW_SUB_SITE_TC_BX_NAMES = {"名著", "历史传奇", "无cp", "无限流","影视","小说","综漫","二次元"};


    public static final String[] NEW_SUB_SITE_TRYS_IDS = {"1400000", "1400001", "1400003","24000007","24000008","30000012","24000025","24000026","24000027"};
    public static final String[] NEW_SUB_SITE_TRYS_RAKNS_IDS = {"24000001", "24000002", "24000003", "24000004", "24000005", "24000006"};
    public static final String[] NEW_SUB_SITE_TRYS_BX_IDS = {"24000009", "24000015", "24000014", "24000013", "24000010",  "24000011", "24000012", "24000016"};
    public static final String[] WJ_NEW_SUB_SITE_TRYS_BX_IDS = {"24000028", "24000034", "24000033", "24000032", "24000029",  "24000030", "24000031", "24000035"};


    public static final String[] NEW_SUB_SITE_TRYS_BX_NAMES = {"古典名著", "西方名著", "历史传奇", "无限流", "东方影视",  "西方影视", "其他小说", "其他"};

    public static final String[] NEW_SUB_SITE_TRDM_IDS = {"2700000", "2700001", "2700003","25000007","25000008","30000011","25000017","25000018"};
    public static final String[] NEW_SUB_SITE_TRDM_RAKNS_IDS = {"25000001", "25000002", "25000003", "25000004", "25000005", "25000006"};
    /**
     * This group has no names array of its own. The two TRDM_BX arrays only need to agree with
     * each other, at 4 entries each.
     */
    public static final String[] NEW_SUB_SITE_TRDM_BX_IDS = {"25000009", "25000010", "25000011", "25000012"};
    public static final String[] WJ_NEW_SUB_SITE_TRDM_BX_IDS = {"25000019", "25000021", "25000022", "25000020"};
}
