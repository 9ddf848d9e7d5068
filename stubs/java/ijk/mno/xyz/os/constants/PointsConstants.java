// Stand-in for the offer-wall SDK's PointsConstants: broadcast action prefixes, extra key and log messages.
package ijk.mno.xyz.os.constants;

public class PointsConstants {
	public static String pointsActionPrefix() {
		return "ijk.mno.xyz.os.points.";
	}

	public static String channelActionPrefix() {
		return "ijk.mno.xyz.os.channel.";
	}

	public static String resultExtraKey() {
		return "result";
	}

	public static String appKeyNullMessage() {
		return "app key is not set";
	}

	public static String actionNullMessage() {
		return "broadcast has no action";
	}

	public static String resultNullMessage() {
		return "broadcast has no points result";
	}

	public static String resultHandledMessage() {
		return "points result handled";
	}

	public static String ignoredResultMessage() {
		return "points result ignored";
	}

	public static String resultTypeMismatchMessage() {
		return "points result is not a %s";
	}

	public static String pointsActionMismatchMessage() {
		return "points action does not match the app key: %s";
	}

	public static String channelActionMismatchMessage() {
		return "channel action does not match the app key: %s";
	}
}
