/*
 * onCreate stores the application context in a static field, stamps the launch time in
 * preferences, pre-initialises Umeng and registers the activity tracker. The static init methods
 * and cacheAd depend on that context, as does every SPUtils call and the BannerAdHelper2
 * container, so they only work after onCreate has run.
 */
package com.gallavik;

import android.app.Application;
import android.content.Context;

import com.gallavik.ad.AdSDK;
import com.gallavik.ad.BannerAdHelper;
import com.gallavik.ad.BannerAdHelper2;
import com.gallavik.ad.FeedInterstitialAdHelper;
import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.ad.NativeAdHelper;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.auth.Auth;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.internal.Umeng;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.SPUtils;

/**
 * The Application: keeps its context for the helpers and starts the SDKs for the launch flow.
 */
public class Xlab extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the SPUtils call below, which opens its preferences file through
        // getContext.
        sContext = this;
        // The banner and interstitial launch delays count from here.
        SPUtils.put("app_launch", System.currentTimeMillis());
        Umeng.preInit(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    public static void initUmeng(Context context) {
        Umeng.init(context);
    }

    public static void initAdSDK(Context context) {
        // The city lookup starts together with the ad SDK; its result arrives later, on its own
        // thread.
        AdSDK.init(context);
        Auth.lookUpCity();
    }

    public static void initEvent(Context context) {
        PromoSDK.init(context);
    }

    /**
     * Starts loading each ad kind ahead of need; for BannerAdHelper2 a repeat call does nothing
     * while its ad is loaded or still loading.
     */
    public static void cacheAd() {
        BannerAdHelper.loadAd();
        BannerAdHelper2.loadAd();
        NativeAdHelper.loadAd();
        FeedInterstitialAdHelper.loadAd();
        InterstitialAdHelper.loadAd();
        RewardVideoAdHelper.loadAd();
    }
}
