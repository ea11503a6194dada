/*
 * String-keyed map of values backed by ArrayMap. It offers an empty factory, a copying factory,
 * and in-place put and putAll.
 */
package io.obdavia;

import android.util.ArrayMap;

import java.util.Map;

public class ParameterMap extends ValueMap {

    public ParameterMap(Map<String, Object> values) {
        super(values);
    }

    public static ParameterMap empty2() {
        return new ParameterMap(new ArrayMap<>());
    }

    public static ParameterMap copyOf2(ValueMap values) {
        Map<String, Object> mapCopy = new ArrayMap<>();

        // Copies the entries one key at a time into a new map, so later changes to the source map
        // are not seen.
        for (String key : values.keys()) {
            mapCopy.put(key, values.get(key));
        }

        return new ParameterMap(mapCopy);
    }

    public void putAll(ValueMap map) {
        // Does nothing when either backing map is null.
        if (values != null && map.values != null) {
            values.putAll(map.values);
        }
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
