/*
 * Runs the repeating native-ad timer, but chooses between FeedAdHelper and NativeAdHelper on each
 * tick, passing the same gravity and margins to either. Its running flag is separate from
 * NativeAdTimer's, so both timers can be started and each runs its own schedule. As in the other
 * timers, only the first start call schedules anything.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdTimer2 {

    private static final AtomicBoolean running = new AtomicBoolean();

    public static void start(final int interval, final int gravity, final boolean doNotShowInGameScene, final int horizontalMargin, final int verticalMargin) {
        if (running.getAndSet(true)) return;
        ThreadUtils.Task<Void> task = new ThreadUtils.Task<Void>() {
            @Override
            public void onSuccess(Void result) {
                LogUtils.d("FullScreenVideoAdTimer start success" + ",and scene is " + XlabHelper.inGameScene.get()
                        + ",and doNotShowInGameScene is " + doNotShowInGameScene);
                // This check comes before the area check, so a game-scene skip applies to both ad
                // kinds.
                if (XlabHelper.inGameScene.get() && doNotShowInGameScene) return;

                // Outside the shielded area feed ads are shown instead of native ads
                if (XlabHelper.notInShieldedArea()){
                    FeedAdHelper.showAd(gravity, horizontalMargin, verticalMargin);
                }else {
                    NativeAdHelper.showAd(gravity, horizontalMargin, verticalMargin);
                }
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
