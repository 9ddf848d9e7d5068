/*
 * Holds one error-log entry: its file name, last-modified time, contents, network type, provider
 * and a count, all stored as Strings behind plain accessors.
 */
package com.example.jinjiangshucheng.bean;

public class ErrorLogInfo {
	
	
	/**
	 * 错误日志的最后修改时间
	 */
	private  String lastDate;
	/**
	 * 错误日志文件名
	 */
	private  String iName;
	/**
	 * 错误日志的内容
	 */
	private  String errorLog;
	/**
	 * 网络制式
	 */
	private String networkType;
	/**
	 * 网络运营商
	 */
	private String provider;
	
	public String getLastDate() {
		return lastDate;
	}
	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}
	/**
	 * The lowercase i after get follows the JavaBean rule for a field whose second letter is
	 * uppercase, so bean introspection maps this pair to the property iName.
	 */
	public String getiName() {
		return iName;
	}
	public void setiName(String iName) {
		this.iName = iName;
	}
	public String getErrorLog() {
		return errorLog;
	}
	public void setErrorLog(String errorLog) {
		this.errorLog = errorLog;
	}
	/**
	 * An ordinary instance field even though it sits among the methods; only setCount assigns it.
	 */
	private String count;
	public String getNetworkType() {
		return networkType;
	}
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
	

}
