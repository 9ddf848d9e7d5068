// Stand-in for the ad SDK's JsonHelper: JSON reads with defaults.
package xz.ax.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	public static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static int getInt(JSONObject object, String key, int defaultValue) {
		return object.optInt(key, defaultValue);
	}

	public static JSONObject getJSONObject(JSONObject object, String key, JSONObject defaultValue) {
		JSONObject value = object.optJSONObject(key);
		return value != null ? value : defaultValue;
	}

	public static String getString(JSONObject object, String key, String defaultValue) {
		return object.has(key) ? object.optString(key) : defaultValue;
	}
}
