/*
 * Calls AdManager's static jobs as Unity would and checks what reached UnityPlayer.messages, the
 * placement lists of AdPlacementManager and the static fields of the SDK classes. Every SDK
 * callback is posted to the main looper, so each job is followed by idle or idleFor before
 * asserting. newInstall clears the static consent, SDK and message state that would otherwise
 * carry over between tests, and start runs initAd and answers the consent form before any other
 * job.
 */
package com.zensarel.unity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Each job run from AdManager as Unity runs it, through the shipped adconfig.txt and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Every message to Unity begins with this prefix, then the method name and its argument in
     * brackets.
     */
    private static final String UNITY = "UnityBox_AdBox.";

    @Before
    public void newInstall() {
        UserMessagingPlatform.getConsentInformation(null).reset();
        IronSource.reset();
        MobileAds.noFill = MobileAds.userEarnsReward = MobileAds.rewardAfterDismiss = false;
        MobileAds.impressionValue = null;
        UnityAds.gameId = null;
        UnityPlayer.messages.clear();
        // AdManager shows ads and the test suite on UnityPlayer.currentActivity, so each test gets
        // a fresh one.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The first idle runs the consent update that initAd posts; the answer then stands for the
     * user, and the second idle runs what follows it, so the returned manager holds created and
     * loaded placements.
     */
    private static AdPlacementManager start(boolean consent) {
        AdManager.initAd();
        idle();
        UserMessagingPlatform.answerConsentForm(consent);
        idle();
        return AdManager.adManagerHandler.adPlacementManager;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward, so tasks delayed up to that many seconds run too.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int count(String message) {
        // Counts exact matches only, so the argument must match word for word.
        return Collections.frequency(UnityPlayer.messages, UNITY + message);
    }

    @Test
    public void startWithConsentCreatesLoadsAndRatesEachPlacement() {
        AdPlacementManager manager = start(true);
        assertEquals("unity_game_id", UnityAds.gameId);
        assertEquals(1, manager.banners.size());
        for (List<? extends RatioAdPlacement> ads : List.of(manager.interstitals, manager.rewardVideos)) {
            assertEquals(AdNetwork.ADMOB, ads.get(0).network);
            assertEquals(AdNetwork.IRONSOURCE, ads.get(1).network);
            assertEquals(3, ads.get(0).getOfferChance());
            assertEquals(2, ads.get(1).getOfferChance());
            assertTrue(ads.get(0).isReady && ads.get(1).isReady);
        }
        // Consent is committed to Unity Ads under both keys.
        assertEquals(true, MetaData.committed.get("gdpr.consent"));
        assertEquals(true, MetaData.committed.get("privacy.consent"));
    }

    @Test
    public void startWithConsentDeclinedStartsUnityAdsAlone() {
        // Declined consent still starts Unity Ads with its game id but creates no placement.
        AdPlacementManager manager = start(false);
        assertEquals("unity_game_id", UnityAds.gameId);
        assertTrue(manager.banners.isEmpty() && manager.interstitals.isEmpty() && manager.rewardVideos.isEmpty());
        assertEquals(false, MetaData.committed.get("gdpr.consent"));
        assertEquals(false, MetaData.committed.get("privacy.consent"));
    }

    @Test
    public void bannerLoadsWithItsUnitAndSizeAndShowsAtTheBottomOfUnitysActivity() {
        BannerAdPlacement banner = start(true).banners.get(0);
        // Loading is posted, so show is asserted only after idle has run the load callback.
        banner.loadAd();
        idle();
        assertTrue(banner.show());
        idle();
        ViewGroup content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        // The banner is the first child of the last view added to the content frame, and its
        // RelativeLayout rules pin it to the bottom.
        View adView = ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
        assertTrue(adView instanceof AdView && adView.isShown());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void showInterstitialReportsTheShownPlacementAndItsRevenueThenReloads() {
        AdPlacementManager manager = start(true);
        MobileAds.impressionValue = new AdValue(1, "USD", 1500);
        // ironSource reports revenue in currency units: 0.0025 USD becomes 2500 in the JSON,
        // 0.0025 × 1,000,000, while AdMob's 1500 micros pass through and its precision 1 is sent
        // as "1".
        IronSource.impressionRevenue = 0.0025;
        IronSource.impressionPrecision = "BID";
        RatioAdPlacement admob = manager.interstitals.get(0), ironSource = manager.interstitals.get(1);
        ironSource.setOfferChance(1); // more than 1 below AdMob's 3: left out of the draw
        assertTrue(AdManager.showInterstitial());
        idle();
        // AdMob at 0 against ironSource at 3 is more than 1 below, so the second show can only
        // pick ironSource, fixing the order of the four messages.
        admob.setOfferChance(0);
        ironSource.setOfferChance(3);
        assertTrue(AdManager.showInterstitial());
        idle();
        assertEquals(List.of(
                UNITY + "onInterstitialOnAdShowCallback(admob_interstitial)",
                UNITY + "onPaidEventCallback(" + AdManagerHandler.toJson(AdNetwork.ADMOB, "USD", 1500, "1", admob.adId) + ")",
                UNITY + "onInterstitialOnAdShowCallback(IronSource_interstitial)",
                UNITY + "onPaidEventCallback(" + AdManagerHandler.toJson(AdNetwork.IRONSOURCE, "USD", 2500, "BID", ironSource.adId) + ")"),
                UnityPlayer.messages);
        // Each shown placement starts a new load, so both are ready again after idle.
        assertTrue(admob.isReady && ironSource.isReady);
    }

    @Test
    public void showInterstitialWithNothingReadyStartsLoads() {
        // No fill at start leaves both interstitials unloaded; fill returns before the failed
        // show, so the loads it starts succeed.
        MobileAds.noFill = IronSource.noFill = true;
        AdPlacementManager manager = start(true);
        MobileAds.noFill = IronSource.noFill = false;
        assertFalse(AdManager.showInterstitial());
        idle();
        assertTrue(manager.interstitals.get(0).isReady && manager.interstitals.get(1).isReady);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void showRatioAdDrawsReadyAdsWithin1OfTheHighestChanceAndUsesOneChanceDownToZero() {
        AdPlacementManager manager = start(true);
        RatioAdPlacement admob = manager.interstitals.get(0), ironSource = manager.interstitals.get(1);
        // Both chances are reset before each of 40 shows; 3 and 2 lie within 1 of each other, so
        // either may be drawn and both are expected at least once.
        for (int i = 0; i < 40; i++) {
            admob.setOfferChance(3);
            ironSource.setOfferChance(2);
            AdManager.showInterstitial();
            idle();
        }
        assertTrue(count("onInterstitialOnAdShowCallback(admob_interstitial)") > 0);
        assertTrue(count("onInterstitialOnAdShowCallback(IronSource_interstitial)") > 0);

        // With every chance at 0 a ready ad is still shown, and no chance goes below zero.
        admob.setOfferChance(0);
        ironSource.setOfferChance(0);
        assertTrue(AdManager.showInterstitial());
        assertEquals(0, admob.getOfferChance() + ironSource.getOfferChance());
    }

    @Test
    public void rewardVideoIsRewardedOnceInEitherOrderAndInterruptedWhenClosedEarly() {
        AdPlacementManager manager = start(true);
        // Network 0 is AdMob and 1 is ironSource; chances 3 and 0 force the draw onto the one
        // tested.
        for (int network = 0; network < 2; network++) {
            String name = manager.rewardVideos.get(network).name;
            for (int view = 0; view < 3; view++) {
                manager.rewardVideos.get(network).setOfferChance(3);
                manager.rewardVideos.get(1 - network).setOfferChance(0);
                // View 0 earns nothing and is reported interrupted; view 1 is rewarded before the
                // dismissal and view 2 after it, each rewarded once.
                MobileAds.userEarnsReward = IronSource.userEarnsReward = view > 0;
                MobileAds.rewardAfterDismiss = IronSource.rewardAfterClose = view == 2;
                UnityPlayer.messages.clear();
                assertTrue(AdManager.showRewardVideo());
                idle();
                assertEquals(1, count("onRewardVideosOnAdShowCallback(" + name + ")"));
                assertEquals(view > 0 ? 1 : 0, count("onRewardVideosRewardedCallback(" + name + ")"));
                if (view < 2)
                    assertEquals(view == 0 ? 1 : 0, count("onRewardVideosInterruptedCallback(" + name + ")"));
            }
        }
        // Capped after it was found ready, so the show fails once Unity was told it began.
        IronSource.cappedPlacements.add(manager.rewardVideos.get(1).adId);
        UnityPlayer.messages.clear();
        assertTrue(AdManager.showRewardVideo());
        idle();
        // The show returned true, yet the failure reaches Unity as an interruption.
        assertEquals(1, count("onRewardVideosInterruptedCallback(IronSource_reward_video)"));
    }

    @Test
    public void resumeReloadsUnfilledPlacementsEachIntervalAndPauseStopsIt() {
        // No fill at start leaves the AdMob interstitial unloaded, ready for the periodic reload
        // to fill.
        MobileAds.noFill = true;
        RatioAdPlacement admob = start(true).interstitals.get(0);
        MobileAds.noFill = false;
        // Pausing right after resuming stops the reload: 120 seconds pass with nothing loaded, and
        // ironSource is paused too.
        AdManager.onResume();
        AdManager.onPause();
        idleFor(120);
        assertFalse(admob.isReady);
        assertTrue(IronSource.paused);

        AdManager.onResume();
        // The interval read from adconfig.txt is 60 seconds, so the reload has not run at 59
        // seconds and has run at 61.
        idleFor(59);
        assertFalse(IronSource.paused);
        assertFalse(admob.isReady);
        idleFor(2);
        assertTrue(admob.isReady);
    }

    @Test
    public void newDayRefillsEachPlacementToItsRatio() {
        AdPlacementManager manager = start(true);
        // Three rounds of shows use up offer chances; onNewDay must set each back to its ratio, 3
        // for AdMob and 2 for ironSource.
        for (int i = 0; i < 3; i++) {
            AdManager.showInterstitial();
            AdManager.showRewardVideo();
            idle();
        }
        AdManager.onNewDay();
        for (List<? extends RatioAdPlacement> ads : List.of(manager.interstitals, manager.rewardVideos)) {
            assertEquals(3, ads.get(0).getOfferChance());
            assertEquals(2, ads.get(1).getOfferChance());
        }
    }

    @Test
    public void showTestSuiteOpensOnUnitysActivity() {
        // The suite must open on Unity's current activity.
        AdManager.showTestSuite();
        assertSame(UnityPlayer.currentActivity, MediationTestSuite.openedOn);
    }
}
