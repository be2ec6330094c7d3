/*
 * Runs the same repeating scheme for the native ad, with one start per process through its own
 * static flag. On each tick it calls NativeAdHelper.showAd with the gravity and dp margins given
 * to start. The exception is when the game scene flag is set and ads are not allowed in it. That
 * helper applies its own NTV_CD cool-down, and it loads instead of showing when no ad is ready.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdTimer {

    private static final AtomicBoolean running = new AtomicBoolean();

    public static void start(final int interval, final int gravity, final boolean doNotShowInGameScene, final int horizontalMargin, final int verticalMargin) {
        // Only the first call schedules; the gravity and margins given to later calls are never
        // used.
        if (running.getAndSet(true)) return;
        ThreadUtils.Task<Void> task = new ThreadUtils.Task<Void>() {
            @Override
            public void onSuccess(Void result) {
                LogUtils.d("FullScreenVideoAdTimer start success" + ",and scene is " + XlabHelper.inGameScene.get()
                        + ",and doNotShowInGameScene is " + doNotShowInGameScene);
                if (XlabHelper.inGameScene.get() && doNotShowInGameScene) return;
                NativeAdHelper.showAd(gravity, horizontalMargin, verticalMargin);
            }

            @Override
            public Void doInBackground() {
                return null;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        };
        // interval is both the first delay and the period, in seconds.
        ThreadUtils.executeBySingleAtFixRate(task, interval, interval, TimeUnit.SECONDS);
    }
}
