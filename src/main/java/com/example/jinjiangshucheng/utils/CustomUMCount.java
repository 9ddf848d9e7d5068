/*
 * Thin wrappers over the MobclickAgent analytics calls. Each forwards an event only when event_id
 * is non-empty, so a null or empty id is dropped without any report.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CustomUMCount {
    public static void onEvent(Context context, String event_id,
            Map<String, String> map, int time) {
        if (!TextUtils.isEmpty(event_id)) {
            // Sends the map together with time as the event's numeric value.
            MobclickAgent.onEventValue(context, event_id, map, time);
        }
    }
    /**
     * 友盟统计
     */
    public static void onUMEvent(Context context, String event_id) {
        if (!TextUtils.isEmpty(event_id)) {
            MobclickAgent.onEvent(context, event_id);
        }
    }

    public static void onUMEvent(Context context, String event_id, String label) {
        if (!TextUtils.isEmpty(event_id)) {
            MobclickAgent.onEvent(context, event_id, label);
        }
    }

    public static void onUMEvent(Context context, String event_id,
            HashMap<String, String> values) {
        if (!TextUtils.isEmpty(event_id)) {
            // The key/value pairs go along with the event id in a single call.
            MobclickAgent.onEvent(context, event_id, values);
        }
    }

}
