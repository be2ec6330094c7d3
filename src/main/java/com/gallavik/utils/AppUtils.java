/*
 * Static lookups against the package manager, using either a passed context or the application's
 * own. They cover install time, the debug flag, version code, and the launcher and Unity
 * activities. Lookups that can fail on a missing package or activity return a sentinel instead of
 * throwing: 0 for install time, -1 for version code and orientation.
 */
package com.gallavik.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.gallavik.Xlab;

public class AppUtils {

    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static boolean isAppDebug(Context context) {
        // True when the manifest's debuggable flag is set, as in a debug build.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getUnityActivityName() {
        return "com.unity3d.player.UnityPlayerActivity";
    }

    public static String getLauncherActivityName() {
        Context context = Xlab.getContext();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
    }

    public static int getUnityActivityScreenOrientation() {
        Context context = Xlab.getContext();
        try {
            return context.getPackageManager().getActivityInfo(new ComponentName(context, getUnityActivityName()), 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 equals ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so a missing activity reads
            // like one that declares no orientation.
            return -1;
        }
    }

    public static int getAppVersionCode() {
        Context context = Xlab.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
