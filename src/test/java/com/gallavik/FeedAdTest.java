package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;

import com.gallavik.ad.NativeAdTimer2;
import com.gallavik.ui.InterstitialAdActivity;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedAdTest extends GameTest {

    /** The number of ads on screen: each has one Close button in its own container. */
    private static int shown(ViewGroup content) {
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            count += button(content.getChildAt(i), "Close") != null ? 1 : 0;
        }
        return count;
    }

    @Test
    public void feedAdsTakeTurnsOutsideTheShieldedAreaAndNativeAdsInside() throws Exception {
        ViewGroup content = startGame().findViewById(android.R.id.content);
        NativeAdTimer2.start(1, Gravity.CENTER, false, 0, 0);
        // The first turn of each feed loads it, the second shows it.
        waitFor(() -> shown(content) == 1);
        // Each feed ad adds its own container beside the game's own child of the content view.
        assertEquals(2, content.getChildCount());
        waitFor(() -> shown(content) == 2);
        assertEquals(3, content.getChildCount());

        // A recreated game activity gets both feed ads again.
        game.recreate();
        ViewGroup again = game.get().findViewById(android.R.id.content);
        waitFor(() -> shown(again) == 2);
        assertEquals(3, again.getChildCount());

        // Inside the shielded area a native ad is added too, making a fourth child.
        SPUtils.put("shielded_area", "[\"cn\"]");
        waitFor(() -> shown(again) == 3);
        assertEquals(4, again.getChildCount());
    }

    @Test
    public void feedInterstitialShowsTheFeedAdInItsActivityAndClosesWithIt() throws Exception {
        Activity activity = startGame();
        XlabHelper.showFeedInterstitialAd();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        // The game pauses, as Android would do before the ad activity shows.
        game.pause();
        Activity ad = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
        press(ad.getWindow().getDecorView(), "Close");
        assertTrue(ad.isFinishing());

        // Back in the game, the next call loads a new feed ad and the one after shows it.
        game.resume();
        XlabHelper.showFeedInterstitialAd();
        // The closed ad is used up, so this call only loads and nothing starts.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        XlabHelper.showFeedInterstitialAd();
        assertEquals(InterstitialAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
