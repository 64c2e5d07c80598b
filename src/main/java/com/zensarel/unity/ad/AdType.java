package com.zensarel.unity.ad;

/**
 * Ad formats, numbered in adconfig.txt by their order here.
 */
enum AdType {
    /**
     * Keep this order: the file's numbering follows it, so moving a value remaps existing lines.
     */
    BANNER,
    INTERSTITIAL,
    REWARD_VIDEO;

    /**
     * Unknown numbers give null, so their line matches no format.
     */
    public static AdType fromInteger(int x) {
        return x >= 0 && x < values().length ? values()[x] : null;
    }
}
