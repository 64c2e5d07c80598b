// Stand-in for the ironSource SDK: AdInfo. Not the real SDK.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * What the SDK tells of the ad in a callback; nothing of it is read.
 */
public class AdInfo {
}
