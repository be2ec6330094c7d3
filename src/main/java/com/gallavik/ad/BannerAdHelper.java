/*
 * Keeps one shared banner in a process-wide FrameLayout that is attached to the current Unity
 * activity. loadAd starts at most one load at a time, guarded by mAdLoading. showAd shows the
 * banner only after a launch delay, under a close-count cap and after a post-close delay; it reads
 * these values from SPUtils and the limits from AdConstants. If no banner is ready, showAd starts
 * a load and returns, so a later call shows it. Closing destroys the banner, records the close
 * time and count, and loads a replacement.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ScreenUtils;
import com.gallavik.utils.SizeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAdHelper {

  private static BannerAd mAd;
  /**
   * True from the start of a load until a listener callback fires; a load that never calls back
   * leaves it set and blocks later loads.
   */
  private static final AtomicBoolean mAdLoading = new AtomicBoolean();
  /**
   * Built once with the application context; showAd moves it between activities.
   */
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  /**
   * Helper-level ready flag: set on load and cleared on show, so a shown banner is not reused.
   */
  private static final AtomicBoolean isLoaded = new AtomicBoolean();

  public static void loadAd() {
    try {
      if (isAdLoaded()) {
        return;
      }

      Activity activity = ActivityLifecycleTracker.getCurrentActivity();
      if (activity == null) {
        return;
      }

      // getAndSet makes the check and the claim one step, so a second caller returns while a load
      // is pending.
      if (mAdLoading.getAndSet(true)) {
        return;
      }
      // The previous banner, if any, is released before a new one replaces it.
      if (mAd != null) {
        mAd.destroy();
        mAd = null;
      }
      mAd = new BannerAd();
      mAd.loadAd(activity, mContainer, "YOUR_BANNER_AD_ID", new AdLoadListener() {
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
    } catch (Exception e) {
      LogUtils.d("Banner load AD");
    }
  }

  public static boolean isAdLoaded() {
    // All three must hold: a banner object exists, it has a load that has not been shown, and the
    // helper has not shown it.
    return mAd != null && mAd.isLoaded() && isLoaded.get();
  }

  public static void showAd(int gravity) {

    try {
      // Example: with the launch interval at 30 s and the app launched 12 s ago, 12000 < 30000 and
      // the call returns.
      if (System.currentTimeMillis() - SPUtils.getLong("app_launch", 0L)
        < AdConstants.getBannerShowAfterLaunchInterval() * 1000L) {
        return;
      }
      int closeCount = SPUtils.getInt("banner_close_count", 0);
      // With the current limits, the count is only checked against Integer.MAX_VALUE.
      if (closeCount >= AdConstants.getBannerDoNotShowAfterCloseCount()) {
        return;
      }
      // BANNER_SHOW_TIME is written only on close, so this waits out the close interval after the
      // last close; a missing value (0) passes.
      if (System.currentTimeMillis() - SPUtils.getLong("BANNER_SHOW_TIME", 0L)
        < AdConstants.getBannerShowAfterCloseInterval() * 1000L) {
        return;
      }
      if (!isAdLoaded()) {
        loadAd();
        return;
      }

      Activity activity = ActivityLifecycleTracker.getCurrentActivity();
      // Banners are placed only over the activity named by AppUtils.getUnityActivityName.
      if (activity == null || !activity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
        return;
      }
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

      layoutParams.gravity = gravity;
      // In sensor landscape with left gravity, the left margin is half the screen width minus 320
      // dp, so the banner's right edge meets the centre. Example: a 2400 px screen with 320 dp =
      // 960 px gives 1200 - 960 = 240 px.
      if (AppUtils.getUnityActivityScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE &&
        (gravity & Gravity.LEFT) == Gravity.LEFT) {
        layoutParams.leftMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2 - SizeUtils.dp2px(320.0F);
      }
      // The container is added once to each activity; it leaves an earlier one for the current.
      if (mContainer.getParent() != null && mContainer.getParent() != activity.findViewById(android.R.id.content)) {
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
      }
      if (mContainer.getParent() == null) {
        if (mContainer != null) {
          activity.addContentView(mContainer, layoutParams);
        }
      }
      mAd.showAd(activity, mContainer, new AdShowListener() {
        @Override
        public void onShown() {
          isLoaded.set(false);
        }

        @Override
        public void onClose() {
          hideAd();
          // The close time and count are stored after hideAd has already started the next load.
          SPUtils.put("BANNER_SHOW_TIME", System.currentTimeMillis());
          SPUtils.put("banner_close_count", SPUtils.getInt("banner_close_count", 0) + 1);
        }

        @Override
        public void onRewarded() {

        }

        @Override
        public void onError(String error) {

        }
      });
    } catch (Exception e) {
      LogUtils.d("show banner ad error,e=" + e);
    }
  }

  public static void moveBanner(int gravity, int dpTopMargin) {
    // Null until the container has been added to an activity; in that case nothing moves.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
    if (params != null) {
      params.gravity = gravity;
      params.topMargin = SizeUtils.dp2px(dpTopMargin);
      mContainer.setLayoutParams(params);
    }
  }

  public static void hideAd() {
    // Dropping the banner makes isAdLoaded false, so loadAd below starts a fresh one unless a load
    // is pending.
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    loadAd();
  }


}
