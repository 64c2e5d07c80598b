// Stand-in for the Google Mobile Ads SDK: LoadAdError. Not the real SDK.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
