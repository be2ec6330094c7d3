/*
 * Sends debug and error messages to Logcat under one shared tag.
 */
package com.gallavik.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Xlab";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
