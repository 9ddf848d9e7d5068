/*
 * Parses an update-check JSON response into a version code, version name, tips text and download
 * URL. The values are kept only when the status "c" is 0, object "d" holds a non-empty "url", and
 * "vc" is above the installed app's version code. Otherwise every field keeps its default of 0 or
 * null. Callers read the getters after construction.
 */
package xz.ax.qr.update;

import android.content.Context;

import org.json.JSONObject;

import xz.ax.util.ErrorReporter;
import xz.ax.util.JsonHelper;
import xz.ax.util.PackageHelper;
import xz.ax.util.TextHelper;

/**
 * 应用升级信息
 */
public class AppUpdateInfo {

    private int versionCode;

    private String tips;

    private String url;

    private String versionName;

    /**
     * Any Throwable raised while parsing is caught and passed to ErrorReporter, so a bad response
     * just leaves the fields unset.
     */
    public AppUpdateInfo(Context context, String json) {
        try {
            if (!TextHelper.isEmpty(json)) {
                JSONObject object = JsonHelper.parse(json);
                // A missing "c" defaults to 0, so a response with no status code still counts as
                // success.
                if (object != null && JsonHelper.getInt(object, "c", 0) == 0) {
                    object = JsonHelper.getJSONObject(object, "d", (JSONObject) null);
                    if (object != null) {
                        String url = JsonHelper.getString(object, "url", (String) null);

                        if (TextHelper.isEmpty(url)) {
                            return;
                        }

                        // A missing "vc" defaults to 0; with an installed version code of 5, the
                        // check 0 > 5 fails and nothing is kept.
                        int vc = JsonHelper.getInt(object, "vc", 0);
                        // Only newer versions than the installed one are taken over
                        if (vc > PackageHelper.getVersionCode(context)) {
                            String vn = JsonHelper.getString(object, "vn", (String) null);
                            // Tips and version name may still be null here even though the url is
                            // set.
                            setTips(JsonHelper.getString(object, "tips", (String) null));
                            setUrl(url);
                            setVersionCode(vc);
                            setVersionName(vn);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
    }

    /**
     * Returns 0 when no newer version was accepted.
     */
    public int getVersionCode() {
        return versionCode;
    }

    void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
