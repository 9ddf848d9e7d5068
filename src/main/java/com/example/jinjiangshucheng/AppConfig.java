/*
 * Holds the app's shared configuration: the login token, kept in memory and mirrored to a stored
 * preference, and the relative paths of the server endpoints. getRequestUrl, getCDNRequestUrl and
 * getForumRequestUrl join those paths to a base domain, and getRequestUrl picks its domain from a
 * channel number that is stored as a preference. The class also answers the framework's
 * ConfigInterface callbacks: debug and log flags, timeouts, the login token and bad-response
 * reports. sendBadRep sends a report down one of two paths. One path counts non-JSON bodies in a
 * local error-log table through ErrorLogManager. The other sends failed requests to CustomUMCount
 * as a single short event string.
 */
package com.example.jinjiangshucheng;

import com.example.jinjiangshucheng.bean.ErrorLogInfo;
import com.example.jinjiangshucheng.db.ErrorLogManager;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.utils.CustomUMCount;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.lidroid.config.FrameWorkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the framework's ConfigInterface, whose set-prefixed methods return values to the
 * framework rather than storing anything.
 */
public class AppConfig implements FrameWorkConfig.ConfigInterface {
	
	/**
	 * In-memory copy of the login token; while it is null, getToken falls back to the stored
	 * preference on every call.
	 */
	public String JINJIANG_TOKEN = null;
	/**
	 * Shared instance, created on the first call to getAppConfig.
	 */
	private static AppConfig appConfig = null;
    /**
     * 0 means the channel has not been read yet; getRequestUrl then loads it from the
     * "networkChannel" preference. 1 selects the first domain, 2 the second, and any other value
     * the third.
     */
    public int JINJIANG_NETWORK_TYPE = 0;
    /**
     * -1 marks the CDN switch as not yet read; getCdnEnable replaces it with the "req_cdn"
     * preference once.
     */
    private int CDN_REQUEST_TYPE=-1; 
    public static final String NOVEL_CACHE = "novelcache";
    
    public static final String NOVEL_DOWN = "noveldown";
    
    /**
     * Created by succAction the first time a response is logged, then reused.
     */
    private ErrorLogManager errorLogManager;
    
    //是否调试状态
    public static final boolean IS_DEBUG = false;
    //打开统计日志
    public static final boolean WA_ISOPEN_LOG = true;
	
    /**
     * Prefers the in-memory token and otherwise reads the preference without caching it. An empty
     * stored string comes back as null, so a token cleared through setToken(null) reads as no
     * token.
     */
    public String getToken() {
        String returnToken = null;
        if (JINJIANG_TOKEN != null) {
            returnToken = JINJIANG_TOKEN;
        } else {
            returnToken = AppContext.getPreference("jinjiang_logintokenkey");
            if (returnToken == null || returnToken.equalsIgnoreCase(""))
                returnToken = null;
        }
        return returnToken;
    }
    
    /**
     * Updates memory and preference together. A null token is stored as an empty string, which
     * getToken turns back into null.
     */
    public void setToken(String aToken) {
        JINJIANG_TOKEN = aToken;
        String writeToPre = (aToken == null) ? "" : aToken;
        AppContext.putPreference("jinjiang_logintokenkey", writeToPre);
    }
    
    // 阅读接口
    public final String JINJIANG_FIRST_DOMAIN = "http://android.novelhub.example/";
    /**
     * getRequestUrl uses the second domain for channel 2 and the third for any channel other than
     * 1 or 2.
     */
    public final String JINJIANG_SECOND_DOMAIN = "http://app.readmirror.example/";
    public final String JINJIANG_THIRD_DOMAIN = "http://app.novelhub-backup.example/";

    // 阅读cdn接口
    public final String JINJIANG_CDN_DOMAIN = "http://app-cdn.novelhub.example/";

    //论坛
    public final String JINJIANG_FORUM_FIRST_DOMAIN="http://bbs.novelhub.example/";
    /**
     * A file name rather than a path; getForumRequestUrl joins it to the forum domain.
     */
    public final String JINJIANG_FORUM_GET_BINDEX_NAME="bbsapi.php";
    
    
	// /androidapi/新版
    public  final String JINJIANG_PROTOCOL = "androidapi/";
    
    /**
     * This and the fields below are relative paths with no leading slash, because each base domain
     * already ends in "/". They are public and not final, so any holder of the instance can
     * reassign them.
     */
    public String JINJIANG_BS_PROTOCOL = "bookstore/getTop";// 新书库首页模块
    
    public String JINJIANG_BS__GETFULL_PROTOCOL = "bookstore/getFullPage";// 新书库首页模块
    
    public String JINJIANG_BS_GETAUTHOR_INTEGRAL = "bookstore/scorelist";// 新书库首页模块 作者榜
    
    public String JINJINAG_BS_GETCOPYRIGHT_PROTOCOL = "bookstore/videoPromotion";// 新书库首页模块 版权宣传接口
    public String JINJIANG_BS_CATEGORY_CHANNEL_PROTOCOL = "bookstore/getchannel";//  新书库频道接口
    public String JINJIANG_BS_TODAY_FREE_PROTOCOL = "bookstore/vipNovelFreeByDate";// 新书库每日免费
    public String JINJIANG_BS_OTHER_CHANNEL_PROTOCOL = "bookstore/channelList";//  新书库其他频道接口
    public String JINJIANG_BS_OTHER_CHANNEL_MORE = "bookstore/getFullPage";//  新书库其他频道更多接口
    
    public String JINJIANG_BS_BEFORE_FREE_PROTOCOL = "bookstore/vipNovelFree";// 新书库几日免费VIP书籍排行
    public String JINJIANG_BS_FINISH_NOVEL_PROTOCOL = "bookstore/hotTagNovel";// 新书库全本小说
    public String JINJIANG_BS_FINISH_TAGS_PROTOCOL = "bookstore/TagSearch";// 新书库标签检索
    public String JINJIANG_BS_SIXTEEN_MORE_PROTOCOL = "bookstore/hotTagTop";// 新书库16维度更多
    public String JINJIANH_BS_NEW_FINISH_PROTOCOL = "bookstore/lastEndNovel";// 新书库，最新完结
    
    public String USER_LOGIN_PROTOCOL = "androidapi/login";//登录

    public String XUNFEI_STOP_MESSAGE = "androidapi/xunfei";//立即停止
    public String XUNFEI_PURCHASE = "androidapi/xunfeiPurchase";//讯飞语音购买
    
    public String USER_SEARCH_PROTOCOL = "androidapi/search";//搜索
    public String USER_CONSUME_RECORD_PROTOCOL = "androidapi/consumerRecords";//消费记录
    public String USER_RECHARGE_RECORD_PROTOCOL = "androidapi/rechargeRecord";//充值记录
    public String USER_BACK_POINT_PROTOCOL = "androidapi/sendPointRecords";//返补记录
    public String USER_BORAX_PROTOCOL = "androidapi/getCoinsList";//金币列表
    public String USER_NEW_VERSION_PROTOCOL = "androidapi/checkUpload";//检查新版本
    public String NOVEL_DETAIL_PROTOCOL = "androidapi/novelbasicinfo";//小说详细基本信息
    public String REPORT_CENTER_PROTOCOL = "androidapi/reportCenter";//举报中心
    public String REPORT_CENTER_PROTOCOL_COMMENT = "androidapi/reportAdd";//举报中心
    public String NOVEL_DIRECTORY_PROTOCOL = "androidapi/chapterList";//目录(包括新增加的查看所有卷, 查看某卷章节目的查看)
    public String NOVEL_CONTENT_PROTOCOL = "androidapi/chapterContent";//章节内容
    public String NOVEL_REGISTER_PROTOCOL = "androidapi/register";//普通注册
    
    public  String AUTHOR_COLUMNS_PROTOCOL = "androidapi/authorColumn";//作者专栏
    public String PUSH_UMENG_ACT = "androidapi/endNovelPush";
    
    public String WEIXIN_PAY_PROTOCOL = "weixin/createOrder";//微信支付
    /**
     * Carries bracketed placeholders in its query string, so it is a template rather than a ready
     * path.
     */
    public String WEIXIN_NEW_PAY_PROTOCOL = "wxszf/createOrder?token=[usertoken]&price=[count]&versionCode=[versionCode]";//微信新支付
    public String ALIPAY_PROTOCOL = "alipay/createOrder";//支付宝支付
    
    public String NEW_COMMING_NOVEL_PROTOCOL = "androidapi/newDayList";//新鲜出炉
    public String ADDNOVEL_AS_FAVORITE_PROTOCOL = "androidapi/addFavorite";//添加收藏
    
    public String DELETE_FAV_NOVEL = "androidapi/delFavorite";//取消收藏
    public String USERFEEDBACK_PROTOCOL = "androidapi/userFeedback";
    
    public String NOVEL_HASUPDATE_PROTOCOL = "androidapi/hasUpdate";
    
    public String TENCET_LOGIN_PROTOCOL = "androidapi/tencentLogin";
    
    public String VIP_CHAPTER_BUY="androidapi/buy";
    public String CONSUME_DETAIL_READABLE="androidapi/consumerRecordsDetails";
    public String ADD_FAV_AUTHOR="androidapi/addfavAuthor";
    public String VIP_CANCELRENEW="androidapi/cancelRenew";
    
    public String GETFAVCLASS_PROTOCOL = "androidapi/favoriteclass";
    public String GETFAVAUTHORFAV_PROTOCOL = "androidapi/favAuthorList";
    public String DELFAVAUTHOR_PROTOCOL = "androidapi/delfavAuthor";
    public String DELETEFAV_NOVEL_PROTOCOL = "androidapi/delFavorite";//删除收藏夹书籍
    public String DELETEFAV_CLASS_PROTOCOL = "androidapi/delFavoriteClass";//删除收藏夹分类
    
    public String ADDFAV_CLASSNAME_PROTOCOL = "androidapi/addFavoriteClassname";//添加分类
    
    public String CHANGE_FAV_NOVEL_CLASS_PROTOCOL = "androidapi/changeNovelFavoriteClass";//修改收藏分类
    
    public String NOVEL_FAV_STATUS_PROTOCOL = "androidapi/favoriteStatus";
    public String NOVEL_MAX_CHAPTERCOUNTS_PROTOCOL = "androidapi/getNovelMaxChapterid";
    
    public String NOVEL_FAV_COLLECT_NAME = "androidapi/favoriteNovelClass";

	public String GET_LIANGTONG_CODE_PROTOCOL = "clientpay/woPayGetToken";
	public String PAY_TO_LIANGTONG_PROTOCOL = "clientpay/woPay";
	public String PAY_TO_YIDONG_PROTOCOL = "mobilePhonePay/createOrder";

	public String GET_USER_BALLANCE_PROTOCOL = "androidapi/getUserBalance";
	public String GET_USER_CENTER_BALLANCE_PROTOCOL = "androidapi/getUserCenter";
	public String BUY_VIPNOVEL_LIST = "androidapi/vipNovelList";
	public String CANCLE_ATTENTION_NOVEL = "androidapi/vipOperation";
	public String NOVEL_SUBSCIBE_DETIAL = "androidapi/vipNovelListDetail";
	
	public String GET_USER_CENTER_RECREATION_RED_POINT = "gamesdk/getUpdateInfo";//获取用户更新信息（小红点）
		
	public String GET_NUTRITION_RECORDER_PROTOCOL = "androidapi/getNutritionList";
	
	public String NOVEL_COMMENT_PROTOCOL = "comment/getCommentList";
	public String NOVEL_COMMENT_LIST="androidapi/complaintCommentList";
	public String NOVEL_COMMENT_COMMIT = "androidapi/complaintComment";
	
	public String POST_COMMENT_PROTOCOL = "comment/writeComment";//发表评论
	
	public String POST_REPLY_PROTOCOL = "comment/writeReply";//发表回复
	
	public String GET_REPLYLIST_PROTOCOL = "comment/getReplyList";//获取书评回复
	
	public String GET_OVERLORD_TICKETS_PROTOCOL = "kingTickets/getTickets";//获取霸王票
	
	public String PAY_OVERLORD_TICKETS_PROTOCOL = "kingTickets/payTickets";//支付霸王票
	
	public String GET_OVERLORD_RANDOM_COMMENT_PROTOCOL = "kingTickets/randKingTicketsComment";//获取霸王票随机评论语
	
	public String GET_LONG_COMMENT_PROTOCOL = "comment/getLongCommentList";//获取长评
	
	public String GET_RENEWSTATUS_PROTOCOL = "androidapi/renewStatus";//返回自动续费状态
	
	public String GET_HOTTAG_PROTOCOL = "search/hotTag";//获取热门标签
	
	public String GET_GUESSYOULIKLE_PROTOCOL = "search/guessYouLike";//获取猜你喜欢
	
	public String ACCURATE_SEARCH_PROTOCOL = "search/getSearchForKeyWords";//精确查找
	
	public String GET_SEARCH_TYPE_LIST_PROTOCOL = "search/getValueForKey";//根据类型获取列表
	
	public String GET_TAGS_TYPE_LIST_PROTOCOL = "androidapi/getTags";
	
	public String GET_FORCERECOMMEND_PERIOD_PROTOCOL = "bookstore/period";// 小编强推第几期
	
	public String GET_FORCERECOMMEND_BY_PERIOD_PROTOCOL = "bookstore/getPeriodList";//根据期数获取强推列表
	
	public String WANLEFY__PROTOCOL = "playlaugh/createOrder";//玩乐坊支付
	
	public String RENAME_SORTNAME_PROTOCOL = "androidapi/editFavoriteClassname";//修改收藏夹分类名
	
	public String INCREMENTFAVORITEBOOK_PROTOCOL = "androidapi/incrementFavorite";//修改收藏书籍增量
	
	public String ENVELOPE_ACTIVATION_PROTOCOL = "envelope/activation";//现金激活余额
	
	//短信接口
	public String GET_RECEIVE_SMS_LIST = "sms/smsReceived";//收信中心列表
	public String GET_RECEIVE_SMS_REDNUM = "sms/totalMessageUnread";//收信中心未读信数量
	public String GET_SEND_SMS_LIST = "sms/sendSms";//发信中心列表
	public String GET_SHOW_SMS_DETAIL = "sms/showSms";//查看详情
	public String GET_BULLETIN_LIST = "sms/bulletin";//编辑短信获取公告栏
	public String GET_SMS_RECEIVERS = "sms/addresseeList";//编辑短信获取收件人列表
	public String GET_SEND_MESSAGE = "sms/sendEditSms";//发送短信
	public String REPLY_NOTIFICATION_SMS_MESSAGE = "sms/replyEditSms";//回复公告短信
	//霸王票接口
	public String GET_RECEIVE_KING_TICKETS_PROTOCOL = "kingTickets/receivedKingTickets";//获取收票列表
	public String GET_SEND_KING_TICKETS_PROTOCOL = "kingTickets/sendedKingTickets";//获取赠票列表
	public String CHECK_PAY_KING_TICKETS_PROTOCOL = "androidapi/checkKingticket";
	public String GET_RECEIVE_KING_TICKETS_DETAIL_PROTOCOL = "kingTickets/getreceivedKingTicketsDetail";//收到霸王票详情
	public String GET_SEND_KING_TICKETS__DETAIL_PROTOCOL = "kingTickets/getsendedKingTicketsDetail";//赠出霸王票详情

	public String WHOLEBOOK_DOWNLOAD_PROTOCOL = "androidapi/wholeBookDownload";
    
    //VIP书籍全本购买并打包下载接口
    public String WHOLEBOOK_BUYANDDOWN_PROTOCOL = "androidapi/wholeBuyAndDownload";
    
    //VIP书籍批量下载
    public String NEW_BATCHDOWNLOAD_PROTOCOL = "androidapi/androidChapterBatchDownload";
    
    //书籍各界点评
    public String GET_USER_COMMENT_LIST_PROTOCOL = "comment/getUserCommentList";
    
    // 作者吐槽
    public String GET_AUTHOR_COMMENT_LIST_PROTOCOL = "comment/getAuthorCommentList";
    
    // 讯飞语音播放器插件下载
    public String DOWNLOAD_SOUND_PLAYER_PROTOCOL = "https://downapk.apphub.example:8081/XFSpeechClient.apk";

	public String PPPAY_PROTOCAL = "ppwallet/createOrder";//PP充值
	
	// 手机注册获取验证码接口
	public String GET_PHONE_REGIST_CODE = "androidapi/getCodeByMoblie";
	
    public String PHONE_REGIST = "androidapi/registerBymoblie";// 手机注册
	
	//检查广告是否显示
      public String CHCECK_AD_ISSHOW = "androidapi/adCheck";
      public String GET_JJ_AD = "androidapi/getAd";
	/**
	 * An absolute address, unlike the relative paths, so it is not passed through a domain-joining
	 * method.
	 */
	public String S2SADURL = "http://sdk.cferw.com/api.php";
	  public String SHARED_PROTOCOL = "androidapi/shareInvite";
	  //编辑书籍详情信息
	  public String EDIT_NOVEL_DETAIL_INFO_PROTOCOL="androidapi/doUpdateNovelintro";
	  //设置防盗
	  public String SET_NOVEL_ANTITHEFT="androidapi/setProtectChapter";
	  //保存防盗
	  public String SAVE_NOVEL_ANTITHEFT="androidapi/saveProtectChapter";
	  //作者专栏草稿目录
	  public String AUTHORS_CHAPTER_CONTENT_PROTOCOL="androidapi/editChapter";
	  //添加章节接口
	  public String ADD_CHAPTER_CONTENT_PROTOCOL="androidapi/addNewChapter";
	  //修改章节接口
	  public String MODIFY_CHAPTER_CONTENT_PROTOCOL="androidapi/doModifyChapter";
	  //修改定时发布时间接口
	  public String MODIFY_DRAFT_PUBLISH_DATE_PROTOCOL="androidapi/dochapterDateModify";
	  //获取作者收藏状态
	  public String GET_FAV_AUTHOR_STATUS_PROTOCOL="androidapi/favoriteAuthorStatus";
	//昵称修改
	  public String MODIFY_USER_NICKNAME_PROTOCOL="androidapi/edituserinfo";
	  //获取系列信息
	  public String GET_SERIES_INFO_PROTOCOL="androidapi/getSeriesInfo";
	  //发表新书接口
	  public String DO_PUBLISH_NOVEL_PROTOCOL="androidapi/doPublishNovel";
	  //日志发送
      public String CHAPTER_CLICK_LOG_PROTOCOL = "androidapi/clickLog";
      public String UPLOAD_ERROR_LOGS_PROTOCOL = "androidapi/errorsLog";
      //游戏中心点击日志
      public String SEND_RECREATION_CENTER_DOWNLOAD_NUM = "androidapi/gameclickanalysesLog";
      //评论日志
      public String SEND_COMMENT_INFO = "androidapi/commentsLog";
      
      //页面访问日志
      public String UPLOAD_ACT_VISIT_RECORDER_PROTOCOL = "androidapi/clickanalysesLog";
   // 红包分享码接口
      public String GET_RED_PACKET_CODE_PROTOCOL = "envelope/shareredenvelope";
      // 红包激活接口
      public String ACTIVE_RED_PACKET_PROTOCOL = "envelope/activeredenvelope";
   
      // 展示红包个数
      public String SHOW_REDEN_VELOPE_COUNTS_PROTOCOL = "envelope/showredenvelope";
      
 // 登录获取验证码
    public String GET_CAPTCHA_PROTOCOL = "androidapi/getCaptcha";
 // 论坛获取验证码
    public String GET_CAPTCHA_FORUM = "androidapi/getCaptcha";
    public String GIVE_NUTRITION_PAY_PROTOCOL = "androidapi/nutritionPay";
    // 获取小说其他信息
    public String GET_NOVEL_OTHER_INFO_PROTOCOL = "androidapi/getnovelOtherInfo";
    // 支付评论霸王票
    public String PAY_COMMENT_NUTRITION_OVERLORD_PROTOCOL = "androidapi/commentNutritionKintTickets";
 // 新浪微博授权登录接口
    public String SINA_WEIBO_LOGIN_PROTOCOL="androidapi/weiboLogin";
    // 微信授权登录接口
    public String WEIXIN_LOGIN_PROTOCOL="androidapi/weixinLogin";
    // 选择版权预览页
    public String GET_NOVEL_COPYRIGHT_PROTOCOL="androidapi/getNovelBqInfo";
    // 检查自动订阅
    public String GET_NOVEL_CHECKAUTO_SUBCRIBE="androidapi/checkAutoSubscribe";
    // 添加版权订阅
    public String ADD_NOVEL_CHECKAUTO_SUBCRIBE="androidapi/autoSubscribe";
    // 留言反馈列表
    public String GET_FEEDBACH_LIST_PROTOCOL="androidapi/getuserFeedbackList";
    // 客服回复反馈列表
    public String GET_FEEDBACH_REPLYLIST_PROTOCOL="androidapi/getuserFeedbackReplyList";
    // 游戏海报
    public String GET_GAME_BANNER_PICLIST="gamesdk/getPicList";
    // 游戏列表 
    public String GET_GAME_JJ_WEBINFO="gamesdk/getBigClassGames";
    // 游戏列表详细信息
    public String GET_GAME_JJ_GAMEINFO="gamesdk/getGameInfo";
    // 游戏特惠、极速、趣味、经典、无敌 
    public String GET_FAVORABLE_DATA="gamesdk/getTypeGames";
    // 领取礼包码 
    public String GET_GAME_GIFT_CODE="gamesdk/receiveGamePack";
    // 我的礼包码列表
    public String MY_GAME_GIFTS_CODE_LIST="gamesdk/getGamePackList";
    
    //帮助中心类型列表
    public String GET_HELP_TYPE_NAME="helpapi/getTypeNameList";
    //帮助中心某个问题列表
    public String GET_HELP_QUESTION_LIST="helpapi/getTitleList";
    //帮助中心某个问题详情
    public String GET_HELP_DETAIL="helpapi/getQuestionContent";
    // 京东支付
    public String JDPAY_PROTOCOL="http://android.novelhub.example/jdzf/createOrder?token=[usertoken]&price=[count]";
    
    //章节锁定
    public String LOCK_CHAPTER_PROTOCOL = "androidapi/doLockChapter";
    
    //章节标题
    public String DO_CHAPTER_TITLE_PROTOCOL = "androidapi/doNovelTitle";
    
	public String GET_PAY_LIST = "androidapi/getPayList";//支付方式列表
    
    public int JINJIANG_LIMIT_PROTOCOL = 6;
    public int JINJIANG_OFFSET_PROTOCOL = 0;

	/**
	 * Public, so instances other than the shared one can be built. Each instance has its own token
	 * cache and channel fields.
	 */
	public AppConfig(){
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static AppConfig getAppConfig() {
		if (appConfig == null) {
			appConfig = new AppConfig();
		}
		return appConfig;
		
	}

	/**
	 * Passes the compile-time IS_DEBUG constant, currently false, to the framework.
	 */
	@Override
    public boolean setIsDebug() {
	    
        return IS_DEBUG;
    }

	@Override
	public boolean setIsRunOnSimulator() {
		
		return false;
	}

	/**
	 * Returns false whatever WA_ISOPEN_LOG holds.
	 */
	@Override
	public boolean setIsOpenLog() {
		
		return false;
	}

	public void reSetServer(String serverUrl) {
		
	}

	/**
	 * Delegates to getToken, so the framework sees the same memory-then-preference lookup as the
	 * rest of the app.
	 */
	@Override
	public String setLoginToken() {
		return getToken();
	}

	@Override
	public boolean setNeedCheckOffline() {
		
		return true;
	}

	@Override
	public int setSoTimeOut() {
		// after 20s connection time out
		return 20000;
	}

	@Override
	public int setTimeOut() {
		// after 20s connection time out
		return 20000;
	}

	/**
	 * Performs no navigation; it only clears the token. The field on this instance is nulled
	 * first, then the shared instance's setToken(null) writes an empty string to the preference.
	 */
	@Override
	public void gotoLoginAct() {
		JINJIANG_TOKEN = null;
		AppConfig.getAppConfig().setToken(JINJIANG_TOKEN);
	}

	/**
	 * A reptype of 1 means a response arrived and is checked as a possibly bad body; every other
	 * value is handled as a failed request.
	 */
	@Override
	public void sendBadRep(String url, String rep, int reptype) {
		if(reptype == 1)
		{
			succAction(url,rep);
		}else{
			failAction(url,rep);
		}
		
	}
	
	
	/**
	 * Cuts the query string and removes the first-domain prefix, leaving only the endpoint path as
	 * the log key. For example, first domain + "androidapi/search?k=a" becomes
	 * "androidapi/search". URLs on the second or third domain keep their prefix. Any exception is
	 * printed and the url is returned as it stood at that point.
	 */
	private String    filterUrl(String url)
	{
		try
		{
			if(url.contains("?"))
			{
				int i = url.indexOf("?");
				url = url.substring(0, i);
			}
			url = url.replace("http://android.novelhub.example/", "");
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
		return url;
	}
	
	/**
	 * Records bodies that do not look like JSON in the error-log table, one row per url and body
	 * pair, with a repeat count. Each exception is caught here, so logging never disturbs the
	 * request that triggered it.
	 */
	private void succAction(String url, String rep){
		try{
			if(url == null || rep == null) return;
	
			// A body starting with "{" or "[" is treated as a normal JSON reply and is not logged.
			if(rep.startsWith("{") || rep.startsWith("["))  return;
			
			// Checked on the full url before filterUrl runs, so fragments in the query string also
			// count.
			if(stopWriter(url)) return;
			
			url = filterUrl(url);
			
			// Caps the stored body at 256 characters. A 300-character body is stored as its first
			// 256, and two bodies that differ only after that point share one row.
			if(rep.length() > 256)
			{
				rep = rep.substring(0, 256);
			}
			
			if(errorLogManager == null)
			{
				errorLogManager = new ErrorLogManager(AppContext.getAppContext());
			}
			
			// Stops inserting and updating once queryCount is above 100. With 100 rows the check
			// still passes, so the table can reach 101 rows.
			if(errorLogManager.queryCount() > 100L)
			{
				return;
			}
			
			// Looks up an existing row with the same filtered url and truncated body, so repeats
			// are counted instead of duplicated.
			ErrorLogInfo errorLogInfo =  errorLogManager.queryChapterClickInfo(url, rep);
			
			if(errorLogInfo!=null)
			{
				// If the stored count parses as a number, the result is that number plus one: "4"
				// becomes "5". If parsing throws, the assignment never happens and the row is
				// rewritten with "1".
				int count = 1;
				try{
					count =( Integer.valueOf(errorLogInfo.getCount()))+1;
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				
				errorLogManager.updateClickCount(url, rep, String.valueOf(count));
			}else{
				// New rows record the current network type and provider, with the count starting
				// at the string "1".
				errorLogManager.insert(url, rep,NetworkUtil.getCurrentNetworkType(AppContext.getAppContext()),NetworkUtil.getProvider(AppContext.getAppContext()),"1");
			}	
			
	
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Plain substring tests on the url. Any url containing one of these four fragments anywhere is
	 * never written to the error log.
	 */
	private boolean stopWriter(String url)
	{
		return ((url.contains("vipNovelFreeByDate"))|| (url.contains("showSms")) || (url.contains("receivedList")) || (url.contains("sendedList")));
	}
	
	/**
	 * Stores nothing locally. Builds one string of the form path--message-provider-networktype and
	 * sends it as the "badRep" value of the "badRepByFail" event.
	 */
	private void failAction(String url, String rep){
		if(url == null || rep == null) return;

		try{
			url = filterUrl(url);
			
			// Failures whose text mentions UnknownHostException are not reported at all.
			if(rep.contains("UnknownHostException")) return;
			
			String str = url + "--" + reduceUrl(rep);
			
			str += "-"  +NetworkUtil.getProvider(AppContext.getAppContext());
			
			str += "-"  +NetworkUtil.getCurrentNetworkType(AppContext.getAppContext());
			
			// Caps the event value at 105 characters. A long path or message can push the provider
			// and network fields out of the string.
			if(str.length() > 105)
			{
				str = str.substring(0, 105);
			}
			
			
			Map<String,String> map_value = new HashMap<String, String>();
			map_value.put("badRep",str);

			CustomUMCount.onEvent(AppContext.getAppContext(), "badRepByFail", map_value, 0);
			
		
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Works on the response text, not a url. When the text contains "Exception", everything up to
	 * and including the first colon is dropped. For example, "java.net.SocketTimeoutException:
	 * timeout" becomes " timeout", keeping the leading space. With no colon, indexOf returns -1
	 * and substring(0) leaves the text unchanged.
	 */
	private String reduceUrl(String rep)
	{
		try{
			if(rep.contains("Exception"))
			{
				int i = rep.indexOf(":");
				rep = rep.substring(i+1, rep.length());
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return rep;
	}

    /**
     * Deletes every stored user row through a new UserInfoManager. The token is left untouched;
     * setToken or gotoLoginAct clears that.
     */
    public void clearUserInfo() {
        UserInfoManager userInfoManager = new UserInfoManager(AppContext.getAppContext());;
        userInfoManager.deleteAll();
    }

    /**
     * Reads the channel preference only while the field is 0, defaulting to 1. For example, with
     * channel 2, "androidapi/login" becomes the second domain followed by "androidapi/login".
     * Calling setDomainChannel(0) makes the next call read the preference again.
     */
    public String getRequestUrl(String interfaceName) {
        String url = null;
        if(JINJIANG_NETWORK_TYPE==0){
            JINJIANG_NETWORK_TYPE = AppContext.getIntPreference("networkChannel", 1);
        }
        if(JINJIANG_NETWORK_TYPE==1){
            url = JINJIANG_FIRST_DOMAIN + interfaceName;
        }else if(JINJIANG_NETWORK_TYPE==2){
            url = JINJIANG_SECOND_DOMAIN + interfaceName;
        }else{
            url = JINJIANG_THIRD_DOMAIN + interfaceName;
        }
        return url; 
    }
    
    /**
     * Uses the single CDN domain whatever the network channel.
     */
    public String getCDNRequestUrl(String interfaceName) {
        return JINJIANG_CDN_DOMAIN + interfaceName;
    }
    
    /**
     * Uses the single forum domain whatever the network channel.
     */
    public String getForumRequestUrl(String interfaceName)
    {
    	return JINJIANG_FORUM_FIRST_DOMAIN+interfaceName;
    	
    }
    
    /**
     * Writes both the field and the preference, so this run and later launches use the same
     * domain.
     */
    public void setDomainChannel(int channel) {
        JINJIANG_NETWORK_TYPE = channel;
        AppContext.putIntPreference("networkChannel", channel);
    }
    
    // 静态cdn分发开关
    public int getCdnEnable() {
    	// Reads "req_cdn" once, defaulting to 3, and returns the cached value afterwards.
    	if(-1==CDN_REQUEST_TYPE){
    	    CDN_REQUEST_TYPE = AppContext.getIntPreference("req_cdn", 3);
        }
    	return CDN_REQUEST_TYPE;
    }
    
    // 书城CDN分发开关
    public int getBookStoreCdnEnable() {
    	// The cache lives in a static field of AppContext rather than on this instance. It uses
    	// the same -1 "not read" marker and reads "req_bookstorecdn" with a default of 0.
    	if(-1==AppContext.CDN_BOOKSTORE_TYPE){
    		AppContext.CDN_BOOKSTORE_TYPE = AppContext.getIntPreference("req_bookstorecdn", 0);
        }
    	return AppContext.CDN_BOOKSTORE_TYPE;
    }
}
