/*
 * Starts the mediation ad SDK once per process and reports when it is ready. init builds the
 * config from the app name resource and the debug flag, then registers a config-load callback. Ad
 * loaders poll isInit before they request ads.
 */
package com.gallavik.ad;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ResourceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdSDK {
  /**
   * Guards init only: it turns true on the first call and is never reset, so readiness comes from
   * the SDK and not from this flag.
   */
  private static final AtomicBoolean init = new AtomicBoolean();

  public static boolean isInit() {
    // True only after the SDK reports its config loaded, which can be later than init returning;
    // BannerAd retries every second until then.
    return GMMediationAdSdk.configLoadSuccess();
  }

  public static void init(Context context) {
    if (init.getAndSet(true)) {
      return;
    }

    GMMediationAdSdk.initialize(context,
      new GMAdConfig.Builder()
        .setAppId("YOUR_APP_ID")
        .setAppName(context.getString(ResourceUtils.getStringIdByName(context,"app_name")))
        .setDebug(AppUtils.isAppDebug(context))
        .setOpenAdnTest(AppUtils.isAppDebug(context))
        .setPangleOption(new GMPangleOption.Builder()
          .setIsPaid(false) //是否为付费用户，目前设置为否
          .setTitleBarTheme(1)
          .setAllowShowNotify(true)
          .setAllowShowPageWhenScreenLock(true)
          .setDirectDownloadNetworkType(4, 3)
          .setIsUseTextureView(true)
          .setNeedClearTaskReset()
          .build())
        .build());
    registerConfigCallback();
  }

  private static void registerConfigCallback() {
    // The callback is registered only while the config has not loaded yet; it just logs.
    if (!GMMediationAdSdk.configLoadSuccess()) {
      //注册配置加载成功回调
      GMMediationAdSdk.registerConfigCallback(() -> {
        LogUtils.d("configLoad");
      });
    }
  }
}
