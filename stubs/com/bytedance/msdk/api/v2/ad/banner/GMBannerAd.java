/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/** A blue bar of the slot's size; its Close button closes it. */
public class GMBannerAd extends GMBaseAd {
    private GMAdSlotBanner slot;
    private GMBannerAdListener listener;

    public GMBannerAd(Activity activity, String adId) {
        super(activity, adId);
    }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        this.slot = slot;
        load(0, callback::onAdLoaded, callback::onAdFailedToLoad, null);
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        return placeholder("Banner ad", 0xFF1565C0, slot.width, slot.height, "Close",
                () -> listener.onAdShow(), () -> listener.onAdClosed());
    }

    public void destroy() {
        listener = null;
    }
}
