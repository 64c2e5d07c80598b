// Stand-in for the Google Mobile Ads SDK: MobileAds. Not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Starts the SDK and keeps its app-wide settings. What the ad server and the user decide is set
 * here by a run, never by the SDK: every callback comes later, on the main thread.
 */
public class MobileAds {
    /** The ad server has no ad to serve. */
    public static boolean noFill;
    /** What each impression earns, or null when the server reports nothing. */
    public static AdValue impressionValue;
    /** The user watches rewarded ads to the end. */
    public static boolean userEarnsReward;
    /** The reward is reported after the ad is dismissed rather than before. */
    public static boolean rewardAfterDismiss;
    public static boolean appMuted;
    public static RequestConfiguration requestConfiguration;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    /**
     * Only stored here; the SDK applies it to later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
