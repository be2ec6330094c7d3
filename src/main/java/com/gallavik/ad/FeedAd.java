package com.gallavik.ad;

/**
 * A native express ad whose size the helper picks.
 */
public class FeedAd extends NativeAd {

  /**
   * Call before loadAd; 1 gives the 320x250 card, anything else the 320x90 strip.
   */
  public void setType(int type) {
    mType = type;
  }
}
