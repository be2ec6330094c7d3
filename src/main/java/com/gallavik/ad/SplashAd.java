/*
 * Wraps a bytedance msdk GMSplashAd behind the Ad interface. loadAd builds a full-screen slot and
 * requests the ad, showAd puts it into the caller's ViewGroup, and loadAndShowAd chains the two.
 * The internal isLoaded flag turns true on load success and false once the ad appears. destroy
 * releases the SDK object and empties the parent. Results reach the caller through AdLoadListener
 * and AdShowListener when they are non-null; clicks are only logged.
 */
package com.gallavik.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ScreenUtils;
import com.gallavik.utils.SizeUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAd implements Ad {

    private GMSplashAd mTTAd;
    private final AtomicBoolean isLoaded = new AtomicBoolean();
    private ViewGroup mParent;

    @Override
    public void loadAd(final Activity activity, final ViewGroup parent, final String codeId, final AdLoadListener adLoadListener) {
        LogUtils.d("Load splash AD");
        // Until the SDK is initialised, the method re-runs itself on the UI thread every second
        // with the same arguments, with no retry limit, and no load callback fires in the
        // meantime.
        if (!AdSDK.isInit()) {
            LogUtils.d("Load splash AD,but Adsdk is not init");
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd(activity, parent, codeId, adLoadListener);
                }
            }, 1000L);
            return;
        }
        mTTAd = new GMSplashAd(activity, codeId);
        //创建广告请求参数 AdSlot
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(SizeUtils.px2dp(ScreenUtils.getAppScreenWidth(activity)), SizeUtils.px2dp(ScreenUtils.getAppScreenHeight(activity)))
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1f)
                .setTimeOut(3000)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();
        //请求广告
        mTTAd.loadAd(adSlot, new GMSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                LogUtils.e("SplashAd onAdLoadTimeout");
                if (null != adLoadListener) adLoadListener.onTimeout();
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                LogUtils.e("SplashAd onSplashAdLoadFail adError: " + adError);
                // Only adError.message is passed on as the error text.
                if (null != adLoadListener) adLoadListener.onError(adError.message);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                LogUtils.d("SplashAd onSplashAdLoadSuccess");
                // Set before the listener runs, so loadAndShowAd, which calls showAd from
                // onLoaded, finds the ad loaded.
                isLoaded.set(true);
                if (null != adLoadListener) {
                    adLoadListener.onLoaded();
                }
            }
        });
    }

    @Override
    public void showAd(final Activity activity, final ViewGroup parent, final AdShowListener adShowListener) {
        LogUtils.d("Show splash AD");
        // Before a successful load, or after the ad has already appeared, the call only logs; the
        // show listener gets no callback.
        if (!isLoaded()) {
            LogUtils.d("Splash is not loaded");
            return;
        }
        // The parent is kept so destroy can empty it after a skip, dismiss or show failure.
        mParent = parent;
        // The listener is bound before the SDK show, so callbacks from the show reach the caller.
        bindShowListener(activity, adShowListener);
        mTTAd.showAd(parent);
    }

    @Override
    public void bindShowListener(final Activity activity, final AdShowListener adShowListener) {
        mTTAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.d("SplashAd onAdShow");
                // Cleared on show, so the same ad is not reported as loaded or shown twice.
                isLoaded.set(false);
                if (adShowListener != null) {
                    adShowListener.onShown();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                LogUtils.e("SplashAd onAdShowFail adError: " + adError);
                // destroy runs before the caller is told, so by the time onError or onClose
                // arrives, the SDK object is released and the parent is empty.
                destroy();
                if (adShowListener != null) {
                    adShowListener.onError(adError.message);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.d("SplashAd onAdSkip");
                // Skip and dismiss both end in onClose, so callers cannot tell them apart.
                destroy();
                if (adShowListener != null) {
                    adShowListener.onClose();
                }
            }

            @Override
            public void onAdDismiss() {
                LogUtils.d("SplashAd onAdDismiss");
                destroy();
                if (adShowListener != null) {
                    adShowListener.onClose();
                }
            }

            @Override
            public void onAdClicked() {
                LogUtils.d("SplashAd onAdClicked");
            }
        });
    }

    @Override
    public void destroy() {
        if (null != mParent) {
            // removeAllViews clears every child of the parent, not only the views the ad added.
            mParent.removeAllViews();
        }
        if (null != mTTAd) {
            // Dropping the reference also makes isLoaded false.
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    @Override
    public boolean isLoaded() {
        // True only between load success and the ad appearing, and only while the SDK object is
        // still held.
        return null != mTTAd && isLoaded.get();
    }

    @Override
    public void loadAndShowAd(final Activity activity, String codeId, final ViewGroup parent, final AdLoadListener adLoadListener, final AdShowListener adShowListener) {
        // The caller's onLoaded runs before the show starts, and both load and show results are
        // reported through the caller's two listeners.
        loadAd(activity, parent, codeId, new AdLoadListener() {
            @Override
            public void onLoaded() {
                LogUtils.d("Splash loaded");
                if (null != adLoadListener) adLoadListener.onLoaded();
                showAd(activity, parent, adShowListener);
            }

            @Override
            public void onTimeout() {
                LogUtils.d("Splash loaded timeout");
                if (null != adLoadListener) adLoadListener.onTimeout();
            }

            @Override
            public void onError(String e) {
                LogUtils.d("Splash loaded error,e=" + e);
                if (null != adLoadListener) adLoadListener.onError(e);
            }
        });
    }

    @Override
    public void bindDislikeListener(Activity activity, AdShowListener adShowListener) {

    }

    @Override
    public void bindLoadListener(Activity activity, AdLoadListener adLoadListener) {

    }
}
