/*
 * Static entry points for the Unity side, which forward to one AdManagerHandler that initAd
 * creates with the current Unity activity. Every call other than initialization and showTestSuite
 * checks that the handler exists, so calls made before initAd do nothing or return a default.
 */
package com.zensarel.unity.ad;

import android.app.Activity;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.unity3d.player.UnityPlayer;

public class AdManager {
    public static AdManagerHandler adManagerHandler;

    public static void initAdWithActivity(Activity context) {
        adManagerHandler = new AdManagerHandler();
        adManagerHandler.initAd(context);
    }

    //Unity call this function
    public static void initAd() {
        initAdWithActivity(UnityPlayer.currentActivity);
    }

    /**
     * Before initAd has run, both the readiness checks and the show calls report true rather than
     * false.
     */
    public static boolean hasInterstitialReady() {if (adManagerHandler != null) return adManagerHandler.hasInterstitialReady(); else return true;}
    public static boolean showInterstitial() {if (adManagerHandler != null) return adManagerHandler.showInterstitial(); else return true;}

    public static boolean hasRewardVideoReady() {if (adManagerHandler != null) return adManagerHandler.hasRewardVideoReady(); else return true;}
    public static boolean showRewardVideo() {if (adManagerHandler != null) return adManagerHandler.showRewardVideo(); else return true;}

    /**
     * Pause and resume share one handler method and differ only by the flag.
     */
    public static void onPause() { if (adManagerHandler != null) adManagerHandler.onPause(true); }
    public static void onResume() {if (adManagerHandler != null) adManagerHandler.onPause(false);}

    public static void onNewDay() {if (adManagerHandler != null) adManagerHandler.onNewDay();}

    public static void showTestSuite(){
        MediationTestSuite.launch(UnityPlayer.currentActivity);
    }
}
