// Stand-in for the Google Mobile Ads SDK: what its interstitial and rewarded ads share. Not the real SDK.
package com.google.android.gms.ads;

import java.util.function.Consumer;

/**
 * A full-screen ad that is served unless MobileAds.noFill is set, and shows once.
 */
public abstract class FullScreenAd {
    private OnPaidEventListener paidEventListener;
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    protected static <T extends FullScreenAd> void load(T ad, Consumer<T> onLoaded, Consumer<LoadAdError> onFailed) {
        MobileAds.post(() -> {
            if (MobileAds.noFill)
                onFailed.accept(new LoadAdError("No fill."));
            else
                onLoaded.accept(ad);
        });
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /**
     * Showed, the impression's value, then the reward when given, and dismissed; the reward comes
     * after the dismissal when MobileAds.rewardAfterDismiss is set.
     */
    protected void present(Runnable reward) {
        // Shows and dismisses at once in one main-thread task; the SDK waits for the user.
        MobileAds.post(() -> {
            FullScreenContentCallback callback = contentCallback != null ? contentCallback : new FullScreenContentCallback() {};
            if (shown) {
                callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
                return;
            }
            shown = true;
            callback.onAdShowedFullScreenContent();
            if (paidEventListener != null && MobileAds.impressionValue != null)
                paidEventListener.onPaidEvent(MobileAds.impressionValue);
            if (reward != null && !MobileAds.rewardAfterDismiss)
                reward.run();
            callback.onAdDismissedFullScreenContent();
            if (reward != null && MobileAds.rewardAfterDismiss)
                reward.run();
        });
    }
}
