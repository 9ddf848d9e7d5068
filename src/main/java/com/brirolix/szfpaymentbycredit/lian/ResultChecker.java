package com.brirolix.szfpaymentbycredit.lian;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The signed text of a LianLian pay result, which the gateway checks against the result's sign.
 */
public class ResultChecker {

	/** The result's non-empty fields except sign, sorted by name, as name=value joined by '&'. */
	public String getSignContent(JSONObject result) {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = result.keys(); it.hasNext();) {
			keys.add(it.next());
		}
		Collections.sort(keys);
		StringBuilder content = new StringBuilder();
		for (String key : keys) {
			String value = result.optString(key);
			if ("sign".equals(key) || "".equals(value)) {
				continue;
			}
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(key).append('=').append(value);
		}
		return content.toString();
	}
}
