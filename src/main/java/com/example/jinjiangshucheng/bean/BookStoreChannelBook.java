/*
 * Carries one book of a bookstore channel list. It holds the channel id, name and type, the novel
 * id, cover, author, short intro and tags, plus two flag strings. There is no validation or
 * conversion, so each value is whatever the parser set.
 */
package com.example.jinjiangshucheng.bean;

/**
 * A book entry of a bookstore channel list. All values are kept as the server's Strings.
 */
public class BookStoreChannelBook {
	/**
	 * 频道id
	 */
	private String channelId;
	/**
	 * 频道名称
	 */
	private String channelName;
	/**
	 * 频道类型
	 */
	private String channelType;
	/**
	 * 作品id
	 */
	private String novelId;
	/**
	 * 作品封面
	 */
	private String novelCover;
	/**
	 * 作者名
	 */
	private String authorName;
	/**
	 * 作品简介
	 */
	private String novelIntroShort;
	/**
	 * 作品标签
	 */
	private String tags;
	/**
	 * "1" shows the star mark
	 */
	private String showStar;
	/**
	 * "1" marks the monthly pick
	 */
	private String monthFlag;

	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
	public String getNovelId() {
		return novelId;
	}
	public void setNovelId(String novelId) {
		this.novelId = novelId;
	}
	/**
	 * The cover is stored exactly as received. Any URL building or image loading happens in the
	 * code that reads it.
	 */
	public String getNovelCover() {
		return novelCover;
	}
	public void setNovelCover(String novelCover) {
		this.novelCover = novelCover;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getNovelIntroShort() {
		return novelIntroShort;
	}
	public void setNovelIntroShort(String novelIntroShort) {
		this.novelIntroShort = novelIntroShort;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	/**
	 * Compare as "1".equals(getShowStar()), so a null from a missing field counts as not shown
	 * rather than throwing.
	 */
	public String getShowStar() {
		return showStar;
	}
	public void setShowStar(String showStar) {
		this.showStar = showStar;
	}
	/**
	 * Test this flag with "1".equals(...) for the same reason as showStar.
	 */
	public String getMonthFlag() {
		return monthFlag;
	}
	public void setMonthFlag(String monthFlag) {
		this.monthFlag = monthFlag;
	}
}
