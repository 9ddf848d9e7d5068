/*
 * Pulls only the resultStatus value out of an Alipay result string and leaves the other parts
 * unread. An empty or null input leaves the status null.
 */
package com.example.jinjiangshucheng.alipay;

import android.text.TextUtils;

/**
 * The Alipay SDK's pay result, text of the form resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				// For "resultStatus={9000}" the start index is 13+1=14 and the end index is 18,
				// giving "9000". A part without braces makes substring throw.
				resultStatus = part.substring(part.indexOf("{") + 1, part.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
