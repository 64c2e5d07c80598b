/*
 * Reward-video placement that forwards interruption and reward events to optional callbacks,
 * passing the placement name; with no callback set, the event is dropped.
 */
package com.zensarel.unity.ad;

class RewardVideoAdPlacement extends RatioAdPlacement {

    public CallBack<String> mInteruptCallback;
    public CallBack<String> mRewardAdCallback;

    public RewardVideoAdPlacement(final AdNetwork adNetWork, String placeName, String adId, AdPlacementHandler adPlacementHandler) {
        super(adNetWork, placeName, adId, adPlacementHandler);
    }

    public void onInterupt() {
        if (mInteruptCallback != null) {
            mInteruptCallback.call(name);
        }
    }

    public void onRewarded() {
        if (mRewardAdCallback != null) {
            mRewardAdCallback.call(name);
        }
    }
}
