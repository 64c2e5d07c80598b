package com.zensarel.unity.ad;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent for ads through the User Messaging Platform, once for the whole app.
 */
class GoogleMobileAdsConsentManager {
    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    /**
     * Told when consent gathering ends; the error is null when it ended without one.
     */
    interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the first call's context is used; later ones are ignored. Creation is unsynchronized,
     * so call it from one thread.
     */
    static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null)
            instance = new GoogleMobileAdsConsentManager(context);
        return instance;
    }

    /**
     * Consent from an earlier session counts until the update says otherwise.
     */
    boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    /**
     * Asks for the latest consent information, then loads and shows the consent form when it is
     * required, and tells the listener when the form is dismissed or a step fails.
     */
    void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        // Default parameters, with no debug settings.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // Both paths end at the listener: an update failure calls it with its error, and a success
        // hands it to the form step.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
