/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

/** A green block of the slot's size; its Close button closes it. */
public class GMNativeExpressAd extends GMBaseAd {
    private GMAdSlotNative slot;
    private GMNativeExpressAdListener listener;

    public GMNativeExpressAd(Activity activity, String adId) {
        super(activity, adId);
    }

    public void loadAd(GMAdSlotNative slot, GMAdLoadCallback callback) {
        this.slot = slot;
        load(0, callback::onAdLoaded, callback::onAdFailedToLoad, null);
    }

    public void setAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public View getExpressView() {
        return placeholder("Native ad", 0xFF2E7D32, slot.width, slot.height, "Close",
                () -> listener.onAdShow(), () -> listener.onAdClosed());
    }

    public void destroy() {
        listener = null;
    }
}
