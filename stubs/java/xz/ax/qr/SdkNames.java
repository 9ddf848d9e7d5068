// Stand-in for the ad SDK's name table: no ad SDK implementation ships here, so it names no class and AdManager's calls fall back to their defaults.
package xz.ax.qr;

import android.Manifest;

class SdkNames {
	static String sdkClassName() {
		return null;
	}

	static String requiredPermission() {
		return Manifest.permission.INTERNET;
	}

	static String setConfigMethod() {
		return "setConfig";
	}

	static String setDebugModeMethod() {
		return "setDebugMode";
	}

	static String getConfigValueMethod() {
		return "getConfigValue";
	}

	static String getUpdateInfoMethod() {
		return "getUpdateInfo";
	}

	static String isDateValidMethod() {
		return "isDateValid";
	}

	static String setEnabledMethod() {
		return "setEnabled";
	}

	static String setLogEnabledMethod() {
		return "setLogEnabled";
	}

	static String isInitializedMethod() {
		return "isInitialized";
	}

	static String isReadyMethod() {
		return "isReady";
	}
}
