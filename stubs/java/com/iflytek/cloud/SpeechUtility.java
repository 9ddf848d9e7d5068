// Stand-in for the iFlytek speech SDK's SpeechUtility: no speech service (语音+) is installed here, so it has no voices and no settings.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}

	public static SpeechUtility getUtility() {
		return utility;
	}

	public boolean checkServiceInstalled() {
		return false;
	}

	public boolean openEngineSettings(String type) {
		return false;
	}

	// The installed voice resources, as JSON: none here.
	public String getParameter(String type) {
		return "{\"result\":{\"tts\":[]}}";
	}
}
