/*
 * Describes one purchase record, with order, novel, author and chapter details plus amounts, and
 * three more fields (localMonth, total, ordertype) used to group or label records. The
 * seventeen-argument constructor fills only the purchase fields and leaves those three null, so
 * they must be set through their setters. The purchase fields are declared at the bottom of the
 * class, after the accessors that use them, which Java permits. Every field is a String, including
 * amounts, counts and times, so sorting or summing records needs parsing by the caller.
 */
package com.example.jinjiangshucheng.bean;

public class ConsumeInfo {
	/*用来占位,占据月份的位置*/
	private String localMonth;
	
	/**
	 * Neither constructor sets this field; it only gets a value through setTotal.
	 */
	private String total;//消费的总数量
	
	/*orderType：进行区分，显示什么类型的消费频道：书币，点数，VIP包月，VIP按天*/
	private String  ordertype;
   
	
public String getLocalMonth() {
		return localMonth;
	}
	public void setLocalMonth(String localMonth) {
		this.localMonth = localMonth;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getOrdertype() {
		return ordertype;
	}
	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}
	
	/**
	 * Leaves all twenty fields null, so a record built this way returns null from every getter
	 * until its setters are called.
	 */
	public ConsumeInfo() {
	super();
}
	/**
	 * Argument order matters because every parameter is a String: swapping spend and chaptersize,
	 * for example, still compiles but stores each value in the other's field.
	 */
	public ConsumeInfo(String orderId, String novelId, String novelName,
			String novelCover, String authorId, String authorName,
			String isAutoBuy, String payTime, String buyallchapter,
			String novelStep, String totalSpend, String chapterid,
			String spend, String chaptersize, String chaptername,
			String novelChapterCount, String novelIntro) {
		super();
		this.orderId = orderId;
		this.novelId = novelId;
		this.novelName = novelName;
		this.novelCover = novelCover;
		this.authorId = authorId;
		this.authorName = authorName;
		this.isAutoBuy = isAutoBuy;
		this.payTime = payTime;
		this.buyallchapter = buyallchapter;
		this.novelStep = novelStep;
		this.totalSpend = totalSpend;
		this.chapterid = chapterid;
		this.spend = spend;
		this.chaptersize = chaptersize;
		this.chaptername = chaptername;
		this.novelChapterCount = novelChapterCount;
		this.novelIntro = novelIntro;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getNovelId() {
		return novelId;
	}
	public void setNovelId(String novelId) {
		this.novelId = novelId;
	}
	public String getNovelName() {
		return novelName;
	}
	public void setNovelName(String novelName) {
		this.novelName = novelName;
	}
	public String getNovelCover() {
		return novelCover;
	}
	public void setNovelCover(String novelCover) {
		this.novelCover = novelCover;
	}
	public String getAuthorId() {
		return authorId;
	}
	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getIsAutoBuy() {
		return isAutoBuy;
	}
	public void setIsAutoBuy(String isAutoBuy) {
		this.isAutoBuy = isAutoBuy;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public String getBuyallchapter() {
		return buyallchapter;
	}
	public void setBuyallchapter(String buyallchapter) {
		this.buyallchapter = buyallchapter;
	}
	public String getNovelStep() {
		return novelStep;
	}
	public void setNovelStep(String novelStep) {
		this.novelStep = novelStep;
	}
	public String getTotalSpend() {
		return totalSpend;
	}
	public void setTotalSpend(String totalSpend) {
		this.totalSpend = totalSpend;
	}
	public String getChapterid() {
		return chapterid;
	}
	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}
	public String getSpend() {
		return spend;
	}
	public void setSpend(String spend) {
		this.spend = spend;
	}
	public String getChaptersize() {
		return chaptersize;
	}
	public void setChaptersize(String chaptersize) {
		this.chaptersize = chaptersize;
	}
	public String getChaptername() {
		return chaptername;
	}
	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}
	public String getNovelChapterCount() {
		return novelChapterCount;
	}
	public void setNovelChapterCount(String novelChapterCount) {
		this.novelChapterCount = novelChapterCount;
	}
	public String getNovelIntro() {
		return novelIntro;
	}
	public void setNovelIntro(String novelIntro) {
		this.novelIntro = novelIntro;
	}
	/**
	 * The long constructor assigns the seventeen purchase fields below in the same order in which
	 * they are declared here.
	 */
	private String  orderId           ;//订单id
	private String  novelId           ;//小说id
	private String  novelName         ;//小说名字
	private String  novelCover        ;//小说封面路径
	private String  authorId          ;//作者ID
	private String  authorName        ;//作者name
	/**
	 * Kept as a String like buyallchapter, so it is compared as text rather than tested as a
	 * boolean.
	 */
	private String  isAutoBuy         ;//是否自动购买
	private String  payTime           ;//购买时间
	private String  buyallchapter     ;//购买整本
	private String  novelStep         ;//阅读到的章节位置
	private String  totalSpend        ;//购买整本的金额
	private String  chapterid         ;//章节id
	private String  spend             ;//购买章节消耗的书币数量
	private String  chaptersize       ;//章节大小
	private String  chaptername       ;//章节名字
	private String  novelChapterCount ;//小说已更新章节个数
	private String  novelIntro        ;//小说简介
}
