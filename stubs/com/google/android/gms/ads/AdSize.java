// Stand-in for the Google Mobile Ads SDK: AdSize. Not the real SDK.
package com.google.android.gms.ads;

/**
 * The size of a banner.
 */
public final class AdSize {
    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
