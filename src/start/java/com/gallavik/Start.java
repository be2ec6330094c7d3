package com.gallavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app in Robolectric as Android does (the Application from the manifest, then the
 * launcher activity of the launch intent) and prints its log. The user's answers are system
 * properties: agree=yes|no for the privacy agreement (unset: it is left open), grant=yes|no for
 * the permissions, launches=N for launching N times in one run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        for (int launch = 1; launch <= Integer.getInteger("launches", 1); launch++) {
            System.out.println("=== launch " + launch);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity launcher = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog: " + shadowOf(dialog).getTitle());
                String agree = System.getProperty("agree");
                if (agree == null) {
                    System.out.println("=== left open (answer with -Dagree=yes or -Dagree=no)");
                    return;
                }
                System.out.println("=== user answers agree=" + agree);
                dialog.getButton(agree.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
            if (request != null) {
                boolean grant = "yes".equals(System.getProperty("grant", "yes"));
                System.out.println("=== permissions asked: " + Arrays.toString(request.requestedPermissions) + ", user grants: " + grant);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (grant) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            // Background work (remote config, city lookup) answers on the main looper.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("=== started: " + (next == null ? "nothing" : next.getComponent().getClassName())
                    + ", launcher finishing: " + launcher.isFinishing());
        }
    }
}
