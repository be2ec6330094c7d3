/*
 * Tries to show an interstitial ad on a repeating task, started through a static flag. Each tick
 * skips the show while the game scene flag is set and the caller asked not to show ads in it.
 * Otherwise it calls InterstitialAdHelper.showAd(false), which skips the ITL_CD cool-down check
 * but keeps the after-launch delay.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class FullScreenVideoAdTimer {

    private static final AtomicBoolean running = new AtomicBoolean();

    public static void start(final int interval, final boolean doNotShowInGameScene) {
        // getAndSet lets only the first call through; nothing in this class resets the flag, so
        // later calls schedule nothing, whatever their arguments.
        if (running.getAndSet(true)) return;
        ThreadUtils.Task<Void> task = new ThreadUtils.Task<Void>() {

            @Override
            public void onSuccess(Void result) {
                LogUtils.d("FullScreenVideoAdTimer start success" + ",and scene is " + XlabHelper.inGameScene.get()
                        + ",and doNotShowInGameScene is " + doNotShowInGameScene);
                if (XlabHelper.inGameScene.get() && doNotShowInGameScene) return;
                InterstitialAdHelper.showAd(false);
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
        // interval is both the first delay and the period, in seconds; for example, 60 waits a
        // minute and then repeats every minute.
        ThreadUtils.executeBySingleAtFixRate(task, interval, interval, TimeUnit.SECONDS);
    }
}
