/*
 * Models one comment on a novel together with its replies, which are held inside the comment as a
 * list of Comment_Reply objects. Values come either from the eleven-argument constructor or from
 * setters; the constructor sets every field except isExpandReply, which stays null until
 * setIsExpandReply is called. Counts such as replyTotal and commentTotal are Strings, so callers
 * convert them before doing arithmetic.
 */
package com.example.jinjiangshucheng.bean;

import java.util.List;

public class Comment {
   private String  commentId;            //评论专用的id
   private String  novelId;             //小说id
   private String  novelName;          //小说名称
   private String  comment_chapterId;       //评论对应的章节id，没有传 0 
   private String  commentAuthor;      //评论人
   private String  commentBody;        //评论内容
   private String  commentDate;        //评论时间
   private String  commentMark;        //评论标签
   private String  replyTotal;      //回复数
   private String  commentTotal;      //总的评论数
   private List<Comment_Reply>  commentReplyList;     //对应的回复列表
   /**
    * A boxed Integer, so besides 0 and 1 it can also be null; a comment built by either
    * constructor starts as null, and code that unboxes it to test for 1 must check for null first.
    */
   private Integer isExpandReply;//0表示收缩起来，1表示展开了
public Integer getIsExpandReply() {
	return isExpandReply;
}
public void setIsExpandReply(Integer isExpandReply) {
	this.isExpandReply = isExpandReply;
}
    
   public Comment() {
	super();
   
}
/**
 * Stores each argument as given; the reply list is kept by reference, so later changes to the
 * caller's list show up in this comment.
 */
public Comment(String commentId, String novelId, String novelName,
		String comment_chapterId, String commentAuthor, String commentBody,
		String commentDate, String commentMark, String replyTotal,
		String commentTotal, List<Comment_Reply> commentReplyList) {
	super();
	this.commentId = commentId;
	this.novelId = novelId;
	this.novelName = novelName;
	this.comment_chapterId = comment_chapterId;
	this.commentAuthor = commentAuthor;
	this.commentBody = commentBody;
	this.commentDate = commentDate;
	this.commentMark = commentMark;
	this.replyTotal = replyTotal;
	this.commentTotal = commentTotal;
	this.commentReplyList = commentReplyList;

}
public String getCommentId() {
	return commentId;
}
public void setCommentId(String commentId) {
	this.commentId = commentId;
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
public String getComment_chapterId() {
	return comment_chapterId;
}
public void setComment_chapterId(String comment_chapterId) {
	this.comment_chapterId = comment_chapterId;
}
public String getCommentAuthor() {
	return commentAuthor;
}
public void setCommentAuthor(String commentAuthor) {
	this.commentAuthor = commentAuthor;
}
public String getCommentBody() {
	return commentBody;
}
public void setCommentBody(String commentBody) {
	this.commentBody = commentBody;
}
public String getCommentDate() {
	return commentDate;
}
public void setCommentDate(String commentDate) {
	this.commentDate = commentDate;
}
public String getCommentMark() {
	return commentMark;
}
public void setCommentMark(String commentMark) {
	this.commentMark = commentMark;
}
public String getReplyTotal() {
	return replyTotal;
}
public void setReplyTotal(String replyTotal) {
	this.replyTotal = replyTotal;
}
public String getCommentTotal() {
	return commentTotal;
}
public void setCommentTotal(String commentTotal) {
	this.commentTotal = commentTotal;
}
/**
 * Returns the stored list itself, not a copy, so adding to the result changes this comment's
 * replies.
 */
public List<Comment_Reply> getCommentReplyList() {
	return commentReplyList;
}
public void setCommentReplyList(List<Comment_Reply> commentReplyList) {
	this.commentReplyList = commentReplyList;
}
    
}
