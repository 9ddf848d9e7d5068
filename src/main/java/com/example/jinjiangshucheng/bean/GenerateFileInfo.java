/*
 * Records a generated file's name and generation time; the name is stored in the field
 * chapterName, which getFileName and setFileName read and write.
 */
package com.example.jinjiangshucheng.bean;

public class GenerateFileInfo {

	public String getFileName() {
		return chapterName;
	}

	public void setFileName(String fileName) {
		this.chapterName = fileName;
	}

	public long getGenerateTime() {
		return generateTime;
	}

	public void setGenerateTime(long generateTime) {
		this.generateTime = generateTime;
	}

	private String chapterName;
	private long generateTime;

}
