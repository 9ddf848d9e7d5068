/*
 * Holds one version-history entry for the about list. It keeps the version code, change text and
 * update time, plus an expand flag for the list view.
 */
package com.example.jinjiangshucheng.bean;

/**
 * 版本更新说明(关于页面列表的一项)
 */
public class VersionInfo {
	private String versionCode;
	private String versionContent;
	private String updateTime;
	private boolean expand;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionContent() {
		return versionContent;
	}

	public void setVersionContent(String versionContent) {
		this.versionContent = versionContent;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The flag defaults to false, so a new entry starts unexpanded until setExpand(true).
	 */
	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
