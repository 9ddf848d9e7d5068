/*
 * Static helpers that map forum data to display values: an avatar number string to an icon file
 * name, and a font grade to a font size string in the range used by the font size dialog.
 */
package com.example.jinjiangshucheng.forum.utils;

public class ForumUtils {
	/**
	 * Unknown ids, including "3", "4", "5", "11" and null, fall back to the 01 jpg because equals
	 * is called on the literals. Ids 17 to 24 map to png files and the others to jpg, e.g. "9"
	 * gives "forum_user_icon_09.jpg".
	 */
	public static String getUserPhoto(String imageno){
		return  "1".equals(imageno)?"forum_user_icon_01.jpg":
						   "2".equals(imageno)?"forum_user_icon_02.jpg":
						   "6".equals(imageno)?"forum_user_icon_06.jpg":
						   "7".equals(imageno)?"forum_user_icon_07.jpg":
						   "8".equals(imageno)?"forum_user_icon_08.jpg":
						   "9".equals(imageno)?"forum_user_icon_09.jpg":
						   "10".equals(imageno)?"forum_user_icon_10.jpg":
						   "12".equals(imageno)?"forum_user_icon_12.jpg":
						   "13".equals(imageno)?"forum_user_icon_13.jpg":
						   "14".equals(imageno)?"forum_user_icon_14.jpg":
						   "15".equals(imageno)?"forum_user_icon_15.jpg":
						   "16".equals(imageno)?"forum_user_icon_16.jpg":
						   "17".equals(imageno)?"forum_user_icon_17.png":
						   "18".equals(imageno)?"forum_user_icon_18.png":
						   "19".equals(imageno)?"forum_user_icon_19.png":
						   "20".equals(imageno)?"forum_user_icon_20.png":
						   "21".equals(imageno)?"forum_user_icon_21.png":
						   "22".equals(imageno)?"forum_user_icon_22.png":
						   "23".equals(imageno)?"forum_user_icon_23.png":
						   "24".equals(imageno)?"forum_user_icon_24.png":"forum_user_icon_01.jpg";
	}
	
	/**
	 * Grades 0 to 9 give 10 + 2 × grade, e.g. grade 5 gives "20". Any other grade keeps the
	 * initial "16", the same as the default grade 3.
	 */
	public static String getForumFontSize(int fontGrade){
		String fontSize = "16";
		switch (fontGrade) {
		case 0:
			fontSize = "10";
			break;
		case 1:
			fontSize = "12";
			break;
		case 2:
			fontSize = "14";
			break;
		case 3:
			fontSize = "16";
			break;
		case 4:
			fontSize = "18";
			break;
		case 5:
			fontSize = "20";
			break;
		case 6:
			fontSize = "22";
			break;
		case 7:
			fontSize = "24";
			break;
		case 8:
			fontSize = "26";
			break;
		case 9:
			fontSize = "28";
			break;
		default:
			break;
		}
		return fontSize;
	}
	
}
