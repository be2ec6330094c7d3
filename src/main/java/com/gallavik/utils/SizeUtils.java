/*
 * Converts between dp and pixels with the system display density. Adding 0.5 before the int cast
 * rounds the result: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.gallavik.utils;

import android.content.res.Resources;

public class SizeUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
