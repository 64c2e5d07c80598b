/*
 * Sets up the IronSource SDK for interstitial and rewarded-video units on construction and builds
 * placements backed by IronSource handlers. Paid impressions from the SDK are routed to the
 * placement that the placement manager finds by name, and activity pause and resume are forwarded
 * to the SDK.
 */
package com.zensarel.unity.ad;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

public class IronSourceAdapter {

    private final Activity app;

    public IronSourceAdapter(final Activity app, String appKey, AdPlacementManager adPlacementManager) {
        this.app = app;
        // Init runs here in the constructor, before any handler from the create methods registers
        // its SDK listener.
        IronSource.init(app, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        IntegrationHelper.validateIntegration(app);
        IronSource.setAdaptersDebug(false);

        IronSource.addImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                AdPlacement adPlacement = adPlacementManager.findPlacement(impressionData.getPlacement());
                // The revenue logged here is the raw SDK value; conversion to micros happens only
                // in the call below.
                ULog.log("IronSourceAdapter::onPaidEvent() currencyCode [USD] micros [" + impressionData.getRevenue() + "] adNetWork [" + impressionData.getAdNetwork() + "] " + (adPlacement != null));
                if (adPlacement != null) {
                    // Revenue becomes rounded micros, e.g. 0.00123 gives 1230; impressions whose
                    // placement name matches no placement are dropped.
                    adPlacement.onPaidEvent(AdManagerHandler.toJson(AdNetwork.IRONSOURCE, "USD", Math.round(impressionData.getRevenue() * 1000000), impressionData.getPrecision(), impressionData.getPlacement()));
                }
            }
        });

        IronSource.setConsent(true);
    }

    public RatioAdPlacement createInterstitial(String interstitialId) {
        // Each call builds a new handler, and its constructor registers a listener with the SDK
        // again.
        return new RatioAdPlacement(AdNetwork.IRONSOURCE, "IronSource_interstitial", interstitialId, new IronSourceInterstitial(this));
    }

    public RewardVideoAdPlacement createRewardVideo(String adId) {
        return new RewardVideoAdPlacement(AdNetwork.IRONSOURCE, "IronSource_reward_video", adId, new IronSourceAdReward(this));
    }

    public Activity getApp() {
        return app;
    }

    public void onPause(Activity act) {
        ULog.log("IronSourceAdapter::onPause");
        IronSource.onPause(act);
    }

    public void onResume(Activity act) {
        ULog.log("IronSourceAdapter::onResume");
        IronSource.onResume(act);
    }
}
