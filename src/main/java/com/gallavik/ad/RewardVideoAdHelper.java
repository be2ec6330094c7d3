/*
 * Loads and shows one rewarded video ad for the process, with the same three-flag scheme as the
 * interstitial helper but no launch or cool-down checks. showAd reports the result through the
 * caller's Action: onReward(true) when the SDK grants the reward, and onReward(false) on a show
 * error. When no ad is ready, the activity is not the Unity one, or an ad is already showing, the
 * call returns without calling the action.
 */
package com.gallavik.ad;

import android.app.Activity;

import com.gallavik.XlabHelper;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoAdHelper {
    private static RewardVideoAd mAd;
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static final AtomicBoolean mAdShowing = new AtomicBoolean();
    private static final AtomicBoolean isLoaded = new AtomicBoolean();

    public static void loadAd() {
        // An ad on screen is kept until it closes.
        if (isAdLoaded() || mAdShowing.get()) return;
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (null == activity) return;
        // Set only after the loaded and activity checks; each load callback clears it, so a failed
        // or timed-out load allows a retry.
        if (mAdLoading.getAndSet(true)) return;
        if (null != mAd) {
            mAd.destroy();
            mAd = null;
        }
        mAd = new RewardVideoAd();
        mAd.loadAd(activity, null, "947202911", new AdLoadListener() {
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

    public static void showAd(final XlabHelper.Action action) {
        // A caller who gets no callback here should expect the ad to be ready on a later call.
        if (!isAdLoaded()) {
            loadAd();
            return;
        }
        final Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (null == activity) return;
        if (!activity.getClass().getName().equals(AppUtils.getUnityActivityName())) return;
        // A second showAd while an ad is on screen returns here, and its action is never called.
        if (mAdShowing.getAndSet(true)) return;
        mAd.showAd(activity, null, new AdShowListener() {
            @Override
            public void onShown() {
                isLoaded.set(false);
            }

            @Override
            public void onRewarded() {
                // A null action is allowed; the reward is then dropped.
                if (null != action) {
                    action.onReward(true);
                }
            }

            @Override
            public void onClose() {
                mAdShowing.set(false);
                // The next ad is requested as soon as this one closes.
                loadAd();
            }

            @Override
            public void onError(String e) {
                // isLoaded is not cleared on error, so the next showAd may try the same ad again
                // if mAd still reports it loaded.
                mAdShowing.set(false);
                if (null != action) {
                    action.onReward(false);
                }
            }
        });
    }
}
