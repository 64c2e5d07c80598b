// Stand-in for the ironSource SDK: Placement. Not the real SDK.
package com.ironsource.mediationsdk.model;

/**
 * Carries no reward name or amount.
 */
public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
