package com.example.jinjiangshucheng.bean;

/**
 * 小说版权页（第0页）显示的信息
 */
public class NovelCopyRight {
	private String novelName;
	private String authorName;
	private String novelType;
	private String novelStep;
	private String novelSize;
	private String novelborndate;
	private String isLock;

	public String getNovelName() {
		return novelName;
	}

	public void setNovelName(String novelName) {
		this.novelName = novelName;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getNovelType() {
		return novelType;
	}

	public void setNovelType(String novelType) {
		this.novelType = novelType;
	}

	public String getNovelStep() {
		return novelStep;
	}

	public void setNovelStep(String novelStep) {
		this.novelStep = novelStep;
	}

	public String getNovelSize() {
		return novelSize;
	}

	public void setNovelSize(String novelSize) {
		this.novelSize = novelSize;
	}

	public String getNovelborndate() {
		return novelborndate;
	}

	public void setNovelborndate(String novelborndate) {
		this.novelborndate = novelborndate;
	}

	/**
	 * The lock flag is a string as received, so compare it by equals. A null means it was never
	 * set.
	 */
	public String getIsLock() {
		return isLock;
	}

	public void setIsLock(String isLock) {
		this.isLock = isLock;
	}
}
