package com.gallavik.ad;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;

/**
 * A full-screen ad that reports onRewarded when watched to its close.
 */
public class RewardVideoAd extends FullscreenVideoAd {

    @Override
    protected GMInterstitialFullAd newAd(Activity activity, String adId) {
        // A GMRewardAd is returned as the interstitial type, so FullscreenVideoAd's load and show
        // code runs unchanged.
        return new GMRewardAd(activity, adId);
    }
}
