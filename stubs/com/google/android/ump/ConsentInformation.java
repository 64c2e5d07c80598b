// Stand-in for Google's User Messaging Platform SDK (consent): ConsentInformation. Not the real SDK.
package com.google.android.ump;

import android.app.Activity;

/**
 * The consent the user gave, kept across sessions until reset: null while not answered. Ads may be
 * requested once the user consented.
 */
public class ConsentInformation {
    Boolean consent;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // Always succeeds, unlike the SDK, which can call onFailure.
        UserMessagingPlatform.post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public boolean canRequestAds() {
        return Boolean.TRUE.equals(consent);
    }

    public void reset() {
        consent = null;
    }
}
