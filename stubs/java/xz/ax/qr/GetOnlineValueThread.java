// Stand-in for the ad SDK's GetOnlineValueThread: reads one online config value in the background for the listener.
package xz.ax.qr;

import xz.ax.qr.onlineconfig.OnlineConfigCallBack;

class GetOnlineValueThread implements Runnable {
	private final AdManager manager;
	private final String key;
	private final OnlineConfigCallBack listener;

	GetOnlineValueThread(AdManager manager, String key, OnlineConfigCallBack listener) {
		this.manager = manager;
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void run() {
		String value = manager.getConfigValue(key, null);
		if (value != null) {
			listener.onGetOnlineConfigSuccessful(key, value);
		} else {
			listener.onGetOnlineConfigFailed(key);
		}
	}
}
