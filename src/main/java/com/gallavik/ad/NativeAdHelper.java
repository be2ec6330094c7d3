package com.gallavik.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows a native ad in one shared container, which is added to the current activity and reused.
 */
public class NativeAdHelper {
    private static NativeAd mAd;
    private static int mGravity;
    private static int mHorizontalMargin;
    private static int mVerticalMargin;
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    /**
     * Built from the application context at class load, so one view is reused by every activity.
     */
    private static final ViewGroup mContainer = new FrameLayout(Xlab.getContext());
    private static final AtomicBoolean isLoaded = new AtomicBoolean();
    private static boolean isNeedShow =  false;

    public static void loadAd() {
        if (isAdLoaded()) return;
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (null == activity) return;
        // Only one load runs at a time; every load callback clears the flag.
        if (mAdLoading.getAndSet(true)) return;
        if (null != mAd) {
            mAd.destroy();
            mAd = null;
        }
        mAd = new NativeAd();
        mAd.loadAd(activity, mContainer, "947202913", new AdLoadListener() {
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
     * Display native Ads
     * (margins are in dp)
     */
    public static void showAd(final int gravity, final int horizontalMargin, final int verticalMargin) {
        LogUtils.d("Show AD");
        // Native Ad display time interval
        if (System.currentTimeMillis() - SPUtils.getLong("NATIVE_SHOW_TIME", 0L)
                < SPUtils.getInt("NTV_CD", AdConstants.getLocalNtvInterval()) * 1000L) {
            LogUtils.d("AD show time interval too short.");
            return;
        }
        // A native ad still on screen stays until it is closed or hidden.
        if (mContainer.getChildCount() > 0 && mContainer.isShown()) return;
        if (!isAdLoaded()) {
            LogUtils.d("AD is null,goto load");
            loadAd();
            return;
        }
        final Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        if (null == activity || !activity.getClass().getName().equals(AppUtils.getUnityActivityName())) {
            LogUtils.d("AD currentActivity is null");
            return;
        }
        // The width is fixed at 320 dp; only the margins on the sides named by gravity are
        // applied.
        FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(SizeUtils.dp2px(320f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // LEFT and RIGHT bits are checked, so START and END match them too.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            adLayout.leftMargin = SizeUtils.dp2px(horizontalMargin);
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            adLayout.rightMargin = SizeUtils.dp2px(horizontalMargin);
        }

        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            adLayout.topMargin = SizeUtils.dp2px(verticalMargin);
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            adLayout.bottomMargin = SizeUtils.dp2px(verticalMargin);
        }

        adLayout.gravity = gravity;
        // The layout is applied only on the first add to an activity, so later calls there with
        // other gravity or margins do not move the container; it leaves an earlier activity.
        if (null != mContainer.getParent() && mContainer.getParent() != activity.findViewById(android.R.id.content)) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
        if (null == mContainer.getParent()) {
            activity.addContentView(mContainer, adLayout);
        }
        mAd.showAd(activity, mContainer, new AdShowListener() {
            @Override
            public void onShown() {
                LogUtils.d("AD show success");
                isLoaded.set(false);
            }

            @Override
            public void onRewarded() {
                LogUtils.d("AD rewarded");
            }

            @Override
            public void onClose() {
                LogUtils.d("AD close");
                // hideAd destroys the ad and starts the next load before the show time is
                // recorded.
                hideAd();
                //Record native ads show time
                SPUtils.put("NATIVE_SHOW_TIME", System.currentTimeMillis());
            }

            @Override
            public void onError(String e) {
                LogUtils.d("AD show error,e=" + e);
            }
        });
    }

    /**
     * Destroys the current native Ad and starts loading a new one
     */
    public static void hideAd() {
        if (null != mAd) {
            mAd.destroy();
            mAd = null;
        }
        loadAd();
    }
}
