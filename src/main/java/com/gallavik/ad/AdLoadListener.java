/*
 * Callbacks a load reports: success, an error message, or timeout.
 */
package com.gallavik.ad;

public interface AdLoadListener {
    void onLoaded();

    void onError(String error);

    void onTimeout();
}
