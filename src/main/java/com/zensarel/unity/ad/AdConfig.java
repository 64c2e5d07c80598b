package com.zensarel.unity.ad;

/**
 * One ad line of adconfig.txt: its format, whether it is on, its ad unit id and its daily offer
 * ratio.
 */
class AdConfig {
    public AdType adType;
    public boolean enabled;
    public String adId;
    /**
     * Offers allowed per day; AdManager.onNewDay sets the placement's chance back to this.
     */
    public int adRatio;
}
