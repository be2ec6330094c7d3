/*
 * Drives start-up on the launcher screen. When the launcher activity resumes, it shows the privacy
 * agreement and then requests runtime permissions. Once permissions are answered, it initialises
 * analytics, ads and events, then either shows a splash ad or moves straight to the Unity
 * activity. mAdLoading stops a second splash load from starting while one is pending, and
 * currentActivityHashCode records which launcher instance was last handled. Every path ends in
 * launch(), which starts the next activity and finishes the launcher.
 */
package com.gallavik.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.gallavik.Xlab;
import com.gallavik.ad.AdLoadListener;
import com.gallavik.ad.AdShowListener;
import com.gallavik.ad.SplashAd;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.PermissionUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityTracker {
    /**
     * Set to true when a splash load starts, and back to false when the load listener reports
     * loaded, error or timeout.
     */
    private static final AtomicBoolean mAdLoading = new AtomicBoolean();
    private static Activity mActivity;

    /**
     * Holds the int hashCode of the last launcher instance handled, widened to a long. It is 0
     * until the first one.
     */
    private static final AtomicLong currentActivityHashCode = new AtomicLong(0L);

    public static void onActivityResumed(Activity activity) {
        LogUtils.d("onActivityResumed");
        SPUtils.getBoolean("channel_is_first", true);

        // Only the launcher activity named by AppUtils starts the flow. Every other activity
        // returns here.
        if (!activity.getClass().getName().equals(AppUtils.getLauncherActivityName())) {
            return;
        }
        LogUtils.d("User agreement");
        // 同一Activity实例只处理一次
        if (currentActivityHashCode.get() == activity.hashCode()) {
            return;
        }
        // The hash is recorded before the agreement is shown. A second resume of the same instance
        // while the dialog or permission prompt is open therefore starts no second flow.
        currentActivityHashCode.set(activity.hashCode());

        // Location permission is left out when PromoSDK says not to ask for it. The callback
        // ignores isGranted, so initialisation and ad loading go ahead whether or not permissions
        // are granted.
        PrivacyAgreement.showPrivacyAgreement(() ->
                PermissionUtils.request(activity,
                        PromoSDK.doNotRequestLocationPermission() ? new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        } : new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        }, isGranted -> {
                            LogUtils.d("onRequestPermissionsResult");
                            // The application context is passed, so these calls keep no reference
                            // to the launcher activity, which launch() later finishes.
                            Xlab.initUmeng(activity.getApplicationContext());
                            Xlab.initAdSDK(activity.getApplicationContext());
                            Xlab.initEvent(activity.getApplicationContext());
                            loadAd(activity);
                        })
        );
    }

    private static void requestPermissions(Activity activity) {
        SPUtils.put("channel_is_first", false);
        PermissionUtils.request(activity,
                PromoSDK.doNotRequestLocationPermission() ? new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                } : new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, isGranted -> {
                    LogUtils.d("onRequestPermissionsResult");
                    Xlab.initUmeng(activity.getApplicationContext());
                    Xlab.initAdSDK(activity.getApplicationContext());
                    Xlab.initEvent(activity.getApplicationContext());
                    loadAd(activity);
                });
    }

    /**
     * cacheAd runs right after the splash flow starts, without waiting for the splash result.
     */
    private static void loadAd(Activity activity) {
        // 闪屏广告
        loadSplashAd(activity);
        // 缓存广告
        Xlab.cacheAd();
    }


    private static void loadSplashAd(Activity activity) {
        LogUtils.d("Show splash AD");
        // kaiping_key is written by Umeng's remote-config handler and defaults to false. Until a
        // true value has been stored, no splash is shown and launch runs after 2000 ms on the UI
        // thread.
        boolean kaipingKey = SPUtils.getBoolean("kaiping_key", false);
        if (!kaipingKey) {
            LogUtils.d("PREF_KAIPING_KEY is " + kaipingKey + ",not show splash AD");
            ThreadUtils.runOnUiThreadDelayed(
                    () -> launch(activity), 2000);
            return;
        }
        // While a load is pending, this returns without launching. The pending load's listener
        // calls launch instead.
        if (mAdLoading.get()) {
            LogUtils.d("Splash is showing");
            return;
        }
        mAdLoading.set(true);
        // addContentView places the container on top of the existing content rather than replacing
        // it.
        FrameLayout frameLayout = new FrameLayout(activity);
        // The splash container fills the whole content.
        activity.addContentView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        new SplashAd().loadAndShowAd(
                activity,
                "887631836",
                frameLayout,
                new AdLoadListener() {
                    @Override
                    public void onLoaded() {
                        LogUtils.d("Splash AD loaded");
                        // This clears the flag only. Launch waits for the show listener's onClose
                        // or onError.
                        mAdLoading.set(false);
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.d("Splash AD error,e=" + s);
                        mAdLoading.set(false);
                        // Load failures and timeouts go straight on to the next activity.
                        launch(activity);
                    }

                    @Override
                    public void onTimeout() {
                        LogUtils.d("Splash AD timeout");
                        mAdLoading.set(false);
                        launch(activity);
                    }
                },
                new AdShowListener() {
                    @Override
                    public void onShown() {
                        LogUtils.d("Splash AD shown");
                    }

                    @Override
                    public void onClose() {
                        LogUtils.d("Splash AD close");
                        // Closing the ad is the normal way the launcher moves on after a splash
                        // has been shown.
                        launch(activity);
                    }

                    @Override
                    public void onRewarded() {
                        LogUtils.d("Splash AD rewarded");
                    }

                    @Override
                    public void onError(String s) {
                        LogUtils.d("Splash AD error,e=" + s);
                        launch(activity);
                    }
                });
    }

    private static void launch(Activity activity) {
        // Several callbacks can reach launch for one splash: load error, show error, close, or the
        // delayed runnable. finish() makes isFinishing true, so after the first call has finished
        // the launcher, later calls do nothing.
        if ((!activity.isFinishing()) && (!activity.isDestroyed())) {
            try {
                // The target class is looked up by name. If it is not found, the stack trace is
                // printed and the launcher still finishes.
                activity.startActivity(new Intent(activity, Class.forName(AppUtils.getUnityActivityName())));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            activity.finish();
        }
    }
}
