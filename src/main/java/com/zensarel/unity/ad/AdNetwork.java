package com.zensarel.unity.ad;

/**
 * Ad networks, numbered in adconfig.txt by their order here.
 */
enum AdNetwork {
    /**
     * Keep this order: adconfig.txt names networks by index, so moving one remaps the file.
     */
    ADMOB,
    IRONSOURCE,
    UNITY;

    /**
     * Unknown numbers give null, so their block matches no network.
     */
    public static AdNetwork fromInteger(int x) {
        return x >= 0 && x < values().length ? values()[x] : null;
    }
}
