/*
 * Drives a started game's UnityPlayer through surface callbacks, a cancelled soft-input dialog and
 * a watched reward video. After each step it checks the player's fields or the log under the Unity
 * tag.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gallavik.GameTest;
import com.gallavik.XlabHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

public class UnityPlayerTest extends GameTest {

    /**
     * Throws ClassCastException if the started activity is not a UnityPlayerActivity.
     */
    private static UnityPlayer player(Activity game) {
        return ((UnityPlayerActivity) game).mUnityPlayer;
    }

    @Test
    public void surfaceEventsReachThePlayer() throws Exception {
        UnityPlayer player = player(startGame());
        // The player's first child is taken to be its SurfaceView, and Robolectric's fake holder
        // keeps the callbacks registered on it.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            assertTrue(player.rendering);
            callback.surfaceChanged(holder, 1, 640, 360);
            assertEquals(1, player.surfaceChanges);
            callback.surfaceDestroyed(holder);
            assertFalse(player.rendering);
        }
        // Exactly one callback must exist, which also rules out an empty loop that would have
        // checked nothing.
        assertEquals(1, holder.getCallbacks().size());
    }

    @Test
    public void cancellingSoftInputReportsNull() throws Exception {
        UnityPlayer player = player(startGame());
        player.showSoftInput("name");
        idle();
        assertNotNull(player.softInputDialog);
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertNull(player.softInputStr);
        assertEquals(1, player.softInputKind);
        assertNull(player.softInputDialog);
    }

    @Test
    public void watchedRewardVideoReachesNativeRewarded() throws Exception {
        startGame();
        XlabHelper.showRewardVideoAdImpl();
        // Fill is on and latency is zero by default, so the ad shows at once. Pressing Close runs
        // onRewardVerify before the closed callback.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close");
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.equals("rewarded: true")));
    }
}
