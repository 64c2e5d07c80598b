// Stand-in for the Unity Ads SDK: UnityAds. Not the real SDK.
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Initializes for a game id and reports it later on the main thread.
 */
public class UnityAds {
    public enum UnityAdsInitializationError {}

    /** The game id it was initialized for, or null before that. */
    public static String gameId;

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        // Ignores testMode and never reports failure.
        new Handler(Looper.getMainLooper()).post(() -> {
            UnityAds.gameId = gameId;
            listener.onInitializationComplete();
        });
    }
}
