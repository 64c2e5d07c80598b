package com.zensarel.unity.ad;

import android.util.Log;

/**
 * Log that writes only while AdManagerHandler.ENABLE_LOG is on.
 */
class ULog {
    private static final String TAG = "AdManager";

    static void log(String message) {
        // The caller builds the message even while logging is off.
        if (AdManagerHandler.ENABLE_LOG) {
            Log.d(TAG, message);
        }
    }
}
