// Stand-in for the Unity Ads SDK: MetaData. Not the real SDK.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Values set here reach the SDK on commit.
 */
public class MetaData {
    /** What the SDK holds after the commits. */
    public static final Map<String, Object> committed = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        committed.putAll(values);
    }
}
