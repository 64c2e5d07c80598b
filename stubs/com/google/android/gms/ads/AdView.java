// Stand-in for the Google Mobile Ads SDK: AdView, the banner. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner view whose unit and size are set before it loads; loads are served unless MobileAds.noFill is
 * set, and a served banner is an impression.
 */
public class AdView extends View {
    private AdListener adListener = new AdListener() {};
    private OnPaidEventListener paidEventListener;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    /**
     * Ignores the request, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null)
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        MobileAds.post(() -> {
            if (MobileAds.noFill) {
                adListener.onAdFailedToLoad(new LoadAdError("No fill."));
                return;
            }
            adListener.onAdLoaded();
            adListener.onAdImpression();
            if (paidEventListener != null && MobileAds.impressionValue != null)
                paidEventListener.onPaidEvent(MobileAds.impressionValue);
        });
    }

    /**
     * Only drops listeners; the SDK also tears down the ad.
     */
    public void destroy() {
        adListener = new AdListener() {};
        paidEventListener = null;
    }
}
