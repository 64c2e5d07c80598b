// Stand-in for Google's User Messaging Platform SDK (consent): ConsentForm. Not the real SDK.
package com.google.android.ump;

/**
 * The consent form; only its dismissed listener is used.
 */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
