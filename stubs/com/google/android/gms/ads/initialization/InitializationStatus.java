// Stand-in for the Google Mobile Ads SDK: InitializationStatus. Not the real SDK.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
