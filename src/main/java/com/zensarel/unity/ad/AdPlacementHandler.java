package com.zensarel.unity.ad;

/**
 * Network side of one placement: loads and shows the ad and reports back to its placement.
 */
abstract class AdPlacementHandler {
    protected String adId;
    protected AdPlacement adPlacement;

    /**
     * Call before processLoadAd or processShow; until then adId and adPlacement are null.
     */
    public void init(String adId, AdPlacement adPlacement) {
        this.adId = adId;
        this.adPlacement = adPlacement;
    }

    public abstract void processLoadAd();

    public abstract void processShow();

    public abstract void onDestroy();

    public void onPause(boolean isPause) {
    }
}
