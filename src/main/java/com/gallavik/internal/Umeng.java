/*
 * Sets up Umeng analytics and remote config in two one-shot steps. preInit configures logging,
 * manual config updates and pre-initialisation. init starts the SDK and registers a listener that
 * activates fetched config, then copies selected values into storage through SPUtils. Each remote
 * key carries the app version code and the channel string as a suffix, so values are set per
 * version. kaiping_key, stored here, decides whether ActivityTracker shows a splash ad.
 */
package com.gallavik.internal;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.gallavik.Config;
import com.gallavik.ad.AdConstants;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class Umeng {
    private static final AtomicBoolean preInit = new AtomicBoolean();
    private static final AtomicBoolean init = new AtomicBoolean();

    public static void preInit(Context context) {
        LogUtils.d("Umeng preInit");
        // getAndSet returns the old value, so only the first caller goes on. The log line above
        // still prints on every call.
        if (preInit.getAndSet(true)) return;

        UMConfigure.setLogEnabled(AppUtils.isAppDebug(context));
        // Auto update is off, so fetched values take effect only when onFetchComplete calls
        // activeFetchConfig.
        UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());
        UMConfigure.preInit(context, Config.UMENG_APP_KEY, "bytedance_gromore");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void init(Context context) {
        LogUtils.d("Umeng init");
        if (init.getAndSet(true)) return;

        UMConfigure.init(context, Config.UMENG_APP_KEY, "bytedance_gromore", UMConfigure.DEVICE_TYPE_PHONE, null);
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(
                new OnConfigStatusChangedListener() {
                    @Override
                    // SDK获取完配置信息后调用
                    public void onFetchComplete() {
                        // 激活获取到的配置
                        UMRemoteConfig.getInstance().activeFetchConfig();
                    }

                    @Override
                    // SDK将配置信息更新后，调用onActiveComplete
                    public void onActiveComplete() {
                        LogUtils.d("Umeng get data success");
                        // This is written before any value is parsed, so it is true even if every
                        // parse below fails.
                        SPUtils.put("isGetUmengSuccess", true);
                        try {
                            String itlCdStr = UMRemoteConfig.getInstance().getConfigValue("ITL_CD_"+ AppUtils.getAppVersionCode()+"_bytedance_gromore");
                            // A null remote value falls back to the local interval. For example,
                            // "30" stores 30. A non-numeric value throws, and the exception is
                            // caught, leaving ITL_CD as it was.
                            int itlCd = Integer.parseInt(itlCdStr == null ? String.valueOf(AdConstants.getLocalItlInterval()) : itlCdStr);
                            LogUtils.d("itlCd: " + itlCd);
                            SPUtils.put("ITL_CD", itlCd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String ntvCdStr = UMRemoteConfig.getInstance().getConfigValue("NTV_CD_"+AppUtils.getAppVersionCode()+"_bytedance_gromore");
                            // Same rule as ITL_CD: a null value uses the local interval, and a
                            // non-numeric value leaves NTV_CD unchanged.
                            int ntvCd = Integer.parseInt(ntvCdStr == null ? String.valueOf(AdConstants.getLocalNtvInterval()) : ntvCdStr);
                            LogUtils.d("ntvCd: " + ntvCd);
                            SPUtils.put("NTV_CD", ntvCd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String kaipingKey = UMRemoteConfig.getInstance().getConfigValue("kaiping_key_"+ AppUtils.getAppVersionCode()+"_bytedance_gromore");
                            LogUtils.d("kaiping_key: " + kaipingKey);
                            // A null value becomes "false". parseBoolean gives true only for
                            // "true" in any letter case, so "1" or "yes" store false.
                            SPUtils.put("kaiping_key", Boolean.parseBoolean(kaipingKey == null ? Boolean.FALSE.toString() : kaipingKey));
                            LogUtils.d("kaiping: " + "kaiping_key_"+ AppUtils.getAppVersionCode()+"_bytedance_gromore");
                            LogUtils.d("kaipingKey: " + SPUtils.getBoolean("kaiping_key", false));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String authStr = UMRemoteConfig.getInstance().getConfigValue("AUTH_"+ AppUtils.getAppVersionCode()+"_bytedance_gromore");
                            // A null or invalid JSON string, or a missing or non-array AUTH_CITY,
                            // throws before any put runs. In that case none of the three auth keys
                            // are written.
                            JSONObject auth = new JSONObject(authStr);
                            String authCity = auth.getJSONArray("AUTH_CITY").toString();
                            // 反沉迷弹窗
                            boolean showAntiAddictionTips  = auth.optBoolean("SHOW_ANTI_ADDICTION_TIPS", false);
                            // 试玩提示
                            boolean showSkipAuth = auth.optBoolean("SHOW_SKIP_AUTH");
                            LogUtils.d("authCity: " + authCity+", showAntiAddictionTips: "+showAntiAddictionTips+", showSkipAuth: "+showSkipAuth);
                            SPUtils.put("AUTH_CITY", authCity);
                            SPUtils.put("SHOW_ANTI_ADDICTION_TIPS", showAntiAddictionTips);
                            SPUtils.put("SHOW_SKIP_AUTH", showSkipAuth);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String shieldedAreaStr = UMRemoteConfig.getInstance().getConfigValue("shielded_area_"+AppUtils.getAppVersionCode()+"_bytedance_gromore");
                            // The array is parsed and serialised again, so only a valid JSON array
                            // is stored. A null or invalid value leaves shielded_area unchanged.
                            String shieldedArea = new JSONArray(shieldedAreaStr).toString();
                            LogUtils.d("shieldedArea: " + shieldedArea);
                            SPUtils.put("shielded_area", shieldedArea);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
