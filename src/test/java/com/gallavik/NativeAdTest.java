/*
 * Drives the native ad through one game activity. It checks placement with dp margins and hiding.
 * It checks delays, which are seconds for an int and milliseconds for a float, and that an ad
 * already on screen stays. It checks the NTV_CD wait after a close, the interval timer paused in a
 * game scene, and a recreated activity.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import org.junit.Test;

public class NativeAdTest extends GameTest {

    // NativeAdHelper keeps its container and cooldown across tests, so this is one test.
    @Test
    public void nativeAdShowsHidesAndKeepsItsCooldown() throws Exception {
        View root = startGame().getWindow().getDecorView();
        // Top-left gravity, with 8 and 12 as dp margins, converted to pixels, from the left and
        // top.
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_TOP_LEFT, 8, 12);
        ViewGroup container = (ViewGroup) button(root, "Close").getParent().getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.START, params.gravity);
        assertEquals(SizeUtils.dp2px(8), params.leftMargin);
        assertEquals(SizeUtils.dp2px(12), params.topMargin);
        XlabHelper.hideNativeAd();
        assertEquals(0, container.getChildCount());

        // Int delays are seconds, float delays milliseconds.
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER, 1);
        idleFor(999);
        assertEquals(0, container.getChildCount());
        idleFor(1);
        assertEquals(1, container.getChildCount());
        XlabHelper.hideNativeAd(300f);
        idleFor(300);
        assertEquals(0, container.getChildCount());
        // The same rule holds when margins are also given: 1 is 1 s, and 200f is 200 ms.
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER, 1, 4, 4);
        idleFor(1000);
        assertEquals(1, container.getChildCount());
        XlabHelper.hideNativeAd();
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER, 200f, 4, 4);
        idleFor(200);
        assertEquals(1, container.getChildCount());
        XlabHelper.hideNativeAd();
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER, 200f);
        idleFor(200);
        assertEquals(1, container.getChildCount());
        // An ad on screen stays when asked to show again.
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        assertEquals(1, container.getChildCount());

        // A closed native ad waits NTV_CD seconds.
        SPUtils.put("NTV_CD", 1);
        press(root, "Close");
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        assertNull(button(root, "Close"));
        Thread.sleep(1000);
        XlabHelper.showNativeAd(XlabHelper.GRAVITY_CENTER);
        press(root, "Close");

        // The interval timer skips its ticks in a game scene.
        Thread.sleep(1000);
        XlabHelper.setInGameScene(true);
        XlabHelper.intervalNativeAd(1, true);
        // The timer ticks on another thread. While the game scene is on, its ticks show nothing.
        Thread.sleep(1500);
        idle();
        assertNull(button(root, "Close"));
        XlabHelper.setInGameScene(false);
        waitFor(() -> button(root, "Close") != null);
        assertEquals(1, container.getChildCount());

        // A recreated game activity gets the next ad from the timer.
        game.recreate();
        View again = game.get().getWindow().getDecorView();
        waitFor(() -> button(again, "Close") != null);
        assertNotNull(button(again, "Close"));
    }
}
