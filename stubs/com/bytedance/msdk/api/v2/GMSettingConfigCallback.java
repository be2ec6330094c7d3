/* Stand-in for the ad mediation SDK (not the real SDK): only what the project calls. */
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
