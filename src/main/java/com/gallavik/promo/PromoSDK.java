/*
 * Wraps a ByteDance AppLog analytics setup behind static methods: a one-time init, activity resume
 * and pause forwarding, and game event reports built from fixed values. The remaining hooks either
 * return false or have empty bodies, so callers get no behaviour from them here.
 */
package com.gallavik.promo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.gallavik.Callback;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class PromoSDK {
    private static final AtomicBoolean init = new AtomicBoolean();

    public static void init(Context context) {
        LogUtils.d("Ranger init");
        // getAndSet returns the previous flag, so only the first call, even among concurrent ones,
        // configures AppLog; the log line above still runs every time.
        if (init.getAndSet(true)) {
            return;
        }

        InitConfig config = new InitConfig("YOUR_APP_ID", "bytedance_gromore");
        config.setUriConfig(0);
        // The SDK's log output is routed to LogUtils only in debug builds; a throwable is logged
        // as an error through its toString.
        if (AppUtils.isAppDebug(context)) {
            config.setLogger((log, throwable) -> {
                LogUtils.d(log);
                if (throwable != null) {
                    LogUtils.e(throwable.toString());
                }
            });
        }
        config.setEnablePlay(true);
        config.setAutoStart(true);
        AppLog.init(context, config);
    }

    public static void onEventRegister() {
        GameReportHelper.onEventRegister("", true);
    }

    public static void onEventPurchase() {
        // Every call reports the same fixed arguments, whatever was actually bought.
        GameReportHelper.onEventPurchase("", "", "",
                1, "", "", true, 1);
    }

    public static void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AppLog.onPause(activity);
    }

    /**
     * Only finishes the given activity; nothing is sent to AppLog first.
     */
    public static void appExit(Activity activity) {
        activity.finish();
    }

    public static boolean showPrivacyAgreement() {
        return false;
    }

    public static boolean doNotRequestLocationPermission() {
        return false;
    }

    public static void onUserAgreed(Activity activity, Callback callback) {
    }

    public static void onActivityStopped() {
    }

    public static void onNextDayStay() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onWatchAppAd() {

    }
}
