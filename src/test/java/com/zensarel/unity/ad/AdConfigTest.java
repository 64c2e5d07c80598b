/*
 * Checks how AdManagerHandler.readAdConfig reads the packaged adconfig.txt: the auto-load interval
 * comes first, then one block per network with its app id, ad lines and test devices. The second
 * test reads no file and checks the fallback interval and the enabled rule of AdNetWorkConfig.
 */
package com.zensarel.unity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of adconfig.txt that the start rests on, read from the shipped file.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void readAdConfigReadsTheIntervalThenOneBlockPerNetwork() {
        AdManagerHandler handler = new AdManagerHandler();
        // The context is set before readAdConfig is called; the second test never reads the file
        // and leaves it unset.
        handler.context = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<AdNetWorkConfig> configs = handler.readAdConfig();
        // The interval is filled in by readAdConfig, so 60 is seen only after the read; before it
        // the getter gives 30.
        assertEquals(60, handler.getAutoLoadInterval());

        // One block per AdNetwork value, three in all.
        assertEquals(3, configs.size());
        AdNetWorkConfig admob = handler.getByType(configs, AdNetwork.ADMOB);
        assertTrue(admob.isEnabled());
        assertEquals(3, admob.ads.size());
        AdConfig rewardVideo = admob.getAdConfig(AdType.REWARD_VIDEO);
        assertEquals("ca-app-pub-3940256099942544/5224354917", rewardVideo.adId);
        assertEquals(3, rewardVideo.adRatio);
        assertEquals(List.of("333422B3F7088CEC57E7E9C24342C760"), admob.testDevices);

        // The blank line ended AdMob's block: ironSource's lines are its own.
        AdNetWorkConfig ironSource = handler.getByType(configs, AdNetwork.IRONSOURCE);
        assertEquals("unity_ironsource_app_key", ironSource.appId);
        assertEquals(2, ironSource.ads.size());
        // A block with no test device line yields an empty list, not null.
        assertTrue(ironSource.testDevices.isEmpty());
        assertEquals("unity_game_id", handler.getByType(configs, AdNetwork.UNITY).appId);
    }

    @Test
    public void intervalFallsBackTo30AndANetworkWithNoAdsIsDisabled() {
        AdManagerHandler handler = new AdManagerHandler();
        assertEquals(30, handler.getAutoLoadInterval());

        AdNetWorkConfig config = new AdNetWorkConfig();
        config.enabled = true;
        // isEnabled weighs the ad list as well as the flag: with the flag set and no ads it still
        // answers false.
        assertFalse(config.isEnabled());
    }
}
