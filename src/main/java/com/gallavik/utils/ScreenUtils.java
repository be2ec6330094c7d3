/*
 * Reads the width and height, in pixels, of the display that the given context's resources
 * describe.
 */
package com.gallavik.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getAppScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getAppScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
