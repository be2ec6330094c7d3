/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;

public interface GMBannerAdLoadCallback extends GMAdLoadCallback {
}
