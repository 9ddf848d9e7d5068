/*
 * Holds a set of label selections as plain String fields with getters and setters and no other
 * logic. Most settings come as a pair: a ...Name field with the Chinese display text and a ...Key
 * field with the coded value, so a screen can show one and send the other. Besides the pairs it
 * carries author, series and series index values, plus a generic keyName/keyValue pair. Every
 * field starts as null and nothing is checked or converted, so any parsing of numeric keys falls
 * to the caller.
 */
package com.example.jinjiangshucheng.write.bean;

/**
 * 
 * @ClassName: LableInfo
 * @Description: 标签信息
 * 
 */
public class LableInfo {
	/**
	 * Each Name field is the text for its matching Key field, but the setters do not keep the two
	 * in step, so a caller that changes one must set the other too.
	 */
	private String sjName;//实际类型信息（对应中文信息）
	private String sjKey;//实际类型(对应数字值)
	private String stepName; // 步骤标签(对应中文信息)
	private String stepKey; // 步骤标签(对应数字值)
	private String lockName; // （中文信息）
	private String lockKey;// （对应值）
	private String typeName;// （对应中文信息）
	private String typeKey; // （对应值）
	private String ycName; // 预存中文
	private String ycKey; // 预存
	private String xxName; // 系列
	private String xxKey; // 系列
	private String sdName; // 声道
	private String sdKey;// 声道
	private String lxName; // 类型
	private String lxKey; // 类型
	private String fgName; // 风格
	private String fgKey; // 风格
	private String bqName; // 标签
	private String bqKey; // 标签
	/**
	 * The insert pair is reached through getTrName/setTrName and getTrcKey/setTrcKey, so the key
	 * accessors carry the extra c.
	 */
	private String trName; // 插入
	private String trcKey; // 插入
	private String tcName; // 题材
	private String tcKey; // 题材
	/**
	 * Author id, series id and series index are kept as strings exactly as set, with no numeric
	 * check.
	 */
	private String authorid;
	private String seriesid;
	private String seriesname;
	
	private String seriesindex;
	/**
	 * A generic key and value pair, separate from each of the named settings above.
	 */
	private String keyName;
	private String keyValue;

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	
	public String getSjName() {
		return sjName;
	}

	public void setSjName(String sjName) {
		this.sjName = sjName;
	}

	public String getSjKey() {
		return sjKey;
	}

	public void setSjKey(String sjKey) {
		this.sjKey = sjKey;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getStepKey() {
		return stepKey;
	}

	public void setStepKey(String stepKey) {
		this.stepKey = stepKey;
	}

	public String getLockName() {
		return lockName;
	}

	public void setLockName(String lockName) {
		this.lockName = lockName;
	}

	public String getLockKey() {
		return lockKey;
	}

	public void setLockKey(String lockKey) {
		this.lockKey = lockKey;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getYcName() {
		return ycName;
	}

	public void setYcName(String ycName) {
		this.ycName = ycName;
	}

	public String getYcKey() {
		return ycKey;
	}

	public void setYcKey(String ycKey) {
		this.ycKey = ycKey;
	}

	public String getXxName() {
		return xxName;
	}

	public void setXxName(String xxName) {
		this.xxName = xxName;
	}

	public String getXxKey() {
		return xxKey;
	}

	public void setXxKey(String xxKey) {
		this.xxKey = xxKey;
	}

	public String getSdName() {
		return sdName;
	}

	public void setSdName(String sdName) {
		this.sdName = sdName;
	}

	public String getSdKey() {
		return sdKey;
	}

	public void setSdKey(String sdKey) {
		this.sdKey = sdKey;
	}

	public String getLxName() {
		return lxName;
	}

	public void setLxName(String lxName) {
		this.lxName = lxName;
	}

	public String getLxKey() {
		return lxKey;
	}

	public void setLxKey(String lxKey) {
		this.lxKey = lxKey;
	}

	public String getFgName() {
		return fgName;
	}

	public void setFgName(String fgName) {
		this.fgName = fgName;
	}

	public String getFgKey() {
		return fgKey;
	}

	public void setFgKey(String fgKey) {
		this.fgKey = fgKey;
	}

	public String getBqName() {
		return bqName;
	}

	public void setBqName(String bqName) {
		this.bqName = bqName;
	}

	public String getBqKey() {
		return bqKey;
	}

	public void setBqKey(String bqKey) {
		this.bqKey = bqKey;
	}

	public String getTrName() {
		return trName;
	}

	public void setTrName(String trName) {
		this.trName = trName;
	}

	public String getTrcKey() {
		return trcKey;
	}

	public void setTrcKey(String trcKey) {
		this.trcKey = trcKey;
	}

	public String getTcName() {
		return tcName;
	}

	public void setTcName(String tcName) {
		this.tcName = tcName;
	}

	public String getTcKey() {
		return tcKey;
	}

	public void setTcKey(String tcKey) {
		this.tcKey = tcKey;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public String getSeriesid() {
		return seriesid;
	}

	public void setSeriesid(String seriesid) {
		this.seriesid = seriesid;
	}

	public String getSeriesname() {
		return seriesname;
	}

	public void setSeriesname(String seriesname) {
		this.seriesname = seriesname;
	}

	public String getSeriesindex() {
		return seriesindex;
	}

	public void setSeriesindex(String seriesindex) {
		this.seriesindex = seriesindex;
	}

}
