/*
 * Builds an about screen: a title bar with a back button, a header view with an intro text, a wap
 * label and a version label, and a ListView of release notes below it. onCreate runs setPageTitle,
 * initContr, getInstallTime and setListData in that order, and initContr must come first because
 * the other two use the views it looks up. setListData fills versionList with hard-coded
 * VersionInfo entries, newest version first, and gives it to About_VersionInfo_Adapter. A row
 * click tells the adapter which position to expand. Header label clicks reach onClick, which opens
 * a web page activity, or shows the install channel and, in debug mode, opens a debug screen.
 */
package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.bean.VersionInfo;
import com.example.jinjiangshucheng.debug.ui.Debug_Act;
import com.example.jinjiangshucheng.ui.adapter.About_VersionInfo_Adapter;
import com.example.jinjiangshucheng.utils.ApplicationUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The header layout is inflated with a null parent in initContr, which would otherwise raise the
 * InflateParams lint warning.
 */
@SuppressLint("InflateParams")
public class About_Act extends BaseActivity {
    /**
     * Lives inside header_view, not the activity layout, so it is only found through
     * header_view.findViewById.
     */
    public TextView first_page;// 软件介绍

    /**
     * Inflated once in initContr and added to version_ListView in setListData, so it scrolls with
     * the release notes as list position 0.
     */
    private View header_view;
    private TextView tv_wap;// wap地址
    /**
     * Holds the app name plus version name from initContr, and getInstallTime replaces that text
     * when an install time is available.
     */
    private TextView version_spend_tv;// 安装时间
    private ListView version_ListView;// 版本更新列表

    /**
     * Created only in setListData and stays null until then, which is why the item click handler
     * checks for null.
     */
    private About_VersionInfo_Adapter adapter;
    /**
     * Built once per activity instance; setListData only appends, so calling it a second time
     * would show every entry twice.
     */
    private List<VersionInfo> versionList = new ArrayList<VersionInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The title bar is set up before the views are looked up; it does not depend on them.
        setPageTitle();
        // Must run before getInstallTime and setListData, since both use version_spend_tv,
        // version_ListView and header_view, which are null until this call.
        initContr();
        // Runs after initContr so its text, when non-null, replaces the version name written
        // there.
        getInstallTime();

        // 添加数据到列表里
        setListData();
    }

    /**
     * 添加数据到列表里
     */
    private void setListData() {
        // 顶部信息
        version_ListView.addHeaderView(header_view);
        // 列表数据信息
        VersionInfo versioninfo = new VersionInfo();
        // Only this newest entry starts expanded; every entry added after it calls
        // setExpand(false).
        versioninfo.setExpand(true);
        versioninfo.setVersionCode("青禾阅读APP4.9.4更新说明");
        // Each note line ends in \r\n, so the adapter gets one multi-line string per version
        // rather than a list of items.
        versioninfo
                .setVersionContent("1、【新增】现代纯爱频道添加新分类榜单\r\n"
                        + "2、【调整】都市青春分类榜单名、榜单顺序调整\r\n"
                        + "3、【优化】Android系统升级后，界面适配优化\r\n"
                        + "4、【优化】处理收藏列表进行文章删除后，作者收藏展示消失的问题\r\n"
                        + "5、【优化】处理取消收藏时可能出现的崩溃问题\r\n");
        versioninfo.setUpdateTime("2017-12-14");
        versionList.add(versioninfo);

        // Entries are added in descending version order, and the ListView shows them in the order
        // they are added to versionList.
        VersionInfo versioninfo2 = new VersionInfo();
        versioninfo2.setExpand(false);
        versioninfo2.setVersionCode("青禾阅读APP4.9.3更新说明");
        versioninfo2
                .setVersionContent("1、【新增】添加分类完结榜单\r\n"
                        + "2、【新增】语音朗读添加仅wifi联网选项\r\n"
                        + "3、【改版】个人中心添加月石收支记录\r\n"
                        + "4、【优化】修复隐藏作者有话说后，部分章节无法阅读的问题\r\n");
        versioninfo2.setUpdateTime("2017-11-09");
        versionList.add(versioninfo2);

        VersionInfo versioninfo3 = new VersionInfo();
        versioninfo3.setExpand(false);
        versioninfo3.setVersionCode("青禾阅读APP4.9.2更新说明");
        versioninfo3.setVersionContent("1、【修复】紧急修复部分设备在完结页面崩溃的问题\r\n");
        versioninfo3.setUpdateTime("2017-10-10");
        versionList.add(versioninfo3);

        VersionInfo versioninfo4 = new VersionInfo();
        versioninfo4.setExpand(false);
        versioninfo4.setVersionCode("青禾阅读APP4.9.1更新说明");
        versioninfo4.setVersionContent("1、【调整】由于讯飞终止合作，语音阅读功能更改为使用百度语音\r\n"
                + "2、【优化】修复已知bug\r\n");
        versioninfo4.setUpdateTime("2017-10-09");
        versionList.add(versioninfo4);

        VersionInfo versioninfo5 = new VersionInfo();
        versioninfo5.setExpand(false);
        versioninfo5.setVersionCode("青禾阅读APP4.9.0更新说明");
        versioninfo5.setVersionContent("1、【改版】完结频道、限免频道改版，更多完结文等你来拔草；\r\n"
                + "2、【新增】新增版权频道，打破次元壁，展现IP魅力；\r\n"
                + "3、【新增】长按评论可进行举报，保护评论区纯洁的重任就交给你啦！\r\n"
                + "4、【新增】搜索无结果时，添加文章推荐，看看编辑的推荐是不是你的菜？\r\n"
                + "5、【优化】优化网络线路，提高加载速度（小哥连七夕都没有去约会！是不是很棒！）\r\n"
                + "6、【优化】优化下载逻辑；\r\n" + "7、【优化】优化隐藏作者有话说功能；\r\n"
                + "8、【优化】修复其他已知bug。\r\n");
        versioninfo5.setUpdateTime("2017-09-07");
        versionList.add(versioninfo5);

        VersionInfo versioninfo6 = new VersionInfo();
        versioninfo6.setExpand(false);
        versioninfo6.setVersionCode("青禾阅读APP4.8.2更新说明");
        versioninfo6.setVersionContent("1.【活动】青禾书苑14周年庆问答夺宝活动上线，购买阅读vip章节即有可能获得答题机会哦~\r\n"
                + "2.【新增】个人中心图标添加未读短信提示\r\n"
                + "3.【优化】作者收藏样式调整\r\n" + "4.【优化】优化特殊操作下本地导入书籍无法正常打开的情况\r\n"
                + "5.【修复】修复其他已知bug\r\n");
        versioninfo6.setUpdateTime("2017-08-07");
        versionList.add(versioninfo6);

        VersionInfo versioninfo7 = new VersionInfo();
        versioninfo7.setExpand(false);
        versioninfo7.setVersionCode("青禾阅读APP4.8.1.3更新说明");
        versioninfo7.setVersionContent("1.【修复】部分用户无法进入收藏列表分类的问题\r\n");
        versioninfo7.setUpdateTime("2017-07-12");
        versionList.add(versioninfo7);

        VersionInfo versioninfo8 = new VersionInfo();
        versioninfo8.setExpand(false);
        versioninfo8.setVersionCode("青禾阅读APP4.8.1.2更新说明");
        versioninfo8.setVersionContent("1.【修复】已知Bug\r\n");
        versioninfo8.setUpdateTime("2017-07-11");
        versionList.add(versioninfo8);

        VersionInfo versioninfo9 = new VersionInfo();
        versioninfo9.setExpand(false);
        versioninfo9.setVersionCode("青禾阅读APP4.8.1.1更新说明");
        versioninfo9.setVersionContent("1.【修复】部分机型无法正常使用阅读页设置栏功能的问题；\r\n");
        versioninfo9.setUpdateTime("2017-07-11");
        versionList.add(versioninfo9);

        VersionInfo versioninfo10 = new VersionInfo();
        versioninfo10.setExpand(false);
        versioninfo10.setVersionCode("青禾阅读APP4.8.1更新说明");
        versioninfo10.setVersionContent("1.【新增】部分频道添加新榜单；\r\n"
                + "2.【新增】书城-排行榜单调整，并添加新晋作者榜、总分榜、驻站作者榜三个新榜单；\r\n"
                + "3.【新增】本地导入书籍添加文本搜索功能；\r\n"
                + "4.【新增】个人中心-账务新增VIP服务功能，可查看文章自动续订情况等信息；\r\n"
                + "5.【新增】阅读页右上角添加隐藏作者有话说等功能；\r\n"
                + "6.【新增】修改文案功能添加文章所属系列调整；\r\n" + "7.【调整】调整部分充值渠道金额；\r\n"
                + "8.【优化】修复其他已知bug。\r\n");
        versioninfo10.setUpdateTime("2017-07-06");
        versionList.add(versioninfo10);

        VersionInfo versioninfo11 = new VersionInfo();
        versioninfo11.setExpand(false);
        versioninfo11.setVersionCode("青禾阅读APP4.8.0更新说明");
        versioninfo11.setVersionContent("1.【活动】支付宝充值， 笔笔抽奖，最高88元现金红包！\r\n"
                + "2.【优化】论坛引用功能优化，引用内容特殊展示；\r\n"
                + "3.【新增】论坛添加清除固马功能，在论坛个人中心可以清除固定昵称与头像。\r\n"
                + "4.【优化】修复朗读【跳过作者有话说】功能失效的问题\r\n");
        versioninfo11.setUpdateTime("2017-06-06");
        versionList.add(versioninfo11);
        VersionInfo versioninfo12 = new VersionInfo();
        versioninfo12.setExpand(false);
        versioninfo12.setVersionCode("青禾阅读APP4.7.9更新说明");
        versioninfo12.setVersionContent("1.【新增】文章信息添加主视角选择与展示\r\n"
                + "2.【新增】现言、衍生部分频道榜单添加\r\n" + "3.【调整】古言、现言部分频道分类榜单调整\r\n"
                + "4.【优化】修复其他已知bug\r\n");
        versioninfo12.setUpdateTime("2017-05-18");
        versionList.add(versioninfo12);

        VersionInfo versioninfo13 = new VersionInfo();
        versioninfo13.setExpand(false);
        versioninfo13.setVersionCode("青禾阅读APP4.7.8.1更新说明");
        versioninfo13.setVersionContent("1.【修复】修复部分手机号无法注册充值问题\r\n"
                + "2.【修复】修复已完结或暂停文章，在作者后台点击文章信息区域，部分设备崩溃问题\r\n"
                + "3.【修复】修复网络环境不佳情况下，榜单more页面试图手动停止加载时，部分设备崩溃问题\r\n"
                + "4.【修复】夜间模式下，部分设备评论对话框无法正常调用问题\r\n");
        versioninfo13.setUpdateTime("2017-04-25");
        versionList.add(versioninfo13);

        VersionInfo versioninfo14 = new VersionInfo();
        versioninfo14.setExpand(false);
        versioninfo14.setVersionCode("青禾阅读APP4.7.8更新说明");
        versioninfo14.setVersionContent("1.【改版】作者专栏页面改版\r\n"
                + "2.【新增】添加收藏类别定制功能\r\n" + "3.【新增】十二分频添加运气淘文榜单\r\n"
                + "4.【新增】四分站添加完结相关分类榜单\r\n" + "5.【新增】纯爱、古言部分频道添加榜单\r\n"
                + "6.【优化】优化部分页面的返回机制\r\n"
                + "7.【优化】本地导入功能优化，修复本地文章详情页展示\r\n");
        versioninfo14.setUpdateTime("2017-04-20");
        versionList.add(versioninfo14);

        VersionInfo versioninfo15 = new VersionInfo();
        versioninfo15.setExpand(false);
        versioninfo15.setVersionCode("青禾阅读APP4.7.7.1更新说明");
        // This entry has a single line with no trailing \r\n, unlike most of the others; the
        // string is shown as is.
        versioninfo15.setVersionContent("【优化】处理部分机型无法退出全屏模式问题");
        versioninfo15.setUpdateTime("2017-03-06");
        versionList.add(versioninfo15);

        VersionInfo versioninfo16 = new VersionInfo();
        versioninfo16.setExpand(false);
        versioninfo16.setVersionCode("青禾阅读APP4.7.7更新说明");
        versioninfo16.setVersionContent("1.【新增】整合娱乐中心，添加优惠专享\r\n"
                + "2.【新增】书城-排行页面添加作者积分榜\r\n"
                + "3.【改版】收藏作者页面调整，列表模式下,添加作者最新更新、最热小说、完结佳作的查看\r\n"
                + "4.【优化】对部分界面进行优化\r\n");
        versioninfo16.setUpdateTime("2017-02-28");
        versionList.add(versioninfo16);

        // The _1 suffix marks a minor release placed between 4.7.7 and 4.7.6; only the add order
        // decides where it appears.
        VersionInfo versioninfo16_1 = new VersionInfo();
        versioninfo16_1.setExpand(false);
        versioninfo16_1.setVersionCode("青禾阅读APP4.7.6.1更新说明");
        versioninfo16_1.setVersionContent("1.【修复】紧急修复more页面闪退BUG\r\n");
        versioninfo16_1.setUpdateTime("2017-01-26");
        versionList.add(versioninfo16_1);

        VersionInfo versioninfo17 = new VersionInfo();
        versioninfo17.setExpand(false);
        versioninfo17.setVersionCode("青禾阅读APP4.7.6更新说明");
        versioninfo17.setVersionContent("1.【新增】写作添加防盗功能设置\r\n"
                + "2.【新增】个人中心-客服与帮助添加客服机器人问答\r\n"
                + "3.【新增】各分频自然榜添加more页面\r\n"
                + "4.【新增】登录页面添加找回密码功能\r\n" + "5.【优化】修复已知bug\r\n");
        versioninfo17.setUpdateTime("2017-01-24");
        versionList.add(versioninfo17);

        VersionInfo versioninfo18 = new VersionInfo();
        versioninfo18.setExpand(false);
        versioninfo18.setVersionCode("青禾阅读APP4.7.5更新说明");
        versioninfo18.setVersionContent("1.【新增】论坛-个人中心添加我的贴子记录\r\n"
                + "2.【新增】论坛贴子添加收藏功能，可在个人中心查看已收藏的贴子\r\n"
                + "3.【优化】优化搜索排序，添加文章总字数与进度展示\r\n"
                + "4.【优化】优化部分页面布局\r\n");
        versioninfo18.setUpdateTime("2017-01-03");
        versionList.add(versioninfo18);

        VersionInfo versioninfo19 = new VersionInfo();
        versioninfo19.setExpand(false);
        versioninfo19.setVersionCode("青禾阅读APP4.7.4更新说明");
        versioninfo19.setVersionContent("1.【新增】书城新增无cp频道\r\n"
                + "2.【修复】处理微信支付无法充值的问题\r\n"
                + "3.【优化】详情页点击标签，使用该标签进行搜索\r\n"
                + "4.【优化】处理使用语音阅读功能时，阅读进度丢失的问题\r\n");
        versioninfo19.setUpdateTime("2016-12-6");
        versionList.add(versioninfo19);

        VersionInfo versioninfo20 = new VersionInfo();
        versioninfo20.setExpand(false);
        versioninfo20.setVersionCode("青禾阅读APP4.7.3更新说明");
        versioninfo20.setVersionContent("1.【优化】处理部分文章进行v章购买时重复提示用户登录的问题\r\n"
                + "2.【优化】处理论坛在搜索结果页进行再次搜索时，新的搜索结果未正常刷新的问题\r\n"
                + "3.【优化】处理收藏列表特殊排序下内外加载数据不一的问题\r\n"
                + "4.修复已知的bug\r\n");
        versioninfo20.setUpdateTime("2016-11-9");
        versionList.add(versioninfo20);

        VersionInfo versioninfo21 = new VersionInfo();
        versioninfo21.setExpand(false);
        versioninfo21.setVersionCode("青禾阅读APP4.7.2更新说明");
        versioninfo21.setVersionContent("1.【新增】写作添加设置卷标功能\r\n"
                + "2.【新增】写作添加单章锁定、解锁功能\r\n"
                + "3.【新增】玄幻奇幻频道四仙榜单调整为八仙\r\n" + "4.【新增】目录页面增加章节字数展示\r\n"
                + "5.【新增】游戏中心新增礼包领取\r\n"
                + "6.【新增】霸王排行上升或者作者霸王票排名上升后，添加分享功能\r\n"
                + "7.【优化】修复本地书籍目录在特殊情况下不展示的问题\r\n"
                + "8.【优化】阅读页字号调节等功能添加调节按钮\r\n"
                + "");
        versioninfo21.setUpdateTime("2016-10-28");
        versionList.add(versioninfo21);

        VersionInfo versioninfo22 = new VersionInfo();
        versioninfo22.setExpand(false);
        versioninfo22.setVersionCode("青禾阅读APP4.7.1更新说明");
        versioninfo22.setVersionContent("1.【新增】个人中心添加回馈积分查看，限时积分请及时使用哦~\r\n"
                + "2.【优化】设置省流量模式后，论坛同样进入无图阅览模式\r\n" + "3.【优化】阅读页转义符处理，间隔号·可正常显示\r\n"
                + "4.【优化】阅读页亮度设置优化\r\n" + "5.【优化】修复游戏中心已知bug\r\n");
        versioninfo22.setUpdateTime("2016-09-20");
        versionList.add(versioninfo22);

        VersionInfo versioninfo23 = new VersionInfo();
        versioninfo23.setExpand(false);
        versioninfo23.setVersionCode("青禾阅读APP4.7.0更新说明");
        versioninfo23.setVersionContent("1.【改版】调整书架、书城、论坛切换方式\r\n"
                + "2.【改版】书架界面改版，优化最近阅读、作者收藏、本地导入展示\r\n"
                + "3.【新增】书架页面添加收藏夹图推榜单\r\n"
                + "4.【新增】添加【已阅列表】功能，可以查看在pc端转移至已阅列表的收藏文章\r\n"
                + "5.【新增】论坛部分板块添加图片上传功能\r\n"
                + "6.【优化】优化论坛【添加关注】功能展示\r\n"
                + "7.【优化】论坛未审核内容进行特殊标注\r\n");
        versioninfo23.setUpdateTime("2016-08-31");
        versionList.add(versioninfo23);

        VersionInfo versioninfo24 = new VersionInfo();
        versioninfo24.setExpand(false);
        versioninfo24.setVersionCode("青禾阅读APP4.6.1更新说明");
        versioninfo24.setVersionContent("1.【改版】古代纯爱频道八仙榜单调整为十二仙;\r\n"
                + "2.【优化】修复已知闪退问题\r\n" + "");

        versioninfo24.setUpdateTime("2016-08-18");
        versionList.add(versioninfo24);
        VersionInfo versioninfo25 = new VersionInfo();
        versioninfo25.setExpand(false);
        versioninfo25.setVersionCode("青禾阅读APP4.6.0更新说明");
        versioninfo25.setVersionContent("1.【新增】增加章节自动下载功能，可在阅读页高级设置中进行设置\r\n"
                + "2.【新增】论坛添加引用回复功能\r\n" + "3.【新增】论坛添加贴子链接复制功能\r\n"
                + "4.【新增】书架添加长按封面查看详情功能\r\n" + "5.【新增】充值页面京东支付替换银行卡支付\r\n"
                + "6.【新增】处理部分设备贴子页面无法上拉加载更多的bug\r\n" + "");
        versioninfo25.setUpdateTime("2016-08-09");
        versionList.add(versioninfo25);

        VersionInfo versioninfo26 = new VersionInfo();
        versioninfo26.setExpand(false);
        versioninfo26.setVersionCode("青禾阅读APP4.5.0更新说明");
        versioninfo26.setVersionContent("1.【新增】论坛添加图片展示，图片可单独查看保存\r\n"
                + "2.【新增】论坛添加楼层跳转、页面跳转功能\r\n" + "3.【新增】论坛添加贴子分享功能\r\n"
                + "4.【新增】论坛添加字号大小调整功能\r\n" + "5.【新增】书城个人中心添加客服与帮助\r\n"
                + "6.【新增】书城个人中心添加游戏中心\r\n" + "7.【新增】为本地导入书籍匹配封面\r\n"
                + "8.【优化】优化夜间模式，看书体验棒棒哒\r\n" + "");
        versioninfo26.setUpdateTime("2016-07-20");
        versionList.add(versioninfo26);

        VersionInfo versioninfo27 = new VersionInfo();
        versioninfo27.setExpand(false);
        versioninfo27.setVersionCode("青禾阅读APP4.4.0更新说明");
        versioninfo27.setVersionContent("新增青禾论坛~\r\n"
                + "1.【新增】首页热贴推荐，可自行添加板块关注\r\n"
                + "2.【新增】发贴回贴无压力，暂时看不了图片，技术君正在加油哦\r\n"
                + "3.【新增】在个人中心可设置固马与头像，保存浏览历史\r\n" + "4.【新增】贴子搜索功能\r\n" + "");
        versioninfo27.setUpdateTime("2016-06-28");
        versionList.add(versioninfo27);

        VersionInfo versioninfo28 = new VersionInfo();
        versioninfo28.setExpand(false);
        versioninfo28.setVersionCode("青禾阅读APP4.3.4更新说明");
        versioninfo28.setVersionContent("1.【新增】阅读页增加空行压缩功能\r\n" + "2.【新增】目录页添加卷标展示\r\n"
                + "3.【优化】处理特定收藏操作下，详情页与阅读页收藏状态不变动问题\r\n"
                + "4.【优化】处理多文连续阅读时可能造成的语音中断问题\r\n" + "5.【优化】细化霸王票收支记录\r\n"
                + "6.【优化】调整阅读页特定背景下，电池颜色不统一问题\r\n"
                + "7.【优化】处理Android6.0版本系统下各界面适配与部分功能按钮缺失问题\r\n"
                + "8.【优化】处理编辑章节时，字数统计与发表后不一致的问题\r\n");
        versioninfo28.setUpdateTime("2016-06-14");
        versionList.add(versioninfo28);

        // From here on the locals are named versionN instead of versioninfoN, and the numbers do
        // not follow list order; only the sequence of add calls matters.
        VersionInfo version5 = new VersionInfo();
        version5.setExpand(false);
        version5.setVersionCode("青禾阅读APP4.3.3更新说明");
        version5.setVersionContent("1.【优化】调整文章进度显示，与主站统一\r\n"
                + "2.【优化】用户中心数据提取优化\r\n"
                + "3.【优化】详情页评论部分数据提取优化\r\n"
                + "4.【优化】对于尚未发表新章节的文章，点击阅读时做出提示处理\r\n"
                + "5.【优化】新文发表方式优化，全文存稿下文案可修改是否提前曝光文案\r\n"
                + "6.【优化】修复已知的闪退问题\r\n");
        version5.setUpdateTime("2016-05-13");
        versionList.add(version5);

        VersionInfo version4 = new VersionInfo();
        version4.setExpand(false);
        version4.setVersionCode("青禾阅读APP4.3.2更新说明");
        version4.setVersionContent("1.【修复】修复书城页面原创百合加载不出数据的问题\r\n"
                + "2.【优化】修复已知的闪退问题\r\n");
        version4.setUpdateTime("2016-04-30");
        versionList.add(version4);

        VersionInfo version3 = new VersionInfo();
        version3.setExpand(false);
        version3.setVersionCode("青禾阅读APP4.3.1更新说明");
        // Setting the date before the content makes no difference, because nothing reads the entry
        // until it is added to the list.
        version3.setUpdateTime("2016-04-25");
        version3.setVersionContent("1.【修复】修复书城滑动可能发生的闪退问题\r\n"
                + "2.【修复】修复登陆时可能发生的闪退问题\r\n"
                + "3.【修复】修复阅读页加载或退出时可能发生的问题\r\n"
                + "4.【优化】优化书城数据本地缓存以及提取\r\n" + "5.【优化】微调书城的布局排版\r\n");
        versionList.add(version3);

        VersionInfo version2 = new VersionInfo();
        version2.setExpand(false);
        version2.setVersionCode("青禾阅读APP4.3.0更新说明");
        version2.setUpdateTime("2016-04-22");
        version2.setVersionContent("1.【改版】书城榜单大改版，新增多个app专属榜单，十二频道补全~\r\n"
                + "2.【改版】个人中心改版，新增营养液记录\r\n" + "3.【新增】新增新浪微博、微信第三方登陆\r\n"
                + "4.【新增】阅读页添加新底纹背景\r\n" + "5.【新增】阅读页新增版权信息页\r\n"
                + "6.【优化】优化问题反馈功能，可查看历史反馈记录\r\n"
                + "7.【优化】修复android6.0部分页面图片封面变形的问题\r\n"
                + "8.【优化】限免文章购买时，订单显示限免字样\r\n"
                + "9.【优化】处理客户端发文首行空格被吃掉的问题\r\n"
                + "10.【优化】修复阅读页语音朗读卡顿问题\r\n");
        versionList.add(version2);

        VersionInfo version1 = new VersionInfo();
        version1.setExpand(false);
        version1.setVersionCode("青禾阅读APP4.2.0更新说明");
        version1.setUpdateTime("2016-03-11");
        version1.setVersionContent("1.【新增】添加营养液灌溉功能，在详情页、章节末页下方以及评论页面可以对文章进行灌溉\r\n"
                + "2.【新增】章节末页下方添加评论/霸王票/营养液/书签数据展示，以及相关功能\r\n"
                + "3.【改版】详情页数据展示位进行调整\r\n" + "4.【新增】添加上下拖动和左右滑动两种翻页模式\r\n"
                + "5.【优化】修复目录页已缓存内容无网络情况下无法打开的问题\r\n"
                + "6.【优化】修复删除分类时错删其他分类的问题\r\n"
                + "7.【优化】修复使用听书功能时电池可能不更新的问题\r\n"
                + "8.【优化】修复在阅读页，音量键无法调整音量的问题\r\n");
        versionList.add(version1);

        VersionInfo version0 = new VersionInfo();
        version0.setExpand(false);
        version0.setVersionCode("青禾阅读APP4.1.0更新说明");
        version0.setUpdateTime("2016-02-19");
        version0.setVersionContent("1.【优化】修复手机号注册无法获取验证码的问题\r\n"
                + "2.【优化】站短详情中的链接地址点击可以直接跳转\r\n"
                + "3.【优化】过滤app末尾章节存稿，存稿未发布时不提示有更新\r\n"
                + "4.【优化】修复部分手机无法分享到新浪微博的问题\r\n"
                + "5.【优化】修复锁定文章点击右上角作者专栏，页面无内容的问题\r\n"
                + "6.【优化】修复已知的闪退问题\r\n");
        versionList.add(version0);

        VersionInfo version00 = new VersionInfo();
        version00.setExpand(false);
        version00.setVersionCode("青禾阅读APP4.0.0更新说明");
        version00.setUpdateTime("2016-02-02");
        version00.setVersionContent("1.【优化】优化网络数据获取，可以在抽屉的设置页自行切换线路哦，三条路线供您选择，再也不用担心app加载失败啦~\r\n"
                + "2.【新增】新年新气象，app也更换了自己的新logo，安利app给好友可得红包哦！\r\n"
                + "3.【新增】写作持续优化中，app也可以创建新文了\r\n"
                + "4.【优化】 处理储蓄卡、银行卡充值闪退的问题\r\n" + "5.【优化】修复已知闪退问题\r\n");
        versionList.add(version00);

        VersionInfo version39 = new VersionInfo();
        version39.setExpand(false);
        version39.setVersionCode("青禾阅读APP3.9.2更新说明");
        version39.setUpdateTime("2016-01-22");
        version39.setVersionContent("1.【新增】大家期盼已久的整体夜间模式上线啦~在阅读页和抽屉的设置中都可以自由切换哦！\r\n"
                + "2.【新增】在阅读页增加了背景色/字体色的自定义功能，同时按照白天/夜间模式我们准备了各10种阅读主题（猜猜哪个是青禾绿）。\r\n"
                + "3.【优化】优化网络请求部分，提高请求速度并减少流量消耗~\r\n"
                + "4.【优化】修复已知闪退问题。\r\n");
        versionList.add(version39);

        VersionInfo version391 = new VersionInfo();
        version391.setExpand(false);
        version391.setVersionCode("青禾阅读APP3.9.1更新说明");
        version391.setUpdateTime("2015-12-31");
        version391.setVersionContent("1.【新增】添加扫描主站二维码，直接打开文章页功能\r\n"
                + "2.【新增】添加站短回复功能\r\n"
                + "3.【新增】文章详情页添加被收藏数以及主配角等信息\r\n"
                + "4.【新增】添加昵称修改功能\r\n"
                + "5.【优化】优化下载功能，可隐藏至后台，不影响后续操作，处理选择章节过多，无法正常下载成功的问题\r\n"
                + "6.【优化】收藏列表有更新标识机制修改，只有阅读到最后一章才消除\r\n"
                + "7.【优化】处理特殊情况下跳过作者有话说出现的朗读卡顿\r\n"
                + "8.【优化】充值记录与购买记录合并放置，通知中心功能重新细化\r\n");
        versionList.add(version391);

        VersionInfo version390 = new VersionInfo();
        version390.setExpand(false);
        version390.setVersionCode("青禾阅读APP3.9.0更新说明");
        version390.setUpdateTime("2015-11-30");
        version390.setVersionContent("1.作者们重新登录之后点击右上角人像即可查看到更新旧文功能\r\n"
                + "2.操作更加简洁，点击相应文章封面或者章节名即可进入编辑页面哦\r\n"
                + "3.同步主站功能，文案修改、章节添加编辑、存稿箱定时、有话说卖萌，技术君们一一为你实现\r\n"
                + "4.修复已知的闪退问题\r\n");
        versionList.add(version390);

        VersionInfo version38 = new VersionInfo();
        version38.setExpand(false);
        version38.setVersionCode("青禾阅读APP3.8.0更新说明");
        version38.setUpdateTime("2015-11-14");
        version38.setVersionContent("1.新增分享功能，登录后分享还可得月石哦～\r\n"
                + "2.书架里增加仅显示已完结文文的选项\r\n" + "3.书架里针对单本书籍转移收藏分类的功能回来嘞\r\n" + "4.修复了购买vip文章后在书架里消失的问题\r\n"
                + "5.优化充值记录的展示，可查看最近30天的记录\r\n" + "6.修复已知的闪退问题\r\n");

        versionList.add(version38);

        VersionInfo version37 = new VersionInfo();
        version37.setExpand(false);
        version37.setVersionCode("青禾阅读APP3.7.2更新说明");
        version37.setUpdateTime("2015-10-13");
        version37.setVersionContent("1.增加了显示以往月份的购买记录功能\r\n"
                + "2.优化部分用户体验，使用起来更人性化\r\n"
                + "3.修复购买页已知的闪退问题\r\n"
                + "4.修复在小说详情页已知的闪退问题\r\n"
                + "5.修复微信支付成功后余额没有及时更新的问题\r\n");
        versionList.add(version37);

        VersionInfo version36 = new VersionInfo();
        version36.setExpand(false);
        version36.setVersionCode("青禾阅读APP3.7.1更新说明");
        version36.setUpdateTime("2015-09-22");
        version36.setVersionContent("1.修复了储蓄卡、信用卡充值方式的闪退问题\r\n"
                + "2.【优化】修复已知的闪退问题\r\n");
        versionList.add(version36);

        VersionInfo version35 = new VersionInfo();
        version35.setExpand(false);
        version35.setVersionCode("青禾阅读APP3.7.0更新说明");
        version35.setUpdateTime("2015-09-22");
        version35.setVersionContent("1.增加了使用手机号码的注册方式\r\n"
                + "2.语音朗读时可以选择跳过作者有话说啦\r\n" + "语音朗读时可使用小部件直接添加书签\r\n"
                + "4.桌面小部件的前进、后退按钮改成优先切换章节啦\r\n"
                + "5.优化购买页，续订文章操作更方便\r\n" + "6.修复已知的闪退问题\r\n");
        versionList.add(version35);

        // The adapter gets the same list object, so any later change to versionList shows up after
        // notifyDataSetChanged.
        adapter = new About_VersionInfo_Adapter(this, versionList);
        version_ListView.setAdapter(adapter);

        version_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions count the header at 0, so versionList index i is at position i + 1.
                // Positions 0 (header) and 1 (the first entry, which starts expanded) are ignored,
                // and the upper bound of versionList.size() is the last entry's position.
                if (position > 1 && position <= versionList.size()) {
                    if (adapter != null) {
                        // The raw ListView position, header included, is passed as it is; any
                        // offset for the header is left to the adapter.
                        adapter.setExpandPos(position);
                        // Forces the visible rows to rebind so the change in expand state is
                        // drawn.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent needs each onResume to be paired with the onPause below so it can measure
        // the page session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the session that MobclickAgent.onResume opened for this activity.
        MobclickAgent.onPause(this);
    }

    /**
     * 设置标题
     */
    private void setPageTitle() {
        // The set* calls go to the BaseActivity title bar; setCustomTitle comes first so the later
        // calls have a bar to act on.
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitle("关于青禾阅读APP");
        setTitleSize(20);
        // All three right-hand slots are hidden, leaving only the back button and the title.
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);

        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the page uses the tran_pre animations, the reverse of the tran_next pair
                // used when opening pages from onClick.
                About_Act.this.finish();
                About_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initContr() {
        // Passing null as the parent means the root layout params in view_about_header are not
        // applied; the ListView sets header layout when addHeaderView attaches it.
        header_view = this.getLayoutInflater().inflate(
                R.layout.view_about_header, null);
        tv_wap = (TextView) header_view.findViewById(R.id.about_wap_tv);
        first_page = (TextView) header_view.findViewById(R.id.first_page);// 软件介绍
        version_spend_tv = (TextView) header_view
                .findViewById(R.id.version_spend_tv);
        // Unlike the three header views above, the list is part of activity_about and is found on
        // the activity itself.
        version_ListView = (ListView) findViewById(R.id.version_listview);

        // The activity itself is the click listener; onClick below dispatches on the view id.
        tv_wap.setOnClickListener(this);
        // A provisional label showing the app version name; getInstallTime may overwrite it right
        // after.
        version_spend_tv.setText("青禾阅读APP"
                + NetworkUtil.checkAppVersionName(this));
        // Kept clickable even if getInstallTime later changes the text, because onClick matches on
        // the view id, not the text.
        version_spend_tv.setOnClickListener(this);

        // onClick has no case for first_page, so a click on it only reaches super.onClick.
        first_page.setOnClickListener(this);

        String about_first_words = "   “青禾阅读”是青禾书苑官方精心为小说爱好者设计开发的APP，提供了数百万部作品的在离线阅读、收藏、评论、购买、下载等功能，作者大大们还可以在APP中创作并修改自己的作品，随时随地，操作更加简洁，界面更加美观。";
        String about_second_words = "   青禾书苑创立于2003年，作为全球最大的女性向文学基地，拥有在线作品数百万部，注册作者百万余名，穿越、言情、影视、都市爱情、职场婚姻、青春校园、武侠仙侠、纯爱衍生、玄幻、网游、传奇、奇幻、悬疑推理、科幻、历史、散文诗歌等风格迥异、类型多样的网络文学作品在这里百花齐放，让青禾书苑从一个简单的文学爱好者的集散地快速且稳健地成长为业内翘楚，为上千万来自不同地区和国家，突破种族、语言的障碍聚集在这里的网络文学同好们构建起创作交流的平台。";
        // The two paragraphs are joined with \r\n into one TextView; the leading spaces in each
        // string act as the paragraph indent.
        first_page.setText(about_first_words + "\r\n" + about_second_words);

        tv_wap.setText("http://wap.qinghe.example");
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids first; the switch below then handles the header
        // labels.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.about_wap_tv:
                // Forum_FeedBook_Act reads the page address from the urlpath extra and the title
                // from the forumtitle extra.
                Intent postintent = new Intent();
                postintent.setClass(About_Act.this, Forum_FeedBook_Act.class);
                postintent.putExtra("urlpath", "http://wap.qinghe.example");
                postintent.putExtra("forumtitle", "青禾wap站");
                startActivity(postintent);
                // Must come right after startActivity to replace the default transition with the
                // tran_next slide.
                overridePendingTransition(R.anim.tran_next_in,
                        R.anim.tran_next_out);
                break;
            case R.id.version_spend_tv:
                // 调试信息:渠道
                String channelName = ApplicationUtils.getChannelFromMeta(About_Act.this);
                if (channelName != null) {
                    T.show(About_Act.this, "来源于:" + channelName, Toast.LENGTH_SHORT);
                }

                // 调试模式下才跳转调试页面
                if (AppConfig.getAppConfig().setIsDebug()) {
                    Intent goDebugAct = new Intent(About_Act.this, Debug_Act.class);
                    startActivity(goDebugAct);
                    overridePendingTransition(R.anim.tran_next_in,
                            R.anim.tran_next_out);
                }
                break;
        }
    }

    /**
     * 显示APP安装时间
     */
    private void getInstallTime() {
        // Returns the time since install as a ready-to-show string, or null; with null the version
        // name from initContr stays in place.
        String spendDays = SystemWorkUtils.getInstallTime(About_Act.this);
        if (spendDays != null) {
            try {

                // Printing the stack trace in the catch keeps a failed text update from closing
                // the page; the label then keeps its previous text.
                version_spend_tv.setText("青禾阅读APP已经陪伴您度过了" + spendDays
                        + "啦!");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
