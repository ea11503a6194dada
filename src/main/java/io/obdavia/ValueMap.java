/*
 * Wraps a string-keyed map of arbitrary values, with lookups, key listing and factories for a
 * single-entry, empty or copied map.
 */
package io.obdavia;

import android.util.ArrayMap;
import android.util.Pair;

import java.util.Map;
import java.util.Set;

public class ValueMap {
    /**
     * A single shared instance, returned by empty() on every call.
     */
    public static final ValueMap EMPTY = new ValueMap(new ArrayMap<>());
    public final Map<String, Object> values;

    public ValueMap(Map<String, Object> map) {
        values = map;
    }

    public static ValueMap of(Pair<String, Object> pair) {
        Map<String, Object> map = new ArrayMap<>();
        map.put(pair.first, pair.second);
        return new ValueMap(map);
    }

    public static ValueMap empty() {
        return EMPTY;
    }

    public static ValueMap copyOf(ValueMap valueMap) {
        Map<String, Object> map = new ArrayMap<>();
        // Puts each entry into a new map, so the value objects themselves are shared with the
        // source and not copied.
        for (String key : valueMap.keys()) {
            map.put(key, valueMap.get(key));
        }
        return new ValueMap(map);
    }

    public Object get(String key) {
        // Returns null both for an absent key and for a key mapped to null.
        return values.get(key);
    }

    public Set<String> keys() {
        return values.keySet();
    }

    @Override
    public final String toString() {
        // Returns the same constant text whatever the contents are.
        return "android.hardware.camera2.CaptureRequest.setTag.CX";
    }
}
