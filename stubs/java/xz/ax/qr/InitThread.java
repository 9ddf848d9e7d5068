// Stand-in for the ad SDK's InitThread: initializes in the background and tells the listener whether it took.
package xz.ax.qr;

class InitThread implements Runnable {
	private final AdManager manager;
	private final String appId;
	private final String channel;
	private final boolean custApiReady;
	private final boolean isDebug;
	private final OnSdkInitListener listener;

	InitThread(AdManager manager, String appId, String channel, boolean custApiReady, boolean isDebug,
			OnSdkInitListener listener) {
		this.manager = manager;
		this.appId = appId;
		this.channel = channel;
		this.custApiReady = custApiReady;
		this.isDebug = isDebug;
		this.listener = listener;
	}

	@Override
	public void run() {
		manager.init(appId, channel, custApiReady, isDebug);
		if (manager.isInitialized()) {
			listener.onInitSuccess();
		} else {
			listener.onInitFailed();
		}
	}
}
