/*
 * Chooses which ad configuration JSON is in force and reads integer settings from it.
 * getConfigJson returns the remote string when it parses and carries an ad_json_version at least
 * the holder's version, and otherwise the holder's cached copy. getIntConfig parses whichever text
 * that returns and reads one key from its intad_config object.
 */
package ad.config;

import android.text.TextUtils;

import config.RemoteConfig;

import org.json.JSONObject;

public final class AdConfigParser {

    public static int getIntConfig(String key) {
        String jsonString = getConfigJson();
        if (jsonString == null || jsonString.length() <= 0) {
            return 0;
        }
        try {
            JSONObject root = new JSONObject(jsonString);
            JSONObject obj = root.getJSONObject("intad_config");
            // optString yields an empty string for a missing key, so parseInt throws and the catch
            // returns 0; malformed JSON or a missing intad_config object also ends in 0.
            return Integer.parseInt(obj.optString(key));
        } catch (Exception ignored) {
            return 0;
        }
    }

    /** Prefer remote JSON when its version is not older than the local one; otherwise the local cache. */
    public static String getConfigJson() {
        try {
            String remote = RemoteConfig.getInstance().getString("ad_levelpart_info");
            if (!TextUtils.isEmpty(remote)) {
                int localVersion = AdConfigHolder.getInstance().version;
                boolean valid = false;
                try {
                    JSONObject obj = new JSONObject(remote);
                    if (obj.has("ad_json_version")
                            && obj.getInt("ad_json_version") >= localVersion) {
                        valid = true;
                    }
                } catch (Exception ignored) {
                }
                if (valid) {
                    return remote;
                }
            }
            return AdConfigHolder.getInstance().cachedJson;
        } catch (Exception ignored) {
            return AdConfigHolder.getInstance().cachedJson;
        }
    }
}
