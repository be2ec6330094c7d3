package com.gallavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Starts the app in Robolectric as Android does (the Application from the manifest, then the
 * launcher activity of the launch intent) and prints its log. The user's answers are system
 * properties: agree=yes|no for the privacy agreement (unset: it is left open), grant=yes|no for
 * the permissions, launches=N for launching N times in one run.
 */
public class Start extends GameTest {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Integer.getInteger reads a system property. An unset or non-numeric launches gives 1.
        for (int launch = 1; launch <= Integer.getInteger("launches", 1); launch++) {
            System.out.println("=== launch " + launch);
            Activity launcher = launch();
            AlertDialog dialog = latestAlert();
            // latestAlert can return a dialog from an earlier launch, so only a showing one counts
            // as asked.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog: " + shadowOf(dialog).getTitle());
                String agree = System.getProperty("agree");
                if (agree == null) {
                    System.out.println("=== left open (answer with -Dagree=yes or -Dagree=no)");
                    // Returning ends all remaining launches and leaves the dialog unanswered.
                    return;
                }
                System.out.println("=== user answers agree=" + agree);
                // Any value other than yes declines.
                answer(dialog, agree.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
            }
            ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
            if (request != null) {
                // grant defaults to yes, and any other value denies.
                boolean grant = "yes".equals(System.getProperty("grant", "yes"));
                System.out.println("=== permissions asked: " + Arrays.toString(request.requestedPermissions) + ", user grants: " + grant);
                answerPermissions(launcher, grant);
            }
            // Background work (remote config, city lookup) answers on the main looper.
            Thread.sleep(1000);
            // Six seconds of looper time covers the two-second game start and the splash timing
            // that LaunchFlowTest checks.
            idleFor(6000);
            // Reading the next started activity also removes it from the shadow's queue.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("=== started: " + (next == null ? "nothing" : next.getComponent().getClassName())
                    + ", launcher finishing: " + launcher.isFinishing());
        }
    }
}
