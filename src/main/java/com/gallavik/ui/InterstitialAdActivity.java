/*
 * Hosts one feed ad in a bare FrameLayout filling the activity. The activity finishes itself when
 * the ad is missing or unloaded, when it closes, or when it fails to show.
 */
package com.gallavik.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.gallavik.ad.AdShowListener;
import com.gallavik.ad.FeedAd;
import com.gallavik.ad.FeedInterstitialAdHelper;

/**
 * Shows the feed ad loaded by FeedInterstitialAdHelper full screen, and closes with it.
 */
public class InterstitialAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        FeedAd ad = FeedInterstitialAdHelper.getAd();
        // NativeAd.showAd would return silently for an unloaded ad and leave the screen blank, so
        // the activity ends here instead.
        if (ad == null || !ad.isLoaded()) {
            finish();
            return;
        }
        ad.showAd(this, container, new AdShowListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onClose() {
                // NativeAd has already destroyed the ad and emptied the container by the time this
                // runs.
                finish();
            }

            @Override
            public void onRewarded() {
            }

            @Override
            public void onError(String error) {
                finish();
            }
        });
    }
}
