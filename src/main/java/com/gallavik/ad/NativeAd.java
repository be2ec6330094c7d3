/*
 * Adapts the mediation SDK's native express ad to the Ad interface and places its view inside a
 * container given by the caller. Loading waits in one-second retries for the SDK, then requests a
 * slot sized from mType, which must be set before loadAd. Showing needs a loaded ad and a live
 * activity; it binds the show listener and replaces the container's children with the express
 * view. When the ad closes it is destroyed and its container is emptied.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native express ad; isLoaded is true from a successful load until the ad is shown.
 * The type picks the slot's size: 0 a 320x90 strip, 1 a 320x250 card.
 */
public class NativeAd implements Ad {

  private GMNativeExpressAd mTTAd;
  private final AtomicBoolean isLoaded = new AtomicBoolean();
  /**
   * Remembered from the last show, so destroy can empty the container the view was put in.
   */
  private ViewGroup mParent;
  /**
   * Protected so that FeedAd can set it; it is read only when loadAd builds the slot, so a change
   * affects the next load only.
   */
  protected int mType;

  @Override
  public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {

  }

  @Override
  public void loadAd(Activity activity, ViewGroup parent, String adId, AdLoadListener adLoadListener) {
    if (!AdSDK.isInit()) {
      LogUtils.d("Native ad is not init");
      // Retries every 1000 ms on the UI thread, with the same arguments, until the SDK is
      // initialised.
      ThreadUtils.runOnUiThreadDelayed(() -> loadAd(activity, parent, adId, adLoadListener), 1000L);
      return;
    }
    LogUtils.d("Native load " + adId);
    mTTAd = new GMNativeExpressAd(activity, adId);
    // Example: mType 1 asks for a 320x250 image; 0 or any other value falls back to 320x90.
    GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
      .setImageAdSize(320, mType == 1 ? 250 : 90)
      .build();
    mTTAd.loadAd(adSlot, new GMAdLoadCallback() {
      @Override
      public void onAdLoaded() {
        LogUtils.d("NativeAd onAdLoaded");
        isLoaded.set(true);
        if (adLoadListener != null) {
          adLoadListener.onLoaded();
        }
      }

      @Override
      public void onAdFailedToLoad(AdError adError) {
        LogUtils.e("NativeAd onAdFailedToLoad adError: " + adError);
        if (adLoadListener != null) {
          adLoadListener.onError(adError.message);
        }
      }
    });
  }

  @Override
  public void bindShowListener(Activity activity, AdShowListener adShowListener) {
    mTTAd.setAdListener(new GMNativeExpressAdListener() {
      @Override
      public void onAdShow() {
        LogUtils.d("NativeAd onAdShow");
        isLoaded.set(false);
        if (adShowListener != null) {
          adShowListener.onShown();
        }
      }

      @Override
      public void onAdShowFail(AdError adError) {
        LogUtils.e("NativeAd onAdShowFail adError: " + adError);
        if (adShowListener != null) {
          adShowListener.onError(adError.message);
        }
      }

      @Override
      public void onAdClosed() {
        LogUtils.d("NativeAd onAdClosed");
        // destroy runs before onClose, so when the listener hears of the close the view is already
        // gone from its container and mTTAd is null.
        destroy();
        if (adShowListener != null) {
          adShowListener.onClose();
        }
      }
    });
  }

  @Override
  public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {

  }

  @Override
  public void showAd(Activity activity, ViewGroup parent, AdShowListener adShowListener) {
    LogUtils.d("Native show ad");
    if (!isLoaded()) {
      LogUtils.d("Native is unloaded");
      return;
    }
    // The ad stays loaded when this returns, so it can still be shown later in another activity.
    if (activity.isFinishing() || activity.isDestroyed()) {
      LogUtils.d("Native activity is finishing or destroyed");
      return;
    }
    // Recorded before the view is added, so destroy can later remove it.
    mParent = parent;
    bindShowListener(activity, adShowListener);
    // Clearing first leaves only this ad's view in the container, whatever it held before.
    parent.removeAllViews();
    parent.addView(mTTAd.getExpressView());
  }

  @Override
  public void loadAndShowAd(Activity activity, String adId, ViewGroup parent, AdLoadListener adLoadListener,
                            AdShowListener adShowListener) {
    loadAd(activity, parent, adId, new AdLoadListener() {
      @Override
      public void onTimeout() {
        if (adLoadListener != null) {
          adLoadListener.onTimeout();
        }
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
    // Empties the whole container, not just the ad's view, so anything else placed in it is
    // removed too.
    if (mParent != null) {
      mParent.removeAllViews();
    }
    if (mTTAd != null) {
      mTTAd.destroy();
      mTTAd = null;
    }
  }
}
