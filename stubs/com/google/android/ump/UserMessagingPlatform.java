// Stand-in for Google's User Messaging Platform SDK (consent): UserMessagingPlatform. Not the real SDK.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands out the app's one consent information and shows the consent form while the user has not
 * answered it; the user's answer is given by a run through answerConsentForm.
 */
public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();
    private static ConsentForm.OnConsentFormDismissedListener shownForm;

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (consentInformation.consent == null) {
            // Prints instead of showing a form, unlike the SDK.
            System.out.println("Consent form shown on " + activity);
            shownForm = listener;
        } else {
            post(() -> listener.onConsentFormDismissed(null));
        }
    }

    /**
     * The user's answer on the form that is shown: it is kept, and the form is dismissed.
     */
    public static void answerConsentForm(boolean consent) {
        consentInformation.consent = consent;
        ConsentForm.OnConsentFormDismissedListener listener = shownForm;
        shownForm = null;
        if (listener != null)
            post(() -> listener.onConsentFormDismissed(null));
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
