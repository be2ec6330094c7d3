/* Stand-in for Umeng (not the real SDK): only what the project calls. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.cconfig.UMRemoteConfig;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Only logs, unlike Umeng's call, which switches SDK logging.
     */
    public static void setLogEnabled(boolean enabled) {
        Log.d("Umeng", "log enabled " + enabled);
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.d("Umeng", "preInit " + appKey + " " + channel);
    }

    /** Starts the remote config's fetch. */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("Umeng", "init " + appKey + " " + channel);
        UMRemoteConfig.getInstance().fetch();
    }
}
