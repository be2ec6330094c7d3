/*
 * request checks each permission in turn. At the first one not granted it stores the callback in a
 * static slot and asks for the whole array; if all are granted it answers true at once. Only one
 * request can be pending, because a second request before the answer replaces the stored callback.
 */
package com.gallavik.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks for runtime permissions; the launcher activity hands the answer back through
 * onRequestPermissionsResult.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 1001;
    private static Callback sCallback;

    public interface Callback {
        void onResult(boolean isGranted);
    }

    public static void request(Activity activity, String[] permissions, Callback callback) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                sCallback = callback;
                activity.requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        callback.onResult(true);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = sCallback;
        // Results for other request codes, or results arriving with no pending callback, are
        // ignored.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // Cleared before calling back, so each request is answered once.
        sCallback = null;
        // An empty result array, which Android reports for an interrupted request, counts as
        // denied; otherwise all must be granted, so GRANTED plus DENIED gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
    }
}
