// Stand-in for the ad SDK's UpdateCheckListener (update check result; null when none).
package xz.ax.qr.update;

public interface UpdateCheckListener {
	void onCheckAppUpdateFinish(AppUpdateInfo info);
}
