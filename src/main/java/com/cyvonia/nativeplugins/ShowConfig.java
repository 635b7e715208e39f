package com.cyvonia.nativeplugins;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Show configuration from remote config or defaults.
 *
 * Remote format (JSON):
 * <pre>
 * [
 *   { "adSourceId": "123", "adSourceName": "AdMob",
 *     "timeRemaining": 5,
 *     "timeShowClose": 3,
 *     "timeCanClickClose": 5,
 *     "myClick": false,
 *     "resetCountdownOnResume": false,
 *     "reloadOnClick": true,
 *     "closeScale": 1.0 }
 * ]
 * </pre>
 *
 * Matching is OR-style: the config applies if adSourceId equals the loaded ad's source id,
 * or if adapterClassName or adSourceName contains any comma-separated entry of adSourceName.
 */
public class ShowConfig {

    // Built-in fallback used when no config matches
    static final ShowConfig DEFAULT = new ShowConfig("", "", 5, 3, 5, false, false, true, 1.0f);

    /** Minimum allowed scale of the close cross icon button. */
    static final float CLOSE_SCALE_MIN = 0.1f;
    /** Maximum allowed scale of the close cross icon button. */
    static final float CLOSE_SCALE_MAX = 1.5f;

    /**
     * NaN is handled first because Math.min and Math.max would carry it through. Examples: 2.0
     * gives 1.5, 0.0 gives 0.1, 0.8 stays 0.8.
     */
    public static float clampCloseScale(final float value) {
        if (Float.isNaN(value)) return 1.0f;
        return Math.max(CLOSE_SCALE_MIN, Math.min(CLOSE_SCALE_MAX, value));
    }

    final String adSourceId;
    final String adSourceName;
    final int timeRemaining;
    final int timeShowClose;
    final int timeCanClickClose;
    final boolean myClick;
    final boolean resetCountdownOnResume;
    final boolean reloadOnClick;
    /** Scale of the close cross icon, clamped to {@code [CLOSE_SCALE_MIN, CLOSE_SCALE_MAX]}. */
    final float closeScale;

    public ShowConfig(final String adSourceId, final String adSourceName, final int timeRemaining,
                      final int timeShowClose, final int timeCanClickClose, final boolean myClick,
                      final boolean resetCountdownOnResume, final boolean reloadOnClick,
                      final float closeScale) {
        this.adSourceId = adSourceId;
        this.adSourceName = adSourceName;
        this.timeRemaining = timeRemaining;
        this.timeShowClose = timeShowClose;
        this.timeCanClickClose = timeCanClickClose;
        this.myClick = myClick;
        this.resetCountdownOnResume = resetCountdownOnResume;
        this.reloadOnClick = reloadOnClick;
        // Clamping here means every instance holds a scale in range, including parsed entries and
        // withCloseScale copies.
        this.closeScale = clampCloseScale(closeScale);
    }

    private static final String TAG = "CKNativeAd";

    /**
     * Shares its tag and prefix with CKNativeAdManager, so all log lines filter together.
     */
    public static void LogError(final String message) {
        Log.e(TAG, "[SDK]: CKNativeAd: " + message);
    }

    public static void LogError(final String message, final Throwable e) {
        Log.e(TAG, "[SDK]: CKNativeAd: " + message, e);
    }

    public static void LogDebug(final String message) {
        Log.d(TAG, "[SDK]: CKNativeAd: " + message);
    }

    public static void LogWarning(final String message) {
        Log.w(TAG, "[SDK]: CKNativeAd: " + message);
    }

    /**
     * Parse a JSON array into a list of ShowConfig items. Parse errors are logged; items read
     * before the error are kept.
     */
    public static List<ShowConfig> parse(final String json) {
        final List<ShowConfig> list = new ArrayList<>();
        // Null or empty input yields an empty list, which makes resolve fall back to DEFAULT.
        if (json == null || json.isEmpty()) return list;
        try {
            // A malformed string or a non-array top level throws here and leaves the list empty.
            final JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                // Elements that are not objects are skipped without failing the rest.
                final JSONObject obj = arr.optJSONObject(i);
                if (obj == null) continue;
                // Missing keys take DEFAULT's values, so an entry holding only adSourceName
                // inherits 5/3/5, false, false, true and 1.0.
                list.add(new ShowConfig(
                        obj.optString("adSourceId", ""),
                        obj.optString("adSourceName", ""),
                        obj.optInt("timeRemaining", DEFAULT.timeRemaining),
                        obj.optInt("timeShowClose", DEFAULT.timeShowClose),
                        obj.optInt("timeCanClickClose", DEFAULT.timeCanClickClose),
                        obj.optBoolean("myClick", DEFAULT.myClick),
                        obj.optBoolean("resetCountdownOnResume", DEFAULT.resetCountdownOnResume),
                        obj.optBoolean("reloadOnClick", DEFAULT.reloadOnClick),
                        (float) obj.optDouble("closeScale", DEFAULT.closeScale)
                ));
            }
        } catch (final JSONException e) {
            LogError("Parse JSON error", e);
        }
        return list;
    }

    /**
     * Serialize a list of ShowConfig entries back into a JSON array string in the format
     * read by {@link #parse(String)}.
     */
    public static String toJson(final List<ShowConfig> configs) {
        final JSONArray array = new JSONArray();
        if (configs != null) {
            for (final ShowConfig config : configs) {
                if (config == null) continue;
                try {
                    final JSONObject obj = new JSONObject();
                    obj.put("adSourceId", config.adSourceId);
                    obj.put("adSourceName", config.adSourceName);
                    obj.put("timeRemaining", config.timeRemaining);
                    obj.put("timeShowClose", config.timeShowClose);
                    obj.put("timeCanClickClose", config.timeCanClickClose);
                    obj.put("myClick", config.myClick);
                    obj.put("resetCountdownOnResume", config.resetCountdownOnResume);
                    obj.put("reloadOnClick", config.reloadOnClick);
                    obj.put("closeScale", config.closeScale);
                    array.put(obj);
                } catch (final JSONException ignored) {
                    // Not expected: closeScale is clamped and never NaN.
                }
            }
        }
        // A null list, or one with only null entries, serializes to "[]".
        return array.toString();
    }

    /**
     * Clone this config but with a new {@link #closeScale}.
     */
    public ShowConfig withCloseScale(final float newCloseScale) {
        // The new scale goes through the constructor and is clamped again.
        return new ShowConfig(adSourceId, adSourceName, timeRemaining, timeShowClose,
                timeCanClickClose, myClick, resetCountdownOnResume, reloadOnClick, newCloseScale);
    }

    /**
     * Resolve the best-matching config for the loaded ad, or fall back to defaults.
     *
     * Match logic: OR condition — matches if the config's adSourceId equals the loaded source id
     * (case-insensitive), or adapterClassName or adSourceName contains a trimmed, lower-cased
     * entry of the config's adSourceName list.
     *
     * Fallback: if no entry matched and a remote default is present (adSourceId/adSourceName both empty),
     * that remote default is returned; otherwise built-in ShowConfig.DEFAULT.
     */
    public static ShowConfig resolve(final List<ShowConfig> configs, final NativeAd ad,
                                      final boolean isDebug) {
        if (configs != null) {
            final CKNativeAdBase.AdInfo info = CKNativeAdBase.getAdInfo(ad);
            // With no id and no names, per-network matching is skipped and only a remote default
            // or DEFAULT can apply.
            final boolean hasInfo = !info.adSourceId.isEmpty()
                    || !info.adapterClassName.isEmpty()
                    || !info.adSourceName.isEmpty();

            if (hasInfo) {
                if (isDebug) {
                    LogDebug("Resolve show config. loadedAdSourceId=" + info.adSourceId
                            + ", adapterClassName=" + info.adapterClassName
                            + ", adSourceName=" + info.adSourceName);
                }
                // The first match in list order wins, so specific entries must come before broad
                // ones. A remote default entry never matches here, because its empty id and name
                // fail both checks.
                for (final ShowConfig config : configs) {
                    if (matchesNetwork(config.adSourceId, config.adSourceName, info)) {
                        if (isDebug) LogDebug("Config matched: id=" + config.adSourceId
                                + "|name=" + config.adSourceName);
                        return config;
                    }
                }
            }

            // Remote default: empty adSourceId and empty adSourceName
            for (final ShowConfig config : configs) {
                // The first entry with both fields empty acts as the remote default; later such
                // entries are ignored.
                if (config.adSourceId.isEmpty() && config.adSourceName.isEmpty()) {
                    if (isDebug) LogDebug("Config matched: (default remote)");
                    return config;
                }
            }
        }
        if (isDebug) LogDebug("Config matched: (default)");
        return DEFAULT;
    }

    /** Check if a config entry matches the given AdInfo (OR semantics). */
    public static boolean matchesNetwork(final String cfId, final String cfName,
                                          final CKNativeAdBase.AdInfo info) {
        return matchesId(cfId, info.adSourceId)
                || matchesName(cfName, info.adapterClassName)
                || matchesName(cfName, info.adSourceName);
    }

    private static boolean matchesId(final String cfId, final String loadedAdSourceId) {
        // An empty config id never matches, even against an empty loaded id.
        return cfId != null && !cfId.isEmpty() && cfId.equalsIgnoreCase(loadedAdSourceId);
    }

    private static boolean matchesName(final String cfName, final String adName) {
        // Only the config side is trimmed and lower-cased, and contains is case-sensitive. For
        // example, "AdMob, Meta" yields "admob" and "meta", which match only where adName holds
        // those lower-case forms. Empty pieces such as those from ",," are skipped.
        if (cfName == null || cfName.isEmpty() || adName.isEmpty()) return false;
        for (final String entry : cfName.split(",")) {
            final String trimmed = entry.trim().toLowerCase(Locale.US);
            if (!trimmed.isEmpty() && adName.contains(trimmed)) return true;
        }
        return false;
    }
}
