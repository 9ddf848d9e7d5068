// Stand-in for the ad SDK's NtpThread: checks a date in the background for the listener.
package xz.ax.qr;

import xz.ax.qr.onlineconfig.ntp.NtpResultListener;

class NtpThread implements Runnable {
	private final AdManager manager;
	private final int year;
	private final int month;
	private final int day;
	private final NtpResultListener listener;

	NtpThread(AdManager manager, int year, int month, int day, NtpResultListener listener) {
		this.manager = manager;
		this.year = year;
		this.month = month;
		this.day = day;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onResult(manager.isDateValid(year, month, day));
	}
}
