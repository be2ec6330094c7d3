/*
 * Registered by the Application, it records the most recently resumed activity in a static field
 * read by the ad helpers and dialogs. It forwards resume, pause and stop to PromoSDK, and resume
 * to ActivityTracker. The field is cleared only when that same activity is destroyed, so in
 * between it can point to a paused or stopped activity.
 */
package com.gallavik.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gallavik.promo.PromoSDK;

/**
 * Keeps the resumed activity for the helpers and hands each activity's lifecycle on.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Null before the first resume and again after the recorded activity is destroyed.
     */
    private static Activity sCurrentActivity;

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sCurrentActivity = activity;
        ActivityTracker.onActivityResumed(activity);
        PromoSDK.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        PromoSDK.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        PromoSDK.onActivityStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares identity, so destroying an older activity after a newer one has resumed leaves
        // the newer one recorded.
        if (sCurrentActivity == activity) {
            sCurrentActivity = null;
        }
    }
}
