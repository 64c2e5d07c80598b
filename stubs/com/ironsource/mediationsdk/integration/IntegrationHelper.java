// Stand-in for the ironSource SDK: IntegrationHelper. Not the real SDK.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

/**
 * Checks the SDK's integration; this stand-in has no adapters or settings to check.
 */
public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "ironSource stand-in: no adapters to validate");
    }
}
