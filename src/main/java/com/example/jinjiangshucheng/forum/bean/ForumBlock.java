/*
 * Holds one forum block together with one of its sub-boards: the sub-board's number, name and
 * intro, plus the block's id and name, all as strings. It only stores and returns values. Every
 * field starts null, and the setters accept anything, including null.
 */
package com.example.jinjiangshucheng.forum.bean;

public class ForumBlock {
	private String subBoardNo;
	private String subBoardName;
	private String subBoardIntro;
	private String blockId;
	private String blockName;
	public String getSubBoardNo() {
		return subBoardNo;
	}
	public void setSubBoardNo(String subBoardNo) {
		this.subBoardNo = subBoardNo;
	}
	public String getSubBoardName() {
		return subBoardName;
	}
	public void setSubBoardName(String subBoardName) {
		this.subBoardName = subBoardName;
	}
	public String getSubBoardIntro() {
		return subBoardIntro;
	}
	public void setSubBoardIntro(String subBoardIntro) {
		this.subBoardIntro = subBoardIntro;
	}
	public String getBlockId() {
		return blockId;
	}
	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}
	public String getBlockName() {
		return blockName;
	}
	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}
	
	
}
