/*
 * Banner placement that keeps its handler under the banner type, so hide, position and size calls
 * pass straight through to it.
 */
package com.zensarel.unity.ad;

class BannerAdPlacement extends AdPlacement {
    private final BannerAdPlacementHandler bannerAdPlacementHandler;

    public BannerAdPlacement(final AdNetwork adNetWork, String placeName, String adId, BannerAdPlacementHandler adPlacementHandler) {
        super(adNetWork, placeName, adId, adPlacementHandler);
        // The same object given to super, held here at its banner type so the banner calls need no
        // cast.
        this.bannerAdPlacementHandler = adPlacementHandler;
    }

    public void hideBanner() {
        bannerAdPlacementHandler.hideBanner();
    }

    public void setBannerPosition(BannerAdPosition position) {
        bannerAdPlacementHandler.setBannerPosition(position);
    }

    public void setBannerSize(BannerAdSize size) {
        bannerAdPlacementHandler.setBannerSize(size);
    }
}
