// Stand-in for the Google Mobile Ads SDK: AdView, the banner. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner view whose loads are served unless MobileAds.noFill is set; a served banner is an
 * impression.
 */
public class AdView extends View {
    private AdListener adListener = new AdListener() {};
    private OnPaidEventListener paidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public void loadAd(AdRequest request) {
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

    public void destroy() {
        adListener = new AdListener() {};
        paidEventListener = null;
    }
}
