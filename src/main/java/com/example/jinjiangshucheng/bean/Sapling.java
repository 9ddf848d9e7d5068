/*
 * Pairs a novel id with a tree value, both Strings; the two-argument constructor sets both, the
 * empty one leaves both null for the setters.
 */
package com.example.jinjiangshucheng.bean;

public class Sapling {

	private String novelid;
	private String tree;
	
	public Sapling() {
	}

	public Sapling(String novelid, String tree) {
		super();
		this.novelid = novelid;
		this.tree = tree;
	}

	public String getNovelid() {
		return novelid;
	}

	public void setNovelid(String novelid) {
		this.novelid = novelid;
	}

	public String getTree() {
		return tree;
	}

	public void setTree(String tree) {
		this.tree = tree;
	}

}
