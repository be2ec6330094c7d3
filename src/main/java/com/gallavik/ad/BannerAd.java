/*
 * Wraps one mediation banner. loadAd requests it, retrying each second until the SDK config is
 * ready. showAd attaches the banner view to a parent, and the close callback tears it down. A
 * local flag is set by the load callback and cleared on the first show, so isLoaded is true only
 * between those two events. showAd binds the show listener before adding the view, so show
 * callbacks reach the caller, and loadAndShowAd chains load and show.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAd implements Ad {

  /**
   * Null before the first load and after destroy; bindShowListener dereferences it, so it may only
   * be called after a load.
   */
  private GMBannerAd mTTAd;
  /**
   * Set on load success and cleared on onAdShow; isLoaded also requires the banner to be non-null.
   */
  private final AtomicBoolean isLoaded = new AtomicBoolean();
  /**
   * Remembered by showAd so that destroy can empty it.
   */
  private ViewGroup mParent;
  View adTemp;

  @Override
  public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {

  }

  @Override
  public void loadAd(Activity activity, ViewGroup parent, String adId, AdLoadListener adLoadListener) {
    if (!AdSDK.isInit()) {
      LogUtils.d("Banner ad is not ");
      // Reschedules the whole call on the UI thread, with no limit on retries, until isInit
      // returns true.
      ThreadUtils.runOnUiThreadDelayed(() -> {
        loadAd(activity, parent, adId, adLoadListener);
      }, 1000L);//1秒轮询
      return;
    }
    LogUtils.d("Banner load " + adId);
    // Each call replaces the banner reference with a newly built one.
    mTTAd = new GMBannerAd(activity, adId);

    GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
      .setBannerSize(6)
      .setImageAdSize(320,50)
      .setRefreshTime(10)
      .setAllowShowCloseBtn(true)
      .build();

    mTTAd.loadAd(adSlot, new GMBannerAdLoadCallback() {

      @Override
      public void onAdLoaded() {
        LogUtils.d("BannerAd onAdLoaded");
        isLoaded.set(true);
        if (adLoadListener != null) {
          adLoadListener.onLoaded();
        }
      }

      @Override
      public void onAdFailedToLoad(AdError adError) {
        LogUtils.e("BannerAd onAdFailedToLoad adError: " + adError);
        if (adLoadListener != null) {
          // The listener receives only the message text of the error.
          adLoadListener.onError(adError.message);
        }
      }
    });

  }

  @Override
  public void bindShowListener(Activity activity, AdShowListener adShowListener) {
    mTTAd.setAdBannerListener(new GMBannerAdListener() {
      @Override
      public void onAdOpened() {
        LogUtils.d("BannerAd onAdOpened");
      }

      @Override
      public void onAdLeftApplication() {
        LogUtils.d("BannerAd onAdLeftApplication");
      }

      @Override
      public void onAdClosed() {
        LogUtils.d("BannerAd onAdClosed");
        // Closing removes the view from the remembered parent and releases the banner before the
        // caller hears onClose.
        destroy();
        if (adShowListener != null) {
          adShowListener.onClose();
        }
      }

      @Override
      public void onAdClicked() {
        LogUtils.d("BannerAd onAdClicked");
      }

      @Override
      public void onAdShow() {
        LogUtils.d("BannerAd onAdShow");
        // Clearing the flag here makes a second showAd on the same banner return early at the
        // isLoaded check.
        isLoaded.set(false);
        if (adShowListener != null) {
          adShowListener.onShown();
        }
      }

      @Override
      public void onAdShowFail(AdError adError) {
        LogUtils.e("BannerAd onAdShowFail adError: " + adError);
        if (adShowListener != null) {
          adShowListener.onError(adError.message);
        }
      }
    });
  }

  @Override
  public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {

  }

  @Override
  public void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
    LogUtils.d("Banner show ad");
    // Failures while attaching are logged and swallowed, so the caller gets no error.
    try {
      if (!isLoaded()) {
        LogUtils.d("Banner is unloaded");
        return;
      }
      if (activity.isFinishing() || activity.isDestroyed()) {
        LogUtils.d("Banner activity is finishing or destroyed");
        return;
      }
      LogUtils.d("Add banner view to parent,show banner ad");
      mParent = parent;
      bindShowListener(activity, adShowListener);
      // The parent is emptied first so that it holds only this banner view.
      parent.removeAllViews();
      parent.addView(mTTAd.getBannerView());
    } catch (Exception e) {
      LogUtils.e("Banner show error,e=" + e);
    }
  }

  @Override
  public void loadAndShowAd(Activity activity, String adId, ViewGroup parent, AdLoadListener adLoadListener,
                            AdShowListener adShowListener) {
    // A load success triggers showAd at once; onTimeout is not forwarded to the caller.
    loadAd(activity, parent, adId, new AdLoadListener() {
      @Override
      public void onTimeout() {

      }

      @Override
      public void onLoaded() {
        if (adLoadListener != null) {
          adLoadListener.onLoaded();
        }
        showAd(activity, parent, adShowListener);
      }

      @Override
      public void onError(String error) {
        if (adLoadListener != null) {
          adLoadListener.onError(error);
        }
      }
    });

  }

  @Override
  public boolean isLoaded() {
    return mTTAd != null && isLoaded.get();
  }

  @Override
  public void destroy() {
    // A second call leaves the banner alone, since mTTAd is already null, and only empties the
    // parent again.
    if (mParent != null) {
      mParent.removeAllViews();
    }
    if (mTTAd != null) {
      mTTAd.destroy();
      mTTAd = null;
    }
  }
}
