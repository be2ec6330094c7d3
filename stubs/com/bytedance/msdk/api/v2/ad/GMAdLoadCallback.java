/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2.ad;

import com.bytedance.msdk.api.AdError;

public interface GMAdLoadCallback {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);
}
