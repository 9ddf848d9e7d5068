/*
 * Holds one novel's data as a mutable bean: two boxed Integers (code and authorId) and 31 Strings,
 * including values that look numeric or boolean such as sizes, chapter counts, scores and the
 * is-prefixed flags, which are stored exactly as given with no parsing or checking. An instance is
 * filled either in one go through the 33-argument constructor, or through the no-argument
 * constructor and then the setters. Each getter hands back the stored reference unchanged.
 * Implementing Serializable lets the whole object go through Java object serialization, which
 * works because String and Integer are themselves serializable.
 */
package com.example.jinjiangshucheng.bean;

import java.io.Serializable;

public class SerializableNovel implements Serializable {
	
	/**
	 * Boxed, so it may be null; unboxing it into an int while unset throws NullPointerException.
	 */
	private Integer code;
	private String message;
	private String novelId;
	private String novelName;
	/**
	 * An Integer here while novelId is a String, so the two ids are not interchangeable without
	 * conversion; a null value fails if unboxed.
	 */
	private Integer authorId;
	private String authorName;
	private String novelClass;
	private String novelTags;
	private String cover;
	private String novelStep;
	private String novelIntro;
	/**
	 * The lowercase i carries into the accessors getNovelintroShort and setNovelintroShort, so
	 * they do not follow the camel case of novelIntro.
	 */
	private String novelintroShort;
	/**
	 * This flag, like islock, isFav and isAutoBuy, is a String rather than a boolean, so callers
	 * must compare its text; no set of allowed values is enforced.
	 */
	private String isVip;
	private String isPackage;
	/**
	 * Sizes and counts are kept as text; any arithmetic needs a parse, and Integer.parseInt on a
	 * null or non-numeric value throws NumberFormatException.
	 */
	private String novelSize;
	private String novelChapterCount;
	private String renewDate;
	private String renewChapterId;
	private String renewChapterName;
	private String novelScore;
	/**
	 * The property name is islock with a lowercase l, which its getter and setter keep as
	 * getIslock and setIslock.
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
	private String isAutoBuy;
	private String readPosition;
	private String novelStepWords;
	private String updateCounts;
	
	/**
	 * Leaves every field null; a setter must then be called for each value a reader needs.
	 */
	public SerializableNovel() {

	}
	
	
	/**
	 * Takes all 33 fields in declaration order. Because 31 of them are Strings, swapping two
	 * neighbouring arguments such as novelSize and novelChapterCount still compiles and silently
	 * stores each value in the other's field.
	 */
	public SerializableNovel(Integer code,
            String message,
			String novelId, String novelName, Integer authorId,
			String authorName, String novelClass,String novelTags, String cover, String novelStep,
			String novelIntro,String novelintroShort, String isVip, String isPackage, String novelSize,
			String novelChapterCount, String renewDate, String renewChapterId,
			String renewChapterName, String novelScore, String islock,
			String novelStyle, String series, String isFav, String className,
			String readProcess, String type, String payTime, String dateTime,
			String isAutoBuy, String readPosition, String novelStepWords,
			String updateCounts) {
		// Explicit call to Object's constructor; it does nothing the implicit call would not.
		super();
		this.code=code;
		this.message=message;
		this.novelId = novelId;
		this.novelName = novelName;
		this.authorId = authorId;
		this.authorName = authorName;
		this.novelClass = novelClass;
		this.novelTags=novelTags;
		this.cover = cover;
		this.novelStep = novelStep;
		this.novelIntro = novelIntro;
		this.novelintroShort=novelintroShort;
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
	}


	/**
	 * Returns the boxed code, which is null unless the full constructor or setCode supplied one.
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
	 * May return null; compare with equals rather than ==, since Integer values outside the small
	 * cached range of -128 to 127 are distinct objects.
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


    /**
     * Returns the raw flag text as stored; no conversion to a boolean happens here.
     */
    public String getIsVip() {
		return isVip;
	}




	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}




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




	/**
	 * The chapter count comes back as text, so a caller needing a number must parse it and handle
	 * the exception on bad input.
	 */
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




	/**
	 * Returns the text unchanged; nothing links it to novelStep or novelSize.
	 */
	public String getNovelStepWords() {
		return novelStepWords;
	}




	public void setNovelStepWords(String novelStepWords) {
		this.novelStepWords = novelStepWords;
	}




	public String getUpdateCounts() {
		return updateCounts;
	}




	/**
	 * Stores the value as given; nothing checks that it is numeric.
	 */
	public void setUpdateCounts(String updateCounts) {
		this.updateCounts = updateCounts;
	}
}
