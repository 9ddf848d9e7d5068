/*
 * Describes one entry of the local-import browser. It is filled through public fields, with
 * getters for name, path and directory name.
 */
package com.example.jinjiangshucheng.bean;

/**
 * 本地导入时列出的文件或文件夹
 */
public class LocalFileInfo {

	public String fileName;
	public String filePath;
	public String fileSize;
	/** 文件夹下的txt文件和子文件夹数 */
	public int folderChildCount;
	/** 0 txt文件, 1 文件夹 */
	public int type;
	private String directoryName;

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getDirectoryName() {
		return directoryName;
	}
}
