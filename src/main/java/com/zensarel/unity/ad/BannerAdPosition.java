package com.zensarel.unity.ad;

/**
 * Where a banner stands on the screen.
 */
enum BannerAdPosition {
    Top,
    Bottom,
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight
}
