package com.zensarel.unity.ad;

/**
 * Handler of a banner, which also hides, places and sizes it; the subclass keeps the current size
 * and position.
 */
abstract class BannerAdPlacementHandler extends AdPlacementHandler {

    /**
     * Both arguments are dropped here, so a subclass that needs them must store them.
     */
    public BannerAdPlacementHandler(BannerAdSize size, BannerAdPosition position) {
    }

    public abstract void hideBanner();

    public abstract void setBannerPosition(BannerAdPosition position);

    public abstract void setBannerSize(BannerAdSize size);
}
