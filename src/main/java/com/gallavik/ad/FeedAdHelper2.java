/*
 * Second feed slot, used on alternate turns by FeedAdHelper. It has its own ad, loading flag,
 * ready flag and container. Every load uses type 0 with Config.AD_ID_FEED2. Like the first slot,
 * showAd only starts a load when nothing is ready, places the container over the Unity activity
 * with margins taken from the gravity, and on close destroys the ad and loads the next one.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Config;
import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SizeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedAdHelper2 {

  private static FeedAd mAd;
  /**
   * Set while a load is pending and reset by any of the three load callbacks.
   */
  private static final AtomicBoolean mAdLoading = new AtomicBoolean();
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

    // Atomic claim keeps two overlapping calls from starting two loads.
    if (mAdLoading.getAndSet(true)) {
      return;
    }
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    mAd = new FeedAd();
    // Type 0 regardless of orientation, unlike the first slot.
    mAd.setType(0);

    mAd.loadAd(activity, mContainer, Config.AD_ID_FEED2, new AdLoadListener() {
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

  public static void showAd(int gravity, int dpHorizontalMargin, int dpVerticalMargin) {

    // Example: a first call with nothing loaded only starts a load; a later call after onLoaded
    // shows the ad.
    if (!isAdLoaded()) {
      loadAd();
      return;
    }

    Activity activity = ActivityLifecycleTracker.getCurrentActivity();
    if (activity == null || !activity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
      return;
    }
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    // Example: gravity LEFT|TOP with margins 16 and 8 dp sets leftMargin and topMargin to those
    // sizes in pixels; the right and bottom margins stay 0.
    if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
      layoutParams.leftMargin = SizeUtils.dp2px(dpHorizontalMargin);
    } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
      layoutParams.rightMargin = SizeUtils.dp2px(dpHorizontalMargin);
    }
    if ((gravity & Gravity.TOP) == Gravity.TOP) {
      layoutParams.topMargin = SizeUtils.dp2px(dpVerticalMargin);
    } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
      layoutParams.bottomMargin = SizeUtils.dp2px(dpVerticalMargin);
    }
    layoutParams.gravity = gravity;
    // Layout params are applied only on the first attach to an activity; later calls there keep
    // the first placement. The container leaves an earlier activity for the current one.
    if (mContainer.getParent() != null && mContainer.getParent() != activity.findViewById(android.R.id.content)) {
      ((ViewGroup) mContainer.getParent()).removeView(mContainer);
    }
    if (mContainer.getParent() == null) {
      activity.addContentView(mContainer, layoutParams);
    }
    mAd.showAd(activity, mContainer, new AdShowListener() {
      @Override
      public void onShown() {
        LogUtils.d("onShown");
        // Cleared on show so isAdLoaded turns false and the next showAd starts a load instead of
        // reusing this ad.
        isLoaded.set(false);
      }

      @Override
      public void onClose() {
        LogUtils.d("onClose");
        hideAd();
      }

      @Override
      public void onRewarded() {
        LogUtils.d("onRewarded");
      }

      @Override
      public void onError(String error) {
        LogUtils.d("onError" + error);
      }
    });
  }




  public static void hideAd() {
    // Called from onClose; the next load does nothing when there is no current activity.
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    loadAd();
  }


}
