// Stand-in for the offer-wall SDK's ActionParser: a trimmed broadcast action, null if empty.
package ijk.mno.xyz.libs.core.text;

public class ActionParser {
	public static String normalize(String action) {
		if (action == null || action.trim().length() == 0) {
			return null;
		}
		return action.trim();
	}
}
