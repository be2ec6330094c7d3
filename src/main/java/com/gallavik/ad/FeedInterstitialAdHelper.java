/*
 * Preloads a type-1 feed ad and shows it by opening InterstitialAdActivity from the Unity
 * activity. The ad is held here and handed out through getAd. Loading uses the same one-at-a-time
 * flags as the other feed helpers.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.ui.InterstitialAdActivity;
import com.gallavik.utils.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedInterstitialAdHelper {

  private static FeedAd mAd;
  private static final AtomicBoolean mAdLoading = new AtomicBoolean();
  /**
   * Passed to loadAd only as the parent; showAd never attaches it.
   */
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  private static final AtomicBoolean isLoaded = new AtomicBoolean();

  public static void loadAd() {

    if (isAdLoaded()) {
      return;
    }

    Activity activity = ActivityLifecycleTracker.getCurrentActivity();
    if (activity == null) {
      return;
    }

    if (mAdLoading.getAndSet(true)) {
      return;
    }
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    mAd = new FeedAd();
    mAd.setType(1);
    mAd.loadAd(activity, mContainer, Config.AD_ID_FEED, new AdLoadListener() {
      @Override
      public void onTimeout() {
        mAdLoading.set(false);
      }

      @Override
      public void onLoaded() {
        mAdLoading.set(false);
        isLoaded.set(true);
      }

      @Override
      public void onError(String error) {
        mAdLoading.set(false);
      }
    });

  }

  public static boolean isAdLoaded() {
    return mAd != null && mAd.isLoaded() && isLoaded.get();
  }

  public static void showAd() {
    // If nothing is ready, a load starts and no activity opens on this call.
    if (!isAdLoaded()) {
      loadAd();
      return;
    }

    Activity activity = ActivityLifecycleTracker.getCurrentActivity();
    if (activity == null || !activity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
      return;
    }

    // Only the activity is started here and no flag is cleared, so a repeat call while the ad is
    // still marked loaded starts it again.
    Intent intent = new Intent(activity, InterstitialAdActivity.class);
    activity.startActivity(intent);

  }


  public static FeedAd getAd() {
    // Returns the current ad, or null before the first load.
    return mAd;
  }
}
