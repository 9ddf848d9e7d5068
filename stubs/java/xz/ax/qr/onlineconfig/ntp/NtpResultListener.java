// Stand-in for the ad SDK's NtpResultListener (whether a date is valid by network time).
package xz.ax.qr.onlineconfig.ntp;

public interface NtpResultListener {
	void onResult(boolean isDateValid);
}
