/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/** An orange screen with a Skip button; unskipped, it is dismissed after DURATION_MILLIS. */
public class GMSplashAd extends GMBaseAd {
    public static final long DURATION_MILLIS = 5000L;
    private GMSplashAdListener listener;
    private boolean ended;

    public GMSplashAd(Activity activity, String adId) {
        super(activity, adId);
    }

    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        load(slot.timeOut, callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail, callback::onAdLoadTimeout);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        GMSplashAdListener shownTo = listener;
        container.addView(placeholder("Splash ad", 0xFFE65100, -1, -1, "Skip", null, () -> end(shownTo, true)));
        shownTo.onAdShow();
        HANDLER.postDelayed(() -> end(shownTo, false), DURATION_MILLIS);
    }

    /** Releases the ad: it reports nothing more. */
    public void destroy() {
        ended = true;
    }

    private void end(GMSplashAdListener shownTo, boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        if (skipped) {
            shownTo.onAdSkip();
        } else {
            shownTo.onAdDismiss();
        }
    }
}
