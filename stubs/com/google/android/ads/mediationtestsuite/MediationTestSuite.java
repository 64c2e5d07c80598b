// Stand-in for Google's mediation test suite. Not the real suite.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;

/**
 * Keeps and prints the context that the suite was opened on.
 */
public class MediationTestSuite {
    public static Context openedOn;

    /**
     * Only records and prints the context, unlike the suite, which opens its screens.
     */
    public static void launch(Context context) {
        openedOn = context;
        System.out.println("Mediation test suite opened on " + context);
    }
}
