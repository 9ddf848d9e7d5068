/*
 * Holds one novel record as a flat mutable bean: every field is a String except code and authorId,
 * which are Integer, and each getter and setter only reads or writes its own field, with no check
 * or conversion. An instance is either built empty and filled through setters, or built through
 * the long constructor, which covers only part of the fields. Every value stays the exact text it
 * was set to, so any comparison or arithmetic happens in the caller. Because the class is
 * Serializable, a field added later must itself be serializable, or writing an instance throws
 * NotSerializableException.
 */
package com.example.jinjiangshucheng.bean;

import java.io.Serializable;

public class Novel implements Serializable {

	/**
	 * Like every String field here it starts null; the long constructor does not set it, so only
	 * setShowStar gives it a value, and callers must handle null before comparing.
	 */
	private String showStar;//是否显示推荐人气星

	public String getShowStar() {
		return showStar;
	}

	public void setShowStar(String showStar) {
		this.showStar = showStar;
	}

	/**
	 * monthflag is also outside the long constructor and is kept as whatever text the setter
	 * receives, with no check against a fixed set of values.
	 */
	private String monthflag;

	public String getMonthflag() {
		return monthflag;
	}

	public void setMonthflag(String monthflag) {
		this.monthflag = monthflag;
	}

	/**
	 * seriesid, seriesorder and seriestail are separate from the series field further down: the
	 * long constructor fills series but leaves these three null, and setting one never updates
	 * another.
	 */
	private String seriesid;

    private String seriesorder;

    private String seriestail;
    
    private String meanView ;
	
	public String getSeriesid() {
		return seriesid;
	}

	public void setSeriesid(String seriesid) {
		this.seriesid = seriesid;
	}

	public String getSeriesorder() {
		return seriesorder;
	}

	public void setSeriesorder(String seriesorder) {
		this.seriesorder = seriesorder;
	}

	public String getSeriestail() {
		return seriestail;
	}

	public void setSeriestail(String seriestail) {
		this.seriestail = seriestail;
	}

	public String getMeanView() {
		return meanView;
	}

	public void setMeanView(String meanView) {
		this.meanView = meanView;
	}

	/**
	 * These names pair by prefix with the id and cover fields on the next line, but nothing ties
	 * them together: each of the nine values is set on its own, so a caller filling one group must
	 * set all three to keep it consistent.
	 */
	private String renewNovelName,favoriteNovelName,favoriteEndNovelName;
	
    private String renewNovelId,renewNovelCover,favoriteNovelId,favoriteNovelCover,favoriteEndNovelId,favoriteEndNovelCover;
    
	public String getRenewNovelName() {
		return renewNovelName;
	}

	public void setRenewNovelName(String renewNovelName) {
		this.renewNovelName = renewNovelName;
	}

	public String getFavoriteNovelName() {
		return favoriteNovelName;
	}

	public void setFavoriteNovelName(String favoriteNovelName) {
		this.favoriteNovelName = favoriteNovelName;
	}

	public String getFavoriteEndNovelName() {
		return favoriteEndNovelName;
	}

	public void setFavoriteEndNovelName(String favoriteEndNovelName) {
		this.favoriteEndNovelName = favoriteEndNovelName;
	}
	/**
	 * 是否为保护期
	 */
	private String  isProtect;

	public String getIsProtect() {
		return isProtect;
	}

	public void setIsProtect(String isProtect) {
		this.isProtect = isProtect;
	}

	/**
	 * 购买比例
	 */
	private String  buyRatio;

	/**
	 * buyRatio is kept as text, so a caller that needs a number must parse it, and parsing throws
	 * on null or non-numeric text rather than yielding zero.
	 */
	public String getBuyRatio() {
		return buyRatio;
	}

	public void setBuyRatio(String buyRatio) {
		this.buyRatio = buyRatio;
	}

	/**
	 * 持续时间
	 */
	private String  duration;

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * 保护期类型
	 */
	private String  protectType;

	/**
	 * protectType and isProtect are independent fields; setting one neither sets nor clears the
	 * other, and no default is substituted when either is null.
	 */
	public String getProtectType() {
		return protectType;
	}

	public void setProtectType(String protectType) {
		this.protectType = protectType;
	}

	/**
	 * 是否已阅读
	 */
	private String  isRead;

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
    /**
     * 是否有更新
     */
    private String  hasUpdate;


	/**
	 * isRead and hasUpdate are separate strings with no link between them; both are null until
	 * set, not a false-like value.
	 */
	public String getHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(String hasUpdate) {
		this.hasUpdate = hasUpdate;
	}
    /**
     * 分类
     */
    private String  type_id;

	/**
	 * type_id, type, novelClass and className are four independent fields; the long constructor
	 * fills type, novelClass and className but not type_id, which stays null until setType_id is
	 * called.
	 */
	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	/**
	 * 主角
	 */
	private String  protagonist;

	public String getProtagonist() {
		return protagonist;
	}

	public void setProtagonist(String protagonist) {
		this.protagonist = protagonist;
	}

	/**
	 * 配角
	 */
	private String  costar;

	public String getCostar() {
		return costar;
	}

	public void setCostar(String costar) {
		this.costar = costar;
	}

	/**
	 * 其他
	 */
	private String  other;

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}
	/**
	 * 是否可下载
	 */
	private String  isDownload;
	/**
	 * isDownload is text, so a caller tests it by string comparison, and null means its setter was
	 * never called.
	 */
	public String getIsDownload() {
		return isDownload;
	}
	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}


	/**
	 * code and authorId are the only Integer fields; when unset they are null, not 0, so unboxing
	 * either into an int throws NullPointerException.
	 */
	private Integer code;

    private String message;

    /**
     * novelId is a String here, while ReadhistoryInfo keeps its novelId as an Integer, so moving
     * an id between the two needs an explicit conversion.
     */
    private String novelId;

    private String novelName;

    private Integer authorId;

    private String authorName;

    private String novelClass;

    private String novelTags;

    private String cover;

    private String novelStep;

    private String novelIntro;

    private String novelintroShort;

    /**
     * isVip and isPackage sit next to each other in the long constructor's parameter list; both
     * are Strings, so swapping the two arguments compiles and silently stores each value in the
     * other field.
     */
    private String isVip;
	
	/** 是否整本订阅 */
    private String isPackage;
    
    /**
     * novelSize and novelChapterCount are text, so sorting them as strings puts "10" before "9";
     * parse them before ordering or summing.
     */
    private String novelSize;

    private String novelChapterCount;

    private String renewDate;

    private String renewChapterId;

    private String renewChapterName;

    private String novelScore;

    /**
     * islock here is all lower case, while NovelBuyInfo names its field isLock; the two classes
     * neither share nor sync this value.
     */
    private String islock;

    private String novelStyle;

    private String series;

    private String isFav;

    private String className;

    private String readProcess;

    private String type;

    private String payTime;

    private String dateTime;

    /**
     * This isAutoBuy belongs to this object only; NovelAutoBuyInfo holds its own isAutoBuy, and
     * changing one does not affect the other.
     */
    private String isAutoBuy;

    private String readPosition;

    private String novelStepWords;

    private String updateCounts;

    private String verticalProcess;

    private String favoriteDate;
    /**是否是手动更新*/
    private String isHandUpdate;
   /**
    * isHandUpdate is outside the long constructor, so it is null on an instance until
    * setIsHandUpdate is called.
    */
   public String getIsHandUpdate() {
		return isHandUpdate;
	}

	public void setIsHandUpdate(String isHandUpdate) {
		this.isHandUpdate = isHandUpdate;
	}

	/**
	 * Leaves every field null, the starting state for filling the object field by field through
	 * the setters.
	 */
	public Novel() {

    }

    /**
     * Assigns each argument to the field of the same name; showStar, monthflag, the series and
     * renew/favorite groups, isProtect through isDownload, and isHandUpdate are not parameters and
     * remain null. Since almost every parameter is a String, arguments passed in the wrong order
     * are not caught at compile time.
     */
    public Novel(Integer code, String message, String novelId,
            String novelName, Integer authorId, String authorName,
            String novelClass, String novelTags, String cover,
            String novelStep, String novelIntro, String novelintroShort,
            String isVip, String isPackage,String novelSize, String novelChapterCount,
            String renewDate, String renewChapterId, String renewChapterName,
            String novelScore, String islock, String novelStyle, String series,
            String isFav, String className, String readProcess, String type,
            String payTime, String dateTime, String isAutoBuy,
            String readPosition, String novelStepWords, String updateCounts,
            String verticalProcess, String favoriteDate) {
        // Only calls Object's constructor, which Java would call implicitly anyway.
        super();
        this.code = code;
        this.message = message;
        this.novelId = novelId;
        this.novelName = novelName;
        this.authorId = authorId;
        this.authorName = authorName;
        this.novelClass = novelClass;
        this.novelTags = novelTags;
        this.cover = cover;
        this.novelStep = novelStep;
        this.novelIntro = novelIntro;
        this.novelintroShort = novelintroShort;
        this.isVip = isVip;
        this.isPackage = isPackage;
        this.novelSize = novelSize;
        this.novelChapterCount = novelChapterCount;
        this.renewDate = renewDate;
        this.renewChapterId = renewChapterId;
        this.renewChapterName = renewChapterName;
        this.novelScore = novelScore;
        this.islock = islock;
        this.novelStyle = novelStyle;
        this.series = series;
        this.isFav = isFav;
        this.className = className;
        this.readProcess = readProcess;
        this.type = type;
        this.payTime = payTime;
        this.dateTime = dateTime;
        this.isAutoBuy = isAutoBuy;
        this.readPosition = readPosition;
        this.novelStepWords = novelStepWords;
        this.updateCounts = updateCounts;
        this.verticalProcess = verticalProcess;
        this.favoriteDate = favoriteDate;
    }

    /**
     * May return null; comparing it with == against an int unboxes it and throws on null, so check
     * for null or use equals.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    /**
     * Same null rule as getCode: an unset authorId comes back as null, not 0.
     */
    public Integer getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Integer authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getNovelClass() {
        return novelClass;
    }

    public void setNovelClass(String novelClass) {
        this.novelClass = novelClass;
    }

    public String getNovelTags() {
        return novelTags;
    }

    public void setNovelTags(String novelTags) {
        this.novelTags = novelTags;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNovelStep() {
        return novelStep;
    }

    public void setNovelStep(String novelStep) {
        this.novelStep = novelStep;
    }

    public String getNovelIntro() {
        return novelIntro;
    }

    public void setNovelIntro(String novelIntro) {
        this.novelIntro = novelIntro;
    }

    public String getNovelintroShort() {
        return novelintroShort;
    }

    public void setNovelintroShort(String novelintroShort) {
        this.novelintroShort = novelintroShort;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

	/**
	 * isPackage comes right after isVip in the long constructor's parameters, ahead of novelSize,
	 * so call sites must pass it in that slot.
	 */
	public String getIsPackage() {
		return isPackage;
	}

	public void setIsPackage(String isPackage) {
		this.isPackage = isPackage;
	}
    
    public String getNovelSize() {
        return novelSize;
    }

    public void setNovelSize(String novelSize) {
        this.novelSize = novelSize;
    }

    public String getNovelChapterCount() {
        return novelChapterCount;
    }

    public void setNovelChapterCount(String novelChapterCount) {
        this.novelChapterCount = novelChapterCount;
    }

    public String getRenewDate() {
        return renewDate;
    }

    public void setRenewDate(String renewDate) {
        this.renewDate = renewDate;
    }

    public String getRenewChapterId() {
        return renewChapterId;
    }

    public void setRenewChapterId(String renewChapterId) {
        this.renewChapterId = renewChapterId;
    }

    public String getRenewChapterName() {
        return renewChapterName;
    }

    public void setRenewChapterName(String renewChapterName) {
        this.renewChapterName = renewChapterName;
    }

    public String getNovelScore() {
        return novelScore;
    }

    public void setNovelScore(String novelScore) {
        this.novelScore = novelScore;
    }

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public String getNovelStyle() {
        return novelStyle;
    }

    public void setNovelStyle(String novelStyle) {
        this.novelStyle = novelStyle;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getReadProcess() {
        return readProcess;
    }

    public void setReadProcess(String readProcess) {
        this.readProcess = readProcess;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getIsAutoBuy() {
        return isAutoBuy;
    }

    public void setIsAutoBuy(String isAutoBuy) {
        this.isAutoBuy = isAutoBuy;
    }

    public String getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(String readPosition) {
        this.readPosition = readPosition;
    }

    public String getNovelStepWords() {
        return novelStepWords;
    }

    public void setNovelStepWords(String novelStepWords) {
        this.novelStepWords = novelStepWords;
    }

    public String getUpdateCounts() {
        return updateCounts;
    }

    public void setUpdateCounts(String updateCounts) {
        this.updateCounts = updateCounts;
    }

    public String getVerticalProcess() {
        return verticalProcess;
    }

    public void setVerticalProcess(String verticalProcess) {
        this.verticalProcess = verticalProcess;
    }

    public String getFavoriteDate() {
        return favoriteDate;
    }

    public void setFavoriteDate(String favoriteDate) {
        this.favoriteDate = favoriteDate;
    }

    /**
     * The renew and favorite id and cover accessors only read and write their own field; none
     * derives a value from novelId or cover.
     */
    public String getRenewNovelId() {
        return renewNovelId;
    }

    public void setRenewNovelId(String renewNovelId) {
        this.renewNovelId = renewNovelId;
    }

    public String getRenewNovelCover() {
        return renewNovelCover;
    }

    public void setRenewNovelCover(String renewNovelCover) {
        this.renewNovelCover = renewNovelCover;
    }

    public String getFavoriteNovelId() {
        return favoriteNovelId;
    }

    public void setFavoriteNovelId(String favoriteNovelId) {
        this.favoriteNovelId = favoriteNovelId;
    }

    public String getFavoriteNovelCover() {
        return favoriteNovelCover;
    }

    public void setFavoriteNovelCover(String favoriteNovelCover) {
        this.favoriteNovelCover = favoriteNovelCover;
    }

    public String getFavoriteEndNovelId() {
        return favoriteEndNovelId;
    }

    public void setFavoriteEndNovelId(String favoriteEndNovelId) {
        this.favoriteEndNovelId = favoriteEndNovelId;
    }

    public String getFavoriteEndNovelCover() {
        return favoriteEndNovelCover;
    }

    public void setFavoriteEndNovelCover(String favoriteEndNovelCover) {
        this.favoriteEndNovelCover = favoriteEndNovelCover;
    }

}
