// Stand-in for the ad SDK's OnlineConfigCallBack (an online config value, or none).
package xz.ax.qr.onlineconfig;

public interface OnlineConfigCallBack {
	void onGetOnlineConfigSuccessful(String key, String value);

	void onGetOnlineConfigFailed(String key);
}
