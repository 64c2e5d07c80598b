// Stand-in for the ironSource SDK: ImpressionData. Not the real SDK.
package com.ironsource.mediationsdk.impressionData;

/**
 * One impression: the placement it was shown for and what it earned in US dollars.
 */
public class ImpressionData {
    /**
     * Keeps few of the fields the SDK reports.
     */
    private final String placement;
    private final Double revenue;
    private final String adNetwork;
    private final String precision;

    public ImpressionData(String placement, Double revenue, String adNetwork, String precision) {
        this.placement = placement;
        this.revenue = revenue;
        this.adNetwork = adNetwork;
        this.precision = precision;
    }

    public String getPlacement() {
        return placement;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getPrecision() {
        return precision;
    }
}
