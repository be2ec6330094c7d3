/*
 * Follows the launch flow from the launcher activity to UnityPlayerActivity. It covers agreement,
 * decline and denied permissions, and an agreement kept for later launches. It covers the splash
 * ad turned on by kaiping_key, skipped or timed out, and splash load errors and latency. It also
 * checks app exit and toasts. The SDK's static fill and latency are reset after every test.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.gallavik.ad.InterstitialAdHelper;
import com.gallavik.ad.RewardVideoAdHelper;
import com.gallavik.utils.SPUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchFlowTest extends GameTest {

    @After
    public void fill() {
        // Fill and latency are static SDK settings, reset so that one test's values cannot leak
        // into the next.
        GMMediationAdSdk.setFill(true);
        GMMediationAdSdk.setLatencyMillis(0);
    }

    private static void assertGameStarted(Activity launcher) {
        // Takes the started intent off the queue, so a later call sees only the next start.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void agreedAndGrantedLaunchCachesAdsAndStartsTheGameTwoSecondsLater() throws Exception {
        Activity launcher = launch();
        AlertDialog agreement = latestAlert();
        assertTrue(agreement.isShowing());
        answer(agreement, AlertDialog.BUTTON_POSITIVE);
        answerPermissions(launcher, true);

        // Both ads are already loaded right after the permissions are answered.
        assertTrue(InterstitialAdHelper.isAdLoaded());
        assertTrue(RewardVideoAdHelper.isAdLoaded());
        // The game starts exactly 2000 ms later: nothing has started at 1900 ms.
        idleFor(1900);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        idleFor(100);
        assertGameStarted(launcher);
    }

    @Test
    public void declineFinishesTheLauncher() throws Exception {
        Activity launcher = launch();
        answer(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        // Declining finishes the launcher before any permission is requested.
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionsStillStartTheGameAndAgreementIsAskedOnce() throws Exception {
        Activity launcher = launch();
        answer(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        answerPermissions(launcher, false);
        idleFor(2000);
        assertGameStarted(launcher);

        // The second launch shows no new agreement, but it asks for permissions again because they
        // were denied.
        AlertDialog first = latestAlert();
        Activity second = launch();
        assertEquals(first, latestAlert());
        answerPermissions(second, true);
        idleFor(2000);
        assertGameStarted(second);
    }

    @Test
    public void splashAdShowsOverTheLauncherWhenKaipingKeyIsOn() throws Exception {
        // kaiping_key turns on the splash ad shown over the launcher.
        SPUtils.put("kaiping_key", true);
        Activity launcher = launch();
        answer(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        answerPermissions(launcher, true);
        press(launcher.getWindow().getDecorView(), "Skip");
        assertGameStarted(launcher);

        // Unskipped, the splash is dismissed when its time is up.
        Activity again = launch();
        assertFalse(again.isFinishing());
        // If nobody presses Skip, the splash has closed and the game has started within 5000 ms.
        idleFor(5000);
        assertGameStarted(again);
    }

    @Test
    public void splashLoadErrorOrTimeoutStartsTheGame() throws Exception {
        SPUtils.put("kaiping_key", true);
        // Storing the agreement and granting the permissions beforehand makes the launch go
        // straight to loading the splash.
        SPUtils.put("privacy_agreed", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        GMMediationAdSdk.setFill(false);
        // Without fill, the load error starts the game with no idling needed.
        assertGameStarted(launch());

        GMMediationAdSdk.setFill(true);
        // With 10 s of latency, the splash load times out at 3000 ms: the launcher is not
        // finishing at 2900 ms.
        GMMediationAdSdk.setLatencyMillis(10000);
        Activity launcher = launch();
        idleFor(2900);
        assertFalse(launcher.isFinishing());
        idleFor(100);
        assertGameStarted(launcher);
    }

    @Test
    public void appExitFinishesTheCurrentActivityAndShowToastShows() throws Exception {
        Activity game = startGame();
        XlabHelper.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Exiting finishes the activity that is current, here the game.
        XlabHelper.appExit();
        assertTrue(game.isFinishing());
    }
}
