/*
 * Static checks and cleaners for book text: phone and chapter-heading tests, image and link URL
 * tests, HTML tag and entity stripping, image tag extraction, and a GBK-based count for chapter
 * bodies. No method keeps state. Several of them catch every exception and hand back their input
 * or a default.
 */
package com.example.jinjiangshucheng.utils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtils {

	/**
	 * 正则表达式：HTML 文本
	 */
	private static final String regxpForHtml = "<([^>]*)>";

	/**
	 * 验证手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 1, with nothing around them; a null argument
		// throws.
		Pattern p = Pattern.compile("^(1)\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * @category 大纲里是否包含“第*章”形式的语句，如：第一章xxxx、第1章
	 * @param chapterInfos
	 * @return
	 */
	public static boolean isContainsChapterInfos(String chapterInfos) {
		// matches() needs the whole string to fit. A heading such as 第12章 followed by at most 15
		// more characters passes, while a longer line fails.
		Pattern p = Pattern
				.compile("[第][\\s]{0,2}[\\d\u3000一二三四五六七八九十百千]+[\\s]{0,2}[章節节集][\\s：\u3000:]{0,6}\\s*.{0,15}");
		Matcher m = p.matcher(chapterInfos);
		return m.matches();
	}

	/**
	 * 判断是使用完整URL(http://)的jpg图片
	 */
	public static boolean isUseFullUrl(String pictureUrl) {
		// The http prefix also admits https, and the .jpg suffix is case-sensitive.
		return (pictureUrl != null && !"".equals(pictureUrl))
				&& pictureUrl.startsWith("http") && pictureUrl.endsWith(".jpg");
	}

	/**
	 * 去除书架的大纲中的几个乱码
	 *
	 * @param htmlStr
	 * @return
	 */
	public static String delHTMLTag(String htmlStr) {
		try {
			// 去除带{*}的乱码
			if (htmlStr.contains("{") && htmlStr.contains("}")) {
				// Cuts from the first '{' to the last '}' inclusive, so a{x}b{y}c becomes ac. If
				// the last '}' comes before the first '{', substring throws and the text is
				// returned trimmed but otherwise unchanged.
				htmlStr = htmlStr
						.replace(
								htmlStr.substring(htmlStr.indexOf("{"),
										htmlStr.lastIndexOf("}") + 1), "");
			}
			// 去除以#开头、共11个字符的乱码
			if (htmlStr.contains("#") && htmlStr.contains("1")) {
				// Removes the 11 characters starting at the first '#'. If fewer than 11 characters
				// remain from there, substring throws and this step changes nothing.
				htmlStr = htmlStr.replace(htmlStr.substring(
						htmlStr.indexOf("#"), htmlStr.indexOf("#") + 11), "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return htmlStr.trim();
	}

	/**
	 * 去除章节内容中的<br/>
	 *
	 * @param str
	 * @return
	 */
	public static String delHTMLLabel(String str) {
		return str.replaceAll("<br/>", "").trim();
	}

	/**
	 * 去除所有的HTML标签
	 *
	 * @param inputString
	 * @return
	 */
	public static String htmlRemoveTag(String inputString) {
		if (inputString == null)
			return null;
		String htmlStr = inputString; // 含html标签的字符串
		String textStr = "";
		Pattern p_html;

		try {
			String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
			p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);

			htmlStr = p_html.matcher(htmlStr).replaceAll("");
			textStr = htmlStr;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return textStr;
	}


	/**
	 * 过滤标签后，按GBK编码计算章节字数
	 *
	 * @param htmlStr
	 * @return
	 */
	public static int getChapterCountCount(String htmlStr) {
		int chptCount = 0;
		try {
			Pattern p_html;
			p_html = Pattern.compile(
					"<([0-9a-zA-Z\"=#:\\/\\.\\_\\-\\? \u3000])*>|<\\/([0-9a-zA-Z\"=#:\\/\\.\\_\\-\\? \u3000])*>|<([0-9a-zA-Z\"=#:\\/\\.\\_\\-\\? \u3000])*\\/>/",
					Pattern.CASE_INSENSITIVE);
			// Only tags made of letters, digits, spaces and a few punctuation marks are removed; a
			// tag containing other characters stays and is counted.
			String test = p_html.matcher(htmlStr).replaceAll("");

			Pattern blankPattern = Pattern.compile(
					"/(?<=[^x00-xff！…“”《》—、’])( |\u3000)(?=[^x00-xff！…“”《》—、’])/",
					Pattern.CASE_INSENSITIVE);
			Matcher blankRegex = blankPattern.matcher(test);
			test = blankRegex.replaceAll("").replaceAll("&#58853;", "")
					.replaceAll("\\?", "");
			test = test.replaceAll(" ", "");

			test = test.replaceAll("\n", "\r\n");
			Pattern positionPattern = Pattern.compile("(\r\n){3,}",
					Pattern.CASE_INSENSITIVE);
			Matcher positionRegex = positionPattern.matcher(test);
			// Each run of three or more line breaks becomes a fixed six-character string, so a
			// long gap always adds 6 to the count.
			test = positionRegex.replaceAll("哈哈哈哈哈哈");

			byte[] gbkLength = test.getBytes("GBK");
			// Counts two GBK bytes as one unit, rounding up: ab中 is 4 bytes and gives 2, and a中 is
			// 3 bytes and also gives 2.
			if (gbkLength.length % 2 == 0) {
				chptCount = gbkLength.length / 2;
			} else {
				chptCount = gbkLength.length / 2 + 1;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return chptCount;
	}

	/**
	 * 过滤html标签，只剩文章..
	 *
	 * @param s
	 *            [story]
	 * @return
	 */
	public static String filterHtml(String s) {
		try {
			Pattern pattern = Pattern.compile(regxpForHtml);
			Matcher matcher = pattern.matcher(s);
			StringBuffer sb = new StringBuffer();
			// The find and appendReplacement loop deletes every tag. If anything throws, for
			// example on null, the input is returned as it was.
			boolean result1 = matcher.find();
			while (result1) {
				matcher.appendReplacement(sb, "");
				result1 = matcher.find();
			}
			matcher.appendTail(sb);
			s = sb.toString();
		} catch (Exception e) {
		}

		return s;
	}

	/**
	 * 判断图片是否多于3张
	 *
	 * @param str
	 * @return
	 */
	public static boolean checkImgTag(String str) {
		int num = 0;
		try {
			// Counts tags that begin with lowercase <img followed by whitespace, and answers true
			// only from four tags up.
			String pattern = "<img\\s.*?>"; // 定义img正则表达式
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(str);
			while (m.find()) {
				num++;
			}
		} catch (Exception e) {
		}

		return num > 3;
	}

	/**
	 * 获得String中所有的img标签,取出里面的src组成一个List<String>并返回
	 *
	 * @param str
	 * @param imgsList
	 * @return
	 */
	public static List<String> getAllImgTag(String str, List<String> imgsList) {
		try {
			String pattern = "<img\\s.*?>"; // 定义img正则表达式
			Pattern p = Pattern
					.compile(pattern, Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(str);
			String imgStr;
			while (m.find()) {
				imgStr = m.group(); // 获取到匹配的<img />标签中的内容
				// 开始截取img中的src内容
				imgStr = imgStr.replaceAll(" ", "");
				// With spaces already removed, stripping <img, >, src= and quotes leaves the
				// address, so <img src="a.jpg"> gives a.jpg. Any other attributes would remain in
				// the result.
				imgStr = imgStr.replaceAll("(?i)<img", "").replaceAll(">", "")
						.replaceAll("(?i)src=", "").replaceAll("\"", "");
				// Results are appended to the caller's list, which is also the return value. A
				// failure keeps whatever was added before it.
				imgsList.add(imgStr);
			}
		} catch (Exception e) {
		}
		return imgsList;
	}

	/**
	 * 去除所有img标签
	 *
	 * @param str
	 * @return
	 */
	public static String replaceLocalImg(String str) {
		String newstString = str.replaceAll("(?i)<img\\s.*?>", "");
		return newstString;
	}

	/**
	 * 判断是否为本站帖子链接
	 *
	 * @param url
	 * @return
	 */
	public static boolean isPostByShefWebSite(String url) {
		return url != null
				&& (url
						.startsWith("http://bbs.readersite.example/showmsg.php?") || url
						.startsWith("http://bbs.readersite-mirror.example/showmsg.php?"));
	}

	public static boolean isImgStartWithMyDomain(String url) {
		return url != null
				&& (url
						.startsWith("http://bbs.readersite.example") || url
						.startsWith("http://bbs.readersite-mirror.example"));
	}

	/**
	 * 判断封面图片的上传时间是否在指定时间段内
	 *
	 * @param coverUrl
	 * @return
	 */
	public static boolean isImgInRegion(String coverUrl) {
		boolean isInRegion = true;
		try {
			// The +6 keeps the slash after upload. For a path ending in upload/YYYYMM/DD/name.jpg,
			// the split below gives an empty first item, YYYYMM second and DD third.
			String preHandle = coverUrl.substring(coverUrl.indexOf("upload/") + 6, coverUrl.length());
			// 取出路径中的日期信息
			String[] monthInfo = preHandle.substring(0, preHandle.lastIndexOf("/")).split("/");
			String tempYear = monthInfo[1].substring(0, 4);
			String tempMonth = monthInfo[1].substring(4, 6);

			// 拼接成：yyyy-MM-dd 00:00:00格式
			String coverGeneTime = tempYear + "-" + tempMonth + "-"
					+ monthInfo[2] + " 00:00:00";

			// 将封面生成时间转换为时间戳比较
			long coverTimeStamp = SystemWorkUtils.getTimeFromStr(coverGeneTime);
			// Both bounds are inclusive milliseconds. Any parse or index failure above also ends
			// in false.
			if (1438444800000L > coverTimeStamp || coverTimeStamp > 1471622400000L) {
				isInRegion = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isInRegion = false;
		}

		return isInRegion;
	}

	public static String replaceDot(String content) {
		if(content != null){
			// "&amp;#8226;" is handled before "&amp;", so a double-escaped bullet still becomes a
			// bullet. Because "&amp;" is decoded before "&lt;", "&amp;lt;" ends up as "<".
			content = content.replaceAll("&#8226;", "\u2022");
			content = content.replaceAll("&amp;#8226;", "\u2022");
			content = content.replaceAll("&amp;", "&");
			content = content.replaceAll("&lt;", "<");
			content = content.replaceAll("&gt;", ">");
			content = content.replaceAll("&quot;", "\"");
			// Only these exact entities are decoded; a null input is returned unchanged.
			content = content.replaceAll("&#160;", " ");
		}

		return content;
	}
}
