/*
 * Keeps one banner ad in static state, loaded into a FrameLayout container that is built once from
 * the application context and reused. loadAd lets only one load run at a time through mAdLoading
 * and destroys any earlier ad before starting. showAd checks the launch delay, close count and
 * close interval stored in preferences, then attaches the container to the resumed Unity activity
 * and shows the ad there. Closing destroys the ad, counts the close, stamps the time and starts
 * the next load.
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

/**
 * The second banner of show2BannerAd, at the end edge; it shares the launch delay, close count and
 * close interval with BannerAdHelper.
 */
public class BannerAdHelper2 {

  private static BannerAd mAd;
  /**
   * True from the start of a load until its listener reports loaded, error or timeout; while it is
   * set, loadAd returns at once.
   */
  private static final AtomicBoolean mAdLoading = new AtomicBoolean();
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  /**
   * Set on a successful load and cleared once the ad is shown, so a banner on screen counts as not
   * loaded even though the SDK still holds it.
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

      // getAndSet claims the loading slot atomically, so only one of two racing calls gets past
      // this point.
      if (mAdLoading.getAndSet(true)) {
        return;
      }
      // Any earlier ad, including one already on screen, is destroyed before it is replaced.
      if (mAd != null) {
        mAd.destroy();
        mAd = null;
      }
      mAd = new BannerAd();
      mAd.loadAd(activity, mContainer, "YOUR_BANNER2_AD_ID", new AdLoadListener() {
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
      LogUtils.d("Banner2 load AD");
    }
  }

  public static boolean isAdLoaded() {
    return mAd != null && mAd.isLoaded() && isLoaded.get();
  }

  public static void showAd(int gravity) {

    try {
      // Example: with a launch interval of 30 seconds, a call made 20 seconds after onCreate
      // stored app_launch returns here.
      if (System.currentTimeMillis() - SPUtils.getLong("app_launch", 0L)
        < AdConstants.getBannerShowAfterLaunchInterval() * 1000L) {
        return;
      }
      int closeCount = SPUtils.getInt("banner_close_count", 0);
      // Once the close count reaches the limit this banner stops appearing; nothing in this class
      // lowers or resets the count.
      if (closeCount >= AdConstants.getBannerDoNotShowAfterCloseCount()) {
        return;
      }
      // BANNER_SHOW_TIME is written on close, so this is the wait since the last close, not since
      // the last show.
      if (System.currentTimeMillis() - SPUtils.getLong("BANNER_SHOW_TIME", 0L)
        < AdConstants.getBannerShowAfterCloseInterval() * 1000L) {
        return;
      }
      // An unloaded ad starts a load instead of showing, so the caller has to call showAd again
      // later.
      if (!isAdLoaded()) {
        loadAd();
        return;
      }

      Activity activity = ActivityLifecycleTracker.getCurrentActivity();
      // The banner appears only over the Unity player activity.
      if (activity == null || !activity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
        return;
      }
      // 320 dp wide, with the height wrapping the ad's view.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

      layoutParams.gravity = gravity;
      if (AppUtils.getUnityActivityScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE &&
        (gravity & Gravity.RIGHT) == Gravity.RIGHT) {
        // The mirror of the first banner: its left edge lands at the screen's middle.
        layoutParams.rightMargin = ScreenUtils.getAppScreenWidth(Xlab.getContext()) / 2 - SizeUtils.dp2px(320.0F);
      }
      // The container is reused across activities: if it still sits in another activity's content
      // view it is detached first, and if it already sits in this one it is not added twice.
      if (mContainer.getParent() != null && mContainer.getParent() != activity.findViewById(android.R.id.content)) {
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
      }
      if (mContainer.getParent() == null) {
        activity.addContentView(mContainer, layoutParams);
      }
      mAd.showAd(activity, mContainer, new AdShowListener() {
        @Override
        public void onShown() {
          // After this, a later showAd call goes to loadAd, which destroys the banner on screen
          // and requests a new one.
          isLoaded.set(false);
        }

        @Override
        public void onClose() {
          // hideAd destroys this ad and begins the next load before the close time and count are
          // written.
          hideAd();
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
      LogUtils.d("show banner2 ad error,e=" + e);
    }
  }

  /**
   * With mAd cleared, loadAd's isAdLoaded check fails, so a new banner is requested right away
   * unless a load is already running.
   */
  public static void hideAd() {
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    loadAd();
  }
}
