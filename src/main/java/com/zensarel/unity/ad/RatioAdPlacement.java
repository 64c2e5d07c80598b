/*
 * Placement with a daily offer count: setting the count stores both a working value and the amount
 * to refill with, each offer uses up the working value down to zero, and each new day refills it.
 */
package com.zensarel.unity.ad;

class RatioAdPlacement extends AdPlacement {

    private int mOfferChance;
    private int mSpecifyChance;

    public RatioAdPlacement(final AdNetwork adNetWork, String placeName, String adId, AdPlacementHandler adPlacementHandler) {
        super(adNetWork, placeName, adId, adPlacementHandler);
    }

    /**
     * Sets both fields, so the value passed also becomes the daily refill amount.
     */
    private RatioAdPlacement resetOfferChance(int chance) {
        mOfferChance = chance;
        mSpecifyChance = chance;
        ULog.log("RatioAdPlacement::resetOfferChance " + name + " " + mOfferChance + " " + mSpecifyChance);

        return this;
    }

    public int getOfferChance() {
        return mOfferChance;
    }

    @Override
    public void onNewDay() {
        super.onNewDay();
        resetOfferChance(mSpecifyChance);
    }

    public void onOffered() {
        // Clamped at zero, e.g. 0 decrements to -1 and is set back to 0.
        if (--mOfferChance < 0) {
            mOfferChance = 0;
        }
    }

    public RatioAdPlacement setOfferChance(int offerChance) {
        return resetOfferChance(offerChance);
    }
}
