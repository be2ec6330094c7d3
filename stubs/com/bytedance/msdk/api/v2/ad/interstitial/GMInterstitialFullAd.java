/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;

/** A purple full-screen dialog; its Close button closes it. */
public class GMInterstitialFullAd extends GMBaseAd {
    protected GMInterstitialFullAdListener listener;
    private Dialog shown;

    public GMInterstitialFullAd(Activity activity, String adId) {
        super(activity, adId);
    }

    public void loadAd(GMAdLoadCallback callback) {
        load(0, callback::onAdLoaded, callback::onAdFailedToLoad, null);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        GMInterstitialFullAdListener shownTo = listener;
        if (activity.isFinishing() || activity.isDestroyed()) {
            shownTo.onInterstitialFullShowFail(new AdError(40001, "activity is finishing"));
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(placeholder(kind(), color(), -1, -1, "Close", null, () -> {
            dialog.dismiss();
            closed(shownTo);
        }));
        dialog.show();
        shown = dialog;
        shownTo.onInterstitialFullShow();
    }

    /** Releases the ad: a screen of it that is still up goes, and it reports nothing more. */
    public void destroy() {
        listener = null;
        if (shown != null) {
            shown.dismiss();
        }
    }

    protected String kind() {
        return "Interstitial ad";
    }

    protected int color() {
        return 0xFF6A1B9A;
    }

    protected void closed(GMInterstitialFullAdListener shownTo) {
        shownTo.onInterstitialFullClosed();
    }
}
