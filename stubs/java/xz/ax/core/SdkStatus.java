// Stand-in for the ad SDK's SdkStatus: the init status (2 once initialized).
package xz.ax.core;

import android.content.Context;

public class SdkStatus {
	private static SdkStatus instance;
	private int status;

	public static synchronized SdkStatus getInstance(Context context) {
		if (instance == null) {
			instance = new SdkStatus();
		}
		return instance;
	}

	public boolean isInitialized() {
		return status == 2;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
