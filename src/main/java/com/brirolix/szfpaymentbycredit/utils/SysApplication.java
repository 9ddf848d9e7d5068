package com.brirolix.szfpaymentbycredit.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's screens, kept so that a finished payment can close them all at once.
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every screen of the module and forgets them. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
