/*
 * Adapts the mediation SDK's full-screen interstitial to the Ad interface. loadAd retries every
 * second until the SDK reports it is initialised, then creates a fresh SDK ad through newAd and
 * forwards the SDK's load result. showAd does nothing unless a load has succeeded, binds the show
 * listener just before showing, and passes on the SDK's show, fail, close and reward events.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAdListener;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one full-screen interstitial; it takes no parent. isLoaded is cleared once it is shown.
 */
public class FullscreenVideoAd implements Ad {

    private GMInterstitialFullAd mTTAd;
    /**
     * Set by a successful load and cleared when the SDK reports the ad shown; isLoaded() also
     * needs mTTAd to be non-null.
     */
    private final AtomicBoolean isLoaded = new AtomicBoolean();

    /**
     * Subclasses override this to create a different SDK ad; the rest of the class drives it only
     * through the GMInterstitialFullAd type.
     */
    protected GMInterstitialFullAd newAd(Activity activity, String adId) {
        return new GMInterstitialFullAd(activity, adId);
    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {

    }

    @Override
    public void loadAd(final Activity activity, final ViewGroup parent, final String adId, final AdLoadListener adLoadListener) {
        // Retries after 1000 ms on the UI thread with the same arguments, and keeps doing so every
        // second until AdSDK.isInit() returns true.
        if (!AdSDK.isInit()) {
            LogUtils.d("Load full screen AD,but Adsdk is not init");
            ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, parent, adId, adLoadListener), 1000L);
            return;
        }
        LogUtils.d("Full screen load " + adId);
        // Each call creates a new SDK ad, and later show and destroy calls act on that one.
        mTTAd = newAd(activity, adId);
        mTTAd.loadAd(new GMAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                LogUtils.d("FullscreenVideoAd onAdLoaded");
                isLoaded.set(true);
                if (null != adLoadListener) adLoadListener.onLoaded();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogUtils.e("FullscreenVideoAd onAdFailedToLoad adError: " + adError);
                // A failure leaves isLoaded as it was; this class itself never calls onTimeout,
                // since the SDK callback has only loaded and failed cases.
                if (null != adLoadListener) adLoadListener.onError(adError.message);
            }
        });
    }

    @Override
    public void bindShowListener(final Activity activity, final AdShowListener adShowListener) {
        // Replaces any listener bound by an earlier show, so only the latest adShowListener
        // receives events; mTTAd must be non-null, which showAd ensures through isLoaded.
        mTTAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                LogUtils.d("FullscreenVideoAd onShow");
                // Once cleared, showAd returns early until another load succeeds, so the same ad
                // cannot be shown twice.
                isLoaded.set(false);
                if (null != adShowListener) adShowListener.onShown();
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                LogUtils.e("FullscreenVideoAd onShowFail adError: " + adError);
                if (null != adShowListener) adShowListener.onError(adError.message);
            }

            @Override
            public void onInterstitialFullClosed() {
                LogUtils.d("FullscreenVideoAd onClosed");
                if (null != adShowListener) adShowListener.onClose();
            }

            @Override
            public void onRewardVerify() {
                LogUtils.d("FullscreenVideoAd onRewardVerify");
                // onRewarded reaches the listener only through this SDK event; the class adds no
                // reward logic of its own.
                if (null != adShowListener) adShowListener.onRewarded();
            }
        });
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void showAd(final Activity activity, final ViewGroup parent, final AdShowListener adShowListener) {
        LogUtils.d("Show full screen AD");
        // Without a successful load since the last show this returns silently, and the listener
        // gets no callback.
        if (!isLoaded()) {
            LogUtils.d("Full screen AD is not loaded");
            return;
        }
        // Binding right before showing makes the listener for this show the one that receives its
        // events.
        bindShowListener(activity, adShowListener);
        mTTAd.showAd(activity);
    }

    @Override
    public void loadAndShowAd(final Activity activity, String adId, final ViewGroup parent, final AdLoadListener adLoadListener, final AdShowListener adShowListener) {
        // Wraps the caller's listener so that a successful load shows the ad at once; errors and
        // timeouts are only passed on.
        loadAd(activity, parent, adId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                if (null != adLoadListener) adLoadListener.onLoaded();
                showAd(activity, parent, adShowListener);
            }

            @Override
            public void onTimeout() {
                if (null != adLoadListener) adLoadListener.onTimeout();
            }

            @Override
            public void onError(String e) {
                if (null != adLoadListener) adLoadListener.onError(e);
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return null != mTTAd && isLoaded.get();
    }

    @Override
    public void destroy() {
        // isLoaded is left unchanged, but isLoaded() still reports false because mTTAd is now
        // null.
        if (null != mTTAd) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
