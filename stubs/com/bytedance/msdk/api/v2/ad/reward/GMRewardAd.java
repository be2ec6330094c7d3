/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAdListener;

/** A red full-screen video placeholder; watched to its close, it grants the reward. */
public class GMRewardAd extends GMInterstitialFullAd {

    public GMRewardAd(Activity activity, String adId) {
        super(activity, adId);
    }

    @Override
    protected String kind() {
        return "Reward video";
    }

    @Override
    protected int color() {
        return 0xFFC62828;
    }

    @Override
    protected void closed(GMInterstitialFullAdListener shownTo) {
        shownTo.onRewardVerify();
        super.closed(shownTo);
    }
}
