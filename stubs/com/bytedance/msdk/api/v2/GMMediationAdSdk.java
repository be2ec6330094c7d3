/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

/**
 * The config counts as loaded once initialize has run. Loads fill at once unless a test's own
 * call sets no fill or a latency.
 */
public class GMMediationAdSdk {
    static final String TAG = "GMMediationAdSdk";
    private static boolean configLoaded;
    private static GMSettingConfigCallback configCallback;
    static boolean fill = true;
    static long latencyMillis;

    public static void initialize(Context context, GMAdConfig config) {
        Log.d(TAG, "initialize appId=" + config.appId + " appName=" + config.appName + " debug=" + config.debug);
        configLoaded = true;
        if (configCallback != null) {
            configCallback.configLoad();
            configCallback = null;
        }
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (configLoaded) {
            callback.configLoad();
        } else {
            configCallback = callback;
        }
    }

    public static void setFill(boolean fill) {
        GMMediationAdSdk.fill = fill;
    }

    public static void setLatencyMillis(long latencyMillis) {
        GMMediationAdSdk.latencyMillis = latencyMillis;
    }
}
