package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad of the mediation SDK: load, then show into a parent (or full screen when it is null).
 */
public interface Ad {
    void bindLoadListener(Activity activity, AdLoadListener adLoadListener);

    void loadAd(Activity activity, ViewGroup parent, String adId, AdLoadListener adLoadListener);

    void bindShowListener(Activity activity, AdShowListener adShowListener);

    void bindDislikeListener(Activity activity, AdShowListener adShowListener);

    void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener);

    void loadAndShowAd(Activity activity, String adId, ViewGroup parent, AdLoadListener adLoadListener,
                       AdShowListener adShowListener);

    /**
     * True from a successful load until the ad is shown; the shown implementations ignore showAd
     * while this is false.
     */
    boolean isLoaded();

    void destroy();
}
