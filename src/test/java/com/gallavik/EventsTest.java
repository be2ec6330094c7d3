/*
 * Checks what the game reports to the AppLog log tag. The register event is reported once, and the
 * next-day-stay flag is set only one day after install. A purchase is reported, and each pause and
 * resume of the game activity is logged with its class name.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

public class EventsTest extends GameTest {

    /**
     * Collects the messages logged under the AppLog tag that start with prefix, in the order they
     * were logged.
     */
    private static List<String> reported(String prefix) {
        return ShadowLog.getLogsForTag("AppLog").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * Backdates firstInstallTime in Robolectric's package manager. Multiplying by 24L keeps the
     * product in long arithmetic: 1 day gives 86400000 ms.
     */
    private static void installedDaysAgo(int days) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).firstInstallTime =
                System.currentTimeMillis() - days * 24L * 3600 * 1000;
    }

    @Test
    public void registerIsReportedOnceAndNextDayStayOnlyTheDayAfterInstall() throws Exception {
        startGame();
        installedDaysAgo(0);
        XlabHelper.onEventRegister();
        XlabHelper.onEventRegister();
        // Registering twice on the day of install reports the event only once.
        assertEquals(1, reported("register").size());
        // On the day of install the next-day-stay flag stays false.
        assertFalse(SPUtils.getBoolean("onNextDayStay", false));

        installedDaysAgo(1);
        // One day after install, registering sets the flag and does not report register again.
        XlabHelper.onEventRegister();
        assertTrue(SPUtils.getBoolean("onNextDayStay", false));
        assertEquals(1, reported("register").size());
    }

    @Test
    public void purchaseAndEachResumeAndPauseAreReported() throws Exception {
        Activity activity = startGame();
        XlabHelper.onEventPurchase();
        assertEquals(1, reported("purchase").size());
        game.pause().resume();
        String name = activity.getClass().getName();
        // The prefix "on" can match other messages too, so only the last two messages are
        // compared.
        List<String> lifecycle = reported("on");
        assertEquals(List.of("onPause " + name, "onResume " + name),
                lifecycle.subList(lifecycle.size() - 2, lifecycle.size()));
    }
}
