/*
 * Holds an Integer novelId and seven String fields for name, author, cover, intro, readHistory,
 * chapterCounts and dateTime. It is either built empty and filled through setters, or built whole
 * through the eight-argument constructor, which copies each argument into the field of the same
 * name.
 */
package com.example.jinjiangshucheng.bean;

public class ReadhistoryInfo {

	  /**
	   * novelId is an Integer here but a String in Novel; unset it is null, so unboxing it to int
	   * throws NullPointerException, and moving ids between the classes needs a conversion.
	   */
	  private Integer novelId;
	    private String novelName;
	    private String authorName;
	    private String novelCover;
	    private String novelIntro;
	    private String readHistory,chapterCounts;
	    private String dateTime;
	
	    public ReadhistoryInfo() {
	    }
	    
		/**
		 * readHistory, chapterCounts and dateTime are adjacent String parameters, so passing them
		 * in the wrong order compiles and silently stores each value under the wrong field.
		 */
		public ReadhistoryInfo(Integer novelId, String novelName,
				String authorName, String novelCover, String novelIntro,
				String readHistory, String chapterCounts, String dateTime) {
			super();
			this.novelId = novelId;
			this.novelName = novelName;
			this.authorName = authorName;
			this.novelCover = novelCover;
			this.novelIntro = novelIntro;
			this.readHistory = readHistory;
			this.chapterCounts = chapterCounts;
			this.dateTime = dateTime;
		}

		public Integer getNovelId() {
			return novelId;
		}

		public void setNovelId(Integer novelId) {
			this.novelId = novelId;
		}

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

		public String getNovelCover() {
			return novelCover;
		}

		public void setNovelCover(String novelCover) {
			this.novelCover = novelCover;
		}

		public String getNovelIntro() {
			return novelIntro;
		}

		public void setNovelIntro(String novelIntro) {
			this.novelIntro = novelIntro;
		}

		public String getReadHistory() {
			return readHistory;
		}

		public void setReadHistory(String readHistory) {
			this.readHistory = readHistory;
		}

		public String getChapterCounts() {
			return chapterCounts;
		}

		public void setChapterCounts(String chapterCounts) {
			this.chapterCounts = chapterCounts;
		}

		public String getDateTime() {
			return dateTime;
		}

		public void setDateTime(String dateTime) {
			this.dateTime = dateTime;
		}
}
