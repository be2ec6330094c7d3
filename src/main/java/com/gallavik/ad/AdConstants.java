/*
 * Supplies ad pacing values to the ad helpers: delays in seconds and a cap on banner closes. Each
 * getter returns its private constant. When XlabHelper.notInShieldedArea() is true, the delays
 * become 0 and the close cap becomes Integer.MAX_VALUE, so no waiting and no cap apply.
 */
package com.gallavik.ad;

import com.gallavik.XlabHelper;

public class AdConstants {

  private static final int LOCAL_ITL_INTERVAL = 30;

  private static final int LOCAL_NTV_INTERVAL = 25;
  //banner隐藏多少次后停止显示
  private static final int BANNER_DO_NOT_SHOW_AFTER_CLOSE_COUNT = Integer.MAX_VALUE;
  //banner广告关闭多少秒后再次显示
  private static final int BANNER_SHOW_AFTER_CLOSE_INTERVAL = 30;
  //应用启动多少秒后显示banner广告
  private static final int BANNER_SHOW_AFTER_LAUNCH_INTERVAL = 0;
  //应用启动多少秒后显示插屏广告
  private static final int ITL_SHOW_AFTER_LAUNCH_INTERVAL = 0;

  public static int getLocalItlInterval() {
    if (XlabHelper.notInShieldedArea()) {
      return 0;
    }
    return LOCAL_ITL_INTERVAL;
  }

  public static int getLocalNtvInterval() {
    if (XlabHelper.notInShieldedArea()) {
      return 0;
    }
    return LOCAL_NTV_INTERVAL;
  }

  public static int getBannerShowAfterCloseInterval() {
    if (XlabHelper.notInShieldedArea()) {
      return 0;
    }
    return BANNER_SHOW_AFTER_CLOSE_INTERVAL;
  }

  /**
   * Both branches give Integer.MAX_VALUE with the current constant. BannerAdHelper compares the
   * stored close count to it with >=, so the cap is reached only after Integer.MAX_VALUE closes.
   */
  public static int getBannerDoNotShowAfterCloseCount() {
    if (XlabHelper.notInShieldedArea()) {
      return Integer.MAX_VALUE;
    }
    return BANNER_DO_NOT_SHOW_AFTER_CLOSE_COUNT;
  }

  /**
   * A value of 0 means no wait after launch, whichever branch is taken.
   */
  public static int getItlShowAfterLaunchInterval() {
    if (XlabHelper.notInShieldedArea()) {
      return 0;
    }
    return ITL_SHOW_AFTER_LAUNCH_INTERVAL;
  }

  public static int getBannerShowAfterLaunchInterval() {
    if (XlabHelper.notInShieldedArea()) {
      return 0;
    }
    return BANNER_SHOW_AFTER_LAUNCH_INTERVAL;
  }
}
