/*
 * Bridges IronSource interstitial ads to a placement: loads are requested from the SDK, and
 * listener events report load results, show success and show failures back to the placement.
 * Showing moves to the activity's UI thread, and each close starts the next load.
 */
package com.zensarel.unity.ad;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

class IronSourceInterstitial extends AdPlacementHandler {

    private final IronSourceAdapter mAdapter;

    public IronSourceInterstitial(IronSourceAdapter adapter) {
        mAdapter = adapter;
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                ULog.log("IronSourceInterstitial::onAdReady");
                // Readiness is checked again, so a capped placement reports not loaded even with
                // an ad ready.
                adPlacement.onLoadCompleted(isAdReady());
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                ULog.log("IronSourceInterstitial::onAdLoadFailed " + ironSourceError.getErrorMessage());
                adPlacement.onLoadCompleted(false);
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                ULog.log("IronSourceInterstitial::onAdOpened");
                // Show success is tied to opening; onAdShowSucceeded below only logs.
                adPlacement.onAdShowSuccess();
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                ULog.log("IronSourceInterstitial::onAdClosed");
                // Reload after each close so a later show has an ad.
                adPlacement.loadAd();
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                ULog.log("IronSourceInterstitial::onAdShowSucceeded");
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                ULog.log("IronSourceInterstitial::onAdShowFailed " + ironSourceError.getErrorMessage());
                // A failed show is reported to the placement as a failed load.
                adPlacement.onLoadCompleted(false);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                ULog.log("IronSourceInterstitial::onAdClicked");
            }
        });
    }

    /**
     * Ready only when the SDK holds an interstitial and the adId placement is not capped.
     */
    private boolean isAdReady() {
        boolean isAvailable = IronSource.isInterstitialReady();
        boolean isCapped = IronSource.isInterstitialPlacementCapped(adId);
        boolean isReady = isAvailable && !isCapped;
        ULog.log("IronSourceInterstitial::isAdReady " + isReady);
        return isReady;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void processLoadAd() {
        ULog.log("IronSourceInterstitial::processLoadAd");
        // The result comes later through onAdReady or onAdLoadFailed, not from this call.
        IronSource.loadInterstitial();
    }

    @Override
    public void processShow() {
        ULog.log("IronSourceInterstitial::processShow");
        // The show runs on the activity's UI thread; processShow returns before it starts.
        mAdapter.getApp().runOnUiThread(this::processShowHelper);
    }

    void processShowHelper() {
        // onAdShow goes out before the SDK is asked to show, so it is sent even if the show then
        // fails.
        adPlacement.onAdShow();
        IronSource.showInterstitial(adId);
    }
}
