package com.gallavik;

/**
 * Per-game settings: slot ids, keys and the city-lookup service.
 */
public class Config {
    // "1" picks the large feed layout for FeedAdHelper.
    public static final String ORIENTATION = "0";
    /**
     * These are compile-time constants, so changing one needs a rebuild, unlike CITY_URL, which a
     * stored value can override.
     */
    public static final String AD_ID_FEED = "YOUR_FEED_AD_ID";
    public static final String AD_ID_FEED2 = "YOUR_FEED2_AD_ID";
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    // Used unless a URL is stored under "CITY_URL".
    public static final String CITY_URL = "http://localhost:8765/city";
}
