package com.brirolix.szfpaymentbycredit.lian;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers of the LianLian card pay.
 */
public class BaseHelper {

	/** The JSON object of the text; an empty one when the text is not JSON. */
	public static JSONObject string2JSON(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** The object's fields that are set, as JSON text under the fields' names. */
	public static String toJSONString(Object object) {
		JSONObject json = new JSONObject();
		for (Field field : object.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(object);
				if (value != null) {
					json.put(field.getName(), value);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return json.toString();
	}
}
