// Stand-in for the ad SDK's CheckUpdateThread: fetches the update info in the background for the listener.
package xz.ax.qr;

import xz.ax.qr.update.UpdateCheckListener;

class CheckUpdateThread implements Runnable {
	private final AdManager manager;
	private final UpdateCheckListener listener;

	CheckUpdateThread(AdManager manager, UpdateCheckListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onCheckAppUpdateFinish(manager.getUpdateInfo());
	}
}
