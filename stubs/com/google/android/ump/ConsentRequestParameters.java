// Stand-in for Google's User Messaging Platform SDK (consent): ConsentRequestParameters. Not the real SDK.
package com.google.android.ump;

/**
 * Parameters of a consent information request; the defaults are all that is asked for.
 */
public class ConsentRequestParameters {
    /**
     * Has no setters, unlike the SDK's builder.
     */
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
