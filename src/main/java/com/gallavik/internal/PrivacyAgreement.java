/*
 * Gates the start on consent: when the stored flag is set it runs the callback at once, otherwise
 * it shows a non-cancelable dialog. Agreeing stores the flag and then runs the callback. Declining
 * finishes the activity without storing anything, so the question returns on the next launch.
 */
package com.gallavik.internal;

import android.app.Activity;
import android.app.AlertDialog;

import com.gallavik.Callback;
import com.gallavik.R;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

/**
 * Asks the user to agree before anything else runs; the answer "agree" is kept.
 */
public class PrivacyAgreement {
    private static final String KEY = "privacy_agreed";

    public static void showPrivacyAgreement(Callback callback) {
        if (SPUtils.getBoolean(KEY, false)) {
            callback.onCallback();
            return;
        }
        // The dialog is built on whichever activity resumed last.
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        LogUtils.d("Show privacy agreement");
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> {
                    LogUtils.d("Privacy agreement agreed");
                    SPUtils.put(KEY, true);
                    callback.onCallback();
                })
                .setNegativeButton(R.string.privacy_decline, (dialog, which) -> {
                    LogUtils.d("Privacy agreement declined");
                    activity.finish();
                })
                .show();
    }
}
