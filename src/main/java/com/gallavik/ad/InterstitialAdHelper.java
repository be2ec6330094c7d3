/*
 * Keeps one interstitial ad for the process in static state, loads it on demand and shows it only
 * on the Unity activity. Three flags share the work: mAdLoading blocks overlapping loads, isLoaded
 * marks a loaded ad that has not been shown yet, and mAdShowing blocks a second show or a reload
 * while one is on screen. showAd falls back to loadAd when nothing is ready, so a first call often
 * only starts a load and a later call shows the ad. Closing an ad starts the next load.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialAdHelper {
    private static FullscreenVideoAd mAd;
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final AtomicBoolean mAdShowing = new AtomicBoolean();
    /**
     * Cleared in onShown, so a shown ad is no longer reported as loaded, whatever mAd.isLoaded()
     * returns.
     */
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    public static void loadAd() {
        // An ad on screen is kept until it closes.
        if (isAdLoaded() || mAdShowing.get()) return;
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (null == activity) return;
        // Set only after the loaded and activity checks, so a missing activity never leaves the
        // flag stuck; every load callback clears it.
        if (mAdLoading.getAndSet(true)) return;
        // The earlier ad object is destroyed before a new one replaces it.
        if (null != mAd) {
            mAd.destroy();
            mAd = null;
        }
        mAd = new FullscreenVideoAd();
        mAd.loadAd(activity, null, "947202914", new AdLoadListener() {
            @Override
            public void onLoaded() {
                mAdLoading.set(false);
                isLoaded.set(true);
            }

            @Override
            public void onTimeout() {
                mAdLoading.set(false);
            }

            @Override
            public void onError(String e) {
                mAdLoading.set(false);
            }
        });
    }

    public static boolean isAdLoaded() {
        return null != mAd
                && mAd.isLoaded()
                && isLoaded.get();
    }

    /**
     * limitInterval true applies the ITL_CD cool-down and stamps ITL_SHOW_TIME on close; the timer
     * passes false and skips both.
     */
    public static void showAd(boolean limitInterval) {
        //在app启动后规定时间内,不能显示插屏广告
        if (System.currentTimeMillis() - SPUtils.getLong("app_launch", 0L) < AdConstants.getItlShowAfterLaunchInterval() * 1000L) {
            return;
        }
        // 当间隔时间太短的时候无法显示广告
        if (limitInterval && System.currentTimeMillis() - SPUtils.getLong("ITL_SHOW_TIME", 0L)
                < SPUtils.getInt("ITL_CD", AdConstants.getLocalItlInterval()) * 1000L) {
            return;
        }

        // With no ready ad, this call only starts a load and shows nothing.
        if (!isAdLoaded()) {
            loadAd();
            return;
        }
        final Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (null == activity) return;
        if (!activity.getClass().getName().equals(AppUtils.getUnityActivityName())) return;
        // Set before the show; onClose and onError clear it, but onShown does not.
        if (mAdShowing.getAndSet(true)) return;
        LogUtils.d("show Interstitial AD");
        mAd.showAd(activity, null, new AdShowListener() {
            @Override
            public void onShown() {
                isLoaded.set(false);
            }

            @Override
            public void onRewarded() {

            }

            @Override
            public void onClose() {
                mAdShowing.set(false);
                loadAd();
                // The time is stamped only on close, so a failed show does not start the
                // cool-down.
                if (limitInterval) {
                    SPUtils.put("ITL_SHOW_TIME", System.currentTimeMillis());
                }
            }

            @Override
            public void onError(String e) {
                mAdShowing.set(false);
            }
        });
    }
}
