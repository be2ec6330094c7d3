package com.gallavik.ui;

import android.app.Activity;

import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.PermissionUtils;

/**
 * The app's launcher; ActivityTracker runs the launch flow on it when it resumes.
 */
public class LauncherActivity extends Activity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both receive every result. PermissionUtils ignores request codes other than its own, so
        // the two can share this callback.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PromoSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
