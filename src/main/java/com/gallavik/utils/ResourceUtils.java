/*
 * Finds a string resource id by name; getIdentifier returns 0 when none exists.
 */
package com.gallavik.utils;

import android.content.Context;

public class ResourceUtils {

    public static int getStringIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
