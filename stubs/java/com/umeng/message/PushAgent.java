// Stand-in for the Umeng push SDK's PushAgent: no push service here, so registering reports failure (no device token); a message handed to handleMessage opens the screen it names.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class PushAgent {
	private static PushAgent instance;
	private final TagManager tagManager = new TagManager();
	private boolean enabled = true;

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
		enabled = true;
	}

	public void disable(IUmengCallback callback) {
		enabled = false;
	}

	/**
	 * A message as the push service delivers it, its notification opened: body.after_open "go_activity" starts the
	 * screen named in body.activity with the message's extra fields as extras. Nothing while push is disabled.
	 */
	public void handleMessage(Context context, String message) throws JSONException {
		JSONObject json = new JSONObject(message);
		JSONObject body = json.getJSONObject("body");
		if (!enabled || !"go_activity".equals(body.optString("after_open"))) {
			return;
		}
		Intent intent = new Intent().setClassName(context, body.getString("activity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		JSONObject extra = json.optJSONObject("extra");
		for (Iterator<String> keys = extra == null ? null : extra.keys(); keys != null && keys.hasNext(); ) {
			String key = keys.next();
			intent.putExtra(key, extra.getString(key));
		}
		context.startActivity(intent);
	}
}
