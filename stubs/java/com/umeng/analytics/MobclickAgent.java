// Stands in for UMeng analytics (the served analytics 8.0.0 does not run under the host: it needs a UMeng common SDK
// that is either missing classes or fails bytecode verification): it records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
    }
}
