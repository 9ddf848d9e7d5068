/*
 * Holds HTML fragments that are concatenated around forum data to build post pages as table rows.
 * Most constants come in start/end pairs wrapped around a value. [title] and [locked] are
 * placeholders to be replaced with text, and the reply button pair wraps a post id into an img tag
 * that loads its picture from the app's assets.
 */
package com.example.jinjiangshucheng.forum;

public class Constant {

	public static final String TD_END_LINE = "</td>";
	
	public static final String H_THREE_START = "<h3>";
	public static final String H_THREE_END = "</h3>";

	public static final String TDTR_END_LINE = "</td></tr>";
	public static final String NICKNAME_START_LINE = "<td class=\"nickname-line\">";
	
	/**
	 * Moderator nicknames open a colored font tag inside the cell, so they must be closed with
	 * NICKNAME_MANAGER_END_LINE, which also closes the cell and the row.
	 */
	public static final String NICKNAME_MANAGER_START_LINE = "<td class=\"nickname-line\"><font color=\"#ff0099\">";
	
	public static final String NICKNAME_MANAGER_END_LINE = "</font></td></tr>";
	public static final String FLOOR_INFO_START_LINE = "<tr><td class=\"td-single-line\">";
	
	/**
	 * Ends at src= so the photo URL goes right after it, followed by USER_PHOTO_END_LINE; no quote
	 * is placed around the URL here.
	 */
	public static final String USER_PHOTO_START_LINE = "<tr><td rowspan=2 width=40px class=\"nickname-line\"><img width=40px height=40px src=";
	public static final String USER_PHOTO_END_LINE = "></td>";
	
	/**帖子title tag*/
	public static final String POST_TITLE_LINE = "<tr><td colspan=\"2\" class=\"title-line\"><font size='4'>[title]</font></td></tr>";
	
	
	public static final String DIVIDE_LINE = "<tr><td colspan=2><hr /></td></tr>";
	
	public static final String POST_CONTENT_FONT_START_LINE = "<tr><td colspan=2 class=\"my-break-line\">";
	
	public static final String POST_CONTENT_FONT_START_LINE2 = "<tr><td colspan=2 class=\"my-queto-line\">";
	
	public static final String POST_CONTENT_EXAMINE_START_LINE = "<tr><td colspan=2 class=\"my-break-line_examine\">";

	public static final String POST_LOCKED_LINE = "<td colspan=2><font color=\"red\" style=\"text-align: center;\"><h2 style=\"margin-top: 10px;margin-bottom: 10px\">[locked]</h2></font></td>";
	
	/**评论按钮tag*/
	public static final String REPLY_BTN_START_LINE = "<img class=\"reply_btn\" id=\"";
	/**
	 * The leading quote closes the id attribute opened by REPLY_BTN_START_LINE.
	 */
	public static final String REPLY_BTN_END_LINE = "\" src=file:///android_asset/images/reply.png>";
	
}
