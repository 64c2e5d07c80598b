// Stand-in for the Google Mobile Ads SDK: RewardItem. Not the real SDK.
package com.google.android.gms.ads.rewarded;

/**
 * The reward the user earned.
 */
public class RewardItem {
}
