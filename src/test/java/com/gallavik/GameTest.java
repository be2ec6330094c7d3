/*
 * Shared base for the Robolectric tests. It acts as the user and Android do. It launches the
 * manifest's launcher activity, answers dialogs and permission requests, and advances the main
 * looper's clock. It waits in real time for background threads, and finds and presses buttons by
 * their text. startGame chains these steps and keeps the game activity's controller in game for
 * the tests to pause, resume or recreate.
 */
package com.gallavik;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as the user and Android do: launch, answer, wait, press.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    /**
     * Runs every task that is due now on the main looper, without moving its clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due, so delayed posts
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, in real time, for work on other threads to reach the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. If done never holds, it returns quietly and
        // leaves the failure to the caller's next assertion.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The launcher activity of the launch intent, as Android starts it. */
    static Activity launch() throws Exception {
        // The launch intent names the manifest's launcher activity. setup then takes it through
        // create, start and resume until it is visible.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static void answer(AlertDialog dialog, int button) {
        // Idles after the click so that work the click posts has run before the caller checks
        // anything.
        dialog.getButton(button).performClick();
        idle();
    }

    static void answerPermissions(Activity launcher, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // The permissions are granted before the results are delivered, so checks made in the
            // callback agree with the results passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Android's own permission screen.
        Intent asked = shadowOf(launcher).peekNextStartedActivity();
        // Consumes Android's permission request intent, so that a later getNextStartedActivity
        // returns the activity the app itself starts.
        if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
            shadowOf(launcher).getNextStartedActivity();
        }
    }

    static AlertDialog latestAlert() {
        // The latest alert dialog shown anywhere in the test, not only in one activity.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The game's activity that startGame started. */
    protected static ActivityController<? extends Activity> game;

    /** Runs the launch flow as a user who agrees and grants, and returns the game's activity. */
    protected static Activity startGame() throws Exception {
        Activity launcher = launch();
        // Agreement is asked only on the first launch. This assumes a fresh app state with the
        // dialog showing.
        answer(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        answerPermissions(launcher, true);
        // The launcher starts the game 2 s after permissions are answered.
        idleFor(2000);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        game = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
        return game.get();
    }

    /** The button with this word under root, or null. */
    static Button button(View root, String word) {
        // Depth-first search in child order. The text must equal word exactly, and the first match
        // wins.
        if (root instanceof Button && ((Button) root).getText().toString().equals(word)) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void press(View root, String word) {
        // A missing button gives a NullPointerException here.
        button(root, word).performClick();
        idle();
    }
}
