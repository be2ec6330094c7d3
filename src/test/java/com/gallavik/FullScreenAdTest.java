/*
 * Exercises the interstitial and reward video ads, which show as dialogs with a Close button. The
 * tests cover no-fill reloads, calls made while an ad is on screen, delays in seconds and in
 * milliseconds, and the ITL_CD cooldown. They also cover interval timers paused in a game scene,
 * and the reward result when the ad is watched or fails to show.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.gallavik.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class FullScreenAdTest extends GameTest {

    @After
    public void fill() {
        // Fill is static SDK state, so it is restored after every test, whether the test passed or
        // failed.
        GMMediationAdSdk.setFill(true);
    }

    /** The full-screen ad on screen now, or null. */
    private static Dialog shownAd() {
        // Only the latest dialog is looked at. A showing dialog without a Close button counts as
        // no ad.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && button(dialog.getWindow().getDecorView(), "Close") != null ? dialog : null;
    }

    private static void close(Dialog ad) {
        press(ad.getWindow().getDecorView(), "Close");
        assertFalse(ad.isShowing());
    }

    @Test
    public void interstitialLoadsOnDemandShowsAndClosesReadyAgain() throws Exception {
        startGame();
        // With no fill, the load after a close leaves nothing loaded.
        GMMediationAdSdk.setFill(false);
        // The ad loaded during startup still shows without fill. The reload after the close fails,
        // so nothing is loaded.
        XlabHelper.showInterstitialAd();
        close(shownAd());
        assertFalse(XlabHelper.isInterstitialAdLoaded());
        GMMediationAdSdk.setFill(true);
        // Once fill is back, the first check reports false and the next reports true, so a check
        // that finds nothing loaded leads to a load.
        assertFalse(XlabHelper.isInterstitialAdLoaded());
        assertTrue(XlabHelper.isInterstitialAdLoaded());

        // A second call while one is on screen leaves it there.
        XlabHelper.showInterstitialAd();
        // The second call leaves the first ad on screen, and one close dismisses it.
        XlabHelper.showInterstitialAd();
        close(shownAd());
        assertTrue(XlabHelper.isInterstitialAdLoaded());

        // An int delay is in seconds: nothing has appeared at 1999 ms, and the ad is on screen at
        // 2000 ms.
        XlabHelper.showInterstitialAd(2);
        idleFor(1999);
        assertEquals(null, shownAd());
        idleFor(1);
        close(shownAd());

        // A float delay is in milliseconds.
        XlabHelper.showInterstitialAd(500f);
        idleFor(500);
        close(shownAd());
    }

    @Test
    public void interstitialWithIntervalKeepsTheItlCooldown() throws Exception {
        startGame();
        // ITL_CD sets a 1 s cooldown between interstitials shown with the interval flag.
        SPUtils.put("ITL_CD", 1);
        XlabHelper.showInterstitialAd(true);
        close(shownAd());
        XlabHelper.showInterstitialAd(true);
        assertEquals(null, shownAd());
        // Without the interval the cooldown does not apply.
        XlabHelper.showInterstitialAd(false);
        close(shownAd());
        // The cooldown follows real time, so the test sleeps instead of advancing the looper
        // clock.
        Thread.sleep(1000);
        XlabHelper.showInterstitialAd(true);
        close(shownAd());
    }

    @Test
    public void intervalInterstitialSkipsTicksInGameScene() throws Exception {
        startGame();
        XlabHelper.setInGameScene(true);
        XlabHelper.intervalInterstitialAd(1, true);
        // The 1 s timer ticks on another thread, so real time must pass before idle delivers what
        // it posted.
        Thread.sleep(1500);
        idle();
        assertEquals(null, shownAd());
        XlabHelper.setInGameScene(false);
        waitFor(() -> shownAd() != null);
        close(shownAd());
    }

    @Test
    public void rewardVideoRewardsWhenWatchedAndFailsOnShowError() throws Exception {
        Activity game = startGame();
        List<Boolean> results = new ArrayList<>();
        assertTrue(XlabHelper.isRewardVideoAdLoaded());
        XlabHelper.showRewardVideoAd(results::add);
        close(shownAd());
        assertEquals(List.of(true), results);
        assertTrue(XlabHelper.isRewardVideoAdLoaded());

        // With the game activity finishing, the ad fails to show and the callback receives false.
        game.finish();
        XlabHelper.showRewardVideoAd(results::add);
        assertEquals(List.of(true, false), results);
    }
}
