/*
 * Drives the banner ads through one game activity. The test shows a banner, moves it and closes
 * it. It checks the millisecond delays on show and hide and a second banner in the bottom-end
 * corner. It checks the shielded-area wait after a close, and finally a recreated activity.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallavik.ad.BannerAdHelper;
import com.gallavik.utils.SPUtils;
import com.gallavik.utils.SizeUtils;

import org.junit.Test;

public class BannerAdTest extends GameTest {

    /**
     * The Close button sits two levels below the banner container. Its grandparent is the
     * container whose layout params carry the gravity and margins.
     */
    private static ViewGroup container(View root) {
        return (ViewGroup) button(root, "Close").getParent().getParent();
    }

    private static int gravity(ViewGroup container) {
        return ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity;
    }

    // The helpers keep their containers across tests, so this is one test.
    @Test
    public void bannersShowMoveCloseAndHide() throws Exception {
        Activity game = startGame();
        View root = game.getWindow().getDecorView();
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        ViewGroup first = container(root);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(first));
        // Moving changes the gravity of the same container and sets a top margin of 10 dp,
        // converted to pixels.
        XlabHelper.moveBanner(XlabHelper.GRAVITY_TOP, 10);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(first));
        assertEquals(SizeUtils.dp2px(10), ((FrameLayout.LayoutParams) first.getLayoutParams()).topMargin);

        // Closing empties the container, counts the close in preferences and keeps an ad loaded
        // for the next show.
        press(root, "Close");
        assertEquals(0, first.getChildCount());
        assertEquals(1, SPUtils.getInt("banner_close_count", 0));
        assertTrue(BannerAdHelper.isAdLoaded());

        // A float delay is in milliseconds: nothing is shown at 499 ms, and the banner appears at
        // 500 ms.
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM, 500f);
        idleFor(499);
        assertEquals(0, first.getChildCount());
        idleFor(1);
        assertEquals(1, first.getChildCount());
        XlabHelper.hideBannerAd();
        assertEquals(0, first.getChildCount());

        XlabHelper.show2BannerAd(3);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The second banner's container is the last child added to the content view.
        ViewGroup second = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.END | Gravity.BOTTOM, gravity(second));
        assertEquals(1, first.getChildCount());
        assertEquals(1, second.getChildCount());
        // One hide with a 100 ms delay removes both banners.
        XlabHelper.hideBannerAd(100f);
        idleFor(100);
        assertNull(button(root, "Close"));

        // In the shielded area a closed banner waits the close interval.
        SPUtils.put("shielded_area", "[\"cn\"]");
        // Backdating the last show by 30 s lets the first show through.
        SPUtils.put("BANNER_SHOW_TIME", System.currentTimeMillis() - 30000L);
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        press(root, "Close");
        assertEquals(2, SPUtils.getInt("banner_close_count", 0));
        // Right after a close, a show in the shielded area shows nothing. Backdating the show time
        // by 30 s once more lets the next call show.
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        assertNull(button(root, "Close"));
        SPUtils.put("BANNER_SHOW_TIME", System.currentTimeMillis() - 30000L);
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        assertEquals(1, first.getChildCount());

        // A recreated game activity gets the banner: the next call loads, the one after shows.
        GameTest.game.recreate();
        View again = GameTest.game.get().getWindow().getDecorView();
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        XlabHelper.showBannerAd(XlabHelper.GRAVITY_BOTTOM);
        assertNotNull(button(again, "Close"));
    }
}
