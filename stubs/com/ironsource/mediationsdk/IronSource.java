// Stand-in for the ironSource SDK: IronSource. Not the real SDK.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Interstitials load on request, rewarded videos on init and after each show. What the ad server
 * and the user decide is set here by a run, never by the SDK; every callback comes later, on the
 * main thread.
 */
public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    /** The ad server has no ad to serve. */
    public static boolean noFill;
    /** What each impression earns in US dollars, or null when the server reports nothing. */
    public static Double impressionRevenue;
    public static String impressionPrecision;
    /** The user watches rewarded videos to the end. */
    public static boolean userEarnsReward;
    /** The reward is reported after the close rather than before. */
    public static boolean rewardAfterClose;
    /** Placements whose cap for now is reached. */
    public static final Set<String> cappedPlacements = new HashSet<>();
    public static boolean paused;
    public static boolean consent;
    public static boolean adaptersDebug;

    private static final List<ImpressionDataListener> impressionDataListeners = new ArrayList<>();
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    /**
     * Unlike the real SDK, the app key and activity are ignored and nothing is fetched from a
     * server; only the rewarded video unit gets a load here.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO))
            loadRewardedVideo();
    }

    /** Starts again as a new install: no listeners, nothing loaded, nothing set. */
    public static void reset() {
        impressionDataListeners.clear();
        interstitialListener = null;
        rewardedVideoListener = null;
        interstitialReady = rewardedVideoAvailable = false;
        noFill = userEarnsReward = rewardAfterClose = paused = false;
        impressionRevenue = null;
        impressionPrecision = null;
        cappedPlacements.clear();
    }

    /**
     * Only stores the flag, where the real SDK turns on its adapters' debug logging.
     */
    public static void setAdaptersDebug(boolean enabled) {
        adaptersDebug = enabled;
    }

    /**
     * Only stores the value, where the real SDK hands consent on to its ad networks.
     */
    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionDataListeners.add(listener);
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void onPause(Activity activity) {
        paused = true;
    }

    public static void onResume(Activity activity) {
        paused = false;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return cappedPlacements.contains(placementName);
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = !noFill;
            if (interstitialListener == null)
                return;
            if (interstitialReady)
                interstitialListener.onAdReady(new AdInfo());
            else
                interstitialListener.onAdLoadFailed(new IronSourceError("No fill"));
        });
    }

    public static void showInterstitial(String placementName) {
        post(() -> {
            if (!interstitialReady) {
                interstitialListener.onAdShowFailed(new IronSourceError("No ad to show"), new AdInfo());
                return;
            }
            interstitialReady = false;
            // Open, success and close fire in one main-thread run with no time on screen, unlike a
            // real ad that stays open until the user closes it.
            interstitialListener.onAdOpened(new AdInfo());
            interstitialListener.onAdShowSucceeded(new AdInfo());
            impression(placementName);
            interstitialListener.onAdClosed(new AdInfo());
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return cappedPlacements.contains(placementName);
    }

    public static void showRewardedVideo(String placementName) {
        post(() -> {
            if (!rewardedVideoAvailable || cappedPlacements.contains(placementName)) {
                rewardedVideoListener.onAdShowFailed(new IronSourceError("No ad to show"), new AdInfo());
                return;
            }
            rewardedVideoAvailable = false;
            rewardedVideoListener.onAdOpened(new AdInfo());
            impression(placementName);
            if (userEarnsReward && !rewardAfterClose)
                rewardedVideoListener.onAdRewarded(new Placement(placementName), new AdInfo());
            rewardedVideoListener.onAdClosed(new AdInfo());
            if (userEarnsReward && rewardAfterClose)
                rewardedVideoListener.onAdRewarded(new Placement(placementName), new AdInfo());
            loadRewardedVideo();
        });
    }

    private static void loadRewardedVideo() {
        post(() -> {
            rewardedVideoAvailable = !noFill;
            if (rewardedVideoListener == null)
                return;
            if (rewardedVideoAvailable)
                rewardedVideoListener.onAdAvailable(new AdInfo());
            else
                rewardedVideoListener.onAdUnavailable();
        });
    }

    private static void impression(String placementName) {
        if (impressionRevenue == null)
            return;
        // The network is fixed as ironSource, where real impression data names the network that
        // served the ad.
        ImpressionData data = new ImpressionData(placementName, impressionRevenue, "ironSource", impressionPrecision);
        for (ImpressionDataListener listener : impressionDataListeners)
            listener.onImpressionSuccess(data);
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
