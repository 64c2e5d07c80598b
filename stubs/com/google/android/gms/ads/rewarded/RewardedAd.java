// Stand-in for the Google Mobile Ads SDK: RewardedAd. Not the real SDK.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A rewarded ad; the reward is given when MobileAds.userEarnsReward is set.
 */
public class RewardedAd extends FullScreenAd {
    /**
     * Unlike the SDK, ignores adUnitId.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        load(new RewardedAd(), callback::onAdLoaded, callback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(MobileAds.userEarnsReward ? () -> listener.onUserEarnedReward(new RewardItem()) : null);
    }
}
