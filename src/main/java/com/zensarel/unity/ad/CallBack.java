package com.zensarel.unity.ad;

/**
 * A callback that takes one value.
 */
interface CallBack<T> {
    void call(T value);
}
