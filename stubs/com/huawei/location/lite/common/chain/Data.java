// Stand-in for Huawei Location Kit's lite SDK (com.huawei.location.lite.common.chain.Data; not served).
package com.huawei.location.lite.common.chain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The key/value output of a step in a location task chain. {@code b} is the empty Data (the SDK's
 * stripped name for it).
 */
public final class Data {

    public static final Data b = new Data(new HashMap<>());

    private final Map<String, Object> values;

    public Data(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Data && values.equals(((Data) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
