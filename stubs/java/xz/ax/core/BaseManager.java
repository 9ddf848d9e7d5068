// Stand-in for the ad SDK's BaseManager (keeps the context for its managers).
package xz.ax.core;

import android.content.Context;

public class BaseManager {
	protected Context context;

	protected BaseManager(Context context) {
		this.context = context;
	}
}
