// Stand-in for the push SDK family's anet.channel.util.Utils: holds the application context (set by PushAgent).
package anet.channel.util;

import android.content.Context;

public class Utils {
	public static Context context;
}
