// Stand-in for the Umeng push SDK's PushAgent: no push service here, so registering reports failure (no device token).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

public class PushAgent {
	private static PushAgent instance;
	private final TagManager tagManager = new TagManager();

	public static synchronized PushAgent getInstance(Context context) {
		if (anet.channel.util.Utils.context == null && context != null) {
			anet.channel.util.Utils.context = context.getApplicationContext();
		}
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void register(final IUmengRegisterCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure("-1", "no push service");
			}
		});
	}

	public void onAppStart() {
	}

	public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
	}

	public void enable(IUmengCallback callback) {
	}

	public void disable(IUmengCallback callback) {
	}
}
