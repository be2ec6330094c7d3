/* Stand-in for AppLog (not the real SDK): only what the project calls. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/** Reports each event and each resume and pause to the config's logger and the Android log. */
public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        report("init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static void onResume(Context context) {
        report("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        report("onPause " + context.getClass().getName());
    }

    public static void report(String event) {
        Log.i("AppLog", event);
        if (config != null && config.logger != null) {
            config.logger.log(event, null);
        }
    }
}
