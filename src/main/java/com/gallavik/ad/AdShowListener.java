/*
 * Callbacks of a shown ad: shown, closed, rewarded, or failed.
 */
package com.gallavik.ad;

public interface AdShowListener {
    void onShown();

    void onClose();

    void onRewarded();

    void onError(String error);
}
