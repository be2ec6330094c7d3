/*
 * Exposes a static bridge through which a game drives ads, promotion events, anti-addiction and
 * authentication dialogs, and exit handling. Each ad call is logged, its integer position code is
 * turned into an Android Gravity value, and the work is posted to the UI thread, with or without a
 * delay. Load checks run on the caller's thread and start a load when no ad is ready. The
 * once-only events and dialogs keep flags in SPUtils, so they persist across launches. Reward
 * results either go to a Java callback or to the native rewarded method.
 */
package com.gallavik;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.gallavik.ad.BannerAdHelper;
import com.gallavik.ad.BannerAdHelper2;
import com.gallavik.ad.FeedInterstitialAdHelper;
import com.gallavik.ad.FullScreenVideoAdTimer;
import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.ad.NativeAdHelper;
import com.gallavik.ad.NativeAdTimer;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.auth.Auth;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class XlabHelper {

    /**
     * Position codes used by the public methods: 1 top, 2 centre and 3 bottom, and 4 to 7 for the
     * corners. convertGravity turns them into Gravity flags, and any other value ends up centred.
     */
    public static final int GRAVITY_CENTER = 2;
    public static final int GRAVITY_TOP = 1;
    public static final int GRAVITY_BOTTOM = 3;

    // 5,4,6,7  右上 左上 左下 右下
    public static final int GRAVITY_TOP_RIGHT = 5;
    public static final int GRAVITY_TOP_LEFT = 4;
    public static final int GRAVITY_BOTTOM_LEFT = 6;
    public static final int GRAVITY_BOTTOM_RIGHT = 7;

    /**
     * Atomic, so a value set from any calling thread is seen by other threads without locking.
     */
    public static final AtomicBoolean inGameScene = new AtomicBoolean();

    /**
     * Receives the reward outcome from showRewardVideoAd; the result comes straight from
     * RewardVideoAdHelper.
     */
    public interface Action {
        void onReward(boolean result);
    }

    public static void setInGameScene(boolean isInGameScene) {
        log("setInGameScene inGameScene: " + isInGameScene);

        inGameScene.set(isInGameScene);
    }

    public static void showBannerAd(int gravity) {
        log("showBannerAd gravity: " + gravity);

        // Ad views are touched only on the main thread, which is why every show and hide call is
        // posted through ThreadUtils.
        ThreadUtils.runOnUiThread(() -> BannerAdHelper.showAd(convertGravity(gravity)));
    }

    public static void showBannerAd(int gravity, float delay) {
        log("showBannerAd gravity: " + gravity + ", delay: " + delay);

        // The float delay is truncated and passed unscaled, so 1.9f becomes 1. The int-delay
        // overloads elsewhere multiply by 1000 instead.
        ThreadUtils.runOnUiThreadDelayed(() -> BannerAdHelper.showAd(convertGravity(gravity)), (long) delay);
    }

    public static void moveBanner(int gravity, int top) {
        log("moveBanner gravity: " + gravity + ", verticalMargin: " + top);

        // The top argument is passed to the helper as its second value, the one logged as the
        // vertical margin.
        ThreadUtils.runOnUiThread(() -> BannerAdHelper.moveBanner(convertGravity(gravity), top));
    }

    /**
     * Uses two separate helpers, BannerAdHelper and BannerAdHelper2, so both banners can be on
     * screen at once. Corner codes 4 to 7 are not read here.
     */
    public static void show2BannerAd(int showPosition)
    {
        log("showBanner2Ad");

        final int gravity;

        switch (showPosition)
        {
            case GRAVITY_TOP:
                gravity = Gravity.TOP;
                break;

            case GRAVITY_CENTER:
                gravity = Gravity.CENTER_VERTICAL;
                break;

            case GRAVITY_BOTTOM:
                gravity = Gravity.BOTTOM;
                break;

            default:
                gravity = Gravity.BOTTOM;
                break;
        }

        // Two banners are shown at the same vertical position, the first at the start edge and the
        // second at the end edge. Codes 1, 2 and 3 select top, centre and bottom, and any other
        // code is taken as bottom.
        ThreadUtils.runOnUiThread(() -> BannerAdHelper.showAd(Gravity.START | gravity));

        ThreadUtils.runOnUiThread(() -> BannerAdHelper2.showAd(Gravity.END|gravity));// 右侧
    }

    /**
     * Hides both banner helpers, so it also removes the second banner placed by show2BannerAd.
     */
    public static void hideBannerAd() {
        log("hideBannerAd");

        ThreadUtils.runOnUiThread(BannerAdHelper::hideAd);

        ThreadUtils.runOnUiThread(BannerAdHelper2::hideAd);
    }

    public static void hideBannerAd(float delay) {
        log("hideBannerAd delay: " + delay);

        // Both hides get the same truncated delay, so the two banners go away together.
        ThreadUtils.runOnUiThreadDelayed(BannerAdHelper::hideAd, (long) delay);

        ThreadUtils.runOnUiThreadDelayed(BannerAdHelper2::hideAd, (long) delay);
    }

    public static void showNativeAd(int gravity) {
        log("showNativeAd gravity: " + gravity);

        // With no margins given, the native ad is placed with both margins at 0.
        ThreadUtils.runOnUiThread(() -> NativeAdHelper.showAd(convertGravity(gravity), 0, 0));
    }

    public static void showNativeAd(int gravity, int horizontalMargin, int verticalMargin) {
        log("showNativeAd gravity: " + gravity + ", horizontalMargin: " + horizontalMargin + ", verticalMargin: " + verticalMargin);

        ThreadUtils.runOnUiThread(() -> NativeAdHelper.showAd(convertGravity(gravity), horizontalMargin, verticalMargin));
    }

    public static void showNativeAd(int gravity, int delay) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay);

        // An int delay counts in whole seconds: a delay of 3 becomes 3000 before it is handed to
        // ThreadUtils.
        ThreadUtils.runOnUiThreadDelayed(() -> NativeAdHelper.showAd(convertGravity(gravity), 0, 0), delay * 1000L);
    }

    public static void showNativeAd(int gravity, float delay) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay);

        // A float delay is cast without scaling, so 3.0f becomes 3, not 3000 as with the int
        // overload.
        ThreadUtils.runOnUiThreadDelayed(() -> NativeAdHelper.showAd(convertGravity(gravity), 0, 0), (long) delay);
    }

    public static void showNativeAd(int gravity, int delay, int horizontalMargin, int verticalMargin) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay + ", horizontalMargin: " + horizontalMargin + ", verticalMargin: " + verticalMargin);

        // Same seconds scaling as the int overload above, with the margins passed through
        // unchanged.
        ThreadUtils.runOnUiThreadDelayed(() -> NativeAdHelper.showAd(convertGravity(gravity), horizontalMargin, verticalMargin), delay * 1000L);
    }

    public static void showNativeAd(int gravity, float delay, int horizontalMargin, int verticalMargin) {
        log("showNativeAd gravity: " + gravity + ", delay: " + delay + ", horizontalMargin: " + horizontalMargin + ", verticalMargin: " + verticalMargin);

        ThreadUtils.runOnUiThreadDelayed(() -> NativeAdHelper.showAd(convertGravity(gravity), horizontalMargin, verticalMargin), (long) delay);
    }

    public static void hideNativeAd() {
        log("hideNativeAd");

        ThreadUtils.runOnUiThread(NativeAdHelper::hideAd);
    }

    public static void hideNativeAd(float delay) {
        log("hideNativeAd");

        // The float delay is truncated toward zero before scheduling.
        ThreadUtils.runOnUiThreadDelayed(NativeAdHelper::hideAd, (long) delay);
    }

    public static void showFeedInterstitialAd() {
        log("showFeedInterstitialAd");

        ThreadUtils.runOnUiThread(FeedInterstitialAdHelper::showAd);
    }

    /**
     * The result is the state before any load starts. A false answer also starts a load (once no
     * ad is on screen), so callers can poll this until it turns true.
     */
    public static boolean isInterstitialAdLoaded() {
        boolean loaded = InterstitialAdHelper.isAdLoaded();
        if (!loaded) {
            InterstitialAdHelper.loadAd();
        }

        log("isInterstitialAdLoaded: " + loaded);
        return loaded;
    }

    public static void showInterstitialAd() {
        log("showInterstitialAd");

        // Passes false, so the game-scene flag is not checked on this path.
        ThreadUtils.runOnUiThread(() -> InterstitialAdHelper.showAd(false));
    }

    public static void showInterstitialAd(int delay) {
        log("showInterstitialAd delay: " + delay);

        ThreadUtils.runOnUiThreadDelayed(() -> InterstitialAdHelper.showAd(false), delay * 1000L);
    }

    public static void showInterstitialAd(float delay) {
        log("showInterstitialAd delay: " + delay);

        ThreadUtils.runOnUiThreadDelayed(() -> InterstitialAdHelper.showAd(false), (long) delay);
    }

    /**
     * Only this overload passes a caller-chosen flag to InterstitialAdHelper.showAd; the other
     * show overloads always pass false.
     */
    public static void showInterstitialAd(boolean needCheckInGameScene) {
        log("showInterstitialAd useInterval: " + needCheckInGameScene);
        ThreadUtils.runOnUiThread(() -> InterstitialAdHelper.showAd(needCheckInGameScene));
    }

    /**
     * Works like isInterstitialAdLoaded. It returns the state read before any load is requested,
     * and a false result also triggers RewardVideoAdHelper.loadAd.
     */
    public static boolean isRewardVideoAdLoaded() {
        boolean loaded = RewardVideoAdHelper.isAdLoaded();

        log("isRewardVideoAdLoaded: " + loaded);
        log("isRewardVideoAdLoaded2: " + loaded);

        if (!loaded) {
            RewardVideoAdHelper.loadAd();
        }
        log("isRewardVideoAdLoaded3: " + loaded);
        return loaded;
    }

    /**
     * A null action is allowed: the ad is still shown and the result is dropped.
     */
    public static void showRewardVideoAd(Action action) {
        log("showRewardVideoAd action: " + action);

        ThreadUtils.runOnUiThread(() -> RewardVideoAdHelper.showAd(result -> {
            if (action != null) {
                action.onReward(result);
            }
        }));
    }

    public static void showRewardVideoAdImpl() {
        log("showRewardVideoAdImpl");

        // Sends the reward result to the native rewarded method rather than to a Java callback.
        ThreadUtils.runOnUiThread(() -> RewardVideoAdHelper.showAd(XlabHelper::rewarded));
    }



    /**
     * Two events come from one call. The register event fires once per install, guarded by a
     * stored flag. The next-day event fires only if this method runs on the calendar day after the
     * first install.
     */
    public static void onEventRegister() {
        final String key = "register";
        if (!SPUtils.getBoolean(key, false)) {
            SPUtils.put(key, true);
            PromoSDK.onEventRegister();
            log("onEventRegister");
        }

        final Calendar startDay = Calendar.getInstance();
        final Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        int todayOfYear = today.get(Calendar.DAY_OF_YEAR);
        // Starts from the first-install time in milliseconds and moves one day forward. For an
        // install on day 100 of a year, nextDayOfYear is 101.
        startDay.setTime(new Date(AppUtils.getFirstInstallTime(Xlab.getContext())));
        startDay.add(Calendar.DAY_OF_YEAR, 1);
        int nextDayOfYear = startDay.get(Calendar.DAY_OF_YEAR);
        final String nextDayKey = "onNextDayStay";
        // The next-day event fires at most once, guarded by its own flag. The check compares
        // today with the day after install, year included, so it holds across New Year.
        if (!SPUtils.getBoolean(nextDayKey, false) && todayOfYear == nextDayOfYear
                && today.get(Calendar.YEAR) == startDay.get(Calendar.YEAR)) {
            SPUtils.put(nextDayKey, true);
            PromoSDK.onNextDayStay();
        }
    }

    public static void onEventPurchase() {
        log("onEventPurchase");
        PromoSDK.onEventPurchase();
    }

    /**
     * With no gravity given, the interval native ad uses code 2 and so is centred, with both
     * margins at 0.
     */
    public static void intervalNativeAd(int duration, boolean needCheckInGameScene) {
        log("intervalNativeAd intervalSecond: " + duration + ", doNotShowInGameScene: " + needCheckInGameScene);

        ThreadUtils.runOnUiThread(() -> NativeAdTimer.start(duration, convertGravity(GRAVITY_CENTER), needCheckInGameScene, 0, 0));
    }

    public static void intervalNativeAd(int duration, int gravity, boolean needCheckInGameScene) {
        log("intervalNativeAd intervalSecond: " + duration + ", gravity: " + gravity + ", doNotShowInGameScene: " + needCheckInGameScene);

        ThreadUtils.runOnUiThread(() -> NativeAdTimer.start(duration, convertGravity(gravity), needCheckInGameScene, 0, 0));
    }

    public static void intervalNativeAd(int duration, int gravity, boolean needCheckInGameScene, int horizontalMargin, int verticalMargin) {
        log("intervalNativeAd intervalSecond: " + duration + ", gravity: " + gravity + ", doNotShowInGameScene: " + needCheckInGameScene
        + ", horizontalMargin: " + horizontalMargin + ", verticalMargin: " + verticalMargin);

        ThreadUtils.runOnUiThread(() -> NativeAdTimer.start(duration, convertGravity(gravity), needCheckInGameScene, horizontalMargin, verticalMargin));
    }

    /**
     * The interstitial interval is driven by FullScreenVideoAdTimer; the duration and flag are
     * passed through unchanged.
     */
    public static void intervalInterstitialAd(int duration, boolean doNotShowInGameScene) {
        log("intervalInterstitialAd intervalSecond: " + duration + ", doNotShowInGameScene: " + doNotShowInGameScene);

        ThreadUtils.runOnUiThread(() -> FullScreenVideoAdTimer.start(duration, doNotShowInGameScene));
    }

    /**
     * Two stored flags control the tips. The uppercase key must be true for them to be allowed at
     * all. The lowercase key records that they were already shown, so they appear at most once.
     */
    public static void showAntiAddictionTips() {
        log("showAntiAddictionTips");

        // 未允许显示反沉迷提示, 直接return
        if (!SPUtils.getBoolean("SHOW_ANTI_ADDICTION_TIPS", false)) {
            return;
        }

        if (SPUtils.getBoolean("showantiaddictiontips", false)) {
            return;
        }

        // The shown flag is written only after a current activity exists and the tips are shown.
        // If there is no activity, nothing is recorded and a later call tries again.
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityLifecycleTracker.getCurrentActivity();
            if (activity == null) {
                return;
            }

            Auth.showAntiAddictionTips(activity);
            SPUtils.put("showantiaddictiontips", true);
        });
    }

    public static void showAuthenticationDialog() {
        log("showAuthenticationDialog");

        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityLifecycleTracker.getCurrentActivity();
            if (activity == null) {
                return;
            }

            // Passes the stored AUTH_CITY value, or an empty string if none is stored.
            Auth.showAuthenticationDialog(activity, SPUtils.getString("AUTH_CITY", ""));
        });
    }

    public static void appExit() {
        log("appExit");

        // With no current activity, the exit request is dropped without any error.
        ThreadUtils.runOnUiThread(() -> {
            Activity activity = ActivityLifecycleTracker.getCurrentActivity();
            if (activity == null) {
                return;
            }

            PromoSDK.appExit(activity);
        });
    }

    // 判断是否不在遮蔽区域.
    public static boolean notInShieldedArea(){
        JSONArray array;
        String shieldedArea = SPUtils.getString("shielded_area", "");

        // No stored list means no restriction, so the answer is true.
        if (shieldedArea.equals("")){
            log("Is null ,so notInShieldedArea is true");
            return true;
        }

        try {
            array = new JSONArray(shieldedArea);
            for (int i = 0; i < array.length(); i++) {
                String c = array.getString(i);
                if (c != null){
                    String curCity = Auth.getCurCity();
                    // Spaces are removed only from the list entry, not from the current city, and
                    // the match ignores case. An entry of "cn" matches whatever the city is.
                    final String in = c.replace(" ","");
                    if (curCity.equalsIgnoreCase(in) || "cn".equals(in)){
                        log("notInShieldedArea is false");
                        return false;
                    }
                }else {
                    log("c is null ,so notInShieldedArea is false");
                    return false;
                }
            }

            log("notInShieldedArea is true");
            return true;
        } catch (Exception e) {
            log("Is error，so notInShieldedArea is true");
        }

        log("Is end,so notInShieldedArea is false");
        return false;
    }


    public static void log(String msg) {
        LogUtils.d(msg);
    }

    public static void showToast(String msg) {
        // Uses the application context from Xlab, so a toast can be requested from any thread.
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Xlab.getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Maps the public codes to Android Gravity flags. For example, 5 becomes TOP or END, which is
     * the top corner at the end edge. Code 2 and every unknown code share the branch that returns
     * CENTER.
     */
    private static int convertGravity(int gravity) {
        switch (gravity)
        {
            //顶部中间
            case GRAVITY_TOP:
                return Gravity.TOP|Gravity.CENTER_HORIZONTAL;

            //居中
            case GRAVITY_CENTER:
            default:
                return Gravity.CENTER;

            //底部中间
            case GRAVITY_BOTTOM:
                return Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

            //右上
            case GRAVITY_TOP_RIGHT:
                return Gravity.TOP|Gravity.END;

            //左上
            case GRAVITY_TOP_LEFT:
                return Gravity.TOP|Gravity.START;

            //左下
            case GRAVITY_BOTTOM_LEFT:
                return Gravity.BOTTOM|Gravity.START;

            //右下
            case GRAVITY_BOTTOM_RIGHT:
                return Gravity.BOTTOM|Gravity.END;
        }
    }

    /**
     * Implemented in native code. Calling it needs the native library that provides it to be
     * loaded first, or the JVM throws UnsatisfiedLinkError.
     */
    public static native void rewarded(boolean result);
}
