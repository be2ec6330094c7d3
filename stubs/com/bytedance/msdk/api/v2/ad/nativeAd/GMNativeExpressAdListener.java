/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface GMNativeExpressAdListener {
    void onAdShow();

    void onAdShowFail(AdError adError);

    void onAdClosed();
}
