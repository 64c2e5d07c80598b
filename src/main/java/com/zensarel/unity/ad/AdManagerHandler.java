/*
 * Connects the ad networks to the Unity game. initAd starts consent gathering, and checkLoadAdsSdk
 * then starts either Unity Ads alone (no consent yet) or AdMob, ironSource and Unity Ads, using
 * the assets file adconfig.txt. Every placement is registered with one AdPlacementManager, whose
 * show and reward events are sent back to the Unity game object through UnitySendMessage. After a
 * resume, a repeating CountDownTimer drives the placement manager. The isInitialized and
 * isUnityInitialized flags stop setup from running twice, because checkLoadAdsSdk runs right away
 * and again once consent gathering finishes.
 */
package com.zensarel.unity.ad;

import android.app.Activity;
import android.os.CountDownTimer;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

class AdManagerHandler implements IUnityAdsInitializationListener {
    /**
     * Also passed to UnityAds.initialize as its test-mode argument, so turning logging on also
     * turns on Unity Ads test mode.
     */
    static final boolean ENABLE_LOG = false;
    /**
     * When false, the callbacks only log and nothing reaches the Unity game.
     */
    static final boolean EXPORT_UNITY = true;
    // Unity game object receiving the ad callbacks
    private static final String ADNETWORK_MANAGER_NAME = "UnityBox_AdBox";

    /**
     * At most one timer runs at a time: createTimer cancels the previous one before starting
     * another.
     */
    private CountDownTimer countDownTimer;

    Activity context;
    /**
     * Seconds between loading checks, read from the first line of adconfig.txt;
     * getAutoLoadInterval uses 30 when this is zero or negative.
     */
    int autoLoadInterval;
    boolean isUnityInitialized;
    boolean isInitialized;
    AdPlacementManager adPlacementManager;
    /**
     * Read from the assets the first time initializeMobileAdsSdk runs, then reused on later calls.
     */
    ArrayList<AdNetWorkConfig> configs;
    GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    IronSourceAdapter ironSourceAdapter;

    /**
     * The second argument of UnitySendMessage is the method name the Unity game object must
     * define; the network name is sent as the message argument.
     */
    void onInterstitialOnAdShowCallback(String network) {
        ULog.log("AdManagerHandler::onInterstitialOnAdShowCallback [" + network + "]");
        if (EXPORT_UNITY) {
            UnityPlayer.UnitySendMessage(ADNETWORK_MANAGER_NAME, "onInterstitialOnAdShowCallback", network);
        }
    }
    void onRewardVideosOnAdShowCallback(String network) {
        ULog.log("AdManagerHandler::onRewardVideosOnAdShowCallback [" + network + "]");
        if (EXPORT_UNITY) {
            UnityPlayer.UnitySendMessage(ADNETWORK_MANAGER_NAME, "onRewardVideosOnAdShowCallback", network);
        }
    }
    void onRewardVideosRewardedCallback(String network) {
        ULog.log("AdManagerHandler::onRewardVideosRewardedCallback [" + network + "]");
        if (EXPORT_UNITY) {
            UnityPlayer.UnitySendMessage(ADNETWORK_MANAGER_NAME, "onRewardVideosRewardedCallback", network);
        }
    }
    void onRewardVideosInterruptedCallback(String network) {
        ULog.log("AdManagerHandler::onRewardVideosInterruptedCallback [" + network + "]");
        if (EXPORT_UNITY) {
            UnityPlayer.UnitySendMessage(ADNETWORK_MANAGER_NAME, "onRewardVideosInterruptedCallback", network);
        }
    }

    /**
     * The payload string is forwarded unchanged to the Unity game object.
     */
    void onPaidEventCallback(String data){
        ULog.log("AdManagerHandler::onPaidEventCallback [" + data + "]");
        if (EXPORT_UNITY) {
            UnityPlayer.UnitySendMessage(ADNETWORK_MANAGER_NAME, "onPaidEventCallback", data);
        }
    }

    /**
     * The consent callback and the direct call both run checkLoadAdsSdk. The direct call lets ads
     * start at once on consent from an earlier session, and the callback picks up consent that was
     * just gathered.
     */
    public void initAd(Activity context) {
        this.context = context;
        adPlacementManager = new AdPlacementManager();
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(context);
        googleMobileAdsConsentManager.gatherConsent(context, consentError -> {
            if (ENABLE_LOG && consentError != null) {
                // Consent not obtained in current session.
                ULog.log(String.format(Locale.US, "%s: %s", consentError.getErrorCode(), consentError.getMessage()));
            }
            checkLoadAdsSdk();
        });
        checkLoadAdsSdk();
    }

    /**
     * Without consent, only Unity Ads is started, with its consent flags set to false. A later
     * call made after consent is given can still set up the full network list.
     */
    void checkLoadAdsSdk() {
        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (googleMobileAdsConsentManager.canRequestAds())
            initializeMobileAdsSdk(false);
        else
            initializeMobileAdsSdk(true);
    }

    /**
     * With seconds = 30, the timer calls update(0) about once a second for 30 seconds, then calls
     * checkLoading and starts a new timer from the current interval, so the cycle repeats until a
     * pause cancels it.
     */
    private void createTimer(long seconds) {
        ULog.log("AdManagerHandler::createTimer " + seconds);
        if (countDownTimer != null)
            countDownTimer.cancel();

        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                adPlacementManager.update(0);
            }

            public void onFinish() {
                adPlacementManager.checkLoading();
                createTimer(getAutoLoadInterval());
            }
        }.start();
    }

    /**
     * The unityOnly branch returns before isInitialized is set, so a later call with consent still
     * builds every placement.
     */
    private void initializeMobileAdsSdk(boolean unityOnly) {
        ULog.log("initializeMobileAdsSdk unityOnly " + unityOnly);
        if (configs == null) {
            configs = readAdConfig();
        }
        if (unityOnly) {
            loadUnitySdk(configs);
            return;
        }

        if (isInitialized)
            return;
        isInitialized = true;

        ULog.log("initializeMobileAdsSdk #2");

        AdNetWorkConfig config = null;
        // region Load Admob config
        config = getByType(configs, AdNetwork.ADMOB);
        // A network is used only if its config exists and is enabled, and each of its ad types
        // only if that type's config exists and is enabled. The type's adRatio becomes the
        // placement's offer chance.
        if (config != null && config.isEnabled()) {
            AdMobAdapter admobAdapter = new AdMobAdapter(context, config);
            AdConfig adConfig;
            // region banner
            adConfig = config.getAdConfig(AdType.BANNER);
            // Banners are created only for AdMob, with a fixed IAB size at the bottom of the
            // screen.
            if (adConfig != null && adConfig.enabled)
                adPlacementManager.addBanner(admobAdapter.createBanner(adConfig.adId, BannerAdSize.iABBanner, BannerAdPosition.Bottom));
            // endregion
            // region interstitial
            adConfig = config.getAdConfig(AdType.INTERSTITIAL);
            if (adConfig != null && adConfig.enabled)
                adPlacementManager.addInterstital(admobAdapter.createInterstitial(adConfig.adId)).setOfferChance(adConfig.adRatio);
            // endregion
            // region reward video
            adConfig = config.getAdConfig(AdType.REWARD_VIDEO);
            if (adConfig != null && adConfig.enabled)
                adPlacementManager.addRewardVideo(admobAdapter.createRewardVideo(adConfig.adId)).setOfferChance(adConfig.adRatio);
            // endregion

        }
        // endregion Load Admob config

        // region ironSource
        config = getByType(configs, AdNetwork.IRONSOURCE);
        if (config != null && config.isEnabled()) {
            // Kept in a field because onPauseHelper forwards pause and resume to it.
            ironSourceAdapter = new IronSourceAdapter(context, config.appId, adPlacementManager);
            AdConfig adConfig;
            // region interstitial
            adConfig = config.getAdConfig(AdType.INTERSTITIAL);
            if (adConfig != null && adConfig.enabled)
                adPlacementManager.addInterstital(ironSourceAdapter.createInterstitial(adConfig.adId)).setOfferChance(adConfig.adRatio);
            // endregion
            // region reward video
            adConfig = config.getAdConfig(AdType.REWARD_VIDEO);
            if (adConfig != null && adConfig.enabled)
                adPlacementManager.addRewardVideo(ironSourceAdapter.createRewardVideo(adConfig.adId)).setOfferChance(adConfig.adRatio);
            // endregion
        }
        // endregion ironSource

        loadUnitySdk(configs);

        // The callbacks are attached after every placement has been added, and the first loading
        // pass is posted to the UI thread.
        adPlacementManager.setInterstitialOnAdShowCallback(this::onInterstitialOnAdShowCallback);
        adPlacementManager.setRewardVideosOnAdShowCallback(this::onRewardVideosOnAdShowCallback);
        adPlacementManager.setRewardVideosRewardedCallback(this::onRewardVideosRewardedCallback);
        adPlacementManager.setRewardVideosInteruptedCallback(this::onRewardVideosInterruptedCallback);
        adPlacementManager.setPaidEventCallback(this::onPaidEventCallback);
        context.runOnUiThread(this.adPlacementManager::checkLoading);
    }

    void loadUnitySdk(ArrayList<AdNetWorkConfig> configs) {
        // Both consent flags follow the user's consent, and are committed on every call so that
        // consent given after Unity Ads started reaches it too.
        boolean consent = googleMobileAdsConsentManager.canRequestAds();
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", consent);
        gdprMetaData.commit();
        MetaData privacyMetaData = new MetaData(context);
        privacyMetaData.set("privacy.consent", consent);
        privacyMetaData.commit();
        // Starts at most once even though both the consent and non-consent paths call it.
        if (isUnityInitialized)
            return;
        isUnityInitialized = true;

        // isUnityInitialized is already true here, so a missing or disabled Unity config is not
        // retried on later calls.
        AdNetWorkConfig config = getByType(configs, AdNetwork.UNITY);

        if (config != null && config.isEnabled()) {
            ULog.log("UnityAds.initialize " + config.appId);
            // The initialization callbacks only log; they change no state.
            UnityAds.initialize(context, config.appId, ENABLE_LOG, this);
        }
    }

    @Override
    public void onInitializationComplete() {
        ULog.log("AdManagerHandler::IUnityAdsInitializationListener::onInitializationComplete");
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
        ULog.log("AdManagerHandler::IUnityAdsInitializationListener::onInitializationFailed " + s);
    }

    public void onNewDay(){
        adPlacementManager.onNewDay();
    }

    /**
     * Posted to the UI thread because CountDownTimer uses a Handler on the thread that creates it,
     * which needs a Looper.
     */
    public void onPause(boolean isPause){
        context.runOnUiThread(() -> onPauseHelper(isPause));
    }

    void onPauseHelper(boolean isPause){
        adPlacementManager.onPause(isPause);
        // Pausing stops the timer; resuming always starts a new one with the full interval rather
        // than continuing the old one.
        if (isPause) {
            if (countDownTimer != null)
                countDownTimer.cancel();
            if (ironSourceAdapter != null) {
                ironSourceAdapter.onPause(context);
            }
        } else {
            if (ironSourceAdapter != null) {
                ironSourceAdapter.onResume(context);
            }
            createTimer(getAutoLoadInterval());
        }
    }

    /**
     * The format is one interval line, then blocks separated by short lines. Each block has a
     * header line "network,enabled,appId", then ad lines "type,enabled,adId,ratio" and test-device
     * lines. An IOException ends reading and returns whatever networks were read so far, possibly
     * an empty list.
     */
    ArrayList<AdNetWorkConfig> readAdConfig() {
        // read args
        int type;
        AdNetWorkConfig config = null;
        ArrayList<AdNetWorkConfig> configs = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("adconfig.txt")))) {
            String line = br.readLine();
            // first value is the auto-load interval
            type = 0;
            while (line != null) {
                switch (type) {
                    case 0:
                        autoLoadInterval = Integer.parseInt(line);
                        type = 1;
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Any line of zero or one character counts as a separator, so a leftover
                        // carriage return also ends the block.
                        if (line.length() <= 1) {// blank line ends the current network
                            type = 1;
                            config = null;
                            break;
                        }
                        String[] obj = line.split(",");
                        // The header needs at least three comma-separated fields. For example,
                        // "1,1,appKey" gives the network AdNetwork.fromInteger(1), enabled, with
                        // app id "appKey".
                        if (config == null) {// network, enabled, app id
                            config = new AdNetWorkConfig();
                            type = 2;
                            config.network = AdNetwork.fromInteger(Integer.parseInt(obj[0]));
                            config.enabled = Integer.parseInt(obj[1]) > 0;
                            config.appId = obj[2];
                            configs.add(config);
                        } else if (obj.length >= 4) {// ad config
                            AdConfig adConfig = new AdConfig();
                            adConfig.adType = AdType.fromInteger(Integer.parseInt(obj[0]));
                            adConfig.enabled = Integer.parseInt(obj[1]) > 0;
                            adConfig.adId = obj[2];
                            adConfig.adRatio = Integer.parseInt(obj[3]);
                            config.add(adConfig);
                        } else {//testdevice
                            config.testDevices.add(obj[0]);
                        }
                        break;
                }
                line = br.readLine();
            }
        } catch (IOException ex) {
        }
        return configs;
    }

    public boolean hasInterstitialReady() {
        return adPlacementManager.hasInterstitialReady();
    }

    public boolean hasRewardVideoReady() {
        return adPlacementManager.hasRewardVideoReady();
    }

    public boolean showInterstitial() {
        // The placement manager is passed null as its argument.
        return adPlacementManager.showInterstitial(null);
    }

    public boolean showRewardVideo() {
        return adPlacementManager.showRewardVideo(null);
    }

    int getAutoLoadInterval() {
        return this.autoLoadInterval <= 0 ? 30 : this.autoLoadInterval;
    }

    /**
     * Returns the first matching config; a later duplicate entry for the same network is never
     * used.
     */
    AdNetWorkConfig getByType(ArrayList<AdNetWorkConfig> configs, AdNetwork network) {
        for (AdNetWorkConfig config : configs)
            if (config.network == network)
                return config;
        return null;
    }

    /**
     * The network is written as its enum ordinal, and the string values are inserted without
     * escaping, so they must not contain quotes. For example, currencyCode "USD" with microValue
     * 1500 gives "currencyCode":"USD","microValue":1500.
     */
    public static String toJson(AdNetwork network, String currencyCode, long microValue, String precisionType, String adId) {
        return String.format(Locale.US, "{\"adValue\":{\"network\":%d,\"currencyCode\":\"%s\",\"microValue\":%d,\"precisionType\":\"%s\",\"adId\":\"%s\"}}", network.ordinal(), currencyCode, microValue, precisionType, adId);
    }
}
