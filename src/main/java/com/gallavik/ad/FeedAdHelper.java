/*
 * Loads and shows a feed ad in a shared FrameLayout over the Unity activity, taking turns with
 * FeedAdHelper2: every second showAd call is handed to the other helper. Loading uses the same
 * one-at-a-time pattern as the banner helper. mAdLoading stays set until a load callback fires,
 * and isLoaded stays set until the ad is shown. showAd works out margins from the gravity,
 * attaches the container if needed and shows the ad. Closing destroys the ad and starts the next
 * load.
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

public class FeedAdHelper {

  private static FeedAd mAd;
  private static final AtomicBoolean mAdLoading = new AtomicBoolean();
  private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
  private static final AtomicBoolean isLoaded = new AtomicBoolean();
  /**
   * Flipped at the start of every showAd, before any check, so the turn passes to FeedAdHelper2
   * even when this helper has nothing ready.
   */
  private static boolean isFeed1 = true;//feed1和feed2交替

  public static void loadAd() {

    if (isAdLoaded()) {
      return;
    }

    Activity activity = ActivityLifecycleTracker.getCurrentActivity();
    if (activity == null) {
      return;
    }

    // Atomic claim: overlapping calls start only one load.
    if (mAdLoading.getAndSet(true)) {
      return;
    }
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    mAd = new FeedAd();

    // The type is 1 when Config.ORIENTATION contains "1", otherwise 0; both cases use the same ad
    // id.
    if (Config.ORIENTATION.contains("1")) {
      mAd.setType(1);
    } else {
      mAd.setType(0);
    }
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

  public static void showAd(int gravity, int dpHorizontalMargin, int dpVerticalMargin) {
    // Example: calls 1, 3 and 5 use this helper, while calls 2, 4 and 6 go to FeedAdHelper2.
    if (isFeed1) {
      LogUtils.d("Use feed 1");
      isFeed1 = false;
    } else {
      LogUtils.d("Use feed 2");
      isFeed1 = true;
      FeedAdHelper2.showAd(gravity, dpHorizontalMargin, dpVerticalMargin);
      return;
    }

    // If nothing is ready, a load starts and nothing is shown on this turn.
    if (!isAdLoaded()) {
      loadAd();
      return;
    }

    Activity activity = ActivityLifecycleTracker.getCurrentActivity();
    if (activity == null || !activity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
      return;
    }
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    // LEFT (START) and RIGHT (END) are tested as whole bit sets, so only one horizontal margin is
    // ever set; TOP and BOTTOM likewise for vertical.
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
    // The container is added once to each activity, so margins and gravity from later calls in
    // the same activity are not applied; it leaves an earlier activity for the current one.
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
        // Cleared so the same ad is not shown twice; a new one comes only after a close.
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
    // Destroying first lets loadAd pass its isAdLoaded check and request a new ad; that load still
    // needs a current activity.
    if (mAd != null) {
      mAd.destroy();
      mAd = null;
    }
    loadAd();
  }


}
