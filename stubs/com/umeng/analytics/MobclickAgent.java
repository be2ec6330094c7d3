/* Stand-in for Umeng (not the real SDK): only what the project calls. */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    public enum PageMode {AUTO}

    public static void setPageCollectionMode(PageMode mode) {
        Log.d("Umeng", "page collection " + mode);
    }
}
