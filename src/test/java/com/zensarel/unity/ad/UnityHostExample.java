package com.zensarel.unity.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part against the stand-ins in stubs/: starts the plug-in, answers the consent form
 * as the user, and calls each AdManager job; UnityPlayer prints what Unity receives.
 * Run with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // What the ad servers and the user decide in this run.
        MobileAds.impressionValue = new AdValue(1, "USD", 1500);
        MobileAds.userEarnsReward = true;
        IronSource.impressionRevenue = 0.0025;
        IronSource.impressionPrecision = "BID";
        IronSource.userEarnsReward = true;

        // Set before initAd, which works on Unity's current activity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.initAd();
        idle();
        // Answered as the user, after the idle that posted the consent update.
        UserMessagingPlatform.answerConsentForm(true);
        idle();
        // Starts the reload timer that onPause stops.
        AdManager.onResume();
        idle();
        System.out.println("hasInterstitialReady: " + AdManager.hasInterstitialReady());
        // The idle after the show delivers its callbacks to Unity.
        System.out.println("showInterstitial: " + AdManager.showInterstitial());
        idle();
        System.out.println("hasRewardVideoReady: " + AdManager.hasRewardVideoReady());
        System.out.println("showRewardVideo: " + AdManager.showRewardVideo());
        idle();
        // Sets each placement's daily chance back to its ratio.
        AdManager.onNewDay();
        AdManager.onPause();
        idle();
        // No idle follows, since the suite opens at once.
        AdManager.showTestSuite();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
