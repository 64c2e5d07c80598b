// Stand-in for the ironSource SDK: ImpressionDataListener. Not the real SDK.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
