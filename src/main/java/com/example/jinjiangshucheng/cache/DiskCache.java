package com.example.jinjiangshucheng.cache;

/**
 * 磁盘缓存
 */
public interface DiskCache {
	/**
	 * 缓存数据
	 * 
	 * @param cacheConent
	 * @param directoryName
	 * @param fileName
	 * @param isEncode
	 * @return
	 */
	public boolean save(String cacheConent, String directoryName,String fileName, boolean isEncode);

	/**
	 * 返回缓存
	 * 
	 * @param directoryName
	 * @param fileName
	 * @return
	 */
	public String get(String directoryName, String fileName);

	/**
	 * 删除缓存
	 * 
	 * @param directoryName
	 * @param fileName
	 * @return
	 */
	public boolean delete(String directoryName, String fileName);
}
