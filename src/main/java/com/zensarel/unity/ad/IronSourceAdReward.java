/*
 * Bridges the IronSource rewarded-video SDK to a reward placement: availability events and load
 * requests report readiness to the placement, and showing runs on the activity's UI thread. The
 * reward and close callbacks can arrive in either order, so two flags record which has happened,
 * and a reward is paid out once both have. A close with no reward before it is reported as an
 * interruption, and every close starts a fresh load of the placement.
 */
package com.zensarel.unity.ad;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

class IronSourceAdReward extends AdPlacementHandler {

    private final IronSourceAdapter mAdapter;
    /**
     * Set by onAdRewarded, and cleared when a view opens and when the reward is paid out.
     */
    private boolean rewardVideoCompleted;
    private boolean rewardVideoClosed;

    public IronSourceAdReward(IronSourceAdapter adapter) {
        mAdapter = adapter;
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
                ULog.log("IronSourceAdReward::onAdAvailable");
                // Readiness is queried again rather than assumed, so a capped placement still
                // reports false even while the SDK has a video.
                adPlacement.onLoadCompleted(isRewardVideoReady());
            }

            @Override
            public void onAdUnavailable() {
                ULog.log("IronSourceAdReward::onAdUnavailable");
                adPlacement.onLoadCompleted(isRewardVideoReady());
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                ULog.log("IronSourceAdReward::onAdOpened");
                adPlacement.onAdShowSuccess();
                // Both flags are cleared at the start of each view so leftovers from an earlier
                // view cannot pay out a reward.
                rewardVideoCompleted = rewardVideoClosed = false;
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                ULog.log("IronSourceAdReward::onAdShowFailed " + ironSourceError.getErrorMessage());
                // onAdShow already went out, so the failed view is reported as interrupted.
                onInterrupted();
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                ULog.log("IronSourceAdReward::onAdClicked " + placement.getPlacementName());
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                ULog.log("IronSourceAdReward::onAdRewarded " + placement.getPlacementName());
                rewardVideoCompleted = true;
                // When the close came first, the reward is paid out here; that close has already
                // reported an interruption.
                if (rewardVideoClosed) {
                    rewardVideoCompleted = rewardVideoClosed = false;
                    onRewarded();
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                ULog.log("IronSourceAdReward::onAdClosed");
                rewardVideoClosed = true;
                // Reward came before close: pay out now and clear both flags for the next view.
                if (rewardVideoCompleted) {
                    rewardVideoCompleted = rewardVideoClosed = false;
                    onRewarded();
                } else {
                    onInterrupted();
                }
                // Reload after each close, after the reward or interrupt call, so the next view
                // has an ad.
                adPlacement.loadAd();
            }
        });
    }

    /**
     * Ready only when the SDK has a video and the adId placement is not capped; available true
     * with capped true gives false.
     */
    private boolean isRewardVideoReady() {
        boolean isAvailable = IronSource.isRewardedVideoAvailable();
        boolean isPlacementCapped = IronSource.isRewardedVideoPlacementCapped(adId);
        boolean isVideoReady = isAvailable && !isPlacementCapped;
        ULog.log("IronSourceAdReward::isRewardVideoReady " + isVideoReady);
        return isVideoReady;
    }

    private void onInterrupted() {
        ULog.log("IronSourceAdReward::onInterrupted");
        // The cast assumes the bound placement is a RewardVideoAdPlacement; the null check covers
        // a handler with no placement.
        RewardVideoAdPlacement placement = (RewardVideoAdPlacement) adPlacement;
        if (placement != null) {
            placement.onInterupt();
        }
    }

    private void onRewarded() {
        ULog.log("IronSourceAdReward::onRewarded");
        RewardVideoAdPlacement placement = (RewardVideoAdPlacement) adPlacement;
        if (placement != null) {
            placement.onRewarded();
        }
    }

    @Override
    public void onDestroy() {
        ULog.log("IronSourceAdReward::onDestroy");
        // No specific cleanup required for reward video
    }

    @Override
    public void processLoadAd() {
        ULog.log("IronSourceAdReward::processLoadAd");
        adPlacement.onLoadCompleted(isRewardVideoReady());
    }

    @Override
    public void processShow() {
        ULog.log("IronSourceAdReward::processShow");
        // Hands the show to the activity's UI thread, so processShow returns before the ad
        // appears.
        mAdapter.getApp().runOnUiThread(this::processShowHelper);
    }

    void processShowHelper() {
        // Reported before the SDK call, so it goes out even when the show then fails.
        adPlacement.onAdShow();
        IronSource.showRewardedVideo(adId);
    }
}
