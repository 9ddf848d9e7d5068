/*
 * Plain holder for six String values describing an order for one novel, each null until its setter
 * runs.
 */
package com.example.jinjiangshucheng.bean;

public class WholeOrderInfo {
   private  String novelId;   //小说ID
   /**
    * Free text; nothing here ties its contents to totalChapter.
    */
   private  String chapters;//订阅的章节
   private  String novelName;//小说名称
   private  String totalChapter;//小说总章节数
   /**
    * Both point fields are Strings, so comparing point with originalPoint needs a parse first, and
    * Integer.parseInt on a null or non-numeric value throws NumberFormatException.
    */
   private String point;//小说章节点数
   private String originalPoint;//小说章节原价点数
   
public String getOriginalPoint() {
	return originalPoint;
}
public void setOriginalPoint(String originalPoint) {
	this.originalPoint = originalPoint;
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
public String getTotalChapter() {
	return totalChapter;
}
public void setTotalChapter(String totalChapter) {
	this.totalChapter = totalChapter;
}
public String getChapters() {
	return chapters;
}
public void setChapters(String chapters) {
	this.chapters = chapters;
}
public String getPoint() {
	return point;
}
public void setPoint(String point) {
	this.point = point;
}
   
}
