// Stand-in for the ad SDK's TextHelper (empty-text check).
package xz.ax.util;

public class TextHelper {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
