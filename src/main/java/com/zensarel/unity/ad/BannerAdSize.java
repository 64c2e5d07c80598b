package com.zensarel.unity.ad;

/**
 * Banner sizes.
 */
enum BannerAdSize {
    iABBanner
}
