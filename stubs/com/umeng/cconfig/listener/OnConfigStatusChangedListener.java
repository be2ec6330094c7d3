/* Stand-in for Umeng (not the real SDK): only what the project calls. */
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
